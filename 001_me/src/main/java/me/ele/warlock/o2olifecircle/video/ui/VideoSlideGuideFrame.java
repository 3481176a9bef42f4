/*
 * Wraps the slide guide inside a frame view. show() runs the base show and then, 500 ms later via
 * UiThreadUtils.postDelayed, starts the guide's hand animation. A persistent Hawk boolean under
 * SLIDE_GUIDE_VIEW_FLAG records whether the guide has been shown; isHaveShowed reads it and
 * setShowFlag writes it. ipc$super lets a delegate reach the base class's show.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.warlock.o2olifecircle.utils.UiThreadUtils;

public class VideoSlideGuideFrame extends VideoInfoBaseView {
    public static transient volatile IpChange $ipChange;
    private static String SLIDE_GUIDE_VIEW_FLAG;
    private VideoSlideGuideView mGuide;

    static {
        ReportUtil.addClassCallTime(400941651);
        SLIDE_GUIDE_VIEW_FLAG = "slide_guide_view";
    }

    public VideoSlideGuideFrame(View frame) {
        super(frame);
        // The cast requires the slide_guide view inside frame to be a VideoSlideGuideView.
        this.mGuide = (VideoSlideGuideView) frame.findViewById(R.id.slide_guide);
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.show();
            // The hand animation starts 500 ms after the frame is shown, not immediately.
            UiThreadUtils.postDelayed(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        VideoSlideGuideFrame.this.mGuide.startAnima();
                    } else {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            }, 500);
            return;
        }
        ipChange.ipc$dispatch("show.()V", new Object[]{this});
    }

    public static boolean isHaveShowed() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Defaults to false when nothing has been stored, so the guide counts as not yet shown
            // until setShowFlag(true) is called.
            return ((Boolean) Hawk.get(SLIDE_GUIDE_VIEW_FLAG, false)).booleanValue();
        }
        return ((Boolean) ipChange.ipc$dispatch("isHaveShowed.()Z", new Object[0])).booleanValue();
    }

    public static void setShowFlag(boolean flag) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Hawk.put(SLIDE_GUIDE_VIEW_FLAG, Boolean.valueOf(flag));
        } else {
            ipChange.ipc$dispatch("setShowFlag.(Z)V", new Object[]{new Boolean(flag)});
        }
    }

    // Lets patched code call superclass methods by signature.
    public static Object ipc$super(VideoSlideGuideFrame frame, String signature, Object... args) throws InstantReloadException {
        // Routes on the signature's hash code. The one recognized case runs the base show and
        // returns null, and any other signature throws InstantReloadException naming the
        // signature, its hash and this class.
        switch (signature.hashCode()) {
            case -340027132:
                frame.super$show();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        signature, Integer.valueOf(signature.hashCode()), "me/ele/warlock/o2olifecircle/video/ui/VideoSlideGuideFrame"));
        }
    }

    /**
     * Exposes super.show() to the static ipc$super, which cannot use super on another instance
     * directly.
     */
    private void super$show() {
        super.show();
    }
}
