/*
 * Shows a fixed sequence of logo images from the app's assets on a black full-screen layout,
 * fading each one in and out, then starts the SAMP activity with this activity's intent extras and
 * finishes. onCreate builds the views and makes the first showIntroImage call. Each later call
 * advances introIndex and loads the next logo, or launches SAMP once the list is used up. The
 * fade-in end action, hideTask and the fade-out end action are IntroRunnable objects created with
 * codes 2, 0 and 1. The introIndex and launched fields carry the sequence state between calls.
 */
package my.ixmefen.launcher;

import app.launcher.handlers.ClickListener;
import app.launcher.handlers.IntroRunnable;

import app.launcher.insets.InsetsHelper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;

import my.ixmefen.game.SAMP;

public class IntroActivity extends AppCompatActivity {

    // Order is fixed: first logo, then the second.
    public static final String[] introImagePaths =
            {"intro/aspirasi.png", "intro/studio.png"};

    // Rendered width of each image as a fraction of the screen's longer edge.
    public static final float[] introImageRatios = {0.42f, 0.34f};

    /**
     * Created in onCreate, and every other method dereferences it without a null check, so none of
     * them may run before onCreate.
     */
    public ImageView introImage;
    /**
     * Starts at -1 so that the increment at the top of the first showIntroImage call yields index
     * 0.
     */
    public int introIndex = -1;
    /**
     * Kept as a single instance so removeCallbacks in fadeOut can find and drop it.
     */
    public final IntroRunnable hideTask = new IntroRunnable(this, 0);
    /**
     * Set just before SAMP is started, so any further calls past the end of the list return
     * without launching a second time.
     */
    public boolean launched;

    // Fade out the current logo.
    public final void fadeOut() {
        // A hideTask still posted on the view is dropped here, so it cannot start another fade-out
        // after this one has begun.
        introImage.removeCallbacks(hideTask);
        // Cancels a fade-in that may still be running, so the fade-out starts from the current
        // alpha instead of fighting the other animation.
        introImage.animate().cancel();
        // Fades to fully transparent over 600 ms, then runs an IntroRunnable with code 1.
        introImage.animate()
                .alpha(0f)
                .setDuration(600L)
                .withEndAction(new IntroRunnable(this, 1))
                .start();
    }

    @Override
    public final void onBackPressed() {
        // Back is ignored on the intro screen.

    }

    /**
     * On API 30 and later the system bars are hidden through the window's insets controller, which
     * is then passed to InsetsHelper.configure. Older releases use the legacy
     * setSystemUiVisibility bit mask instead.
     */
    public final void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= 30) {
            android.view.WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(android.view.WindowInsets.Type.systemBars());
                InsetsHelper.configure(insetsController);
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    public final void showIntroImage() {
        // Logos shown: advance; finished: open SAMP once, forwarding the extras.
        introIndex++;
        // With the two entries in introImagePaths, the third call raises introIndex to 2, which
        // equals the length, and so takes this branch.
        if (introIndex >= introImagePaths.length) {
            if (!launched) {
                launched = true;
                Intent intent = new Intent(this, SAMP.class);
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    intent.putExtras(extras);
                }
                startActivity(intent);
                // Passing 0 for both animations makes the switch to SAMP instant, and finish
                // removes the intro from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
            return;
        }

        // Load from assets; fall back to the next logo if it is missing.
        Bitmap bitmap = null;
        // Try-with-resources closes the asset stream. A missing asset or any decode exception
        // leaves bitmap null.
        try (InputStream stream = getAssets().open(introImagePaths[introIndex])) {
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (Exception ignored) {
        }
        if (bitmap == null) {
            // Each recursive call increments introIndex first, so a run of missing logos ends
            // after at most the array length plus one calls, in the launch branch.
            showIntroImage();
            return;
        }

        // Scale by the screen's longer edge.
        int screenMax = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        // Example: on a 1920x1080 display screenMax is 1920, so the first logo gets round(1920 *
        // 0.42) = 806 px.
        int targetWidth = Math.round(screenMax * introImageRatios[introIndex]);
        // The cast holds because onCreate added introImage to a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) introImage.getLayoutParams();
        params.width = targetWidth;
        // Keeps the bitmap's aspect ratio. A 500x250 logo at width 806 gets height round(806 * 250
        // / 500) = 403.
        params.height = Math.round((float) targetWidth * bitmap.getHeight() / bitmap.getWidth());
        introImage.setLayoutParams(params);

        introImage.setImageBitmap(bitmap);

        // Fade in.
        introImage.animate().cancel();
        // Resets to transparent, so each logo starts invisible even if a previous fade was
        // cancelled partway through.
        introImage.setAlpha(0f);
        introImage.animate()
                .alpha(1f)
                .setDuration(600L)
                .withEndAction(new IntroRunnable(this, 2))
                .start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        introImage = new ImageView(this);
        introImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        introImage.setAdjustViewBounds(true);
        introImage.setAlpha(0f);
        // The WRAP_CONTENT size is only a starting value. showIntroImage overwrites width and
        // height for each logo while keeping the centre gravity.
        root.addView(introImage, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        ));

        // Taps anywhere on the black root go to ClickListener with code 0.
        root.setOnClickListener(new ClickListener(0, this));
        setContentView(root);
        hideSystemUi();
        // Called after setContentView, because showIntroImage needs introImage to be attached to
        // the FrameLayout root.
        showIntroImage();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system bars can reappear when focus is lost, so they are hidden again each time
        // focus returns.
        if (hasFocus) {
            hideSystemUi();
        }
    }
}
