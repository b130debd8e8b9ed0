// Stand-in for Play Core: the store has nothing pending for this app (no update; the review flow shows nothing).
package com.google.android.play.core.install.model;

public final class InstallStatus {
    public static final int UNKNOWN = 0;
    public static final int DOWNLOADED = 11;
}
