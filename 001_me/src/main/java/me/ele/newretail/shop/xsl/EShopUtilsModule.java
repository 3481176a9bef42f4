/*
 * Gives MUS page script methods to refresh the page, show an error page or loading state, report
 * ad exposure and clicks, and dial a number. The page-control methods check whether the UI context
 * resolves to a MuiseEShopActivity, then post an event on the shared event bus with 1 for that
 * activity or 2 for any other host. The module registers itself on that bus when constructed and
 * unregisters in onDestroy, so the two must pair. Each method other than the constructor first
 * asks the runtime for a replacement under a string key and, if one exists, forwards the call to
 * it and returns.
 */
package me.ele.newretail.shop.xsl;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.EventBusManager;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.utils.DialUtils;
import me.ele.base.utils.ViewHelper;
import me.ele.newretail.muise.MuiseEShopActivity;
import me.ele.newretail.muise.event.ErrorPageEvent;
import me.ele.newretail.muise.event.LoadingEvent;
import me.ele.newretail.shop.params.IntHolder;
import me.ele.o2oads.AdTracker;

public class EShopUtilsModule extends MUSModule {
    /**
     * Host flags passed to LoadingEvent: ACTIVITY_FLAG when the page sits in MuiseEShopActivity,
     * FRAGMENT_FLAG otherwise; hardRefresh and showErrorPage use the same 1 and 2 values as
     * literals.
     */
    public static final int ACTIVITY_FLAG = 1;
    public static final int FRAGMENT_FLAG = 2;
    public static final String MODULE_NAME = "eshopUtils";
    private static transient IpChange $ipChange;
    /**
     * Event names that dispatchAdEvent switches on.
     */
    private static final String AD_EXPOSE = "adExpose";
    private static final String AD_CLICK = "adClick";
    private static final String AD_CPA_ACTION = "adCpaAction";

    static {
        ReportUtil.addClassCallTime(-1386477074);
    }

    public EShopUtilsModule(String name, MUSDKInstance instance) {
        super(name, instance);
        // Registration and watching are wrapped so a failure only prints the trace and the module
        // is still created.
        try {
            EventBusManager.getDefault().register(this);
            ObjectWatcherUtils.watchObject(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @MUSMethod(uiThread = true)
    public void hardRefresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17605")) {
            change.ipc$dispatch("17605", new Object[]{this});
            return;
        }
        try {
            // Resolves the hosting Activity from the instance's UI context; any exception here is
            // printed and no event is posted.
            Activity activity = ViewHelper.getActivity(getInstance().getContext().getUIContext());
            if (activity != null && activity instanceof MuiseEShopActivity) {
                // IntHolder(1) goes to the MuiseEShopActivity host, and IntHolder(2) goes to any
                // other host, including when no Activity is found.
                EventBusManager.getDefault().post(new IntHolder(1));
            } else {
                EventBusManager.getDefault().post(new IntHolder(2));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @MUSMethod
    public void adExpose(JSONObject args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17569")) {
            change.ipc$dispatch("17569", new Object[]{this, args});
            return;
        }
        // Null args are dropped here, so dispatchAdEvent can read fields without its own null
        // check.
        if (args == null) {
            return;
        }
        dispatchAdEvent(AD_EXPOSE, args);
    }

    @MUSMethod
    public void adClick(JSONObject args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17553")) {
            change.ipc$dispatch("17553", new Object[]{this, args});
            return;
        }
        if (args == null) {
            return;
        }
        dispatchAdEvent(AD_CLICK, args);
    }

    /**
     * For exposure and click, reads two required strings plus an optional nested "args" object,
     * and calls AdTracker only when both strings are non-empty; for example,
     * {"expo":"e","namespace":""} reports nothing.
     */
    private void dispatchAdEvent(String eventName, JSONObject args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17585")) {
            change.ipc$dispatch("17585", new Object[]{this, eventName, args});
            return;
        }
        switch (eventName) {
            case AD_EXPOSE:
                String expo = args.getString("expo");
                String namespace = args.getString("namespace");
                // Starts as an empty map so the tracker gets a non-null map when "args" is absent;
                // when it is present, that object's inner map is passed instead.
                Map<String, Object> argMap = new HashMap<>(4);
                if (args.getJSONObject("args") != null) {
                    argMap = args.getJSONObject("args").getInnerMap();
                }
                if (!TextUtils.isEmpty(expo) && !TextUtils.isEmpty(namespace)) {
                    AdTracker.trackExposureWithParams(expo, namespace, argMap);
                }
                break;
            case AD_CLICK:
                String o2o = args.getString("o2o");
                String etype = args.getString("etype");
                Map<String, Object> clickArgMap = new HashMap<>(4);
                if (args.getJSONObject("args") != null) {
                    clickArgMap = args.getJSONObject("args").getInnerMap();
                }
                // Click needs both "o2o" and "etype" to be non-empty, the same way exposure needs
                // "expo" and "namespace".
                if (!TextUtils.isEmpty(o2o) && !TextUtils.isEmpty(etype)) {
                    AdTracker.handleAdClickWithParams(o2o, etype, clickArgMap);
                }
                break;
            case AD_CPA_ACTION:
                // CPA actions hand the whole args object to the tracker with no field checks.
                AdTracker.reportCpaAction(args);
                break;
            default:
                break;
        }
    }

    /**
     * 显示系统级错误页
     */
    @MUSMethod(uiThread = true)
    public void showErrorPage(JSONObject args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17636")) {
            change.ipc$dispatch("17636", new Object[]{this, args});
            return;
        }
        try {
            Activity activity = ViewHelper.getActivity(getInstance().getContext().getUIContext());
            if (activity != null && activity instanceof MuiseEShopActivity) {
                // ErrorPageEvent(1) targets the MuiseEShopActivity host, and ErrorPageEvent(2)
                // targets any other host.
                EventBusManager.getDefault().post(new ErrorPageEvent(1));
            } else {
                EventBusManager.getDefault().post(new ErrorPageEvent(2));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 显示或隐藏系统级loading
     */
    @MUSMethod(uiThread = true)
    public void handleLoading(JSONObject args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17598")) {
            change.ipc$dispatch("17598", new Object[]{this, args});
            return;
        }
        try {
            Activity activity = ViewHelper.getActivity(getInstance().getContext().getUIContext());
            if (activity != null && activity instanceof MuiseEShopActivity) {
                // A null args throws inside the try, so the exception is printed and no loading
                // event is posted.
                EventBusManager.getDefault().post(new LoadingEvent(args.getBoolean("visible"), ACTIVITY_FLAG));
            } else {
                EventBusManager.getDefault().post(new LoadingEvent(args.getBoolean("visible"), FRAGMENT_FLAG));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @MUSMethod(uiThread = false)
    public void dial(JSONObject arg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17581")) {
            change.ipc$dispatch("17581", new Object[]{this, arg});
            return;
        }
        try {
            // Runs off the UI thread but passes the UI context to DialUtils; a null arg throws and
            // is only printed, so no dial happens.
            DialUtils.dial(getInstance().getUIContext(), arg.getString("phoneNum"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17625")) {
            change.ipc$dispatch("17625", new Object[]{this});
            return;
        }
        try {
            // Unregisters before super.onDestroy so the bus stops delivering events to this module
            // as it is torn down; a failure is printed and teardown still continues.
            EventBusManager.getDefault().unregister(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }
}
