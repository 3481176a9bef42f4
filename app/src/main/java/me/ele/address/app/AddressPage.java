/*
 * Base activity for address screens that keeps a map of tracking properties and a trace id
 * computed when the page is created. onCreate writes trace_id into that map and registers two
 * shared bridge instances. putParam and putParams update the map on the calling thread and hand a
 * copy to the page tracker in a background task through Coordinator. createTrackParams and the
 * static getTrackParams build click parameters from the subclass hook prepareTrackParams plus the
 * trace id. Helpers post EventBus events at once or after a delay, set a white status bar with
 * dark icons, and add a feedback entry to an AddressToolbar.
 */
package me.ele.address.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;
import com.taobao.orange.util.MD5Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.address.util.AddressConfig;
import me.ele.address.util.track.Tracker;
import me.ele.address.widget.AddressToolbar;
import me.ele.application.ui.address.ConfirmAddressActivity;
import me.ele.application.ui.address.SearchAddressActivity;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;
import me.ele.base.utils.ColorUtils2;
import me.ele.design.dialog.AlscActionSheetDialog;

/**
 * Base page for address pages. A trace id is added to the page's tracking properties.
 */
public class AddressPage extends BaseActivity implements Tracker {
    /**
     * Checked at the start of each method: when it supports the method's key, the call is
     * forwarded to it with its arguments and the body below does not run.
     */
    private static transient IpChange $ipChange;

    /**
     * MD5 of the construction time in milliseconds, so each page instance normally gets its own
     * id. Two pages built in the same millisecond share one.
     */
    private final String traceId = MD5Util.md5(String.valueOf(System.currentTimeMillis()));

    /**
     * Holds every property written through putParam and putParams, stored as strings. Background
     * tasks receive copies, never this map itself.
     */
    private Map<String, String> trackProperties = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91149")) {
            ipChange.ipc$dispatch("91149", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        putParam("trace_id", traceId);

        // Both bridges are reached through getInstance, so every address page registers with the
        // same shared instances each time it is created.
        AddressMistBridge.getInstance().register2();
        AddressSaveMistBridge.getInstance().register3();
    }

    @Override
    public final void putParam(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91164")) {
            ipChange.ipc$dispatch("91164", new Object[]{this, key, value});
            return;
        }
        trackProperties.put(key, String.valueOf(value));
        HashMap map = new HashMap(trackProperties);
        Coordinator.execute(() -> {
            updateTrackProperties(map);
        });
    }

    private void updateTrackProperties(HashMap map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91137")) {
            ipChange.ipc$dispatch("91137", new Object[]{this, map});
            return;
        }
        UTTrackerUtil.updatePageProperties(this, map);
    }

    @Override
    public void putParams(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91169")) {
            ipChange.ipc$dispatch("91169", new Object[]{this, params});
            return;
        }
        trackProperties.putAll(params);
        HashMap map = new HashMap(params);
        Coordinator.execute(() -> {
            updatePageProperties(map);
        });
    }

    private void updatePageProperties(HashMap map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91140")) {
            ipChange.ipc$dispatch("91140", new Object[]{this, map});
            return;
        }
        UTTrackerUtil.updatePageProperties(this, map);
    }

    /**
     * Each call starts a fresh builder, lets the subclass add fields through prepareTrackParams,
     * and then adds trace_id last through createWith.
     */
    public final ParamsBuilder createTrackParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91088")) {
            return (ParamsBuilder) ipChange.ipc$dispatch("91088", new Object[]{this});
        }
        ParamsBuilder builder = ParamsBuilder.create();
        prepareTrackParams(builder);
        return builder.createWith("trace_id", traceId);
    }

    /**
     * A null object returns an empty builder at once. A Context is used as it is, and a View
     * supplies its context. The page's own parameters come back only when that context resolves to
     * an AddressPage; any other activity gets an empty builder.
     */
    public static ParamsBuilder getTrackParams(Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91100")) {
            return (ParamsBuilder) ipChange.ipc$dispatch("91100", new Object[]{object});
        }
        if (object == null) {
            return ParamsBuilder.create();
        }

        Context context = null;
        if (object instanceof Context) {
            context = ((Context) object);
        } else if (object instanceof View) {
            context = ((View) object).getContext();
        }

        Activity activity = ViewUtils5.getActivity(context);

        if (activity instanceof AddressPage) {
            return ((AddressPage) activity).createTrackParams();
        } else {
            return ParamsBuilder.create();
        }
    }

    /**
     * Posts on the default EventBus from the calling thread and does not wait for the UI handler.
     */
    protected static void postEvent(Object event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91124")) {
            ipChange.ipc$dispatch("91124", new Object[]{event});
            return;
        }
        EventBus.getDefault().post(event);
    }

    /**
     * Waits a fixed 250 ms on the UI handler before posting. The pending runnable holds the event
     * until then.
     */
    protected void postEventLater(Object event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91109")) {
            ipChange.ipc$dispatch("91109", new Object[]{this, event});
            return;
        }
        MainHandler2.UiHandler.postDelayed(() -> {
            postEvent(event);
        }, 250);
    }

    private static void postEventImmediately(Object event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91131")) {
            ipChange.ipc$dispatch("91131", new Object[]{event});
            return;
        }
        EventBus.getDefault().post(event);
    }

    /**
     * Works like postEventLater with a delay the caller chooses, in milliseconds, and posts
     * through postEventImmediately.
     */
    protected void postEventDelayed(Object event, long delay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91114")) {
            ipChange.ipc$dispatch("91114", new Object[]{this, event, new Long(delay)});
            return;
        }
        MainHandler2.UiHandler.postDelayed(() -> {
            postEventImmediately(event);
        }, delay);
    }

    // For those events which should occur immediately
    protected void postEventNow(Object event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91156")) {
            ipChange.ipc$dispatch("91156", new Object[]{this, event});
            return;
        }
        EventBus.getDefault().post(event);
    }

    protected void setupImmersiveStatusBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91179")) {
            ipChange.ipc$dispatch("91179", new Object[]{this});
            return;
        }
        // 这里默认亮色状态栏
        StatusBarUtils2.setStatusBarColor(getWindow(), Color.WHITE);
        // Dark icons keep the status bar content readable on the white background set above.
        StatusBarUtils2.setDarkStatusIcons(getWindow(), true);
    }

    /**
     * pageSource is set before any check, so it changes even when the toolbar is null or feedback
     * is turned off in AddressConfig. When the entry is enabled, an exposure is tracked first. The
     * toolbar end text then becomes the feedback label in #FF6200, and its click opens the
     * feedback sheet with the same source.
     */
    protected void setupFeedbackEntry(AddressToolbar addressToolbar, String source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91172")) {
            ipChange.ipc$dispatch("91172", new Object[]{this, addressToolbar, source});
            return;
        }
        pageSource = source;
        if (addressToolbar == null) {
            return;
        }
        // feedback switch
        if (!AddressConfig.getInstance().isAddFeedbackEnabled()) {
            return;
        }

        UTTrackerUtil.trackExpo(getPageName(), "exposure_feedback", ParamsBuilder.create().build(), new SpmParams(getSpmb(), "feedback", 1));
        int textColor = ColorUtils2.parseColor("#FF6200");
        addressToolbar.setEndText(R.string.address_menu_feedback, textColor);
        addressToolbar.setEndClickListener(view -> {
            onFeedbackClicked(addressToolbar, source, view);
        });
    }

    /**
     * Chooses three spm D values by the type of the clicked view's context: one set for
     * ConfirmAddressActivity, one for SearchAddressActivity, and a third for any other page. It
     * tracks a click with the first value and builds an action sheet with one item and a cancel
     * option. It then tracks exposures for all three values.
     */
    private void onFeedbackClicked(AddressToolbar addressToolbar, String source, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91144")) {
            ipChange.ipc$dispatch("91144", new Object[]{this, addressToolbar, source, view});
            return;
        }
        UTTrackerUtil.trackClick(getPageName(), "click_feedback", ParamsBuilder.create().build(), new SpmParams(getSpmb(), "feedback", 1));

        String spmD = (view.getContext() instanceof ConfirmAddressActivity) ? "dx190083" : (view.getContext() instanceof SearchAddressActivity) ? "dx106163" : "dx106147";
        String confirmD = (view.getContext() instanceof ConfirmAddressActivity) ? "dx190091" : (view.getContext() instanceof SearchAddressActivity) ? "dx193139" : "dx193123";
        String spmValue = (view.getContext() instanceof ConfirmAddressActivity) ? "dx190099" : (view.getContext() instanceof SearchAddressActivity) ? "dx193147" : "dx193131";
        UTTrackerUtil.trackClick(getPageName(), "", ParamsBuilder.create().build(), new SpmParams(getSpmb(), "feedback", spmD));

        AlscActionSheetDialog.create(addressToolbar.getContext()).setTitle("请选择要反馈问题").setItems(new ArrayList<AlscActionSheetDialog.ActionItem>() {{
            add(new AlscActionSheetDialog.ActionItem("找不到想要的地址"));
        }}).setCancelText("取消").setCancelable(true).setCancelOutside(true).setOnSelectListener(new AlscActionSheetDialog.OnSelectListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSelect(@NonNull AlscActionSheetDialog dialog, int position, AlscActionSheetDialog.ActionItem item) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "90796")) {
                    ipChange1.ipc$dispatch("90796", new Object[]{this, dialog, new Integer(position), item});
                    return;
                }
                // Position 0 is the only item. Choosing it opens the add-POI URL built from source
                // and tracks a click with the confirm value. The sheet is dismissed for any
                // selection.
                if (position == 0) {
                    SchemeDispatcher.dispatchUrl(getContext(), AddressConfig.getInstance().buildAddPoiUrl(source));
                    UTTrackerUtil.trackClick(getPageName(), "", ParamsBuilder.create().build(), new SpmParams(getSpmb(), "feedback", confirmD));
                }
                dialog.dismiss();
            }
        }).build();

        UTTrackerUtil.trackExpo(getPageName(), "", ParamsBuilder.create().build(), new SpmParams(getSpmb(), "feedback", spmD));
        UTTrackerUtil.trackExpo(getPageName(), "", ParamsBuilder.create().build(), new SpmParams(getSpmb(), "feedback", confirmD));
        UTTrackerUtil.trackExpo(getPageName(), "", ParamsBuilder.create().build(), new SpmParams(getSpmb(), "feedback", spmValue));
    }

    /**
     * Static, so it is shared by all address pages and holds the source from the most recent
     * setupFeedbackEntry call on any of them.
     */
    public static String pageSource;

    /**
     * Hook for subclasses to add fields before createTrackParams appends trace_id. The base body
     * adds nothing.
     */
    protected void prepareTrackParams(ParamsBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91096")) {
            ipChange.ipc$dispatch("91096", new Object[]{this, builder});
        }
    }

}
