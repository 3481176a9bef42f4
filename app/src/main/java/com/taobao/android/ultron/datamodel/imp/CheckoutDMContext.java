/*
 * DMContext subclass that passes both constructors' arguments to the superclass. It adds a public
 * getter and setter for the inherited mGzip field, so callers can read or change the gzip setting
 * after construction.
 */
package com.taobao.android.ultron.datamodel.imp;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CheckoutDMContext extends DMContext{
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1201224475);
    }
    public CheckoutDMContext(boolean gzip) {
        super(gzip);
    }

    /**
     * Same as the one-argument form, but also passes an Android Context to DMContext.
     */
    public CheckoutDMContext(boolean gzip, Context context) {
        super(gzip, context);
    }

    public boolean isGzip() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22874")){
            return (boolean)ipChange.ipc$dispatch("22874",new Object[]{this});
        }
        return mGzip;
    }

    public void setGzip(boolean gzip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22883")){
            ipChange.ipc$dispatch("22883",new Object[]{this,gzip});
            return;
        }
        mGzip = gzip;
    }
}
