/*
 * Records a successful custom analysis for a page when the lmagex action named below is invoked.
 * The page model comes from DetectTrigger, looked up by the host's page id, or by its current page
 * when there is none. The model receives a Metadata with status 1 through setCustomAnalyzer.
 */
package me.ele.ewatcher.lmagex;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.ewatcher.analyzer.result.Metadata;
import me.ele.ewatcher.event.PageModel2;
import me.ele.ewatcher.trigger.DetectTrigger;

/**
 * 自定义分析成功事件
 */
public class LmagexAnalyzeSucceedAction implements ActionHandler {

    private static final String name = "eWatcherAnalyzeSucceed";

    /**
     * @param host     当前渲染容器对应的host
     * @param param    事件的参数
     * @param paramMap 由于具体的事件不同，会有不同的参数扩展
     * @param callback 供caller 做一些扩展操作
     * @return 扩展返回数据
     */
    @Override
    public Object invoke(PageContext2 host, Object param, Map paramMap, ActionCallback callback) {

        PageModel2 pageModel = null;
        // A null host or a null page id falls back to the current page, and if neither gives a
        // model the call does nothing.
        if (host != null && host.getPageId() != null) {
            pageModel = DetectTrigger.getInstance().getPageInfo(host.getPageId());
        } else {
            Object activity = DetectTrigger.getInstance().getCurrentPage();
            if (activity != null) {
                pageModel = DetectTrigger.getInstance().getPageInfo(activity);
            }
        }

        if (pageModel != null) {
            // 1 表示分析成功
            Metadata metadata = new Metadata(1);
            // The success result reads the same errorCode and errorMsg keys as the failure action,
            // and a non-Map param leaves both unset.
            if (param instanceof Map) {
                Map map = (Map) param;
                String message = (String) map.get("errorCode");
                String detail = (String) map.get("errorMsg");
                metadata.message = message;
                metadata.detail = detail;
            }
            pageModel.setCustomAnalyzer(metadata);
        }

        return null;
    }

    /**
     * @return 事件名称，用于在lmagex方法扩展中注册
     */
    @Override
    public String getName() {
        return name;
    }
}
