/*
 * Holds one process-wide mourning style string and applies it to a view tree by passing a flag and
 * a label to HomePageUtils.mourningStyle; setMourningStyle must run before applyMourning for a
 * style to take effect.
 */
package me.ele.homepage.utils;

import android.view.View;

public class MourningStyleHelper {

    public static MourningStyleHelper getInstance() {
        return InstanceHolder.instance;
    }

    private String mourningStyle = "default";

    public void setMourningStyle(String style) {
        mourningStyle = style;
    }

    public void applyMourning(View rootView) {
        if (rootView == null) {
            return;
        }
        // Only the exact strings "halfScreen" and "fullScreen" pass true; any other value,
        // including the initial "default", passes false.
        switch (mourningStyle) {
            case "halfScreen":
                HomePageUtils.mourningStyle(rootView, true, "handleMourningByView.halfScreen");
                break;
            case "fullScreen":
                HomePageUtils.mourningStyle(rootView, true, "handleMourningByView.fullScreen");
                break;
            default:
                HomePageUtils.mourningStyle(rootView, false, "handleMourningByView.default");
                break;
        }
    }

    private static final class InstanceHolder {
        private static final MourningStyleHelper instance = new MourningStyleHelper();
    }
}
