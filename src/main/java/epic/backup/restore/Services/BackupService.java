/*
 * Runs as a foreground service that watches both storage roots with FileObserver and keeps copies
 * of media and documents in a hidden cache below external storage, so they can be restored after
 * deletion. onStartCommand posts the persistent notification and calls observe, which on a
 * low-priority thread builds one Obsever per root. Each Obsever walks its tree once and attaches a
 * SingleFileObserver to every directory, and those forward events with full paths back to
 * Obsever.onEvent. Open, access and create events on video and audio files copy them into the
 * cache through copyFileToCache, while a document create triggers the full rescan in
 * processDOCCount. Delete events whose cached copy exists are recorded through DBHelper and may
 * raise a notification.
 */
package epic.backup.restore.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import org.apache.commons.io.IOUtils;

import epic.backup.restore.DBHelper.DBHelper;
import epic.backup.restore.Global.GlobalMethod;
import epic.backup.restore.MainActivity;
import epic.backup.restore.R;
import epic.backup.restore.SplashActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Stack;

public class BackupService extends Service {

    /**
     * Absolute paths of the watched roots, set on the observe thread; each stays null until then,
     * or for good when that root is not found.
     */
    String internalPath, externalPath;

    /**
     * Created in onCreate, before any command starts watching, and shared by the document rescan
     * and the delete handling in onEvent.
     */
    DBHelper dbHelper;

    // Held here so the observers live as long as the service, not only while observe's thread runs.
    Obsever observer, observersd;

    @Override
    public void onCreate() {
        super.onCreate();
        dbHelper = new DBHelper(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Becomes the notification text; with no such extra the notification shows no content
        // text.
        String input = intent.getStringExtra("inputExtra");

        Intent notificationIntent = new Intent(this, SplashActivity.class);
        // Tapping the ongoing notification opens SplashActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, 0);

        // From Android O a foreground notification needs its channel to exist first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("recover_all_epic", "Recover All", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }

        Notification notification = new NotificationCompat.Builder(this, "recover_all_epic")
                .setContentTitle("Recover Deleted Documents & Other Files")
                .setContentText(input)
                .setSmallIcon(R.drawable.icon128)
                .setContentIntent(pendingIntent)
                .build();
        // Moves the service to the foreground under id 1, so the notification must be built before
        // this call.
        startForeground(1, notification);

        // Returns at once; the tree walk and watcher setup happen on a background thread.
        observe();

        // If the system kills the process the service is not recreated, so watching stops until
        // something starts it again.
        return START_NOT_STICKY;
    }


    /**
     * Looks among the siblings of the external storage directory for one whose lowercased name
     * starts with "sdcard" and is not that directory. For example, with children sdcard and
     * sdcard2 of /mnt and external storage at /mnt/sdcard, it returns /mnt/sdcard2. When several
     * match, the last in listing order wins; with none, or an unreadable parent, it returns null.
     */
    public File getInternalStoragePath() {
        File storage = Environment.getExternalStorageDirectory().getParentFile();
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File arrayFiles[] = storage.listFiles();
        File ret = null;
        if (arrayFiles != null) {
            for (int i = 0; i < arrayFiles.length; i++) {
                if (arrayFiles[i].getName().toLowerCase().startsWith("sdcard")) {
                    if (!arrayFiles[i].equals(externalStorageDirectory)) {
                        ret = arrayFiles[i];
                    }
                }
            }
        }
        return ret;
    }

    public File getExternalStoragePath() {
        return Environment.getExternalStorageDirectory();
    }


    /**
     * Setup runs off the calling thread because startWatching walks every directory of both trees.
     */
    public void observe() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File internalStoragePath = getInternalStoragePath();
                if (internalStoragePath != null) {
                    internalPath = internalStoragePath.getAbsolutePath();
                    // A missing internal root is skipped, leaving only the external root watched.
                    observer = new Obsever(internalPath);
                    observer.startWatching();
                }

                File getExternalPath = getExternalStoragePath();
                if (getExternalPath != null) {
                    externalPath = getExternalPath.getAbsolutePath();
                    observersd = new Obsever(externalPath);
                    observersd.startWatching();
                }
            }
        });
        // Low priority keeps the initial walk from competing with the app's own work.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }


    /**
     * Rescans for documents and compares the result with the stored count. When the counts differ
     * or a found document has no cached copy yet, every document without one is copied into the
     * .documents cache, in its folder below the storage root, and the new count is saved.
     */
    public void processDOCCount() {

        ArrayList<String> pathList = new ArrayList<>();
        // Seeds the stored count once so getDOCCount has a row to read on the first run.
        if (!dbHelper.checkRecordOrNot()) {
            // initialise the stored document count
            dbHelper.insertDOCCount(0);
        }

        int docCount = dbHelper.getDOCCount();
        // Scans all of external storage; findDOC skips dot-folders, so the hidden cache itself is
        // never counted.
        findDOC(Environment.getExternalStorageDirectory(), pathList);
        boolean uncached = false;
        // The flag turns true if any found document lacks a copy; an empty scan leaves it false.
        for (int j = 0; j < pathList.size(); j++) {
            uncached |= !GlobalMethod.cachedDocument(pathList.get(j)).exists();
        }

        // Example: stored count 5 and 5 documents found, but one has no copy, so the copy step
        // still runs; with 5 stored and 6 found it runs because of the count alone.
        if (docCount != pathList.size() || uncached) {

            // Root of the document cache, below the hidden cache folder on external storage.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + "/.documents");
            if (file.exists()) {
                Log.e("DELETE DOC", "Deleted");
                file.delete();
            }

            // Each source path is split into its folder plus a trailing slash and its name, and
            // the target folder is the parent of the cached path for that document.
            for (int j = 0; j < pathList.size(); j++) {
                File cached = GlobalMethod.cachedDocument(pathList.get(j));
                GlobalMethod.copyDOCToCache(new File(pathList.get(j)).getParent() + "/", new File(pathList.get(j)).getName()
                        , cached.getParent() + "/",
                        cached.getPath());
            }

            // The new count is saved only after the copy loop, so the next comparison is made
            // against the scan that was just cached.
            dbHelper.updateDOCCount(pathList.size());

        }

    }

    /**
     * Depth-first scan that appends the absolute path of every matching file to pathList.
     * Directories whose names start with a dot are not entered, and an unreadable directory
     * returns without adding anything. A failure on one entry is printed and the scan goes on with
     * the next entry.
     */
    void findDOC(File dir, ArrayList<String> pathList) {
        File listFile[] = dir.listFiles();
        if (listFile == null) return;
        for (File f : listFile) {
            try {
                if (f.isDirectory()) {
                    if (!f.getName().startsWith(".")) {
                        findDOC(f, pathList);
                    }
                }
                else {
                    // Matching uses contains on the lowercased name, not the ending, so
                    // "notes.txt.bak" also matches.
                    // ".docx" and similar entries are already covered by ".doc".
                    if (f.getName().toLowerCase().contains(".pdf")
                            || f.getName().toLowerCase().contains((".txt")) || f.getName().toLowerCase().contains((".doc")) ||
                            f.getName().toLowerCase().contains((".docx")) || f.getName().toLowerCase().contains((".xls")) ||
                            f.getName().toLowerCase().contains((".xlsx")) || f.getName().toLowerCase().contains((".ppt")) ||
                            f.getName().toLowerCase().contains((".pptx")) || f.getName().toLowerCase().contains((".odt")) || f.getName().toLowerCase().contains((".ods"))) {
                        pathList.add(f.getAbsolutePath());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Watches a whole directory tree, since one FileObserver covers only a single directory.
     * startWatching is overridden without calling super, so the base observer on mPath is never
     * started; the SingleFileObserver made for mPath covers the root instead.
     */
    class Obsever extends FileObserver {
        /**
         * Null means not watching; startWatching and stopWatching both use this as their guard.
         */
        List<SingleFileObserver> mObservers;
        String mPath;
        int mMask;

        public Obsever(String path) {
            // Without a mask every event type is reported.
            this(path, ALL_EVENTS);
        }

        public Obsever(String path, int mask) {
            super(path, mask);
            mPath = path;
            mMask = mask;
        }

        @Override
        public void startWatching() {
            Log.e("SomeThingObserve","Observe Watching");
            // A second call while already watching does nothing, so no directory gets two
            // observers.
            if (mObservers != null) return;

            mObservers = new ArrayList<SingleFileObserver>();
            // An explicit stack walks the tree without recursion, so deep trees cannot overflow
            // the call stack.
            Stack<String> stack = new Stack<String>();
            stack.push(mPath);

            while (!stack.empty()) {
                String parent = stack.pop();
                // Every directory present at this moment gets an observer, the root included;
                // directories created later are not watched.
                mObservers.add(new SingleFileObserver(parent, mMask));
                File path = new File(parent);
                File[] files = path.listFiles();
                if (files == null) continue;
                for (int i = 0; i < files.length; ++i) {
                    if (files[i].isDirectory() && !files[i].getName().equals(".")
                            && !files[i].getName().equals("..")) {
                        stack.push(files[i].getPath());
                    }
                }
            }
            // Observers start only after the whole tree has been collected.
            for (int i = 0; i < mObservers.size(); i++)
                mObservers.get(i).startWatching();
        }

        @Override
        public void stopWatching() {
            if (mObservers == null)
                return;

            for (int i = 0; i < mObservers.size(); ++i)
                mObservers.get(i).stopWatching();

            mObservers.clear();
            // Reset to null so startWatching can build a fresh set later.
            mObservers = null;
        }

        @Override
        public void onEvent(int event, String path) {

            boolean videoExt = false;
            boolean audioExt = false;
            boolean docExt = false;
            try {

                String fileName = new File(path).getName();
                // A name with no dot makes lastIndexOf return -1 and substring throw, which is
                // caught, so all three flags stay false and the event is ignored. For "clip.MP4"
                // the extension is ".MP4", which the case-insensitive check counts as video.
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (extension.equalsIgnoreCase(".mp4") || extension.toLowerCase().equals(".avi") || extension.toLowerCase().equals(".wmv")) {
                    videoExt = true;
                }

                if (extension.equalsIgnoreCase(".mp3") || extension.toLowerCase().equals(".amr") || extension.toLowerCase().equals(".m4a") || extension.toLowerCase().equals(".ogg")) {
                    audioExt = true;
                }

                if (extension.equalsIgnoreCase(".pdf") || extension.equalsIgnoreCase(".txt") || extension.equalsIgnoreCase(".xls") || extension.equalsIgnoreCase(".xlsx") ||
                        extension.equalsIgnoreCase(".doc") || extension.equalsIgnoreCase(".docx") || extension.equalsIgnoreCase(".pptx") || extension.equalsIgnoreCase(".ppt")) {
                    docExt = true;
                }
            } catch (Exception e) {

            }

            // A video or audio file is cached on open when no copy with the same name exists; the
            // cache is keyed by file name only, so two files sharing a name in different folders
            // share one slot and the first cached one stays.
            if (event == FileObserver.OPEN) {
                File file = new File(path);
                // only files under 300 MB are cached

                if (videoExt) {
                    if (!(new File(Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + File.separator + file.getName()).exists())) {
                        if (file.length() < 300000000L) {
                            Log.e("SomeThingObserve", "Observe Open " + path);
                            // Video copies go straight into the cache root; the fourth argument is
                            // the path copyFileToCache tests for an existing copy.
                            copyFileToCache(file.getParent() + "/", file.getName(), Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + "/", Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + File.separator + file.getName());
                        }
                    }
                }

                if (audioExt) {
                    if (!(new File(Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + "/.audio" + File.separator + file.getName()).exists())) {
                        if (file.length() < 300000000L) {
                            Log.e("SomeThingObserve", "Observe Open " + path);
                            copyFileToCache(file.getParent() + "/", file.getName(), Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + "/.audio/", Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + File.separator + file.getName());
                        }
                    }
                }
            }

            // Access events repeat the open checks, so a file read while already open but not yet
            // cached still gets a copy.
            if (event == FileObserver.ACCESS) {
                File file = new File(path);

                if (videoExt) {
                    if (!(new File(Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + File.separator + file.getName()).exists())) {
                        if (file.length() < 300000000L) {
                            Log.e("SomeThingObserve", "Observe Access " + path);
                            copyFileToCache(file.getParent() + "/", file.getName(), Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + "/", Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + File.separator + file.getName());
                        }
                    }
                }

                if (audioExt) {
                    if (!(new File(Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + "/.audio" + File.separator + file.getName()).exists())) {
                        if (file.length() < 300000000L) {
                            Log.e("SomeThingObserve", "Observe Access " + path);
                            copyFileToCache(file.getParent() + "/", file.getName(), Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + "/.audio/", Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + File.separator + file.getName());
                        }
                    }
                }

            }


            // A deletion is recorded only when a cached copy exists, so a file never opened, read
            // or created while watched leaves no record.
            if (event == FileObserver.DELETE) {

                File file = new File(path);

                if (videoExt) {
                    if (new File(Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + File.separator + file.getName()).exists()) {

                        // The stored date has day precision and uses the default locale.
                        SimpleDateFormat updateDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Date resultDate = new Date();
                        final String dateTimeNow = updateDate.format(resultDate);

                        boolean dbInsert = dbHelper.insertDeletedFile(file.getName(), Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + File.separator + file.getName(), dateTimeNow);

                        // The notification depends on the insert succeeding and on the saved
                        // setting from getSettingPref being true.
                        if (dbInsert) {
                            boolean notification = GlobalMethod.getSettingPref(getApplicationContext());
                            if (notification)
                                showNotificationWhenDelete(getApplicationContext(), "Video Deleted", "Video Recovery caught a deleted video.", new Intent(getApplicationContext(), MainActivity.class));
                        }

                        Log.e("SomeThingObserve", "Observe Delete " + path);
                    }
                }

                if (audioExt) {
                    // Deletions inside the audio cache itself are ignored, so removing a cached
                    // copy does not register as a lost file.
                    if (!path.contains(".recoveryCacheEpic/.audio")) {
                        if (new File(Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + "/.audio" + File.separator + file.getName()).exists()) {

                            SimpleDateFormat updateDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            Date resultDate = new Date();
                            final String dateTimeNow = updateDate.format(resultDate);

                            boolean dbInsert = dbHelper.insertDeletedDocFile(file.getName(), Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic/.audio/" + File.separator + file.getName(), dateTimeNow);

                            if (dbInsert) {
                                boolean notification = GlobalMethod.getSettingPref(getApplicationContext());
                                if (notification)
                                    showNotificationWhenDelete(getApplicationContext(), "Audio Deleted", "Audio Recovery caught a deleted Audio.", new Intent(getApplicationContext(), MainActivity.class));
                            }

                            Log.e("SomeThingObserve", "Observe Delete " + path);
                        }
                    }
                }

                if (docExt) {
                    if (!path.contains(".recoveryCacheEpic/.documents")) {
                        // The copy sits in the document's folder below the storage root, where the
                        // scan keeps it.
                        File cached = new File(path.replace(Environment.getExternalStorageDirectory().getPath(), Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + "/.documents"));
                        // Example: /storage/emulated/0/Docs/a.pdf maps to
                        // /storage/emulated/0/.recoveryCacheEpic/.documents/Docs/a.pdf.
                        if (cached.exists()) {

                            SimpleDateFormat updateDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            Date resultDate = new Date();
                            final String dateTimeNow = updateDate.format(resultDate);

                            boolean dbInsert = dbHelper.insertDeletedDocFile(file.getName(), cached.getPath(), dateTimeNow);

                            if (dbInsert) {
                                boolean notification = GlobalMethod.getSettingPref(getApplicationContext());
                                if (notification)
                                    showNotificationWhenDelete(getApplicationContext(), "Document Deleted", "Document Recovery caught a deleted document.", new Intent(getApplicationContext(), MainActivity.class));
                            }

                            Log.e("SomeThingObserve", "Observe Delete " + path);
                        }
                    }
                }
            }


            // New video and audio files are cached at once, under the same size and existing-copy
            // checks as the open case.
            if (event == FileObserver.CREATE) {
                File file = new File(path);

                if (videoExt) {
                    if (!(new File(Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + File.separator + file.getName()).exists())) {
                        if (file.length() < 300000000L) {
                            Log.e("SomeThingObserve", "Observe Open " + path);
                            copyFileToCache(file.getParent() + "/", file.getName(), Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + "/", Environment.getExternalStorageDirectory() + File.separator + "recoveryCacheEpic" + File.separator + file.getName());
                        }
                    }
                }

                if (audioExt) {
                    if (!(new File(Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + "/.audio" + File.separator + file.getName()).exists())) {
                        if (file.length() < 300000000L) {
                            Log.e("SomeThingObserve", "Observe Open " + path);
                            copyFileToCache(file.getParent() + "/", file.getName(), Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic" + "/.audio/", Environment.getExternalStorageDirectory() + File.separator + "recoveryCacheEpic" + File.separator + file.getName());
                        }
                    }
                }

                if (docExt) {
                    // A new document raises the scanned count above the stored one, so the rescan
                    // copies it into the document cache.
                    processDOCCount();
                }
            }


        }

        /**
         * FileObserver reports names relative to the watched directory; this prefixes them with
         * that directory. Example: mPath /sdcard/Movies and path clip.mp4 reach the outer onEvent
         * as /sdcard/Movies/clip.mp4.
         */
        private class SingleFileObserver extends FileObserver {
            private String mPath;

            public SingleFileObserver(String path, int mask) {
                super(path, mask);
                mPath = path;
            }

            @Override
            public void onEvent(int event, String path) {
                String newPath = mPath + "/" + path;
                Obsever.this.onEvent(event, newPath);
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Makes sure the cache root exists. Returns true when it already existed or was created, also
     * by another watcher thread at the same moment. A plain file at that path also counts as
     * existing.
     */
    public boolean createCacheDir() {
        boolean success = false;
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic");
        if (!folder.exists() && !folder.isDirectory()) {
            if (folder.mkdirs() || folder.isDirectory()) {
                Log.i("CreateDir", "App dir created");
                success = true;
            } else {
                Log.w("CreateDir", "Unable to create app dir!");
            }
        } else {
            Log.i("CreateDir", "App dir already exists");
            success = true;
        }
        return success;
    }


    /**
     * Copies inputPath + inputFile to outputPath + inputFile, so both folder arguments must end
     * with a separator. fullInputPath is used only for the existence check that skips the copy,
     * and nothing is done unless the cache root exists or can be made.
     */
    public void copyFileToCache(String inputPath, String inputFile, String outputPath, String fullInputPath) {
        InputStream in = null;
        OutputStream out = null;
        if (createCacheDir()) {
            File fullInputPathFile = new File(fullInputPath);
            Log.e("Input Full path:", fullInputPath);
            if (!(fullInputPathFile.exists())) {
                try {
                    //create output directory if it doesn't exist
                    File dir = new File(outputPath);
                    if (!dir.exists()) {
                        // Creates missing parents too, such as the .audio folder on its first use.
                        dir.mkdirs();
                    }
                    in = new FileInputStream(inputPath + inputFile);
                    out = new FileOutputStream(outputPath + inputFile);
                    Log.e("Input :", inputPath + inputFile);
                    Log.e("Output :", outputPath + inputFile);
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    in.close();
                    in = null;
                    // write the output file
                    out.flush();
                    out.close();
                    out = null;
                    Log.e("Copy Success", "Copy");
                } catch (FileNotFoundException fnfe1) {
                    Log.e("tag1", fnfe1.getMessage());
                } catch (Exception e) {
                    Log.e("tag2", e.getMessage());
                } finally {
                    // Closes what a failure left open; after a full copy both are already null.
                    IOUtils.closeQuietly(in);
                    IOUtils.closeQuietly(out);
                }
            } else {
                Log.e("File Exists Status", "Exists");
            }
        }
    }


    /**
     * nextInt(81) gives 0 to 80, shifted to 10 to 90; for example 0 becomes "10" and 80 becomes
     * "90".
     */
    public String returnRandomNumber() {
        Random rand = new Random();
        int n = rand.nextInt(81);
        n += 10;
        return String.valueOf(n);
    }

    public void showNotificationWhenDelete(Context context, String contentTitle, String contentText, Intent intent) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The random id lets separate deletions usually show as separate notifications; when two
        // draws match, the later notification replaces the earlier one.
        int id = Integer.parseInt(returnRandomNumber());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every deletion notification; creating a channel whose id already exists does
            // not add a second one.
            NotificationChannel mChannel = new NotificationChannel("1111", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "1111")
                .setSmallIcon(R.drawable.icon128)
                .setContentTitle(contentTitle)
                .setContentText(contentText);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every deletion notification share one
        // PendingIntent, which opens the given activity through the built back stack.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        mNotificationManager.notify(id, mBuilder.build());
    }

}
