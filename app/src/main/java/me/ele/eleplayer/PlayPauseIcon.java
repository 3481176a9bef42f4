/*
 * An image view that switches between a play drawable and a pause drawable. Both drawables are
 * loaded once per instance and set on demand by showPlay and showPause.
 */
package me.ele.eleplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

public class PlayPauseIcon extends AppCompatImageView {
    /**
     * Field initializers run after the superclass constructor, so getContext already returns the
     * context that was passed in.
     */
    private Drawable playDrawable = ResourceUtil.getDrawable(getContext(), R.mipmap.player_ic_video_play);
    private Drawable pauseDrawable = ResourceUtil.getDrawable(getContext(), R.mipmap.player_ic_video_pause);

    private String tag  = "PlayPauseIcon";
    public PlayPauseIcon(Context context) {
        this(context, null);
    }

    public PlayPauseIcon(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayPauseIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Logs each construction under the PlayerDebug tag.
        Log.d("PlayerDebug", tag + " PlayPauseIcon 3");
    }

    public void showPause() {
        setImageDrawable(pauseDrawable);
    }

    public void showPlay() {
        setImageDrawable(playDrawable);
    }

}
