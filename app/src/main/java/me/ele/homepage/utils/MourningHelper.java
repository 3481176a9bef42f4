/*
 * Keeps one shared mode string and, in applyMourning, hands a non-null view to
 * HomePageUtils.mourningStyle with a flag that is true for "fullScreen" or "halfScreen" and false
 * otherwise, plus a tag naming the branch taken.
 */
package me.ele.homepage.utils;

import android.view.View;

public class MourningHelper {
    /**
     * Starts as "default", so views get the false flag until setMode picks one of the two screen
     * modes.
     */
    private String mode = "default";

    public static MourningHelper getInstance() {
        return MourningHelper.InstanceHolder.instance;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void applyMourning(View view) {
        if (view == null) {
            return;
        }
        switch (this.mode) {
            case "fullScreen":
                HomePageUtils.mourningStyle(view, true, "handleMourningByView.fullScreen");
                break;
            case "halfScreen":
                HomePageUtils.mourningStyle(view, true, "handleMourningByView.halfScreen");
                break;
            default:
                HomePageUtils.mourningStyle(view, false, "handleMourningByView.default");
        }

    }

    private static final class InstanceHolder {
        private static final MourningHelper instance = new MourningHelper();

        private InstanceHolder() {
        }
    }
}
