// Stand-in for the Google Mobile Ads SDK: no ad network here, every load reports no fill.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
