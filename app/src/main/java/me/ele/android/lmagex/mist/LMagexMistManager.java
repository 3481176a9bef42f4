/*
 * Creates, lays out, renders and disposes Mist template items for LMagex cards, and keeps
 * process-wide create and destroy counts for logging. loadTemplateModel parses a TemplateModel2
 * through MistCore, storing the parse time and any parse error on the template. createMistItem
 * requires that parsed result; buildMistItem then constructs an LMagexMistItem, lays it out at a
 * size chosen by the card's region, and writes the resulting height back to the card.
 * createMistView later renders the item stored as the card's render result, and destroyMistItem
 * clears an item and counts it.
 */
package me.ele.android.lmagex.mist;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.LayoutResult;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.R;
import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.exception.PreRenderException;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.android.lmagex.utils.UiUtils;

public class LMagexMistManager {

    private static final String TAG = "LMagexMistManager";

    /**
     * Compared in the "MistInstance" logs to match creations against destructions; they are atomic
     * because buildMistItem records which thread it runs on.
     */
    private static final AtomicInteger createCount = new AtomicInteger();
    private static final AtomicInteger destroyCount = new AtomicInteger();

    /**
     * Installs a MistConfig with its default providers into the MistCore singleton, which
     * loadTemplateModel later uses.
     */
    public static void init2() {
        MistConfig config = new MistConfig();
        //默认模块
        config.initDefaultProviders();
        MistCore.getInstance().init(config);
    }

    // 创建Mist ItemView
    public static MistItem createMistItem(PageContext2 context, CardModel card) throws Exception {
        // Throws PreRenderException when the card has no template, the template is not marked for
        // pre-render, or parseData is null because loadTemplateModel has not produced a result.
        TemplateModel2 template = card.getTemplate();
        if (template == null) {
            throw new PreRenderException(String.format("TemplateModel is null, card is %s", card.getName()));
        }
        if (!template.needPreRender) {
            throw new PreRenderException(String.format("TemplateModel is not need prerender, card is %s, template is %s", card.getName(), template.name));
        }
        if (template.parseData == null) {
            throw new PreRenderException(String.format("TemplateModel loadedTemplateModel is null, card is %s, template is %s", card.getName(), template.name));
        }

        return createMistItemAtPosition(context, card);
    }

    public static MistItem createMistItemAtPosition(PageContext2 context, CardModel card) {
        // For regions other than POPUP and FLOAT both sizes stay 0, and buildMistItem then uses
        // the layout without an explicit size.
        int width = 0;
        int height = 0;
        if (card.getPositionType() == PageRegion.POPUP) {
            //弹框传自己的宽高过去
            Activity activity = (Activity) context.getContext();
            View contentView = UiUtils.getContentView(activity);
            width = UiUtils.pxToDp(contentView.getWidth());
            height = UiUtils.pxToDp(contentView.getHeight());
        } else if (card.getPositionType() == PageRegion.FLOAT) {
            width = UiUtils.pxToDp(context.getView().getWidth());
            height = UiUtils.pxToDp(context.getView().getHeight());
            // A view that has not been laid out yet reports 0, so the screen size is used for that
            // dimension instead.
            if (width == 0) {
                width = UiUtils.pxToDp(context.getDisplayInfo().getScreenWidth());
            }
            if (height == 0) {
                height = UiUtils.pxToDp(context.getDisplayInfo().getScreenHeight());
            }
        }

        MistItem mistItem = buildMistItem(context, card, width, height);
        return mistItem;
    }

    // 创建Mist ItemView
    public static MistItem buildMistItem(PageContext2 context, CardModel card, int width, int height) {
        StringBuilder monitorKeyBuilder = new StringBuilder();
        monitorKeyBuilder.append("创建 MistItem 耗时, ")
                .append(card.getName())
                .append(", index ")
                .append(card.getIndex())
                .append(", thread = ")
                .append(Thread.currentThread().getName());
        String monitorKey = monitorKeyBuilder.toString();
        // The task key combines card name, index and thread; it is closed by endTask just before
        // the item is returned.
        context.getPageModel().startTask(monitorKey);

        TemplateModel2 template = card.getTemplate();
        Context androidContext = context == null ? LMagexManager.getContext() : context.getContext();
        MagexMistEnv magexMistEnv = new MagexMistEnv(context);
        magexMistEnv.setTemplate(template);
        magexMistEnv.setCardModel(card);

        // parseData holds the TemplateModelImpl returned by loadTemplateModel; when it is null no
        // item is built.
        Object originModel = template.parseData;
        if (originModel == null) {
            return null;
        }

        TemplateModelImpl loadedTemplateModel = (TemplateModelImpl) originModel;

        java.util.Map<String, Object> renderFields = card.getTemplateRenderFields();
        if (renderFields != null) {
            // putAll overwrites card fields of the same name with the page's global params.
            renderFields.putAll(context.getGlobalParams());

            //从父容器中拿
            if (context.getParentContext() != null) {
                LMagexController container = (LMagexController) context;
                RefreshItem refreshItem = container.getRefreshEvent();
                if (refreshItem != null && refreshItem.getParentBlockItem() != null) {
                    renderFields.put("_tabIndex_", refreshItem.getParentBlockItem().getIntValue("_tabIndex_"));
                }
            }
        }


        Trace.beginSection("LMagex#createMistItem#" + card.getName());
        LMagexMistItem mistItem = new LMagexMistItem(androidContext, magexMistEnv, loadedTemplateModel, renderFields);
        int created = createCount.addAndGet(1);
        LMagexLogger.warn("MistInstance", "create name = " + mistItem.getTemplateModel().getName() + ", " + created + ", mistItem = " + mistItem);

        // Subscribes the item to page events and to root destroy before layout runs.
        mistItem.setLMagexContext(context);

        // Layout errors are swallowed and the item is still returned; the height update below is
        // skipped when no layout result exists.
        try {
            // A fixed size is used only when both dimensions are non-zero, for example 360 by 0
            // falls back to the no-argument build.
            if (width != 0 && height != 0) {
                mistItem.buildDisplayNode(width, height, 0L);
            } else {
                mistItem.buildDisplayNode();
            }
        } catch (Throwable e) {

        }

        DisplayNode node = mistItem.getDisplayNode();
        if (node != null) {
            DisplayFlexNode flexNode = node.getFlexNode();
            if (flexNode != null) {
                LayoutResult layoutResult = flexNode.getLayoutResult();
                // size[1] is the laid-out height in dp, stored on the card in px; at height 0 the
                // card is hidden only when getRootNodeStatus() returns 2.
                if (layoutResult != null && layoutResult.size.length > 1) {
                    float height1 = layoutResult.size[1];
                    card.setItemHeight(UiUtils.dpToPx(height1));// 设置高度

                    if (height1 == 0) {
                        card.setHidden(mistItem.getRootNodeStatus() == 2);
                    }
                }
            }
        }

        Trace.endSection();

        context.getPageModel().endTask(monitorKey);
        return mistItem;
    }

    /**
     * Handles only cards of type "mist": it detaches the render result from the card and logs
     * which container held it, either "父容器" for a root context or the child container's card name
     * and biz id. The item itself is not cleared here.
     */
    public static void logDestroyInfo(PageContext2 context, CardModel card) {
        if (card == null) {
            return;
        }

        if (!TextUtils.equals(card.getType(), "mist")) {
            return;
        }

        MistItem mistItem = (MistItem) card.getRenderResult();
        card.setRenderResult(null);
        if (mistItem != null) {

            String bizCode = "";
            if (context.getParentContext() == null) {
                bizCode = "父容器";
            } else {
                LMagexController container = (LMagexController) context;
                RefreshItem refreshItem = container.getRefreshEvent();
                bizCode = "子容器_" + refreshItem.getCardName() + "_" + refreshItem.getBizId();
            }

            LMagexLogger.warn("MistInstance", "destroy name = " + mistItem.getTemplateModel().getName() + ", container bizCode " + bizCode);
        }
    }

    public static void destroyMistItem(MistItem mistItem) {
        if (mistItem != null) {
            // clear removes the item's subscriptions from both the page and root listeners before
            // the destroy count is incremented.
            mistItem.clear();

            int destroyed = destroyCount.addAndGet(1);
            LMagexLogger.warn("MistInstance", "destroy name = " + mistItem.getTemplateModel().getName() + ", " + destroyed + ", MistItem = " + mistItem);
        }
    }

    /**
     * Renders the card's stored MistItem, reusing convertView when given; it returns null when the
     * card has no item or rendering yields no view.
     */
    public static View createMistView(PageContext2 context, CardModel cardModel, View convertView, ViewGroup parent) {
        String perfomanceKey = "创建 MistView 耗时, " + cardModel.getName();
        context.getPageModel().startTask(perfomanceKey);

        long cost = SystemClock.uptimeMillis();

        MistItem mistItem = (MistItem) cardModel.getRenderResult();
        if (mistItem == null) {
            LMagexLogger.error("LMagexMistManager", "Mist createView mistItem is null, cardModel is " + cardModel.getName());
            return null;
        }

        MagexMistEnv env = (MagexMistEnv) mistItem.getMistContext().env;
        // The item's env is pointed at the current context and card before rendering, so the
        // rendered view and its actions use them.
        env.setLMagexContext(context);
        env.setCardModel(cardModel);

        Trace.beginSection("LMagex#createMistView#" + cardModel.getName());
        View view = mistItem.renderConvertView(context.getContext(), parent, convertView);
        Trace.endSection();

        if (view == null) {
            return null;
        }
        // The fixed id marks the returned view as a Mist-rendered view.
        view.setId(R.id.id_magex_mist_view);

        context.getPageModel().endTask(perfomanceKey);
        cost = SystemClock.uptimeMillis() - cost;

        LMagexLogger.warn("LMagexMistManager", String.format("createView name is %s , convertView is %s,cost %d", cardModel.getName(), convertView == null ? "null" : "notNull", cost));

        return view;
    }

    public static TemplateModel toTemplateModel(TemplateModel2 template) {
        // Only the template name is carried over; the other two TemplateModel arguments are null.
        TemplateModel templateModel = new TemplateModel(template.name, null, null);
        return templateModel;
    }

    //返回null表示解析失败
    public static TemplateModelImpl loadTemplateModel(PageContext2 context, TemplateModel2 template) {
        // Returns the parsed TemplateModelImpl, or null on failure; success needs
        // checkLocalTemplates to return true and the model to report isLoaded.
        MagexMistEnv env = new MagexMistEnv(context);
        env.setTemplate(template);
        try {
            TemplateModel templateModel = toTemplateModel(template);
            env.getMonitor().start("模版 TemplateModelImpl 加载耗时");

            Trace.beginSection("LMagex#loadTemplate#" + template.name);
            boolean result = MistCore.getInstance().checkLocalTemplates(LMagexManager.getContext(), env, Collections.singletonList(templateModel));
            Trace.endSection();
            Performance performance = env.getPerformance(0);

            env.getMonitor().end("模版 TemplateModelImpl 加载耗时");
            env.getMonitor().scheduleLog();

            // The load time is kept on the template as parseTime, read from the same monitor key
            // used by start and end.
            template.parseTime = env.getMonitor().getCostTime("模版 TemplateModelImpl 加载耗时");

            LMagexLogger.warn("Monitor", "MistCore_MistLoad " + performance.toString());

            if (result && templateModel.isLoaded()) {
                TemplateModelImpl mistTemplate = (TemplateModelImpl) templateModel.getImplement();
                return mistTemplate;
            } else {
                // The parse error is written to the template only when getPhaseStart() is empty;
                // otherwise loadErrorCode and loadErrorMessage are left as they are.
                if (TextUtils.isEmpty(env.getMonitor().getPhaseStart())) {
                    String error = "Template parse error: " + templateModel.getErrorMsg();
                    template.loadErrorCode = "TEMPLATE_PARSE_ERROR";
                    template.loadErrorMessage = error;
                    env.getMonitor().setPhase("TEMPLATE_PARSE_ERROR", error);
                }
            }

        } finally {
            // Runs on success, failure or exception, so the temporary env no longer holds the page
            // context once loading ends.
            env.setLMagexContext(null);
        }

        return null;
    }

}
