package app.launcher.data;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;

import app.launcher.handlers.DialogClickHandler;

import callbacks.ActivityCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import my.ixmefen.launcher.MainActivity;
import my.ixmefen.launcher.R;
import my.ixmefen.launcher.SplashActivity;
import my.ixmefen.launcher.utils.LauncherUtils;

import org.json.JSONObject;

import strings.StringDecryptor;

/**
 * The splash's loader when the check answers VERSION_MATCH: a worker thread fetches the package
 * named by the settings JSON ("package": its URL) into file; on the main thread the package goes
 * to the system installer, after a stop at this app's install-permission screen when the system
 * does not allow the install yet; then the main screen opens. A failure ends in the callback's
 * error dialog.
 */
public final class DataLoader {
    public static final String PACKAGE_KEY = "package";
    public static final String PACKAGE_FILE = "package.apk";

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Object activity;
    public final Object callback;
    public volatile boolean running;
    /** Set while the permission screen is open; the splash's onResume then calls resume(). */
    public boolean pendingResume;
    public volatile File file;

    public DataLoader(SplashActivity activity, ActivityCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Worker body (LoaderThreadTask kind 0). */
    public void load() {
        SplashActivity splash = (SplashActivity) activity;
        try {
            String url = new JSONObject(LauncherUtils.fetchUrl(LauncherUtils.settingsUrl)).getString(PACKAGE_KEY);
            File dir = splash.getExternalCacheDir() != null ? splash.getExternalCacheDir() : splash.getCacheDir();
            File target = new File(dir, PACKAGE_FILE);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            } finally {
                connection.disconnect();
            }
            file = target;
            handler.post(this::install);
        } catch (Exception e) {
            handler.post(() -> ((ActivityCallback) callback).onError(splash.getString(R.string.loader_failed)));
        }
    }

    /** Main thread: asks for the install permission first when the system withholds it. */
    public void install() {
        SplashActivity splash = (SplashActivity) activity;
        if (Build.VERSION.SDK_INT >= 26 && !splash.getPackageManager().canRequestPackageInstalls()) {
            pendingResume = true;
            new AlertDialog.Builder(splash)
                    .setMessage(R.string.loader_permission)
                    .setPositiveButton(R.string.loader_settings, new DialogClickHandler(2, this))
                    .setCancelable(false)
                    .show();
            return;
        }
        resume();
    }

    /** Main thread: hands the package to the installer and opens the main screen. */
    public void resume() {
        SplashActivity splash = (SplashActivity) activity;
        try {
            // The installer reads the file itself, so a file: URI is handed over.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            splash.startActivity(install);
        } catch (Exception e) {
            ((ActivityCallback) callback).onError(splash.getString(R.string.loader_failed));
            return;
        }
        Intent main = new Intent(splash, MainActivity.class);
        main.putExtra(StringDecryptor.decrypt(-37391139219572L), StringDecryptor.decrypt(-37446973794420L));
        splash.startActivity(main);
        splash.finish();
    }
}
