package epic.backup.restore.audio;

import android.os.Bundle;

/**
 * Backs up every audio file that MediaStore lists: space check, then the zip.
 */
public class BackupMenu extends MainActivity_admob_startapp {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitPrepareFindData();
		ActivityManagement(MANAGE_APP.CHECK_AVAILABLE);
	}
}
