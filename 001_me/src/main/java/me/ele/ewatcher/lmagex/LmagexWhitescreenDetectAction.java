/*
 * Starts native white-screen detection for an lmagex page. It reads the page code from a Map param
 * and pulls the private layoutWrapper view out of the host's LMagexView by reflection. It then
 * hands both to DetectTrigger.detectNative.
 */
package me.ele.ewatcher.lmagex;

import android.view.View;

import java.lang.reflect.Field;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.ewatcher.trigger.DetectTrigger;

/**
 * 触发当前页面白屏检测
 */
public class LmagexWhitescreenDetectAction implements ActionHandler {


    /**
     * @param host     当前渲染容器对应的host
     * @param param    事件的参数
     * @param paramMap 由于具体的事件不同，会有不同的参数扩展
     * @param callback 供caller 做一些扩展操作
     * @return 扩展返回数据
     */
    @Override
    public Object invoke(PageContext2 host, Object param, Map paramMap, ActionCallback callback) {

        // Nothing happens unless param is a Map, and a missing pageCode is passed on as null.
        if (param instanceof Map ) {
            String pageUrl = (String) ((Map) param).get("pageCode");

            View contentView = host.getContentView();
            View wrapper = null;
            if (contentView instanceof LMagexView) {
                // 通过反射取出LMagexView内部的layoutWrapper
                try {
                    // getDeclaredField looks only at the runtime class itself, so on a subclass of
                    // LMagexView the lookup throws, the exception is logged, and detection is
                    // skipped.
                    Field field = contentView.getClass().getDeclaredField("layoutWrapper");
                    field.setAccessible(true);
                    wrapper = (View) field.get(contentView);
                    if (wrapper == null) {
                        wrapper = null;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            } else {
                wrapper = null;
            }
            // Detection runs only when the wrapper view was found, and any other content view or a
            // failed lookup ends the call silently.
            if (wrapper != null) {
                DetectTrigger.getInstance().detectNative(pageUrl, wrapper);
            }
        }

        return null;
    }

    /**
     * @return 事件名称，用于在lmagex方法扩展中注册
     */
    @Override
    public String getName() {
        return "triggerWhitescreenDetect";
    }
}
