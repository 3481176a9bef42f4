/*
 * Adds a pull-down header to an EMSwipeRefreshLayout and reports the pull's progress to a Weex
 * UINode. createView inflates the header and stores its root and content frames, and it must run
 * before setContent or setHeaderSize. setHeaderSize sizes the header and parks it above the top
 * edge. During a pull, onScroll slides the header down and sends START and THRESHOLD events.
 * onRelease then sends REFRESHING if the pull went far enough. Each event goes out as an
 * "overscrollstatus" event on the node given to setNode.
 */
package me.ele.newretail.muise.view.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class WeexRefreshManger extends EMSwipeRefreshLayout.RefreshManager {
    /**
     * When this is set and supports a method's key, that method passes its arguments to it in
     * place of running the body below it.
     */
    private static transient IpChange $ipChange;
    /**
     * Applied through setRefreshMode every time createView inflates a new header.
     */
    public static final int DEFAULT_MODE = 2;

    /**
     * Holds the last translation given to rootLayout. onScroll compares each new offset against it
     * to spot a threshold crossing.
     */
    private int currentOffset;
    /**
     * Only IDLE and START are ever stored here. THRESHOLD and REFRESHING are sent as events but
     * never kept, and onRelease or reset puts the state back to IDLE.
     */
    private RefreshState state = RefreshState.IDLE;

    /**
     * Uses the same units as onScroll's offset and onRelease's distance. It stays zero until
     * setHeaderSize runs, so before then any pull reaches it at once.
     */
    private int threshold;
    /**
     * Starts false, so onScroll ignores every pull until setRefreshEnabled(true) is called.
     */
    private boolean refreshEnabled;
    private FrameLayout contentContainer;
    private FrameLayout rootLayout;
    private UINode node;
    private final Context context;

    static {
        ReportUtil.addClassCallTime(402243014);
    }

    public WeexRefreshManger(Context context) {
        super(context);
        this.context = context;
    }

    public void setContent(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19845")) {
            change.ipc$dispatch("19845", new Object[]{this, view});
            return;
        }
        // contentContainer is only assigned in createView, so this needs createView to run first.
        // Removing the old views first keeps a single content child.
        contentContainer.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        contentContainer.addView(view, lp);
    }

    @Override
    protected View createView(ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19818")) {
            return (View) change.ipc$dispatch("19818", new Object[]{this, parent});
        }
        // attachToRoot is false, so parent only provides layout params, and the caller is left to
        // attach the returned root.
        View root = LayoutInflater.from(context).inflate(R.layout.newretail_weex_refresh_manger, parent, false);
        contentContainer = (FrameLayout) root.findViewById(R.id.layout_content);
        rootLayout = (FrameLayout) root.findViewById(R.id.layout_root);
        setRefreshMode(DEFAULT_MODE);
        return root;
    }

    @Override
    protected void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19829")) {
            change.ipc$dispatch("19829", new Object[]{this});
            return;
        }
        // Going back to IDLE means the next enabled scroll sends START again.
        state = RefreshState.IDLE;
        currentOffset = 0;
    }

    @Override
    protected void onScroll(float total, float consumed, int pullDistance, int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19835")) {
            change.ipc$dispatch("19835", new Object[]{this, total, consumed, pullDistance, offset});
            return;
        }

        if(refreshEnabled){
            if (state == RefreshState.IDLE) {
                this.state = RefreshState.START;
                notifyState(RefreshState.START);
            }
            // Notify whenever the offset reaches or crosses the threshold in either direction.
            if (offset == threshold) {
                // With threshold 100 and currentOffset 80, an offset of 120 fires through the
                // second branch. Going back to 90 from 120 fires through the third. An offset of
                // exactly 100 fires on each call that lands on it.
                notifyState(RefreshState.THRESHOLD);
            }else if(offset > threshold && currentOffset < threshold) {
                notifyState(RefreshState.THRESHOLD);
            }else if(offset < threshold && currentOffset > threshold){
                notifyState(RefreshState.THRESHOLD);
            }

            // This has to come after the checks, because they read the previous offset.
            currentOffset = offset;
            updatePullDistance(pullDistance);
            // Together with the negative top margin set by setHeaderSize, an offset equal to the
            // header height brings the header fully into view.
            rootLayout.setTranslationY(currentOffset);
        }
    }

    @Override
    protected void onRelease(float releasedDistance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19822")) {
            change.ipc$dispatch("19822", new Object[]{this, releasedDistance});
            return;
        }
        // REFRESHING is sent only when releasedDistance is at least threshold. The state goes back
        // to IDLE either way, so the next pull starts with START again.
        onPullReleased();
        if (releasedDistance >= threshold) {
            notifyState(RefreshState.REFRESHING);
        }
        state = RefreshState.IDLE;
    }

    private void notifyState(RefreshState state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19839")) {
            change.ipc$dispatch("19839", new Object[]{this, state});
            return;
        }

        // Nothing is sent until setNode has run and the node listens for overscrollstatus. The
        // payload is {"refreshStatus": status}, for example "start" for START.
        if(node != null && node.hasEvent("overscrollstatus")){
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("refreshStatus", state.status);
            node.getInstance().fireEvent(node.getNodeId(), "overscrollstatus", jsonObject);
        }
    }

    @Override
    protected void onDrag(int dragPercent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19826")) {
            change.ipc$dispatch("19826", new Object[]{this, dragPercent});
        }
    }

    @Override
    protected void updateOffset(int from) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19831")) {
            change.ipc$dispatch("19831", new Object[]{this, from});
            return;
        }
        currentOffset = from;
        // rootLayout stays null until createView runs, so a call that comes earlier only records
        // the offset.
        if (rootLayout != null) {
            rootLayout.setTranslationY(currentOffset);
        }
    }

    @Override
    public void onStateChanged(int state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19841")) {
            change.ipc$dispatch("19841", new Object[]{this, state});
        }
    }

    public void setHeaderSize(int height, int threshold) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19848")) {
            change.ipc$dispatch("19848", new Object[]{this, height, threshold});
            return;
        }
        // height serves as both the maximum pull and the refresh height, while threshold is kept
        // apart for the events. For example, height 200 gives a top margin of -200, which hides
        // the header until the translation reaches 200. rootLayout must already exist.
        setMaxPullHeight(height);
        setRefreshHeight(height);
        this.threshold = threshold;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)rootLayout.getLayoutParams();
        lp.topMargin = -height;
        lp.height = height;
        rootLayout.setLayoutParams(lp);
        rootLayout.invalidate();
    }

    public void setRefreshEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19820")) {
            change.ipc$dispatch("19820", new Object[]{this, enabled});
            return;
        }
        refreshEnabled = enabled;
    }

    public void setNode(UINode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19854")) {
            change.ipc$dispatch("19854", new Object[]{this, node});
            return;
        }
        this.node = node;
    }

    /**
     * Each status string is the value sent as refreshStatus.
     */
    enum RefreshState {
        IDLE("idle"),
        START("start"),
        THRESHOLD("threshold"),
        REFRESHING("refreshing");

        public String status;

        RefreshState(String status) {
            this.status = status;
        }
    }

    @Override
    public void handleEvent(String eventName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19858")) {
            change.ipc$dispatch("19858", new Object[]{this, eventName});
        }
    }

    @Override
    public void onRefreshDistance(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19860")) {
            change.ipc$dispatch("19860", new Object[]{this, i});
        }
    }

    @Override
    protected void onRefreshEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19824")) {
            change.ipc$dispatch("19824", new Object[]{this});
        }
    }

}
