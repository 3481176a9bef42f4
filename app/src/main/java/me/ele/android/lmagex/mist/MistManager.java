/*
 * Builds, renders, tracks and releases Mist render instances for page cards and for the page-level
 * index template, and decides per template whether the core engine renders it. A template is first
 * parsed by loadTemplateModel into a TemplateModelImpl kept on the template's parseData.
 * buildMistItem then turns a card into an instance, builds its display node, records the card
 * height and files the instance under its page; createMistView later renders a View from the
 * card's render result. Static counters and the per-page registry are shared across threads, and
 * the core-engine switches and filters are static caches, filled lazily on first check and cleared
 * by resetState. releaseMistItem and destroyPageMistItems undo registration and counting.
 */
package me.ele.android.lmagex.mist;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.RemoteConfigSwitch;
import com.lorrezo.android.mist.api.RemoteConfigSwitchMistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.api.TreeNode;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.flex.BuildNodeListener;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.LayoutResult;
import com.lorrezo.android.mist.util.FileUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.R;
import me.ele.android.lmagex.LMagexConfig;
import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.CardInterceptor;
import me.ele.android.lmagex.loader.ConfigStore;
import me.ele.android.lmagex.loader.EventReporter;
import me.ele.android.lmagex.loader.MistRenderer;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.network.ApiConfig;
import me.ele.android.lmagex.callback3.ExtendedPageCallback;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.error.LoadIndexMistItemException;
import me.ele.android.lmagex.error.PreRenderException;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.FadeConfig;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.TemplateLoadManager;
import me.ele.android.lmagex.repository.impl.tasks.MistResourceHelper;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.utils.BundleUtil;
import me.ele.android.lmagex.utils.CardListUtils;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.TraceUtil2;

public class MistManager {

    private static final String TAG = "LMagexMistManager";

    /**
     * Incremented once per instance that buildMistItem creates; read only in debug log lines.
     */
    private static final AtomicInteger createCount = new AtomicInteger();

    /**
     * Incremented only when releaseMistItem clears an item that still reports itself alive.
     */
    private static final AtomicInteger destroyCount = new AtomicInteger();

    /**
     * Goes up on each create and down on each effective release, so its value is the number of
     * instances built but not yet released.
     */
    private static final AtomicInteger aliveCount = new AtomicInteger();

    /**
     * Registry keyed by the decimal string of the page context's hashCode. buildMistItem may run
     * off the main thread (it checks isMainThread), so the map is concurrent and each page list is
     * a Vector.
     */
    private static final Map<String, Vector<LMagexMistInstance>> itemsByController = new ConcurrentHashMap<>();

    /**
     * The providers are initialized before the configuration reaches MistCore. Later code reads
     * MistCore's config and client info provider, so this runs before any of it.
     */
    public static void initMistCore() {
        MistSdkConfig mistSdkConfig = new MistSdkConfig();
        mistSdkConfig.initProviders();
        MistCore.getInstance().init(mistSdkConfig);
    }

    /**
     * The page entry is removed from the registry first. Each item's later releaseMistItem call
     * then finds no list under that key and skips its own list removal, and the iterator empties
     * this detached vector instead.
     */
    public static void destroyPageMistItems(PageContext2 pageContext) {
        Vector<LMagexMistInstance> vector = itemsByController.remove("" + pageContext.hashCode());

        if (vector == null) {
            return;
        }

        for (Iterator<LMagexMistInstance> iterator = vector.iterator(); iterator.hasNext(); ) {
            LMagexMistInstance item = iterator.next();
            // manual=false marks a release driven by page teardown rather than by destroyMistItem.
            releaseMistItem(item, false);
            iterator.remove();
        }
    }

    /**
     * 提前构建MistItem
     * 需要提前解析模版，否则会抛出异常。
     */
    public static MistItem preRenderMistItem(PageContext2 pageContext2,
                                             CardModel cardModel) throws Exception {
        // Each guard throws PreRenderException naming the card and template. A missing parseData
        // fails here instead of reaching buildMistItem, which would silently return null for the
        // same case.
        TemplateModel2 templateModel = cardModel.getTemplate();
        if (templateModel == null) {
            throw new PreRenderException(String.format("TemplateModel is null, card is %s", cardModel.getName()));
        }

        if (!templateModel.needPreRender) {
            throw new PreRenderException(String.format("TemplateModel is not need prerender, card is %s, template is %s", cardModel.getName(), templateModel.name));
        }

        if (templateModel.parseData == null) {
            throw new PreRenderException(String.format("TemplateModel loadedTemplateModel is null, card is %s, template is %s", cardModel.getName(), templateModel.name));
        }

        return createMistItem(pageContext2, cardModel);
    }

    // 根据卡片的位置类型计算宽高约束后创建 MistItem
    public static MistItem createMistItemForCard(Context context,
                                                 PageContext2 pageContext, CardModel cardModel) {
        // A width or height left at 0 means unconstrained: buildMistItem then builds without
        // auto-scaling. The sizes are passed on in dp.
        float cardWidth = 0;
        float cardHeight = 0;
        // Popup cards are sized to the Activity content view, so the context must be an Activity
        // for this cast.
        if (cardModel.getPositionType() == PageRegion.POPUP) {
            View popupRootView = MainThreads.getContentView((Activity) context);
            cardWidth = MainThreads.pxToDp(popupRootView.getWidth());
            cardHeight = MainThreads.pxToDp(popupRootView.getHeight());
        } else if (cardModel.getPositionType() == PageRegion.FLOAT) {
            cardWidth = MainThreads.pxToDp(pageContext.getView().getWidth());
            cardHeight = MainThreads.pxToDp(pageContext.getView().getHeight());
            if (cardWidth == 0) {
                cardWidth = MainThreads.pxToDp(pageContext.getDisplayInfo().getScreenWidth());
            }
            if (cardHeight == 0) {
                cardHeight = MainThreads.pxToDp(pageContext.getDisplayInfo().getScreenHeight());
            }
        } else {
            // Other regions use the card's own constraints, and NaN leaves that axis at 0.
            if (!Float.isNaN(cardModel.getConstraintWidth())) {
                cardWidth = cardModel.getConstraintWidth();
            }

            if (!Float.isNaN(cardModel.getConstraintHeight())) {
                cardHeight = cardModel.getConstraintHeight();
            }
        }
        return buildMistItem(context, pageContext, cardModel, cardWidth, cardHeight);
    }

    public static MistItem createMistItem(PageContext2 pageContext,
                                          CardModel cardModel) {
        // Uses the page's own Context, so popup sizing needs the page context to be an Activity.
        return createMistItemForCard(pageContext.getContext(), pageContext, cardModel);
    }

    public static MistItem buildMistItem(Context context, PageContext2 pageContext, CardModel cardModel, float cardWidth, float cardHeight) {
        // A destroyed page gets no instance, and nothing is traced or counted.
        if (pageContext.isDestroyed()) {
            return null;
        }

        TraceUtil2.beginSection("LMagex#createMistItem#" + cardModel.getName());

        // Off the main thread the card's pre-render span is reused. On the main thread a child
        // tracker is made under the current span, and only if a span exists. The finally block
        // tags and ends whichever tracker was chosen.
        TrackerFactory.Tracker tracker = null;
        if (!MainThreads.isMainThread()) {
            tracker = cardModel.getCurrentPreRenderSpan();
        } else {
            TrackerFactory.Tracker parentTracker = cardModel.getCurrentSpan();

            if (parentTracker != null) {
                tracker = pageContext.getRenderCallback().getTrackerOrDefault("renderMistItem_" + cardModel.getName() + (MainThreads.isMainThread() ? "_Main" : "_PreRender"), parentTracker);
            }
        }
        // Start time for both the logged build cost and the tracker's fetchTime tag.
        long parseTemplateStart = SystemClock.uptimeMillis();
        try {
            String logStr = "创建 MistItem 耗时, " + cardModel.getName() + ", index " + cardModel.getIndex() + ", thread = " + Thread.currentThread().getName();
            pageContext.getPageModel().startTask(logStr);

            TemplateModel2 template = cardModel.getTemplate();
            // parseData must already hold the TemplateModelImpl produced by loadTemplateModel.
            // Without it the card gets no instance.
            TemplateModelImpl templateModelImpl = (TemplateModelImpl) template.parseData;
            if (templateModelImpl == null) {
                return null;
            }

            // The card's own field map is changed in place. Page global params are written over
            // card fields with the same key, then the tab index and the _isLMageX_ flag are added.
            // A card with no fields gets a new map holding only user tracks and card width.
            Map<String, Object> fields = cardModel.getTemplateRenderFields();
            if (fields != null) {
                fields.putAll(pageContext.getGlobalParams());
                // A parent context means this page is a nested container, so the page is read as
                // an LMagexController to copy the parent block's _tabIndex_.
                if (pageContext.getParentContext() != null) {
                    RefreshItem refreshItem = ((LMagexController) pageContext).getRefreshEvent();
                    if (refreshItem != null && refreshItem.getParentBlockItem() != null) {
                        fields.put("_tabIndex_", refreshItem.getParentBlockItem().getIntValue("_tabIndex_"));
                    }
                }
                fields.put("_isLMageX_", true);
            } else {
                fields = new HashMap<>();
            }
            fields.put("_userTracks_", cardModel.getUserTrack());

            // getCardWidth gives pixels, and templates receive the width in dp.
            float maxWidth = CardListUtils.getCardWidth(pageContext, cardModel);
            fields.put("_cardWidth_", MainThreads.pxToDp(maxWidth));

            // The env inherits core or flex mode from the parsed template, and the layout engine
            // type comes from the cached config value.
            LMagexMistEnv env = new LMagexMistEnv(pageContext, templateModelImpl.getEnv().useCore);
            if (!TextUtils.isEmpty(pageContext.getPageName())) {
                env.put("scene_name", pageContext.getPageName());
            }
            env.setCoreLayoutEngineType(getLayoutEngineType());
            env.devTemplate = TextUtils.equals(template.source, "dev");
            env.setTemplate(template);
            env.setCardModel(cardModel);
            // Only keep-alive pages attach the cancel listener below.
            boolean shouldSetCallback = pageContext.getPageParams().isKeepAlive();
            MagexLogger.logMistPage(pageContext.getPageName(), "start single createMistItem and buildDisplayNode, id = " + cardModel.getId());

            // The interceptor hears about the card before any instance exists.
            CardInterceptor service = LMagexInitializer.getService(CardInterceptor.class);
            if (service != null) {
                service.onCardRendered(pageContext, cardModel);
            }

            // A registered MistRenderer may supply the instance (isPage=false). A direct
            // construction is the fallback when no service exists or it returns null.
            MistRenderer mistRenderer = LMagexInitializer.getService(MistRenderer.class);
            LMagexMistInstance mistInstance = null;
            if (mistRenderer != null) {
                mistInstance = mistRenderer.render(pageContext, context, false, env, templateModelImpl, fields, cardModel);
            }
            if (mistInstance == null) {
                mistInstance = new LMagexMistInstance(context, env, templateModelImpl, fields);
            }
            mistInstance.setViewPreloadPool(pageContext.getPreloadPool());

            // The listener sets this when, after a node is created, the card already holds a
            // render result from another build. The build is marked canceled and the listener
            // detached, and the check after the build releases this instance and returns null.
            AtomicBoolean isCanceled = new AtomicBoolean(false);
            if (shouldSetCallback) {
                mistInstance.setBuildNodeListener(new BuildNodeListener() {

                    @Override
                    public void afterNodeCreated(MistItem mistItem, TreeNode treeNode) {
                        MistItem renderResult = (MistItem) cardModel.getRenderResult();
                        if (renderResult != null) {
                            TraceUtil2.beginSection("afterNodeCreated#cancel");
                            MagexLogger.logDebug("MistInstance", "cancel name = " + mistItem.getTemplateModel().getName() + ", id = " + cardModel.getId() + ", mistItemHash = " + System.identityHashCode(mistItem));
                            isCanceled.set(true);
                            mistItem.markBuildCanceled();
                            mistItem.setBuildNodeListener(null);
                            TraceUtil2.endSection();
                        }
                    }
                });
            }

            // Counted before building, so a canceled or destroyed-page instance is balanced again
            // by releaseMistItem.
            int create = createCount.addAndGet(1);
            int alive = aliveCount.addAndGet(1);
            MagexLogger.logDebug("MistInstance", "create name = " + mistInstance.getTemplateModel().getName() + ", id = " + cardModel.getId() + ", mistItemHash = " + System.identityHashCode(mistInstance) + ", " + create + ", aliveTotalCount " + alive);

            // Card and page are bound before the init values, so setValue writes into controller
            // state that the following build reads.
            mistInstance.setCardModel(cardModel);
            mistInstance.bindPage(pageContext, false);
            MagexLogger.logInfo("FoldScreen", pageContext.getPageName() + " createMistItem id = " + cardModel.getId() + ", screenWidth = " + pageContext.getDisplayInfo().getScreenWidth());

            Map<String, Object> initValues = cardModel.getInitValues();
            MagexLogger.logInitValueBug(cardModel, "onMistManagerCreateMistItem");
            if (initValues != null) {
                Set<String> keys = initValues.keySet();
                for (String key : keys) {
                    Object val = initValues.get(key);
                    mistInstance.getController().setValue(key, val);
                }
            }

            // If either dimension is 0 a plain build runs; otherwise the node is auto-scaled into
            // both. Build errors are logged and swallowed, so the instance can still be returned
            // without a display node. The listener is cleared only when the build finishes without
            // throwing.
            if (cardWidth == 0 || cardHeight == 0) {
                try {
                    mistInstance.buildDisplayNode();
                    mistInstance.setBuildNodeListener(null);
                } catch (Throwable e) {
                    MagexLogger.logDebugThrowable(TAG, "createMistItem", e);
                }
            } else {
                try {
                    mistInstance.buildDisplayNodeAutoScale(cardWidth, cardHeight, 0);
                    mistInstance.setBuildNodeListener(null);
                } catch (Throwable e) {
                    MagexLogger.logDebugThrowable(TAG, "createMistItem", e);
                }
            }

            MagexLogger.logMistPage(pageContext.getPageName(), "end single createMistItem and buildDisplayNode, id = " + cardModel.getId() + ", cost = " + (SystemClock.uptimeMillis() - parseTemplateStart));
            // 构建过程中卡片已有渲染结果，取消并销毁本次构建的 mistItem
            if (shouldSetCallback && isCanceled.get()) {
                TraceUtil2.beginSection("cancelToDestroy");
                releaseMistItem(mistInstance, false);
                TraceUtil2.endSection();
                return null;
            }
            DisplayNode rootNode = mistInstance.getDisplayNode();

            // Core mode reads the root size array, where index 1 is height in dp; flex mode reads
            // the layout result's size[1]. Either is stored on the card in px. A zero height hides
            // the card only when root status is 2, and otherwise writes hidden=false explicitly.
            if (mistInstance.isCoreMode()) {
                float[] rootSizes = mistInstance.getRootNodeSize();

                float rootHeight = rootSizes[1];
                cardModel.setItemHeight(MainThreads.dpToPx(rootHeight));

                if (rootHeight == 0) {
                    cardModel.setHidden(mistInstance.getRootNodeStatus() == 2);
                }
            } else if (rootNode != null) {
                DisplayFlexNode node = rootNode.getFlexNode();
                if (node != null) {
                    LayoutResult layoutResult = node.getLayoutResult();
                    if (layoutResult != null && layoutResult.size.length > 1) {
                        float rootHeight = layoutResult.size[1];
                        cardModel.setItemHeight(MainThreads.dpToPx(rootHeight));
                        if (rootHeight == 0) {
                            cardModel.setHidden(mistInstance.getRootNodeStatus() == 2);
                        }
                    }
                }
            }

            // The instance is filed under its page unless the page was destroyed during the build.
            // In that case it is released at once and null is returned.
            Vector<LMagexMistInstance> mistItems = itemsByController.get("" + pageContext.hashCode());
            if (!pageContext.isDestroyed()) {
                if (mistItems == null) {
                    mistItems = new Vector<>();
                    itemsByController.put("" + pageContext.hashCode(), mistItems);
                }
                mistItems.add(mistInstance);
            } else {
                releaseMistItem(mistInstance, false);
                mistInstance = null;
            }
            pageContext.getPageModel().endTask(logStr);
            return mistInstance;
        } finally {
            // Runs on every exit, including the early null returns, closing the tracker and the
            // section opened by beginSection above.
            if (tracker != null) {
                TemplateModel2 template = cardModel.getTemplate();
                if (template != null) {
                    long parseTemplateCost = SystemClock.uptimeMillis() - parseTemplateStart;
                    tracker.setTag("templateName", template.name);
                    tracker.setTag("templateVersion", Integer.toString(template.fileVersion));
                    tracker.setTag("fetchTime", Long.toString(parseTemplateCost));
                }
                tracker.end();
            }
            TraceUtil2.endSection();
        }
    }

    /**
     * Builds the page-level instance. The scene's template is requested through
     * MistPageResController with the given callbacks, resolved by TemplateLoadManager, and
     * rendered with page arguments as data. Unlike card instances it is neither counted nor put in
     * the page registry. The layout must implement ExtendedPageCallback. Any failure inside the
     * try is reported through onRenderFailed with the original error and rethrown as an
     * LMagexException, wrapping non-LMagex errors. Failures in the resource request itself happen
     * before the try and are not reported there.
     */
    public static LMagexMistInstance loadMistItem(PageContext2 pageContext,
                                                  Consumer<TemplateModel2> success,
                                                  Consumer<Throwable> error) throws Exception {

        Context context = pageContext.getContext();
        TemplateModel2 templateModel = MistPageResController.getInstance().loadResBySceneName(pageContext.getPageName(), success, error, null, null);

        try {
            // These timestamps feed only the recordTime log lines.
            long prepareIndexEnd = SystemClock.uptimeMillis();
            ((ExtendedPageCallback) pageContext.getLayout()).onPageVisible(pageContext);

            TemplateModel2 finalModel = TemplateLoadManager.doLoadTemplate(pageContext, templateModel);

            long initLayoutStart = SystemClock.uptimeMillis();
            MagexLogger.logInfo(TAG, "recordTime parse index cost " + (initLayoutStart - prepareIndexEnd));

            LMagexMistEnv env = new LMagexMistEnv(pageContext);
            env.devTemplate = TextUtils.equals(finalModel.source, "dev");
            env.setTemplate(finalModel);
            env.put("scene_name", pageContext.getPageName());

            // 创建mistItem
            Object tplModel = finalModel.parseData;
            if (tplModel == null) {
                throw new LoadIndexMistItemException("Mist TemplateModelImpl 加载失败");
            }
            TemplateModelImpl templateModelImpl = (TemplateModelImpl) tplModel;

            long pageParamsConvertStart = SystemClock.uptimeMillis();
            JSONObject tags = BundleUtil.bundleToJson(pageContext.getArguments());
            // Page arguments become the render data, with the same flag card builds set.
            tags.put("_isLMageX_", true);
            long initIndexMistStart = SystemClock.uptimeMillis();
            MagexLogger.logInfo(TAG, "recordTime pageParamsConvert cost " + (initIndexMistStart - pageParamsConvertStart));

            LMagexMistInstance mistInstance = null;
            MistRenderer mistRenderer = LMagexInitializer.getService(MistRenderer.class);
            if (mistRenderer != null) {
                // isPage=true and no card model tell the renderer service this is the index
                // instance.
                mistInstance = mistRenderer.render(pageContext, context, true, env, templateModelImpl, tags, null);
            }

            if (mistInstance == null) {
                mistInstance = new LMagexMistInstance(context, env, templateModelImpl, tags);
            }

            // The instance gets the parent of the resolved model, matching what getCardTemplate
            // reads back.
            mistInstance.setTemplate((TemplateModel2) finalModel.parent);
            mistInstance.bindPage(pageContext, true);
            // The resolved model is treated as a ResModel so its sibling resource for the API
            // version can be attached.
            mistInstance.setResInfo(findSceneRes((ResModel) finalModel));
            ((ExtendedPageCallback) pageContext.getLayout()).onItemRendered(pageContext, mistInstance);

            long attachIndexMistStart = SystemClock.uptimeMillis();
            MagexLogger.logInfo(TAG, "recordTime new index MistItem cost " + (attachIndexMistStart - initIndexMistStart));

            return mistInstance;
        } catch (Throwable e) {
            LMagexException lMagexException = (e instanceof LMagexException) ? (LMagexException) e : new
                    LMagexException(e);
            ((ExtendedPageCallback) pageContext.getLayout()).onRenderFailed(pageContext, e);
            throw lMagexException;
        }
    }

    public static TemplateModel2 getCardTemplate(MistItem item) {
        // Reads the env's template and returns its parent, so the item's env must be an
        // LMagexMistEnv whose template has a TemplateModel2 parent.
        return (TemplateModel2) ((LMagexMistEnv) item.getMistContext().env).getTemplate().parent;
    }

    public static void clearRenderResult(PageContext2 pageContext, CardModel cardModel) {
        // Only cards of type "mist" hold a MistItem render result.
        if (cardModel == null || !TextUtils.equals(cardModel.getType(), "mist")) {
            return;
        }

        TraceUtil2.beginSection("LMagex#createMistItem#" + cardModel.getName());
        try {
            MistItem renderResult = (MistItem) cardModel.getRenderResult();

            // The card drops its reference here; releasing the instance itself does not happen in
            // this method.
            cardModel.setRenderResult(null);
            if (renderResult != null && pageContext.getParentContext() != null) {
                RefreshItem refreshItem = ((LMagexController) pageContext).getRefreshEvent();

                String logStr = "子容器_" + refreshItem.getCardName() + "_" + refreshItem.getBizId();
            }
        } finally {
            TraceUtil2.endSection();
        }
    }

    public static void destroyMistItem(MistItem item) {
        // The same release path, flagged as manual.
        releaseMistItem(item, true);
    }

    public static void releaseMistItem(MistItem item, boolean manual) {
        if (item == null) {
            return;
        }

        TraceUtil2.beginSection("MistManager#destroyMistItem");
        boolean isAlive;
        // Aliveness comes from isDestroyed for LMagex instances and from getIsValid for other
        // items. Only items still alive are cleared, counted and removed from their page list.
        boolean isLMagex = item instanceof LMagexMistInstance;
        if (isLMagex) {
            isAlive = !((LMagexMistInstance) item).isDestroyed();
        } else {
            isAlive = item.getIsValid();
        }
        if (isAlive) {
            item.clear();
            int destroy = destroyCount.addAndGet(1);
            int alive = aliveCount.decrementAndGet();

            // Every released item is expected to carry an LMagexMistEnv, which supplies the card
            // id for the log.
            LMagexMistEnv env = (LMagexMistEnv) item.getMistContext().env;
            if (isLMagex) {
                LMagexMistInstance mistInstance = (LMagexMistInstance) item;
                PageContext2 pageContext2 = mistInstance.getPage();
                // Non-LMagex items have no page link and are never in the registry.
                List<LMagexMistInstance> mistItems = itemsByController.get("" + pageContext2.hashCode());
                if (mistItems != null) {
                    mistItems.remove(mistInstance);
                }
            }
            CardModel cardModel = env.getCardModel();

            MagexLogger.logDebug("MistInstance", "destroy name = " + item.getTemplateModel().getName() + ", mistItemHash = " + System.identityHashCode(item) + (cardModel != null ? ", id = " + cardModel.getId() : "") + ", " + destroy + ", aliveTotalCount " + alive);
        }
        TraceUtil2.endSection();
    }

    public static boolean updateMistItemData(CardModel cardModel) {
        if (cardModel == null) {
            return false;
        }

        // The render result must be an LMagexMistInstance, and a card not yet rendered returns
        // false.
        LMagexMistInstance mistItem = (LMagexMistInstance) cardModel.getRenderResult();

        if (mistItem == null) {
            return false;
        }
        // Fresh card fields are pushed in first, then a state update is posted.
        mistItem.updateData(cardModel.getTemplateRenderFields(), true);
        Map<String, Object> updateDataMap = new HashMap<>();
        // The posted value alternates on each call, so consecutive updates always carry a changed
        // value. For example, with updateFlag false, false is posted and the flag becomes true, so
        // the next call posts true.
        updateDataMap.put("_post_data_changed_", cardModel.updateFlag);
        mistItem.postUpdateState(updateDataMap);
        cardModel.updateFlag = !cardModel.updateFlag;
        return true;
    }

    public static View createMistView(Context context, PageContext2 pageContext, CardModel cardModel, View convertView, ViewGroup parent) {

        String traceName = "创建 MistView 耗时, " + cardModel.getName();
        pageContext.getPageModel().startTask(traceName);
        long currentTime = SystemClock.uptimeMillis();

        // The card must already hold an instance from buildMistItem; a missing one is logged and
        // yields no view.
        MistItem mistItem = (MistItem) cardModel.getRenderResult();
        if (mistItem == null) {
            MagexLogger.logError(TAG, "Mist createView mistItem is null, cardModel is " + cardModel.getName());
            return null;
        }
        // Init values are applied again, since the instance may have been built earlier, for
        // example by pre-rendering.
        Map<String, Object> initValues = cardModel.getInitValues();
        MagexLogger.logInitValueBug(cardModel, "onMistManagerCreateView");
        if (initValues != null) {
            Set<String> keys = initValues.keySet();
            for (String key : keys) {
                Object val = initValues.get(key);
                mistItem.getController().setValue(key, val);
            }
        }
        // The env is rebound to the current page and card before rendering.
        LMagexMistEnv env = (LMagexMistEnv) mistItem.getMistContext().env;
        env.setLMagexContext(pageContext);
        env.setCardModel(cardModel);
        TraceUtil2.beginTrace("LMagex#createMistView#" + cardModel.getName());

        // Flex-mode instances need a display node. A build whose errors were swallowed in
        // buildMistItem ends here with null.
        if (!mistItem.getMistContext().env.useCore && mistItem.getDisplayNode() == null) {
            MagexLogger.logError(TAG, "Mist displayNode is null, cardModel is " + cardModel.getName());
            return null;
        }

        // The current node token is taken before rendering and handed to renderConvertView.
        long renderMistViewToken = mistItem.getCurrentNodeToken();
        MagexLogger.logDebug(TAG, "Mist renderConvertView, token is " + renderMistViewToken);
        mistItem.triggerOnDisplayWhileRender(false);

        // 获取远程配置
        FadeConfig fadeConfig = cardModel.getImageFadeIn();
        // Fade settings on the card go into env keys. Without them, only the first five rendered
        // cards (render index 0 to 4) on a page with config get remote fade-in, chosen by whether
        // the root page is cacheable. For example, render index 3 applies it and index 5 does not.
        if (fadeConfig != null) {
            if (fadeConfig.fadeIn != null) {
                env.put("_imageFadeIn_", fadeConfig.fadeIn);
            }
            if (fadeConfig.fadeInColor != null) {
                env.put("_fadeInColor_", fadeConfig.fadeInColor);
            }
            if (fadeConfig.fadeInDuration != null) {
                env.put("_fadeInDuration_", fadeConfig.fadeInDuration);
            }
        } else if (pageContext.getPageConfig() != null && cardModel.getRenderIndex() < 5) {
            mistItem.setRemoteImageFadeIn(pageContext.getRootContext().getPageParams().isCacheable());
        }
        View view = mistItem.renderConvertView(context, parent, convertView, renderMistViewToken);

        TraceUtil2.endTrace();

        // Core-mode output is checked for a suspiciously small view tree. Errors from the check
        // are swallowed so the view is still returned.
        if (env.useCore) {
            try {
                monitorCoreRender(cardModel, mistItem, view);
            } catch (Throwable e) {
                MagexLogger.logDebugThrowable(TAG, "error occur while mistcore monitor check.", e);
            }
        }

        if (view == null) {
            MagexLogger.logError(TAG, "Mist renderConvertView result is null, cardModel is " + cardModel.getName());
            return null;
        }

        // Marks the root view with a fixed id.
        view.setId(R.id.id_magex_mist_view);
        pageContext.getPageModel().endTask(traceName);

        long cost = SystemClock.uptimeMillis() - currentTime;

        MagexLogger.logInfo(TAG, String.format("createView name is %s , convertView is %s,cost %d, instance is %d",
                cardModel.getName(), convertView == null ? "null" : "notNull", cost, System.identityHashCode(mistItem)));

        return view;
    }

    public static TemplateModel toTemplateModel(TemplateModel2 model) {
        // Only the name is carried into the MistCore model; the other two fields stay null.
        return new TemplateModel(model.name, null, null);
    }

    private static boolean hasAutoScale(PageContext2 pageContext) {
        // Float.compare treats any scale other than exactly 1 as scaled, NaN included.
        return Float.compare(pageContext.getDisplayInfo().getAutoScale(), 1) != 0;
    }

    /**
     * Chooses core or flex rendering and parses the template through MistCore, returning the
     * implementation or null on failure. Page templates never use core. Other templates use core
     * when the first of these holds: the template flag is set; the page has no auto-scale and the
     * template or scene is core-whitelisted; MistCore debug is on and the root page asks for the
     * debug core engine; or Mist3 is enabled and the file bytes carry the Mistb magic.
     */
    public static TemplateModelImpl loadTemplateModel(PageContext2 pageContext, TemplateModel2 templateModel) {
        // 是否用core渲染
        boolean isUseCore = false;
        if (!templateModel.isPage()) {
            if (templateModel.useCore) {
                isUseCore = true;
            } else if (pageContext != null
                    && !hasAutoScale(pageContext)
                    && isUseCoreForScene(templateModel.name, pageContext != null ? pageContext.getPageName() : templateModel.getSceneName())) {
                isUseCore = true;
            } else if (MistCore.getInstance().isDebug() && pageContext != null && pageContext.getRootContext().getPageParams().isDebugCoreEngine()) {
                isUseCore = true;
            }
            // mist3 模版使用core引擎。
            else if (ResManager.Mist3Config.isMist3Enabled()
                    && templateModel.fileData != null
                    && templateModel.fileData.getClass().isArray()
                    && ResManager.isMistbMagic((byte[]) templateModel.fileData)) {
                isUseCore = true;
            }
        }

        // The env carries the chosen mode and an optional custom item controller class taken from
        // the template extras.
        final LMagexMistEnv env = new LMagexMistEnv(pageContext, isUseCore);
        env.setCustomItemControllerClazz((Class) templateModel.extras.get("CustomItemController"));
        env.setTemplate(templateModel);

        try {

            TemplateModel mistTemplateModel = toTemplateModel(templateModel);

            // 加载模版解析代码
            env.getMonitor().startTask("模版 TemplateModelImpl 加载耗时");

            TraceUtil2.beginTrace("LMagex#loadTemplate#" + templateModel.name);
            // The single template is checked and parsed by MistCore. Success needs both the
            // returned flag and the model's loaded state.
            boolean result = MistCore.getInstance().checkLocalTemplates(LMagexInitializer.getContext(), env, Collections.singletonList(mistTemplateModel));
            TraceUtil2.endTrace();
            Performance performance = env.getPerformance(0);
            env.getMonitor().endTask("模版 TemplateModelImpl 加载耗时");
            env.getMonitor().dump();
            // The parse duration is read back from the monitor task measured around the check.
            templateModel.parseTime = env.getMonitor().getTaskDuration("模版 TemplateModelImpl 加载耗时");
            MagexLogger.logInfo("Monitor", "MistCore_MistLoad " + performance.toString());
            if (result && mistTemplateModel.isLoaded()) {
                TemplateModelImpl templateModelImpl = (TemplateModelImpl) mistTemplateModel.getImplement();
                return templateModelImpl;
            } else if (TextUtils.isEmpty(env.getMonitor().getBizName())) {
                String errorMsg = "Template parse error: " + mistTemplateModel.getErrorMsg();
                templateModel.loadErrorCode = "TEMPLATE_PARSE_ERROR";
                templateModel.loadErrorMessage = errorMsg;
                env.getMonitor().setBizInfo("TEMPLATE_PARSE_ERROR", errorMsg);
            }
        } finally {
            // The page context is cleared from the env on every exit.
            env.setLMagexContext(null);
        }
        return null;
    }

    /* -------------------------------------------------------------------------------- */
    /* --------------------------------- MistCore 配置信息 -------------------------------- */
    /* -------------------------------------------------------------------------------- */

    static final int VIEW_COUNT_THRESHOLD = 8;
    /**
     * Both degrade keys are suffixed with the client version string, so a stored degrade applies
     * only to the version that wrote it.
     */
    static final String CORE_DEGRADE_KEY = "__core_render_degrade__";
    static final String MIST3_DEGRADE_KEY = "__mist3_render_degrade__";

    /**
     * Tri-state caches: null means not yet read from configuration, and the next check fills them.
     */
    static Boolean debugEnabled = null;
    static Boolean forceUseCore = null;
    static Integer layoutEngineType = null;

    /**
     * Clears the master switch, the layout engine type and the three core filters so the next
     * check reloads them. forceUseCore, the perf monitor list and the talkback setting are left as
     * they are.
     */
    public static void resetState() {
        debugEnabled = null;
        layoutEngineType = null;
        templateWhiteList = null;
        templateBlackList = null;
        sceneWhiteList = null;
    }

    /**
     * Turning core off also marks resources downgraded, so every path that disables core goes
     * through here.
     */
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
        if (!enabled) {
            MistResourceHelper.markDowngraded();
        }
    }

    static TemplateFilter templateWhiteList = null;
    static TemplateFilter templateBlackList = null;
    static TemplateFilter sceneWhiteList = null;

    /**
     * Guards only perfMonitorWhiteList.
     */
    static final Object lock = new Object();
    static TemplateFilter perfMonitorWhiteList = null;

    public static void setPerfMonitorWhiteList(List<String> templates) {
        // Parsing happens outside the lock and the finished filter is swapped in under it. Parsing
        // removes wildcard entries from the caller's list.
        TemplateFilter filter = parseTemplateFilter(templates);
        synchronized (lock) {
            perfMonitorWhiteList = filter;
        }
    }

    public static boolean isPerfMonitored(String templateId) {
        // With EasyConfig the remote switch answers; otherwise only the local whitelist can say
        // yes.
        if (RemoteConfigSwitch.UseEasyConfig) {
            return RemoteConfigSwitch.isTemplatePerfNeedMonitor(templateId);
        } else {
            synchronized (lock) {
                if (perfMonitorWhiteList != null && perfMonitorWhiteList.matches(templateId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getClientVersion2() {
        // Prefers the channel from the init config, then MistCore's client version, else "". For
        // example, with neither present the degrade key is just the bare prefix.
        LMagexConfig config = LMagexInitializer.getInitConfig();

        String clientVersion = (config != null) ? config.getChannel() :
                (MistCore.getInstance().getConfig() == null || MistCore.getInstance().getConfig().getClientInfoProvider() == null) ? "" :
                        MistCore.getInstance().getConfig().getClientInfoProvider().getClientVersion();

        return clientVersion;
    }

    static String getCoreDegradeKey() {
        return CORE_DEGRADE_KEY + getClientVersion2();
    }

    public static String getMist3DegradeKey() {
        return MIST3_DEGRADE_KEY + getClientVersion2();
    }

    static File getCoreConfigFile() {
        Config.ClientInfoProvider clientInfoProvider = MistCore.getInstance().getConfig().getClientInfoProvider();
        // Core config debug file named core_render_config.json in the app's external files
        // directory.
        return new File(clientInfoProvider.getApplicationContext().getExternalFilesDir(null), "core_render_config.json");
    }

    /**
     * Applies a debug JSON file and answers for one template. "enabled" must be the string "1"; a
     * missing or other value disables core. When enabled, decisions go in order: template black
     * list (where "*" blocks all), forceUseCore, template white list, then scene white list. The
     * template lists are re-parsed on every call, while the scene list is parsed only once. For
     * example, {"enabled":"1","templateWhiteList":["home_*"]} gives true for "home_banner".
     * Unreadable JSON is logged and gives false.
     */
    static boolean readDebugFile(File file, String templateName, String sceneName) {
        MagexLogger.logError(TAG, "read mistcore debug file:" + file.getAbsolutePath());
        if (file.exists()) {
            String content = FileUtil.readFile(file.getAbsolutePath());
            try {
                JSONObject jo = JSON.parseObject(content);
                if (jo.containsKey("enabled")) {
                    setDebugEnabled("1".equals(jo.getString("enabled")));
                } else {
                    setDebugEnabled(false);
                }

                // Always set just above, so unboxing is safe here.
                if (debugEnabled) {
                    if (jo.containsKey("templateBlackList")) {
                        templateBlackList = parseTemplateFilter((Collection) jo.getJSONArray("templateBlackList"));
                        if (templateBlackList.matchAll) {
                            return false;
                        }

                        if (templateBlackList.matches(templateName)) {
                            return false;
                        }
                    }

                    if (forceUseCore != null && forceUseCore) {
                        return true;
                    }

                    if (jo.containsKey("templateWhiteList")) {
                        templateWhiteList = parseTemplateFilter((Collection) jo.getJSONArray("templateWhiteList"));
                        if (templateWhiteList.matchAll) {
                            return true;
                        }

                        if (templateWhiteList.matches(templateName)) {
                            return true;
                        }
                    }

                    if (!TextUtils.isEmpty(sceneName) && jo.containsKey("sceneWhiteList")) {
                        JSONArray sceneWl = jo.getJSONArray("sceneWhiteList");
                        if (sceneWhiteList == null) {
                            sceneWhiteList = parseTemplateFilter((Collection) sceneWl);
                        }
                        return sceneWhiteList.matches(sceneName);
                    }

                }
            } catch (Throwable e) {
                MagexLogger.logDebugThrowable(TAG, "read mistcore debug file failed.", e);
            }
        }
        return false;
    }

    /**
     * Synchronized on the class together with isUseCoreForScene, so the lazy cache fills in
     * checkUseCoreWhitelist do not race through these entry points.
     */
    public synchronized static boolean isUseCoreTemplate(String templateName) {
        if (RemoteConfigSwitch.UseEasyConfig) {
            return RemoteConfigSwitchMistCore.checkUseCoreWhitelist(templateName);
        } else {
            return checkUseCoreWhitelist(templateName, "");
        }
    }

    public synchronized static boolean isUseCoreForScene(String templateName, String sceneName) {
        if (RemoteConfigSwitch.UseEasyConfig) {
            return RemoteConfigSwitchMistCore.checkUseCoreWhitelist(templateName, sceneName);
        } else {
            return checkUseCoreWhitelist(templateName, sceneName);
        }
    }

    /**
     * With MistCore in debug mode and the debug file present, the first call answers from the file
     * and later calls from the cached lists. If no cached list decides, control falls through to
     * the normal path. By then debugEnabled is already set, so remote switches are not read again.
     * The normal path is: bad-case preference, stored degrade key, core_mist_enabled, black list,
     * white list, scene list, then the talkback check.
     */
    public static boolean checkUseCoreWhitelist(String templateName, String sceneName) {
        Config.ClientInfoProvider clientInfoProvider = MistCore.getInstance().getConfig().getClientInfoProvider();
        File debugFile = getCoreConfigFile();

        if (MistCore.getInstance().isDebug() && debugFile.exists()) {
            if (debugEnabled == null) {
                return readDebugFile(debugFile, templateName, sceneName);
            }

            if (!debugEnabled) {
                return false;
            }

            if (templateBlackList != null && templateBlackList.matches(templateName)) {
                return false;
            }

            if (forceUseCore != null && forceUseCore) {
                return true;
            }

            if (templateWhiteList != null) {
                return templateWhiteList.matches(templateName);
            }

            if (sceneWhiteList != null) {
                return sceneWhiteList.matches(templateName);
            }
        }

        // Read once per reset: a recorded render issue or a stored degrade of "1" disables core
        // before the enable switch is consulted.
        if (debugEnabled == null) {
            SharedPreferences prefs = clientInfoProvider.getApplicationContext().getSharedPreferences("mistcore_render_issue", Context.MODE_PRIVATE);
            String invalidType = prefs.getString("invalid_type", null);
            if (!TextUtils.isEmpty(invalidType)) {
                // 坏案例不为null
                setDebugEnabled(false);
                MagexLogger.logError(TAG, "mistcore_render_issue >> invaliid_type=" + invalidType);
                return false;
            }
            String degradeVal = (String) clientInfoProvider.readConfigByKey(getCoreDegradeKey());
            if ("1".equals(degradeVal)) {
                // core引擎已经降级了
                setDebugEnabled(false);
                return false;
            } else {
                setDebugEnabled("1".equals(clientInfoProvider.readConfigByKey("core_mist_enabled")));
            }
        }

        if (!debugEnabled) {
            return false;
        }

        // Each filter is loaded from its remote key on first need and cached until resetState.
        if (templateBlackList == null) {
            templateBlackList = loadTemplateFilter(clientInfoProvider, "core_mist_template_black_list");
        }

        if (templateBlackList.matches(templateName)) {
            return false;
        }

        if (templateWhiteList == null) {
            templateWhiteList = loadTemplateFilter(clientInfoProvider, "core_mist_template_white_list");
        }

        boolean templateResult = templateWhiteList.matches(templateName);
        // The scene list is consulted only when the template itself is not whitelisted and a scene
        // name is given.
        if (!templateResult && !TextUtils.isEmpty(sceneName)) {
            if (sceneWhiteList == null) {
                sceneWhiteList = loadTemplateFilter(clientInfoProvider, "core_mist_scene_white_list");
            }
            templateResult = sceneWhiteList.matches(sceneName);
        }

        if (templateResult) {
            // The talkback switch is read once and then cached.
            if (disableForTalkback == null) {
                disableForTalkback = "1".equals(clientInfoProvider.readConfigByKey("mistcore_disable_for_talkback"));
            }
            if (disableForTalkback) {
                // 如果开启了降级，要判断是否有设置talkback。
                AccessibilityManager am = (AccessibilityManager) clientInfoProvider.getApplicationContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
                // With TalkBack on, which means accessibility enabled plus touch exploration, core
                // is refused even for whitelisted templates.
                boolean isTalkback = am.isEnabled() && am.isTouchExplorationEnabled();
                if (isTalkback) {
                    return false;
                }
            }
        }
        return templateResult;
    }

    /**
     * Not cleared by resetState.
     */
    static volatile Boolean disableForTalkback = null;

    /**
     * Parses a JSON array of strings from a remote config key. Non-string entries are logged and
     * skipped, and a parse failure or empty value gives an empty set. The result is a mutable
     * HashSet, which parseTemplateFilter edits.
     */
    private static Set<String> readTemplateList(Config.ClientInfoProvider clientInfoProvider, String key) {
        String idListStr = (String) clientInfoProvider.readConfigByKey(key);
        MagexLogger.logDebug("MIST", "mist core render >> " + key + "=" + idListStr);
        Set<String> idList = new HashSet<>();
        if (!TextUtils.isEmpty(idListStr)) {
            try {
                JSONArray jarray = JSON.parseArray(idListStr);
                if (jarray != null) {
                    Iterator<Object> itr = jarray.iterator();
                    Object obj;
                    while (itr.hasNext()) {
                        obj = itr.next();
                        if (obj instanceof String) {
                            idList.add((String) obj);
                        } else {
                            MagexLogger.logWarn("Monitor", "read " + key + " >> format not match string, actual is '" + (obj == null ? null : obj.getClass()) + "'.");
                        }
                    }
                }
            } catch (Throwable e) {
                MagexLogger.logDebugThrowable("Monitor", "error occur while read " + key + ".", e);
            }
        }
        return idList;
    }

    /**
     * A lone "*" makes a match-all filter and stops the scan, so later entries are ignored.
     * Entries ending in "*" move from the exact set into prefixes with every "*" removed. For
     * example, ["a","home_*"] gives exact {"a"} and prefixes {"home_"}. A null or empty input
     * gives a filter that matches nothing.
     */
    private static TemplateFilter parseTemplateFilter(Collection<String> templateIds) {
        if (templateIds != null && !templateIds.isEmpty()) {
            boolean matchAll = false;

            Set<String> tempIdList = new HashSet<>();
            Set<String> toRemove = new HashSet<>();
            for (String id : templateIds) {
                matchAll = TextUtils.equals(id, "*");
                if (matchAll) {
                    break;
                } else if (id.endsWith("*")) {
                    toRemove.add(id);
                    tempIdList.add(id.replace("*", ""));
                }
            }

            // Changes the caller's collection.
            templateIds.removeAll(toRemove);

            if (matchAll) {
                return new TemplateFilter(true);
            } else {
                return new TemplateFilter(Collections.synchronizedSet(new HashSet<>(templateIds)), Collections.synchronizedSet(tempIdList));
            }
        } else {
            return new TemplateFilter(null, null);
        }
    }

    private static TemplateFilter loadTemplateFilter(Config.ClientInfoProvider clientInfoProvider, String key) {
        Set<String> templateIds = readTemplateList(clientInfoProvider, key);

        return parseTemplateFilter(templateIds);
    }

    /**
     * Immutable after construction; the sets it holds are synchronized wrappers.
     */
    public static class TemplateFilter {
        final Set<String> exactNames;
        final Set<String> prefixes;
        final boolean matchAll;

        TemplateFilter(boolean matchAll) {
            this.matchAll = matchAll;
            this.exactNames = null;
            this.prefixes = null;
        }

        TemplateFilter(Set<String> exactNames, Set<String> prefixes) {
            this.matchAll = false;
            this.exactNames = exactNames;
            this.prefixes = prefixes;
        }

        /**
         * Checks match-all, then exact names, then prefixes. For example, with prefixes {"home_"},
         * "home_banner" matches and "shop_home_x" does not.
         */
        boolean matches(String target) {
            if (matchAll) {
                return true;
            }

            if (exactNames != null && exactNames.contains(target)) {
                return true;
            }

            if (prefixes == null) {
                return false;
            }

            for (String name : prefixes) {
                if (target.startsWith(name)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static int getLayoutEngineType() {
        if (layoutEngineType == null) {
            // "1" selects engine type 1, and anything else, including a missing key, gives 0. The
            // result is cached until resetState.
            if ("1".equals(MistCore.getInstance().getConfig().getClientInfoProvider().readConfigByKey("core_mist_layout_engine_type"))) {
                layoutEngineType = 1;
            } else {
                layoutEngineType = 0;
            }
        }
        return layoutEngineType;
    }

    // core 渲染后 view 数量明显少于节点数时视为渲染异常并降级
    private static void monitorCoreRender(CardModel cardModel, MistItem mistItem, View rootView) {
        // Nothing is checked without an EventReporter, so degrading also needs one. A render
        // counts as successful when it has at least VIEW_COUNT_THRESHOLD views or the card has no
        // fields. Otherwise the view count is compared with half the node count, using integer
        // division.
        String templateId = cardModel.getTemplate().name;
        int viewCount = MistCore.computeViewCountRecursive(rootView);

        EventReporter dataReport = LMagexInitializer.getService(EventReporter.class);

        if (dataReport != null) {

            Map<String, String> tags = new HashMap<>();
            tags.put("tplId", TextUtils.isEmpty(templateId) ? "" : templateId);
            Map<String, Double> values = new HashMap<>();

            if (!(viewCount < VIEW_COUNT_THRESHOLD) || cardModel.getFields() == null || cardModel.getFields().isEmpty()) {
                values.put("success", 1d);
            } else {
                int nodeCount = MistCore.computeNodeCountRecursive(mistItem.getRootNode());
                // For example, 5 views against 11 nodes gives 11/2=5 and passes, while 12 nodes
                // gives 6 and triggers a degrade.
                if (viewCount >= nodeCount / 2) {
                    values.put("success", 1d);
                } else {
                    values.put("success", 0d);
                    MagexLogger.logWarn("Monitor", "mist core render exception, view/drawable less than 8 and nodeCount=" + nodeCount + ", degrade!!!.");
                    degradeCoreRender(mistItem, dataReport, cardModel, templateId);
                }
            }
            dataReport.reportMapEventWithMetrics("LMagex", "mist_core_attach_2", tags, values, null);
        }
    }

    private static void degradeCoreRender(MistItem mistItem, EventReporter dataReport, CardModel cardModel, String templateId) {
        // With MistCore in debug mode and the debug file present, nothing is degraded or reported.
        if (MistCore.getInstance().isDebug() && getCoreConfigFile().exists()) {
            return;
        }

        // Evicting the cached template lets the next load parse it again under the new setting.
        TemplateLoadManager.evictTemplate(cardModel.getTemplate());

        boolean useMist3 = mistItem != null
                && mistItem.getTemplateModel() instanceof MistTemplateModelImpl
                && ((MistTemplateModelImpl) mistItem.getTemplateModel()).isMist3Template();
        // Mist3 templates downgrade Mist3 resources only. Others switch core off in memory and
        // store "1" under the versioned degrade key, which checkUseCoreWhitelist reads once its
        // cached switch is unset.
        if (useMist3) {
            MistResourceHelper.downgradeMist3();
        } else {

            setDebugEnabled(false);
            ConfigStore configStore = LMagexInitializer.getService(ConfigStore.class);
            if (configStore != null) {
                configStore.setConfig(getCoreDegradeKey(), "1");
            }
        }

        Map<String, String> tags = new HashMap<>();
        tags.put("tplId", TextUtils.isEmpty(templateId) ? "" : templateId);
        tags.put("reason", "view_render_failed");
        Map<String, Double> values = new HashMap<>();
        values.put("count", 1d);
        dataReport.reportMapEventWithMetrics("LMagex", "mist_core_render_failed_2", tags, values, null);
    }

    @Nullable
    private static ResModel findSceneRes(ResModel templateRes) {
        // Looks up the sibling resource named by the ApiConfig version under the template's
        // parent. A missing template, service, version or parent gives null.
        if (templateRes == null) {
            return null;
        }

        ApiConfig apiConfig = LMagexInitializer.getService(ApiConfig.class);
        if (apiConfig == null) {
            return null;
        }
        String scene = apiConfig.getVersion();

        if (!TextUtils.isEmpty(scene) && templateRes.parent != null) {
            return templateRes.parent.getChildRes(scene);
        }

        return null;
    }
}
