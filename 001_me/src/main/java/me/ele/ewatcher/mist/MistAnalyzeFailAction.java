/*
 * Records a failed custom analysis for a Mist page. The page model is looked up by the node
 * event's context, or else by DetectTrigger's current page. A Metadata with code 0 holding the
 * optional errorCode and errorMsg values is then given to setCustomAnalyzer.
 */
package me.ele.ewatcher.mist;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.ewatcher.analyzer.result.Metadata;
import me.ele.ewatcher.event.PageModel2;
import me.ele.ewatcher.trigger.DetectTrigger;

/**
 * 自定义分析结果-失败事件
 * 并注册到mist中
 */
public class MistAnalyzeFailAction implements NodeAction {

    /**
     * Public and equal to the lmagex failure action's name, so Mist and lmagex pages send the same
     * action string.
     */
    public static final String name = "eWatcherAnalyzeFail";

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object param) {
        PageModel2 pageModel = null;
        if (nodeEvent != null && nodeEvent.context != null && nodeEvent.context.context != null) {
            pageModel = DetectTrigger.getInstance().getPageInfo(nodeEvent.context.context);
        } else {
            // fallback
            Object activity = DetectTrigger.getInstance().getCurrentPage();
            if (activity != null) {
                pageModel = DetectTrigger.getInstance().getPageInfo(activity);
            }
        }

        if (pageModel != null) {
            // 0 表示分析失败
            Metadata metadata = new Metadata(0);
            if (param instanceof Map) {
                Map map = (Map) param;
                // errorCode is stored as message and errorMsg as detail; a non-String value makes
                // the cast throw ClassCastException.
                String message = (String) map.get("errorCode");
                String detail = (String) map.get("errorMsg");
                metadata.message = message;
                metadata.detail = detail;
            }
            pageModel.setCustomAnalyzer(metadata);
        }
    }

    @Override
    public String name() {
        return name;
    }
}
