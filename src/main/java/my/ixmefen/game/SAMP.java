package my.ixmefen.game;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import app.launcher.insets.InsetsHelper;

import com.nvidia.devtech.NvEventQueueActivity;

import my.ixmefen.game.cef.CefManager;
import my.ixmefen.game.ui.UI;

/**
 * The game activity: the engine's view first, then the in-game UI, the browser layer, the gyro
 * and the captured mouse on top of it. Input and lifecycle events are handed on to them.
 */
public class SAMP extends NvEventQueueActivity {

    private UI ui;
    private Gyro gyro;
    private KeyboardMouse keyboardMouse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ui = new UI(this);
        ui.initializeUI();
        CefManager.init(this);
        gyro = new Gyro(this);
        keyboardMouse = new KeyboardMouse(GetMainView(), ui::needsCursor);
        SecureScreen.start(this);
        runDeferred(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ui.onResumeEvent();
        gyro.onResume();
    }

    @Override
    protected void onPause() {
        gyro.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        SecureScreen.stop(this);
        super.onDestroy();
    }

    public void reloadGyro() {
        gyro.onPause();
        gyro.onResume();
    }

    /**
     * Re-applies the game window state: the system bars hidden.
     */
    public static void runDeferred(Context context) {
        Window window = ((Activity) context).getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.systemBars());
                InsetsHelper.configure(controller);
            }
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ui.onTouchEvent(ev);
        CefManager.onPointerEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        CefManager.onPointerEvent(ev);
        KeyboardMouse.runDeferred(keyboardMouse);
        return super.dispatchGenericMotionEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && ui.dialogKey(event.getKeyCode(), event.getRepeatCount())) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ui.onWindowFocus();
        if (hasFocus) {
            GetMainView().post(new DeferredAction(1, this));
            GetMainView().post(new DeferredAction(0, keyboardMouse));
        }
    }

    @Override
    public void onBackPressed() {
        ui.onBackPressed();
    }
}
