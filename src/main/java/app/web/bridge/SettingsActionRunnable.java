/*
 * Runs three settings-page actions picked by kind. Kind 0, posted to the UI thread by
 * restoreDefaults, writes a fixed set of default values, exports them, reloads the fragment's
 * preferences and page, and shows a toast. Kind 1 runs on its own thread from showChangelog: it
 * fetches hostsUrl and hands the text, or null on IOException, to FilesTypeRunnable kind 0 on the
 * UI thread. Any other kind, posted by onBack, navigates upward using deep-link extras stored on
 * the activity intent.
 */
package app.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import k0.A_2;
import k0.u_2;
import k0.w_2;
import k0.y_2;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import my.ixmefen.launcher.ui.fragment.SettingsPageFragment;
import my.ixmefen.launcher.utils.LauncherUtils;
import r2.u0_2;
import strings.StringDecryptor;

public final class SettingsActionRunnable implements Runnable {
    public final int kind;
    public final SettingsJsBridge owner;

    public SettingsActionRunnable(SettingsJsBridge owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // i serves only as the running index in the deep-link loop; it starts at 0 so that entry k
        // of the ids pairs with entry k of the args.
        int i = 0;
        SettingsJsBridge settingsJsBridge = this.owner;
        switch (this.kind) {
            case 0:
                SettingsPageFragment settingsPageFragment = settingsJsBridge.fragment;
                Context applicationContext = settingsPageFragment.requireContext();
                File file = LauncherUtils.baseDir;
                System.out.println(StringDecryptor.decrypt(-95424737323124L));
                // Every key is set in one editor and applied together, so the defaults land as one
                // change. The refresh-rate entry depends on the device through getDisplayRefreshRate.
                SharedPreferences.Editor edit = applicationContext.getSharedPreferences(StringDecryptor.decrypt(-95493456799860L), Context.MODE_PRIVATE).edit();
                edit.putString(StringDecryptor.decrypt(-95553586342004L), StringDecryptor.decrypt(-95596536014964L));
                edit.putInt(StringDecryptor.decrypt(-95600830982260L), 0);
                edit.putInt(StringDecryptor.decrypt(-95656665557108L), 0);
                edit.putBoolean(StringDecryptor.decrypt(-95712500131956L), false);
                edit.putBoolean(StringDecryptor.decrypt(-95772629674100L), true);
                edit.putBoolean(StringDecryptor.decrypt(-95841349150836L), false);
                edit.putBoolean(StringDecryptor.decrypt(-95884298823796L), false);
                edit.putBoolean(StringDecryptor.decrypt(-95931543464052L), false);
                edit.putBoolean(StringDecryptor.decrypt(-95987378038900L), true);
                edit.putBoolean(StringDecryptor.decrypt(-96034622679156L), true);
                edit.putBoolean(StringDecryptor.decrypt(-96086162286708L), false);
                edit.putBoolean(StringDecryptor.decrypt(-96150586796148L), false);
                edit.putBoolean(StringDecryptor.decrypt(-96210716338292L), false);
                edit.putBoolean(StringDecryptor.decrypt(-96266550913140L), false);
                edit.putBoolean(StringDecryptor.decrypt(-96318090520692L), false);
                edit.putBoolean(StringDecryptor.decrypt(-96378220062836L), false);
                edit.putBoolean(StringDecryptor.decrypt(-96421169735796L), false);
                edit.putBoolean(StringDecryptor.decrypt(-96477004310644L), false);
                edit.putInt(StringDecryptor.decrypt(-96519953983604L), 0);
                edit.putInt(StringDecryptor.decrypt(-96588673460340L), 0);
                edit.putInt(StringDecryptor.decrypt(-96640213067892L), 0);
                edit.putInt(StringDecryptor.decrypt(-96708932544628L), 0);
                edit.putFloat(StringDecryptor.decrypt(-96777652021364L), 1.0f);
                edit.putInt(StringDecryptor.decrypt(-96850666465396L), 50);
                edit.putInt(StringDecryptor.decrypt(-96910796007540L), 50);
                edit.putInt(StringDecryptor.decrypt(-96970925549684L), LauncherUtils.getDisplayRefreshRate(applicationContext));
                edit.putInt(StringDecryptor.decrypt(-97013875222644L), 5);
                edit.putFloat(StringDecryptor.decrypt(-97069709797492L), 28.0f);
                edit.putInt(StringDecryptor.decrypt(-97112659470452L), 100);
                edit.putInt(StringDecryptor.decrypt(-97155609143412L), 10);
                edit.putInt(StringDecryptor.decrypt(-97198558816372L), 400);
                edit.putInt(StringDecryptor.decrypt(-97245803456628L), 150);
                edit.putFloat(StringDecryptor.decrypt(-97293048096884L), 26.0f);
                // apply() updates the preferences in memory at once and writes to disk later, so
                // the export, reload and toast that follow do not wait on storage.
                edit.apply();
                LauncherUtils.exportPreferences(applicationContext);
                settingsPageFragment.preferences = settingsPageFragment.requireContext().getSharedPreferences(StringDecryptor.decrypt(-60167350790260L), Context.MODE_PRIVATE);
                SettingsPageFragment.reload(settingsPageFragment);
                Toast.makeText(settingsPageFragment.requireContext(), StringDecryptor.decrypt(-60227480332404L), Toast.LENGTH_LONG).show();
                return;
            case 1:
                File file2 = LauncherUtils.baseDir;
                System.out.println(StringDecryptor.decrypt(-88011623770228L));
                String fetchedText = null;
                try {
                    // fetchUrl blocks, which is why showChangelog runs this kind on a separate
                    // thread instead of the UI thread.
                    fetchedText = LauncherUtils.fetchUrl(LauncherUtils.hostsUrl);
                } catch (IOException e) {
                }
                Fragment fragment = owner.fragment;
                // getActivity() is checked again after the blocking fetch, since it may have become null in
                // the meantime.
                if (fragment.getActivity() == null) return;
                // The dialog work is posted back to the UI thread, because this code runs on the
                // changelog thread.
                fragment.requireActivity().runOnUiThread(new FilesTypeRunnable(owner, fetchedText, 0));
                return;
            default:
                // Navigate up: rebuild the back stack when opened from a deep link, else pop or fall back to the activity's back press
                Fragment fragment2 = settingsJsBridge.fragment;
                // requireView() throws IllegalStateException when the fragment has no view, so
                // this branch needs the page still attached.
                A_2 navController = W3.b_2.n(fragment2.requireView());
                // Two paths follow. When g() returns 1, the code looks for deep-link ids on the
                // activity intent. Otherwise, if g_3 is not empty, it tries m(...) on the top
                // entry and then b(). Whenever neither path returns, onBackPressed runs at the
                // end.
                if (navController.g() == 1) {
                    Activity activity = navController.b;
                    Bundle extras = null;
                    if (activity != null) {
                        Intent intent = activity.getIntent();
                        if (intent != null) {
                            extras = intent.getExtras();
                        }
                    }
                    // Whether the intent extras hold the deep-link id array splits the g()==1
                    // case: with it, the stored ids and args are replayed; without it, the code
                    // walks up the parents of the current destination.
                    if ((extras != null ? extras.getIntArray("android-support-nav:controller:deepLinkIds") : null) != null) {
                        // When f is false, or the checks below fail, nothing here returns and
                        // control falls through to onBackPressed.
                        if (navController.f) {
                            Intrinsics.checkNotNull(activity);
                            Intent deepLinkIntent = activity.getIntent();
                            Bundle deepLinkBundle = deepLinkIntent.getExtras();
                            Intrinsics.checkNotNull(deepLinkBundle);
                            int[] intArray = deepLinkBundle.getIntArray("android-support-nav:controller:deepLinkIds");
                            Intrinsics.checkNotNull(intArray);
                            ArrayList deepLinkIds = Y2.g_2.J(intArray);
                            ArrayList deepLinkArgs = deepLinkBundle.getParcelableArrayList("android-support-nav:controller:deepLinkArgs");
                            // destinationId starts as the value Q returns for the id list; the Q
                            // call on deepLinkArgs discards its result.
                            int destinationId = ((Number) Y2.n_2.Q(deepLinkIds)).intValue();
                            if (deepLinkArgs != null) {
                                Y2.n_2.Q(deepLinkArgs);
                            }
                            if (!deepLinkIds.isEmpty()) {
                                w_2 destination = A_2.d(destinationId, navController.h(), null, false);
                                // If that destination is a y_2, destinationId is replaced by the
                                // h_2 of what u0_2.h returns for it. The intent is rebuilt only
                                // when the result equals the current destination's h_2.
                                if (destination instanceof y_2) {
                                    int n = y_2.n;
                                    destinationId = u0_2.h((y_2) destination).h_2;
                                }
                                w_2 current = navController.f();
                                if (current != null && destinationId == current.h_2) {
                                    C.j_2 deepLinkBuilder = new C.j_2(navController);
                                    // The new extras bundle carries the original intent under the
                                    // deepLinkIntent key, with any saved deepLinkExtras copied on
                                    // top, and is attached to the builder's intent.
                                    Bundle deepLinkExtras = u0_2.b(new Pair("android-support-nav:controller:deepLinkIntent", deepLinkIntent));
                                    Bundle savedExtras = deepLinkBundle.getBundle("android-support-nav:controller:deepLinkExtras");
                                    if (savedExtras != null) {
                                        deepLinkExtras.putAll(savedExtras);
                                    }
                                    ((Intent) deepLinkBuilder.b).putExtra("android-support-nav:controller:deepLinkExtras", deepLinkExtras);
                                    // Each id is paired with the args bundle at the same index, or
                                    // with null when no args list was stored. For example, ids [5,
                                    // 9] with args [A, B] add (5, A) and then (9, B).
                                    for (Object id : deepLinkIds) {
                                        int next = i + 1;
                                        if (i < 0) {
                                            Y2.i.N();
                                            throw null;
                                        }
                                        int idValue = ((Number) id).intValue();
                                        Bundle args = deepLinkArgs != null ? (Bundle) deepLinkArgs.get(i) : null;
                                        ((ArrayList) deepLinkBuilder.c).add(new k0.t_2(idValue, args));
                                        if (((y_2) deepLinkBuilder.d) != null) {
                                            deepLinkBuilder.y();
                                        }
                                        i = next;
                                    }
                                    // The activity is finished right after f().c() and the method
                                    // returns, so the onBackPressed fallback is skipped.
                                    deepLinkBuilder.f().c();
                                    activity.finish();
                                    return;
                                }
                            }
                        }
                    } else {
                        w_2 current = navController.f();
                        Intrinsics.checkNotNull(current);
                        int childId = current.h_2;
                        // Starting from the current destination, the walk climbs parent links b,
                        // holding the last node's h_2 in childId, and stops at the first parent
                        // whose l differs from it. For example, if child 7's parent has l 7, the
                        // walk moves up with childId set to that parent's h_2. If no parent
                        // qualifies, control reaches onBackPressed.
                        for (y_2 parent = current.b; parent != null; parent = parent.b) {
                            if (parent.l != childId) {
                                Bundle parentExtras = new Bundle();
                                // The activity intent is forwarded only when it carries data. It
                                // goes in under the deepLinkIntent key, and when graph.o returns a
                                // match with a non-null b, the values match.a.a derives from b are
                                // added too.
                                if (activity != null && activity.getIntent() != null && activity.getIntent().getData() != null) {
                                    parentExtras.putParcelable("android-support-nav:controller:deepLinkIntent", activity.getIntent());
                                    y_2 graph = navController.j(navController.g_3);
                                    Intent activityIntent = activity.getIntent();
                                    Intrinsics.checkNotNullExpressionValue(activityIntent, "activity!!.intent");
                                    u_2 match = graph.o(new F2.g_2(activityIntent), true, graph);
                                    if ((match != null ? match.b : null) != null) {
                                        parentExtras.putAll(match.a.a(match.b));
                                    }
                                }
                                C.j_2 parentBuilder = new C.j_2(navController);
                                int parentId = parent.h_2;
                                ArrayList destinations = (ArrayList) parentBuilder.c;
                                // The builder's destination list is cleared, so only the parent's
                                // id, with no args, is used.
                                destinations.clear();
                                destinations.add(new k0.t_2(parentId, null));
                                if (((y_2) parentBuilder.d) != null) {
                                    parentBuilder.y();
                                }
                                ((Intent) parentBuilder.b).putExtra("android-support-nav:controller:deepLinkExtras", parentExtras);
                                parentBuilder.f().c();
                                // activity may be null on this path, unlike the deep-link path
                                // where it was checked, so finish() is guarded.
                                if (activity != null) {
                                    activity.finish();
                                }
                                return;
                            }
                            childId = parent.h_2;
                        }
                    }
                } else if (!navController.g_3.isEmpty()) {
                    w_2 top = navController.f();
                    Intrinsics.checkNotNull(top);
                    // m is called with the top entry's h_2, true and false; the method returns
                    // early only when it and b() both return true.
                    if (navController.m(top.h_2, true, false) && navController.b()) {
                        return;
                    }
                }
                // Reached whenever neither navigation path returned, including an empty g_3 and a
                // g()==1 case with no qualifying parent or matching deep link.
                fragment2.requireActivity().onBackPressed();
                return;
        }
    }
}
