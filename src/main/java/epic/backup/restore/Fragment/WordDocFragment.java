/*
 * Lists deleted Word documents recorded in the app database and restores the ones the user
 * selects. When the view is created, the fragment loads every record from DBHelper. It keeps the
 * records whose file still exists and whose name contains ".doc", and passes that list to
 * AdapterDeletedDocument. The restore button sends each selected file to
 * GlobalMethod.restoreDeletedPath, then rebuilds the list with the same filter and notifies the
 * adapter.
 */
package epic.backup.restore.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import epic.backup.restore.Adapter.AdapterDeletedDocument;
import epic.backup.restore.DBHelper.DBHelper;
import epic.backup.restore.Model.DeletedDocumentModel;
import epic.backup.restore.R;
import epic.backup.restore.Global.GlobalMethod;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WordDocFragment extends Fragment {
    RecyclerView rvDeletedDocument;
    /**
     * Both onCreateView and the restore handler clear and refill this object in place, and it is
     * the list given to the adapter.
     */
    List<DeletedDocumentModel> deletedFileModels = new ArrayList<>();
    AdapterDeletedDocument adapter;
    DBHelper dbHelper;
    View view;
    RelativeLayout btnRestore;

    /**
     * The unit is picked by the floor of the log base 1024. For example, 1536 gives 1.058, floored
     * to 1, so 1536/1024 prints as "1.5 KB", while 1023 stays "1,023 B". Zero or negative counts
     * return "0" with no unit.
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

    /**
     * A directory is summed recursively and a file gives its own length. A missing path, or any
     * exception while sizing, leaves the count at 0 and returns "0".
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);//可以是文件或文件夹
        long fileS = 0;
        try {
            if (file.isDirectory()) {
                fileS = getFileSizes(file);
            } else {
                fileS = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FormetFileSize(fileS);
    }

    private static long getFileSize(File f) throws Exception
    {
        long size = 0;
        if (f.exists())
        {
            size = f.length();
        }
        return size;
    }

    /**
     * listFiles returns null for a path that is not a readable directory, so such a folder adds 0.
     */
    private static long getFileSizes(File f) throws Exception
    {
        long size = 0;
        File flist[] = f.listFiles();
        if (flist == null) return size;
        for (int i = 0; i < flist.length; i++)
        {
            if (flist[i].isDirectory())
            {
                size = size + getFileSizes(flist[i]);
            }
            else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.word_doc_fragment, container, false);

        btnRestore = view.findViewById(R.id.btnRestore);
        rvDeletedDocument = view.findViewById(R.id.rvAllFilesDocument);

        dbHelper = new DBHelper(getActivity());

         /* get data from database */
        deletedFileModels.clear();
        // The list was cleared just above because onCreateView can run again on the same fragment
        // instance while the field still holds its old entries. A record is kept only if its file
        // is still on disk. The ".doc" test is a case-insensitive substring match, so
        // "Report.DOCX" and "a.doc.bak" both pass.
        List<DeletedDocumentModel> documentModels = dbHelper.getRecoverDeletedDocumentDetail();
        if (documentModels.size() > 0) {
            for (int i = 0; i < documentModels.size(); i++) {
                File file = new File(documentModels.get(i).getFilePath());
                if (file.exists()) {
                    if (documentModels.get(i).getFileName().toLowerCase().contains(".doc") || documentModels.get(i).getFileName().toLowerCase().contains(".docx")) {
                        deletedFileModels.add(documentModels.get(i));
                    }
                }
            }
        }

        rvDeletedDocument.setHasFixedSize(true);
        rvDeletedDocument.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AdapterDeletedDocument(getActivity(), deletedFileModels);
        rvDeletedDocument.setAdapter(adapter);

        btnRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DeletedDocumentModel> selectedDocuments=adapter.getSelectedDocument();
                for (int i = 0; i < selectedDocuments.size(); i++) {
                    // The source folder is the file's parent plus a trailing slash, and the target
                    // is "Photo and Video Recovery/" under primary external storage. The source
                    // file is deleted and its record removed only when the call returns true, so a
                    // failed restore stays listed.
                    if (GlobalMethod.restoreDeletedPath(new File(selectedDocuments.get(i).getFilePath()).getParent()+"/", selectedDocuments.get(i).getFileName(), android.os.Environment.getExternalStorageDirectory() + File.separator + "Photo and Video Recovery/")) {
                        new File(selectedDocuments.get(i).getFilePath()).delete();
                        dbHelper.removeRecoverPath(selectedDocuments.get(i).getFilePath());
                    }
                }

                // The list is re-queried and refiltered so that restored entries drop out before
                // the adapter redraws.
                List<DeletedDocumentModel> documentModels = dbHelper.getRecoverDeletedDocumentDetail();
                deletedFileModels.clear();
                if (documentModels.size() > 0) {
                    for (int k = 0; k < documentModels.size(); k++) {
                        File file = new File(documentModels.get(k).getFilePath());
                        if (file.exists()) {
                            if (documentModels.get(k).getFileName().toLowerCase().contains(".doc") || documentModels.get(k).getFileName().toLowerCase().contains(".docx")) {
                                deletedFileModels.add(documentModels.get(k));
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        return view;
    }
}
