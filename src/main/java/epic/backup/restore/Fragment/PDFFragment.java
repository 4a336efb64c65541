/*
 * Shows the DBHelper document records whose file still exists and whose lower-cased name contains
 * .pdf, and restores the rows the user selects. Each selected item goes to
 * GlobalMethod.restoreDeletedPath. When that returns true, the source file is deleted and its
 * record is removed by path. The list is then refilled in place with the same filter and the
 * adapter is notified.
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

public class PDFFragment extends Fragment {
    View view;
    RecyclerView rvDeletedDocument;
    RelativeLayout btnRestore;
    DBHelper dbHelper;

    /**
     * The one list backing the adapter; both the first load and the restore handler clear and
     * refill it instead of assigning a new one.
     */
    List<DeletedDocumentModel> deletedFileModels = new ArrayList<>();
    DeletedDocumentAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_pdf, container, false);

        rvDeletedDocument = view.findViewById(R.id.rvAllFilesDocument);
        dbHelper = new DBHelper(getActivity());
        btnRestore = view.findViewById(R.id.btnRestore);

        // Guards against duplicate rows when onCreateView runs again for this fragment instance
        // after its view is recreated.
        deletedFileModels.clear();

        List<DeletedDocumentModel> deletedDocumentModels = dbHelper.getRecoverDeletedDocumentDetail();

        if (deletedDocumentModels.size() > 0){

            for (int i = 0; i < deletedDocumentModels.size(); i++){

                if (new File(deletedDocumentModels.get(i).getFilePath()).exists()){

                    // Only substring containment on the lower-cased name is checked, so Scan.PDF
                    // matches, and so does a.pdf.txt.
                    if (deletedDocumentModels.get(i).getFileName().toLowerCase().contains(".pdf") || deletedDocumentModels.get(i).getFileName().toLowerCase().contains(".pdf")){

                        deletedFileModels.add(deletedDocumentModels.get(i));
                    }
                }

            }
        }

        // Item changes here do not alter the RecyclerView's own size, which lets it skip a full
        // layout pass when the data changes.
        rvDeletedDocument.setHasFixedSize(true);
        rvDeletedDocument.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new DeletedDocumentAdapter(getActivity(), deletedFileModels);

        rvDeletedDocument.setAdapter(adapter);

        btnRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List<DeletedDocumentModel> deletedDocumentModels = adapter.getSelectedDocument();

                for (int i = 0; i < deletedDocumentModels.size(); i++){

                    // The directory of the stored path plus a trailing slash, e.g. /sdcard/x/c.pdf
                    // gives /sdcard/x/, together with the file name, forms the source passed to
                    // restoreDeletedPath.
                    String source = new File(deletedDocumentModels.get(i).getFilePath()).getParent() + "/";

                    // The delete runs after a copy that was made, because it removes the source.
                    if (GlobalMethod.restoreDeletedPath(source, deletedDocumentModels.get(i).getFileName(), Environment.getExternalStorageDirectory() + File.separator + "Photo and Video Recovery" + "/")) {
                        new File(deletedDocumentModels.get(i).getFilePath()).delete();
                        // Runs only after a successful restore and uses the path the record was
                        // read with; a failed item keeps its file and record and is listed again
                        // after the reload.
                        dbHelper.removeRecoverPath(deletedDocumentModels.get(i).getFilePath());
                    }
                }

                // The reload applies the same existence and .pdf checks as the first load.
                List<DeletedDocumentModel> documentModels = dbHelper.getRecoverDeletedDocumentDetail();

                deletedFileModels.clear();

                if (documentModels.size() > 0){

                    for (int i = 0; i < documentModels.size(); i++){

                        if (new File(documentModels.get(i).getFilePath()).exists()){

                            if (documentModels.get(i).getFileName().toLowerCase().contains(".pdf")){

                                deletedFileModels.add(documentModels.get(i));
                            }

                        }

                    }
                }

                // Needed because the adapter's list was cleared and refilled rather than swapped.
                adapter.notifyDataSetChanged();

            }
        });

        return  view;
    }
}
