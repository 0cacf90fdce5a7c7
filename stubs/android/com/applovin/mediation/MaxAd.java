// Stand-in for AppLovin MAX's ad handle.
package com.applovin.mediation;

public interface MaxAd {
}
