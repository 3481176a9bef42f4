/*
 * Connects a Mist template item to page-level GNB (navigation bar) events. When its events are
 * registered, the item subscribes itself to the page message center, but only for the GNB event
 * names whose actions the template defines. When one of those messages arrives, it runs the
 * template action of the same name with the message data. Other messages go only to the parent
 * handler.
 */
package me.ele.android.emagex.mist;

import android.content.Context;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.message.PageMessage;
import me.ele.android.lmagex.mist.LMagexMistItem;

public class EMagexGnbMistItem extends LMagexMistItem {

    public EMagexGnbMistItem(Context context, Env env, TemplateModel model, Object data) {
        super(context, env, model, data);
    }

    @Override
    public void registerEvents(boolean append) {
        // The parent registrations run first. append is passed only to the parent; the GNB
        // registrations below happen whatever its value.
        super.registerEvents(append);
        // 地址容器点击
        registerGnbEvent("on-gnb-address-click");
        // 二级菜单点击
        registerGnbEvent("on-gnb-menu-click");
        // 返回
        registerGnbEvent("on-gnb-back-click");
        // 搜索点击
        registerGnbEvent("on-gnb-search-click");
        // 标题点击
        registerGnbEvent("on-gnb-title-click");
        // gnb ding 点击
        registerGnbEvent("on-gnb-ding-click");
        // gnb height changed
        registerGnbEvent("on-gnb-height-changed");
        // gnb ding  changed
        registerGnbEvent("on-gnb-ding-changed");

    }

    private void registerGnbEvent(String name) {
        // Names with no template action are never subscribed, so the item receives no messages it
        // could not act on.
        if (isActionDefined(name)) {
            // This item is passed both as the registering owner and as the listener that receives
            // the message.
            getLMagexContext().getMessageCenter().register(this, name, this);
        }
    }

    @Override
    public void onMessage(PageContext2 host, PageMessage message) {
        super.onMessage(host, message);

        // The message name doubles as the action name. Every name listed here was registered
        // above, so each event runs the action of the same name.
        switch (message.getName()) {
            case "on-gnb-address-click":
            case "on-gnb-menu-click":
            case "on-gnb-back-click":
            case "on-gnb-search-click":
            case "on-gnb-height-changed":
            case "on-gnb-title-click":
            case "on-gnb-ding-changed":
            case "on-gnb-ding-click":
                // The payload is cast to a raw Map. A non-Map payload fails the cast.
                runAction(message.getName(), (Map) message.getData());
                break;

            default:
                break;
        }
    }

}
