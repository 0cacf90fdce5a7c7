/*
 * Handles Android messages in six roles chosen by the constructor: splash screen, update screen,
 * update service, download session, session scope and dialog button dispatch. The two screens send
 * requests through a bound Messenger: what 4 for state, 5 for mode, 1 to start downloading, 2 to
 * finish. The service answers with Bundles that this same class reads on the client side. For a
 * download request the service copies its pending file list and downloads the entries one at a
 * time. It busy-waits on the service's paused flag while progress events, handled in the
 * download-session role, go back to the update screen as UpdateInfo changes.
 */
package app.launcher.handlers;

import session.SessionUpdate;

import alert.AlertParams;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.Toast;

import dialog.DialogBuilder;

import downloader.DownloadConfig;
import downloader.DownloadTask;
import downloader.RequestQueue;

import executor.TaskCore;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.jvm.internal.Ref;

import my.ixmefen.launcher.MainActivity;
import my.ixmefen.launcher.SplashActivity;
import my.ixmefen.launcher.UpdateActivity;
import my.ixmefen.launcher.UpdateService;
import my.ixmefen.launcher.utils.ConfigFlagLoader;
import my.ixmefen.launcher.utils.FileEntry;
import my.ixmefen.launcher.utils.LauncherUtils;

import progress.DownloadProgress;

import request.DownloadRequest;

import text.Strings;

import updates.SessionUpdater;

public final class UpdateMessageHandler extends Handler {
    /**
     * Set once per constructor, 0 to 5. handleMessage switches on it and casts target to the
     * matching type, so kind and target must always agree.
     */
    public final int kind;
    /**
     * Holds a SplashActivity, UpdateActivity, UpdateService, DownloadSession or SessionScope for
     * kinds 0 to 4. Kind 5 leaves it null, but its dialog branch casts it to a WeakReference, so
     * one must be stored here before such messages arrive.
     */
    public Object target;

    /**
     * Binds to the calling thread's Looper, so it has to be built on a thread that has one.
     */
    public UpdateMessageHandler(SplashActivity splashActivity) {
        super();
        this.kind = 0;
        this.target = splashActivity;
    }

    /**
     * Runs on the main looper, because every branch of kind 1 touches the activity's views.
     */
    public UpdateMessageHandler(UpdateActivity updateActivity) {
        super(Looper.getMainLooper());
        this.kind = 1;
        this.target = updateActivity;
    }

    /**
     * Runs on the looper supplied by the service; the download loop below keeps this looper busy
     * until every file in the pass has finished.
     */
    public UpdateMessageHandler(UpdateService updateService, Looper looper) {
        super(looper);
        this.kind = 2;
        this.target = updateService;
    }

    /**
     * Uses the main looper, so progress events are processed there and reach the client in posting
     * order.
     */
    public UpdateMessageHandler(DownloadSession downloadSession) {
        super(Looper.getMainLooper());
        this.kind = 3;
        this.target = downloadSession;
    }

    public UpdateMessageHandler(scope.SessionScope sessionScope) {
        super(Looper.getMainLooper());
        this.kind = 4;
        this.target = sessionScope;
    }

    /**
     * Uses the calling thread's Looper; target stays null until assigned from outside.
     */
    public UpdateMessageHandler() {
        super();
        this.kind = 5;
    }

    /**
     * Compares canonical paths so that ".." segments and symbolic links are resolved before the
     * check. A separator is appended to the base so that base /a/app does not accept /a/app2/x.
     * The base itself counts as inside. Any IOException during canonicalisation rejects the file.
     */
    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Switches on kind first and then on msg.what. Every branch returns after handling; only kinds
     * 3 and 4 hand unrecognised what codes to the default Handler behaviour.
     */
    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        CheckResult checkResult;
        UpdateState state;
        switch (this.kind) {
            case 0:
                // State reply. A missing or unknown state name falls back to UpdateState.CHECKED.
                if (msg.what == 4) {
                    // The key and the default value both come from StringDecryptor; getString
                    // returns that default when the key is absent.
                    String stateName = msg.getData().getString(strings.StringDecryptor.decrypt(-33852086167668L), strings.StringDecryptor.decrypt(-33882150938740L));
                    try {
                        state = UpdateState.valueOf(stateName);
                    } catch (Exception ex) {
                        state = UpdateState.CHECKED;
                    }
                    // CHECKED asks the service for its mode (what 5); CHECKING asks for the state
                    // again (what 4); other states are ignored.
                    if (state == UpdateState.CHECKED) {
                        SplashActivity splashActivity = (SplashActivity) this.target;
                        // The service stores replyTo as its client messenger and answers through
                        // it, so replyTo decides which messenger gets the reply; the request
                        // itself goes out through boundMessenger.
                        Message message = Message.obtain(null, 5);
                        message.replyTo = splashActivity.serviceMessenger;
                        try {
                            splashActivity.boundMessenger.send(message);
                            return;
                        } catch (RemoteException ignored) {
                            return;
                        }
                    } else if (state == UpdateState.CHECKING) {
                        SplashActivity splashActivity = (SplashActivity) this.target;
                        Message message = Message.obtain(null, 4);
                        message.replyTo = splashActivity.serviceMessenger;
                        try {
                            splashActivity.boundMessenger.send(message);
                            return;
                        } catch (RemoteException ignored) {
                            return;
                        }
                    } else {
                        return;
                    }
                } else if (msg.what != 5) {
                    return;
                } else {
                    // Mode reply. A missing or unknown mode name falls back to CheckResult.NONE.
                    String modeName = msg.getData().getString(strings.StringDecryptor.decrypt(-33925100611700L), strings.StringDecryptor.decrypt(-33955165382772L));
                    try {
                        checkResult = CheckResult.valueOf(modeName);
                    } catch (Exception ex) {
                        checkResult = CheckResult.NONE;
                    }
                    strings.StringDecryptor.decrypt(-33998115055732L);
                    strings.StringDecryptor.decrypt(-34062539565172L);
                    File file = LauncherUtils.baseDir;
                    SplashActivity splashActivity = (SplashActivity) this.target;
                    // ConfigFlagLoader runs on a one-off single-thread executor, but get() blocks
                    // this handler's thread until it finishes, so the check is effectively
                    // synchronous. The executor is shut down in finally whether or not the load
                    // succeeded.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Future asyncResult = executor.submit(new ConfigFlagLoader());
                    boolean bgLoadResult = false;
                    try {
                        bgLoadResult = (Boolean) asyncResult.get();
                    } catch (InterruptedException | ExecutionException e) {
                        System.out.println(strings.StringDecryptor.decrypt(-87148335343732L) + e.getMessage());
                        Thread.currentThread().interrupt();
                    } finally {
                        executor.shutdown();
                    }
                    System.out.println(strings.StringDecryptor.decrypt(-87268594428020L) + bgLoadResult);
                    // A false flag takes priority over every mode. A dialog that cannot be
                    // cancelled is shown, and its only button, through DialogClickHandler kind 0,
                    // finishes this splash activity.
                    if (!bgLoadResult) {
                        strings.StringDecryptor.decrypt(-34122669107316L);
                        strings.StringDecryptor.decrypt(-34187093616756L);
                        try {
                            DialogBuilder dialogBuilder = new DialogBuilder(splashActivity);
                            AlertParams P = dialogBuilder.params;
                            P.title = strings.StringDecryptor.decrypt(-34242928191604L);
                            P.message = strings.StringDecryptor.decrypt(-34277287929972L);
                            DialogClickHandler dialogClickHandler = new DialogClickHandler(0, this);
                            dialogBuilder.setButton(strings.StringDecryptor.decrypt(-34530691000436L), dialogClickHandler);
                            P.cancelable = false;
                            dialogBuilder.show();
                        } catch (Exception ignored) {
                        }
                        return;
                    } else if (checkResult == CheckResult.VERSION_MATCH) {
                        SplashActivity.startLoading(splashActivity);
                        return;
                    } else if (checkResult == CheckResult.FILES_PENDING) {
                        // started prevents a repeated mode reply from launching the next screen a
                        // second time.
                        if (!splashActivity.started) {
                            splashActivity.started = true;
                            Intent intent = new Intent(splashActivity, UpdateActivity.class);
                            intent.putExtra(strings.StringDecryptor.decrypt(-38589435095156L), UpdateMode.RUNNING.name());
                            splashActivity.startActivity(intent);
                            splashActivity.finish();
                            return;
                        }
                        return;
                    } else if (LauncherUtils.isNetworkAvailable(splashActivity)) {
                        // A finishing activity or an already launched screen ends the handling
                        // here, so only one mode reply moves the app on.
                        if (splashActivity.isFinishing() || splashActivity.started) {
                            return;
                        }
                        splashActivity.started = true;
                        try {
                            Intent intent = new Intent(splashActivity, MainActivity.class);
                            intent.putExtra(strings.StringDecryptor.decrypt(-37391139219572L), strings.StringDecryptor.decrypt(-37446973794420L));
                            splashActivity.startActivity(intent);
                            splashActivity.finish();
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    } else {
                        Toast.makeText(splashActivity, strings.StringDecryptor.decrypt(-34552165836916L), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            case 1:
                // UI updates must run on the main thread
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    // Wraps the message and posts it to this handler's main-looper queue instead
                    // of touching views from the current thread.
                    post(new MessageTask(this, 0, msg));
                    return;
                }
                // replyMessenger goes out as replyTo on requests to the service, so the service's
                // answers come back to this activity.
                UpdateActivity updateActivity = (UpdateActivity) this.target;
                Messenger messenger = updateActivity.replyMessenger;
                UpdateInfo updateInfo = updateActivity.updateInfo;
                // what 9 shows a dialog that cannot be cancelled; its button, through
                // DialogClickHandler kind 1, returns to the splash screen.
                if (msg.what == 9) {
                    strings.StringDecryptor.decrypt(-65742218340468L);
                    strings.StringDecryptor.decrypt(-65806642849908L);
                    try {
                        DialogBuilder dialogBuilder = new DialogBuilder(updateActivity);
                        AlertParams P = dialogBuilder.params;
                        P.title = strings.StringDecryptor.decrypt(-66029981149300L);
                        P.message = strings.StringDecryptor.decrypt(-66064340887668L);
                        DialogClickHandler dialogClickHandler = new DialogClickHandler(1, this);
                        dialogBuilder.setButton(strings.StringDecryptor.decrypt(-66197484873844L), dialogClickHandler);
                        P.cancelable = false;
                        dialogBuilder.show();
                    } catch (Exception ignored) {
                    }
                    return;
                } else if (msg.what != 4) {
                    // A what 1 reply with its flag set is what the service sends when it has no
                    // pending files; the activity answers by asking the service to finish with
                    // what 2.
                    if (msg.what == 1) {
                        strings.StringDecryptor.decrypt(-63839547828340L);
                        strings.StringDecryptor.decrypt(-63903972337780L);
                        if (msg.getData().getBoolean(strings.StringDecryptor.decrypt(-64015641487476L), false)) {
                            Message getVersionMsg = Message.obtain(null, 2);
                            getVersionMsg.replyTo = messenger;
                            try {
                                updateActivity.serviceMessenger.send(getVersionMsg);
                                return;
                            } catch (RemoteException e) {
                                return;
                            }
                        }
                        strings.StringDecryptor.decrypt(-64045706258548L);
                        strings.StringDecryptor.decrypt(-64110130767988L);
                        return;
                    } else if (msg.what != 2) {
                        return;
                    } else {
                        strings.StringDecryptor.decrypt(-64187440179316L);
                        strings.StringDecryptor.decrypt(-64251864688756L);
                        updateActivity.updateProgress(true, 100L, 100L);
                        updateInfo.statusText = strings.StringDecryptor.decrypt(-64393598609524L);
                        updateActivity.pushUpdateInfo();
                        if (msg.getData().getBoolean(strings.StringDecryptor.decrypt(-64445138217076L), false)) {
                            updateActivity.startActivity(new Intent(updateActivity, SplashActivity.class));
                            updateActivity.finish();
                            return;
                        }
                        strings.StringDecryptor.decrypt(-64475202988148L);
                        strings.StringDecryptor.decrypt(-64539627497588L);
                        return;
                    }
                } else {
                    strings.StringDecryptor.decrypt(-64616936908916L);
                    strings.StringDecryptor.decrypt(-64681361418356L);
                    // State reply from the service, which fills this key with its downloadState
                    // name.
                    String stateData = msg.getData().getString(strings.StringDecryptor.decrypt(-64801620502644L), strings.StringDecryptor.decrypt(-64831685273716L));
                    // Only names of at least two characters reach valueOf; shorter values leave
                    // the screen unchanged.
                    if (stateData.length() >= 2) {
                        // Branches on the enum's declaration order, so reordering the UpdateState
                        // constants changes which branch runs.
                        switch (UpdateState.valueOf(stateData).ordinal()) {
                            case 0:
                                // For the first state, the service is asked once to start
                                // downloading with what 1. serviceBound is recorded even when send
                                // fails, so later state replies do not send the request again.
                                if (!updateActivity.serviceBound) {
                                    Message connectMsg = Message.obtain(null, 1);
                                    connectMsg.replyTo = messenger;
                                    try {
                                        updateActivity.serviceMessenger.send(connectMsg);
                                    } catch (RemoteException e) {
                                    }
                                    updateActivity.serviceBound = true;
                                    return;
                                }
                                return;
                            case 1:
                            case 2:
                                // With the flag set the reply carries byte counts. The percentage
                                // divides by total + 1 so that a zero total gives 0 rather than a
                                // division by zero; for example, 50 of 99 gives 5000 / 100 = 50.
                                if (msg.getData().getBoolean(strings.StringDecryptor.decrypt(-64835980241012L), false)) {
                                    long total = msg.getData().getLong(strings.StringDecryptor.decrypt(-64891814815860L), 0L);
                                    int percent = (int) (msg.getData().getLong(strings.StringDecryptor.decrypt(-64917584619636L), 0L) * 100L / (total + 1L));
                                    String status = strings.StringDecryptor.decrypt(-64951944358004L);
                                    String detail = strings.StringDecryptor.decrypt(-65024958802036L);
                                    String sizeText = strings.StringDecryptor.decrypt(-65029253769332L);
                                    updateInfo.progress = percent;
                                    updateInfo.statusText = status;
                                    updateInfo.detail = detail;
                                    updateInfo.sizeText = sizeText;
                                    updateInfo.indeterminate = false;
                                    updateActivity.pushUpdateInfo();
                                    return;
                                }
                                // Without byte counts the progress is reset through
                                // updateProgress(false, 0, 0) and only the status text changes.
                                updateActivity.updateProgress(false, 0L, 0L);
                                updateInfo.statusText = strings.StringDecryptor.decrypt(-65033548736628L);
                                updateActivity.pushUpdateInfo();
                                return;
                            case 3:
                                // This is the DOWNLOADING branch, which matches the progress
                                // events that the download-session role sends with this flag set
                                // to true.
                                if (msg.getData().getBoolean(strings.StringDecryptor.decrypt(-65106563180660L), false)) {
                                    long totalBytes = msg.getData().getLong(strings.StringDecryptor.decrypt(-65162397755508L), 0L);
                                    long doneBytes = msg.getData().getLong(strings.StringDecryptor.decrypt(-65188167559284L), 0L);
                                    // The file name sent with each progress event has one
                                    // substring replaced before it is shown.
                                    String detail = msg.getData()
                                            .getString(strings.StringDecryptor.decrypt(-65222527297652L), strings.StringDecryptor.decrypt(-65261182003316L))
                                            .replace(strings.StringDecryptor.decrypt(-65265476970612L), strings.StringDecryptor.decrypt(-65377146120308L));
                                    // Uses the same +1 guard: 250 done of 999 total gives 25000 /
                                    // 1000 = 25 percent.
                                    int percent = (int) (100L * doneBytes / (1L + totalBytes));
                                    // Shows the done count, a separator string and then the total,
                                    // each formatted by formatSiCount.
                                    String sizeText = LauncherUtils.formatSiCount(doneBytes)
                                            + strings.StringDecryptor.decrypt(-65381441087604L)
                                            + LauncherUtils.formatSiCount(totalBytes);
                                    String status = strings.StringDecryptor.decrypt(-65398620956788L);
                                    updateInfo.progress = percent;
                                    updateInfo.statusText = status;
                                    updateInfo.detail = detail;
                                    updateInfo.sizeText = sizeText;
                                    updateInfo.indeterminate = false;
                                    updateActivity.pushUpdateInfo();
                                    return;
                                }
                                // Without byte counts the bar is reset the same way as in the
                                // previous branch, with a different status text.
                                updateActivity.updateProgress(false, 0L, 0L);
                                updateInfo.statusText = strings.StringDecryptor.decrypt(-65570419648628L);
                                updateActivity.pushUpdateInfo();
                                return;
                            default:
                                return;
                        }
                    }
                    return;
                }
            case 2:
                UpdateService updateService = (UpdateService) this.target;
                // Every request overwrites the client messenger with its replyTo, so replies go to
                // whichever client sent last; a request without replyTo sets it to null, and the
                // replies below are then skipped.
                updateService.clientMessenger = msg.replyTo;
                if (msg.what == 0) {
                    updateService.checkForUpdates();
                    return;
                } else if (msg.what == 1) {
                    // A what 1 that arrives while downloading is true is ignored.
                    if (!updateService.downloading) {
                        UpdateService service = (UpdateService) this.target;
                        strings.StringDecryptor.decrypt(-74980692994164L);
                        strings.StringDecryptor.decrypt(-75040822536308L);
                        if (!service.pendingFiles.isEmpty()) {
                            service.setDownloadState(UpdateState.DOWNLOADING);
                            strings.StringDecryptor.decrypt(-74551196264564L);
                            strings.StringDecryptor.decrypt(-74611325806708L);
                            service.downloading = true;
                            service.retryCount = 0;
                            // The pending list is copied and then cleared, so files added during
                            // this pass wait for the next one.
                            ArrayList list = new ArrayList<>(service.pendingFiles);
                            service.pendingFiles.clear();
                            // index and downloadedBytes are mutable cells shared with the
                            // listeners, which read and advance them while this loop waits.
                            Ref.IntRef index = new Ref.IntRef();
                            Ref.LongRef downloadedBytes = new Ref.LongRef();
                            downloadedBytes.element = 0L;
                            String taskText = strings.StringDecryptor.decrypt(-74697225152628L);
                            new Thread(new MessageTask(service, 1, taskText)).start();
                            index.element = 0;
                            while (index.element < list.size()) {
                                // paused is raised before each file so that the wait loop below
                                // holds until this file's download ends.
                                service.paused = true;
                                FileEntry entry = (FileEntry) list.get(index.element);
                                strings.StringDecryptor.decrypt(-74701520119924L);
                                strings.StringDecryptor.decrypt(-74761649662068L);
                                String entryPath = entry.path;
                                strings.StringDecryptor.decrypt(-74826074171508L);
                                strings.StringDecryptor.decrypt(-74886203713652L);
                                File filesDir = service.getExternalFilesDir(null);
                                // getExternalFilesDir returns null when external storage is
                                // unavailable; the check then compares against an empty path,
                                // which canonicalises to the working directory.
                                File rootDir = filesDir != null ? filesDir : new File("");
                                File entryFile = new File(filesDir, entry.path);
                                File entryDir = entryFile.getParentFile();
                                // Entries whose path, or whose file name inside the path's parent,
                                // would resolve outside the files directory (for example a path of
                                // ../../x) are skipped without downloading.
                                if (!isInside(rootDir, entryFile)
                                        || (entryDir != null && entry.fileName != null
                                        && !isInside(rootDir, new File(entryDir, entry.fileName)))) {
                                    index.element++;
                                    continue;
                                }
                                // Parent directories are created and any old copy is deleted, so
                                // each download starts with no file at the target.
                                File parentFile = new File(service.getExternalFilesDir(null), entry.path).getParentFile();
                                if (!parentFile.exists()) {
                                    parentFile.mkdirs();
                                }
                                File targetFile = new File(service.getExternalFilesDir(null), entry.path);
                                if (targetFile.exists()) {
                                    targetFile.delete();
                                }
                                Ref.LongRef startTime = new Ref.LongRef();
                                // Each file gets its own start time, which is handed to its
                                // DownloadSession.
                                startTime.element = System.currentTimeMillis();
                                service.paused = true;
                                String downloadUrl = entry.url;
                                // Encode the URL unless it already contains percent escapes
                                if (downloadUrl != null && downloadUrl.indexOf('%') < 0) {
                                    try {
                                        URL parsedUrl = new URL(downloadUrl);
                                        // The five-argument URI constructor quotes characters that
                                        // are illegal in a URI, such as spaces, and toASCIIString
                                        // also percent-encodes non-ASCII characters; any fragment
                                        // is dropped.
                                        downloadUrl = new URI(parsedUrl.getProtocol(), parsedUrl.getAuthority(), parsedUrl.getPath(),
                                                parsedUrl.getQuery(), null).toASCIIString();
                                    } catch (Exception e1) {
                                        // If parsing fails, a single string replacement is applied
                                        // instead of full encoding.
                                        downloadUrl = downloadUrl.replace(strings.StringDecryptor.decrypt(-74954923190388L), strings.StringDecryptor.decrypt(-74963513124980L));
                                    }
                                }
                                String dirPath = parentFile.toString();
                                String fileName = entry.fileName;
                                DownloadRequest downloadRequest = new DownloadRequest();
                                downloadRequest.url = downloadUrl;
                                downloadRequest.dirPath = dirPath;
                                downloadRequest.fileName = fileName;
                                DownloadConfig config = DownloadConfig.instance;
                                // Timeouts in the shared DownloadConfig default to 20000 ms while
                                // still zero. The check is repeated inside the class lock so that
                                // concurrent callers do not both write the value.
                                if (config.readTimeout == 0) {
                                    synchronized (DownloadConfig.class) {
                                        if (config.readTimeout == 0) {
                                            config.readTimeout = 20000;
                                        }
                                    }
                                }
                                downloadRequest.readTimeout = config.readTimeout;
                                if (config.connectTimeout == 0) {
                                    synchronized (DownloadConfig.class) {
                                        if (config.connectTimeout == 0) {
                                            config.connectTimeout = 20000;
                                        }
                                    }
                                }
                                downloadRequest.connectTimeout = config.connectTimeout;
                                downloadRequest.headers = null;
                                // Both listeners receive the same entry list, index and byte
                                // cells, so progress reflects bytes and position across the whole
                                // pass.
                                downloadRequest.progressListener = new DownloadSession(service, startTime, downloadedBytes, entry, list, index);
                                downloadRequest.downloadListener = new DownloadResultListener(service, downloadedBytes, entry, list, index);
                                // The request id is derived from the MD5 of url, directory and file name
                                StringBuilder builder = Strings.builderOf(downloadRequest.url);
                                String separator = File.separator;
                                String idSource = builder.append(separator).append(dirPath).append(separator).append(fileName)
                                        .toString();
                                byte[] digest;
                                try {
                                    digest = MessageDigest.getInstance("MD5").digest(idSource.getBytes("UTF-8"));
                                } catch (NoSuchAlgorithmException e1) {
                                    throw new RuntimeException("NoSuchAlgorithmException", e1);
                                } catch (UnsupportedEncodingException e1) {
                                    throw new RuntimeException("UnsupportedEncodingException", e1);
                                }
                                // Each byte becomes two lowercase hex digits, with a leading zero
                                // below 16 (0x0a gives 0a), so the 16-byte MD5 always yields 32
                                // characters.
                                StringBuilder hex = new StringBuilder(digest.length * 2);
                                for (byte value : digest) {
                                    int unsigned = value & 0xff;
                                    if (unsigned < 16) {
                                        hex.append("0");
                                    }
                                    hex.append(Integer.toHexString(unsigned));
                                }
                                // The id is the String hashCode of that hex text, so the same URL,
                                // directory and file name always give the same id.
                                downloadRequest.downloadId = hex.toString().hashCode();
                                RequestQueue queue = RequestQueue.getInstance();
                                // The request is registered in the queue's map under its id,
                                // marked with status 1 and given the next sequence number before
                                // it is submitted.
                                queue.currentRequests.put(downloadRequest.downloadId, downloadRequest);
                                downloadRequest.status = 1;
                                downloadRequest.sequenceNumber = queue.sequenceGenerator.incrementAndGet();
                                TaskCore.getInstance().executorSupplier.downloadExecutor.submit(new DownloadTask(downloadRequest));
                                // Wait until the download listeners clear the busy flag
                                do {
                                    try {
                                        Thread.sleep(30L);
                                    } catch (InterruptedException e1) {
                                    }
                                } while (service.paused);
                                // The index advances only after the wait ends, so the listeners
                                // see the current file's position throughout its download.
                                index.element++;
                            }
                            // After the last entry both flags are cleared, a closing message is
                            // started on its own thread, and finishDownloads runs.
                            service.paused = false;
                            service.downloading = false;
                            String endText = strings.StringDecryptor.decrypt(-74950628223092L);
                            new Thread(new MessageTask(service, 1, endText)).start();
                            service.finishDownloads();
                        } else {
                            strings.StringDecryptor.decrypt(-74392282474612L);
                            strings.StringDecryptor.decrypt(-74452412016756L);
                            // With nothing pending, the client gets a what 1 reply with its flag
                            // set to true, which the update screen answers with what 2.
                            Message doneMsg = Message.obtain(service.handler, 1);
                            doneMsg.getData().putBoolean(strings.StringDecryptor.decrypt(-74521131493492L), true);
                            doneMsg.replyTo = service.messenger;
                            Messenger client = service.clientMessenger;
                            if (client != null) {
                                try {
                                    client.send(doneMsg);
                                } catch (RemoteException e1) {
                                }
                            }
                        }
                    }
                    return;
                } else if (msg.what == 2) {
                    updateService.finishDownloads();
                    return;
                } else if (msg.what == 4) {
                    // The state reply carries downloadState's name, which both screens read back
                    // with UpdateState.valueOf.
                    Message message = Message.obtain(updateService.handler, 4);
                    message.getData().putString(strings.StringDecryptor.decrypt(-72201849153652L), ((UpdateService) this.target).downloadState.name());
                    UpdateService stateService = (UpdateService) this.target;
                    message.replyTo = stateService.messenger;
                    Messenger client = stateService.clientMessenger;
                    if (client != null) {
                        try {
                            client.send(message);
                            return;
                        } catch (RemoteException ignored) {
                            return;
                        }
                    }
                    return;
                } else if (msg.what == 5) {
                    // The mode reply carries updateMode's name, which the splash screen parses
                    // with CheckResult.valueOf.
                    Message message = Message.obtain(updateService.handler, 5);
                    message.getData().putString(strings.StringDecryptor.decrypt(-72231913924724L), ((UpdateService) this.target).updateMode.name());
                    UpdateService modeService = (UpdateService) this.target;
                    message.replyTo = modeService.messenger;
                    Messenger client = modeService.clientMessenger;
                    if (client != null) {
                        try {
                            client.send(message);
                            return;
                        } catch (RemoteException ignored) {
                            return;
                        }
                    }
                    return;
                } else if (msg.what == 7) {
                    // what 0, 7 and 8 all lead to checkForUpdates.
                    strings.StringDecryptor.decrypt(-72261978695796L);
                    strings.StringDecryptor.decrypt(-72322108237940L);
                    updateService.checkForUpdates();
                    return;
                } else if (msg.what == 8) {
                    updateService.checkForUpdates();
                    return;
                } else {
                    return;
                }
            case 3:
                // Only what 1 is a progress event; any other code goes to the default Handler
                // behaviour.
                if (msg.what != 1) {
                    super.handleMessage(msg);
                } else if (((DownloadSession) this.target) != null) {
                    DownloadProgress event = (DownloadProgress) msg.obj;
                    UpdateService service = ((DownloadSession) this.target).service;
                    // Every progress event sets paused to true, so the download loop keeps waiting
                    // while the file is still transferring.
                    service.paused = true;
                    // Report progress at most every 100 ms
                    if (System.currentTimeMillis() - ((DownloadSession) this.target).lastUpdate.element > 100L) {
                        ((DownloadSession) this.target).lastUpdate.element = System.currentTimeMillis();
                        Message progressMsg = Message.obtain(service.handler, 4);
                        progressMsg.getData().putString(strings.StringDecryptor.decrypt(-75371535018100L), UpdateState.DOWNLOADING.name());
                        progressMsg.getData().putBoolean(strings.StringDecryptor.decrypt(-75401599789172L), true);
                        // The reported done count adds the bytes already finished in earlier files
                        // to this file's current bytes; the total comes from service.pendingBytes.
                        progressMsg.getData().putLong(strings.StringDecryptor.decrypt(-75457434364020L), ((DownloadSession) this.target).downloadedBytes.element + event.currentBytes);
                        progressMsg.getData().putLong(strings.StringDecryptor.decrypt(-75491794102388L), service.pendingBytes);
                        progressMsg.getData().putString(strings.StringDecryptor.decrypt(-75517563906164L), ((DownloadSession) this.target).entry.fileName);
                        // The list size and the current index are both reduced by retryCount
                        // before they are sent.
                        progressMsg.getData().putLong(strings.StringDecryptor.decrypt(-75556218611828L), (long) ((DownloadSession) this.target).entries.size() - service.retryCount);
                        progressMsg.getData().putLong(strings.StringDecryptor.decrypt(-75603463252084L), (long) ((DownloadSession) this.target).index.element - service.retryCount);
                        progressMsg.replyTo = service.messenger;
                        Messenger client = service.clientMessenger;
                        if (client != null) {
                            try {
                                client.send(progressMsg);
                            } catch (RemoteException e) {
                            }
                        }
                    }
                }
                return;
            case 4:
                if (msg.what == 3) {
                    // The extra falls back to the empty literal when the Bundle or the key is
                    // missing, and is then dispatched to this scope as a SessionUpdate.
                    BaseBundle data = msg.getData();
                    String stringExtra = "";
                    if (data != null) {
                        String stringExtra2 = data.getString("SessionUpdateExtra");
                        if (stringExtra2 != null) stringExtra = stringExtra2;
                    }
                    SessionUpdater.dispatch(SessionUpdater.scopeOf((scope.SessionScope) this.target), new SessionUpdate(stringExtra, null));
                    return;
                }
                super.handleMessage(msg);
                return;
            default:
                // Codes -1, -2 and -3 are the DialogInterface button ids for positive, negative
                // and neutral. msg.obj holds the listener to call, and the weak reference's get()
                // can return null once the dialog is no longer referenced. what 1 dismisses the
                // dialog carried in msg.obj.
                switch (msg.what) {
                    case -3:
                    case -2:
                    case -1:
                        WeakReference<DialogInterface> weakReference = (WeakReference) this.target;
                        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) msg.obj;
                        listener.onClick(weakReference.get(), msg.what);
                        return;
                    case 1:
                        ((DialogInterface) msg.obj).dismiss();
                        return;
                    default:
                        return;
                }
        }
    }
}
