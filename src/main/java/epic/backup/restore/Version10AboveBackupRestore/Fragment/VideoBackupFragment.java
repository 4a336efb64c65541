/*
 * Reads every audio or video entry from MediaStore, depending on the "fileType" argument, and
 * shows the entries in a three-column grid. The user can narrow the grid with a date spinner, tap
 * items or the select-all button to mark them, and start a backup. The backup first compares the
 * selected bytes with the free space measured when the view was created. It then hands the
 * selected files to WZip, whose callbacks close the progress dialog on the UI thread.
 * totalVideoSpace and totalFreeSpace are filled as side effects of the loading and storage
 * helpers, so onCreateView must call those helpers before their values are read.
 */
package epic.backup.restore.Version10AboveBackupRestore.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wwdablu.soumya.wzip.WZip;
import com.wwdablu.soumya.wzip.WZipCallback;

import epic.backup.restore.R;
import epic.backup.restore.Version10AboveBackupRestore.Adapter.BackupAudioVideoAdapter;
import epic.backup.restore.Version10AboveBackupRestore.Model.BackupAudioVideoModel;
import epic.backup.restore.Version10AboveBackupRestore.OnItemClickListener.OnItemClickListener;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Lists videos from MediaStore, lets the user filter and select them, and zips the selected files
 * into the app's external files directory. visibleList is the filtered list that the adapter
 * shows. mainList keeps every loaded video. Both lists hold the same model
 * objects, so a selection survives a change of filter.
 */
public class VideoBackupFragment extends Fragment implements OnItemClickListener, WZipCallback {

    RecyclerView rvVideoList;
    TextView tvFreeStorage, tvTotalVideoSize, tvSelectedVideoSize;
    List<BackupAudioVideoModel> visibleList = new ArrayList<>();
    BackupAudioVideoAdapter audioVideoBackupAdapter;
    LinearLayout btnBackup, llBackupVideo, llNoSelectVideo;
    LinearLayout btnSelectAll;
    long totalVideoSpace = 0;
    long totalFreeSpace;
    boolean isSelectAll = false;
    ProgressDialog progressDialog;
    List<BackupAudioVideoModel> mainList = new ArrayList<>();
    Spinner spFilter;
    // "video" or "audio", from the arguments: audio reads MediaStore.Audio and zips into Backup/Audio.
    String fileType;

    /**
     * Splits milliseconds into seconds, minutes and hours, and shows hours only when they are
     * nonzero. For example, 3725000 ms gives 3725 s, which is 1 h 2 min 5 s, shown as "01:02:05".
     * 65000 ms gives "01:05". Hours are taken modulo 24, so 25 hours shows as "01:00:00".
     */
    public static String convertMillieToHMmSs(long millie) {
        long seconds = (millie / 1000);
        long sec = seconds % 60;
        long min = (seconds / 60) % 60;
        long hrs = (seconds / (60 * 60)) % 24;
        if (hrs > 0) {
            return String.format("%02d:%02d:%02d", hrs, min, sec);
        } else {
            return String.format("%02d:%02d", min, sec);
        }
    }
    /**
     * Picks the unit from the integer part of log base 1024 of the size, then scales the size by
     * that power. For example, 1536 gives 1.06, so group 1 and "1.5 KB". Because this overload
     * takes a long and returns a String, calls with a long resolve here, not to the private File
     * overload below.
     */
    public static String getFileSize(long size) {
        if (size <= 0) return "0.0 B";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups))
                + " " + units[digitGroups];
    }

    /**
     * Directories are summed recursively and plain files are measured directly. If either step
     * throws, the exception is printed and the length stays 0, so the result is "0".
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
     * Returns the file's length, or 0 for a missing file.
     */
    private static long getFileSize(final File file) throws Exception {
        if (!file.exists())
            return 0;
        return file.length();
    }

    /**
     * listFiles returns null for a path that is not a directory or cannot be read, and such a path
     * adds 0. Subdirectories recurse, so the result is the byte total of all files beneath f.
     */
    private static long getFileSizes(final File f) throws Exception {
        long size = 0;
        File[] files = f.listFiles();
        if (files == null) return size;
        for (int i = 0; i < files.length; i++) {
            size += files[i].isDirectory() ? getFileSizes(files[i]) : getFileSize(files[i]);
        }
        return size;
    }

    /**
     * Works like getFileSize(long), except that a non-positive size returns a bare "0" with no
     * unit.
     */
    public static String FormetFileSize(long fileS) {
        String size = "0";
        if (fileS <= 0) {
            return size;
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(fileS) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(fileS / Math.pow(1024, digitGroups)) + " " + units[digitGroups];

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.video_backup_fragment, container, false);
        // requireArguments throws IllegalStateException when the fragment has no arguments.
        // fileType has to be set before getAllVideoPath, which uses it to choose the MediaStore
        // table.
        fileType = requireArguments().getString("fileType");

        rvVideoList = rootView.findViewById(R.id.rvVideoList);
        tvFreeStorage = rootView.findViewById(R.id.tvFreeStorage);
        tvTotalVideoSize = rootView.findViewById(R.id.tvTotalVideoSize);
        tvSelectedVideoSize = rootView.findViewById(R.id.tvSelectedVideoSize);
        btnBackup = rootView.findViewById(R.id.btnBackup);
        llBackupVideo = rootView.findViewById(R.id.llBackupVideo);
        llNoSelectVideo = rootView.findViewById(R.id.llNoSelectVideo);
        btnSelectAll = rootView.findViewById(R.id.btnSelectAll);
        spFilter = rootView.findViewById(R.id.spFilter);
        // getAllVideoPath also adds each listed row's size into totalVideoSpace, so the total
        // label below must come after this call. mainList receives the same model references, not
        // copies.
        visibleList = getAllVideoPath(getActivity());
        mainList.addAll(visibleList);

        tvTotalVideoSize.setText(getFileSize(totalVideoSpace));

        rvVideoList.setHasFixedSize(true);
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        rvVideoList.setLayoutManager(layoutManager);
        // The adapter holds the visibleList reference itself, so the in-place clear and addAll
        // done by the filters change what it displays.
        audioVideoBackupAdapter = new BackupAudioVideoAdapter(getActivity(), visibleList, this, fileType);
        rvVideoList.setAdapter(audioVideoBackupAdapter);

        // This call also stores the raw byte count in totalFreeSpace, which the backup button
        // checks later. The value is not measured again afterwards.
        tvFreeStorage.setText(getAvailableInternalMemorySize());

        btnBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides are in bytes, so 500 is a 500-byte margin. For example, with
                // 1,000,000 free and 999,600 selected, 999,500 is not greater than 999,600, so the
                // toast is shown. countSelectedVideoSize also refreshes the selected-size label.
                if ((totalFreeSpace - 500) > countSelectedVideoSize()) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Getting Backup Videos.....");
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // Only selected items in the current visibleList are collected. Selected items
                    // hidden by a date filter are left out of the zip.
                    List<File> listFiles = new ArrayList<>();
                    for (int i = 0; i < visibleList.size(); i++) {
                        if (visibleList.get(i).isSelected()) {
                            listFiles.add(new File(visibleList.get(i).getVideoPath()));
                        }
                    }
                    String name = fileType.equals("audio") ? "Audio" : "Video";
                    // Resolves to the app's external files directory plus "Backup/Audio" or
                    // "Backup/Video".
                    File dirBackupVideo = new File(getContext().getExternalFilesDir("").getAbsolutePath() + File.separator + "Backup/" + name);
                    // The archive name is "AudioBackup##" or "VideoBackup##" followed by the
                    // 14-digit timestamp from getCurrentTimeStamp, then ".zip".
                    File zipFile = new File(dirBackupVideo, name + "Backup" + "##" + getCurrentTimeStamp() + ".zip");

                    WZip wZip = new WZip();
                    // The tag "bitmapZipper" is passed back to every callback. The result arrives
                    // through onZipCompleted or onError, which close the dialog opened above.
                    wZip.zip(listFiles, zipFile, "bitmapZipper", VideoBackupFragment.this);

                } else {
                    Toast.makeText(getActivity(), "Not Enough Space", Toast.LENGTH_SHORT).show();
                }
            }
        });


        btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isSelectAll records only the last press of this button. Individual taps through
                // OnClick do not change it, so the next press may select or clear items regardless
                // of their current state.
                if (isSelectAll) {
                    selectAllAndUnselectAll(false);
                    isSelectAll = false;
                } else {
                    selectAllAndUnselectAll(true);
                    isSelectAll = true;
                }
                // Called here only to refresh the selected-size label; the returned total is
                // ignored.
                countSelectedVideoSize();

                if (isSelectedAnyOne()) {
                    llBackupVideo.setVisibility(View.VISIBLE);
                    llNoSelectVideo.setVisibility(View.GONE);

                } else {
                    llBackupVideo.setVisibility(View.GONE);
                    llNoSelectVideo.setVisibility(View.VISIBLE);

                }
            }
        });

        spFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.parseColor("#8051EB"));
                ((TextView) adapterView.getChildAt(0)).setTypeface(ResourcesCompat.getFont(getContext(), R.font.gillsansmt));

                // Position 0 changes nothing. Position 1 restores every loaded item from mainList,
                // and positions 2 to 4 keep items modified within the last 7, 15 or 30 days.
                if (i == 1) {
                    visibleList.clear();
                    visibleList.addAll(mainList);
                    // A new adapter is attached even though it wraps the same visibleList object.
                    audioVideoBackupAdapter = new BackupAudioVideoAdapter(getActivity(), visibleList, VideoBackupFragment.this, fileType);
                    rvVideoList.setAdapter(audioVideoBackupAdapter);
                } else if (i == 2) {
                    filterLastDays(-7);
                } else if (i == 3) {
                    filterLastDays(-15);
                } else if (i == 4) {
                    filterLastDays(-30);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return rootView;
    }

    /**
     * The timestamp uses the default locale and time zone, formatted as four-digit year down to
     * seconds with no separators.
     */
    public String getCurrentTimeStamp() {
        final String TIME_STAMP_FORMAT = "yyyyMMddHHmmss";
        final SimpleDateFormat sdf = new SimpleDateFormat(TIME_STAMP_FORMAT);
        return sdf.format(new Date());
    }

    /**
     * Free bytes are available blocks times block size on the data partition. For example,
     * 1,000,000 blocks of 4096 bytes gives 4,096,000,000 bytes, shown as "3.8 GB".
     */
    public String getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        totalFreeSpace = availableBlocks * blockSize;
        return getFileSize(totalFreeSpace);
    }


    private List<BackupAudioVideoModel> getAllVideoPath(Context context) {
        List<BackupAudioVideoModel> list = new ArrayList<>();
        Uri uri = fileType.equals("audio") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The order of this projection fixes the column indexes 0 to 4 that are read below.
        String[] projection = {MediaStore.MediaColumns.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_MODIFIED
        };
        // A null cursor skips the loop, and the method returns an empty list.
        Cursor c = context.getContentResolver()
                .query(uri, projection, null, null, null);
        if (c != null) {
            int i = 0;
            while (c.moveToNext()) {
                try {
                    BackupAudioVideoModel audioVideoModel = new BackupAudioVideoModel();
                    System.out.println((++i) + "->" + c.getString(0));
                    audioVideoModel.setVideoPath(c.getString(0));
                    audioVideoModel.setVideoName(c.getString(1));

                    // A null duration becomes 0, which is shown as "00:00". A non-numeric value
                    // throws, and the catch below skips the row.
                    long dur = c.getString(2) != null ? Long.parseLong(c.getString(2)) : 0;
                    String duration = convertMillieToHMmSs(dur);
                    audioVideoModel.setDuration(duration);


                    long size = c.getString(3) != null ? Long.parseLong(c.getString(3)) : 0;
                    audioVideoModel.setSize(getFileSize(size));
                    audioVideoModel.setVideoSize(size);
                    // A null size column makes this parse throw, and the catch below then skips
                    // the whole row.
                    totalVideoSpace = totalVideoSpace + Long.parseLong(c.getString(3));
                    audioVideoModel.setSelected(false);
                    // A null modified date becomes 0 seconds, which is the epoch. Such an item
                    // never falls inside a "last N days" filter.
                    audioVideoModel.setDate(getAudioVideoDate(c.getString(4) != null ? Long.parseLong(c.getString(4)) : 0));
                    // Rows with a zero size are parsed but not listed.
                    if (size > 0) {
                        list.add(audioVideoModel);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            c.close();
        }

        return list;
    }


    public Date getAudioVideoDate(long date) {
        // MediaStore dates are in seconds
        return new Date(date * 1000);
    }



    /**
     * dayOffset is a negative day offset. Both bounds are exclusive: a date must be after
     * now+dayOffset days and before the current instant. The visible list is replaced in place and
     * a fresh adapter is attached.
     */
    public void filterLastDays(int dayOffset) {
        // currentDate is taken once, so the upper bound and the start of the window come from the
        // same instant.
        Date currentDate = Calendar.getInstance().getTime();
        Calendar calender = Calendar.getInstance();
        calender.setTime(currentDate);
        // Adding a negative DAY_OF_YEAR moves back whole calendar days and keeps the time of day.
        // For example, -7 gives the same clock time one week earlier.
        calender.add(Calendar.DAY_OF_YEAR, dayOffset);
        Date startDate = calender.getTime();
        List<BackupAudioVideoModel> list = new ArrayList<>();

        // The filter always starts from mainList, so choosing 7 days after 30 days does not narrow
        // an already filtered list.
        for (int k = 0; k < mainList.size(); k++) {
            if (mainList.get(k).getDate().after(startDate) && mainList.get(k).getDate().before(currentDate)) {
                list.add(mainList.get(k));
            }

        }
        visibleList.clear();
        visibleList.addAll(list);

        audioVideoBackupAdapter = new BackupAudioVideoAdapter(getActivity(), visibleList, this, fileType);
        rvVideoList.setAdapter(audioVideoBackupAdapter);
    }

    @Override
    public void OnClick(View view, int pos) {
        // A tap on llPlayMedia opens the stored file, through the app's file provider, in a video
        // viewer. Any other tap toggles that item's selection and refreshes the size total and
        // the backup panels.
        if (view.getId() == R.id.llPlayMedia) {
            // The authority must match a FileProvider declared for the app. getUriForFile throws
            // IllegalArgumentException when the path lies outside that provider's configured
            // roots.
            Uri uri = FileProvider.getUriForFile(getContext(), "epic.backup.restore.provider", new File(visibleList.get(pos).getVideoPath()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setDataAndType(uri, fileType + "/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);

        } else {
            if (visibleList.get(pos).isSelected()) {
                visibleList.get(pos).setSelected(false);
            } else {
                visibleList.get(pos).setSelected(true);
            }
            // A full refresh redraws every item, not only the one at pos.
            audioVideoBackupAdapter.notifyDataSetChanged();
            countSelectedVideoSize();

            if (isSelectedAnyOne()) {
                llBackupVideo.setVisibility(View.VISIBLE);
                llNoSelectVideo.setVisibility(View.GONE);

            } else {
                llBackupVideo.setVisibility(View.GONE);
                llNoSelectVideo.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Sums the raw byte sizes of the selected items in the visible list only, shows and returns it.
     */
    public long countSelectedVideoSize() {
        long videoSize = 0;
        for (int i = 0; i < visibleList.size(); i++) {
            if (visibleList.get(i).isSelected()) {
                videoSize += visibleList.get(i).getVideoSize();
            }

        }
        tvSelectedVideoSize.setText(getFileSize(videoSize));
        return videoSize;
    }

    @Override
    public void onStarted(String tag) {
        // Logs only. No UI work happens at the start of zipping.
        Log.e("ssssssssssssssss", "Started");
    }

    @Override
    public void onZipCompleted(File zipFile, String tag) {
        Log.e("ssssssssssssssss", "Completed");

        // BackupComplete touches the dialog and the adapter, so it is posted to the UI thread
        // instead of running on the callback's thread. A fragment detached meanwhile (the screen
        // left or rotated) has no activity, and its dialog went with the old screen.
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because it touches the adapter, the dialog and a Toast.
                BackupComplete();
            }
        });
    }

    @Override
    public void onError(Throwable e, String tag) {
        Log.e("ssssssssssssssss", String.valueOf(e.getMessage()));
        // As onZipCompleted: the dialog is closed and the failure shown on the UI thread.
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // progressDialog is created in the backup click before zip is called, so it exists
                // whenever this error comes from that backup.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(activity, R.string.msg_cancel_backup_problem, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Nothing is unzipped here, so this callback is left empty.
     */
    @Override
    public void onUnzipCompleted(String tag) {

    }

    /**
     * Clears the selection of visible items only. Items hidden by a filter keep their flag in
     * mainList. The selected-size label and the backup panels are not refreshed here.
     */
    public void BackupComplete() {

        for (int i = 0; i < visibleList.size(); i++) {
            visibleList.get(i).setSelected(false);
        }

        audioVideoBackupAdapter.notifyDataSetChanged();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(getContext(), "Complete Backup", Toast.LENGTH_SHORT).show();

    }


    /**
     * Stops at the first selected item. An empty list returns false.
     */
    public boolean isSelectedAnyOne() {
        boolean anySelected = false;
        for (int i = 0; i < visibleList.size(); i++) {
            if (visibleList.get(i).isSelected()) {
                anySelected = true;
                break;
            }
        }
        return anySelected;
    }


    /**
     * Covers visibleList only, so a select-all under a date filter marks just the items that are
     * shown.
     */
    public void selectAllAndUnselectAll(boolean isSelect) {
        for (int i = 0; i < visibleList.size(); i++) {
            visibleList.get(i).setSelected(isSelect);
        }
        audioVideoBackupAdapter.notifyDataSetChanged();
    }
}
