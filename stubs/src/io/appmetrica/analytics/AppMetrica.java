// Stand-in for the AppMetrica analytics SDK: events are written to the log instead of being sent.
package io.appmetrica.analytics;

import android.util.Log;

public final class AppMetrica {
    public static void reportEvent(String eventName) {
        Log.i("AppMetrica", eventName);
    }
}
