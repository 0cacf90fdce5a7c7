// Stand-in for AppLovin MAX's reward; compile only.
package com.applovin.mediation;

public interface MaxReward {
}
