/*
 * Lists existing backup files as rows showing a display name, size and readable creation time, all
 * parsed from the stored file name. onBindViewHolder splits the name to separate the visible part
 * from a 14-digit timestamp. formatTimeStamp then turns that timestamp into day, month, year and
 * 12-hour time. The delete icon and the row body both report clicks to the same
 * OnItemClickListener, which tells them apart by the clicked view. Static helpers compute and
 * format the byte size of a file or directory.
 */
package epic.backup.restore.Version10AboveBackupRestore.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import epic.backup.restore.R;
import epic.backup.restore.Version10AboveBackupRestore.Model.RestoresFileModel;
import epic.backup.restore.Version10AboveBackupRestore.OnItemClickListener.OnItemClickListener;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BackupViewAdapter extends RecyclerView.Adapter<BackupViewAdapter.AlbumViewHolder> {
    private List<RestoresFileModel> list;
    private Context context;
    OnItemClickListener onItemClickListener;

    public BackupViewAdapter(Context context, List<RestoresFileModel> list,
                             OnItemClickListener onItemClickListener) {
        this.list = list;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Formats the size of a file, or the recursive total of a directory. An exception during the
     * walk yields "0".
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
     * Returns 0 when the file is absent.
     */
    private static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            size = f.length();

        }
        return size;
    }

    /**
     * Adds file lengths through every subdirectory level. Unlistable directories count as empty.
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
     * 1536 bytes: the truncated log ratio is 1, so 1536/1024 = 1.5 is shown as "1.5 KB". Counts of
     * 0 or less give "0".
     */
    public static String FormetFileSize(long fileS) {
        String size = "";
        if (fileS <= 0) {
            size = "0";
        } else {
            final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(fileS) / Math.log10(1024));
            size = new DecimalFormat("#,##0.#").format(fileS / Math.pow(1024, digitGroups)) + " " + units[digitGroups];

        }
        return size;
    }


    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_backup_layout, viewGroup, false);
        return new AlbumViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder,  int position) {
        /*Display Name*/
       String[] fullNameWithExtension = list.get(position).getFileName().split("\\.");
       // File name is "<name>##<yyyyMMddHHmmss>.<ext>"
       String[] partFileName = fullNameWithExtension[0].split("##");
        // Splitting on "." keeps only the text before the first dot. Splitting that on "##" gives
        // the display name at index 0 and the timestamp at index 1.
        holder.tvFileName.setText(partFileName[0]);
        holder.tvSize.setText(list.get(position).getFileSize());
        // Requires "##" in the base name; without it partFileName has one element and indexing [1]
        // throws.
        holder.tvDateTime.setText(formatTimeStamp(partFileName[1]));
    }

    /**
     * Parses the 14-digit yyyyMMddHHmmss text and reformats it as day, abbreviated month, year and
     * 12-hour time with an AM/PM marker. Both formatters use the default locale for month names
     * and markers.
     */
    public String formatTimeStamp(String time){
        String convertedTime="";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        Date myDate;
        try {
            myDate = dateFormat.parse(time);
            convertedTime = dateFormat2.format(myDate);
        }
        catch (ParseException e) {
            // A text that does not parse is only logged, and the method returns an empty string,
            // so the row shows a blank time.
            e.printStackTrace();
        }

        return convertedTime;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvFileName, tvSize,tvDateTime;
        ImageView ivDelete, ivVideoViewThumb;


        RelativeLayout llMainView;

        AlbumViewHolder(View view) {
            super(view);

            tvFileName = view.findViewById(R.id.tvFileName);

            tvSize = view.findViewById(R.id.tvSize);
            tvDateTime = view.findViewById(R.id.tvDateTime);

            ivDelete = view.findViewById(R.id.ivDelete);
            // Delete and row taps both reach onClick, so the listener must check the view id to
            // choose between deleting and opening.
            ivDelete.setOnClickListener(this);
            ivVideoViewThumb = view.findViewById(R.id.ivVideoViewThumb);

            llMainView = view.findViewById(R.id.llMainView);
            llMainView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            onItemClickListener.OnClick(view, getLayoutPosition());

        }


    }

}
