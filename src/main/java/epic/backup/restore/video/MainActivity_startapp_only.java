/*
 * Drives the video backup and restore screen. onCreate reads locations and the free-space margin
 * from ApplicationConfigs and points two buttons at the backup and restore menus. Backing up is a
 * chain: onInitPrepareFindData collects every video path and its KB size from the MediaStore,
 * ActivityManagement(CHECK_AVAILABLE) passes the sizes to an AvailableStorageAsyncTask, and that
 * task's listener moves on to ActivityManagement(BACKUP) only when storage can hold the total plus
 * the margin. RESTORE extracts the archive at fileCompress into fileExtract. All three listeners
 * share one progress dialog and end with alertMessageDialog.
 */
package epic.backup.restore.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import epic.backup.restore.R;
import epic.backup.restore.video.configs.ApplicationConfigs;
import epic.backup.restore.video.engines.AvailableStorageAsyncTask;
import epic.backup.restore.video.engines.BackUpAsyncTask;
import epic.backup.restore.video.engines.RestoreAsyncTask;
import epic.backup.restore.video.engines.StorageSpace;

import java.io.File;

public class MainActivity_startapp_only extends Activity {

	/**
	 * Archive location handed to BackUpAsyncTask as its output and to RestoreAsyncTask as its
	 * input; isCheckCompassExist and isCheckBackupExist check it.
	 */
	private String fileCompress;
	private String fileExtract;
	private String defaultDir;

	/**
	 * Extra room demanded beyond the backup size; isCheckAvailableStorage adds it to a KB total
	 * and compares with KB, so it counts as KB.
	 */
	private int wantFreeSpace;
	private String titleMessage;
	

	/**
	 * One dialog reference used by both backup and restore listeners; a start callback overwrites
	 * it and finish, cancel or error callbacks dismiss it.
	 */
	private ProgressDialog progress;

	private BackUpAsyncTask backUpTask;
	private RestoreAsyncTask restoreTask;
	private AvailableStorageAsyncTask checkSpaceTask;

	/**
	 * Filled together by onInitPrepareFindData so that sizeAllFile[i] holds the KB size of
	 * pathAllFile[i]; both are null before that call.
	 */
	private double[] sizeAllFile;
	private String[] pathAllFile;

	/**
	 * Steps for ActivityManagement; CHECK_AVAILABLE hands over to BACKUP via onCheckAvailable, and
	 * RESTORE runs on its own.
	 */
	private enum MANAGE_APP { CHECK_AVAILABLE, BACKUP, RESTORE };

	
	
	//initializing configuration!
	private void initConfigs() {
		// Until this runs these fields are null or zero; onCreate calls it immediately after
		// setContentView so all handlers see loaded values.
		fileExtract = ApplicationConfigs.dir_Extract;
		fileCompress = ApplicationConfigs.dir_Compress;
		defaultDir = ApplicationConfigs.defaultDirectory;
		
		this.wantFreeSpace = ApplicationConfigs.storage_free_space;
		this.titleMessage = getResources().getString(R.string.msg_title);

		}

/*********************************************************************************************************/
	//Activity LifeCycle Begin
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_video);
		this.initConfigs();
		
		// These buttons only launch other activities; no backup or restore task is started from
		// here.
		findViewById(R.id.backup_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 MainActivity_startapp_only.this.startActivity(new Intent(MainActivity_startapp_only.this, BackupMenu.class));
			}
		});
           
          findViewById(R.id.btn_restore).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivity_startapp_only.this.startActivity(new Intent(MainActivity_startapp_only.this, RestoreMenu.class));
			}
		});
          findViewById(R.id.btn_contactus).setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {	
  				
  			}
  		});
	}

	/*********************************************************************************************************/
	//Event Preparing Search Media Service!
	public void onInitPrepareFindData() {

		String[] projection = new String[] { MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.SIZE };
		// Without selection or sort every video row on external storage comes back; managedQuery
		// binds the cursor to this activity's lifecycle.
		Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

		int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
		int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);

		int count = cursor.getCount();
		// Sizing by the row count means a library with no videos yields zero-length arrays, not
		// null.
		pathAllFile = new String[count];
		sizeAllFile = new double[count];

		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			pathAllFile[i] = cursor.getString(dataColumn);
			// Bytes divided by 1024.0 give KB, e.g. 1,048,576 bytes becomes 1024.0, matching the
			// unit used by isCheckAvailableStorage.
			sizeAllFile[i] = cursor.getDouble(sizeColumn) / 1024.0; // KB.

			Log.i("", "Data: " + pathAllFile[i] + " | Size:" + sizeAllFile[i]);
		}
	}

	/*********************************************************************************************************/
	// Activity Listener!
	public BackUpAsyncTask.BackUpListener onBackup = new BackUpAsyncTask.BackUpListener() {

		@Override
		public void onBackUpStart() {
			progress = new ProgressDialog(MainActivity_startapp_only.this);
			progress.setMessage(getString(R.string.msg_wait_backup_video));
			// The back key cannot dismiss this dialog, so the negative button is the only UI path
			// to stop the backup.
			progress.setCancelable(false);
			progress.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.pr), // Cancel
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (dialog != null) {
								dialog.dismiss();
							}

							// Clearing the field after cancel(true) turns a repeated click into a
							// no-op; cancel(true) also requests interruption of the worker thread.
							if (backUpTask != null) {
								backUpTask.cancel(true);
								backUpTask = null;
							}
						}
					});
			progress.show();
		}

		@Override
		public void onFinish() {
			if (progress != null) {
				progress.dismiss();
			}
			
			alertMessageDialog(titleMessage, getString(R.string.msg_complete_backup));
		}

		@Override
		public void onProcess() {
		}

		@Override
		public void onCancel() {
			if (progress != null) {
				progress.dismiss();
			}
			
			alertMessageDialog(titleMessage, getString(R.string.msg_cancel_backup));
		}

		@Override
		public void onCancelError() {
			if (progress != null) {
				progress.dismiss();
			}
			
			alertMessageDialog(titleMessage, getString(R.string.msg_cancel_backup_problem));
		}
	};

	

	/*********************************************************************************************************/
	// Activity Listener!
	public AvailableStorageAsyncTask.AvailableStorageListener onCheckAvailable = new AvailableStorageAsyncTask.AvailableStorageListener() {

		@Override
		public void onFinish(double originalSize) {
			// originalSize is delivered by the storage task built from sizeAllFile and is handled
			// as KB; enough space leads directly into BACKUP.
			if (isCheckAvailableStorage(originalSize)) {
				ActivityManagement(MANAGE_APP.BACKUP);
			}
			else {
				// Shows free space in MB next to the required size in MB to two decimals, e.g.
				// originalSize 10240 KB prints 10.00.
				alertMessageDialog(titleMessage, String.format(
						getString(R.string.msg_space_unavailable),
						StorageSpace.getAvailableSpaceInMB(), String.format("%1$.2f", originalSize / 1024.0)));
			}
		}

		@Override
		public void onProcess() {
		}

		@Override
		public void onStart() {

		}
	};

	/*********************************************************************************************************/
	// Activity Listener!
	public RestoreAsyncTask.RestoreListener onRestore = new RestoreAsyncTask.RestoreListener() {

		@Override
		public void onRestoreStart() {
			progress = new ProgressDialog(MainActivity_startapp_only.this);
			progress.setMessage(getString(R.string.msg_wait_restore_video));
			progress.setCancelable(false);
			progress.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.pr) /*"Cancel"*/, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (dialog != null) {
						dialog.dismiss();
					}

					if (restoreTask != null) {
						restoreTask.cancel(true);
						restoreTask = null;
					}
				}
			});
			progress.show();
		}

		@Override
		public void onFinish() {
			if (progress != null) {
				progress.dismiss();
			}
			alertMessageDialog(titleMessage, getString(R.string.msg_complete_restore));
		}

		@Override
		public void onProcess() {
		}

		@Override
		public void onCancel() {
			if (progress != null) {
				progress.dismiss();
			}
			alertMessageDialog(titleMessage, getString(R.string.msg_cancel_restore));
		}

		@Override
		public void onRestoreError() {
			if (progress != null) {
				progress.dismiss();
			}
			alertMessageDialog(titleMessage, getString(R.string.msg_cancel_restore_problem));
		}
	};

	

	

	/*********************************************************************************************************/
	// Activity process managements!
	public void ActivityManagement(MANAGE_APP task) {
		switch (task) {
		case CHECK_AVAILABLE:
			// Requires onInitPrepareFindData to have run, otherwise null is passed as the size
			// array.
			checkSpaceTask = new AvailableStorageAsyncTask(this, onCheckAvailable, sizeAllFile);
			checkSpaceTask.execute();
			break;

		case BACKUP:
			// The backup starts only when defaultDir exists or is created; the task receives
			// pathAllFile and writes to fileCompress.
			if (isCheckStoragePath()) {
				backUpTask = new BackUpAsyncTask(this, onBackup, pathAllFile, fileCompress);
				backUpTask.execute();
			}
			else {
				
				alertMessageDialog(titleMessage, getString(R.string.msg_not_exist_path_backup));
			}

			break;

		case RESTORE:
			// The archive must already exist; the task then receives fileCompress as source and
			// fileExtract as destination.
			if (isCheckCompassExist()) {
				restoreTask = new RestoreAsyncTask(this, onRestore, new File(fileCompress), new File(fileExtract));
				restoreTask.execute();
			}
			else {
				

				alertMessageDialog(titleMessage, getString(R.string.msg_not_exist_path_restore));
			}

			break;

		default:
			break;
		}
	}

	/*********************************************************************************************************/
	/**
	 * Verification of the existing path of the backup.
	 * 
	 * @return true if the backup file exists
	 */
	public boolean isCheckBackupExist() {
		File file = new File(fileCompress);
		return file.exists();
	}

	/*********************************************************************************************************/
	public void alertMessageDialog(String title, String message) {
		// Single-button dialog labelled with the same string resource as the cancel buttons;
		// pressing it only dismisses the dialog.
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(R.string.pr, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}).show();
	}

	/*********************************************************************************************************/
	public boolean isCheckAvailableStorage(double originalSize) {
		// Strict KB comparison: wantFreeSpace 10240 plus originalSize 10240 needs more than 20480
		// KB free, so exactly 20480 returns false.
		return wantFreeSpace + originalSize < StorageSpace.getAvailableSpaceInKB();  // KB
	}

	/*********************************************************************************************************/
	public boolean isCheckStoragePath() {
		File targetFile = new File(defaultDir);

		// exists() also returns true for an ordinary file at defaultDir; otherwise mkdir makes
		// only the final directory and yields false when its parent is absent or creation fails.
		if (targetFile.exists()) {
			return true;
		}

		// If nonexistent path. then creating!
		return targetFile.mkdir();
	}

	/*********************************************************************************************************/
	public boolean isCheckCompassExist() {
		// Identical test to isCheckBackupExist; this is the guard RESTORE calls.
		return new File(fileCompress).exists();
	}

	/*********************************************************************************************************/
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		// The lifecycle overrides here only delegate to Activity and add nothing.
		super.onResume();

	}

	/*********************************************************************************************************/
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();

	}

	/*********************************************************************************************************/
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		

	}

	/*********************************************************************************************************/

}
