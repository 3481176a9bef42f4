/*
 * Shows exactly one of two order detail menu containers and routes later calls to that same one.
 * bindViews must run first: it finds the old container, the new container and an animation
 * container in the activity, and gives the animation container to the new one. It then reads the
 * experiment flag once, keeps it in useNewMenu, and makes the chosen container visible while
 * hiding the other. getActiveContainer and updateMenu both read that stored flag. Called before
 * bindViews, they see false and a null old container.
 */
package me.ele.order.ui;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.order.biz.model.BatchOrderInfo;
import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;
import me.ele.order.utils.OrderExperiments;

/**
 * 根据 {@link me.ele.order.utils.OrderExperiments#isNewMenuEnabled()} 在 OrderDetailMenuContainer 与 OrderDetailMenuContainer2 之间切换
 */
public class OrderDetailMenuContainerSwitcher {
    private static transient IpChange $ipChange;
    private OrderDetailMenuContainer oldMenuContainer;
    private OrderDetailMenuContainer2 newMenuContainer;
    private FrameLayout menuAnimContainer;
    /**
     * Set only in bindViews. Every later call routes by this stored value rather than asking the
     * experiment again, so visibility and updates keep pointing at the same container.
     */
    private boolean useNewMenu;

    static {
        ReportUtil.addClassCallTime(969082377);
    }

    public void bindViews(Activity activity) {
        IpChange ipChange = $ipChange;
        // If the runtime supports this method id, the call goes to ipc$dispatch with this and
        // activity, and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "41749")) {
            ipChange.ipc$dispatch("41749", new Object[]{this, activity});
            return;
        }
        oldMenuContainer = activity.findViewById(R.id.menu_container);
        newMenuContainer = activity.findViewById(R.id.menu_container2);
        menuAnimContainer = activity.findViewById(R.id.menu_anim_container);

        // Done whichever menu is chosen, so the new container always has its animation container.
        newMenuContainer.setMenuAnimContainer(menuAnimContainer);

        useNewMenu = OrderExperiments.isNewMenuEnabled();
        if (useNewMenu) {
            newMenuContainer.setVisibility(View.VISIBLE);
            oldMenuContainer.setVisibility(View.GONE);
        } else {
            newMenuContainer.setVisibility(View.GONE);
            oldMenuContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands out the visible container as the sheet callback; both container types must be
     * assignable to BottomSheetCallback.
     */
    public TwoStagesBottomSheetBehavior.BottomSheetCallback getActiveContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41735")) {
            return (TwoStagesBottomSheetBehavior.BottomSheetCallback) ipChange.ipc$dispatch("41735", new Object[]{this});
        }
        TwoStagesBottomSheetBehavior.BottomSheetCallback callback = useNewMenu ? newMenuContainer : oldMenuContainer;
        return callback;
    }

    public void updateMenu(BatchOrderInfo orderInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41755")) {
            ipChange.ipc$dispatch("41755", new Object[]{this, orderInfo});
            return;
        }
        if (useNewMenu) {
            // orderInfo must not be null. Only its content reaches the visible container, so the
            // hidden container is never updated.
            newMenuContainer.updateView(orderInfo.getContent());
        } else {
            oldMenuContainer.updateView(orderInfo.getContent());
        }
    }
}
