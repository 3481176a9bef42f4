/*
 * Base class for EMagex retail fragments. Subclasses supply a scene name and an SPM page name, and
 * onCreate puts these, with values copied from the incoming arguments, into a new arguments bundle
 * before the parent fragment is created. A selected flag controls event handling: it starts false,
 * selecting the page pushes global tracking params under "a2ogi." plus getSpmb() and sets it true,
 * and unselecting clears those params. While the fragment is registered on the event bus, from
 * onCreate until onDestroy, labeled-view events open a folding-shops dialog and cart-line events
 * are sent on as cart change notifications.
 */
package me.ele.newretail.emagex.fragment;

import android.os.Bundle;
import android.util.ArrayMap;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.ralrolia.android.ltracker.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.emagex.container.EMagexFragment;
import me.ele.android.lmagex.PageContext2;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.GsonProvider;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.model.RestaurantList;
import me.ele.newretail.pack.ui.tab.TabPlaceholder;
import me.ele.newretail.utils.RetailNotifier;
import me.ele.newretail.widget.FoldingShopsDialog;
import me.ele.newretail.mist.model.LabeledView;
import me.ele.service.cart.item.CartLine;

public abstract class EMagexBaseFragment extends EMagexFragment {

    /**
     * Holds at most one folding-shops dialog; each new labeled-view event dismisses the previous
     * dialog before making a new one.
     */
    private FoldingShopsDialog mListPopupDialog;

    protected abstract String getSceneName();

    protected abstract String getPageSpmName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 同理，mist engine 页面在没被选中的时候不发送事件
        setSelected(false);
        // Runs before super.onCreate so the rebuilt arguments are in place first; it reads
        // getArguments() without a null check, so the fragment must be created with arguments.
        setBundleData();
        super.onCreate(savedInstanceState);

        Tracking.flushOnIdle(getClass().getSimpleName());
        EventBusWrapper.getDefault().register(this);
    }

    /**
     * 读取 LTracker 的 fragment spm a/b 修复开关
     */
    @Override
    public boolean isPageTrackEnable() {
        return UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_fix_fragment_spmab");
    }

    /**
     * LMagex setArguments中部分策略
     *
     */
    private void setBundleData() {
        Bundle bundle = new Bundle();

        bundle.putString("scene_name", getSceneName());
        // A missing sourcePage becomes an empty string, other missing string and bundle keys stay
        // null, and a missing useCache reads as false.
        bundle.putString("sourcePage", getArguments().getString("sourcePage") == null ? "" :
                getArguments().getString("sourcePage"));
        // The entire original arguments bundle is nested under retail_biz_params.
        bundle.putBundle("retail_biz_params", getArguments());
        bundle.putString("extInfo", getArguments().getString("extInfo"));
        bundle.putBundle("sToMist", getArguments().getBundle("sToMist"));
        bundle.putString("from", getArguments().getString("from"));
        bundle.putBoolean("useCache", getArguments().getBoolean("useCache"));

        try {
            // Fragment.setArguments throws IllegalStateException once the fragment's state is
            // saved; the catch then writes the keys into the existing bundle in place and reports
            // an alarm and a count event.
            super.setArguments(bundle);
        } catch (Exception e) {
            AppMonitor.Alarm.commitSuccess("newretail_EMagexBaseFragment", "fragment states has saved");
            Bundle arguments = getArguments();
            arguments.putString("scene_name", getSceneName());
            arguments.putBundle("retail_biz_params", arguments);
            arguments.putString("extInfo", arguments.getString("extInfo"));
            arguments.putBundle("sToMist", arguments.getBundle("sToMist"));
            arguments.putString("from", arguments.getString("from"));
            arguments.putBoolean("useCache", arguments.getBoolean("useCache"));
            Tracking.newCountEvent("nr_set_argument_error_catch").track();
        }

    }

    /**
     * Shows the dialog only while the page is selected. The event label is parsed as JSON into a
     * RestaurantList, and the dialog is anchored to the event's view. Any exception, including
     * malformed JSON, is printed and swallowed.
     */
    public void onEvent(LabeledView event) {
        try {
            // 已经被选中
            if (!isSelected()) {
                return;
            }
            String key = event.getLabel();
            RestaurantList restaurants = GsonProvider.getGson().fromJson(key, RestaurantList.class);

            if (mListPopupDialog != null) {
                mListPopupDialog.dismissImmediately();
            }

            if (mListPopupDialog != null && mListPopupDialog.isShowing()) {
                return;
            }

            mListPopupDialog = new FoldingShopsDialog(getContext(), restaurants.getRestaurantDict(), event.getView());
            mListPopupDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面被选中时调用：更新埋点全局参数，之后 {@link #isSelected()} == true
     */
    public final void onFragmentSelectedInternal() {
        Map<String, String> viewSpmBargs = new ArrayMap(1);
        viewSpmBargs.put("lbehavor_biztype", "newretail");
        viewSpmBargs.put("is_nr", "1");

        FragmentActivity activity = getActivity();
        // When the host BaseActivity has page tracking turned off, the params are attached to the
        // fragment's page context from ViewUtils; otherwise they are attached to the activity.
        if (activity instanceof BaseActivity && !((BaseActivity) activity).isPageTrackEnable()) {
            LTracker.updatePageGlobalParams(ViewUtils.getPageContext(this), "a2ogi." + getSpmb(), viewSpmBargs);
        } else {
            LTracker.updatePageGlobalParams(getActivity(), "a2ogi." + getSpmb(), viewSpmBargs);
        }
        EventBusWrapper.getDefault().post(new TabPlaceholder());
        UTTrackerUtil.pageAppear(this);
        // The flag becomes true only after the tracking and pageAppear calls, and just before the
        // subclass hook, so onFragmentSelected sees isSelected() as true.
        setSelected(true);
        onFragmentSelected();
    }

    /**
     * 页面取消选中时调用：清除埋点全局参数，之后 {@link #isSelected()} == false
     */
    public final void onFragmentUnSelectedInternal() {
        // Chooses the tracking target in the same way as selection, so it clears the same "a2ogi."
        // key.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity && !((BaseActivity) activity).isPageTrackEnable()) {
            LTracker.clearPageGlobalParams(ViewUtils.getPageContext(this), "a2ogi." + getSpmb());
        } else {
            LTracker.clearPageGlobalParams(getActivity(), "a2ogi." + getSpmb());
        }
        UTTrackerUtil.pageDisappear(this);
        setSelected(false);
        onFragmentUnSelected();
    }


    /**
     * The line's name is both the single entry in the restaurantId array and the key in
     * changeResult, which maps it to the line's type as an Integer; fromType carries the quantity.
     */
    public void onEvent(CartLine line) {
        JSONArray keys = new JSONArray();
        JSONObject object = new JSONObject();

        keys.add(line.getName());

        object.put(line.getName(), Integer.valueOf(line.getType()));

        Map<String, Object> dict = new HashMap<>();
        dict.put("restaurantId", keys);
        dict.put("fromType", line.getQuantity());
        dict.put("changeResult", object);

        RetailNotifier.getInstance().send(BaseApplication.get(), "retailCartChangeNotification", dict);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the event bus subscription started in onCreate.
        EventBusWrapper.getDefault().unregister(this);
    }


    /**
     * Calls refresh2(true) on the page context, and does nothing if the view or the context is not
     * yet available.
     */
    public void refresh() {
        if (getlMagexView() != null) {
            PageContext2 context2 = getlMagexView().getLMagexContext();
            if (context2 != null) {
                context2.refresh2(true);
            }
        }
    }

    /**
     * 继承类在FragmentSelect后调用
     */
    protected void onFragmentSelected() {
    }

    /**
     * 继承类在FragmentUnSelect后调用
     */
    protected void onFragmentUnSelected() {
    }
}
