/*
 * Backs a RecyclerView of video entries, showing each stored name, a thumbnail loaded through
 * Glide when the file still exists on disk, and a selection overlay. The caller's list is kept by
 * reference, so taps flip selection flags on the caller's model objects and redraw the whole list.
 * getSelectedVideoList later gathers the flagged entries for the calling screen.
 */
package epic.backup.restore.adapter;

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
import java.util.ArrayList;
import java.util.List;

public class DeletedVideoAdapter extends RecyclerView.Adapter<DeletedVideoAdapter.AlbumViewHolder> {

    private List<DeletedVideoModel> deletedFileModelList;
    private Context context;
    DBHelper dbHelper;

    public DeletedVideoAdapter(Context context, List<DeletedVideoModel> videoModelList) {
        this.deletedFileModelList = videoModelList;
        this.context = context;
        dbHelper = new DBHelper(context);
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_item_layout, null, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        // Existence is checked at bind time, so an entry whose file is gone gets an empty image
        // view instead of a load.
        if (new File(deletedFileModelList.get(position).getFilePath()).exists()) {
            Uri uri = Uri.fromFile(new File(deletedFileModelList.get(position).getFilePath()));
            // Glide loads off the main thread and ties the request to the context's lifecycle; a
            // later load or clear on the same view replaces this request.
            Glide.with(context).load(uri).into(holder.ivAlbumItem);

        } else {
            // A reused holder would otherwise keep the thumbnail of the item it showed before.
            Glide.with(context).clear(holder.ivAlbumItem);
        }

        holder.tvFileName.setText(deletedFileModelList.get(position).getFileName());


        // Overlay visibility is set in both branches because holders are reused across rows.
        if (deletedFileModelList.get(position).isSelected()) {
            holder.rlIsCheck.setVisibility(View.VISIBLE);
        } else {
            holder.rlIsCheck.setVisibility(View.GONE);
        }

        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deletedFileModelList.get(position).isSelected()) {
                    deletedFileModelList.get(position).setSelected(false);
                } else {
                    deletedFileModelList.get(position).setSelected(true);
                }
                // Full redraw so the tapped row's overlay matches its new flag.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Counts flagged entries with a full pass; returns 0 for an empty list.
     */
    private int getCountSelected() {
        int count = 0;
        for (int i = 0; i < deletedFileModelList.size(); i++) {
            if (deletedFileModelList.get(i).isSelected()) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * Returns a new list holding the same model objects in list order, empty when none are
     * selected.
     */
    public List<DeletedVideoModel> getSelectedVideoList() {
        List<DeletedVideoModel> mSelectedList = new ArrayList<>();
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
        RelativeLayout rlIsCheck, rlMain;
        ImageView ivAlbumItem;
        TextView tvFileName;

        AlbumViewHolder(View itemView) {
            super(itemView);
            rlIsCheck = itemView.findViewById(R.id.rlIsCheck);
            rlMain = itemView.findViewById(R.id.rlMain);
            ivAlbumItem = itemView.findViewById(R.id.ivAlbumItem);
            tvFileName = itemView.findViewById(R.id.tvFileName);
        }
    }
}
