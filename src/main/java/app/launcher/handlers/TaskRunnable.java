/*
 * Gathers many small deferred tasks behind one Runnable. kind selects a branch, and target is cast
 * to that branch's type, so a mismatch throws ClassCastException when the task runs. The branches
 * load an interstitial ad, recreate an activity, update or remove list rows, navigate from the
 * information page, show the soft keyboard, settle a side sheet, dispatch scheduled work, refresh
 * end-icon and dropdown state, load emoji font metadata, dispatch process lifecycle events, and
 * forward to ad, Material and native library callbacks. Kinds above 27 all reach the default
 * branch.
 */
package app.launcher.handlers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.lifecycle.E_2;
import androidx.lifecycle.v_2;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.communicator.CommunicatorMessageImpl;
import com.applovin.impl.communicator.MessagingServiceImpl;
import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.nvidia.devtech.NvEventQueueActivity;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;

import kotlin.collections.ArrayDeque;

import actions.ActionRunnable;
import config.FeatureFlags;
import content.ContextServices;
import drag.DragHelper;
import endicon.ClearTextDelegate;
import endicon.DropdownDelegate;
import executors.SerialTaskExecutor;
import fontcontract.FontResult;
import fontprovider.FontRequestHelper;
import launcher.web.JsBridge;
import launcher.web.RetryThread;
import loading.LoadCallback;
import my.ixmefen.launcher.MainActivity;
import my.ixmefen.launcher.ui.fragment.InformationPageFragment;
import my.ixmefen.launcher.utils.ClientInfo;
import my.ixmefen.launcher.utils.LauncherUtils;
import navhost.NavLookup;
import navigation.BackStackEntry;
import navigation.Destination;
import navigation.NavigationAction;
import navigation.NavigationController;
import navigation.NavigationOptions;
import recreate.ActivityRecreateHelper;
import recreate.RecreateCallbacks;
import resources.ResourceNames;
import shared.ValueHolder;
import sheet.SettleRunnable;
import strings.StringDecryptor;
import tasks.CallbackRunnable;
import text.StringBuilders;
import typeface.TypefaceFactory;
import webview.WebViewHelper;
import work.ScheduledWork;

/** Runnable whose task is selected by {@link #kind}. */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Starts at 1 and is cleared only inside the recreate branch; no other branch reads it.
        int viaRelaunch = 1;
        switch (this.kind) {
            case 0:
                MainActivity main = (MainActivity) this.target;
                // Loads only when an interstitial has been created; a null ad is skipped silently.
                MaxInterstitialAd maxInterstitialAd = main.interstitialAd;
                if (maxInterstitialAd != null) {
                    maxInterstitialAd.loadAd();
                    return;
                }
                return;
            case 1:
                Activity activity = (Activity) this.target;
                int sdk = Build.VERSION.SDK_INT;
                // An activity that is already finishing is left as it is.
                if (!activity.isFinishing()) {
                    Class<?> threadClass = ActivityRecreateHelper.activityThreadClass;
                    // From API 28 on, the platform recreate() is used directly and none of the
                    // reflective fields are touched.
                    if (sdk >= 28) {
                        activity.recreate();
                        return;
                    }
                    // viaRelaunch stays 1 only on API 26 and 27, where relaunch goes through the reflective
                    // method; other older levels call recreate() between the lifecycle hooks.
                    if (sdk != 26 && sdk != 27) {
                        viaRelaunch = 0;
                    }
                    // Before API 28 the activity is relaunched through the activity thread; recreate() is the fallback.
                    Method method = ActivityRecreateHelper.relaunchMethod;
                    // recreate() is used when API 26 or 27 lacks the relaunch method, or when
                    // neither stop method was found on any level. Example: on API 25 with only the
                    // two-argument stop method found, this check passes and the reflective path
                    // continues.
                    if ((viaRelaunch != 0 && method == null) || (ActivityRecreateHelper.stopMethodThreeArgs == null && ActivityRecreateHelper.stopMethodTwoArgs == null)) {
                        activity.recreate();
                        return;
                    }
                    try {
                        Object token = ActivityRecreateHelper.tokenField.get(activity);
                        // Without a token or an activity thread there is nothing to relaunch
                        // against, so recreate() is used.
                        if (token == null) {
                            activity.recreate();
                            return;
                        }
                        Object activityThread = ActivityRecreateHelper.mainThreadField.get(activity);
                        if (activityThread == null) {
                            activity.recreate();
                            return;
                        }
                        Application application = activity.getApplication();
                        // The lifecycle callbacks are registered and the token task is posted
                        // before the relaunch or recreate() call, so both are already in place
                        // when the activity is rebuilt.
                        RecreateCallbacks callbacks = new RecreateCallbacks(activity);
                        application.registerActivityLifecycleCallbacks(callbacks);
                        Handler handler = ActivityRecreateHelper.mainHandler;
                        handler.post(new CallbackRunnable(callbacks, 2, token));
                        if (sdk == 26 || sdk == 27) {
                            try {
                                // The nine arguments must match the relaunch method's signature as
                                // found for API 26 and 27; the token identifies the activity being
                                // relaunched.
                                method.invoke(activityThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                return;
                            } finally {
                                // The finally posts a task with the application and callbacks
                                // whether invoke returns or throws; a throw also goes on to the
                                // catch below, which calls recreate().
                                handler.post(new CallbackRunnable(application, 3, callbacks));
                            }
                        } else {
                            try {
                                activity.recreate();
                                return;
                            } finally {
                                handler.post(new CallbackRunnable(application, 3, callbacks));
                            }
                        }
                    } catch (Throwable ignored) {
                        // Any reflective failure, including an inaccessible field, ends in a plain
                        // recreate().
                        activity.recreate();
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                RetryThread retryThread = (RetryThread) this.target;
                // Redraws only the row at the thread's index in its owner.
                retryThread.owner.notifyItemChanged(retryThread.index);
                return;
            case 3:
                JsBridge bridge = (JsBridge) this.target;
                int position = bridge.position;
                ClientInfo clientInfo = bridge.server;
                // The entry key is host, a fixed separator, then port.
                StringBuilder sb = new StringBuilder();
                try {
                    sb.append(clientInfo.host);
                    sb.append(StringDecryptor.decrypt(-39272334895220L));
                    sb.append(clientInfo.port);
                    LauncherUtils.removeHostEntry(sb.toString());
                    Toast.makeText(bridge.context, StringDecryptor.decrypt(-39280924829812L), Toast.LENGTH_LONG).show();
                    // Data is removed before the adapter is notified so both agree. Any exception
                    // stops the remaining steps silently.
                    bridge.items.remove(position);
                    bridge.adapter.notifyItemRemoved(position);
                    return;
                } catch (Exception ignoredError) {
                    return;
                }
            case 4:
                // The controller is looked up from the fragment's view, so this must run after
                // that view exists; requireView() throws otherwise.
                NavigationController controller = NavLookup.findController(((InformationPageFragment) this.target).requireView());
                Bundle args = Bundle.EMPTY;
                NavigationOptions navOptions = new NavigationOptions(true, false, -1, false, false, -1, -1, -1, -1);
                ArrayDeque backStack = controller.backStack;
                // The current destination is the top back-stack entry, or the graph itself when
                // the back stack is empty.
                Destination current = backStack.isEmpty() ? controller.graph : ((BackStackEntry) backStack.last()).destination;
                if (current != null) {
                    // If the current destination has an action, its destination id replaces the
                    // fallback id and its default arguments are copied first. args are applied
                    // afterwards and would override a default with the same key. Bundle.EMPTY adds
                    // nothing, so defaults {a=1} give {a=1}.
                    NavigationAction action = current.findAction();
                    int actionId = 2131296758;
                    Bundle combinedArgs = null;
                    if (action != null) {
                        Bundle defaults = action.defaultArguments;
                        actionId = action.destinationId;
                        if (defaults != null) {
                            combinedArgs = new Bundle();
                            combinedArgs.putAll(defaults);
                        }
                    }
                    if (args != null) {
                        if (combinedArgs == null) {
                            combinedArgs = new Bundle();
                        }
                        combinedArgs.putAll(args);
                    }
                    // An id of 0 is rejected up front.
                    if (actionId == 0) {
                        throw new IllegalArgumentException("Destination id == 0 can only be used in conjunction with a valid navOptions.popUpTo");
                    }
                    // A missing destination throws, and the message names the action when one was
                    // found.
                    Destination destination = controller.findDestination(actionId, null);
                    if (destination == null) {
                        String name = ResourceNames.displayName(controller.context, actionId);
                        if (action != null) {
                            StringBuilder message = StringBuilders.concat("Navigation destination ", name, " referenced from action ");
                            message.append(ResourceNames.displayName(controller.context, 2131296758));
                            message.append(" cannot be found from the current destination ");
                            message.append(current);
                            throw new IllegalArgumentException(message.toString());
                        }
                        throw new IllegalArgumentException("Navigation action/destination " + name + " cannot be found from the current destination " + current);
                    }
                    controller.navigate(destination, combinedArgs, navOptions);
                    return;
                }
                throw new IllegalStateException("No current destination found. Ensure a navigation graph has been set for NavController " + controller + ".");
            case 5:
                ((CarouselLayoutManager) this.target).l0();
                return;
            case 6:
                View view = (View) this.target;
                // SHOW_IMPLICIT marks the request as not directly asked for by the user, so the
                // input method may decline to show.
                ContextServices.getService(view.getContext(), InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
            case 7:
                SettleRunnable settleTask = (SettleRunnable) this.target;
                // The pending flag is cleared first so that settle() below can schedule this task
                // again.
                settleTask.pending = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settleTask.behavior;
                DragHelper dragHelper = sideSheetBehavior.i;
                // While the drag helper is still moving the sheet, settling is scheduled again
                // toward the same target state. Once it stops, the behavior is updated only if its
                // h field equals 2.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settleTask.settle(settleTask.targetState);
                    return;
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.r(settleTask.targetState);
                    return;
                } else {
                    return;
                }
            case 8:
                ScheduledWork work = (ScheduledWork) this.target;
                work.getClass();
                // The work is wrapped as action kind 9 and handed to the serial executor, so it
                // runs there rather than on this thread.
                ActionRunnable workAction = new ActionRunnable(9, work);
                ((SerialTaskExecutor) work.executor).execute(workAction);
                return;
            case 9:
                ((ClearTextDelegate) this.target).animateIcon(true);
                return;
            case 10:
                DropdownDelegate dropdown = (DropdownDelegate) this.target;
                // The popup's actual state is read once and written to both the icon and the
                // cached flag, so the two cannot disagree.
                boolean isPopupShowing = dropdown.autoCompleteView.isPopupShowing();
                dropdown.setIconChecked(isPopupShowing);
                dropdown.popupShowing = isPopupShowing;
                return;
            case 11:
                ((TextInputLayout) this.target).d.requestLayout();
                return;
            case 12:
                androidx.activity.l_2 pending = (androidx.activity.l_2) this.target;
                // The stored runnable runs at most once, because it is cleared after running and a
                // second run finds null. If it throws, it stays stored.
                Runnable runnable = pending.b;
                if (runnable != null) {
                    runnable.run();
                    pending.b = null;
                    return;
                }
                return;
            case 13:
                androidx.activity.p_2.a((androidx.activity.p_2) this.target);
                return;
            case 14:
                androidx.emoji2.text.p_2 loader = (androidx.emoji2.text.p_2) this.target;
                // If the callback has already been cleared, there is nothing to report to, and the
                // load stops before fetching the font.
                synchronized (loader.d) {
                    if (loader.h == null) {
                        return;
                    }
                }
                try {
                    FontResult font = loader.c();
                    int resultCode = font.resultCode;
                    if (resultCode == 2) {
                        synchronized (loader.d) {
                        }
                    }
                    // Only result code 0 builds the typeface and metadata. Any other code throws,
                    // and the catch below reports it through onFailed.
                    if (resultCode == 0) {
                        ValueHolder repo;
                        try {
                            // Each Trace.beginSection is paired with an endSection on both the
                            // normal and the exception path, so the sections stay balanced when
                            // building fails.
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                            FontRequestHelper fontHelper = loader.c;
                            Context context = loader.a_4;
                            fontHelper.getClass();
                            Typeface typeface = TypefaceFactory.impl.createFromFonts(context, new FontResult[]{font}, 0);
                            MappedByteBuffer buffer = FeatureFlags.mapFile(loader.a_4, font.uri);
                            // A missing buffer or typeface is turned into an exception, which
                            // reaches the same onFailed path.
                            if (buffer == null || typeface == null) {
                                throw new RuntimeException("Unable to open file.");
                            }
                            try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create");
                                repo = new ValueHolder(typeface, WebViewHelper.readMetadata(buffer));
                            } catch (Throwable error) {
                                Trace.endSection();
                                throw error;
                            }
                            Trace.endSection();
                        } catch (Throwable error) {
                            Trace.endSection();
                            throw error;
                        }
                        Trace.endSection();
                        // The callback is read again under the lock, so one cleared while the font
                        // was loading is skipped.
                        synchronized (loader.d) {
                            LoadCallback callback = loader.h;
                            if (callback != null) {
                                callback.onLoaded(repo);
                            }
                        }
                        loader.b();
                        return;
                    } else {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                } catch (Throwable error) {
                    synchronized (loader.d) {
                        LoadCallback callback = loader.h;
                        if (callback != null) {
                            callback.onFailed(error);
                        }
                    }
                    // As on success, the loader's b() runs after the callback has been told.
                    loader.b();
                    return;
                }
            case 15:
                E_2 processOwner = (E_2) this.target;
                int resumedCount = processOwner.b;
                v_2 registry = processOwner.f;
                // ON_PAUSE is dispatched when resumedCount is zero. ON_STOP follows only when
                // field a is also zero and flag c is true, whether c was set just above or
                // earlier.
                if (resumedCount == 0) {
                    processOwner.c = true;
                    registry.e(androidx.lifecycle.m_2.ON_PAUSE);
                }
                if (processOwner.a == 0 && processOwner.c) {
                    registry.e(androidx.lifecycle.m_2.ON_STOP);
                    processOwner.d = true;
                    return;
                }
                return;
            case 16:
                // Kinds 16 to 27 and the default each pass the target to one library method; the
                // target must be exactly the type cast here.
                AppLovinFullscreenActivity.a((AppLovinFullscreenActivity) this.target);
                return;
            case 17:
                MessagingServiceImpl.d((CommunicatorMessageImpl) this.target);
                return;
            case 18:
                MaxAdViewImpl.i((MaxAdViewImpl) this.target);
                return;
            case 19:
                MaxFullscreenAdImpl.i((MaxFullscreenAdImpl) this.target);
                return;
            case 20:
                MaxFullscreenAdImpl.b_2.e((MaxFullscreenAdImpl.b_2) this.target);
                return;
            case 21:
                com.applovin.impl.sdk.b_2.a((com.applovin.impl.sdk.b_2) this.target);
                return;
            case 22:
                com.applovin.impl.sdk.f_2.a((com.applovin.impl.sdk.f_2) this.target);
                return;
            case 23:
                com.applovin.impl.sdk.k_2.b((com.applovin.impl.sdk.k_2) this.target);
                return;
            case 24:
                com.applovin.impl.sdk.network.b_2.d((com.applovin.impl.sdk.network.b_2) this.target);
                return;
            case 25:
                MaxNativeAdView.c((MaxNativeAdView) this.target);
                return;
            case 26:
                MaxAdPlacer.c((MaxAdPlacer) this.target);
                return;
            case 27:
                ((com.google.android.material.timepicker.e_2) this.target).l();
                return;
            default:
                NvEventQueueActivity.g((NvEventQueueActivity) this.target);
                return;
        }
    }
}
