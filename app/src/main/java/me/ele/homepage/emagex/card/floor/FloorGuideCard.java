/*
 * Renders a second-floor pull-up hint. It clones the child card stored under autoPullHintKey,
 * gives the clone this card's fields as render data, and places the resulting view alone in a
 * FrameLayout. Each render releases the previous clone first, and onDestroy releases the last one.
 * A page-appear message replays the on-page-appear action on the clone's render result, but only
 * after the page has disappeared at least once, which is tracked in a static flag. A static helper
 * reads the floor_guide entry from the home template's user tracks.
 */
package me.ele.homepage.emagex.card.floor;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.emagex.card.BaseCard;
import me.ele.homepage.repository.processor.DataHolderProcessor;
import me.ele.homepage.utils.Log;
import me.ele.im.base.utils.CollectionUtils;

public class FloorGuideCard extends BaseCard {

    /**
     * 模板的名称和别名
     */
    public static final String guideTemplateName = "home_secondFloor_guide_template";
    public static final String guideTemplateAlias = guideTemplateName;
    private static final String logTag = "FloorGuideCard";
    /**
     * 自动上拉引导childCardMap中的CardModel，key
     */
    public static final String autoPullHintKey = "autoPullHint";

    /**
     * Static, so every instance shares it; once any instance sees on-page-disappear it stays false
     * for the life of the process.
     */
    private static boolean firstAppear = true;
    /**
     * 克隆出的上拉引导卡片
     */
    private CardModel pullHintCard;

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createLayout(parent);
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        return renderPullHint((FrameLayout) view, cardModel);
    }

    @Override
    protected void onCreate(PageContext2 pageContext) {
        super.onCreate(pageContext);
    }

    protected FrameLayout createLayout(ViewGroup parent) {
        return new FrameLayout(parent.getContext());
    }

    /**
     * 渲染上拉引导卡片
     */
    protected boolean renderPullHint(FrameLayout layout, CardModel cardModel) {
        // The previous clone and its views are discarded before every render, so a render that
        // fails leaves the layout empty and pullHintCard null.
        releaseCard(pullHintCard);
        pullHintCard = null;

        layout.removeAllViews();

        Map<String, CardModel> childModels = cardModel.getChildCardMap();
        if (CollectionUtils2.isMapEmpty(childModels)) {
            Log.w(logTag, "updateView, childCardMap is empty.");
            return false;
        }
        CardModel autoPullHint = childModels.get(autoPullHintKey);
        if (autoPullHint != null) {

            try {
                // The render fields set below go onto the clone instead of the model held in the
                // child map; if cloning fails, pullHintCard stays null and the method returns
                // false.
                pullHintCard = autoPullHint.clone();
            } catch (CloneNotSupportedException e) {
                Log.e(logTag, e, e.getMessage());
            }
        }

        JSONObject fields = cardModel.getFields();

        if (pullHintCard == null || CollectionUtils2.isMapEmpty(fields)) {
            Log.w(logTag, "updateView, pullHintCard or fields is empty.");
            return false;
        }

        pullHintCard.setTemplateRenderFields(fields);

        View v = HomePageMagexHelper.createCardViewWithContext(getLMagexContext(), pullHintCard, layout);

        // The method returns true even when no view is produced, as long as the clone and the
        // fields were present.
        if (v != null) {
            ViewParent parent = v.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(v);
            }
            layout.addView(v);
        }

        return true;
    }


    @Override
    public void onMessage(PageContext2 context, Message2 message) {
        super.onMessage(context, message);
        String type = message.getType();
        switch (type) {
            case "on-page-appear":
                Log.d(logTag, "PAGE_APPEAR, firstAppear: %s", firstAppear);
                // No action runs on the first appear, only on appears after a disappear, and then
                // only if a clone exists whose render result is a MistItem.
                if (!firstAppear) {
                    if (pullHintCard != null) {
                        Object mistItem = pullHintCard.getRenderResult();
                        if (mistItem instanceof MistItem) {
                            Log.i(logTag, "runAction on-page-appear");
                            ((MistItem) mistItem).runAction("on-page-appear", null);
                        } else {
                            Log.w(logTag, "PAGE_APPEAR, renderResult is invalid.");
                        }
                    }
                }
                break;
            case "on-page-disappear":
                firstAppear = false;
                break;
        }
    }


    @Override
    protected void onDestroy(CardModel cardModel) {
        // Releases the clone made by the last render before the base class destroys the card.
        releaseCard(pullHintCard);
        pullHintCard = null;
        super.onDestroy(cardModel);
    }

    public static JSONObject getFloorGuideTrack() {
        // Returns null when the template LiveData holds no value or an empty one, or when its
        // userTracks object is missing or empty; otherwise returns the floor_guide object, which
        // fastjson gives as null if that key is absent.
        JSONObject template = DataHolderProcessor.templateLiveData.getValue();
        if (CollectionUtils.isEmpty(template)) {
            return null;
        }
        JSONObject userTracks = template.getJSONObject("userTracks");
        if (CollectionUtils.isEmpty(userTracks)) {
            return null;
        }
        return userTracks.getJSONObject("floor_guide");
    }

    @Override
    protected String getCardName() {
        return logTag;
    }
}
