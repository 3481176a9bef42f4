/*
 * Renders a horizontally folding gallery card whose children are shown by a
 * FlexibleGalleryCardView. When the model updates, onUpdateCardModel turns the card's props into
 * pixel sizes and timings in a GalleryProps and stores it in the model's extra map under
 * LMAGEX_PROPS_KEY. It then pads the child list with clones until the view has enough cards to
 * fill its slots. refreshCardView and canAutoScroll later read the stored GalleryProps back. Auto
 * scroll depends on a degrade switch built from a cached flag, stored state and remote config, and
 * on a restart throttle whose last time is static and so shared by every instance.
 */
package me.ele.android.emagex.card.flexiblegallery;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.widget.FlexibleMarqueeGallery;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.android.lmagex.render.impl.card.mistcard.AsyncMistCard;
import me.ele.android.lmagex.render.impl.card.mistcard.LMagexMistView;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.base.utils.DensityUtils;

/**
 * 折叠滑动
 */
public class FlexibleGalleryCardRender extends ViewCard implements FlexibleGalleryCardView.ActiveStateObserver //
        , FlexibleMarqueeGallery.OnGalleryScrollListener, MessageListener {

    static final String LMAGEX_PROPS_KEY = "lmagexProps";

    /**
     * 缓存 autoscroll 灾备灰度状态
     */
    static final String AUTOSCROLL_DEGRADE_KEY = "_flexible_gallery_autoscroll_degrade_";
    static final String DEGRADE_ON_VALUE = "";
    static final String DEGRADE_OFF_VALUE = "";
    /**
     * Static cache of the degrade decision; isAutoScrollDegraded reads Hawk and OrangeConfig only
     * while this is null.
     */
    private static Boolean cachedDegradeFlag = false;
    /**
     * Time in milliseconds of the last auto scroll recorded by canAutoScroll; because it is
     * static, one gallery's scroll throttles every other gallery.
     */
    private static long lastAutoScrollTime = 0;
    /**
     * Reused by every onUpdateCardModel call: buildProps fills this same instance, and
     * createCardView hands it to new views.
     */
    FlexibleGalleryCardView.GalleryProps props = new FlexibleGalleryCardView.GalleryProps();

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createCardView(parent);
    }

    @Override
    protected void onStickyChanged(View cardView, boolean isSticky) {
        applyStickyState((FlexibleGalleryCardView) cardView, isSticky);
    }

    @Override
    protected boolean updateView(View cardView, CardModel cardModel) {
        return refreshCardView((FlexibleGalleryCardView) cardView, cardModel);
    }

    @Override
    protected void onCreate(PageContext2 pageContext) {
        resetGallery();
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        releaseGallery();
        if (getCardView() != null) {
            ((FlexibleGalleryCardView) getCardView()).unsubscribeEvent();
        }
        // destroy children
        List<CardModel> models = cardModel == null ? null : cardModel.getChildCardList();
        // The child list also holds the clones that prepareCardModels appended to it, so their
        // renders are destroyed here too.
        if (models != null) {
            for (CardModel model : models) {
                CardRender render = model.getBindCard();
                if (render != null) {
                    render.performDestroy();
                }
            }
        }
    }

    protected FlexibleGalleryCardView createCardView(ViewGroup parent) {
        FlexibleGalleryCardView cardView = new FlexibleGalleryCardView(parent.getContext());
        cardView.setBackgroundLayerColor(Color.rgb(237, 243, 247));
        cardView.setProps(props);
        cardView.setActiveStateObserver(this);
        cardView.setExtraScrollListener(this);
        cardView.bindLMagexContext(getLMagexContext());
        return cardView;
    }

    /**
     * restore props to card view, if possible.
     */
    protected boolean refreshCardView(FlexibleGalleryCardView cardView, CardModel model) {

        // test if gallery should process the render progress
        if (!isGalleryEnabled()) {
            // When the gallery is disabled, the view is cleared and unsubscribed, but true is
            // still returned, so the update counts as successful.
            cardView.clean();
            cardView.unsubscribeEvent();
            return true;
        }

        // load lmagex props from card model to update card view
        Object propsObj = getCardModel().getExtraMap().get(LMAGEX_PROPS_KEY);
        if (propsObj instanceof FlexibleGalleryCardView.GalleryProps) {
            cardView.setProps((FlexibleGalleryCardView.GalleryProps) propsObj);
        }
        // Re-subscribes and re-attaches the listeners on every refresh, which undoes an earlier
        // unsubscribeEvent from the disabled path or from onDestroy.
        cardView.subscribeEvent();
        cardView.setActiveStateObserver(this);
        cardView.setExtraScrollListener(this);
        boolean success = cardView.updateView(model);

        return success;
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        // Child views are created inside the gallery view, so this card needs no pre-created view.
        cardModel.setNeedPreCreateView(false); // render dynamically, in creating card view

        // build props for animation
        final FlexibleGalleryCardView.GalleryProps cardProps = buildProps(cardModel, props);
        List<CardModel> models = cardModel.getChildCardList();
        // Counted before prepareCardModels removes empty children and adds clones, so this is the
        // raw child count.
        cardProps.totalCount = models == null ? 0 : models.size();
        cardModel.putExtraObject(LMAGEX_PROPS_KEY, cardProps);

        // prepare models
        prepareCardModels(getLMagexContext(), models, new FlexibleGalleryCardView.CardVisitor() {
            @Override
            public void visit(CardModel cardModel, Object cardRenderFieldData, int position) {
                // Converts pixel sizes back to density-independent units for the templates: an
                // expanded width of 576 px at density 3 becomes 192.
                float density = cardProps.metrics.density;
                if (cardRenderFieldData instanceof Map) {
                    Map fields = ((Map) cardRenderFieldData);
                    fields.put("_expandedCardWidth_", cardProps.expandedCardWidth / density);
                    fields.put("_foldedCardWidth_", cardProps.foldedCardWidth / density);
                    fields.put("_cardHeight_", cardProps.cardHeight / density);
                }
                cardModel.setConstraintWidth(cardProps.expandedCardWidth / density);
                cardModel.setConstraintHeight(cardProps.cardHeight / density);
            }
        }, cardProps.foldedCardVisibleCount + 1);

    }

    //--------------------- inner methods ----------------------

    /**
     * get current metrics
     */
    private DisplayMetrics resolveDisplayMetrics() {
        // try to resolve real metrics
        DisplayMetrics metrics = null;
        // Prefers the metrics from the page context's display info and falls back to the app
        // resources when either the info or its metrics is null.
        if (getLMagexContext().getDisplayInfo() != null) {
            metrics = getLMagexContext().getDisplayInfo().getDisplayMetrics();
        }
        if (metrics == null) {
            metrics = getLMagexContext().getContext().getResources().getDisplayMetrics();
        }
        return metrics;
    }

    /**
     * build FlexibleGalleryCardView.GalleryProps
     */
    private FlexibleGalleryCardView.GalleryProps buildProps(CardModel cardModel, FlexibleGalleryCardView.GalleryProps props) {
        // A null argument yields a fresh instance; otherwise the given instance is changed in
        // place and returned.
        if (props == null) {
            props = new FlexibleGalleryCardView.GalleryProps();
        }
        props.metrics = resolveDisplayMetrics();
        props.screenWidth = props.metrics.widthPixels;

        JSONObject cardProps = cardModel.getProps();
        // Margins and radii are given in dp and rounded to whole pixels, while spacing and height
        // go through convertScaledSizePx with the screen width and 375.
        props.horizontalMargin = DensityUtils.dpToPxRounded(cardProps.getFloatValue("horizontalMargin"));
        props.verticalMargin = DensityUtils.dpToPxRounded(cardProps.getFloatValue("verticalMargin"));
        props.cardSpacing = FlexibleGalleryCardView.convertScaledSizePx(props.screenWidth, cardProps.getFloatValue("cardSpacing"), 375);
        props.expandedWidthRatio = cardProps.getFloatValue("cardExpandedWidthRatio");
        // autoScroll and animationDuration are given in seconds and stored as milliseconds: 2.5
        // becomes 2500.
        props.autoScrollInterval = Math.round(cardProps.getFloatValue("autoScroll") * 1000);
        props.scrollAnimDuration = Math.round(cardProps.getFloatValue("animationDuration") * 1000);

        // load loopsLimit
        Integer autoScrollLoops = cardProps.getInteger("autoScrollLoops");
        // A missing autoScrollLoops or autoScrollRestartInterval becomes 0; canAutoScroll treats a
        // restart interval of 0 as no throttle.
        props.loopsLimit = autoScrollLoops == null ? 0 : autoScrollLoops;

        Integer autoScrollRestartInterval = cardProps.getInteger("autoScrollRestartInterval");
        props.restartInterval = autoScrollRestartInterval == null ? 0 : autoScrollRestartInterval;

        props.galleryCornerRadius = DensityUtils.dpToPxRounded(cardProps.getFloatValue("contentRadius"));
        // Without cardRadius, the cards share the gallery corner radius.
        props.cardCornerRadius = cardProps.getFloat("cardRadius") == null ? //
                props.galleryCornerRadius : DensityUtils.dpToPxRounded(cardProps.getFloatValue("cardRadius"));

        props.foldedCardVisibleCount = cardProps.getIntValue("foldedCardVisibleCount");
        props.cardHeight = FlexibleGalleryCardView.convertScaledSizePx(props.screenWidth, cardProps.getFloatValue("cardHeight"), 375);
        props.containerHeight = props.cardHeight + props.verticalMargin * 2;

        // resolve container width ratio
        if (cardProps.containsKey("containerWidthRatio")) {
            // Without containerWidthRatio, defaultScale keeps whatever value the props already
            // hold.
            props.defaultScale = cardProps.getFloatValue("containerWidthRatio");
        }

        // resolve width
        props.galleryWidth = (int) (props.screenWidth * props.defaultScale - props.horizontalMargin * 2);

        // 折叠卡片和展开卡片宽度
        float w = (props.galleryWidth - props.cardSpacing * props.foldedCardVisibleCount) / //
                (props.foldedCardVisibleCount + props.expandedWidthRatio);
        // The folded cards and their spacing share the gallery width with one expanded card worth
        // expandedWidthRatio folded cards. With 1008 px, spacing 24, two folded cards and a ratio
        // of 3, w = (1008 - 48) / 5 = 192, so the folded width is 192 and the expanded width 576.
        props.foldedCardWidth = Math.round(w);
        props.expandedCardWidth = Math.round(w * props.expandedWidthRatio);

        Boolean newAnime = cardProps.getBoolean("newAnime");
        // A missing newAnime defaults to the new animation.
        props.useNewAnimation = newAnime != null ? newAnime : true;

        return props;
    }

    /**
     * Removes from the given list itself every non-null child whose fields are null or empty; null
     * entries stay in place, and a null or empty list is returned as it is.
     */
    private static List<CardModel> filterValidCards(List<CardModel> models) {
        if (models == null || models.size() <= 0) {
            return models;
        }

        Iterator<CardModel> iterator = models.iterator();
        while (iterator.hasNext()) {
            CardModel childCard = iterator.next();
            if (childCard != null) {
                JSONObject childFields = childCard.getFields();
                if (childFields == null || childFields.isEmpty()) {
                    iterator.remove();
                }
            }
        }

        return models;
    }

    /**
     * 把childCards扩展到FlexibleGalleryCardView需要的数据：
     * 原始下标、虚拟下标、
     */
    public static List<CardModel> prepareCardModels(//
                                                    final PageContext2 pageContext, //
                                                    final List<CardModel> models, //
                                                    final FlexibleGalleryCardView.CardVisitor cardVisitor, //
                                                    final int expandedSpan) {
        // childCards is the same list object as models, so both the removals and the appended
        // clones change the caller's list.
        List<CardModel> childCards = filterValidCards(models);
        if (childCards == null || childCards.size() == 0) {
            return childCards;
        }

        // 根据CardView占位数量扩充数据
        // 当miniumCount > originCount时，所有数据拷贝足够数量的次数
        final int miniumCount = expandedSpan + 1;
        final int originCount = childCards.size();

        // Each pass appends one clone per original card, so three originals with a minimum of 4
        // give 6 cards, while one original grows to 2, 3, then 4.
        while (childCards.size() < miniumCount) {
            // 代表originCount < miniumCount
            for (int i = 0; i < originCount; i++) {
                try {
                    CardModel original = childCards.get(i);
                    // The template fields and fields are copied into new maps, so per-index values
                    // written later go into the clone's maps and not the original's.
                    Map<String, Object> templateMap = new HashMap<>(original.getTemplateRenderFields());
                    JSONObject fieldsObject = new JSONObject(new HashMap(original.getFields()));

                    CardModel cloned = original.clone();
                    // Each clone gets a newly created render of the original's type and carries no
                    // cached render result or pre-created view.
                    CardRender render = LMagexInitializer.createCardRender(pageContext, original.getType());
                    cloned.bindCard(render);
                    cloned.setRenderResultNotDestroy(null);
                    cloned.setPreCreatedView(null);

                    // replace data
                    cloned.setTemplateRenderFields(templateMap);
                    cloned.setFields(fieldsObject);
                    childCards.add(cloned);
                } catch (CloneNotSupportedException e) {
                    // A failed clone is logged and skipped for that pass.
                    KbdLog.e("error occur while clone childCard[" + i + "].", e);
                }
            }
        }

        // 给最后尺寸的数据进行排序
        KbdLog.d("prepareCardModels >> final count=" + childCards.size());
        final int finalCount = childCards.size();
        int index = 0;
        for (CardModel tmp : childCards) {
            // Ids are the parent id plus the virtual index, for example "g#4" for the fifth card
            // of parent "g".
            String cardId = tmp.getParentCard().getId() + "#" + index;
            tmp.setId(cardId);
            tmp.setName(cardId);

            // [NOTICE]
            // 会在CardView里面创建此CardModel的View，所以不需要预创建
            tmp.setNeedPreCreateView(false);

            // Maps each virtual position back to its original data: with 3 originals, index 4
            // gives 1.
            int realIndex = index % originCount;

            // 原始数据的拓展字段
            Map<String, Object> extraFields = tmp.getTemplateRenderFields();
            // The visitor runs only for cards that have template render fields.
            if (extraFields != null) {
                extraFields.put("_dataIndex_", realIndex);
                extraFields.put("_dataIndexVirtual_", index);
                extraFields.put("_dataSize_", originCount);
                extraFields.put("_dataSizeVirtual_", finalCount);
                cardVisitor.visit(tmp, extraFields, index);
            }

            // 给原始的CardModel的字段补上额外的扩展数据
            tmp.getFields().put("_dataIndexVirtual_", Integer.valueOf(index));

            tmp.setRenderIndex(realIndex);

            // 触发重新绘制CardView操作
            tmp.setDirtyRender(true);
            // 本次render需要刷新
            tmp.setChanged(true);
            // 不要的，之前的render的结果
            tmp.setRenderResult(null);
            tmp.setPreCreatedView(null);
            MagexLogger.logInfo("FlexibleGalleryCardView", //
                    "prepareCardModels position = " + index
                            + ", lock = " + tmp.getPreCreateViewLock()
                            + ", card = " + tmp.getBindCard()
                            + ", cardModel = " + tmp.hashCode()
                            + ", cardId = " + tmp.getId());
            index++;
        }

        return childCards;
    }

    /**
     * 重置轮播：内存、父容器
     */
    protected void resetGallery() {
        // Called from onCreate; it only delegates to releaseGallery, which is empty here, so
        // subclasses decide what is released.
        releaseGallery();
    }

    public boolean isAutoScrollDegraded() {
        // Once the flag is set, it is returned without reading storage or config again.
        if (cachedDegradeFlag != null) {
            return cachedDegradeFlag;
        }

        String degradeOn = Hawk.get(AUTOSCROLL_DEGRADE_KEY, "0");
        String config = OrangeConfig.getInstance().getConfig("android_ele_mist", //
                "isFlexibleGalleryAutoscrollDegrade", "0");
        // When the value saved under AUTOSCROLL_DEGRADE_KEY differs from the OrangeConfig value,
        // the config value wins and is saved for later reads.
        if (!TextUtils.equals(degradeOn, config)) {
            Hawk.put(AUTOSCROLL_DEGRADE_KEY, config);
            degradeOn = config;
        }
        cachedDegradeFlag = DEGRADE_ON_VALUE.equals(degradeOn);
        return cachedDegradeFlag;
    }

    //----------- FlexibleGalleryCardView.ActiveStateObserver implements ----------

    @Override
    public boolean canAutoScroll() {
        // 降级且设备等级为 2 时不自动滚动
        if (isAutoScrollDegraded() && AliHardware.getDeviceLevel() == 2) {
            return false;
        }

        // 节流判断
        long now = System.currentTimeMillis();
        // Without the GalleryProps stored by onUpdateCardModel, auto scroll is refused.
        Object props = getCardModel().getExtraMap().get(LMAGEX_PROPS_KEY);
        if (props instanceof FlexibleGalleryCardView.GalleryProps) {
            FlexibleGalleryCardView.GalleryProps galleryProps = (FlexibleGalleryCardView.GalleryProps) props;
            // A negative restartInterval always blocks, and a positive one counts in seconds. With
            // 5 and the last scroll at 0 ms, a check at 3000 ms is refused because 3000 <= 5000,
            // while a check at 6000 ms passes.
            if (galleryProps.restartInterval != 0
                    && (galleryProps.restartInterval <= 0 || now - lastAutoScrollTime <= galleryProps.restartInterval * 1000L)) {
                // 当间隔小于预定值时节流
                return false;
            }
            // The time is recorded only when isAutoScrollAllowed agrees, yet true is still
            // returned when it does not.
            if (isAutoScrollAllowed()) {
                // 能自动滚动才更新时间
                lastAutoScrollTime = now;
            }
            return true;
        }

        return false;
    }

    @Override
    public void onCardChanged(int from, int to, boolean byUser) {

    }

    @Override
    public void onPreCreateViewDisplay() {
        CardModel cardModel = getCardModel();
        if (null == cardModel) {
            return;
        }

        List<CardModel> models = cardModel.getChildCardList();
        if (models == null) {
            return;
        }

        for (CardModel sub : models) {
            CardRender render = sub.getBindCard();
            // 只有视图是AsyncMistCard时才需要触发预创建完成事件
            if (render instanceof AsyncMistCard) {
                // The cast treats every AsyncMistCard view as an LMagexMistView, and every async
                // child receives the display event, clones included.
                LMagexMistView cardView = (LMagexMistView) ((AsyncMistCard) render).getCardView();
                if (cardView != null) {
                    cardView.triggerDisplayEvent();
                }
            }
        }
    }

    // protected methods

    /**
     * apply sticky state.
     */
    protected void applyStickyState(FlexibleGalleryCardView cardView, boolean isSticky) {

    }

    /**
     * 可用判断
     */
    protected boolean isGalleryEnabled() {
        // Subclasses override this to turn rendering off; refreshCardView then clears the view.
        return true;
    }

    /**
     * triggered on gallery released
     */
    protected void releaseGallery() {

    }

    @Override
    public boolean isActive2() {
        return true;
    }

    protected boolean isAutoScrollAllowed() {
        // Hook that canAutoScroll checks before recording lastAutoScrollTime.
        return true;
    }

    @Override
    public void onMessage(PageContext2 pageContext, Message2 msg) {
    }

    @Override
    protected Object onPreRender() throws Exception {
        return null;
    }

    @Override
    public void onScroll(int dx, int dy) {

    }

    @Override
    public void onScrollAppeared(View child, int index, boolean isWithinVisibleRange) {

    }

    @Override
    public void onScrollDisappeared(View child, int index, boolean isWithinVisibleRange) {

    }

    @Override
    public void onScrollEnd(int firstVisibleItemIndex, boolean isScrolledByUser) {

    }

    @Override
    public void onScrollStart(int firstVisibleItemIndex, boolean isScrolledByUser) {

    }
}
