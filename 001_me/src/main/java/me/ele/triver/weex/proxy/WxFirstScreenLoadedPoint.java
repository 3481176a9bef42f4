/*
 * When the first screen of an app in a Weex scene loads, calls onFirstScreenLoaded on the active
 * page's render if it is a WeexRender. Other renders and page-level callbacks get no action, and
 * onScreenPageLoaded always returns false.
 */
package me.ele.triver.weex.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.triver.kit.api.point.FirstScreenLoadedPoint;

import me.ele.triver.weex.render.WeexRender;
import me.ele.triver.weex.utils.WeexSceneHelper;

public class WxFirstScreenLoadedPoint implements FirstScreenLoadedPoint {
    @Override
    public void onFinalized() {

    }

    @Override
    public boolean onScreenPageLoaded(Page page) {
        return false;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onScreenAppLoaded(App app) {
        if (WeexSceneHelper.isWeexScene(app)) {
            Page page = app.getActivePage();
            if (page != null) {
                Render render = page.getRender();
                if (render instanceof WeexRender) {
                    ((WeexRender) render).onFirstScreenLoaded();
                }
            }
        }
    }
}
