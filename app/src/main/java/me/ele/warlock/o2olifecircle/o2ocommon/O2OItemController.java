/*
 * Turns actions declared by MIST templates into behaviour: spm exposure and click tracking, and
 * starting or stopping GIFs, video or bubble views and auto-paging. The constructor registers one
 * instance of each action on the item. The two spm actions merge the template model's parameters
 * with the event's "extra" map and hand the result to UTTrackerUtil. When the spm id has at least
 * four dot-separated parts, they also pass a provider that reads those parts. The view-control
 * actions all share AbsViewControlAction, which resolves each view id in the event value and
 * passes the view to the subclass.
 */
package me.ele.warlock.o2olifecircle.o2ocommon;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.paging.PagingView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.animate.AnimatedImageDrawable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.warlock.o2olifecircle.mist.DeliciousUTBufferUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class O2OItemController extends ItemController {

    /**
     * Every method in this file starts the same way: when AndroidInstantRuntime.support reports a
     * replacement for that method's id, the arguments go to ipc$dispatch and its result is
     * returned, so the body below is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1596568360);
    }

    public O2OItemController(MistItem item) {
        super(item);
        // Registers ten actions, whose name() values are spmExposure, spmClick, startGif,
        // pauseGif, startVideo, stopVideo, startBubble, stopBubble, startAutoPaging and
        // stopAutoPaging.
        registerAction(new SpmExposeAction());
        registerAction(new SpmClickAction());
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
     * Builds a provider from a seed of the form "a.b.c.d", for example "x.y.z.w" yields spma "x",
     * spmb "y", spmc "z" and spmd "w". Returns null for a null or empty seed or fewer than four
     * parts, so the tracker is then called without a provider.
     */
    private static UTTrackerUtil.SpmProvider getSpmProviderBySeed(String seed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41541")) {
            return (UTTrackerUtil.SpmProvider) ipChange.ipc$dispatch("41541", new Object[]{seed});
        } else if (TextUtils.isEmpty(seed)) {
            return null;
        } else {
            // The argument is a regular expression, so the dot is escaped. String.split drops
            // trailing empty strings, so "x.y.z." gives three parts and returns null.
            String[] splits = seed.split("\\.");
            // Parts beyond the fourth are ignored, so "x.y.z.w.v" still produces a provider for x,
            // y, z and w.
            if (splits.length >= 4) {
                // The anonymous provider captures the splits array, and each getter reads a fixed
                // index that the length check above keeps in range.
                return new UTTrackerUtil.FullSpmProvider() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(998870453);
                    }

                    public String getSpma() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41633")) {
                            return (String) ipChange.ipc$dispatch("41633", new Object[]{this});
                        } else {
                            return splits[0];
                        }
                    }

                    public String getSpmb() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41635")) {
                            return (String) ipChange.ipc$dispatch("41635", new Object[]{this});
                        } else {
                            return splits[1];
                        }
                    }

                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41637")) {
                            return (String) ipChange.ipc$dispatch("41637", new Object[]{this});
                        } else {
                            return splits[2];
                        }
                    }

                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41639")) {
                            return (String) ipChange.ipc$dispatch("41639", new Object[]{this});
                        } else {
                            return splits[3];
                        }
                    }
                };
            } else {
                return null;
            }
        }
    }

    /**
     * Copies every entry of extra into target, turning keys and values into strings with
     * String.valueOf, so a null value becomes the text "null". Entries in extra overwrite target
     * entries with the same key. Target is changed in place and returned; a null or empty extra
     * returns it unchanged.
     */
    private static Map<String, String> prepareSpmParams(Map extra, Map<String, String> target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41544")) {
            return (Map) ipChange.ipc$dispatch("41544", new Object[]{extra, target});
        } else {
            if (extra != null && !extra.isEmpty()) {
                Set<Map.Entry> entries = extra.entrySet();
                for (Map.Entry entry : entries) {
                    target.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            return target;
        }
    }

    /**
     * Collects the tracking parameters that belong to the template model into a new HashMap, which
     * the spm actions then extend with the event's extra map.
     */
    private static Map<String, String> getParamsFromModel(TemplateModel model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41536")) {
            return (Map) ipChange.ipc$dispatch("41536", new Object[]{model});
        } else {
            Map<String, String> params = new HashMap<>();
            // Monitor params exist only on TemplateModelImpl, so other TemplateModel
            // implementations contribute only their getExtras entries.
            if (model instanceof TemplateModelImpl) {
                Map<String, String> extras = ((TemplateModelImpl) model).obtainMonitorParams();
                if (extras != null) {
                    params.putAll(extras);
                }
            }
            // Extras are added after the monitor params, so a key present in both ends up with the
            // extras value converted to a string.
            Map<String, Object> extra = model.getExtras();
            if (extra != null) {
                Set<Map.Entry<String, Object>> entries = extra.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return params;
        }
    }

    /**
     * Starts or pauses the animated drawable of each ImageView whose id is listed in the event
     * value.
     */
    public static class GifControlAction extends AbsViewControlAction {

        private static transient IpChange $ipChange;

        static final String ACT_START_GIF = "startGif";
        static final String ACT_PAUSE_GIF = "pauseGif";

        /**
         * Selects which operation actionOnView performs; it is also the value returned by name().
         */
        String action;

        static {
            ReportUtil.addClassCallTime(1967223467);
        }

        static GifControlAction startGifAction() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41583")) {
                return (GifControlAction) ipChange.ipc$dispatch("41583", new Object[0]);
            } else {
                return new GifControlAction(ACT_START_GIF);
            }
        }

        static GifControlAction pauseGifAction() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41577")) {
                return (GifControlAction) ipChange.ipc$dispatch("41577", new Object[0]);
            } else {
                return new GifControlAction(ACT_PAUSE_GIF);
            }
        }

        GifControlAction(String action) {
            this.action = action;
        }

        @Override
        protected void actionOnView(String param, View view, NodeEvent nodeEvent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41559")) {
                ipChange.ipc$dispatch("41559", new Object[]{this, param, view, nodeEvent});
            } else if (view instanceof ImageView) {
                Drawable drawable = ((ImageView) view).getDrawable();
                // Only a phenix AnimatedImageDrawable can be started or paused; static drawables
                // are left as they are.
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
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41570")) {
                return (String) ipChange.ipc$dispatch("41570", new Object[]{this});
            } else {
                return action;
            }
        }
    }

    /**
     * Starts or stops each listed view that implements PlaybackController.
     */
    public static class VideoControlAction extends AbsViewControlAction {

        private static transient IpChange $ipChange;

        static final String ACT_START_VIDEO = "startVideo";
        static final String ACT_STOP_VIDEO = "stopVideo";

        /**
         * Holds ACT_START_VIDEO or ACT_STOP_VIDEO as set by the factories; it also serves as the
         * action name.
         */
        String action;

        static {
            ReportUtil.addClassCallTime(-1083344812);
        }

        static VideoControlAction startVideoAction() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41661")) {
                return (VideoControlAction) ipChange.ipc$dispatch("41661", new Object[0]);
            } else {
                return new VideoControlAction(ACT_START_VIDEO);
            }
        }

        static VideoControlAction stopVideoAction() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41667")) {
                return (VideoControlAction) ipChange.ipc$dispatch("41667", new Object[0]);
            } else {
                return new VideoControlAction(ACT_STOP_VIDEO);
            }
        }

        VideoControlAction(String action) {
            this.action = action;
        }

        @Override
        protected void actionOnView(String param, View view, NodeEvent nodeEvent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41649")) {
                ipChange.ipc$dispatch("41649", new Object[]{this, param, view, nodeEvent});
            } else if (view instanceof PlaybackController) {
                if (ACT_START_VIDEO.equals(action)) {
                    ((PlaybackController) view).start();
                } else if (ACT_STOP_VIDEO.equals(action)) {
                    ((PlaybackController) view).stop();
                }
            }
        }

        @Override
        public String name() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41657")) {
                return (String) ipChange.ipc$dispatch("41657", new Object[]{this});
            } else {
                return action;
            }
        }
    }

    /**
     * Reports an exposure for the spm id in the event value, with parameters taken from the item's
     * template model and then from the value's "extra" map.
     */
    public static class SpmExposeAction implements NodeAction {

        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1931807922);
            ReportUtil.addClassCallTime(847467809);
        }

        SpmExposeAction() {
        }

        public void invoke(NodeEvent event, String name, Object value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41589")) {
                ipChange.ipc$dispatch("41589", new Object[]{this, event, name, value});
            } else if (value instanceof Map) {
                Map params = (Map) value;
                String spmId = (String) params.get("spmId");
                TemplateModel model = (event.context.item).getTemplateModel();
                // Model parameters form the base map and the event's extra is written over it, so
                // for example a model key "pos"="1" with extra "pos"=2 ends as "pos"="2".
                Map extras = O2OItemController.prepareSpmParams((Map) params.get("extra"), O2OItemController.getParamsFromModel(model));
                // The spm id is passed both as the tracked id and as the seed for the four-part
                // provider, which is null when the id has fewer than four parts.
                UTTrackerUtil.trackExpo(spmId, extras, O2OItemController.getSpmProviderBySeed(spmId));
                // The same id and merged parameters also go to DeliciousUTBufferUtils after the
                // exposure is tracked.
                DeliciousUTBufferUtils.interceptUTExpo(spmId, extras);
                LifeTrackerUtils.trackLog("O2OItemController", Log.DEBUG, "SpmExposeAction spmId: " + spmId + ", extra:" + (extras == null ? "" : extras.toString()));
            }
        }

        public String name() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41593")) {
                return (String) ipChange.ipc$dispatch("41593", new Object[]{this});
            } else {
                return "spmExposure";
            }
        }
    }

    /**
     * Handles the click counterpart of SpmExposeAction with the same parameter merging, but passes
     * the event's view to the tracker.
     */
    public static class SpmClickAction implements NodeAction {

        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1742095574);
            ReportUtil.addClassCallTime(847467809);
        }

        public SpmClickAction() {
        }

        public void invoke(NodeEvent event, String name, Object value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41242")) {
                ipChange.ipc$dispatch("41242", new Object[]{this, event, name, value});
            } else if (value instanceof Map) {
                Map params = (Map) value;
                String spmId = (String) params.get("spmId");
                TemplateModel model = (event.context.item).getTemplateModel();
                Map extras = O2OItemController.prepareSpmParams((Map) params.get("extra"), O2OItemController.getParamsFromModel(model));
                // Unlike the exposure path, nothing is sent to DeliciousUTBufferUtils for clicks.
                UTTrackerUtil.trackClick(event.view, spmId, extras, O2OItemController.getSpmProviderBySeed(spmId));
                LifeTrackerUtils.trackLog("O2OItemController", Log.DEBUG, "SpmClickAction spmId: " + spmId + ", extra:" + (extras == null ? "" : extras.toString()));
            }
        }

        public String name() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41243")) {
                return (String) ipChange.ipc$dispatch("41243", new Object[]{this});
            } else {
                return "spmClick";
            }
        }
    }

    /**
     * Controls listed views through the same PlaybackController start and stop calls as
     * VideoControlAction, but under the startBubble and stopBubble names.
     */
    public static class BubbleViewControlAction extends AbsViewControlAction {
        private static transient IpChange $ipChange;

        static final String ACT_START_BUBBLE = "startBubble";
        static final String ACT_STOP_BUBBLE = "stopBubble";

        /**
         * Either ACT_START_BUBBLE or ACT_STOP_BUBBLE; it decides whether start or stop is called
         * and is returned by name().
         */
        String action;

        static {
            ReportUtil.addClassCallTime(1373314694);
        }

        static BubbleViewControlAction startBubbleAction() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41607")) {
                return (BubbleViewControlAction) ipChange.ipc$dispatch("41607", new Object[0]);
            } else {
                return new BubbleViewControlAction(ACT_START_BUBBLE);
            }
        }

        static BubbleViewControlAction stopBubbleAction() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41612")) {
                return (BubbleViewControlAction) ipChange.ipc$dispatch("41612", new Object[0]);
            } else {
                return new BubbleViewControlAction(ACT_STOP_BUBBLE);
            }
        }

        BubbleViewControlAction(String action) {
            this.action = action;
        }


        @Override
        protected void actionOnView(String param, View view, NodeEvent nodeEvent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41598")) {
                ipChange.ipc$dispatch("41598", new Object[]{this, param, view, nodeEvent});
            } else if (view instanceof PlaybackController) {
                if (ACT_START_BUBBLE.equals(action)) {
                    ((PlaybackController) view).start();
                } else if (ACT_STOP_BUBBLE.equals(action)) {
                    ((PlaybackController) view).stop();
                }
            }
        }

        @Override
        public String name() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41603")) {
                return (String) ipChange.ipc$dispatch("41603", new Object[]{this});
            } else {
                return action;
            }
        }
    }

    /**
     * Starts or stops the automatic page runner of each listed PagingView.
     */
    public static class PagingAutoControlAction extends AbsViewControlAction {
        private static transient IpChange $ipChange;

        static final String START = "startAutoPaging";
        static final String STOP = "stopAutoPaging";

        /**
         * The constructor is public and accepts any string, but only START and STOP lead to a
         * call; any other value makes actionOnView do nothing while name() still returns it.
         */
        String action;

        static {
            ReportUtil.addClassCallTime(-1059768132);
        }

        public PagingAutoControlAction(String action) {
            this.action = action;
        }

        @Override
        protected void actionOnView(String s, View view, NodeEvent nodeEvent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41620")) {
                ipChange.ipc$dispatch("41620", new Object[]{this, s, view, nodeEvent});
            } else if (view instanceof PagingView) {
                if (START.equals(action)) {
                    ((PagingView) view).startAutoRunner();
                } else if (STOP.equals(action)) {
                    ((PagingView) view).stopAutoRunner();
                }
            }
        }

        @Override
        public String name() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41624")) {
                return (String) ipChange.ipc$dispatch("41624", new Object[]{this});
            } else {
                return action;
            }
        }
    }

    /**
     * Base for the view-control actions: the event value is read as a list of view ids, and
     * actionOnView is called once per id, in list order, with the view found on the event's item.
     */
    public static abstract class AbsViewControlAction implements NodeAction {

        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1567770904);
            ReportUtil.addClassCallTime(847467809);
        }

        AbsViewControlAction() {
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object o) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41247")) {
                ipChange.ipc$dispatch("41247", new Object[]{this, nodeEvent, s, o});
            } else if (o instanceof List) {
                // The elements are cast to String only when read, so a non-string element fails at
                // that point.
                List<String> params = (List<String>) o;
                for (int i = 0; i < params.size(); i++) {
                    String param = params.get(i);
                    // The id and the event are passed along with the view so that subclasses
                    // receive the full context; when getViewById finds nothing, subclasses see a
                    // view that fails their instanceof checks.
                    actionOnView(param, nodeEvent.context.item.getViewById(param), nodeEvent);
                }
            }
        }

        /**
         * Subclasses must tolerate a null or unrelated view, since every id in the list is passed
         * through regardless of its type.
         */
        protected abstract void actionOnView(String param, View view, NodeEvent nodeEvent);
    }
}
