/*
 * An abstract FrameLayout base for video views that also act as IDeliciousVideoController. It
 * answers the reuse, started and stop queries with a fixed false and gives three deprecated page
 * hooks empty bodies. It leaves recycling, player setup, replay, video data binding, resume and
 * pause to each concrete subclass.
 */
package me.ele.warlock.o2olifecircle.video.magex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.warlock.o2olifecircle.inters.IDeliciousVideoController;
import me.ele.warlock.o2olifecircle.video.core.impl.ReusablePlayer;

public abstract class BaseVideoView extends FrameLayout implements IDeliciousVideoController {

    static {
        // Runs once when the class is first loaded, passing two fixed numbers to ReportUtil before
        // any instance exists.
        ReportUtil.addClassCallTime(598050935);
        ReportUtil.addClassCallTime(-1507941734);
    }

    public BaseVideoView(@NonNull Context context) {
        super(context);
    }

    public BaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * The answer is fixed at false, so a subclass that does not override this never reports itself
     * as in reuse.
     */
    @Override
    public boolean isInReuse() {
        return false;
    }

    @Override
    public boolean isStarted() {
        return false;
    }

    /**
     * The deprecated hooks have empty bodies, so calling them on a subclass that does not override
     * them does nothing.
     */
    @Deprecated
    public void onPageResume() {

    }

    @Deprecated
    public void onPageBack() {

    }


    @Deprecated
    public void tryToResumePlayer() {

    }

    public abstract void recycleCacheVideo();

    public abstract void initVideoPlay(String pageName, ReusablePlayer reusablePlayer);


    public abstract void replyPlay();


    /**
     * Only the annotated arguments are marked non-null; object, trackExtra, mUtParamsUpdate and
     * pageName may be null.
     */
    public abstract void initVideoInfoData(@NonNull String vid, @NonNull String vtitle, @NonNull double vduration, @NonNull String vCoverUrl, @NonNull String userId, @NonNull String nick, Object object, @NonNull String spm, Map trackExtra, Map mUtParamsUpdate, String pageName);


    @Override
    public abstract boolean resumePlayVideo(boolean playIfNotPaused);

    @Override
    public abstract boolean pausePlayVideo();

    /**
     * The default stop performs no action and returns false.
     */
    @Override
    public boolean stopPlayVideo() {
        return false;
    }
}
