/*
 * Supplies the LMagex container delegate for video details. getInitParams overrides the base
 * method to build a fixed start-up Bundle. getEmagexLifecycle reaches through the current
 * fragment's view context to find an EmagexVideoDetailLifecycle.
 */
package me.ele.warlock.o2olifecircle.video.magex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.lmagex.container.LMagexActivityDelegate;
import me.ele.android.lmagex.g.b;

public class VideoDetailsMagexActivityDelegate extends LMagexActivityDelegate {
    /**
     * When non-null, each method here passes its call to this object through ipc$dispatch and
     * returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1233340773);
    }

    public VideoDetailsMagexActivityDelegate(AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
    }

    /**
     * Returns null unless every link is non-null: fragment, view, context and e(). e() must also
     * be a b, and its a() an EmagexVideoDetailLifecycle. The checks short-circuit, so a missing
     * link yields null instead of throwing.
     */
    public EmagexVideoDetailLifecycle getEmagexLifecycle() {
        b lifecycleHolder;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (EmagexVideoDetailLifecycle) ipChange.ipc$dispatch("getEmagexLifecycle.()Lme/ele/warlock/o2olifecircle/video/magex/EmagexVideoDetailLifecycle;", new Object[]{this});
        } else if (!(getLMagexFragment() == null || getLMagexFragment().getlMagexView() == null || getLMagexFragment().getlMagexView().getLMagexContext() == null || getLMagexFragment().getlMagexView().getLMagexContext().e() == null || !(getLMagexFragment().getlMagexView().getLMagexContext().e() instanceof b) || (lifecycleHolder = (b) getLMagexFragment().getlMagexView().getLMagexContext().e()) == null || lifecycleHolder.a() == null || !(lifecycleHolder.a() instanceof EmagexVideoDetailLifecycle))) {
            return (EmagexVideoDetailLifecycle) lifecycleHolder.a();
        } else {
            return null;
        }
    }

    @Override
    public Bundle getInitParams() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Bundle) ipChange.ipc$dispatch("getInitParams.()Landroid/os/Bundle;", new Object[]{this});
        }
        Bundle bundle = new Bundle();
        // Fixed scene name; the entry under lmagex is stored as an explicit null.
        bundle.putString("scene_name", "ELEME_RETAIL_FLOWER_WHOLE");
        bundle.putSerializable("lmagex", null);
        return bundle;
    }
}
