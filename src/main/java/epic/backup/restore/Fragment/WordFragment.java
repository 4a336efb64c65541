/*
 * Shows the DBHelper document records whose file still exists and whose lower-cased name contains
 * .doc, and restores the rows the user selects. For each selected item, the restore listener calls
 * GlobalMethod.restoreDeletedPath. On success it deletes the source file and removes the record by
 * path. It then refills the shared list with the same filter and notifies the adapter.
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

public class WordFragment extends Fragment{

    View view;
    RecyclerView rvDeletedDocument;
    RelativeLayout btnRestore;
    DBHelper dbHelper;

    /**
     * Shared by the first load and the restore handler; it is handed to the adapter once and only
     * ever cleared and refilled.
     */
    List<DeletedDocumentModel> deletedFileModels = new ArrayList<>();
    DeletedDocumentAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_word, container, false);

        btnRestore = view.findViewById(R.id.btnRestore);
        rvDeletedDocument = view.findViewById(R.id.rvAllFilesDocument);
        dbHelper = new DBHelper(getActivity());

        // onCreateView can run again for this fragment instance when its view is recreated, so the
        // list is emptied before it is filled.
        deletedFileModels.clear();

        List<DeletedDocumentModel> deletedDocumentModels = dbHelper.getRecoverDeletedDocumentDetail();

        if (deletedDocumentModels.size() > 0){

            for (int i = 0; i < deletedDocumentModels.size(); i++){

                if (new File(deletedDocumentModels.get(i).getFilePath()).exists()){

                    // The check is a containment test on the lower-cased name, so .doc alone
                    // already accepts Letter.DOCX, and it also accepts a name such as a.doc.bak.
                    if (deletedDocumentModels.get(i).getFileName().toLowerCase().contains(".doc") || deletedDocumentModels.get(i).getFileName().toLowerCase().contains(".docx")){
                        deletedFileModels.add(deletedDocumentModels.get(i));
                    }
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

                // If nothing is selected, the loop is skipped, but the list is still reloaded and
                // the adapter is still notified.
                List<DeletedDocumentModel> deletedDocumentModels = adapter.getSelectedDocument();

                for (int i = 0; i < deletedDocumentModels.size(); i++){

                    // Parent directory with a trailing slash, e.g. /sdcard/x/f.doc gives
                    // /sdcard/x/; a path with no parent gives null/.
                    String source = new File(deletedDocumentModels.get(i).getFilePath()).getParent() + "/";

                    // The delete must follow a copy that was made, because it removes the source.
                    if (GlobalMethod.restoreDeletedPath(source, deletedDocumentModels.get(i).getFileName(), Environment.getExternalStorageDirectory() + File.separator + "Photo and Video Recovery" +  "/")) {
                        new File(deletedDocumentModels.get(i).getFilePath()).delete();
                        // This runs only when the restore returned true, right after the file is
                        // deleted, and it is keyed by the same path the record was loaded with.
                        dbHelper.removeRecoverPath(deletedDocumentModels.get(i).getFilePath());
                    }
                }

                // The reload repeats the existence and .doc checks, so a restored item leaves the
                // list and a failed one stays.
                List<DeletedDocumentModel> documentModels = dbHelper.getRecoverDeletedDocumentDetail();

                deletedFileModels.clear();

                if (documentModels.size() > 0){

                    for (int i = 0; i < documentModels.size(); i++){

                        if (new File(documentModels.get(i).getFilePath()).exists()){

                            if (documentModels.get(i).getFileName().toLowerCase().contains(".doc") || documentModels.get(i).getFileName().toLowerCase().contains(".docx")){
                                deletedFileModels.add(documentModels.get(i));
                            }

                        }

                    }
                }

                // The list changed in place, so the RecyclerView is told to redraw it.
                adapter.notifyDataSetChanged();

            }
        });
        return  view;
    }
}
