// Stand-in for AppLovin MAX's ad request listener; compile only.
package com.applovin.mediation;

public interface MaxAdRequestListener {
}
