/*
 * Initializes the Dinamic template engine, then registers the app's tap handler, image loader,
 * monitor, data parsers and view constructor with its shared registry. It also sets a cache
 * strategy that allows an older template version to be used. Dinamic.init runs outside the try, so
 * an exception there propagates. A failing registration only prints its stack trace, and every
 * registration after it is left undone.
 */
package me.ele.component.dinamic;

import android.content.Context;

import com.taobao.android.dinamic.DRegisterCenter;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.tempate.DTemplateManager;

import me.ele.component.dinamic.ext.DEleGradientLayoutConstructor;
import me.ele.component.dinamic.ext.EleGradientParser;

public class EleDinamic {

    public static void init(Context context, boolean debug) {
        Dinamic.init(context, debug);

        try {
            DRegisterCenter.shareCenter().registerEventHandler("eleTap", new EleTapEventHandler());
            DRegisterCenter.shareCenter().registerImageInterface(new EleImageImpl());
            DRegisterCenter.shareCenter().registerAppMonitor(new AppMonitorImpl());
            DRegisterCenter.shareCenter().registerDataParser("eleGradient", new EleGradientParser());
            DRegisterCenter.shareCenter().registerViewConstructor("DEleGradientLayout", new DEleGradientLayoutConstructor());
            DRegisterCenter.shareCenter().registerDataParser("dEleLessThan", new EleLessThanParser());
            DTemplateManager.defaultTemplateManager().setCacheStrategy(DTemplateManager.CacheStrategy.STRATEGY_ALLOW_VERSION_DEGRADE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
