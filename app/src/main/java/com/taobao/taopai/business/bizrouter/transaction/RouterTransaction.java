/*
 * Base step run against an activity result, receiving the request code, result code, data and host
 * activity. isFinished starts false, and subclasses set it when their work is done.
 */
package com.taobao.taopai.business.bizrouter.transaction;

import android.app.Activity;
import android.content.Intent;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 构建路由事务
 */
public abstract class RouterTransaction {
    protected boolean isFinished = false;

    static {
        ReportUtil.addClassCallTime(261201512);
    }

    /**
     * 事务是否完毕
     */
    public boolean isFinished(){
        return isFinished;
    }

    /**
     * 执行事务
     * @param requestCode
     * @param resultCode
     * @param data
     * @param hostActivity
     */
    public abstract void execute(int requestCode, int resultCode, Intent data, Activity hostActivity);
}
