/*
 * Registers template-callable node actions on a MIST item so that templates can report SPM and SEM
 * tracking events and control GIF, video, bubble and auto-paging views. The reporting actions
 * expect a Map of parameters. Their tracking map is built in layers: the model's monitor params
 * first, then the model extras, then the template's "extra" map, each layer replacing earlier
 * keys. The view-control actions expect a List of widget ids. They resolve each id to a view on
 * the item and act only when that view has the expected type. A single control class serves both a
 * start and a stop action, chosen by the action string it was built with, which is also the name
 * it reports.
 */
package me.ele.warlock.o2okb.o2ocommon;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.ralrolia.android.ltracker.utils.SemMonitorWrap;
import com.ralrolia.android.ltracker.utils.SpmMonitorWrap;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.paging.PagingView;
import com.taobao.phenix.animate.AnimatedImageDrawable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description:
 * <pre>
 *     注册SPM/SEM上报动作以及GIF、视频、气泡、自动翻页的控制动作
 * </pre>
 */
public class O2OItemController extends ItemController {
    /**
     * Registers twelve actions, and every name they return from name() is distinct. Each
     * start/stop pair shares one class and differs only in the action string passed at
     * construction.
     */
    public O2OItemController(MistItem item) {
        super(item);
        registerAction(new SpmExposeAction());
        registerAction(new SpmMergeExposeAction());

        registerAction(new SpmClickAction());
        registerAction(new SemClickAction());

        registerAction(GifControlAction.startGifAction());
        registerAction(GifControlAction.pauseGifAction());

        registerAction(VideoControlAction.startVideoAction());
        registerAction(VideoControlAction.stopVideoAction());

        registerAction(BubbleViewControlAction.startBubbleAction());
        registerAction(BubbleViewControlAction.stopBubbleAction());

        registerAction(new PagingAutoControlAction(PagingAutoControlAction.START));
        registerAction(new PagingAutoControlAction(PagingAutoControlAction.STOP));
    }

    /**
     * 准备真正上报的参数
     */
    private static Map<String, String> prepareSpmParams(Map extra, Map<String, String> defaultParams) {
        // Writes into defaultParams in place and returns that same map. Keys and values are
        // stringified with String.valueOf, so a null value becomes "null". For example, defaults
        // {a:"1"} with extra {a:2, b:null} give {a:"2", b:"null"}.
        if (extra != null && !extra.isEmpty()) {
            Set<Map.Entry> set = extra.entrySet();
            for (Map.Entry entry : set) {
                defaultParams.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return defaultParams;
    }

    /**
     * 从模板获得要监控的参数
     */
    private static Map<String, String> getParamsFromModel(TemplateModel model) {
        // Monitor params from a TemplateModelImpl go in first, and the model extras then overwrite
        // matching keys. The model must not be null, because getExtras is called on it whatever
        // its type.
        Map<String, String> defaultParams = new HashMap<>();
        if (model instanceof TemplateModelImpl) {
            Map<String, String> params = ((TemplateModelImpl) model).obtainMonitorParams();
            if (params != null)
                defaultParams.putAll(params);
        }

        Map<String, Object> extras = model.getExtras();
        if (extras != null) {
            Set<Map.Entry<String, Object>> tempSet = extras.entrySet();
            for (Map.Entry<String, Object> entry : tempSet) {
                defaultParams.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        return defaultParams;
    }

    public static class SpmClickAction implements NodeAction {
        @Override
        public void invoke(NodeEvent event, String actionName, Object params) {
            // Params that are not a Map are ignored, so a malformed template call reports nothing.
            if (params instanceof Map) {
                Map templateData = (Map) params;
                String spmId = (String) templateData.get("spmId");
                TemplateModel model = event.context.item.getTemplateModel();

                // Template "extra" entries override model-derived params of the same key.
                Map<String, String> spmParams = prepareSpmParams((Map) templateData.get("extra"), getParamsFromModel(model));
                SpmMonitorWrap.behaviorClick(event.view.getContext(), spmId, spmParams);
            }
        }

        @Override
        public String name() {
            return "spmClick";
        }
    }

    static class SemClickAction implements NodeAction {
        @Override
        public void invoke(NodeEvent event, String actionName, Object params) {
            // Only Map params are handled; anything else is ignored.
            if(params instanceof Map){
                Map templateData = (Map) params;
                String id = (String) templateData.get("id");
                // A missing "type" or "rpc" key becomes "", but a key that is present with a null
                // value passes null on.
                String type = templateData.containsKey("type") ? (String) templateData.get("type") : "";
                String rpc = templateData.containsKey("rpc") ? (String) templateData.get("rpc") : "";
                Object posO = templateData.get("pos");
                // A missing or non-numeric "pos" is reported as -1.
                int pos = posO instanceof Number ? ((Number)posO).intValue() : -1;
                // "params" is passed through uncopied and must be a Map when present, or the cast
                // fails.
                Map extendedParams = templateData.containsKey("params") ? (Map) templateData.get("params") : null;
                SemMonitorWrap.behaviorClick(event.view.getContext(), id, rpc, type, pos, extendedParams);
            }
        }

        @Override
        public String name() {
            return "semClick";
        }
    }


    /**
     * 上报曝光事件
     */
    static class SpmExposeAction implements NodeAction {
        @Override
        public void invoke(NodeEvent event, String actionName, Object params) {
            if (params instanceof Map) {
                Map templateData = (Map) params;
                String spmId = (String) templateData.get("spmId");
                TemplateModel model = event.context.item.getTemplateModel();
                // Builds the map with the same layering as the click action, so exposure and click
                // reports for one item carry the same model fields.
                Map<String, String> spmParams = prepareSpmParams((Map) templateData.get("extra"), getParamsFromModel(model));
                SpmMonitorWrap.behaviorExpose(event.view.getContext(), spmId, spmParams);
            }
        }

        @Override
        public String name() {
            return "spmExposure";
        }
    }

    /**
     * 上报合并曝光事件
     */
    static class SpmMergeExposeAction implements NodeAction {
        @Override
        public void invoke(NodeEvent event, String actionName, Object params) {
            if (params instanceof Map) {
                Map templateData = (Map) params;
                String spmId = (String) templateData.get("spmId");
                String rpcId = templateData.containsKey("rpcId") ? (String) templateData.get("rpcId") : "";
                TemplateModel model = event.context.item.getTemplateModel();
                Map<String, String> spmParams = prepareSpmParams((Map) templateData.get("extra"), getParamsFromModel(model));
                // rpcId is set after merging, so it replaces any "rpcId" from the model or
                // template extra, and it is "" when the template gives none.
                spmParams.put("rpcId", rpcId);
                Object posO = templateData.get("pos");
                int pos = posO instanceof Number ? ((Number) posO).intValue() : -1;
                // The position is appended to the SPM id, so "a.b.c" with pos 3 gives "a.b.c.3", a
                // missing pos gives "a.b.c.-1", and a missing spmId gives "null.3".
                String spmIdWithPos = spmId + "."+pos;
                SpmMonitorWrap.behaviorExpose(event.view.getContext(), spmIdWithPos, spmParams);
            }
        }

        @Override
        public String name() {
            return "spmMergeExposure";
        }
    }

    static abstract class AbsViewControlAction implements NodeAction {
        @Override
        public void invoke(NodeEvent event, String actionName, Object params) {
            // Params must be a List of widget ids; other types are ignored. Each id is looked up
            // in order, and a view that is not found still reaches actionOnView.
            if (params instanceof List) {
                List<String> widgetIds = (List<String>) params;
                for (int i = 0; i < widgetIds.size(); i++) {
                    String widgetId = widgetIds.get(i);
                    MistItem item = event.context.item;
                    View target = item.getViewById(widgetId);
                    actionOnView(widgetId, target,event);
                }
            }
        }

        /**
         * Receives the widget id, the resolved view (which may be null) and the triggering event.
         * Each implementation here checks the view's type first, so a null view does nothing.
         */
        protected abstract void actionOnView(String id, View view, NodeEvent event);
    }

    static class GifControlAction extends AbsViewControlAction {
        static final String ACT_START_GIF = "startGif";
        static final String ACT_PAUSE_GIF = "pauseGif";
        /**
         * Holds either ACT_START_GIF or ACT_PAUSE_GIF. It chooses the behaviour in actionOnView
         * and is also the registered name.
         */
        String action;

        static GifControlAction startGifAction() {
            return new GifControlAction(ACT_START_GIF);
        }

        static GifControlAction pauseGifAction() {
            return new GifControlAction(ACT_PAUSE_GIF);
        }

        GifControlAction(String action) {
            this.action = action;
        }

        @Override
        protected void actionOnView(String id, View view, NodeEvent event) {
            // Acts only on an ImageView whose current drawable is an AnimatedImageDrawable; static
            // images and other views are skipped.
            if (view instanceof ImageView) {
                Drawable drawable = ((ImageView) view).getDrawable();
                if (drawable instanceof AnimatedImageDrawable) {
                    if (ACT_START_GIF.equals(action)) {
                        ((AnimatedImageDrawable) drawable).start();
                    } else if (ACT_PAUSE_GIF.equals(action)) {
                        ((AnimatedImageDrawable) drawable).pause();
                    }
                }
            }
        }

        @Override
        public String name() {
            return action;
        }
    }

    static class VideoControlAction extends AbsViewControlAction {
        static final String ACT_START_VIDEO = "startVideo";
        static final String ACT_STOP_VIDEO = "stopVideo";
        String action;

        static VideoControlAction startVideoAction() {
            return new VideoControlAction(ACT_START_VIDEO);
        }

        static VideoControlAction stopVideoAction() {
            return new VideoControlAction(ACT_STOP_VIDEO);
        }

        VideoControlAction(String action) {
            this.action = action;
        }

        @Override
        protected void actionOnView(String id, View view, NodeEvent event) {
            // Drives any view implementing PlaybackController; other view types are left alone.
            if (view instanceof PlaybackController) {
                if (ACT_START_VIDEO.equals(action)) {
                    ((PlaybackController) view).start();
                } else if (ACT_STOP_VIDEO.equals(action)) {
                    ((PlaybackController) view).stop();
                }
            }
        }

        @Override
        public String name() {
            return action;
        }
    }

    static class BubbleViewControlAction extends AbsViewControlAction {
        static final String ACT_START_BUBBLE = "startBubble";
        static final String ACT_STOP_BUBBLE = "stopBubble";
        String action;

        static BubbleViewControlAction startBubbleAction() {
            return new BubbleViewControlAction(ACT_START_BUBBLE);
        }

        static BubbleViewControlAction stopBubbleAction() {
            return new BubbleViewControlAction(ACT_STOP_BUBBLE);
        }

        BubbleViewControlAction(String action) {
            this.action = action;
        }

        @Override
        protected void actionOnView(String id, View view, NodeEvent event) {
            // Uses the same PlaybackController start and stop calls as the video action; only the
            // registered names "startBubble" and "stopBubble" differ.
            if (view instanceof PlaybackController) {
                if (ACT_START_BUBBLE.equals(action)) {
                    ((PlaybackController) view).start();
                } else if (ACT_STOP_BUBBLE.equals(action)) {
                    ((PlaybackController) view).stop();
                }
            }
        }

        @Override
        public String name() {
            return action;
        }
    }

    static class PagingAutoControlAction extends AbsViewControlAction{
        static final String START = "startAutoPaging";
        static final String STOP = "stopAutoPaging";
        /**
         * Holds START or STOP; any other string makes actionOnView do nothing.
         */
        String action;
        public PagingAutoControlAction(String action){
            this.action = action;
        }
        @Override
        protected void actionOnView(String viewId, View view, NodeEvent event) {
            // Only a PagingView has its automatic paging runner started or stopped; other views
            // are ignored.
            if(view instanceof PagingView){
                if(START.equals(action)){
                    ((PagingView) view).startAutoRunner();
                }else if(STOP.equals(action)){
                    ((PagingView) view).stopAutoRunner();
                }
            }
        }

        @Override
        public String name() {
            return action;
        }
    }
}
