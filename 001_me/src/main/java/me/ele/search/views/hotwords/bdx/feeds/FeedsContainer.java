/*
 * Renders hot-word feed cards in a RecyclerView, with one Weex (MUS) instance per holder, and
 * bridges calls from the card scripts back to the app. On bind, a holder builds a JSON payload of
 * model, status and per-position storage. The first bind loads and renders the template binary;
 * once rendered, later binds fire a "refresh2" window event on the same instance instead. While a
 * render is in flight, only the newest bind is kept in a single pending slot, and success
 * callbacks replay it. The module finds the FeedsEventListener stored as a tag on its instance and
 * forwards open, board and storage calls to it.
 */
package me.ele.search.views.hotwords.bdx.feeds;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.config.SearchFrameConfig;
import com.taobao.android.searchbaseframe.nx3.util.WeexSizeUtil;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.searchbaseframe.util.ViewUtil;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.android.weex_framework.common.MUSEventTarget;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.muise.template.TemplateInfo;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.newsearch.view.IndexedCallback;
import me.ele.search.utils.WeexMonitor;
import me.ele.search.views.hotwords.container.FeedsEventListener;
import me.ele.search.xsearch.SearchGlobals;

import org.jetbrains.annotations.NotNull;

public class FeedsContainer {

    /**
     * Shared tag key: the holder stores the listener on its instance under this key, and the
     * module reads it back with the same key.
     */
    public final static String BIZ_OBJECT_KEY = "bizObject";

    /**
     * Used by bind for every position with no storage entry, so the same object is put into each
     * of those payloads.
     */
    private static JSONObject EMPTY_STORAGE = new JSONObject();

    public static boolean enabled = false;

    /**
     * Static, so one card's showDebug call affects the later binds of every holder; nothing in
     * this class resets it.
     */
    private static boolean debugEnabled = false;

    /**
     * A bind that arrived while a render was running; only one is kept, and a newer bind replaces
     * it.
     */
    public static class PendingRender {
        public JSONObject data;
        public String templateKey;
    }

    /**
     * Each method forwards to the listener taken from the instance tag; when no listener was
     * attached, every call is a no-op.
     */
    public static class WeexBdxModule extends MUSModule {

        private FeedsEventListener mContainer;

        public WeexBdxModule(String instanceId, MUSDKInstance instance) {
            super(instanceId, instance);

            // the listener is attached to the instance as a tag when the card holder creates it
            Object obj = instance.getTag(BIZ_OBJECT_KEY);
            // If the tag is absent or has another type, mContainer stays null.
            if (obj != null && obj instanceof FeedsEventListener) {
                mContainer = (FeedsEventListener) obj;
            }
        }

        /**
         * Reads "scheme" as the url and "code" as the effect id; a missing key yields null, which
         * is passed on as is.
         */
        @MUSMethod(uiThread = true)
        public void bdxOpen(JSONObject json) {
            String url = json.getString("scheme");
            String effectId = json.getString("code");
            if (mContainer != null) {
                mContainer.bdxOpen(url, effectId);
            }
        }

        @MUSMethod(uiThread = true)
        public void newBoardOpen(JSONObject json) {
            String url = json.getString("scheme");
            // getBooleanValue gives false when "returnRefresh" is absent, so boards open without
            // refreshing the feeds by default.
            boolean updateFeeds = json.getBooleanValue("returnRefresh");
            String effectId = json.getString("code");
            if (mContainer != null) {
                mContainer.newBoardOpen(url, updateFeeds, effectId);
            }
        }

        @MUSMethod(uiThread = false)
        public void trackClick(JSONObject json) {
            // Any exception, such as a missing "args" object or a null value inside it, silently
            // drops the click event.
            try {
                String spmc = json.getString("spmc");
                String spmd = json.getString("spmd");
                String pageName = json.getString("pageName");
                String arg1 = json.getString("arg1");
                JSONObject args = json.getJSONObject("args");

                Map<String, String> feedsTrackArgs = new HashMap<>();
                // Every value is stringified, so args {"a":1,"b":true} become
                // {"a":"1","b":"true"}.
                for (String key : args.keySet()) {
                    feedsTrackArgs.put(key, args.get(key).toString());
                }
                // The spm parts are supplied through the anonymous SpmSource, which returns the
                // captured spmc and spmd.
                UTTrackerUtil.trackClick(pageName, arg1, feedsTrackArgs, new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return spmc;
                    }

                    @Override
                    public String getSpmd() {
                        return spmd;
                    }
                });
            } catch (Exception e) {
                // do nothing
            }
        }

        /**
         * Same parsing as trackClick, with the same silent drop on failure, but reports an
         * exposure and passes null as the first argument.
         */
        @MUSMethod(uiThread = false)
        public void trackExpo(JSONObject json) {
            try {
                String spmc = json.getString("spmc");
                String spmd = json.getString("spmd");
                String pageName = json.getString("pageName");
                String arg1 = json.getString("arg1");
                JSONObject args = json.getJSONObject("args");

                Map<String, String> feedsTrackArgs = new HashMap<>();
                for (String key : args.keySet()) {
                    feedsTrackArgs.put(key, args.get(key).toString());
                }
                UTTrackerUtil.trackExpo(null, pageName, arg1, feedsTrackArgs, new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return spmc;
                    }

                    @Override
                    public String getSpmd() {
                        return spmd;
                    }
                });
            } catch (Exception e) {
                // do nothing
            }
        }

        @MUSMethod(uiThread = false)
        public void updateStorage(JSONObject data) {
            // getIntValue returns 0 when "index" is missing, so such a call targets the storage of
            // position 0.
            int index = data.getIntValue("index");
            JSONObject storageData = data.getJSONObject("data");
            if (mContainer != null) {
                mContainer.updateStorage(index, storageData);
            }
        }

        @MUSMethod(uiThread = true)
        public void showDebug() {
            // From now on, holders add "showDebug": true to the status of each bind.
            debugEnabled = true;
        }
    }

    /**
     * Used by BlockWeexCardVHolderExt.accept: toModel converts the raw item, and getStorage and
     * getPvCount feed the bind's storage and pv count.
     */
    public interface FeedsDataSource {

        Object toModel(Object raw);

        void bindView(Object model, int position, BaseFeedViewHolder viewHolder);

        SparseArray<JSONObject> getStorage();

        int getPvCount();

    }

    public static abstract class BaseFeedViewHolder extends RecyclerView.ViewHolder {
        public BaseFeedViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
        }

        /**
         * Storage is keyed by adapter position; each holder reads the entry for its own position.
         */
        public abstract void bind(Object raw, int position, boolean isFirstScreen, SparseArray<JSONObject> storage, int pvCount);
    }

    public static class BGChangeViewHolder extends BaseFeedViewHolder {

        /**
         * One drawable per holder, changed in place and reused on every call.
         */
        GradientDrawable background = new GradientDrawable();

        public BGChangeViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
        }

        public void applyBackground(int position) {
            if (position == 0) {
                background.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                // setColors with offsets exists only from Q on; there, white fades to gray within
                // the top 10%. Before Q, seven evenly spaced colors make the first of six segments
                // carry the fade, which covers about the top 17%.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    background.setColors(
                            new int[]{0xffffffff, 0xfff4f8fb, 0xfff4f8fb},
                            new float[]{0f, 0.1f, 1f}
                    );
                } else {
                    background.setColors(new int[]{
                            0xffffffff, 0xfff4f8fb, 0xfff4f8fb, 0xfff4f8fb,
                            0xfff4f8fb, 0xfff4f8fb, 0xfff4f8fb});
                }
            } else {
                // setColor replaces the gradient with a solid fill, so a holder first used at
                // position 0 and reused at a later position loses the fade.
                background.setColor(0xfff4f8fb);
            }
            itemView.setBackground(background);
        }

        @Override
        public void bind(Object raw, int position, boolean isFirstScreen, SparseArray<JSONObject> storage, int pvCount) {
            applyBackground(position);
        }
    }

    /**
     * rendered becomes true after the first successful render and switches later binds to the
     * refresh event. idle is false while a render is running. canAppear blocks the appear event
     * between a render or refresh request and its success callback.
     */
    public static class WeexCardVHolder extends BGChangeViewHolder {
        /**
         * The list belongs to the caller and gathers every holder's instance. Weak references keep
         * that list from holding the instances reachable.
         */
        private final List<WeakReference<MUSInstance>> instances;
        /**
         * Keyed by the template type that getTemplateType returns; each value pairs the template
         * metadata with its downloaded file.
         */
        private final Map<String, Pair<TemplateInfo, IMUSTemplateManager.TemplateFile>> templates;
        private FrameLayout weexRoot;
        private MUSInstance instance;
        private long renderStartTime;
        private TemplateInfo template;
        private int position;
        private boolean rendered = false;
        private boolean idle = true;
        private boolean canAppear = true;

        private PendingRender pendingRender = null;

        private final SafeRunnable appearRunnable = new SafeRunnable() {
            @Override
            public void runSafe() {
                fireAppear();
            }
        };

        private final IMUSRenderListener renderListener = new IMUSRenderListener() {
            @Override
            public void onRenderSuccess(MUSInstance musInstance) {
                rendered = true;
                canAppear = true;
                View view = musInstance.getRenderRoot();
                // The render root has to be detached from any earlier parent first, because
                // Android's addView throws when a child already has a parent.
                ViewUtil.removeFromParent(view);
                weexRoot.removeAllViews();
                // Replaces the fixed height taken from listHeight before rendering, so the row now
                // takes the height of its content.
                weexRoot.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                weexRoot.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                scheduleAppear();

                WeexMonitor.reportRender(itemView.getContext(),
                        templateName(),
                        templateVersion(),
                        elapsedTime(), position);
                // Marks the holder idle and renders any bind that was queued during this render.
                flushPending();
            }

            // The instance is destroyed and the failure is reported with its code and message;
            // idle is not set back here.
            @Override
            public void onRenderFailed(MUSInstance musInstance, int i, String s, boolean b) {
                //close current instance when any error happens;
                musInstance.destroy();
                WeexMonitor.reportRenderError(itemView.getContext(),
                        templateName(),
                        templateVersion(),
                        elapsedTime(),
                        i, s, position);
            }

            // Does the same view swap as a render success but schedules no appear event; it also
            // flushes the pending bind.
            @Override
            public void onRefreshSuccess(MUSInstance musInstance) {
                canAppear = true;
                View view = musInstance.getRenderRoot();
                ViewUtil.removeFromParent(view);
                weexRoot.removeAllViews();
                weexRoot.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                weexRoot.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                WeexMonitor.reportRefresh(itemView.getContext(),
                        templateName(),
                        templateVersion(),
                        elapsedTime(), position);
                flushPending();
            }

            @Override
            public void onRefreshFailed(MUSInstance musInstance, int i, String s, boolean b) {
                //close current instance when any error happens;
                musInstance.destroy();
                WeexMonitor.reportRefreshError(itemView.getContext(),
                        templateName(),
                        templateVersion(),
                        elapsedTime(), i, s, position);
            }

            @Override
            public void onJSException(MUSInstance musInstance, int i, String s) {
                // Script errors are reported as warnings, and fatal errors as exceptions, both
                // tagged with the current template and position.
                WeexMonitor.reportRenderWarning(itemView.getContext(),
                        templateName(),
                        templateVersion(),
                        elapsedTime(), i, s, position);
            }

            @Override
            public void onFatalException(MUSInstance musInstance, int i, String s) {
                WeexMonitor.reportRenderException(itemView.getContext(),
                        templateName(),
                        templateVersion(),
                        elapsedTime(), i, s, position);
            }

            @Override
            public void onDestroyed(MUSDKInstance musInstance) {
                // Unregisters the listener before destroying, so no further callbacks reach this
                // holder.
                musInstance.removeRenderListener();
                musInstance.destroy();
            }

            private long elapsedTime() {
                // Measured from the latest renderModel call, so after a queued replay it covers
                // only that replay.
                return System.currentTimeMillis() - renderStartTime;
            }

            @Override
            public void onForeground(MUSInstance musInstance) {

            }

            @Override
            public void onPrepareSuccess(MUSInstance musInstance) {

            }
        };

        public WeexCardVHolder(@NonNull @NotNull View itemView,
                               List<WeakReference<MUSInstance>> instances,
                               Map<String, Pair<TemplateInfo, IMUSTemplateManager.TemplateFile>> templates,
                               FeedsEventListener bizObject) {
            super(itemView);
            this.instances = instances;
            this.templates = templates;
            weexRoot = itemView.findViewById(R.id.weex_root);
            // Incremental mode and recycling on detach are taken from the global search misc
            // config.
            MUSInstanceConfig config = new MUSInstanceConfig();
            SearchFrameConfig.MiscConfig miscConfig = SearchGlobals.searchCore.config().misc();
            config.setIncremental(miscConfig.ENABLE_MUISE_INCREMENTAL)
                    .setRecycledWhenDetached(miscConfig.ENABLE_MUISE_RECYCLE_WHEN_DETACH);
            instance = MUSInstanceFactory.getInstance()
                    .createInstance(weexRoot.getContext(), config);
            // Makes the listener visible to WeexBdxModule, which reads this tag in its
            // constructor.
            instance.setTag(BIZ_OBJECT_KEY, bizObject);
            instances.add(new WeakReference<>(instance));
        }

        /**
         * Wraps the card layout in a background wrapper with its padding cleared; the wrapper
         * becomes itemView. Always returns a BlockWeexCardVHolderExt.
         */
        public static BaseFeedViewHolder create(ViewGroup parent, List<WeakReference<MUSInstance>> instances,
                                                Map<String, Pair<TemplateInfo, IMUSTemplateManager.TemplateFile>> templates,
                                                FeedsEventListener bizObject,
                                                FeedsDataSource feedsDataSource) {
            Context context = parent.getContext();
            LayoutInflater infl = LayoutInflater.from(context);
            FrameLayout bgWrapView = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.sc_hotword_feeds_bg_wrap, parent, false);
            bgWrapView.setPadding(0, 0, 0, 0);

            ViewGroup cardView = (ViewGroup) infl.inflate(R.layout.sc_hotword_feeds_weex_card, bgWrapView, false);
            bgWrapView.addView(cardView);

            return new BlockWeexCardVHolderExt(bgWrapView, instances, templates, bizObject, feedsDataSource);
        }

        public void fireAppear() {
            if (instance != null) {
                // Sends "appear" to the window target with no payload.
                instance.fireEvent(MUSEventTarget.MUS_WINDOW_TARGET.getMUSEventTarget(), "appear", (JSONObject) null);
            }
        }

        /**
         * Runs only after a first successful render and when no refresh is waiting. Removing the
         * earlier post first means several calls within 100 ms fire appear once.
         */
        private void scheduleAppear() {
            if (!rendered || !canAppear) {
                return;
            }
            itemView.removeCallbacks(appearRunnable);
            itemView.postDelayed(appearRunnable, 100);
        }

        @Override
        public void bind(Object raw, int position, boolean isFirstScreen, SparseArray<JSONObject> storage, int pvCount) {
            // The base class returns null here; subclasses give the key that selects the template.
            String id = getTemplateType(raw);
            try {
                // If the key is absent, pair is null and pair.first throws; the catch absorbs
                // that.
                Pair<TemplateInfo, IMUSTemplateManager.TemplateFile> pair = this.templates.get(id);
                template = pair.first;
            } catch (Exception e) {
                // a missing template is handled below
            }
            if (template == null) {
                weexRoot.removeAllViews();
                // With no template, the row collapses to zero height instead of showing an empty
                // card.
                weexRoot.getLayoutParams().height = 0;
                WeexMonitor.reportRenderError(itemView.getContext(),
                        templateName(),
                        templateVersion(),
                        0,
                        -1,
                        "template null", this.position);
                return;
            }

            this.position = position;

            // Payload shape is {model, status, storage}. For position 0 with pvCount 3, status is
            // {index:0, isFirst:true, isInFirstScreen:false, pvCount:3} plus any subclass extras.
            JSONObject data = new JSONObject();
            Object model = toModel(raw);
            data.put("model", model);

            JSONObject status = new JSONObject();
            status.put("index", position);
            status.put("isFirst", position == 0);
            status.put("isInFirstScreen", isInFirstScreen(raw));
            if (debugEnabled) {
                status.put("showDebug", true);
            }
            status.put("pvCount", pvCount);
            fillExtra(raw, position, status);
            data.put("status", status);

            // Positions with no saved storage get the shared empty object.
            JSONObject feedsStorage = storage.get(position, EMPTY_STORAGE);
            data.put("storage", feedsStorage);

            // Only the newest data waits: three quick binds during one render leave only the third
            // to replay.
            if (idle) {
                renderModel(id, data);
            } else {
                // a render is still in flight; keep only the latest data until it finishes
                this.pendingRender = new PendingRender();
                pendingRender.data = data;
                pendingRender.templateKey = id;
            }
        }

        private void renderModel(String id, JSONObject data) {
            // Cleared again only by flushPending, which the success callbacks and the refresh path
            // call.
            idle = false;
            renderStartTime = System.currentTimeMillis();
            // The refresh path needs a live, valid instance that has already rendered; otherwise
            // the template is loaded and rendered from scratch.
            if (instance != null
                    && !instance.isDestroyed()
                    && !instance.isInvalid()
                    && this.rendered) {
                canAppear = false;
                // fireEvent returns without waiting for a result, so flushPending runs at once and
                // the holder is immediately idle again.
                instance.fireEvent(MUSEventTarget.MUS_WINDOW_TARGET.getMUSEventTarget(), "refresh2", data);
                flushPending();
            } else {
                Pair<TemplateInfo, IMUSTemplateManager.TemplateFile> pair = this.templates.get(id);
                // Reserves the template's declared list height before the content exists; the
                // success callback later switches it to wrap content.
                weexRoot.getLayoutParams().height = WeexSizeUtil.parseSize(pair.first.listHeight);
                // The listener is registered before prepare and render so that their callbacks
                // reach this holder.
                instance.registerRenderListener(renderListener);
                byte[] bt = pair.second.getBinary();
                instance.prepare(bt, null);
                canAppear = false;
                // canAppear was cleared just before, so no appear event fires until the success
                // callback allows it again.
                instance.render(data, null);
            }
        }

        /**
         * Clears the slot before calling renderModel, so renderModel can queue or flush again
         * without replaying the same entry.
         */
        private void flushPending() {
            idle = true;
            if (pendingRender != null) {
                PendingRender temp = pendingRender;
                pendingRender = null;
                renderModel(temp.templateKey, temp.data);
            }
        }

        private String templateName() {
            // Used only for monitoring reports, so a missing template still produces a labelled
            // report.
            return template == null ? "unknow" : template.templateName;
        }

        private String templateVersion() {
            return template == null ? "unknow" : template.version;
        }

        /**
         * Overridable hooks: by default the raw item is the model, no extras are added, the item
         * is not first-screen, and there is no template key.
         */
        protected Object toModel(Object raw) {
            return raw;
        }

        protected void fillExtra(Object raw, int position, JSONObject status) {
        }

        protected boolean isInFirstScreen(Object raw) {
            return false;
        }

        protected String getTemplateType(Object raw) {
            return null;
        }
    }

    public static class BlockWeexCardVHolder extends WeexCardVHolder {

        public BlockWeexCardVHolder(@NonNull @NotNull View itemView,
                                    List<WeakReference<MUSInstance>> instances,
                                    Map<String, Pair<TemplateInfo, IMUSTemplateManager.TemplateFile>> templates,
                                    FeedsEventListener bizObject) {
            super(itemView, instances, templates, bizObject);
        }

        @Override
        protected String getTemplateType(Object obj) {
            // The raw item must be a HotKeywordResponse.Block; anything else throws
            // ClassCastException before the template lookup.
            HotKeywordResponse.Block raw = (HotKeywordResponse.Block) obj;
            return raw.tItemType;
        }

        @Override
        protected Object toModel(Object raw) {
            // fastjson's toJSON turns the block's properties into the JSONObject used as "model".
            return (JSONObject) JSONObject.toJSON(raw);
        }

        @Override
        protected boolean isInFirstScreen(Object raw) {
            return false;
        }
    }

    public static class BlockWeexCardVHolderExt extends BlockWeexCardVHolder implements IndexedCallback {

        /**
         * Used by accept to convert incoming data and to supply storage and pv count.
         */
        private final FeedsDataSource feedsDataSource;

        public BlockWeexCardVHolderExt(@NonNull @NotNull View itemView,
                                       List<WeakReference<MUSInstance>> instances,
                                       Map<String, Pair<TemplateInfo, IMUSTemplateManager.TemplateFile>> templates,
                                       FeedsEventListener bizObject,
                                       FeedsDataSource feedsDataSource) {
            super(itemView, instances, templates, bizObject);
            this.feedsDataSource = feedsDataSource;
        }

        @Override
        public void accept(Object data, int position) {
            // feedsDataSource.toModel must return a Block, because getTemplateType casts the raw
            // item to one. The first-screen flag is always false here.
            bind(feedsDataSource.toModel(data),
                    position,
                    false,
                    feedsDataSource.getStorage(),
                    feedsDataSource.getPvCount());
        }
    }
}
