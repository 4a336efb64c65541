/*
 * Binds a list of DeletedDocumentModel entries to audio rows that show a file name and a check
 * mark, and lets a tap toggle that entry's selected flag. The flag lives on the model objects
 * themselves, so getSelectedAudioList sees every toggle made through the list. Static helpers turn
 * a file or directory path into a readable size using 1024-based units.
 */
package epic.backup.restore.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import epic.backup.restore.DBHelper.DBHelper;
import epic.backup.restore.Model.DeletedDocumentModel;
import epic.backup.restore.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AdapterDeletedAudio extends RecyclerView.Adapter<AdapterDeletedAudio.AlbumViewHolder> {

    private Context context;
    private List<DeletedDocumentModel> deletedFileModelList;
    DBHelper dbHelper;

    public AdapterDeletedAudio(Context context, List<DeletedDocumentModel> deletedFileModels) {

        // Keeps the caller's list reference rather than a copy, so changes the caller makes to
        // that list appear after a notify call.
        deletedFileModelList = deletedFileModels;
        this.context = context;
        dbHelper = new DBHelper(context);


    }

    /**
     * Sums a directory recursively or takes one file's length. Any exception leaves the size at 0,
     * which formats as "0".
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

    private static long getFileSize(File f) throws Exception {

        long size = 0;
        if (f.exists()) {
            size = f.length();
            return size;
        }
        return size;

    }

    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        if (flist == null) return size;
        for (int i = 0; i < flist.length; i++) {
            size = size + (flist[i].isDirectory() ? getFileSizes(flist[i]) : getFileSize(flist[i]));
        }
        return size;
    }

    /**
     * Example: for 5,242,880 bytes the log ratio is about 2.23, giving index 2, and 5,242,880 /
     * 1024² = 5, so it prints "5 MB".
     */
    public static String FormetFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};

        int unitIndex = (int) (Math.log10(size) / Math.log10(1024));


        double num = size / Math.pow(1024, unitIndex);

        DecimalFormat df = new DecimalFormat("#,##0.#");
        String hrSize = df.format(num);
        return hrSize + " " + units[unitIndex];
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.audio_item_layout, null, false);

        return new AlbumViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, int position) {

        File file = new File(deletedFileModelList.get(position).getFilePath());
        // The label comes from the last segment of the path, not from the model's stored file
        // name.
        holder.txt_name.setText(file.getName());

        // Both branches set visibility because a recycled view may still show the previous row's
        // check state.
        if (deletedFileModelList.get(position).isSelected()){
            holder.rlIsCheck.setVisibility(View.VISIBLE);
        }else {
            holder.rlIsCheck.setVisibility(View.GONE);
        }

        holder.ivAlbumItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flips this row's flag, then redraws every row so each check mark matches its
                // model.
                if (deletedFileModelList.get(position).isSelected()) {
                    deletedFileModelList.get(position).setSelected(false);
                }else {
                    deletedFileModelList.get(position).setSelected(true);
                }
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Counts entries whose flag is set by scanning the whole list on each call.
     */
    private int getCountSelected(){
        int count = 0;
        for (int i=0; i<deletedFileModelList.size(); i++){
            if (deletedFileModelList.get(i).isSelected()){
                count++;
            }
        }
        return count;
    }


    /**
     * Returns a new list holding the selected model objects themselves, in list order. It is empty
     * when nothing is selected.
     */
    public List<DeletedDocumentModel> getSelectedAudioList() {
        List<DeletedDocumentModel> selectedAudioList = new ArrayList<>();
        for (int i = 0; i < deletedFileModelList.size(); i++) {
            if (deletedFileModelList.get(i).isSelected()) {
                selectedAudioList.add(deletedFileModelList.get(i));
            }
        }
        return selectedAudioList;
    }

    @Override
    public int getItemCount() {

        return deletedFileModelList.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        ImageView rlIsCheck;
        LinearLayout ivAlbumItem;
        TextView txt_name;

        AlbumViewHolder(View itemView) {
            super(itemView);
            rlIsCheck = itemView.findViewById(R.id.rlIsCheck);
            ivAlbumItem = itemView.findViewById(R.id.ivAlbumItem);
            txt_name = itemView.findViewById(R.id.txt_name);
        }
    }
}
