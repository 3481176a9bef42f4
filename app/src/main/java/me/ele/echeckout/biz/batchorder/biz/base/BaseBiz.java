/*
 * Abstract base for business-logic units: each gets a Context at construction and must implement
 * start and stop. getContext returns the stored context unless $ipChange diverts the call.
 */
package me.ele.echeckout.biz.batchorder.biz.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 业务逻辑基础类
 */
public abstract class BaseBiz {

    /**
     * 开启
     */
    public abstract void start();

    /**
     * 关闭
     */
    public abstract void stop();

    public static transient volatile IpChange $ipChange;
    @NonNull
    public Context context;

    static {
        ReportUtil.addClassCallTime(-616943053);
    }

    public BaseBiz(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public Context getContext() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.context : (Context) ipChange.ipc$dispatch("a.()Landroid/content/Context;", new Object[]{this});
    }
}
