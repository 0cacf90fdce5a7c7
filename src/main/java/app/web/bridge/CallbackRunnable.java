/*
 * Defers one of several callbacks into a Runnable, with mode choosing the target. Mode 0 finishes
 * a server request for the information page by showing a message or launching the game. Modes 1 to
 * 7 forward ad and event-service callbacks to static helpers. Any other mode hands an event
 * payload to a dispatcher's handler. The three untyped fields hold whatever each mode casts them
 * to, so whoever creates this must pair mode with matching listener, data and extra objects.
 */
package app.web.bridge;

import com.applovin.impl.l1_2;
import com.applovin.impl.l2_2;
import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import dispatch.EventDispatcher;
import dispatch.EventHandler;
import events.EventInfo;

import java.util.Map;

import my.ixmefen.launcher.ui.fragment.InformationPageFragment;
import my.ixmefen.launcher.utils.GameLauncher;
import my.ixmefen.launcher.utils.LauncherUtils;
import network.ServerEndpoint;
import payloads.EventPayload;
import requests.RequestResult;
import strings.StringDecryptor;

public final class CallbackRunnable implements Runnable {

    public final Object data;
    public final Object extra;
    public final boolean flag;
    public final Object listener;
    /**
     * Selects the branch in run, and so decides how listener, data and extra are cast.
     */
    public final int mode;

    @Override
    public final void run() {
        switch (mode){
            case 0:
                // In this mode listener must be an InfoJsBridge, and only its fragment is used.
                InformationPageFragment fragment = ((InfoJsBridge)listener).fragment;
                // Does nothing when fragment.getActivity() returns null.
                if (fragment.getActivity() != null) {
                    RequestResult serverRequestData = (RequestResult) data;

                    // A failed request shows its own message and launches nothing.
                    if (!serverRequestData.success) {
                        InformationPageFragment.showMessage(fragment, serverRequestData.message);
                    } else {
                        ServerEndpoint endpoint = (ServerEndpoint) extra;

                        // An endpoint that fails isValid stops the launch with a fixed message.
                        if (!endpoint.isValid()) {
                            InformationPageFragment.showMessage(fragment, StringDecryptor.decrypt(-56069951989876L));
                        } else {
                            // When flag is set, a different fixed message is shown in place of
                            // launching.
                            if (flag) {
                                InformationPageFragment.showMessage(fragment, StringDecryptor.decrypt(-56396369504372L));
                            } else {
                                // The endpoint is applied and the launch prepared on the
                                // fragment's context first. Only then does GameLauncher start with
                                // the request result.
                                LauncherUtils.applyServerEndpoint(fragment.requireContext(), endpoint);
                                LauncherUtils.prepareLaunch(fragment.requireContext());
                                GameLauncher.launch(fragment.requireActivity(), serverRequestData);
                            }
                        }
                    }

                }
                break;
            case 1:
                // Modes 1 to 6 pass flag first, then the listener and two payload values, to the
                // matching static helper. A wrong pairing of objects fails here with
                // ClassCastException.
                l2_2.i(flag, (MaxAdListener) listener, (String) data, (MaxError) extra);
                break;
            case 2:
                l2_2.J(flag, (MaxNativeAdListener) listener, (MaxNativeAdView) data, (MaxAd) extra);
                break;
            case 3:
                l2_2.y(flag, (MaxRewardedAdListener) listener, (MaxAd) data, (MaxReward) extra);
                break;
            case 4:
                l2_2.m(flag, (MaxNativeAdListener) listener, (String) data, (MaxError) extra);
                break;
            case 5:
                l2_2.v(flag, (MaxAdExpirationListener) listener, (MaxAd) data, (MaxAd) extra);
                break;
            case 6:
                l2_2.l(flag, (MaxAdListener) listener, (MaxAd) data, (MaxError) extra);
                break;
            case 7:
                // Mode 7 passes flag last, unlike the ad modes above.
                EventServiceImpl.a((EventServiceImpl) listener, (l1_2) data, (Map) extra, flag);
                break;
            default:
                // Any mode not listed, negative values included, lands here.
                EventDispatcher dispatcher = (EventDispatcher) listener;
                String eventType = ((EventInfo) extra).name;
                ((EventHandler) dispatcher.handler).onEvent((EventPayload) data, eventType, flag);
                break;
        }
    }

    /**
     * The two constructors differ only in whether flag leads the arguments, and both fill the same
     * five fields.
     */
    public CallbackRunnable(Object listener, Object data, Object extra, boolean flag, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.data = data;
        this.extra = extra;
        this.flag = flag;
    }
    public CallbackRunnable(boolean flag, Object listener, Object data, Object extra, int mode) {
        this.mode = mode;
        this.flag = flag;
        this.listener = listener;
        this.data = data;
        this.extra = extra;
    }
}
