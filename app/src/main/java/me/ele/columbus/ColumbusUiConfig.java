/*
 * Supplies UI resources to the Columbus survey SDK through UIConfigResolver. Only custom invite
 * views are provided: ids 501 and 500 each inflate a new float-layer layout from the application
 * context held by ColumbusService. Every other id, and every other getter, yields null or 0. Each
 * method first offers the call to $ipChange, which returns its own result in place of the body
 * when it supports that method's key.
 */
package me.ele.columbus;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.UIConfigResolver;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class ColumbusUiConfig implements UIConfigResolver {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1688466981);
        ReportUtil.addClassCallTime(-705682833);
    }

    @Override // com.alipay.mobile.columbus.common.UIConfigResolver
    public String getText(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "103083")) {
            return (String) change.ipc$dispatch("103083", new Object[]{this, i});
        }
        return null;
    }

    @Override // com.alipay.mobile.columbus.common.UIConfigResolver
    public int getColor(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "103042")) {
            return (Integer) change.ipc$dispatch("103042", new Object[]{this, i});
        }
        return 0;
    }

    @Override // com.alipay.mobile.columbus.common.UIConfigResolver
    public Drawable getDrawable(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "103071")) {
            return (Drawable) change.ipc$dispatch("103071", new Object[]{this, i});
        }
        return null;
    }

    @Override // com.alipay.mobile.columbus.common.UIConfigResolver
    public View getCustomInviteView(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "103058")) {
            return (View) change.ipc$dispatch("103058", new Object[]{this, i});
        }
        // Inflation needs the Application from ColumbusService. If that is null, no view is built
        // for any id, including 500 and 501.
        Application applicationContext = ColumbusService.getInstance().getApplicationContext();
        if (applicationContext == null) {
            return null;
        }
        if (i == 501) {
            // With a null parent, the layout's root layout params are not applied and the view is
            // left unattached for the caller to place.
            return LayoutInflater.from(applicationContext).inflate(R.layout.columbus_survey_floatlayer, null);
        }
        // Any id other than 501 or 500, for example 502, falls through to null here.
        if (i != 500) {
            return null;
        }
        return LayoutInflater.from(applicationContext).inflate(R.layout.columbus_common_abtest_style3_floatlayer, null);
    }

    @Override // com.alipay.mobile.columbus.common.UIConfigResolver
    public int getTabBarHeight(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "103079")) {
            return (Integer) change.ipc$dispatch("103079", new Object[]{this, i});
        }
        // Zero is reported as the tab bar height for every id.
        return 0;
    }
}
