/*
 * Lists each document record from DBHelper whose file still exists on disk, and restores the rows
 * the user selects. onCreateView builds the list once and hands it to a DeletedDocumentAdapter.
 * The restore button's listener passes each selected item to GlobalMethod.restoreDeletedPath and
 * deletes the source file when that call returns true. It then rebuilds the same list from the
 * database and notifies the adapter.
 */
package epic.backup.restore.Fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import epic.backup.restore.DBHelper.DBHelper;
import epic.backup.restore.Global.GlobalMethod;
import epic.backup.restore.Model.DeletedDocumentModel;
import epic.backup.restore.R;
import epic.backup.restore.adapter.DeletedDocumentAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AllFilesFragment extends Fragment {

    View view;

    RecyclerView rvDeletedDocument;
    RelativeLayout btnRestore;

    DBHelper dbHelper;

    /**
     * Shared by the first load and the restore handler; it is passed to the adapter once and
     * afterwards only cleared and refilled, never reassigned.
     */
    List<DeletedDocumentModel> deletedFileModels = new ArrayList<>();
    DeletedDocumentAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_all_files, container, false);

        btnRestore = view.findViewById(R.id.btnRestore);
        rvDeletedDocument = view.findViewById(R.id.rvAllFilesDocument);
        dbHelper = new DBHelper(getActivity());

        // onCreateView can run again on the same fragment instance when its view is recreated, so
        // the list is emptied first to stop rows from being added twice.
        deletedFileModels.clear();

        List<DeletedDocumentModel> documentModels = dbHelper.getRecoverDeletedDocumentDetail();

        if (documentModels.size() > 0){

            for (int i = 0; i < documentModels.size(); i++){

                // A record is shown only while its file is on disk; records whose file is gone are
                // skipped here, and the database is left untouched.
                if (new File(documentModels.get(i).getFilePath()).exists()){
                    deletedFileModels.add(documentModels.get(i));

                }

            }
        }

        rvDeletedDocument.setHasFixedSize(true);
        rvDeletedDocument.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new DeletedDocumentAdapter(getActivity(), deletedFileModels);
        rvDeletedDocument.setAdapter(adapter);

        btnRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List<DeletedDocumentModel> deletedDocumentModels = adapter.getSelectedDocument();

                for (int i = 0; i < deletedDocumentModels.size(); i++){

                    // Takes the parent directory of the stored path and adds a trailing slash,
                    // e.g. /sdcard/x/a.pdf gives /sdcard/x/; a path with no parent gives null/.
                    String source = new File(deletedDocumentModels.get(i).getFilePath()).getParent() + "/";

                    // The delete comes only after a copy was made, because it removes the source.
                    if (GlobalMethod.restoreDeletedPath(source, deletedDocumentModels.get(i).getFileName(), Environment.getExternalStorageDirectory() + File.separator + "Photo and Video Recovery" +  "/"))
                        new File(deletedDocumentModels.get(i).getFilePath()).delete();
                }

                // This handler removes no database record, so a restored file drops off the list
                // only because its source was deleted and the existence check below now fails for
                // it.
                List<DeletedDocumentModel> documentModels = dbHelper.getRecoverDeletedDocumentDetail();

                deletedFileModels.clear();

                if (documentModels.size() > 0){

                    for (int i = 0; i < documentModels.size(); i++){

                        if (new File(documentModels.get(i).getFilePath()).exists()){
                            deletedFileModels.add(documentModels.get(i));
                        }

                    }
                }

                // Runs after the list has been refilled, so the RecyclerView redraws from the new
                // contents.
                adapter.notifyDataSetChanged();

            }
        });

        return  view;
    }
}
