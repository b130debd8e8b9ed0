// Stand-in for Play Core: the store has nothing pending for this app (no update; the review flow shows nothing).
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int installStatus();
}
