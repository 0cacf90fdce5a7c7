package app.launcher.handlers;

import android.os.Message;

/** Runnable whose task is selected by {@link #kind}. */
public final class MessageTask implements Runnable {
    /**
     * 0 hands a copy of the message to the handler in target (the copy is taken at once, since the
     * original is recycled after dispatch); 1 logs the text of the service in target.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    public MessageTask(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = kind == 0 ? Message.obtain((Message) arg) : arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((UpdateMessageHandler) this.target).handleMessage((Message) this.arg);
                return;
            default:
                System.out.println(this.arg);
                return;
        }
    }
}
