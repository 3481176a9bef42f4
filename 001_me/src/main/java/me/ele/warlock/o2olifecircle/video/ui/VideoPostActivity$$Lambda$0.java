/*
 * Click listener that holds the given VideoPostActivity and forwards each click, with its view, to
 * _lambda$showLimitError$1$VideoPostActivity.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.view.View;

public final class VideoPostActivity$$Lambda$0 implements View.OnClickListener {
    private final VideoPostActivity arg$1;

    public VideoPostActivity$$Lambda$0(VideoPostActivity videoPostActivity) {
        this.arg$1 = videoPostActivity;
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$showLimitError$1$VideoPostActivity(view);
    }
}
