/*
 * Runs one action on an InfoJsBridge's fragment, picked by mode. Modes 0 and 1 and the default
 * open a URI through an intent, mode 2 closes the task's activities, and mode 3 shows a fixed
 * message.
 */
package app.web.bridge;

import android.content.Intent;
import android.net.Uri;

import my.ixmefen.launcher.ui.fragment.InformationPageFragment;
import my.ixmefen.launcher.utils.LauncherUtils;
import strings.StringDecryptor;

public final class IntentLinkRunnable implements Runnable {
   public final int mode;
   public final InfoJsBridge owner;

   public IntentLinkRunnable(final InfoJsBridge owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void run() {
      Intent browserIntent;
      switch (mode)
      {
         case 0:
            // Any exception from building or starting the intent is swallowed, for example when no
            // activity can handle it, so the call then does nothing.
            try {
               browserIntent = new Intent(StringDecryptor.decrypt(-55034864871540L),
                       Uri.parse(StringDecryptor.decrypt(-55150828988532L)));

               owner.fragment.startActivity(browserIntent);
            } catch (Exception ignored) {
            }
            break;
         case 1:
            try {
               browserIntent = new Intent(StringDecryptor.decrypt(-55447181731956L),
                       Uri.parse(LauncherUtils.sourceUrl));
               // Opens LauncherUtils.sourceUrl, whose value is set elsewhere.
               owner.fragment.startActivity(browserIntent);
            } catch (Exception ignored) {
            }
            break;
         case 2:
             // finishAffinity closes this activity and the ones below it in the task that share
             // its affinity.
             owner.fragment.requireActivity().finishAffinity();
             break;
         case 3:
             String message = StringDecryptor.decrypt(-56572463163508L);

             InformationPageFragment.showMessage(owner.fragment, message);
             break;
         // Any mode other than 0 to 3 opens LauncherUtils.fallbackUrl.
         default:
             try {
                 browserIntent = new Intent(StringDecryptor.decrypt(-55331217614964L),
                         Uri.parse(LauncherUtils.fallbackUrl));
                 owner.fragment.startActivity(browserIntent);
             } catch (Exception ignored) {
             }
             break;
      }

   }
}
