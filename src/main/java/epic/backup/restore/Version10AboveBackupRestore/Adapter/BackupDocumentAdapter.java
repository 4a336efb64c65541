/*
 * Shows document backup entries as RecyclerView rows with a name, size, type icon and selection
 * checkbox. Each icon is picked from the model's file type by returnFileType, and each checkbox
 * mirrors the model's selected flag. Row taps are forwarded to the shared OnItemClickListener with
 * the row's position. Static helpers walk a file or directory and format the total byte count.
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

import epic.backup.restore.R;
import epic.backup.restore.Version10AboveBackupRestore.Model.BackupDocumentModel;
import epic.backup.restore.Version10AboveBackupRestore.OnItemClickListener.OnItemClickListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class BackupDocumentAdapter extends RecyclerView.Adapter<BackupDocumentAdapter.AlbumViewHolder> {
    private List<BackupDocumentModel> list;
    private Context context;
    OnItemClickListener onItemClickListener;

    public BackupDocumentAdapter(Context context, List<BackupDocumentModel> list,
                                 OnItemClickListener onItemClickListener) {
        this.list = list;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Sizes a file, or a directory recursively, and formats the result. Any exception leaves the
     * total at 0, which gives "0".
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
     * Gives 0 for a path that does not exist.
     */
    private static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            size = f.length();

        }
        return size;
    }

    /**
     * Depth-first sum of the lengths of all files under f. A directory that cannot be listed
     * contributes 0.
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
     * Scales by powers of 1024 and keeps one optional decimal, e.g. 500 gives "500 B" and 1536
     * gives "1.5 KB". Values of 0 or less give "0".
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
        View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_document_backup, viewGroup, false);
        return new AlbumViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
       /* Display Name and Size*/
        holder.tvFileName.setText(list.get(position).getFileName());
        // The size is shown as the model's precomputed string and is not recalculated from disk
        // here.
        holder.tvSize.setText(list.get(position).getFileSize());
        // The icon comes from the model's type string, so that string must not be null.
        holder.ivDoc.setImageResource(returnFileType(list.get(position).getFileType()));
        // Rebinding restores the checkbox from the model, because holders are reused for other
        // rows.
        holder.cbCheck.setChecked(list.get(position).isSelected());
    }

    /**
     * Case-insensitive match on the type, so "PDF" and "pdf" both pick the PDF icon. Unknown
     * types, including an empty string, fall back to the generic document icon.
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
        ImageView ivDoc;
        CheckBox cbCheck;

        RelativeLayout llMainView;

        AlbumViewHolder(View view) {
            super(view);

            tvFileName = view.findViewById(R.id.tvFileName);

            tvSize = view.findViewById(R.id.tvSize);

            ivDoc = view.findViewById(R.id.ivDoc);
            cbCheck = view.findViewById(R.id.cbCheck);

            llMainView = view.findViewById(R.id.llMainView);
            // The whole row is the click target, and the listener receives that view and the
            // current layout position.
            llMainView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            onItemClickListener.OnClick(view, getLayoutPosition());

        }


    }

}
