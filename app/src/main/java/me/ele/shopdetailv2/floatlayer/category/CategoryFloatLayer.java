/*
 * Drives a collapsible category entry view that opens and closes a popup named "wmSpdCategory"
 * through MistPopupAgent. Taps on the entry view and local broadcasts both go through toggle,
 * which flips the arrow, sends an open or close request and switches whether the entry takes
 * clicks. The constructor binds the view and then registers the receiver, which hides the entry at
 * once; the owner must call unregisterReceiver when done. A config provider must be set with
 * setBridge before any popup request is sent, and setSelectedGroupId feeds the data passed into
 * the popup.
 */
package me.ele.shopdetailv2.floatlayer.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.ScreenUtils2;
import me.ele.component.magex.agent.MistPopupAgent;
import me.ele.log.LogFacade;
import me.ele.shopdetailv2.magex.ShopMagexConfigProvider;
import me.ele.shopdetailv2.utils.MistStoreUtils;

public class CategoryFloatLayer {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1559930949);
    }

    private Context context;
    private boolean expanded;
    private ViewGroup container;
    private ImageView arrowView;
    private String selectedGroupId;
    private ShopMagexConfigProvider bridge;
    private boolean entryEnabled;

    /**
     * Shared by the entry view; it only calls toggle, so a tap while the popup is open cannot
     * reach it because toggle turns clicks off.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-150054520);
            ReportUtil.addClassCallTime(-1201612728);
        }

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            // When the runtime reports support for this key, the call goes to the dispatcher and
            // the local body is skipped; every method below follows the same pattern.
            if (AndroidInstantRuntime.support(ipChange, "1563")) {
                ipChange.ipc$dispatch("1563", new Object[]{this, v});
                return;
            }
            toggle();
        }
    };

    /**
     * bindView must run first, because registerReceiver reads context and its closing hide call
     * uses container.
     */
    public CategoryFloatLayer(ViewGroup v) {
        bindView(v);
        registerReceiver();
    }

    public void setBridge(ShopMagexConfigProvider configProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1655")) {
            ipChange.ipc$dispatch("1655", new Object[]{this, configProvider});
            return;
        }
        bridge = configProvider;
    }

    public void setSelectedGroupId(String selectedGroupId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1663")) {
            ipChange.ipc$dispatch("1663", new Object[]{this, selectedGroupId});
            return;
        }
        this.selectedGroupId = selectedGroupId;
    }

    private void bindView(ViewGroup v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1617")) {
            ipChange.ipc$dispatch("1617", new Object[]{this, v});
            return;
        }
        // Starts true, and a true value means the next toggle opens the popup, so the first tap
        // shows it.
        expanded = true;
        context = v.getContext();
        container = v;
        // attach click listener to root
        v.setOnClickListener(clickListener);
        arrowView = v.findViewById(R.id.spd2_arrow);
    }

    private void toggle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1640")) {
            ipChange.ipc$dispatch("1640", new Object[]{this});
            return;
        }
        // Opening rotates the arrow and disables clicks on the entry, so the popup can then only
        // be closed by the close broadcast; closing restores rotation 0 and clickability. The flag
        // is flipped after either branch.
        if (expanded) {
            arrowView.setRotation(180);
            showFloatLayer();
            container.setClickable(false);
        } else {
            arrowView.setRotation(0);
            dismissFloatLayer();
            container.setClickable(true);
        }
        expanded = !expanded;
    }

    /**
     * Only receives the three actions registered below through LocalBroadcastManager, so
     * broadcasts from other apps never reach it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-150054519);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1533")) {
                ipChange.ipc$dispatch("1533", new Object[]{this, context, intent});
                return;
            }
            if (intent == null) {
                return;
            }
            String action = intent.getAction();

            if (TextUtils.equals(action, "wm_spd_menu_float_category_close_popup")) {
                // This calls toggle rather than dismissing directly, so it flips state every time
                // it arrives; if the popup was not open, it opens it instead.
                toggle();
            } else if (TextUtils.equals(action, "wm_spd_show_category_entry")) {
                // A show request is ignored unless setEntryEnabled(true) was called, while a hide
                // request always applies.
                if (entryEnabled) {
                    show();
                }
            } else if (TextUtils.equals(action, "wm_spd_hide_category_entry")) {
                hide();
            }
        }
    };

    private void registerReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1622")) {
            ipChange.ipc$dispatch("1622", new Object[]{this});
            return;
        }
        // A failure while registering is logged and swallowed, so construction still finishes and
        // the entry is hidden either way.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("wm_spd_menu_float_category_close_popup");
            filter.addAction("wm_spd_show_category_entry");
            filter.addAction("wm_spd_hide_category_entry");
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        } catch (Throwable e) {
            LogFacade.logError("MenuBlock", "TAG", "register receiver", e);
        }
        // The entry starts as GONE and stays so until an allowed show broadcast or a direct show
        // call.
        hide();
    }

    public void unregisterReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1588")) {
            ipChange.ipc$dispatch("1588", new Object[]{this});
            return;
        }
        // context is null only if bindView skipped its body, in which case nothing was registered
        // with a manager built from it.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1671")) {
            ipChange.ipc$dispatch("1671", new Object[]{this});
            return;
        }
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1604")) {
            ipChange.ipc$dispatch("1604", new Object[]{this});
            return;
        }
        container.setVisibility(View.GONE);
    }

    public void setEntryEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1647")) {
            ipChange.ipc$dispatch("1647", new Object[]{this, enabled});
            return;
        }
        entryEnabled = enabled;
    }

    private void showFloatLayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1678")) {
            ipChange.ipc$dispatch("1678", new Object[]{this});
            return;
        }
        // Without a bridge there is no config to send to, so the tap only turns the arrow and
        // changes state.
        if (bridge == null) {
            return;
        }
        // The same popup name is used in dismissFloatLayer; the two must match for the close
        // request to target this popup.
        MistPopupAgent.OpenPopupModel model = new MistPopupAgent.OpenPopupModel("wmSpdCategory");

        MistPopupAgent.StyleModel style = new MistPopupAgent.StyleModel();
        style.margin = new MistPopupAgent.MargainModel();
        // The popup is placed just under the entry view and slides in from the top.
        style.margin.top = calcTopMargin();
        style.animationType = "top";
        style.extraData = buildExtraData();

        model.style = style;
        MistPopupAgent.sendOpenPopup(bridge.getMagexConfig(), model);
    }

    private JSONObject buildExtraData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1580")) {
            return (JSONObject) ipChange.ipc$dispatch("1580", new Object[]{this});
        }
        // Precondition: the container's context must be a FragmentActivity, or this cast throws
        // ClassCastException.
        FragmentActivity activity = (FragmentActivity) container.getContext();
        JSONObject extra = new JSONObject();
        // Both values come from MistStoreUtils, keyed by the group id last given to
        // setSelectedGroupId, which may be null if it was never set.
        extra.put("selectedGroupId", MistStoreUtils.getHover(selectedGroupId, activity));
        extra.put("redDots", MistStoreUtils.getCartSum(selectedGroupId, activity));
        return extra;
    }

    private int calcTopMargin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1597")) {
            return (int) ipChange.ipc$dispatch("1597", new Object[]{this});
        }
        // getLocationOnScreen fills index 0 with x and index 1 with y in pixels, so ints[1] plus
        // the height is the screen position of the view's bottom edge.
        int[] ints = new int[2];
        container.getLocationOnScreen(ints);
        // Example: with y = 300 and height = 100, 400 pixels go to px2dp; if that gives 200, the
        // margin is 190, so the popup overlaps the entry by 10 units.
        return ScreenUtils2.px2dp(ints[1] + container.getHeight()) - 10;
    }

    private void dismissFloatLayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1612")) {
            ipChange.ipc$dispatch("1612", new Object[]{this});
            return;
        }
        // As in showFloatLayer, no close request is sent without a bridge, though toggle still
        // updates the arrow and clickability.
        if (bridge == null) {
            return;
        }
        MistPopupAgent.ClosePopupModel model = new MistPopupAgent.ClosePopupModel("wmSpdCategory");
        MistPopupAgent.sendClosePopup(bridge.getMagexConfig(), model);
    }

}
