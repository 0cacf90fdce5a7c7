// Stand-in for AppLovin's SDK configuration handed to the init listener; carries nothing here.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
