/*
 * Base for the pay-screen controllers. It stores only the application context of the context it is
 * given, so a controller never keeps an activity alive through this field. Subclasses read it
 * through getContext11.
 */
package me.ele.pay.ui.controller;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BaseController {

    protected BaseController(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext11() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82661")){
            return (android.content.Context)change.ipc$dispatch("82661",new Object[]{this});
        }
        return context;
    }

    /**
     * Set once in the constructor and never reassigned.
     */
    private Context context;

    private static transient IpChange $ipChange;
}
