// Stand-in for the Google Mobile Ads SDK: no ad network here, every load reports no fill.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
