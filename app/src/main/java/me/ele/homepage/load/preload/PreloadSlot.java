/*
 * Holds at most one preloaded view and a used flag for a single context and layout pair; lock is
 * the monitor that preload and acquire synchronize on.
 */
package me.ele.homepage.load.preload;

import android.view.View;

/**
 * 插槽
 * 利用synchronized锁作为标志位，避免放入View之前被acquire
 */
public class PreloadSlot {

    private boolean used;
    private View view;
    public final Object lock = new Object();

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
