/*
 * Gives page lifecycle hooks for stay tracking: getInstance reads the config flag on every call
 * and returns either the PageStayImpl singleton or a shared instance whose four hooks do nothing.
 * A caller that keeps the result keeps whichever choice was made at that time.
 */
package me.ele.android.lwalle.stay;

import me.ele.android.lwalle.monitor.WalleConfig;

public abstract class PageStay {

    private static final PageStay DEFAULT = new PageStay() {
        @Override
        public void onPageInit(String scene, String pageName) {

        }

        @Override
        public void onPageStart(String scene, String pageName) {

        }

        @Override
        public void onPagePause(String scene, String pageName) {

        }

        @Override
        public void onPageStop(String scene, String pageName) {

        }
    };

    public static PageStay getInstance() {
        if (WalleConfig.getInstance().isPageStayEnabled())
            return PageStayImpl.InstanceHolder.INSTANCE;
        else
            return DEFAULT;
    }

    public abstract void onPageInit(String scene, String pageName);

    public abstract void onPageStart(String scene, String pageName);

    public abstract void onPagePause(String scene, String pageName);

    public abstract void onPageStop(String scene, String pageName);
}
