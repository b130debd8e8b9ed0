// Stand-in for the Google Mobile Ads SDK: no ad network here, every load reports no fill.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public ResponseInfo getResponseInfo() {
        return null;
    }
}
