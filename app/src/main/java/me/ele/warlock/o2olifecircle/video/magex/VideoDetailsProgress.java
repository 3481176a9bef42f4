/*
 * A RelativeLayout that inflates a progress layout and holds two child helpers: a
 * VideoProgressFrame for the bar and seek dot, and a VideoProgressTimeView that wraps the time
 * label. Each public method forwards progress, seek-dot visibility, the seek listener, the
 * tracking map or a touch-status query to one of these helpers. Both helpers are set in init,
 * which runs from the two-argument constructor, so they exist before any other method can be
 * called.
 */
package me.ele.warlock.o2olifecircle.video.magex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.R;
import me.ele.warlock.o2olifecircle.video.ui.VideoProgressFrame;
import me.ele.warlock.o2olifecircle.video.ui.VideoProgressTimeView;

public class VideoDetailsProgress extends RelativeLayout {

    private Context mContenxt;
    private VideoProgressFrame mVideoProgressFrame;

    private VideoProgressTimeView mProgressTimeView;

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1377584396);
    }

    public VideoDetailsProgress(Context context) {
        // Delegates with null attributes so that init runs exactly once, through the two-argument
        // constructor.
        this(context, null);
    }

    public VideoDetailsProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        if (AndroidInstantRuntime.support($ipChange, "39871")) {
            $ipChange.ipc$dispatch("39871", new Object[]{this, context, attrs});
            return;
        }
        mContenxt = context;
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.life_view_video_progress_layout, this,
                true);
        mVideoProgressFrame = (VideoProgressFrame) findViewById(R.id.video_progress_bar_frame);
        // Hands this layout to the frame before the scene code is set, and does so before any
        // progress or listener call reaches the frame.
        mVideoProgressFrame.initProgress(this);
        mVideoProgressFrame.setSceneCode("VideoDetails");

        View progressTimeView = findViewById(R.id.video_progress_time);

        // The time label is not a custom view; it is wrapped in a VideoProgressTimeView helper
        // that shows, hides and formats it.
        mProgressTimeView = new VideoProgressTimeView(progressTimeView);
    }

    public void setUTBaseMap(Map<String, String> map) {
        if (AndroidInstantRuntime.support($ipChange, "39895")) {
            $ipChange.ipc$dispatch("39895", new Object[]{this, map});
            return;
        }
        mVideoProgressFrame.setUTBaseMap(map);
    }

    public void setOnProgressSeekListener(VideoProgressFrame.onProgressSeek onProgressSeek) {
        if (AndroidInstantRuntime.support($ipChange, "39887")) {
            $ipChange.ipc$dispatch("39887", new Object[]{this, onProgressSeek});
            return;
        }
        mVideoProgressFrame.setSeekListener(onProgressSeek);
    }

    public void setVideoProgress(int progress) {
        if (AndroidInstantRuntime.support($ipChange, "39902")) {
            $ipChange.ipc$dispatch("39902", new Object[]{this, progress});
            return;
        }
        // This is the only forwarding method that checks for a null frame; the others call it
        // directly.
        if (mVideoProgressFrame != null) {
            mVideoProgressFrame.setProgress(progress);
        }

    }

    /**
     * Makes the time label visible before writing the position and total into it, so a hidden
     * label shows the new seek time at once.
     */
    public void showProgressTime(int progress, long total) {
        if (AndroidInstantRuntime.support($ipChange, "39910")) {
            $ipChange.ipc$dispatch("39910", new Object[]{this, progress, total});
            return;
        }
        mProgressTimeView.show();
        mProgressTimeView.showSeekTime(progress, total);
    }

    public void showSeekDot() {
        if (AndroidInstantRuntime.support($ipChange, "39919")) {
            $ipChange.ipc$dispatch("39919", new Object[]{this});
            return;
        }
        mVideoProgressFrame.showSeekDot();
    }

    public void hideSeekDot() {
        if (AndroidInstantRuntime.support($ipChange, "39867")) {
            $ipChange.ipc$dispatch("39867", new Object[]{this});
            return;
        }
        mVideoProgressFrame.hideSeekDot();
    }

    public void hideProgressTime() {
        if (AndroidInstantRuntime.support($ipChange, "39857")) {
            $ipChange.ipc$dispatch("39857", new Object[]{this});
            return;
        }
        mProgressTimeView.hide();
    }

    /**
     * The answer comes straight from the frame, which keeps the touch state.
     */
    public boolean isDealTouchStatus() {
        if (AndroidInstantRuntime.support($ipChange, "39880")) {
            return ((Boolean) $ipChange.ipc$dispatch("39880", new Object[]{this})).booleanValue();
        }
        return mVideoProgressFrame.isDealTouchStatus();
    }
}
