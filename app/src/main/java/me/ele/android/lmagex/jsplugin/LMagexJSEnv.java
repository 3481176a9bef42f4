/*
 * Supplies the LJS environment for one LMagex page, holding its page context next to the bundle
 * info and arguments. When the JS context starts, getInitJS gives it the init script, taken from
 * the page template or from a preset resource.
 */
package me.ele.android.lmagex.jsplugin;

import java.util.Map;

import me.ele.android.ljsmanager.LJSEnvironment;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.utils.MagexLogger;

public class LMagexJSEnv extends LJSEnvironment {
    private static final String LOG_TAG = "LMageXLJSEnv";

    /**
     * Set once in the constructor and exposed through getlMagexContext.
     */
    private PageContext2 lMagexContext;

    public LMagexJSEnv(PageContext2 context, BundleInfo bundleInfo, Map<String, Object> arguments) {
        super(bundleInfo, arguments);
        lMagexContext = context;
    }

    @Override
    public String getInitJS() {
        // The template is chosen the same way as in JSAdapter.getIndexJS: the mist item's card
        // template when the page is attached, the data source's package template otherwise.
        ResModel initJSModel = ((lMagexContext.isAttached()) ? MistManager.getCardTemplate(lMagexContext.getMistController().getMistItem()) : lMagexContext.getDataSource().packageTemplate).getChildRes("lmagexInit");
        if (initJSModel == null) {
            // With no "lmagexInit" child in the template, a preset resource model is used instead,
            // so a template without its own init script still gets one.
            initJSModel = new ResModel("js", "lmagex_init", 1);
            MagexLogger.logInfo(LOG_TAG, "场景 " + lMagexContext.getBizName() + ", read initjs from preset");
        } else {
            MagexLogger.logInfo(LOG_TAG, "场景 " + lMagexContext.getBizName() + ", read initjs from mistp");
        }

        // Returns fileData cast to String on success, and null when the local resource cannot be
        // read.
        boolean success = ResManager.getInstance().getLocalRes(initJSModel);
        if (success) {
            MagexLogger.logInfo(LOG_TAG, "场景 " + lMagexContext.getBizName() + ", initJs load success");
            return (String) initJSModel.fileData;
        } else {
            MagexLogger.logInfo(LOG_TAG, "场景 " + lMagexContext.getBizName() + ", initJs load fail");
            return null;
        }
    }

    public PageContext2 getlMagexContext() {
        return lMagexContext;
    }
}
