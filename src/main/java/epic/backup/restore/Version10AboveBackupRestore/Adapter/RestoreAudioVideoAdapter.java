/*
 * Shows files picked for restore as RecyclerView rows with a name, size, selection checkbox and
 * one of three thumbnail styles. The fileType set at construction applies to all rows. It selects
 * a Glide-loaded video thumbnail, a document icon chosen from the path's extension, or a music
 * icon. Row taps are passed with their position to the shared OnItemClickListener. Static helpers
 * total and format the size of a file or directory.
 */
package epic.backup.restore.Version10AboveBackupRestore.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import epic.backup.restore.R;
import epic.backup.restore.Version10AboveBackupRestore.Model.RestoresFileModel;
import epic.backup.restore.Version10AboveBackupRestore.OnItemClickListener.OnItemClickListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class RestoreAudioVideoAdapter extends RecyclerView.Adapter<RestoreAudioVideoAdapter.AlbumViewHolder> {
    private List<RestoresFileModel> list;
    private Context context;
    OnItemClickListener onItemClickListener;
    /**
     * Matched exactly and case-sensitively against "video" and "document". Every other value,
     * including other casings, gets the music layout.
     */
    String fileType;

    public RestoreAudioVideoAdapter(Context context, List<RestoresFileModel> list,
                                    OnItemClickListener onItemClickListener, String fileType) {
        this.list = list;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.fileType = fileType;
    }

    /**
     * Formats a file's size, or a directory's recursive total. Exceptions are logged and give "0".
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
     * Missing files count as 0 bytes.
     */
    private static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            size = f.length();

        }
        return size;
    }

    /**
     * Recursive total over the tree. A null listing, such as for an unreadable directory, adds 0.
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

    public static String FormetFileSize(long fileS) {
        String size = "";
        if (fileS <= 0) {
            size = "0";
        } else {
            final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            // Truncation picks the unit: 500 gives 0 (B), and 1536 gives about 1.06, so 1 (KB).
            // The unit array covers indices 0 to 4.
            int digitGroups = (int) (Math.log10(fileS) / Math.log10(1024));
            size = new DecimalFormat("#,##0.#").format(fileS / Math.pow(1024, digitGroups)) + " " + units[digitGroups];

        }
        return size;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned row itself.
        View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_file_restore, viewGroup, false);
        return new AlbumViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        holder.tvFileName.setText(list.get(position).getFileName());
        holder.tvSize.setText(list.get(position).getFileSize());


        // Each branch sets all three thumbnail containers, so a recycled row never keeps a layout
        // from another mode.
        if (fileType.equals("video")) {
            Glide.with(context).load(list.get(position).getFilePath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivVideoViewThumb);
            holder.ivVideoViewThumb.setVisibility(View.VISIBLE);
            holder.rlMusicThumb.setVisibility(View.GONE);
            holder.rlDoc.setVisibility(View.GONE);
        } else if (fileType.equals("document")) {
            holder.ivVideoViewThumb.setVisibility(View.GONE);
            holder.rlMusicThumb.setVisibility(View.GONE);
            holder.rlDoc.setVisibility(View.VISIBLE);
            // The extension comes from the file path rather than a model field, so "report.PDF"
            // gives "PDF" and matches the PDF icon, while a path with no extension gives "" and
            // falls to the generic icon.
            holder.ivDoc.setImageResource(returnFileType(FilenameUtils.getExtension(list.get(position).getFilePath())));
        } else {
            holder.ivVideoViewThumb.setVisibility(View.GONE);
            holder.rlMusicThumb.setVisibility(View.VISIBLE);
            holder.rlDoc.setVisibility(View.GONE);
        }

        // The checkbox is reset from the model on each bind, so a selection persists only if the
        // model records it.
        holder.cbCheck.setChecked(list.get(position).isSelected());

    }

    /**
     * Same case-insensitive mapping used for document backups, plus a separate icon for "txt".
     * Anything unmatched gets the generic document icon.
     */
    public int returnFileType(String mFileType) {
        if (mFileType.equalsIgnoreCase("ppt") || mFileType.equalsIgnoreCase("pptx")) {
            return R.drawable.ic_ppt_files_icon;
        } else if (mFileType.equalsIgnoreCase("doc") || mFileType.equalsIgnoreCase("docx")) {
            return R.drawable.ic_doc_files_icon;
        } else if (mFileType.equalsIgnoreCase("xls") || mFileType.equalsIgnoreCase("xlsx")) {
            return R.drawable.ic_xls_files_icon;
        } else if (mFileType.equalsIgnoreCase("pdf")) {
            return R.drawable.ic_pdf_files_icon;
        } else if (mFileType.equalsIgnoreCase("txt")) {
            return R.drawable.ic_txt_files_icon;
        } else {
            return R.drawable.ic_doc_icon;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvFileName, tvSize;
        CheckBox cbCheck;
        RelativeLayout llMainView, rlDoc, rlMusicThumb;
        ImageView ivDoc, ivVideoViewThumb;

        AlbumViewHolder(View view) {
            super(view);

            tvFileName = view.findViewById(R.id.tvFileName);
            tvSize = view.findViewById(R.id.tvSize);
            cbCheck = view.findViewById(R.id.cbCheck);
            rlDoc = view.findViewById(R.id.rlDoc);
            ivDoc = view.findViewById(R.id.ivDoc);
            ivVideoViewThumb = view.findViewById(R.id.ivVideoViewThumb);
            rlMusicThumb = view.findViewById(R.id.rlMusicThumb);

            llMainView = view.findViewById(R.id.llMainView);
            // Only the row body is clickable here; the checkbox gets no listener in this holder.
            llMainView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The position is read when the tap happens, so it reflects the row's current place in
            // the layout.
            onItemClickListener.OnClick(view, getLayoutPosition());

        }

    }

}
