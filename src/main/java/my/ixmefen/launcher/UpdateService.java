/*
 * A bound Android service that works out which game files must be downloaded and reports its
 * update state to one client over a Messenger. onCreate starts a background HandlerThread, writes
 * timeouts and a client into the shared DownloadConfig, and wraps an UpdateMessageHandler on that
 * thread in the Messenger that onBind returns. checkForUpdates sets the CHECKING state and sends
 * an asynchronous request to the settings URL, whose callback is a DelegatingAdapter holding this
 * service. queueDownloads fetches one or two JSON file lists, filters them and stores the result
 * in pendingFiles and pendingBytes. State and completion messages reach the client only while
 * clientMessenger is non-null.
 */
package my.ixmefen.launcher;

import app.handler.DelegatingAdapter;
import client.DownloadClient;
import core.ServiceLocator;
import downloader.DownloadConfig;
import download.DownloadManager;
import app.launcher.handlers.CheckResult;
import app.launcher.handlers.UpdateMessageHandler;
import app.launcher.handlers.UpdateState;
import tasks.StartupTask;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import my.ixmefen.launcher.utils.ClientProvider;
import my.ixmefen.launcher.utils.FileEntry;
import my.ixmefen.launcher.utils.FileIntegrityChecker;
import my.ixmefen.launcher.utils.GpuVendor;
import my.ixmefen.launcher.utils.LauncherUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import static strings.StringDecryptor.decrypt;

public class UpdateService extends Service {
    /**
     * Created in onCreate and set as replyTo on every outgoing message; it is null until then, so
     * onBind returns null before onCreate.
     */
    public Messenger messenger;
    /**
     * When null, setDownloadState and finishDownloads build their message but send nothing.
     */
    public Messenger clientMessenger;
    /**
     * Starts at CHECKED, so a first setDownloadState(CHECKED) sends no message.
     */
    public UpdateState downloadState = UpdateState.CHECKED;
    public CheckResult updateMode = CheckResult.NONE;
    public UpdateMessageHandler handler;
    public boolean paused = false;
    public int retryCount;
    public String lastError;
    public volatile boolean downloading = false;

    /**
     * Result of the last successful queueDownloads: the entries to fetch and the sum of their
     * listed sizes in bytes.
     */
    public ArrayList<FileEntry> pendingFiles = new ArrayList<>();
    public long pendingBytes = 0;

    /**
     * Synchronized, so two calls cannot interleave their updates of pendingFiles and pendingBytes.
     * If a list cannot be fetched or is not valid JSON, the exception propagates before the fields
     * are assigned, so they keep their earlier values. extraListUrl must not be null; an empty
     * string means only the main list is used.
     */
    public synchronized void queueDownloads(String listUrl, String extraListUrl) throws JSONException, IOException {
        decrypt(-73095202351220L);
        decrypt(-73155331893364L);
        ArrayList<FileEntry> fileEntries = new ArrayList<>();
        // Holds lower-cased paths already seen, so of "Data/a.bin" and a later "data/A.BIN" only
        // the first is considered.
        HashSet<String> seenNames = new HashSet<>();

        ArrayList<FileEntry> filesList = FileEntry.fromJson(new JSONObject(LauncherUtils.fetchUrl(listUrl)));

        if (!extraListUrl.isEmpty()) {
            decrypt(-73245526206580L);
            decrypt(-73305655748724L);
            filesList.addAll(FileEntry.fromJson(new JSONObject(LauncherUtils.fetchUrl(extraListUrl))));

            // Runs only when an extra list exists. Unless a boolean preference is set, it passes
            // the external files directory and a size map of the combined list to
            // FileIntegrityChecker before anything is queued.
            if (!getSharedPreferences(decrypt(-83287159744628L), Context.MODE_PRIVATE).getBoolean(decrypt(-83347289286772L), false)) {
                FileIntegrityChecker.deleteUnlistedFiles(getExternalFilesDir(null), FileIntegrityChecker.buildSizeMap(filesList));
            }
        } else {
            decrypt(-73468864505972L);
            decrypt(-73528994048116L);
        }

        long totalBytes = 0;

        for (FileEntry entry : filesList) {
            if (!seenNames.add(entry.path.toLowerCase())) continue;

            File baseDir = getExternalFilesDir(null);
            File target = new File(baseDir, entry.path);
            // Entries whose canonical path leaves the external files directory, for example
            // through "../", are dropped.
            if (!isInsideBase(baseDir, target)) continue;
            boolean needsDownload;

            // With this preference set, only missing files are queued. Otherwise a file is also
            // queued when its length differs from the listed size, for example a 900-byte file
            // listed at 1000 bytes.
            if (getSharedPreferences(decrypt(-73730857511028L), Context.MODE_PRIVATE).getBoolean(decrypt(-73790987053172L), false)) {
                needsDownload = !target.exists();
            } else {
                needsDownload = !target.exists() || target.length() != entry.size;
            }

            if (!needsDownload) continue;

            String lowerPath = entry.path.toLowerCase();
            // Entries under either of two fixed path prefixes are never queued, even when missing.
            if (lowerPath.startsWith(decrypt(-73846821628020L)) || lowerPath.startsWith(decrypt(-73937015941236L))) continue;

            // GPU-specific files are only queued when they match the detected vendor
            boolean gpuSkip = !(entry.kind.equals(decrypt(-74027210254452L))
                    || (!entry.kind.equals(decrypt(-74044390123636L))
                    || LauncherUtils.gpuVendor == GpuVendor.PRIMARY)
                    && (!entry.kind.equals(decrypt(-74061569992820L))
                    || LauncherUtils.gpuVendor == GpuVendor.SECONDARY)
                    && (!entry.kind.equals(decrypt(-74078749862004L))
                    || LauncherUtils.gpuVendor == GpuVendor.TERTIARY));
            // Because && binds tighter than ||, an entry passes if its kind equals the first
            // value, or if each of the three vendor clauses holds. A kind matching none of the
            // four values therefore passes, and a vendor-specific kind passes only on that vendor.
            if (gpuSkip) continue;

            System.out.println(decrypt(-74095929731188L) + entry.path + decrypt(-74203303913588L) + entry.size + decrypt(-74220483782772L));
            System.out.println(decrypt(-74250548553844L) + target.getAbsolutePath() + decrypt(-74280613324916L)
                    + (target.exists() ? target.length() + decrypt(-74297793194100L) : decrypt(-74327857965172L)));
            fileEntries.add(entry);
            // Sizes are summed in a long, so totals above 2 GB do not wrap.
            totalBytes += entry.size;
        }

        // Both fields are replaced only after the whole list has been processed.
        pendingFiles = fileEntries;
        pendingBytes = totalBytes;
    }

    /**
     * Canonical paths resolve ".." segments and symlinks before the comparison. The trailing
     * separator keeps a sibling from matching: for base /x/files the prefix is "/x/files/", so
     * /x/files2/a is rejected. A null base falls back to the current directory, and any
     * IOException counts as outside.
     */
    private static boolean isInsideBase(File base, File target) {
        try {
            String rootPath = (base != null ? base : new File("")).getCanonicalPath();
            String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
            return target.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns at once. The response is handled on OkHttp's callback thread by a DelegatingAdapter
     * built with 3 and this service. An exception while building or enqueuing the request is
     * swallowed, which leaves the state at CHECKING.
     */
    public void checkForUpdates() {
        decrypt(-72498201897076L);
        decrypt(-72558331439220L);
        setDownloadState(UpdateState.CHECKING);

        try {
            OkHttpClient client = ClientProvider.get();
            Request.Builder builder = new Request.Builder();
            builder.url(LauncherUtils.settingsUrl);
            Request request = builder.build();

            client.newCall(request).enqueue(new DelegatingAdapter(3, this));
        } catch (Exception e) {
        }
    }

    /**
     * Sends message code 4 with the state name only when the state actually changes, so repeating
     * the current state sends nothing. The new state is kept even when no client is set or a
     * RemoteException, such as from a dead client process, is ignored.
     */
    public void setDownloadState(UpdateState state) {
        if (!state.name().isEmpty() && downloadState != state) {
            downloadState = state;
            Message message = Message.obtain(handler, 4);
            message.getData().putString(decrypt(-74362217703540L), downloadState.name());
            message.replyTo = messenger;

            Messenger client = clientMessenger;
            if (client != null) {
                try {
                    client.send(message);
                } catch (RemoteException ignored) {
                }
            }
        }
    }

    /**
     * Sets the state to CHECKED and sends message code 2 with a true flag to the client, if one is
     * set.
     */
    public void finishDownloads() {
        setDownloadState(UpdateState.CHECKED);

        Message message = Message.obtain(handler, 2);
        message.getData().putBoolean(decrypt(-73065137580148L), true);
        message.replyTo = messenger;

        Messenger client = clientMessenger;
        if (client != null) {
            try {
                client.send(message);
            } catch (RemoteException ignored) {
            }
        }

        setDownloadState(UpdateState.CHECKED);
    }

    @Override
    public void onCreate() {
        // Runs at background priority; UpdateMessageHandler uses its looper, so client messages
        // are handled off the main thread.
        HandlerThread handlerThread = new HandlerThread(decrypt(-72403712616564L), Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();

        Context context = getApplicationContext();
        DownloadClient downloadClient = new DownloadClient();
        DownloadConfig config = DownloadConfig.instance;

        // 30000 ms gives 30-second read and connect timeouts. They are written into the shared
        // singleton before DownloadManager.initialize is called.
        int timeout = 30000;
        config.readTimeout = timeout;
        config.connectTimeout = timeout;
        config.userAgent = "PRDownloader";
        config.client = downloadClient;
        config.adapter = new DelegatingAdapter(context);

        ServiceLocator.getInstance().executors.executor.execute(new StartupTask(0));
        DownloadManager.initialize();

        handler = new UpdateMessageHandler(this, handlerThread.getLooper());
        messenger = new Messenger(handler);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger != null ? messenger.getBinder() : null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called for later binds.
        return false;
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public void onDestroy() {
        // The handler thread started in onCreate ends with the service.
        if (handler != null) handler.getLooper().quitSafely();
    }
}
