/*
 * Combines a mute toggle, a stop button and two progress bars inflated from
 * video_progress_and_control. It implements PlayerControl so that player code can push progress
 * and volume state into it. Button clicks are forwarded to a ControlClickListener set by the
 * owner, and setSilenced switches between the full bar container and a separate muted bar.
 */
package me.ele.eleplayer;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.ele.eleplayer.core.PlayerControl;

public class ProgressControlView extends FrameLayout implements View.OnClickListener, PlayerControl {

    private ImageView silenceButton;
    private View stopButton;
    private VideoProgressBar mutedBar;
    private VideoProgressBar progressBar;
    private ViewGroup barContainer;

    /**
     * Holds only the value last given to setSilenced; it is not derived from the volume icon or
     * from the player.
     */
    private boolean silenced;
    private ControlClickListener clickListener;

    public interface ControlClickListener {
        void onSilenceClick(View view);

        void onStopClick(View view);
    }

    public ProgressControlView(@NonNull Context context) {
        this(context, null);
    }

    public ProgressControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Set before inflating so the control spans the parent's width and takes only the height
        // of its content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.video_progress_and_control, this);
        mutedBar = findViewById(R.id.video_progress_bar_muted);
        barContainer = findViewById(R.id.video_progress_bar_container);
        progressBar = findViewById(R.id.video_progress_bar);
        silenceButton = findViewById(R.id.video_silence_button);
        stopButton = findViewById(R.id.video_stop_button);
        // Both buttons report to this view's onClick, which dispatches to clickListener.
        silenceButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }

    public void setClickListener(ControlClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setSilenced(boolean silenced) {
        this.silenced = silenced;
        // Exactly one of the two bars is visible at a time. Nothing here changes the volume or the
        // silence icon.
        barContainer.setVisibility(silenced ? View.GONE : View.VISIBLE);
        mutedBar.setVisibility(silenced ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isSilenced() {
        return silenced;
    }

    @Override
    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        // Both bars are updated even though one is hidden, so toggling silence never shows a stale
        // position.
        mutedBar.setProgress(progress);
        progressBar.setProgress(progress);
    }

    @Override
    public void updateVolumeIcon(float volume) {
        // Only an exact 0 shows the muted icon; any other value, even one as small as 0.01, shows
        // the normal icon.
        if (volume == 0) {
            silenceButton.setImageDrawable(ResourceUtil.getDrawable(getContext(), R.drawable.ic_voice_muted));
        } else {
            silenceButton.setImageDrawable(ResourceUtil.getDrawable(getContext(), R.drawable.ic_voice));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set.
        if (null != clickListener) {
            if (v == silenceButton) {
                clickListener.onSilenceClick(v);
            } else if (v == stopButton) {
                clickListener.onStopClick(v);
            }
        }
    }
}
