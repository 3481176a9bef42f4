/*
 * Holds the three views that wrapContentWithBars builds, so onDecorate can target the mask, the
 * clip container and the screenshot layer inside it.
 */
package me.ele.lightinteraction.scene.segmentation;

import android.view.View;

import androidx.annotation.NonNull;

@SuppressWarnings("unused")
public class TransitionViews {
    @NonNull
    public final View clipView;
    @NonNull
    public final View maskView;
    @NonNull
    public final View contentView;

    /**
     * The second argument is stored as clipView.
     */
    public TransitionViews(@NonNull View maskView, @NonNull View containerView, @NonNull View contentView) {
        this.clipView = containerView;
        this.maskView = maskView;
        this.contentView = contentView;
    }
}
