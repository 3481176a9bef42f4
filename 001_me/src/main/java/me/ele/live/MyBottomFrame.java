/*
 * Supplies the bottom bar of a live room, choosing between the stock BottomBarFrame and a custom
 * layout driven by MyBottomFrameDelegate based on the current room type. MyBottomFrameCreator is
 * the factory that builds the frame. The framework then calls onCreateView, which fills the given
 * ViewStub and registers the chosen bar as a child component through addComponent.
 */
package me.ele.live;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.gardelix.aliliveframework.frame.IFrameCreator;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.bottombar.BottomBarFrame;

import me.ele.R;
import me.ele.base.log.BaseLogger;

public class MyBottomFrame extends BaseFrame {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1653486619);
    }

    /**
     * Factory that builds the frame. The isLandscape argument is not used here.
     */
    public static class MyBottomFrameCreator implements IFrameCreator {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1165799293);
            ReportUtil.addClassCallTime(182642691);
        }

        @Override
        public BaseFrame createInstance(Context context, boolean isLandscape) {
            MyBottomFrame bottomFrame;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30396")) {
                return (BaseFrame)ipChange.ipc$dispatch("30396", new Object[]{this, context, isLandscape});
            } else {
                // If the constructor throws, the exception is logged as a warning and null is
                // returned instead of being rethrown.
                bottomFrame = null;

                try {
                    bottomFrame = new MyBottomFrame(context);
                } catch (Throwable e) {
                    Log.w("TEST", "HIHI" + e, e);
                }

                return bottomFrame;
            }
        }
    }


    public MyBottomFrame(Context context) {
        super(context);
    }

    @Override
    public void onCreateView(ViewStub vStub) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30419")) {
            ipChange.ipc$dispatch("30419", new Object[]{this, vStub});
        } else {
            // A null stub leaves the frame with no bottom bar at all.
            if (vStub != null) {
                // Reads the room type from the global TBLiveGlobals video info, so both the log
                // line and the branch below reflect the room that is current when the view is
                // created.
                BaseLogger.error(TAG, "newRoomType: " + TBLiveGlobals.getVideoInfo().newRoomType);
                // Every room type except 9772 keeps the stock bottom bar, built on the same stub.
                // Only 9772 switches to the custom layout.
                if (TBLiveGlobals.getVideoInfo().newRoomType != 9772) {
                    BottomBarFrame bottombar = new BottomBarFrame(mContext, mLandscape, mLiveDataModel, false, vStub);
                    bottombar.setupView();
                    bottombar.getContainerView();
                    addComponent(bottombar);
                } else {

                    // The layout must be set before inflate, because a ViewStub inflates whatever
                    // layout resource it holds at that moment and can be inflated only once.
                    vStub.setLayoutResource(R.layout.my_taolive_frame_bottombar);
                    View root = vStub.inflate();
                    MyBottomFrameDelegate bottombar = new MyBottomFrameDelegate(mContext);
                    // The delegate binds its views from the inflated root and is then registered
                    // as a component, just like the stock bar.
                    bottombar.initViews(root);
                    addComponent(bottombar);
                }
            }
        }
    }

    private static final String TAG = "MyBottomFrame";
}
