/*
 * Handles binding to a message-based service for three owners chosen by kind: the splash activity,
 * the update activity, and a holder that queues messages. On connect, each wraps the binder in a
 * Messenger and stores it on its owner. The splash and update activities then send a first
 * request, while the holder flushes its queued messages. On disconnect, the stored Messenger is
 * set to null.
 */
package app.launcher.handlers;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;

import messaging.FlushMessagesTask;

import my.ixmefen.launcher.SplashActivity;
import my.ixmefen.launcher.UpdateActivity;
import my.ixmefen.launcher.utils.LauncherUtils;

import scope.SessionScope;
import updates.SessionUpdater;
import shared.ValueHolder;
import strings.StringDecryptor;

/** Service connection whose owner is selected by {@link #kind}. */
public final class ServiceConnectionHandler implements ServiceConnection {
    public final int kind;
    public final Object target;

    public ServiceConnectionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        switch (this.kind) {
            case 0:
                Messenger messenger = new Messenger(binder);
                SplashActivity splash = (SplashActivity) this.target;
                // The Messenger is stored before the network check, so it stays set even when no
                // request is sent.
                splash.boundMessenger = messenger;
                // With no network, a long toast is shown and the web notices and the registration
                // message are all skipped.
                if (!LauncherUtils.isNetworkAvailable(splash)) {
                    Toast.makeText(splash, StringDecryptor.decrypt(-38383276664948L), Toast.LENGTH_LONG).show();
                    return;
                }
                splash.sendMessageToWeb(StringDecryptor.decrypt(-38486355880052L));
                splash.notifyWebReady();
                // Message what 0 carries replyTo so the service can answer through the activity's
                // own Messenger. A RemoteException, raised when the service is gone, ends the call
                // silently.
                Message msg = Message.obtain(null, 0);
                msg.replyTo = splash.serviceMessenger;
                try {
                    splash.boundMessenger.send(msg);
                    return;
                } catch (RemoteException e) {
                    return;
                }
            case 1:
                Messenger serviceMessenger = new Messenger(binder);
                UpdateActivity update = (UpdateActivity) this.target;
                update.serviceMessenger = serviceMessenger;
                // Request 7 is sent only while the update mode is RUNNING; in any other mode the
                // connection is just stored.
                if (update.mode == UpdateMode.RUNNING) {
                    Message request = Message.obtain(null, 7);
                    request.replyTo = update.replyMessenger;
                    try {
                        update.serviceMessenger.send(request);
                        return;
                    } catch (RemoteException ignored) {
                        return;
                    }
                }
                return;
            default:
                ValueHolder connector = (ValueHolder) this.target;
                LinkedBlockingDeque queue = (LinkedBlockingDeque) connector.queue;
                connector.messenger = new Messenger(binder);
                // The queue is drained only after the new Messenger is set. The drained messages
                // go to a FlushMessagesTask launched in the holder's session scope, so this
                // callback sends nothing itself.
                ArrayList messages = new ArrayList();
                queue.drainTo(messages);
                SessionUpdater.launch(SessionUpdater.scopeOf((SessionScope) connector.scope), new FlushMessagesTask(connector, messages, null));
                return;
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName name) {
        switch (this.kind) {
            case 0:
                ((SplashActivity) this.target).boundMessenger = null;
                return;
            case 1:
                ((UpdateActivity) this.target).serviceMessenger = null;
                return;
            default:
                ValueHolder connector = (ValueHolder) this.target;
                // Only the Messenger is cleared; the queue is left as it is.
                connector.messenger = null;
                connector.getClass();
                return;
        }
    }
}
