/*
 * Wraps a follow component in a frame. The constructor takes a "follow" component from the
 * component factory and falls back to FollowController when none is returned. The component's view
 * becomes the frame's container when the stub is inflated, each resume posts a follow check event,
 * and destroy is forwarded to the component.
 */
package com.taobao.taolive.room.ui.follow;

import android.content.Context;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.component.ComponentFactory;
import com.taobao.alilive.aliliveframework.component.IBaseComponent;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

public class FollowFrame extends BaseFrame {

    static {
        ReportUtil.addClassCallTime(-779496327);
    }

    private IBaseComponent mFollowController;

    public FollowFrame(Context context, final TBLiveDataModel dataModel) {
        super(context);
        // Only the fallback receives the data model; a component from the factory is created
        // without it.
        mFollowController = ComponentFactory.newInstance("follow", context, false);
        if (mFollowController == null) {
            mFollowController = new FollowController(context, dataModel);
        }
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        // Safe to call because the constructor's fallback ensures the component is never null
        // here.
        mContainer = mFollowController.initView(viewStub);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, so the follow state is checked again each time the room returns
        // to the foreground.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.check_follow");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFollowController != null) {
            mFollowController.destroy();
        }
    }
}
