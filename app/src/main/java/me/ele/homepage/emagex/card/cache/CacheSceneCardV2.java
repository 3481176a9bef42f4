/*
 * Renders a horizontal row of child cards in which the first card is wide and the others are
 * narrow, sized from the card's props. Lengths given for a 375-unit-wide design are scaled to the
 * real screen width and kept in a CardLayout. That CardLayout is stored in the card model's extra
 * map under PROPS_KEY. onUpdateCardModel computes the layout and prepares each child card with an
 * id, index data and sizes. updateSceneView then reads the stored layout, or builds one when it is
 * absent, and CacheSceneView adds the child views with matching widths, margins and rounded
 * corners.
 */
package me.ele.homepage.emagex.card.cache;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.model.CardModel;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.emagex.card.BaseCard;
import me.ele.homepage.utils.Log;

public class CacheSceneCardV2 extends BaseCard {
    /**
     * The methods that check this field forward their arguments to a replacement implementation
     * when the instant runtime has one registered for their key, and then skip their own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "CacheSceneCardV2";
    /**
     * Extra-map key under which onUpdateCardModel stores the computed CardLayout and under which
     * updateSceneView looks it up.
     */
    private static final String PROPS_KEY = "CacheSceneCardV2Props";
    public static final String CACHE_KEY_SCENE_MODULE = String.format("cache_%s", "new_home_scene_module");
    public static final String CACHE_KEY_CONTAINER = String.format("cache_%s", "home_sceneCard_container_v2");

    /**
     * Read once from the application's resources when the class is initialised, and shared by
     * every CardLayout and every conversion below.
     */
    private static final DisplayMetrics displayMetrics = BaseApplication.get().getResources().getDisplayMetrics();

    @Override
    protected View onCreateView(ViewGroup root) {
        return createSceneView(root);
    }

    @Override
    protected boolean updateView(View v, CardModel model) {
        return updateSceneView((CacheSceneView) v, model);
    }

    /**
     * The width is MATCH_PARENT only until the first CacheSceneView.updateView, which overwrites
     * these same params with the screen width and container height. The params must exist, because
     * updateView writes into them without a null check.
     */
    protected CacheSceneView createSceneView(ViewGroup root) {
        if (AndroidInstantRuntime.support($ipChange, "44524")) {
            return (CacheSceneView) $ipChange.ipc$dispatch("44524", new Object[]{this, root});
        }
        Log.d(TAG, "onCreateView");
        CacheSceneView sceneView = new CacheSceneView(root.getContext());
        sceneView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return sceneView;
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        if (AndroidInstantRuntime.support($ipChange, "44535")) {
            $ipChange.ipc$dispatch("44535", new Object[]{this, cardModel});
            return;
        }
        super.onUpdateCardModel(cardModel);
        //解析嵌套的卡片
        Object propsOld = getCardModel().getExtraMap().get(PROPS_KEY);
        CardLayout oldCardLayout = null;
        if (propsOld instanceof CardLayout) {
            oldCardLayout = (CardLayout) propsOld;
        }
        final CardLayout cl = buildCardLayout(cardModel, oldCardLayout);
        // The layout is stored under PROPS_KEY before the child check below, so it is saved even
        // when there are no children.
        cardModel.putExtraObject(PROPS_KEY, cl);

        List<CardModel> childCards = cardModel.getChildCardList();
        if (CollectionUtils2.isCollectionEmpty(childCards)) return;
        int size = childCards.size();
        for (int index = 0; index < childCards.size(); index++) {
            CardModel card = childCards.get(index);
            // Child ids are rebuilt from the parent id and the child's position, so a parent
            // "scene" gives "scene#0", "scene#1" and so on. The same string is also set as the
            // name.
            String cardId = card.getParentCard().getId() + "#" + index;
            card.setId(cardId);
            card.setName(cardId);
            //filler dataIndex
            Map<String, Object> fieldMap = card.getTemplateRenderFields();
            if (fieldMap != null) {
                fieldMap.put("_dataIndex_", index);
                fieldMap.put("_dataIndexVirtual_", index);
                fieldMap.put("_dataSize_", size);
                fieldMap.put("_dataSizeVirtual_", size);
                //注入几种尺寸
                fieldMap.put("_expandedCardWidth_", pxToDp(cl.expandedCardWidth));
                fieldMap.put("_foldedCardWidth_", pxToDp(cl.foldedCardWidth));
                fieldMap.put("_cardHeight_", pxToDp(cl.cardHeight));

                // Every child, folded or not, is constrained to the expanded width and the card
                // height, and only when it has template render fields.
                card.setConstraintWidth(pxToDp(cl.expandedCardWidth));
                card.setConstraintHeight(pxToDp(cl.cardHeight));
            }
            // The plain fields receive only the index and size values, not the dimensions.
            JSONObject fields = card.getFields();
            if (fields != null) {
                fields.put("_dataIndex_", index);
                fields.put("_dataIndexVirtual_", index);
                fields.put("_dataSize_", size);
                fields.put("_dataSizeVirtual_", size);
            }
            card.setRenderIndex(index);
            // 刷新模版
            card.setDirtyRender(true);
            card.setChanged(true);
            card.setRenderResult(null);
            card.setPreCreatedView(null);
        }

    }

    protected boolean updateSceneView(CacheSceneView v, CardModel model) {
        if (AndroidInstantRuntime.support($ipChange, "44559")) {
            return (Boolean) $ipChange.ipc$dispatch("44559", new Object[]{this, v, model});
        }
        // The base update runs first; the scene view is then filled using the layout stored under
        // PROPS_KEY on the current card model.
        super.updateView(v, model);
        Object props = getCardModel().getExtraMap().get(PROPS_KEY);
        if (props instanceof CardLayout) {
            return v.updateView(model, (CardLayout) props);
        } else { //自动补充布局属性
            // When no layout is stored, one is computed from the props for this update only and is
            // not saved.
            final CardLayout layout = buildCardLayout(model, null);
            return v.updateView(model, layout);
        }
    }

    /**
     * Pixel sizes for one scene row, filled in by buildCardLayout. screenWidth is fixed from the
     * shared display metrics when the object is created, so a reused instance keeps that width.
     */
    static class CardLayout {
        final int screenWidth = displayMetrics.widthPixels;
        int horizontalMargin;
        int verticalMargin;
        int cardSpacing;
        int cardHeight;
        int containerHeight;
        int cardRadius;
        /**
         * The number of narrow cards the usable width is divided for. Children beyond this count
         * are still added at the folded width.
         */
        int foldedVisibleCount;
        /**
         * The width of the expanded card measured in folded card widths.
         */
        float expandedWidthRatio;
        int expandedCardWidth;
        int foldedCardWidth;
    }


    /**
     * A LinearLayout, horizontal by default, that holds the child card views side by side.
     */
    public static class CacheSceneView extends LinearLayout {
        private static transient /* synthetic */ IpChange $ipChange;

        /**
         * Returns false without adding anything when the model, the layout or the child list is
         * missing. It also stops with false at the first child whose view cannot be created, and
         * any children added before that one stay in place.
         */
        public boolean updateView(CardModel model, final CardLayout layout) {
            if (AndroidInstantRuntime.support($ipChange, "44479")) {
                return (Boolean) $ipChange.ipc$dispatch("44479", new Object[]{this, model, layout});
            }
            if (model == null || layout == null) {
                return false;
            }

            //udpate all sub cards
            List<CardModel> childCards = model.getChildCardList();
            if (CollectionUtils2.isCollectionEmpty(childCards)) return false;

            // The container becomes exactly the screen width wide and the card height plus both
            // vertical margins tall.
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = layout.screenWidth;
            lp.height = layout.containerHeight;

            for (int index = 0; index < childCards.size(); index++) {
                CardModel card = childCards.get(index);
                View cardView = HomePageMagexHelper.createCardView(card, this);
                if (cardView == null) return false;

                // A card view may still belong to another parent, and addView refuses a child that
                // has one, so the view is detached first.
                ViewParent parent = cardView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(cardView);
                }
                // ============= 添加圆角阴影 start =========================
                cardView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        if (AndroidInstantRuntime.support($ipChange, "44460")) {
                            $ipChange.ipc$dispatch("44460", new Object[]{this, view, outline});
                            return;
                        }
                        // The outline is computed from the view's current size, so the rounded
                        // corners follow later size changes. With clipping on, content outside the
                        // rounded rectangle is cut off.
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), layout.cardRadius);
                    }
                });
                cardView.setClipToOutline(true);
                // ============= 添加圆角阴影 end =========================

                final boolean isFirst = index == 0;
                final boolean isLast = (index == childCards.size() - 1);
                // The first child takes the expanded width and the left screen margin. Later
                // children take the folded width with cardSpacing on their left, and only the last
                // child gets the right margin. A single child is both first and last, so it gets
                // both screen margins.
                LayoutParams layoutParams = new LayoutParams(isFirst ? layout.expandedCardWidth : layout.foldedCardWidth, layout.cardHeight);
                layoutParams.leftMargin = isFirst ? layout.horizontalMargin : layout.cardSpacing;
                layoutParams.topMargin = layout.verticalMargin;
                layoutParams.rightMargin = isLast ? layout.horizontalMargin : 0;
                layoutParams.bottomMargin = layout.verticalMargin;
                this.addView(cardView, layoutParams);
            }
            return true;
        }

        public CacheSceneView(Context context) {
            this(context, null);
        }

        public CacheSceneView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public CacheSceneView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }
    }

    private static int dpToPx(float dp) {
        if (AndroidInstantRuntime.support($ipChange, "44509")) {
            return (Integer) $ipChange.ipc$dispatch("44509", new Object[]{Float.valueOf(dp)});
        }
        return (int) (dp * (displayMetrics.density) + 0.5f);
    }

    private static int pxToDp(float px) {
        if (AndroidInstantRuntime.support($ipChange, "44551")) {
            return (Integer) $ipChange.ipc$dispatch("44551", new Object[]{Float.valueOf(px)});
        }
        // Adding 0.5 before the int cast rounds a positive result to the nearest whole dp.
        return (int) (px / displayMetrics.density + 0.5f);
    }


    /**
     * Scales a length from the 375-unit design width to the real screen width. For example, 12 at
     * 1080 px gives round(12 * 1080 / 375) = round(34.56) = 35.
     */
    private static int designWidthToPx(float designWidth375, int realScreenWidthPx) {
        if (AndroidInstantRuntime.support($ipChange, "44499")) {
            return (Integer) $ipChange.ipc$dispatch("44499", new Object[]{Float.valueOf(designWidth375), Integer.valueOf(realScreenWidthPx)});
        }
        return Math.round(designWidth375 * realScreenWidthPx * 1.0f / 375f);
    }

    /**
     * 渲染时适配
     * 按照375宽度的基准换算成像素，适配其他机型
     */
    private static CardLayout buildCardLayout(CardModel cardModel, CardLayout cardLayout) {
        if (AndroidInstantRuntime.support($ipChange, "44542")) {
            return (CardLayout) $ipChange.ipc$dispatch("44542", new Object[]{cardModel, cardLayout});
        }
        // Reuses the given instance when there is one, so the object already stored in the extra
        // map is updated in place.
        final CardLayout layout = cardLayout == null ? new CardLayout() : cardLayout;
        final JSONObject props = cardModel.getProps();

        // fastjson's getIntValue and getFloatValue return 0 for missing keys, so any absent prop
        // becomes a zero size or count.
        layout.foldedVisibleCount = props.getIntValue("foldedCardVisibleCount"); //折叠区域可见卡片数
        layout.horizontalMargin = designWidthToPx(props.getFloatValue("horizontalMargin"), layout.screenWidth);
        layout.verticalMargin = designWidthToPx(props.getFloatValue("verticalMargin"), layout.screenWidth);
        layout.cardSpacing = designWidthToPx(props.getFloatValue("cardSpacing"), layout.screenWidth);
        layout.cardHeight = designWidthToPx(props.getFloatValue("cardHeight"), layout.screenWidth);
        layout.cardRadius = designWidthToPx(props.getFloatValue("cardRadius"), layout.screenWidth);
        layout.expandedWidthRatio = props.getFloatValue("cardExpandedWidthRatio"); // 展开区占折叠区的 n/m

        // The card height plus the top and bottom margins that CacheSceneView.updateView gives
        // each card.
        layout.containerHeight = layout.cardHeight + layout.verticalMargin * 2;
        int usableWidth = layout.screenWidth - layout.horizontalMargin * 2;
        // The usable width holds one cardSpacing per folded card plus foldedVisibleCount +
        // expandedWidthRatio unit widths, and that divisor must be positive for the widths to mean
        // anything. Take 1080 px with margin 35, spacing 23, three folded cards and ratio 2: (1010
        // - 69) / 5 = 188.2, so the folded width is 188 and the expanded width is 376. The row
        // then spans 35 + 376 + 3 * (23 + 188) + 35 = 1079 px.
        float unitWidth = (usableWidth - layout.cardSpacing * layout.foldedVisibleCount * 1.0f) / (layout.foldedVisibleCount * 1.0f + layout.expandedWidthRatio);
        layout.foldedCardWidth = Math.round(unitWidth);
        layout.expandedCardWidth = Math.round(unitWidth * layout.expandedWidthRatio);
        return layout;
    }

    @Override
    protected String getCardName() {
        if (AndroidInstantRuntime.support($ipChange, "44516")) {
            return (String) $ipChange.ipc$dispatch("44516", new Object[]{this});
        }
        // Reports the same string that is used as the log tag.
        return TAG;
    }
}
