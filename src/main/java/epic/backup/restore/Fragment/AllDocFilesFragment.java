/*
 * Lists saved document records whose files still exist on disk and lets the user restore the ones
 * selected in the list. onCreateView reads records from DBHelper, keeps only paths that exist, and
 * binds them to an AdapterDeletedDocument in a RecyclerView. The restore button passes each
 * selected file's parent folder, name and a fixed folder under external storage to
 * GlobalMethod.restoreDeletedPath, then rebuilds the list from the database and refreshes the
 * adapter. The static helpers turn a path into a human-readable size by summing file lengths,
 * recursing into folders.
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

import epic.backup.restore.Adapter.AdapterDeletedDocument;
import epic.backup.restore.DBHelper.DBHelper;
import epic.backup.restore.Model.DeletedDocumentModel;
import epic.backup.restore.R;
import epic.backup.restore.Global.GlobalMethod;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AllDocFilesFragment extends Fragment
{
    View view;
    /**
     * The same list object is handed to the adapter and later cleared and refilled in place rather
     * than replaced, so notifyDataSetChanged is what makes the adapter show the new contents.
     */
    List<DeletedDocumentModel> deletedFileModels = new ArrayList<>();
    RecyclerView rvDeletedDocument;
    DBHelper dbHelper;
    AdapterDeletedDocument adapter;
    RelativeLayout btnRestore;

    /**
     * A folder is measured by summing every file below it and a file by its length; a missing path
     * measures 0 and formats as "0". If a helper throws, size keeps its initial 0, because it is
     * only assigned after the call returns.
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
        }
        return size;
    }


    /**
     * listFiles returns null for a non-folder or on an I/O error, and that branch contributes 0
     * instead of failing the whole sum.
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
     * The unit index is the whole number of base-1024 orders in the size: 1536 gives
     * log10(1536)/log10(1024) ≈ 1.06, truncated to 1, so the output is 1536/1024 = "1.5 KB". 1023
     * gives index 0 and "1,023 B". Sizes of zero or below return "0" with no unit.
     */
    public static String FormetFileSize(long fileSize) {
        String size = "";
        if (fileSize <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(fileSize) / Math.log10(1024));
        size = new DecimalFormat("#,##0.#").format(fileSize / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        return size;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.all_files_fragment, container, false);

        btnRestore = view.findViewById(R.id.btnRestore);

        rvDeletedDocument = view.findViewById(R.id.rvAllFilesDocument);
        dbHelper = new DBHelper(getActivity());
        // The field list outlives the view, so it is emptied before refilling; otherwise a second
        // onCreateView on the same fragment would show every record twice.
        deletedFileModels.clear();
        List<DeletedDocumentModel> deletedFileList = dbHelper.getRecoverDeletedDocumentDetail();
        if (deletedFileList.size() > 0) {
            for (int i = 0; i < deletedFileList.size(); i++)
            {
                // Database rows whose file is gone are left out, so only files that can still be
                // restored appear.
                if (new File(deletedFileList.get(i).getFilePath()).exists())
                {
                    deletedFileModels.add(deletedFileList.get(i));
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
                List<DeletedDocumentModel> deletedDocumentModelList1 = adapter.getSelectedDocument();
                for (int j = 0; j < deletedDocumentModelList1.size(); j++) {
                    String parentPath = new File(deletedDocumentModelList1.get(j).getFilePath()).getParent() + "/";
                    // The source file is deleted only after restoreDeletedPath has copied it.
                    if (GlobalMethod.restoreDeletedPath(parentPath, deletedDocumentModelList1.get(j).getFileName(),
                            Environment.getExternalStorageDirectory() + File.separator + "Photo and Video Recovery/"))
                        new File(deletedDocumentModelList1.get(j).getFilePath()).delete();
                }
                // The list is rebuilt from the database with the same existence check, so a source
                // file deleted after a successful restore drops out of the view.
                deletedFileModels.clear();
                List<DeletedDocumentModel> deletedFileList = dbHelper.getRecoverDeletedDocumentDetail();
                if (deletedFileList.size() > 0) {
                    for (int k = 0; k < deletedFileList.size(); k++)
                    {
                        if (new File(deletedFileList.get(k).getFilePath()).exists()) {
                            deletedFileModels.add(deletedFileList.get(k));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });


        return view;
    }
}
