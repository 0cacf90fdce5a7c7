// Stand-in for AppLovin MAX's error handle.
package com.applovin.mediation;

public interface MaxError {
}
