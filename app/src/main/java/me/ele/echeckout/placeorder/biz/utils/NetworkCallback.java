/*
 * Base gateway callback for order-page requests: a failure with a non-empty message is passed to
 * NaiveToast, and a finished call is routed to onRequestFinished. Subclasses hook in through
 * prepare, which the constructor calls, and onRequestFinished; both do nothing here unless
 * $ipChange supports their key.
 */
package me.ele.echeckout.placeorder.biz.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.naivetoast.NaiveToast;

public abstract class NetworkCallback<T> extends BizCallback<T> {

    private static transient IpChange $ipChange;

    /**
     * prepare runs inside this constructor, before a subclass's own field initializers and
     * constructor body, so an override must not rely on subclass fields yet.
     */
    public NetworkCallback() {
        prepare();
    }

    @Override
    public void onFailure(GatewayException e) {
        if(AndroidInstantRuntime.support($ipChange, "32305")){
            $ipChange.ipc$dispatch("32305", new Object[] { this, e });
            return;
        }
        String errorMessage = e.getMessage();
        // Null or empty messages are skipped, so such failures produce no toast call.
        if (!TextUtils.isEmpty(errorMessage)) {
            NaiveToast.makeText(BaseApplication.get(), errorMessage, 1500).cancel();
        }
    }

    @Override
    public void onFinish(Call2 call) {
        if(AndroidInstantRuntime.support($ipChange, "32312")){
            $ipChange.ipc$dispatch("32312", new Object[] { this, call });
            return;
        }
        // A subclass that overrides onFinish without calling super bypasses this hook.
        onRequestFinished();
    }

    protected void prepare() {
        if(AndroidInstantRuntime.support($ipChange, "32295")){
            $ipChange.ipc$dispatch("32295", new Object[] { this });
            return;
        }
    }

    protected void onRequestFinished() {
        if(AndroidInstantRuntime.support($ipChange, "32316")){
            $ipChange.ipc$dispatch("32316", new Object[] { this });
            return;
        }
    }
}
