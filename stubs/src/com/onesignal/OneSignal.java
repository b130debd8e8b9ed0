// Stand-in for the OneSignal push SDK: no push service here; the permission prompt does nothing and disablePush keeps its flag.
package com.onesignal;

public final class OneSignal {
    private static boolean pushDisabled;

    public static void promptForPushNotifications() {
    }

    public static void disablePush(boolean disable) {
        pushDisabled = disable;
    }
}
