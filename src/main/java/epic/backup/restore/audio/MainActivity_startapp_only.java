/*
 * Hosts the audio screen: its buttons open BackupMenu and RestoreMenu, and it also carries a
 * backup and restore pipeline run through ActivityManagement. onInitPrepareFindData reads every
 * audio file's path and size from the media store into two parallel arrays. CHECK_AVAILABLE sends
 * the sizes to AvailableStorageAsyncTask, whose onFinish callback starts BACKUP only if enough
 * space remains. BACKUP and RESTORE use the paths loaded by initConfigs, and their listeners share
 * one progress dialog that opens on start and gives way to an alert on finish, cancel or error.
 */
package epic.backup.restore.audio;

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

	private String titleMessage;

	/**
	 * The archive path handed to both async tasks and checked by both existence tests.
	 */
	private String fileCompress;
	private String fileExtract;
	private String defaultDir;

	/**
	 * Shared by backup and restore; the start callbacks assign it and the end callbacks dismiss
	 * the current one.
	 */
	private ProgressDialog progress;

	/**
	 * Same length and index order, one entry per media-store row; null until onInitPrepareFindData
	 * fills them.
	 */
	private String[] pathAllFile;
	private double[] sizeAllFile;

	/**
	 * Added to the needed KB in isCheckAvailableStorage, so it counts in KB too.
	 */
	private int wantFreeSpace;

	// Backup & Restore
	private AvailableStorageAsyncTask checkSpaceTask;
	/**
	 * Held so the progress dialog's cancel button can stop the task in flight.
	 */
	private BackUpAsyncTask backUpTask;
	private RestoreAsyncTask restoreTask;

	/**
	 * Private, so only code inside this class can name a task to pass to ActivityManagement.
	 */
	private enum MANAGE_APP {
		CHECK_AVAILABLE, BACKUP, RESTORE
	}

	/**
	 * Must run before any check or task, because the path fields start null; onCreate calls it
	 * first.
	 */
	private void initConfigs() {

		fileExtract = ApplicationConfigs.dir_ExtractAudio;
		fileCompress = ApplicationConfigs.dir_Compress_Audio;
		defaultDir = ApplicationConfigs.defaultDirectoryAudio;
		wantFreeSpace = ApplicationConfigs.storage_free_space;

		titleMessage = getResources().getString(R.string.msg_title);
	}

	/**
	 * Sets up the layout and the menu buttons
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main_video);

		initConfigs();

		findViewById(R.id.backup_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity_startapp_only.this,
						BackupMenu.class));
			}
		});

		findViewById(R.id.btn_restore).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(MainActivity_startapp_only.this,
								RestoreMenu.class));
					}
				});

		findViewById(R.id.btn_contactus).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
					}
				});

	}

	public void onInitPrepareFindData() {
		// The activity owns this cursor's lifecycle through managedQuery, and only path and size
		// columns are requested.
		Cursor cursor = managedQuery(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, null);

		// Throws IllegalArgumentException if the column is absent rather than giving -1.
		int indexDATA = cursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
		int indexSIZE = cursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);

		int valueRecords = cursor.getCount();

		pathAllFile = new String[valueRecords];
		sizeAllFile = new double[valueRecords];

		for (int i = 0; i < valueRecords; i++) {

			// getCount sized the arrays, so visiting each position fills every slot.
			cursor.moveToPosition(i);

			pathAllFile[i] = cursor.getString(indexDATA);
			// Bytes to KB: a SIZE of 5120 is stored as 5.0.
			sizeAllFile[i] = cursor.getDouble(indexSIZE) / 1024;

			Log.i("", "Data: " + pathAllFile[i] + " | Size:" + sizeAllFile[i]);
		}
	}

	/**
	 * This method runs the requested task: storage check, Backup or Restore
	 * 
	 * @param task
	 */
	public void ActivityManagement(MANAGE_APP task) {

		// CHECK_AVAILABLE only measures; the BACKUP case is reached again from
		// onCheckAvailable.onFinish when space suffices.
		switch (task) {
		case CHECK_AVAILABLE:
			checkSpaceTask = new AvailableStorageAsyncTask(
					MainActivity_startapp_only.this, onCheckAvailable, sizeAllFile);
			checkSpaceTask.execute();

			break;
		case BACKUP:
			// The default directory is created here if needed; when that fails, an alert is shown
			// and no task starts.
			if (isCheckStoragePath()) {
				backUpTask = new BackUpAsyncTask(MainActivity_startapp_only.this,
						onBackup, pathAllFile, fileCompress);
				backUpTask.execute();
			} else {
				alertMessageDialog(titleMessage,
						getString(R.string.msg_not_exist_path_backup));
			}
			break;
		case RESTORE:
			// Without a file at fileCompress there is nothing to hand to RestoreAsyncTask, so only
			// an alert is shown.
			if (isCheckCompassExist()) {
				restoreTask = new RestoreAsyncTask(MainActivity_startapp_only.this,
						onRestore, new File(fileCompress), new File(fileExtract));
			restoreTask.execute();
			} else {
				alertMessageDialog(titleMessage,
						getString(R.string.msg_not_exist_path_restore));
			}
			break;

		default:
			break;
		}
	}

	// On Backup Listener
	public BackUpAsyncTask.BackUpListener onBackup = new BackUpAsyncTask.BackUpListener() {

		@Override
		public void onBackUpStart() {

			progress = new ProgressDialog(MainActivity_startapp_only.this);
			progress.setMessage(getString(R.string.msg_wait_backup_audio));

			// With cancel disabled, the dialog closes only through its button or a task callback.
			progress.setCancelable(false);
			progress.setButton(DialogInterface.BUTTON_NEGATIVE,
					getString(R.string.pr),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (dialog != null) {
								dialog.dismiss();
							}

							if (backUpTask != null) {
								// cancel(true) permits interrupting the worker; nulling the field
								// makes a repeat press a no-op.
								backUpTask.cancel(true);
								backUpTask = null;
							}
						}
					});

			progress.show();
		}

		@Override
		public void onProcess() {
		}

		@Override
		public void onFinish() {
			// Guards against an end callback when no start callback has created the dialog.
			if (progress != null)
				progress.dismiss();

			alertMessageDialog(titleMessage,
					getString(R.string.msg_complete_backup));
		}

		@Override
		public void onCancel() {
			if (progress != null)
				progress.dismiss();

			alertMessageDialog(titleMessage,
					getString(R.string.msg_cancel_backup));
		}

		@Override
		public void onCancelError() {

			if (progress != null)
				progress.dismiss();

			alertMessageDialog(titleMessage,
					getString(R.string.msg_cancel_backup_problem));
		}

	};

	// On Check Available Listener
	public AvailableStorageAsyncTask.AvailableStorageListener onCheckAvailable = new AvailableStorageAsyncTask.AvailableStorageListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onProcess() {
		}

		@Override
		public void onFinish(double originalSize) {

			// originalSize is handled as KB because it is compared with free KB. Dividing by 1024
			// gives MB beside the free MB figure, so 51200 becomes "50.00".
			if (isCheckAvailableStorage(originalSize)) {
				ActivityManagement(MANAGE_APP.BACKUP);
			} else {

				// Free MB from StorageSpace and the needed size in MB to two decimals fill the
				// message template.
				alertMessageDialog(
						titleMessage,
						String.format(
								getString(R.string.msg_space_unavailable),
								StorageSpace.getAvailableSpaceInMB(),
								String.format("%1$.2f", originalSize / 1024)));
			}
		}
	};

	// On Restore Listener
	public RestoreAsyncTask.RestoreListener onRestore = new RestoreAsyncTask.RestoreListener() {

		@Override
		public void onRestoreStart() {

			progress = new ProgressDialog(MainActivity_startapp_only.this);
			progress.setMessage(getString(R.string.msg_wait_restore_video));
			progress.setCancelable(false);

			// Cancel button in the negative slot, matching the backup dialog.
			progress.setButton(DialogInterface.BUTTON_NEGATIVE,
					getString(R.string.pr),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (dialog != null) {
								dialog.dismiss();
							}

							if (restoreTask != null) {
								// Mirrors the backup cancel: interrupt, then forget the task.
								restoreTask.cancel(true);
								restoreTask = null;
							}

						}
					});

			progress.show();
		}

		@Override
		public void onProcess() {
		}

		@Override
		public void onFinish() {
			if (progress != null)
				progress.dismiss();
			alertMessageDialog(titleMessage,
					getString(R.string.msg_complete_restore));
		}

		@Override
		public void onCancel() {
			if (progress != null)
				progress.dismiss();

			alertMessageDialog(titleMessage,
					getString(R.string.msg_cancel_restore));
		}

		@Override
		public void onRestoreError() {

			if (progress != null)
				progress.dismiss();

			alertMessageDialog(titleMessage,
					getString(R.string.msg_cancel_restore_problem));

		}
	};

	/**
	 * Every outcome path ends here; the button reuses the R.string.pr label of the progress cancel
	 * button and only dismisses.
	 */
	public void alertMessageDialog(String title, String msg) {
		new AlertDialog.Builder(MainActivity_startapp_only.this)
				.setTitle(title).setMessage(msg).setPositiveButton(R.string.pr, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}).show();
	}

	public boolean isCheckBackupExist() {
		return new File(fileCompress).exists();
	}

	public boolean isCheckAvailableStorage(double size) {
		// Strict comparison: a reserve of 1000 plus a need of 51200 against exactly 52200 KB free
		// returns false.
		if (wantFreeSpace + size < StorageSpace.getAvailableSpaceInKB()) {
			return true;
		}
		return false;
	}

	public boolean isCheckStoragePath() {

		File path = new File(defaultDir);

		if (path.exists())
			return true;

		// mkdir builds only the final directory, so a missing parent makes it return false.
		return path.mkdir();
	}

	/**
	 * Same path test as isCheckBackupExist, used by the RESTORE case.
	 */
	public boolean isCheckCompassExist() {
		return new File(fileCompress).exists();
	}

	/**
	 * Set at construction, before onCreate, so queries can always use it.
	 */
	private String[] projection = new String[] {
			MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE
	};
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
