package epic.backup.restore.audio;

import android.os.Bundle;

/**
 * Extracts the audio backup zip into its data folder.
 */
public class RestoreMenu extends MainActivity_admob_startapp {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManagement(MANAGE_APP.RESTORE);
	}
}
