package app.launcher.handlers;

import java.util.ArrayList;

import my.ixmefen.launcher.UpdateService;
import my.ixmefen.launcher.utils.FileEntry;

import progress.DownloadProgress;
import request.ProgressListener;
import runtime.IntHolder;
import runtime.LongHolder;

/**
 * Progress listener of one file download. Each report goes as message 1 to this session's
 * handler on the main thread, which forwards it to the client at most every 100 ms.
 */
public final class DownloadSession implements ProgressListener {
    public final UpdateService service;
    public final LongHolder lastUpdate;
    public final LongHolder downloadedBytes;
    public final FileEntry entry;
    public final ArrayList entries;
    public final IntHolder index;
    private final UpdateMessageHandler handler;

    public DownloadSession(UpdateService service, LongHolder lastUpdate, LongHolder downloadedBytes, FileEntry entry, ArrayList entries, IntHolder index) {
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
