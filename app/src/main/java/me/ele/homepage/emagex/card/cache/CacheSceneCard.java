/*
 * Renders a container card that lays out each child card of its model inside a fixed-height frame
 * with margins and rounded, clipped corners. Layout values come from the card's props in dp.
 * onUpdateCardModel converts them to pixels and stores them in the model's extra map under a
 * private key, so bindSceneView can reuse them. When nothing usable is stored there, fresh props
 * are built on each bind. onUpdateCardModel also stamps each child's render fields with its
 * position and the child count, and CacheSceneView then sizes itself and adds one view per child.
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
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.model.CardModel;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.emagex.card.BaseCard;
import me.ele.homepage.utils.Log;

public class CacheSceneCard extends BaseCard {


    private static final String logTag = "CacheSceneCard";

    public static final String customViewpagerCacheKey = String.format("cache_%s", "custom_viewpager");
    public static final String atmosphereCacheKey = String.format("cache_%s", "home_scene_atmosphere_v3");

    private static final String propsKey = "CacheSceneCardProps";

    /**
     * Captured once from the application resources when the class loads, and shared by every dp
     * conversion and by each props object's screen width.
     */
    private static final DisplayMetrics displayMetrics = BaseApplication.get().getResources().getDisplayMetrics();

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createSceneView(parent);
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        return bindSceneView((CacheSceneView) view, cardModel);
    }

    protected CacheSceneView createSceneView(ViewGroup parent) {
        Log.d(logTag, "onCreateView");
        CacheSceneView view = new CacheSceneView(parent.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        super.onUpdateCardModel(cardModel);

        // A props object stored by an earlier update is refilled in place rather than replaced;
        // otherwise a new one is created.
        Object storeProps = getCardModel().getExtraMap().get(propsKey);
        CacheSceneProps props = storeProps instanceof CacheSceneProps
                ? buildSceneProps(cardModel, (CacheSceneProps) storeProps)
                : buildSceneProps(cardModel, null);

        // Stored so that bindSceneView can read the already converted pixel values without parsing
        // the props again.
        cardModel.putExtraObject(propsKey, props);

        List<CardModel> childCardList = cardModel.getChildCardList();
        if (CollectionUtils2.isCollectionEmpty(childCardList)) {
            return;
        }

        // Each child gets its zero-based index and the total count, e.g. three children receive
        // _dataIndex_ 0, 1 and 2 and _dataSize_ 3; children whose render fields are null are
        // skipped.
        int size = childCardList.size();
        for (int i = 0; i < childCardList.size(); i++) {
            CardModel childCard = childCardList.get(i);
            Map<String, Object> fields = childCard.getTemplateRenderFields();
            if (fields != null) {
                fields.put("_dataIndex_", i);
                fields.put("_dataSize_", size);
            }
        }
    }

    protected boolean bindSceneView(CacheSceneView cacheSceneView, CardModel cardModel) {
        super.updateView(cacheSceneView, cardModel);

        // When the extra map holds nothing of the right type, props are built without being
        // stored, so every such bind parses the model's props again.
        Object storeProps = getCardModel().getExtraMap().get(propsKey);
        if (storeProps instanceof CacheSceneProps) {
            return cacheSceneView.updateView(cardModel, (CacheSceneProps) storeProps);
        }
        CacheSceneProps props = buildSceneProps(cardModel, null);
        return cacheSceneView.updateView(cardModel, props);
    }

    private static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input, e.g.
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    private static int pxToDp(float px) {
        // Inverse of dpToPx with the same rounding, e.g. 28 px at density 2.75 gives about 10.18 +
        // 0.5, cast to 10.
        return (int) (px / displayMetrics.density + 0.5f);
    }

    private static int scaleToDesign(float value, int width) {
        // Scales value by width over 375 and rounds, e.g. value 10 with width 1080 gives 28.8,
        // rounded to 29.
        return Math.round(value * width * 1.f / 375);
    }

    private static CacheSceneProps buildSceneProps(CardModel cardModel, CacheSceneProps props) {
        if (props == null) {
            props = new CacheSceneProps();
        }
        // fastjson's getIntValue and getBooleanValue yield 0 and false for absent keys, so a
        // missing entry means zero height, no margin, no radius and clipChildren false.
        JSONObject filedJson = cardModel.getProps();
        props.containerHeight = dpToPx(filedJson.getIntValue("containerHeight"));
        props.marginLeft = dpToPx(filedJson.getIntValue("marginLeft"));
        props.marginTopOrBottom = dpToPx(filedJson.getIntValue("marginTopOrBottom"));
        props.containerRadius = dpToPx(filedJson.getIntValue("containerRadius"));
        props.clipChildren = filedJson.getBooleanValue("clipChildren");
        return props;
    }

    @Override
    protected String getCardName() {
        return logTag;
    }

    static class CacheSceneProps {
        /**
         * Set per instance from the shared display metrics when the object is created; updateView
         * uses it for its own width and to derive the child width.
         */
        final int screenWidth = displayMetrics.widthPixels;
        // 内容器高度
        int containerHeight;
        // 内容器左右边距
        int marginLeft;
        // 内容器上下边距
        int marginTopOrBottom;
        // 容器圆角
        int containerRadius;
        boolean clipChildren;
    }

    public static class CacheSceneView extends FrameLayout {

        public CacheSceneView(Context context) {
            this(context, null);
        }

        public CacheSceneView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public CacheSceneView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Returns false for a null model or props, for a model without children, or as soon as one
         * child view cannot be created; children added before that failure stay attached.
         */
        public boolean updateView(CardModel cardModel, CacheSceneProps props) {
            if (cardModel == null || props == null) {
                return false;
            }
            List<CardModel> childCardList = cardModel.getChildCardList();
            if (CollectionUtils2.isCollectionEmpty(childCardList)) {
                return false;
            }
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = props.screenWidth;
            // Own height covers the container plus top and bottom margins, e.g. containerHeight
            // 300 px and marginTopOrBottom 24 px give 348 px; the existing layout params set in
            // createSceneView are edited in place.
            lp.height = props.containerHeight + 2 * props.marginTopOrBottom;

            for (int i = 0; i < childCardList.size(); i++) {
                View childView = HomePageMagexHelper.createCardView(childCardList.get(i), this);
                if (childView == null) {
                    return false;
                }
                // A view can have only one parent and addView throws if it already has one, so a
                // child view that is still attached elsewhere is detached first.
                ViewParent parent = childView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(childView);
                }
                // The outline uses the view's current size each time it is queried and the radius
                // from the captured props; clipping to it rounds the child's corners.
                childView.setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            outline.setRoundRect(
                                    0,
                                    0,
                                    view.getWidth(),
                                    view.getHeight(),
                                    props.containerRadius);
                        }
                    });
                childView.setClipToOutline(true);
                // Each child is as wide as the screen minus both side margins, e.g. 1080 - 2 * 36
                // = 1008 px, and every child gets the same margins, so several children overlap in
                // the FrameLayout.
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                        props.screenWidth - 2 * props.marginLeft,
                        props.containerHeight
                );
                flp.leftMargin = props.marginLeft;
                flp.topMargin = props.marginTopOrBottom;
                flp.rightMargin = props.marginLeft;
                flp.bottomMargin = props.marginTopOrBottom;
                addView(childView, flp);
            }

            return true;
        }

    }

}
