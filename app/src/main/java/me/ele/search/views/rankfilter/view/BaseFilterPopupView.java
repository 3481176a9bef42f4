/*
 * Shows a full-width drop-down PopupWindow under an anchor view, sliding its inner container down
 * on open and back up before closing. A subclass fills containerView, calls setListener2 to get
 * open/close and dismiss-area callbacks, then calls showAtAnchor. Closing happens through
 * dismissPopup, a tap on either dismiss area, or a NoopHolder event from EventBus. The popup is
 * registered with EventBus only while shown: showAtAnchor registers it, and the dismiss listener
 * unregisters it, tells the listener the anchor closed and stamps dismissRecord.
 */
package me.ele.search.views.rankfilter.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import de.greenrobot.event.EventBus;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.biz.holder.SearchStateHolders;

/**
 * 顶栏浮层基类
 */
public class BaseFilterPopupView extends PopupWindow {

    /**
     * Every method first checks this hook: when it supports the method's id, the call and its
     * arguments go to the hook and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    private final Context context;
    private View contentView;

    protected ViewGroup containerView;
    protected View anchorView;
    private int anchorIndex;
    /**
     * Anchor index and System.currentTimeMillis() of the latest dismissal; null until the first
     * dismissal, and written only by the dismiss listener.
     */
    protected Pair<Integer, Long> dismissRecord;

    public static final int DISMISS_DELAY_MS = 500;

    private PopupStateListener listener;

    /**
     * onAnchorStateChanged gets opened=true from showAtAnchor and opened=false from every
     * dismissal; onDismissAreaClick fires only for animated dismissals, before the slide-out
     * starts.
     */
    public interface PopupStateListener {
        void onAnchorStateChanged(View view, int index, boolean opened);

        void onDismissAreaClick(View view);
    }

    protected void setListener2(PopupStateListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6163")) {
            ipChange.ipc$dispatch("6163", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    public BaseFilterPopupView(Context context) {
        this.context = context;
        // dismissClickListener can be used here although it is declared further down, because
        // field initializers run before the constructor body.
        initViews();
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6158")) {
            ipChange.ipc$dispatch("6158", new Object[]{this});
            return;
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.sc_view_filter_popup_window, null);
        // 关联子元素点击事件
        contentView.findViewById(R.id.sc_filter_popup_dismiss_area1).setOnClickListener(dismissClickListener);
        contentView.findViewById(R.id.sc_filter_popup_dismiss_area2).setOnClickListener(dismissClickListener);
        // 获取真正的容器
        containerView = (ViewGroup) contentView.findViewById(R.id.sc_filter_popup_container);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "6210")) {
                    ipChange1.ipc$dispatch("6210", new Object[]{this});
                    return;
                }
                if (listener != null) {
                    listener.onAnchorStateChanged(anchorView, anchorIndex, false);
                }
                // Pairs with the register call in showAtAnchor, so a later show starts from an
                // unregistered state.
                EventBus.getDefault().unregister(BaseFilterPopupView.this);
                dismissRecord = new Pair<>(anchorIndex, System.currentTimeMillis());
            }
        });
    }

    private final View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6200")) {
                ipChange.ipc$dispatch("6200", new Object[]{this, v});
                return;
            }
            dismissPopup(true);
        }
    };

    /**
     * While the popup is registered, EventBus delivers NoopHolder posts here on the main thread,
     * closing the popup at once with no slide-out.
     */
    public void onEventMainThread(SearchStateHolders.NoopHolder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6161")) {
            ipChange.ipc$dispatch("6161", new Object[]{this, holder});
            return;
        }
        dismissPopup(false);
    }

    /**
     * Space below the anchor: screen height minus the anchor's on-screen top and height, minus
     * 44dp, rounded down to whole rows when rowHeight is positive. Example: screen 2000px, top
     * 300, height 100, 44dp = 132px gives 1468; rowHeight 150 leaves 1468 % 150 = 118, so 1350.
     * anchorView must already be set by showAtAnchor.
     */
    protected int calculateMaxHeight(int rowHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6153")) {
            return (Integer) ipChange.ipc$dispatch("6153", new Object[]{this, rowHeight});
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int maxHeight = ScreenUtil2.getScreenHeight() - location[1] - anchorView.getHeight() -  ScreenUtil2.dip2px(44.0f);

        return rowHeight > 0 ? maxHeight - maxHeight % rowHeight : maxHeight;
    }

    /**
     * Same space but from the anchor's window position, rounded only when it cannot hold all rows.
     * Example: 1468px with rowHeight 150 and row 5 (750) returns 1468; row 12 (1800) returns 1350.
     */
    protected int calculateMaxHeightInRows(int rowHeight, int row) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6155")) {
            return (Integer) ipChange.ipc$dispatch("6155", new Object[]{this, rowHeight, row});
        }
        int[] location = new int[2];
        int rowCount = row;
        anchorView.getLocationInWindow(location);
        int maxHeight = ScreenUtil2.getScreenHeight() - location[1] - anchorView.getHeight() -  ScreenUtil2.dip2px(44.0f);

        return rowHeight > 0 && rowCount > 0 && maxHeight < rowCount * rowHeight ? maxHeight - maxHeight % rowHeight : maxHeight;
    }

    protected void showAtAnchor(int anchorIndex, View anchorView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6167")) {
            ipChange.ipc$dispatch("6167", new Object[]{this, new Integer(anchorIndex), anchorView});
            return;
        }
        this.anchorView = anchorView;
        this.anchorIndex = anchorIndex;
        if (listener != null) {
            listener.onAnchorStateChanged(this.anchorView, anchorIndex, true);
        }
        showAsDropDown(anchorView);
        // The two posts run in order after layout: the first lifts the container by its measured
        // height to hide it above the anchor, the second slides it back to 0 and fades the content
        // view to alpha 1.
        containerView.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "6140")) {
                    ipChange1.ipc$dispatch("6140", new Object[]{this});
                    return;
                }
                containerView.setTranslationY(-containerView.getHeight());
            }
        });
        containerView.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "6192")) {
                    ipChange1.ipc$dispatch("6192", new Object[]{this});
                    return;
                }
                contentView.animate().alpha(1.0f).start();
                // A ViewPropertyAnimator keeps its listener between animations, so without
                // clearing it the dismiss() listener from an earlier slide-out would fire at the
                // end of this slide-in.
                containerView.animate().translationY(0.0f).setListener(null).start();
            }
        });

        EventBus.getDefault().register(this);
    }

    protected void dismissPopup(boolean animation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6148")) {
            ipChange.ipc$dispatch("6148", new Object[]{this, new Boolean(animation)});
            return;
        }
        // The animated path calls dismiss() only after the slide-up ends. The other path dismisses
        // at once and skips onDismissAreaClick.
        if (animation) {
            if (listener != null) {
                listener.onDismissAreaClick(anchorView);
            }
            contentView.animate().alpha(0.0f).start();
            containerView.animate().translationY(-containerView.getHeight()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "6181")) {
                        ipChange1.ipc$dispatch("6181", new Object[]{this, animation});
                        return;
                    }
                    dismiss();
                }
            }).start();
        } else {
            dismiss();
        }
    }
}
