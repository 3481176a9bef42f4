package me.ele.shopping.ui.holderfeedback;

import androidx.recyclerview.widget.RecyclerView;

import com.me.ele.android.datacenter.DataCenter;

/**
 * 宿主 和ShopList绑定反馈功能
 */
public class ShopFeedbackBinder {

    /**
     * 宿主 和ShopList绑定反馈功能 入口
     *
     * @param recyclerView 商家页recyclerView
     */
    public static void bindFeedback(RecyclerView recyclerView) {
        // Without a data center, scrolling hides only the adapter's own overlay. Each call
        // replaces the item animator and adds one more scroll listener.
        bindFeedback(recyclerView, null);
    }

    /**
     * bindFeedback
     *
     * @param recyclerView 商家页recyclerView
     * @param dataCenter   消息中心
     */
    public static void bindFeedback(RecyclerView recyclerView, DataCenter dataCenter) {
        // 绑定动画效果
        recyclerView.setItemAnimator(new ShopHolderFeedbackItemAnimator());
        // 绑定滑动取消展示
        recyclerView.addOnScrollListener(new ShopHolderFeedbackOnScrollListener(dataCenter));
    }

}
