/*
 * Puts the view of the shared TaoMoreLiveEngine in a frame and reports an exposure event when the
 * page becomes visible. The constructor calls init, which takes the engine's view as mContainer,
 * detaches it from any earlier parent and shows the frame. pageShow passes visibility to the
 * engine and tracks a show only when isShow is true. onDestroy drops the engine reference. While
 * $ipChange is set, most methods hand the call to it with their signature string instead of
 * running their own body.
 */
package com.taobao.taolive.room.ui.morelive;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;

public class TaoMoreLiveFrame extends BaseFrame {
    /**
     * While this is non-null, methods forward their calls through ipc$dispatch with a signature
     * string and an argument array.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1395944419);
    }

    private TaoMoreLiveEngine mTaoMoreLiveEngine;

    public TaoMoreLiveFrame(Context context, boolean debug) {
        super(context, debug);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }

        mTaoMoreLiveEngine = TaoMoreLiveEngine.getInstance(mContext);
        mContainer = mTaoMoreLiveEngine.getView();
        // A View can have only one parent, so the engine's view is taken out of any earlier parent
        // before this frame uses it as its container.
        if (mContainer != null && mContainer.getParent() != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        show();
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
        } else {
            super.show();
        }
    }

    @Override
    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
        } else {
            super.hide();
        }
    }

    public void pageShow(boolean isShow) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The primitive flag is boxed because ipc$dispatch takes its arguments as an Object
            // array.
            ipChange.ipc$dispatch("pageShow.(Z)V", new Object[]{this, new Boolean(isShow)});
            return;
        }

        // The engine is null after onDestroy, and then only the tracking runs.
        if (mTaoMoreLiveEngine != null) {
            mTaoMoreLiveEngine.pageShow(isShow);
        }
        if (isShow) {
            trackMoreLiveShow();
        }
    }

    @Override
    public void onCreateView(ViewStub stub) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, stub});
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        } else {
            super.onDestroy();
            // Cleared after the base teardown, so later pageShow calls skip the engine through its
            // null check.
            mTaoMoreLiveEngine = null;
        }
    }

    public void trackMoreLiveShow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackMoreLiveShow.()V", new Object[]{this});
            return;
        }

        // The spm key is always put, even when its value is null. The room status, live status and
        // item id are added only when global video info exists.
        HashMap<String, String> map = new HashMap<>();
        map.put("spm", TBLiveGlobals.getSpm());
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            map.put("roomstatus", videoInfo.roomStatus);
            map.put("livestatus", String.valueOf(videoInfo.status));
            map.put("item_id", String.valueOf(videoInfo.itemid));
        }
        TrackUtils.trackShow("morelive_show", map);
    }

    // Instant-run entry point for calling super methods by signature
    public static Object ipc$super(TaoMoreLiveFrame frame, String s, Object... args) throws InstantReloadException {
        // Matches the hash of the signature string to the matching super$ helper. An unknown
        // string raises InstantReloadException naming the string, its hash and this class.
        switch (s.hashCode()) {
            case -1775111991:
                frame.super$hide();
                break;
            case -1504501726:
                frame.super$onDestroy();
                break;
            case -340027132:
                frame.super$show();
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    s, Integer.valueOf(s.hashCode()), "com/taobao/taolive/room/ui/morelive/TaoMoreLiveFrame"));
        }
        return null;
    }

    /**
     * These helpers expose the base implementations so that ipc$super can reach them from a static
     * context.
     */
    private void super$hide() {
        super.hide();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$show() {
        super.show();
    }
}
