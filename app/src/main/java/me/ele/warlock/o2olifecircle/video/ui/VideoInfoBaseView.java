/*
 * Wraps a parent view and toggles its visibility; hide uses INVISIBLE, so the view keeps its
 * layout space.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.view.View;

public class VideoInfoBaseView {
    public VideoInfoBaseView(View parent) {
        this.mParent = parent;
    }

    public void hide() {
        mParent.setVisibility(View.INVISIBLE);
    }
    public void show() {
        mParent.setVisibility(View.VISIBLE);
    }
    protected View mParent;
}
