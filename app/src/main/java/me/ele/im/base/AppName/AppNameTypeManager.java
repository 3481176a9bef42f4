/*
 * Process-wide holder of the current app type. The nested Holder class creates the single instance
 * when getInstance first runs. setType stores the type and getCurrentType reads it.
 */
package me.ele.im.base.AppName;

public class AppNameTypeManager {

    private AppNameType appType;

    public static AppNameTypeManager getInstance() {
        return AppNameTypeManager.Holder.INSTANCE;
    }

    public static class Holder {
        private static final AppNameTypeManager INSTANCE = new AppNameTypeManager();
    }

    // Falls back to ELEME when no type has been set
    public AppNameType getCurrentType() {
        return appType == null ? AppNameType.ELEME : appType;
    }

    /**
     * Passing null brings back the ELEME fallback.
     */
    public void setType(AppNameType appType) {
        this.appType = appType;
    }
}
