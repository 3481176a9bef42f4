/*
 * Cart business module for the lxaas framework: it registers service names, binds plugin names to
 * action classes and names itself "cart". The framework calls the two onRegister overrides. For
 * CateringPlugin, CheckoutPlugin and DeleteFoodsPlugin, the plugin key equals the class's
 * PLUGIN_NAME. XBizWMCart reuses both registrations and changes only the name.
 */
package me.ele.android.wmxcart;

import androidx.annotation.NonNull;

import me.ele.android.wmxcart.action.AddDeleteAction;
import me.ele.android.wmxcart.action.AddFinishAction;
import me.ele.android.wmxcart.action.AddOnAction;
import me.ele.android.wmxcart.action.CateringPlugin;
import me.ele.android.wmxcart.action.CheckoutPlugin;
import me.ele.android.wmxcart.action.DeleteFoodsPlugin;
import me.ele.android.wmxcart.action.ExpiredFoodsAction;
import me.ele.android.wmxcart.action.FastAddAction;
import me.ele.android.wmxcart.action.InvalidFoodsAction;
import me.ele.android.wmxcart.action.InvalidSpecsAction;
import me.ele.android.wmxcart.action.MultiSpecsAction;
import me.ele.android.wmxcart.action.MustBuyAction;
import me.ele.android.wmxcart.action.OpenUrlAction;
import me.ele.android.wmxcart.action.PreAddAction;
import me.ele.android.wmxcart.action.RemindAction;
import me.ele.android.wmxcart.action.SceneCartAction;
import me.ele.android.wmxcart.action.ServerlessAction;
import me.ele.lxaas.XaasBiz;

public class XBizCart extends XaasBiz {
    public static final String TAG_BIZ_NAME = "cart";

    /**
     * Nine service names are registered. "addon" is also a plugin key below, and "multispec" here
     * is a different string from the plugin key "multispecs".
     */
    @Override
    protected void onRegisterService() {
        registerService("quickbuy");
        registerService("add");
        registerService("addon");
        registerService("popup");
        registerService("fastbuy");
        registerService("multispec");
        registerService("scene");
        registerService("notify");
        registerService("fusionsku");
    }

    /**
     * Seventeen plugin keys, each bound to the class that implements that plugin.
     */
    @Override
    protected void onRegisterPlugin() {
        registerPlugin("addfinish", AddFinishAction.class);
        registerPlugin("mustbuy", MustBuyAction.class);
        registerPlugin("serverless", ServerlessAction.class);
        registerPlugin("preadd", PreAddAction.class);
        registerPlugin("adddelete", AddDeleteAction.class);
        registerPlugin("catering", CateringPlugin.class);
        registerPlugin("invalidfoods", InvalidFoodsAction.class);
        registerPlugin("invalidspecs", InvalidSpecsAction.class);
        registerPlugin("checkout", CheckoutPlugin.class);
        registerPlugin("remind", RemindAction.class);
        registerPlugin("expiredfoods", ExpiredFoodsAction.class);
        registerPlugin("deletefoods", DeleteFoodsPlugin.class);
        registerPlugin("fastadd", FastAddAction.class);
        registerPlugin("multispecs", MultiSpecsAction.class);
        registerPlugin("scenecart", SceneCartAction.class);
        registerPlugin("addon", AddOnAction.class);
        registerPlugin("openurl", OpenUrlAction.class);
    }

    /**
     * The name this module registers under; XBizWMCart overrides it with "wm_cart".
     */
    @NonNull
    @Override
    protected String getBizName() {
        return TAG_BIZ_NAME;
    }
}
