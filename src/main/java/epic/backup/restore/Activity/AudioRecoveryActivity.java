package epic.backup.restore.Activity;

import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import epic.backup.restore.Adapter.AdapterDeletedAudio;
import epic.backup.restore.Global.GlobalMethod;
import epic.backup.restore.Model.DeletedDocumentModel;
import epic.backup.restore.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists recovered audio files recorded in the document table whose cached copy under
 * .recoveryCacheEpic/.audio still exists. The selected ones are moved to the
 * PhotoVideoRestoreEpic/Audio folder on external storage, or deleted. Toolbar, banner, menu and
 * back come from VideoRecoveryActivity.
 */
public class AudioRecoveryActivity extends VideoRecoveryActivity {

    AdapterDeletedAudio audioAdapter;
    List<DeletedDocumentModel> deletedAudioModels = new ArrayList<>();

    @Override
    void showList() {
        rvAlbum = findViewById(R.id.rvDeletedVideo);
        rvAlbum.setHasFixedSize(true);
        rvAlbum.setLayoutManager(new LinearLayoutManager(context));
        audioAdapter = new AdapterDeletedAudio(AudioRecoveryActivity.this, deletedAudioModels);
        loadAudioList();
        rvAlbum.setAdapter(audioAdapter);

        lin_restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DeletedDocumentModel> selectedAudios = audioAdapter.getSelectedAudioList();
                for (int i = 0; i < selectedAudios.size(); i++) {
                    String from = new File(selectedAudios.get(i).getFilePath()).getParent() + "/";
                    String to = Environment.getExternalStorageDirectory() + File.separator + "PhotoVideoRestoreEpic/Audio/";
                    if (GlobalMethod.restoreDeletedPath(from, selectedAudios.get(i).getFileName(), to))
                        dbHelper.removeRecoverPath(selectedAudios.get(i).getFilePath());
                }
                loadAudioList();
            }
        });

        lin_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DeletedDocumentModel> selectedAudios = audioAdapter.getSelectedAudioList();
                for (int i = 0; i < selectedAudios.size(); i++) {
                    new File(selectedAudios.get(i).getFilePath()).delete();
                }
                loadAudioList();
            }
        });
    }

    /**
     * Refills the list given to the adapter in place with the audio rows of the document table
     * whose cached file still exists.
     */
    void loadAudioList() {
        List<DeletedDocumentModel> audioDetailList = dbHelper.getRecoverDeletedDocumentDetail();
        deletedAudioModels.clear();
        for (int i = 0; i < audioDetailList.size(); i++) {
            String path = audioDetailList.get(i).getFilePath();
            if (path.contains(".recoveryCacheEpic/.audio") && new File(path).exists()) {
                deletedAudioModels.add(audioDetailList.get(i));
            }
        }
        audioAdapter.notifyDataSetChanged();
    }
}
