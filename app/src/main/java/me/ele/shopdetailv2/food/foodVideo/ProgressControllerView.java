/*
 * Shows progress controls in two modes: settled, with only a bottom progress bar, and unfolded,
 * with a second bar plus silence and stop buttons. settle switches between the modes and reports
 * each switch to the ProgressListener. Progress and colour go to both bars, so either mode shows
 * the same values. Clicks on the two buttons are sent on to the listener.
 */
package me.ele.shopdetailv2.food.foodVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;

public class ProgressControllerView extends FrameLayout implements View.OnClickListener, VideoControls {

    @SuppressWarnings("all")
    private VideoProgressBar vBottomProgressBar;
    @SuppressWarnings("all")
    private ViewGroup vUnfoldContainer;
    @SuppressWarnings("all")
    private VideoProgressBar vUnfoldProgressBar;
    @SuppressWarnings("all")
    private ImageView vSilence;
    @SuppressWarnings("all")
    private View vStop;

    /**
     * False until settle is first called; until then the two modes keep whatever visibility the
     * layout gives them.
     */
    private boolean isSettle;
    private ProgressListener mListener;

    public ProgressControllerView(@NonNull Context context) {
        this(context, null);
    }

    public ProgressControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Full width (-1, MATCH_PARENT) and wrap-content height (-2); a parent may still replace
        // these params when it adds the view.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        inflate(getContext(), R.layout.spd2_video_progress_controller, this);
        vBottomProgressBar = (VideoProgressBar) findViewById(R.id.bottom_progress);
        vUnfoldContainer = (ViewGroup) findViewById(R.id.unfold_container);
        vUnfoldProgressBar = (VideoProgressBar) findViewById(R.id.unfold_progress);
        vSilence = (ImageView) findViewById(R.id.silence);
        vStop = findViewById(R.id.stop);

        vSilence.setOnClickListener(this);
        vStop.setOnClickListener(this);

    }

    public void setListener(ProgressListener listener) {
        mListener = listener;
    }

    @Override
    public void settle(boolean isSettle) {
        this.isSettle = isSettle;
        vUnfoldContainer.setVisibility(this.isSettle ? GONE : VISIBLE);
        vBottomProgressBar.setVisibility(this.isSettle ? VISIBLE : GONE);
        if (mListener != null) {
            mListener.onSettle(isSettle);
        }
    }

    @Override
    public boolean isSettle() {
        return isSettle;
    }

    @Override
    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        vBottomProgressBar.setProgress(progress);
        vUnfoldProgressBar.setProgress(progress);
    }

    @Override
    public void setProgressColor(int color) {
        vBottomProgressBar.setProgressColor(color);
        vUnfoldProgressBar.setProgressColor(color);
    }

    @Override
    public void setVolume(float volume) {
        // Only exactly zero shows the silence icon; any other value, however small, shows the
        // cancel-silence icon.
        if (volume == 0) {
            vSilence.setImageDrawable(ResourceHelper.getDrawable(R.drawable.spd2_video_icon_silence));
        } else {
            vSilence.setImageDrawable(ResourceHelper.getDrawable(R.drawable.spd2_video_icon_cancel_silence));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener is set; only vSilence and vStop register this
        // handler.
        if (mListener == null) {
            return;
        }
        if (v == vSilence) {
            mListener.onSilenceClick(v);
        } else if (v == vStop) {
            mListener.onStopClick(v);
        }
    }

    public interface ProgressListener {
        void onSilenceClick(View view);

        void onStopClick(View view);

        void onSettle(boolean isSettle);
    }
}
