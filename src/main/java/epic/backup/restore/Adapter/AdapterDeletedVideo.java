/*
 * Shows a list of DeletedVideoModel entries in a RecyclerView, each row with a Glide thumbnail
 * loaded from its file path, its name, and a check overlay tied to the model's selected flag.
 * Tapping a row flips that flag on the stored list's model and redraws every row.
 * getSelectedVideoList later gathers the flagged entries. The constructor keeps the caller's list
 * itself, so selections are written into the caller's model objects. Static helpers total the
 * bytes of a file or folder and format them for display.
 */
package epic.backup.restore.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import epic.backup.restore.DBHelper.DBHelper;
import epic.backup.restore.Model.DeletedVideoModel;
import epic.backup.restore.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AdapterDeletedVideo extends RecyclerView.Adapter<AdapterDeletedVideo.AlbumViewHolder> {
    /**
     * Read by position on every bind, click and count, so its size and order decide what each row
     * shows.
     */
    private List<DeletedVideoModel> deletedFileModelList;
    private Context context;

    DBHelper dbHelper;

    public AdapterDeletedVideo(Context context, List<DeletedVideoModel> deletedFileModelList) {
        this.deletedFileModelList = deletedFileModelList;
        this.context = context;

        dbHelper = new DBHelper(context);
    }

    /**
     * Folders are summed recursively and plain files use their length. Any exception leaves the
     * total at 0, which formats as "0".
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FormetFileSize(blockSize);
    }

    private static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            size = file.length();
        }
        return size;
    }

    /**
     * listFiles returns null when f cannot be listed, so such a folder adds 0 instead of failing
     * the whole sum.
     */
    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        if (flist == null) return size;
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * digitGroups is the largest power of 1024 that fits. For 1536 bytes, log10(1536)/log10(1024)
     * ≈ 1.06 truncates to 1, and 1536/1024 = 1.5 gives "1.5 KB". Zero and negative sizes return
     * "0" before the logarithm, which is undefined for them.
     */
    public static String FormetFileSize(long fileS) {
        if (fileS <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(fileS) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(fileS / Math.pow(1024,
                digitGroups)) + " " + units[digitGroups];
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // No parent is passed to the inflater, so it does not apply the layout_ attributes of the
        // item's root view.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item_layout, null, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder albumViewHolder, @SuppressLint("RecyclerView") final int i) {
        // The thumbnail is loaded only when the path still exists on disk; otherwise it is cleared,
        // so a reused holder does not keep the thumbnail of the item it showed before.
        if (new File(deletedFileModelList.get(i).getFilePath()).exists()) {
            Uri uri = Uri.fromFile(new File(deletedFileModelList.get(i).getFilePath()));
            Glide.with(context).load(uri).into(albumViewHolder.ivAlbumItem);
        } else {
            Glide.with(context).clear(albumViewHolder.ivAlbumItem);
        }

        albumViewHolder.tvFileName.setText(deletedFileModelList.get(i).getFileName());

        // Visibility is set in both branches so that a recycled holder shows only this item's
        // selection state.
        if (deletedFileModelList.get(i).isSelected()) {
            albumViewHolder.rlIsCheck.setVisibility(View.VISIBLE);
        } else {
            albumViewHolder.rlIsCheck.setVisibility(View.GONE);
        }

        // A fresh listener is attached on each bind, and it toggles the item at the position
        // captured when the row was bound.
        albumViewHolder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deletedFileModelList.get(i).isSelected()) {
                    deletedFileModelList.get(i).setSelected(false);
                } else {
                    deletedFileModelList.get(i).setSelected(true);
                }
                // Every row is rebound, not just the tapped one, so the overlay follows the new
                // flag.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns a new list of the same model objects whose flag is set, in adapter order, and an
     * empty list when none are selected.
     */
    public List<DeletedVideoModel> getSelectedVideoList() {
        List<DeletedVideoModel> selectedVideoList = new ArrayList<>();
        for (int i = 0; i < deletedFileModelList.size(); i++) {
            if (deletedFileModelList.get(i).isSelected()) {
                selectedVideoList.add(deletedFileModelList.get(i));
            }
        }
        return selectedVideoList;
    }

    @Override
    public int getItemCount() {
        return deletedFileModelList.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlMain, rlIsCheck;
        ImageView ivAlbumItem;
        TextView tvFileName;

        /**
         * Views are looked up once per holder, so binding only sets their content.
         */
        AlbumViewHolder(View view) {
            super(view);

            rlIsCheck = view.findViewById(R.id.rlIsCheck);
            rlMain = view.findViewById(R.id.rlMain);
            ivAlbumItem = view.findViewById(R.id.ivAlbumItem);
            tvFileName = view.findViewById(R.id.tvFileName);
        }
    }
}
