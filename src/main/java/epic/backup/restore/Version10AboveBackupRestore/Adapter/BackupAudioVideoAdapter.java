/*
 * Binds a list of audio or video backup entries to RecyclerView rows that show a name, duration,
 * size, thumbnail and selection checkbox. The fileType given to the constructor applies to every
 * row. A "video" type loads the thumbnail with Glide from the video path, and any other type shows
 * a music icon. Taps on the row body or its play area go to the shared OnItemClickListener along
 * with the row's position. Static helpers add up the bytes under a path and format the total for
 * display.
 */
package epic.backup.restore.Version10AboveBackupRestore.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import epic.backup.restore.R;
import epic.backup.restore.Version10AboveBackupRestore.Model.BackupAudioVideoModel;
import epic.backup.restore.Version10AboveBackupRestore.OnItemClickListener.OnItemClickListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class BackupAudioVideoAdapter extends RecyclerView.Adapter<BackupAudioVideoAdapter.AlbumViewHolder> {
    private List<BackupAudioVideoModel> list;
    private Context context;
    OnItemClickListener onItemClickListener;
    /**
     * Compared with "video" on every bind, so it must not be null; any other value selects the
     * music layout.
     */
    String fileType;

    public BackupAudioVideoAdapter(Context context, List<BackupAudioVideoModel> list,
                                   OnItemClickListener onItemClickListener, String fileType) {
        this.list = list;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.fileType = fileType;
    }

    /**
     * Returns a formatted size for a single file or for a whole directory tree. If an exception is
     * thrown partway through the walk, size is still 0 and the result is "0".
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long size = 0;
        try {
            if (file.isDirectory()) {
                size = getFileSizes(file);
            } else {
                size = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return FormetFileSize(size);
    }

    /**
     * A missing file counts as 0 bytes instead of throwing.
     */
    private static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            size = f.length();

        }
        return size;
    }

    /**
     * Recurses into subdirectories and adds every regular file's length, so the result is the
     * total of the whole tree.
     */
    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        // listFiles returns null when the path cannot be listed, and that subtree then adds
        // nothing.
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

    public static String FormetFileSize(long fileS) {
        String size = "";
        // Zero and negative counts both give the bare string "0", with no unit.
        if (fileS <= 0) {
            size = "0";
        } else {
            final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            // Finds the power of 1024 to divide by: 500 gives 0 (B), and 1536 gives
            // log10(1536)/log10(1024) ≈ 1.06, which truncates to 1 (KB).
            int digitGroups = (int) (Math.log10(fileS) / Math.log10(1024));
            // The pattern adds grouping separators and at most one decimal digit, so 1536 becomes
            // 1536/1024 = 1.5, shown as "1.5 KB".
            size = new DecimalFormat("#,##0.#").format(fileS / Math.pow(1024, digitGroups)) + " " + units[digitGroups];

        }
        return size;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passes the parent only for layout params; attachToRoot is false because RecyclerView
        // adds the row itself.
        View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.backup_video_item, viewGroup, false);
        return new AlbumViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        holder.tvFileName.setText(list.get(position).getVideoName());
        holder.tvDuration.setText(list.get(position).getDuration());
        holder.tvSize.setText(list.get(position).getSize());


        // Both branches set the visibility of both thumbnails, so a recycled holder never keeps
        // the other type's image showing.
        if (fileType.equals("video")) {
            Glide.with(context).load(list.get(position).getVideoPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivVideoViewThumb);
            holder.ivVideoViewThumb.setVisibility(View.VISIBLE);
            holder.ivMusicThumb.setVisibility(View.GONE);
        } else {
            holder.ivVideoViewThumb.setVisibility(View.GONE);
            holder.ivMusicThumb.setVisibility(View.VISIBLE);
        }

        // The checked state is reset from the model on every bind, so a selection survives
        // scrolling only if it is stored in the model.
        holder.bgSelected.setChecked(list.get(position).isSelected());

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvFileName, tvSize, tvDuration;
        LinearLayout llPlayMedia;
        LinearLayout llMainView;
        CheckBox bgSelected;
        ImageView ivVideoViewThumb, ivMusicThumb;

        AlbumViewHolder(View view) {
            super(view);

            tvFileName = view.findViewById(R.id.tvFileName);
            tvDuration = view.findViewById(R.id.tvDuration);
            tvSize = view.findViewById(R.id.tvSize);

            bgSelected = view.findViewById(R.id.bgSelected);

            ivVideoViewThumb = view.findViewById(R.id.ivVideoViewThumb);
            ivMusicThumb = view.findViewById(R.id.ivMusicThumb);

            llMainView = view.findViewById(R.id.llMainView);
            // The row body and the play area share this handler, so the listener tells them apart
            // by the view it receives.
            llMainView.setOnClickListener(this);
            llPlayMedia = view.findViewById(R.id.llPlayMedia);
            llPlayMedia.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition is read at click time, not captured at bind time, so the position
            // stays correct after items move.
            onItemClickListener.OnClick(view, getLayoutPosition());

        }


    }

}
