/*
 * Connects eight navigation-bar messages to template actions. registerEvents adds this instance as
 * a subscriber on the page's data loader, but only for names the template defines an action for.
 * onMessage then turns each received message of those types into runAction with its payload.
 */
package me.ele.android.emagex.mist;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.mist.LMagexMistInstance;

public class GnbMistItem extends LMagexMistInstance {
    private static transient IpChange $ipChange;

    public GnbMistItem(Context context, Env env, TemplateModel model, Object initData) {
        super(context, env, model, initData);
    }

    @Override
    public void registerEvents(boolean leanMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64766")) {
            ipChange.ipc$dispatch("64766", new Object[]{this, Boolean.valueOf(leanMode)});
            return;
        }
        // Parent registration runs first; the navigation-bar names are offered only after it.
        super.registerEvents(leanMode);

        logMessage("on-gnb-address-click");
        logMessage("on-gnb-menu-click");
        logMessage("on-gnb-back-click");
        logMessage("on-gnb-search-click");
        logMessage("on-gnb-title-click");
        logMessage("on-gnb-ding-click");
        logMessage("on-gnb-height-changed");
        logMessage("on-gnb-ding-changed");
    }

    private void logMessage(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64745")) {
            ipChange.ipc$dispatch("64745", new Object[]{this, name});
        } else if (isActionDefined(name)) {
            getPage().getDataLoader().addSubscriber(this, name, this);
        }
    }

    @Override
    public void onMessage(PageContext2 view, Message2 message2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64752")) {
            ipChange.ipc$dispatch("64752", new Object[]{this, view, message2});
            return;
        }
        // The parent handles every message first; only the eight types listed in registerEvents go
        // on to runAction, and any other type stops here.
        super.onMessage(view, message2);
        switch (message2.getType()) {
            case "on-gnb-address-click":
            case "on-gnb-back-click":
            case "on-gnb-ding-changed":
            case "on-gnb-ding-click":
            case "on-gnb-height-changed":
            case "on-gnb-menu-click":
            case "on-gnb-search-click":
            case "on-gnb-title-click":
                // The payload is cast without a check, so these messages must carry a Map or null;
                // any other payload type throws ClassCastException.
                runAction(message2.getType(), (Map<String, Object>) ((Map) message2.getPayload()));
                return;
            default:
        }
    }
}
