package my.ixmefen.game.ui.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard: an invisible, zero-width popup over the game that resizes with the
 * IME, so the gap under its visible frame is the keyboard's height.
 */
public class HeightProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface Listener { void onHeightChanged(int availableHeight, int keyboardHeight); }

    private final View content;
    private final Rect rect = new Rect();
    private Listener listener;
    // The largest bottom seen, taken as the frame with no keyboard.
    private int maxBottom = 0;

    public HeightProvider(Activity activity) {
        super(activity);
        content = new View(activity);
        setContentView(content);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        content.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    // Called on every resume: shows the popup once the parent is attached, nothing more.
    public HeightProvider init(View parent) {
        if (!isShowing()) parent.post(new WidgetRunnable(this, 3, parent));
        return this;
    }

    public HeightProvider setHeightListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    static void attachTo(HeightProvider provider, View parent) {
        if (!provider.isShowing() && parent.getWindowToken() != null) {
            provider.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Override
    public void onGlobalLayout() {
        content.getWindowVisibleDisplayFrame(rect);
        if (rect.bottom > maxBottom) maxBottom = rect.bottom;
        if (listener != null) listener.onHeightChanged(rect.bottom, maxBottom - rect.bottom);
    }
}
