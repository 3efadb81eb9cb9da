// Stand-in for the AppLovin MAX SDK: a loaded ad.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    double getRevenue();

    String getNetworkName();

    MaxAdFormat getFormat();

    String getPlacement();
}
