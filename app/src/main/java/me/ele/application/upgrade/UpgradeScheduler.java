package me.ele.application.upgrade;

/** Checks for a new version of the app, in front of the user or in the background. */
public interface UpgradeScheduler {

    void init();

    UpdateHandle checkUpdateForeground();

    UpdateHandle checkUpdateBackground();

    /** A running update check, which can be cancelled. */
    interface UpdateHandle {
        boolean isCancelled();

        void cancel();
    }
}
