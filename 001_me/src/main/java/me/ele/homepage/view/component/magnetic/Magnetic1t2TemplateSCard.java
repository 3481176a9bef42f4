/*
 * Renders the magnetic 1t2 template as a FrameLayout holding a child card stored under "cell".
 * When a different CardModel is bound, that child is cloned, given the parent's fields plus a
 * squeezeHeader flag, rendered and appended to the frame. Theme handling goes to a
 * Magnetic1t2TemplateSAgent controller. View-provider cards skip update, create and destroy.
 */
package me.ele.homepage.view.component.magnetic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.CardRenderer;
import me.ele.base.AppLogger;
import me.ele.homepage.emagex.HomePageMagexUtils;
import me.ele.homepage.emagex.card.scene.SceneCardUtils;
import me.ele.homepage.utils.HomePageConfig;
import me.ele.homepage.utils.Log;
import me.ele.homepage.view.component.atmosphere.AtmosphereCard;
import me.ele.homepage.view.component.base.BaseCardRenderer;
import me.ele.homepage.view.component.base.CardController;

public class Magnetic1t2TemplateSCard extends BaseCardRenderer {

    public static final String templateCdpName = "magnetic_1t2_template_cdp";

    public static final String templateSName = "magnetic_1t2_template_s";

    /**
     * This is static, so it is shared by every instance: the latest successful render sets it and
     * any destroy clears it.
     */
    public static boolean templateShown = false;
    private static final String logTag = "Magnetic1t2TemplateSCar";

    private static final String cellKey = "cell";
    private CardModel cellCard;

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createCardView(parent);
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        return updateCard((FrameLayout) view, cardModel);
    }

    @Override
    protected CardController createController() {
        return new Magnetic1t2TemplateSAgent();
    }

    protected FrameLayout createCardView(ViewGroup parent) {
        FrameLayout cardLayout = new FrameLayout(parent.getContext());
        cardLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return cardLayout;
    }

    /**
     * The template is rebuilt only when the bound model differs by equals from the previous one;
     * this.cardModel still holds the old model because super.updateView runs afterwards.
     */
    protected boolean updateCard(FrameLayout frameLayout, CardModel cardModel) {
        if (isViewProviderCard()) {
            return true;
        }
        if (this.cardModel == null || !this.cardModel.equals(cardModel)) {
            createTemplateView(frameLayout, cardModel);
        }
        return super.updateView(frameLayout, cardModel);
    }

    /**
     * 创建磁吸态1tN的模板UI
     */
    private void createTemplateView(FrameLayout frameLayout, CardModel magneticCardModel) {
        if (frameLayout == null || magneticCardModel == null || magneticCardModel.getFields() == null || magneticCardModel.getFields().isEmpty()) {
            return;
        }
        // Data marked "_isCache_" is rendered only if AtmosphereCard accepts its fields, matching
        // the check the agent makes before theming.
        if (magneticCardModel.getFields().getBooleanValue("_isCache_")) {
            boolean cacheAvailable = AtmosphereCard.isAvailable(magneticCardModel.getFields());
            AppLogger.logInfo("HomePage", logTag, "cacheAvailable: %s", cacheAvailable);
            if (!cacheAvailable) {
                return;
            }
        }
        Map<String, CardModel> cellCardModels = magneticCardModel.getChildCardMap();
        if (cellCardModels != null && cellCardModels.get(cellKey) != null) {
            cellCard = cellCardModels.get(cellKey);
            if (cellCard != null) {
                try {
                    // Fields are set on a copy rather than on the model in the child map. If
                    // cloning throws, the original child is rendered without the template fields.
                    cellCard = cellCard.clone();
                    if (magneticCardModel.getFields() != null) {
                        Map fields = magneticCardModel.getFields();
                        if (fields != null) {
                            // This writes into the parent card's own fields map, so the flag is
                            // also visible to anything else reading those fields.
                            fields.put("squeezeHeader", HomePageConfig.getInstance().isSqueezeHeaderEnabled());
                        }
                        cellCard.setTemplateRenderFields(fields);
                    }
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            // A null view returns early and leaves templateShown unchanged.
            View view = HomePageMagexUtils.renderCard(getLMagexContext(), cellCard, frameLayout);
            if (view == null) {
                Log.i(logTag, "createMagneticTemplateView view is null");
                return;
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            frameLayout.addView(view);
            SceneCardUtils.checkTemplate(getLMagexContext(), cellCard);
            templateShown = true;
        } else {
            Log.i(logTag, "createMagneticTemplateView hasn't bizcode");
        }
    }

    /**
     * The cell's renderer is destroyed before the reference is dropped, so its resources are
     * released along with the removed views.
     */
    @Override
    protected void onDestroy(CardModel cardModel) {
        if (isViewProviderCard()) {
            return;
        }
        super.onDestroy(cardModel);
        if (cellCard != null) {
            CardRenderer cardRenderer = cellCard.getBindCard();
            if (cardRenderer != null) {
                cardRenderer.performDestroy();
            }
            cellCard = null;
        }

        FrameLayout frameLayout = (FrameLayout) getCardView();
        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }
        templateShown = false;
    }

    @Override
    protected void onCreate(PageContext2 host) {
        if (isViewProviderCard()) {
            return;
        }
        super.onCreate(host);

    }
}
