/*
 * Backs a RecyclerView of document entries, showing the stored name, a size and date read from the
 * file on disk at bind time, and an icon picked from the name's extension. The caller's list is
 * kept by reference, so flags set by row taps or setSelectAll change the caller's model objects.
 * Each change redraws the whole list, and getSelectedDocument then gathers the flagged entries.
 */
package epic.backup.restore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class DeletedDocumentAdapter extends RecyclerView.Adapter<DeletedDocumentAdapter.AlbumViewHolder> {

    private List<DeletedDocumentModel> deletedDocumentModelList;
    private Context context;
    DBHelper dbHelper;

    public DeletedDocumentAdapter(Context context, List<DeletedDocumentModel> deletedDocumentModelList) {
        this.deletedDocumentModelList = deletedDocumentModelList;
        this.context = context;
        dbHelper = new DBHelper(context);
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.document_item_layout, null, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        holder.tvFileName.setText(deletedDocumentModelList.get(position).getFileName());
        // Size and date come from the file system on each bind, not from the model; a missing file
        // reports length 0 and lastModified 0.
        holder.tvFileSize.setText(getFileSize(new File(deletedDocumentModelList.get(position).getFilePath()).length()));
        holder.tvDateTime.setText(returnCreatedDate(new Date(new File(deletedDocumentModelList.get(position).getFilePath()).lastModified())));
        holder.doc_header_icon.setImageResource(returnFileIcon(deletedDocumentModelList.get(position).getFileName()));


        // Exactly one of the two selection layouts is visible; both are set every time because
        // holders are reused.
        if (deletedDocumentModelList.get(position).isSelected()) {
            holder.listSelected.setVisibility(View.VISIBLE);
            holder.listNotSelected.setVisibility(View.GONE);
        } else {
            holder.listSelected.setVisibility(View.GONE);
            holder.listNotSelected.setVisibility(View.VISIBLE);
        }

        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deletedDocumentModelList.get(position).isSelected()) {
                    deletedDocumentModelList.get(position).setSelected(false);
                } else {
                    deletedDocumentModelList.get(position).setSelected(true);
                }
                notifyDataSetChanged();
            }
        });


    }


    /**
     * Returns a new list of the same model objects in list order, empty when none are flagged.
     */
    public List<DeletedDocumentModel> getSelectedDocument() {
        List<DeletedDocumentModel> mSelectedList = new ArrayList<>();
        for (int i = 0; i < deletedDocumentModelList.size(); i++) {
            if (deletedDocumentModelList.get(i).isSelected()) {
                mSelectedList.add(deletedDocumentModelList.get(i));
            }
        }
        return mSelectedList;
    }


    /**
     * Sets the flag on every entry first and refreshes only once at the end.
     */
    public void setSelectAll(boolean mValue) {
        for (int i = 0; i < deletedDocumentModelList.size(); i++) {
            deletedDocumentModelList.get(i).setSelected(mValue);
        }
        notifyDataSetChanged();
    }


    /**
     * The unit index is the floor of log base 1024 of the size: 1536 bytes gives
     * log10(1536)/log10(1024) ≈ 1.06, so index 1, 1536/1024 = 1.5 and "1.5 KB"; 500 bytes gives
     * index 0 and "500 B". The pattern keeps at most one decimal and adds grouping, so 1023 bytes
     * shows "1,023 B".
     */
    private static String getFileSize(long size) {
        // Returns a bare "0" with no unit, and keeps log10 from being called on zero, which would
        // give negative infinity.
        if (size <= 0)
            return "0";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }


    private String returnCreatedDate(Date Created_Date) {
        // Day, short month name and year in the device's default locale; a time of 0 formats as
        // the epoch date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        return dateFormat.format(Created_Date);
    }

    /**
     * Substring checks on the lower-cased name run in order and the first match wins, so
     * "report.pdf.txt" gets the PDF icon; names matching none keep the generic document icon.
     */
    private int returnFileIcon(String file_link) {
        int resID = R.drawable.ic_doc_icon;
        if (file_link.toLowerCase().contains(".pdf")) {
            resID = R.drawable.ic_pdf_files_icon;
        } else if (file_link.toLowerCase().contains(".txt")) {
            resID = R.drawable.ic_txt_files_icon;
        } else if (file_link.toLowerCase().contains(".doc") || file_link.toLowerCase().contains(".docx")) {
            resID = R.drawable.ic_doc_files_icon;
        } else if (file_link.toLowerCase().contains(".xls") || file_link.toLowerCase().contains(".xlsx")) {
            resID = R.drawable.ic_xls_files_icon;
        } else if (file_link.toLowerCase().contains(".ppt") || file_link.toLowerCase().contains(".pptx")) {
            resID = R.drawable.ic_ppt_files_icon;
        }

        return resID;
    }

    @Override
    public int getItemCount() {
        return deletedDocumentModelList.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlMain, listNotSelected, listSelected;
        ImageView doc_header_icon;
        TextView tvFileName, tvDateTime, tvFileSize;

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
