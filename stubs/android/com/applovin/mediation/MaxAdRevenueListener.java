// Stand-in for AppLovin MAX's ad revenue listener; compile only.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
}
