// Stand-in for Play Core: the store has nothing pending for this app (no update; the review flow shows nothing).
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {
    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
