/*
 * Binds DeletedDocumentModel entries to document rows that show a name, size, last-modified date
 * and an icon chosen from the file name. Each row has separate selected and unselected layouts. A
 * tap flips that model's selected flag and redraws the list. setSelectAll sets every flag at once,
 * and getSelectedDocument collects the flagged models. Size and date are read from the file on
 * disk at bind time, so they reflect the file as it is when the row is shown.
 */
package epic.backup.restore.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import epic.backup.restore.DBHelper.DBHelper;
import epic.backup.restore.Model.DeletedDocumentModel;
import epic.backup.restore.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdapterDeletedDocument extends RecyclerView.Adapter<AdapterDeletedDocument.AlbumViewHolder> {

    private Context context;
    private List<DeletedDocumentModel> deletedDocumentModelList;
    DBHelper dbHelper;

    public AdapterDeletedDocument(Context context, List<DeletedDocumentModel> deletedDocumentModels) {

        // Keeps the caller's list reference, so the caller and the adapter see the same entries
        // and selection flags.
        deletedDocumentModelList = deletedDocumentModels;
        this.context = context;
        dbHelper = new DBHelper(context);


    }

    /**
     * Overloaded with getFileSize(File): Java picks this version for a long argument and the other
     * for a File. Example: 2048 gives index 1 and "2 KB"; 0 or less gives "0".
     */
    private static String getFileSize(long size) {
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

    /**
     * The File argument selects the getFileSize overload that returns a raw length, which
     * FormetFileSize then formats.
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
     * Same formatting as getFileSize(long): 1024-based units, one decimal place at most, and "0"
     * with no unit for non-positive sizes.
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
                .inflate(R.layout.document_item_layout, null, false);

        return new AlbumViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, final int position) {

        holder.tvFileName.setText(deletedDocumentModelList.get(position).getFileName());

        File file = new File(deletedDocumentModelList.get(position).getFilePath());
        // File.length returns 0 for a missing file, so such a row shows "0".
        holder.tvFileSize.setText(getFileSize(file.length()));

        // The file's last-modified time, formatted with the default locale. A missing file gives
        // 0, so the epoch date is shown.
        holder.tvDateTime.setText(returnCreatedDate(new Date(new File(deletedDocumentModelList.get(position).getFilePath()).lastModified())));
        holder.doc_header_icon.setImageResource(returnFileIcon(deletedDocumentModelList.get(position).getFileName()));

        // Exactly one of the two layouts is visible for each state. Both are set on every bind
        // because recycled views keep the last row's visibility.
        if (deletedDocumentModelList.get(position).isSelected()){
            holder.listSelected.setVisibility(View.VISIBLE);
            holder.listNotSelected.setVisibility(View.GONE);
        }else {
            holder.listSelected.setVisibility(View.GONE);
            holder.listNotSelected.setVisibility(View.VISIBLE);
        }

        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles the flag at the position captured when this row was bound, then redraws
                // all rows.
                if (deletedDocumentModelList.get(position).isSelected()) {
                    deletedDocumentModelList.get(position).setSelected(false);
                }else {
                    deletedDocumentModelList.get(position).setSelected(true);
                }
                notifyDataSetChanged();

            }
        });

    }
    public List<DeletedDocumentModel> getSelectedDocument() {
        List<DeletedDocumentModel> selectedDocumentList = new ArrayList<>();
        for (int i = 0; i < deletedDocumentModelList.size(); i++) {
            if (deletedDocumentModelList.get(i).isSelected()) {
                selectedDocumentList.add(deletedDocumentModelList.get(i));
            }
        }
        return selectedDocumentList;
    }

    /**
     * Gives every entry the same flag, true or false, then redraws, so one call can select or
     * clear the whole list.
     */
    public void setSelectAll(boolean value){
        for (int i = 0; i<deletedDocumentModelList.size(); i++){
            deletedDocumentModelList.get(i).setSelected(value);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new formatter on each call, giving a two-digit day, short month name and four-digit
     * year.
     */
    private String returnCreatedDate(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        return df.format(date);
    }

    /**
     * Matches a substring anywhere in the lower-cased name, testing in this order, so the first
     * match wins: "notes.pdf.txt" gets the PDF icon. Names ending in .docx, .xlsx or .pptx already
     * contain .doc, .xls or .ppt and match the first test of each pair. Any other name gets the
     * generic icon.
     */
    private int returnFileIcon(String filename) {
        if (filename.toLowerCase().contains(".pdf")) {
            return R.drawable.ic_pdf_files_icon;
        } else if (filename.toLowerCase().contains(".txt")) {
            return R.drawable.ic_txt_files_icon;
        } else if (filename.toLowerCase().contains(".doc") || filename.toLowerCase().contains(".docx")) {
            return R.drawable.ic_doc_files_icon;
        } else if (filename.toLowerCase().contains(".xls") || filename.toLowerCase().contains(".xlsx")) {
            return R.drawable.ic_xls_files_icon;
        } else if (filename.toLowerCase().contains(".ppt") || filename.toLowerCase().contains(".pptx")) {
            return R.drawable.ic_ppt_files_icon;
        } else {
            return R.drawable.ic_doc_icon;
        }
    }

    @Override
    public int getItemCount() {

        return deletedDocumentModelList.size();
    }

    /**
     * Holds the row's views; rlMain receives the tap that toggles selection, and the two list
     * layouts show its state.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout listNotSelected, listSelected;
        ImageView doc_header_icon;
        TextView tvDateTime, tvFileName, tvFileSize;
        RelativeLayout rlMain;


        AlbumViewHolder(View itemView) {
            super(itemView);

            rlMain = itemView.findViewById(R.id.rlMain);
            listNotSelected = itemView.findViewById(R.id.listNotSelected);
            listSelected = itemView.findViewById(R.id.listSelected);
            doc_header_icon = itemView.findViewById(R.id.doc_header_icon);
            tvFileName = itemView.findViewById(R.id.tvFileName);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tvFileSize = itemView.findViewById(R.id.tvFileSize);
        }
    }


}
