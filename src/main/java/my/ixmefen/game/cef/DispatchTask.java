/*
 * Deferred action chosen by kind: 0 releases a CefExternalHost, 1 closes an ImageReader, and any
 * other value dispatches a string packet through CefManager. The payload must have the type its
 * kind casts to.
 */
package my.ixmefen.game.cef;

import android.media.ImageReader;

public final class DispatchTask implements Runnable {

	public final Object payload;
	public final int kind;

	public DispatchTask(int kind, Object payload) {
		this.kind = kind;
		this.payload = payload;
	}

	@Override
	public void run() {
		switch (kind) {
		case 0:
			CefExternalHost.releaseHost((CefExternalHost) payload);
			break;
		case 1:
			((ImageReader) payload).close();
			break;
		default:
			CefManager.dispatchPacket((String) payload);
			break;
		}
	}
}
