// Stand-in for AppLovin MAX's rewarded ad listener; compile only.
package com.applovin.mediation;

public interface MaxRewardedAdListener {
}
