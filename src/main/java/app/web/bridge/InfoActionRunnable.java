/*
 * Runs the information page's actions on the UI thread, chosen by kind. Kind 0 stores the nickname
 * in private preferences with apply(). Kind 1 checks connectivity twice, stores the nickname with
 * commit() and starts a background thread running PlayTaskRunnable. Any other kind passes the text
 * to FileIntegrityChecker.showAlertDialog.
 */
package app.web.bridge;

import android.content.Context;

import my.ixmefen.launcher.ui.fragment.InformationPageFragment;
import my.ixmefen.launcher.utils.FileIntegrityChecker;
import my.ixmefen.launcher.utils.LauncherUtils;
import my.ixmefen.launcher.utils.NetworkUtils;
import strings.StringDecryptor;
import tasks.PlayTaskRunnable;

public final class InfoActionRunnable implements Runnable {
    public final int kind;
    public final InfoJsBridge owner;
    public final String text;

    public InfoActionRunnable(InfoJsBridge owner, String text, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.fragment.requireContext().getSharedPreferences(StringDecryptor.decrypt(-56782916561012L), Context.MODE_PRIVATE).edit().putString(StringDecryptor.decrypt(-56843046103156L), this.text).apply();
                return;
            case 1:
                InfoJsBridge infoJsBridge = this.owner;
                InformationPageFragment linkPageFragment = infoJsBridge.fragment;
                // When NetworkUtils.isOnline is false, kind 1 does nothing at all; the user gets a
                // message only when that check passes and isNetworkAvailable then fails.
                if (NetworkUtils.isOnline(linkPageFragment.requireActivity())) {
                    Context context = linkPageFragment.requireActivity();
                    if (!LauncherUtils.isNetworkAvailable(context)) {
                        InformationPageFragment.showMessage(linkPageFragment, StringDecryptor.decrypt(-55563145848948L));
                        return;
                    }
                    Context applicationContext = linkPageFragment.requireContext().getApplicationContext();
                    // commit() writes synchronously before the play thread starts, unlike the
                    // apply() in kind 0, so the stored text is already persisted by the time
                    // PlayTaskRunnable runs.
                    applicationContext.getSharedPreferences(StringDecryptor.decrypt(-55876678461556L), Context.MODE_PRIVATE).edit().putString(StringDecryptor.decrypt(-55936808003700L), this.text).commit();
                    // The thread gets the application context rather than the fragment's activity,
                    // so the background work does not keep the activity context alive.
                    new Thread(new PlayTaskRunnable(infoJsBridge, applicationContext, this.text, 1), StringDecryptor.decrypt(-55979757676660L)).start();
                    return;
                }
                return;
            default:
                androidx.fragment.app.Fragment fragment = this.owner.fragment;
                // Returns silently when getActivity() is null, so no dialog is shown.
                if (fragment.getActivity() == null) return;
                FileIntegrityChecker.showAlertDialog(fragment.requireActivity(), this.text);
                return;
        }
    }
}
