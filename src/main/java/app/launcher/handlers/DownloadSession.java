package app.launcher.handlers;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

import my.ixmefen.launcher.UpdateService;
import my.ixmefen.launcher.utils.FileEntry;

import progress.DownloadProgress;
import request.ProgressListener;

/**
 * Progress listener of one file download. Each report goes as message 1 to this session's
 * handler on the main thread, which forwards it to the client at most every 100 ms.
 */
public final class DownloadSession implements ProgressListener {
    public final UpdateService service;
    public final Ref.LongRef lastUpdate;
    public final Ref.LongRef downloadedBytes;
    public final FileEntry entry;
    public final ArrayList entries;
    public final Ref.IntRef index;
    private final UpdateMessageHandler handler;

    public DownloadSession(UpdateService service, Ref.LongRef lastUpdate, Ref.LongRef downloadedBytes, FileEntry entry, ArrayList entries, Ref.IntRef index) {
        this.service = service;
        this.lastUpdate = lastUpdate;
        this.downloadedBytes = downloadedBytes;
        this.entry = entry;
        this.entries = entries;
        this.index = index;
        this.handler = new UpdateMessageHandler(this);
    }

    @Override
    public final void onProgress(DownloadProgress progress) {
        handler.sendMessage(handler.obtainMessage(1, progress));
    }
}
