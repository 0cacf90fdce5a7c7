package app.launcher.handlers;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

import my.ixmefen.launcher.UpdateService;
import my.ixmefen.launcher.utils.FileEntry;

import request.DownloadListener;

/**
 * End of one file download, on the main thread. Either way paused is cleared, so the service's
 * download loop goes on to the next entry.
 */
public final class DownloadResultListener implements DownloadListener {
    public final UpdateService service;
    public final Ref.LongRef downloadedBytes;
    public final FileEntry entry;
    public final ArrayList list;
    public final Ref.IntRef index;

    public DownloadResultListener(UpdateService service, Ref.LongRef downloadedBytes, FileEntry entry, ArrayList list, Ref.IntRef index) {
        this.service = service;
        this.downloadedBytes = downloadedBytes;
        this.entry = entry;
        this.list = list;
        this.index = index;
    }

    @Override
    public final void onDownloadComplete() {
        downloadedBytes.element += entry.size;
        service.paused = false;
    }

    /**
     * The first three failures of a run put the entry at the end of the list again; after that the
     * client gets message 9 (the update screen's error dialog).
     */
    @Override
    public final void onError(Exception error) {
        if (service.retryCount < 3) {
            service.retryCount++;
            list.add(entry);
        } else {
            Message message = Message.obtain(null, 9);
            message.replyTo = service.messenger;
            Messenger client = service.clientMessenger;
            if (client != null) {
                try {
                    client.send(message);
                } catch (RemoteException ignored) {
                }
            }
        }
        service.paused = false;
    }
}
