/*
 * Renders this card's child cards inside a CustomMistViewPager. On each update the pager is bound
 * to the page context and subscribed to events, the model is registered with SceneIMManagerV2, the
 * pager refreshes, and then the card, pager and model are bound in SceneCardManager. Destroy
 * undoes these steps, destroys each child card's bound renderer and releases SceneCardManager.
 * Subclasses can supply their own pager through createMistViewPager and react to sticking through
 * applyStickyState.
 */
package me.ele.homepage.emagex.card.scene;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.CardRenderer;
import me.ele.android.lmagex.render.impl.card.AbstractViewCard;
import me.ele.base.log.Logger2;

/**
 * Card that renders its child cards in a CustomMistViewPager.
 */
public class CustomViewPagerCard extends AbstractViewCard {
    public static final String CUSTOM_VIEWPAGER_TYPE = "custom_viewpager";
    public static final String HOME_SCENE_ATMOSPHERE_TYPE = "home_scene_atmosphere_v3";

    @Override
    protected void onCreate(PageContext2 pageHost) {

    }


    @Override
    protected Object onPreRender() throws Exception {
        // No data is prepared ahead of rendering; updateView reads everything from the model.
        return null;
    }


    @Override
    protected View onCreateView(ViewGroup parent) {
        return createMistViewPager(parent);
    }

    @Override
    protected void onStickyChanged(View cardView, boolean isSticky) {
        // The cast holds because the card view always comes from createMistViewPager.
        applyStickyState((CustomMistViewPager) cardView, isSticky);
    }

    @Override
    protected boolean updateView(View cardView, CardModel cardModel) {
        CustomMistViewPager pager = (CustomMistViewPager) cardView;
        return updatePager(pager, cardModel);
    }

    protected CustomMistViewPager createMistViewPager(ViewGroup parent) {
        return new CustomMistViewPager(parent.getContext());
    }

    protected boolean updatePager(CustomMistViewPager pager, CardModel cardModel) {
        pager.bindLMagexContext(getLMagexContext());
        pager.subscribeEvent();
        SceneIMManagerV2.getInstance().register(cardModel);

        // The pager's result is passed back to the framework to say whether a re-layout is needed.
        boolean needReLayout = pager.updateView(cardModel);
        SceneCardManager.getInstance().bindSceneCard(this, pager, cardModel);
        return needReLayout;
    }


    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        // Turns off view pre-creation for this card, then decorates the child list before any
        // child is rendered.
        cardModel.setNeedPreCreateView(false);
        List<CardModel> childCardList = cardModel.getChildCardList();
        SceneCardUtils.decorateCardList(getLMagexContext(), childCardList);
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        // unregister takes no model, so it clears whatever the latest update registered.
        SceneIMManagerV2.getInstance().unregister();
        CustomMistViewPager pager = (CustomMistViewPager) getCardView();
        // The view can be null when the card is destroyed before a view was created; both branches
        // log the thread name.
        if (pager != null) {
            Logger2.verbose("CustomMistViewPager", "ThreadName = "+Thread.currentThread().getName()+", CustomMistViewPager = "+pager+", Card onDestroy");
            pager.unsubscribeEvent();
        }
        else {
            Logger2.verbose("CustomMistViewPager", "ThreadName = "+Thread.currentThread().getName()+", CustomMistViewPager = null, context = "+getLMagexContext()+", Card onDestroy");
        }
        if (cardModel != null) {
            List<CardModel> childCardList = cardModel.getChildCardList();
            if (childCardList != null) {
                // Children whose bound renderer is null are skipped.
                for (CardModel subCard : childCardList) {
                    CardRenderer bindCard = subCard.getBindCard();
                    if (bindCard != null) {
                        bindCard.performDestroy();
                    }
                }
            }
        }

        SceneCardManager.getInstance().release();
    }


    protected void applyStickyState(CustomMistViewPager pager, boolean isSticky) {
        //空实现
    }
}
