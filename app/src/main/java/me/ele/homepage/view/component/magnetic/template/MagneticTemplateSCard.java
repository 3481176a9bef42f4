/*
 * Card for the two-column template that hosts a child card, read from the "cell" entry of the
 * model's child card map, inside a `FrameLayout`. When the bound model changes, the child is built
 * with the parent's fields plus a squeezeHeader flag. Cached models are skipped when their cache
 * is no longer available. A static flag records that a child view was added, and `onDestroy`
 * clears it. View-provider cards skip rendering, creation and destruction entirely.
 */
package me.ele.homepage.view.component.magnetic.template;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.PageContext2;
import me.ele.base.AppLogger;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.utils.Log;
import me.ele.homepage.view.component.card.atmosphere.CardCacheHelper;
import me.ele.homepage.view.component.themefloor.ThemeFloorCard;
import me.ele.homepage.view.component.themefloor.ThemeFloorPresenter;

/**
 * Description: 万能模版-双列模版
 */
public class MagneticTemplateSCard extends ThemeFloorCard {

    /**
     * Static, so it is shared by every instance. Any instance sets it when it adds a child, and
     * any destroy clears it.
     */
    public static boolean isTemplateShown;
    private static final String LOG_TAG = "Magnetic1t2TemplateSCar";
    private static final String CHILD_CARD_KEY = "cell";
    //双列模版名
    public final static String TEMPLATE_S_NAME = "magnetic_1t2_template_s";
    public final static String TEMPLATE_CDP_NAME = "magnetic_1t2_template_cdp";
    /**
     * Holds the rendered child model; `onDestroy` destroys its bound render and clears it.
     */
    private CardModel childCard;

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createLayout(parent);
    }

    @Override
    protected boolean updateView(View view, CardModel model) {
        return updateCardView((FrameLayout)view, model);
    }


    @Override
    protected ThemeFloorPresenter createPresenter() {
        return new MagneticTemplateSAgent();
    }

    protected FrameLayout createLayout(ViewGroup parent) {
        FrameLayout constraintLayout = new FrameLayout(parent.getContext());
        // -1 is match_parent width and -2 is wrap_content height.
        constraintLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        return constraintLayout;
    }

    protected boolean updateCardView(FrameLayout constraintLayout, CardModel cardModel) {
        if (this.isViewProviderCard()) {
            return true;
        }
        // Re-renders the child only when the model differs by `equals` from `currentModel`, which
        // is checked before `super.updateView` runs.
        if (this.currentModel == null || !this.currentModel.equals(cardModel)) {
            // 渲染子卡
            renderChildCard(constraintLayout, cardModel);
        }
        boolean handled = super.updateView(constraintLayout, cardModel);
        return handled;
    }


    /**
     * Does nothing unless the layout and model are non-null and the model's fields are non-empty.
     */
    private void renderChildCard(FrameLayout constraintLayout, CardModel cardModel) {
        if (constraintLayout != null && cardModel != null && cardModel.getFields() != null && cardModel.getFields()
                .isEmpty() == false) {
            JSONObject hpcache = cardModel.getFields();
            // Fields flagged `_isCache_` are rendered only if `CardCacheHelper` still accepts
            // them; otherwise no child view is added.
            if (hpcache.getBooleanValue("_isCache_")) {
                boolean cacheAvailable = CardCacheHelper.isCacheAvailable(hpcache);
                AppLogger.logInfoFormat("HomePage", LOG_TAG, "cacheAvailable: %s", cacheAvailable);
                if (!cacheAvailable) {
                    return;
                }
            }
            Map<String, CardModel> childCardMap = cardModel.getChildCardMap();
            if (childCardMap != null && childCardMap.get(CHILD_CARD_KEY) != null) {
                this.childCard = childCardMap.get(CHILD_CARD_KEY);
                if (this.childCard != null) {
                    try {
                        // Works on a clone so the render fields are set on the copy rather than on
                        // the entry in the child card map.
                        this.childCard = this.childCard.clone();
                        if (cardModel.getFields() != null) {
                            Map hpcacheMap = cardModel.getFields();
                            if (hpcacheMap != null) {
                                // The flag is written into the map returned by `getFields`, which
                                // is then passed to the child as its render fields.
                                hpcacheMap.put("squeezeHeader", true);
                            }
                            this.childCard.setTemplateRenderFields(hpcacheMap);
                        }
                    } catch (CloneNotSupportedException e) {
                        // If cloning fails, `childCard` still refers to the map entry, and that
                        // entry is rendered.
                        e.printStackTrace();
                    }
                }
                View child = HomePageMagexHelper.createCardViewWithContext(this.getLMagexContext(), this.childCard,
                        constraintLayout);
                if (child == null) {
                    Log.i(LOG_TAG, "createMagneticTemplateView view is null");
                    return;
                }
                //子卡沾满文本卡的大小
                child.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                constraintLayout.addView(child);
                // The template download is requested only after the child view has been created
                // and added.
                HomePageMagexHelper.ensureTemplateDownloaded(this.getLMagexContext(), this.childCard);
                isTemplateShown = true;
            } else {
                Log.i(LOG_TAG, "createMagneticTemplateView hasn't bizcode");
            }

        }
    }

    @Override
    protected void onDestroy(CardModel model) {
        if (this.isViewProviderCard()) {
            return;
        }
        // View-provider cards return before this point, so neither the parent's teardown nor the
        // child cleanup runs for them.
        super.onDestroy(model);
        if (this.childCard != null) {
            CardRender bindCard = this.childCard.getBindCard();
            if (bindCard != null) {
                bindCard.performDestroy();
            }
            this.childCard = null;
        }

        FrameLayout cardView = (FrameLayout)this.getCardView();
        if (cardView != null) {
            cardView.removeAllViews();
        }
        isTemplateShown = false;
    }

    @Override
    protected void onCreate(PageContext2 pageContext) {
        // View-provider cards skip the parent's creation step, matching `updateCardView` and
        // `onDestroy`.
        if (this.isViewProviderCard()) {
            return;
        }
        super.onCreate(pageContext);
    }
}
