// Stand-in for AppLovin MAX's ad expiration listener; compile only.
package com.applovin.mediation;

public interface MaxAdExpirationListener {
}
