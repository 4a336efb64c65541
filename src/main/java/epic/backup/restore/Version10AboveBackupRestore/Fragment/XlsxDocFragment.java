/*
 * Shows the spreadsheet documents held in BackupDocumentActivity's static list in a vertical
 * RecyclerView, and toggles an item's selection flag on each tap. The static size helpers return a
 * file's length, or the recursive total of a directory, as text with a unit.
 */
package epic.backup.restore.Version10AboveBackupRestore.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import epic.backup.restore.R;
import epic.backup.restore.Version10AboveBackupRestore.Adapter.BackupDocumentAdapter;
import epic.backup.restore.Version10AboveBackupRestore.BackupDocumentActivity;
import epic.backup.restore.Version10AboveBackupRestore.Model.BackupDocumentModel;
import epic.backup.restore.Version10AboveBackupRestore.OnItemClickListener.OnItemClickListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class XlsxDocFragment extends Fragment implements OnItemClickListener {
    RecyclerView rvPDFList;
    BackupDocumentAdapter backupDocumentAdapter;


    /**
     * A directory is summed recursively and a file is measured directly. If either step throws,
     * the length stays 0, which is shown as "0".
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long length = 0;

        try {
            length = file.isDirectory() ? getFileSizes(file) : getFileSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return FormetFileSize(length);
    }

    /**
     * A path that listFiles cannot read adds 0. Subdirectories recurse.
     */
    private static long getFileSizes(final File file) throws Exception {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) return size;

        for (int i = 0; i < files.length; i++) {
            size += (files[i].isDirectory() ? getFileSizes(files[i]) : getFileSize(files[i]));
        }

        return size;
    }


    private static long getFileSize(final File file) throws Exception {
        long size = 0;
        if (!file.exists()) {
            return size;
        }

        size = file.length();

        return size;
    }


    /**
     * Scales by the largest power of 1024 not above the size. For example, 2,621,440 gives group
     * 2, which is "2.5 MB". A non-positive size returns a bare "0".
     */
    public static String FormetFileSize(long fileS) {
        String size = "0";
        if (fileS <= 0) {
            return size;
        }

        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(fileS) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(fileS / Math.pow(1024, digitGroups)) + " " + units[digitGroups];

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xls_doc_backup_fragment, container, false);

        rvPDFList = rootView.findViewById(R.id.rvPDFList);

        rvPDFList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvPDFList.setLayoutManager(layoutManager);
        // The adapter receives the shared static list, so selection changes made in OnClick alter
        // the models it draws.
        backupDocumentAdapter = new BackupDocumentAdapter(getActivity(), documents(), this);
        rvPDFList.setAdapter(backupDocumentAdapter);
        return rootView;
    }

    @Override
    public void OnClick(View view, int pos) {
        // Each documents() call reads the static field again. The toggle acts on one list only
        // while that field is not reassigned between the calls.
        if (documents().get(pos).isSelected()) {
            documents().get(pos).setSelected(false);
        } else {
            documents().get(pos).setSelected(true);
        }
        // A full refresh redraws the whole list after one item's flag changes.
        backupDocumentAdapter.notifyDataSetChanged();
    }

    /** The tab's list; the other document tabs override this with theirs. */
    List<BackupDocumentModel> documents() {
        return BackupDocumentActivity.documentBackupModelListExcel;
    }
}
