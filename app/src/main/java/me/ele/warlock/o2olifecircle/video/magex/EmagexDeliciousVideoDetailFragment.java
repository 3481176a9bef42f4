/*
 * A fragment built on EMagexFragment that returns fixed tracking segment values, turns page
 * tracking off, and holds one lifecycle callback. Outside code sets the callback, and the
 * IEmagexVideoDetails contract reads it back.
 */
package me.ele.warlock.o2olifecircle.video.magex;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.emagex.container.EMagexFragment;
import me.ele.base.utils.SpmaProvider;

public class EmagexDeliciousVideoDetailFragment extends EMagexFragment implements SpmaProvider, IEmagexVideoDetails {

    /**
     * Stays null until setVideoDetailsCallback runs, so getCallback returns null before then.
     */
    private VideoDetailsLifecycleCallback mCallback;

    static {
        ReportUtil.addClassCallTime(1559008588);
        ReportUtil.addClassCallTime(338891961);
        ReportUtil.addClassCallTime(-462211749);
    }

    @Override
    public String getSpma() {
        return "a13";
    }

    @Override
    public String getSpmb() {
        return "b19837";
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }

    @Override
    public VideoDetailsLifecycleCallback getCallback() {
        return mCallback;
    }

    /**
     * Each call replaces the held callback, and passing null clears it.
     */
    public void setVideoDetailsCallback(VideoDetailsLifecycleCallback callback) {
        this.mCallback = callback;
    }
}
