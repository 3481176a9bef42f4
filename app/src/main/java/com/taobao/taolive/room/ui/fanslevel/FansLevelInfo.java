package com.taobao.taolive.room.ui.fanslevel;

/**
 * The viewer's fan level in the live room being watched. The room controller sets it from the
 * room's data and clears it when the room closes; tracking reads it into its arguments.
 */
public class FansLevelInfo {

    private static final FansLevelInfo INSTANCE = new FansLevelInfo();

    private String currentLevel;

    public static FansLevelInfo getInstace() {
        return INSTANCE;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(String currentLevel) {
        this.currentLevel = currentLevel;
    }

    /** Forgets the level when the room closes. */
    public void destroy() {
        currentLevel = null;
    }
}
