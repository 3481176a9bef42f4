/*
 * Hosts a CustomMistViewPager as a view card. Each update binds the page context to the pager,
 * subscribes its events, registers the card model with the SceneIMManagerV2 singleton, updates the
 * pager and then registers this card with the SceneCardBiz singleton. Before that, each card model
 * has view pre-creation turned off and its child card list decorated. On destroy the card
 * unregisters from SceneIMManagerV2, unsubscribes the pager's events, destroys each bound child
 * render and clears SceneCardBiz.
 */
package me.ele.homepage.emagex.card.scene;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.base.log.LogUtil2;

public class CustomMistViewPagerCard extends ViewCard {

    public static final String HOME_SCENE_ATMOSPHERE_NAME = "home_scene_atmosphere_v3";
    public static final String CUSTOM_VIEWPAGER_NAME = "custom_viewpager";

    @Override
    protected View onCreateView(ViewGroup viewGroup) {
        return createViewPager(viewGroup);
    }

    @Override
    protected void onStickyChanged(View view, boolean isSticky) {
        setPagerSticky((CustomMistViewPager) view, isSticky);
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        return updatePagerView((CustomMistViewPager) view, cardModel);
    }

    /**
     * Subclasses can override this factory to supply a different pager; onCreateView and the casts
     * in the other methods expect a CustomMistViewPager.
     */
    protected CustomMistViewPager createViewPager(ViewGroup parent) {
        return new CustomMistViewPager(parent.getContext());
    }

    protected boolean updatePagerView(CustomMistViewPager view, CardModel data) {
        view.bindLMagexContext(getLMagexContext());
        view.subscribeEvent();
        SceneIMManagerV2.getInstance().register(data);
        // The pager's result is captured before SceneCardBiz registration, so registration happens
        // whether or not the update reports success.
        boolean result = view.updateView(data);
        SceneCardBiz.getInstance().registerCard(this, view, data);
        return result;
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        cardModel.setNeedPreCreateView(false);
        List<CardModel> cards = cardModel.getChildCardList();
        SceneCardUtils.decorateCardList(getLMagexContext(), cards);
    }

    @Override
    protected Object onPreRender() throws Exception {
        // Returning null means this card does no work ahead of rendering.
        return null;
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        SceneIMManagerV2.getInstance().unregister();
        // The card view can be null here, so both branches log the thread name for tracing, and
        // only a non-null pager is unsubscribed.
        CustomMistViewPager view = (CustomMistViewPager) getCardView();
        if (view !=null ){
            LogUtil2.info("CustomMistViewPager", "ThreadName = " + Thread.currentThread().getName() + ", CustomMistViewPager = " + view + ", Card onDestroy");
            view.unsubscribeEvent();
        }else {
            LogUtil2.info("CustomMistViewPager", "ThreadName = " + Thread.currentThread().getName() + ", CustomMistViewPager = null, context = "+getLMagexContext()+", Card onDestroy");
        }
        // destroy the cards bound to the child card models
        if (cardModel != null) {
            List<CardModel> cards = cardModel.getChildCardList();
            if (cards != null){
                // A child model with no bound render is skipped; a null card model or null child
                // list skips the loop.
                for (CardModel card: cards){
                    CardRender cardRender = card.getBindCard();
                    if (cardRender!= null){
                        cardRender.performDestroy();
                    }
                }
            }
        }
        SceneCardBiz.getInstance().clear();
    }


    /**
     * Empty hook reached through onStickyChanged; subclasses override it to react to stickiness
     * changes.
     */
    protected void setPagerSticky(CustomMistViewPager view, boolean isSticky) {
    }

    @Override
    protected void onCreate(PageContext2 pageContext) {
    }
}
