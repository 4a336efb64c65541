/*
 * Backs a RecyclerView of audio entries, each row showing the file name taken from the model's
 * path and a check mark when the entry is selected. The caller's list is kept by reference, so
 * taps flip selection flags on the caller's model objects and then redraw the list.
 * getSelectedAudioList later gathers the flagged entries for the calling screen.
 */
package epic.backup.restore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import epic.backup.restore.DBHelper.DBHelper;
import epic.backup.restore.Model.DeletedDocumentModel;
import epic.backup.restore.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeletedAudioAdapter extends RecyclerView.Adapter<DeletedAudioAdapter.AlbumViewHolder> {

    /**
     * Held as given, not copied; every bind and getItemCount read this list, so the caller must
     * notify the adapter after adding or removing entries.
     */
    private List<DeletedDocumentModel> deletedFileModelList;
    private Context context;
    DBHelper dbHelper;


    public DeletedAudioAdapter(Context context, List<DeletedDocumentModel> mainfileModelList) {
        this.deletedFileModelList = mainfileModelList;
        this.context = context;
        dbHelper = new DBHelper(context);
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.audio_item_layout, null, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        // Only the path string is used; File.getName returns the part after the last separator,
        // e.g. "/sdcard/Music/a.mp3" gives "a.mp3", without touching the disk.
        File mFile = new File(deletedFileModelList.get(position).getFilePath());

        holder.txt_name.setText(mFile.getName());

        // Visibility is set in both branches because a recycled holder still carries the state of
        // the row it showed before.
        if (deletedFileModelList.get(position).isSelected()) {
            holder.rlIsCheck.setVisibility(View.VISIBLE);
        } else {
            holder.rlIsCheck.setVisibility(View.GONE);
        }

        holder.ivAlbumItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deletedFileModelList.get(position).isSelected()) {
                    deletedFileModelList.get(position).setSelected(false);
                } else {
                    deletedFileModelList.get(position).setSelected(true);
                }
                // Redraws every row rather than one, so the tapped row's check mark follows its
                // new flag.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Counts flagged entries with a full pass over the list; returns 0 for an empty list.
     */
    private int getCountSelected(){
        int count=0;
        for (int i=0;i<deletedFileModelList.size();i++){
            if (deletedFileModelList.get(i).isSelected()){
                count=count+1;
            }
        }
        return count;
    }

    /**
     * Returns a new list holding the same model objects in list order; it is empty when nothing is
     * selected.
     */
    public List<DeletedDocumentModel> getSelectedAudioList() {
        List<DeletedDocumentModel> mSelectedList = new ArrayList<>();
        for (int i = 0; i < deletedFileModelList.size(); i++) {
            if (deletedFileModelList.get(i).isSelected()) {
                mSelectedList.add(deletedFileModelList.get(i));
            }
        }
        return mSelectedList;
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
