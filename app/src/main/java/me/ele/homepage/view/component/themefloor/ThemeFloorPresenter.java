/*
 * Base presenter that holds the bound page engine and card model and offers helpers for
 * subclasses. Every helper returns null or does nothing while no engine or model is bound. The tag
 * constants map through findViewByTag to views of the home page fragment. Page events are
 * dispatched, subscribed and unsubscribed through the engine's data loader. Card fields and the
 * rendered card view are read from the bound model, and start and stop are empty hooks.
 */
package me.ele.homepage.view.component.themefloor;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.CardViewRender;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexHelper;

public class ThemeFloorPresenter implements FloorPresenter {
    /**
     * The two GIF tags have no branch in findViewByTag, so looking them up returns null.
     */
    public static final String themeGifBgTag = "theme_gif_bg";
    public static final String themeGifBgLayoutTag = "ll_theme_gif_bg";
    public static final String elderStickyContainerTag = "elder_sticky_container";
    public static final String themeBgImageTag = "image_theme_bg";

    public static final String viewContainerTag = "view_container";
    public static final String refreshTag = "tag_refresh";
    public static final String toolbarTag = "tag_toolbar";
    public static final String homeLottieContainerTag = "container_home_stheme_lottie";

    protected PageContext2 pageEngine;
    protected CardModel cardModel;

    /**
     * The tag is the runtime subclass's simple name, so log lines name the concrete presenter.
     */
    protected PageAppearInterceptor logger = new PageAppearInterceptor(getClass().getSimpleName());

    public Context getContext() {
        return pageEngine != null ? pageEngine.getContext() : null;
    }

    @Override
    public void bindEngine(PageContext2 pageEngine) {
        this.pageEngine = pageEngine;
    }

    @Override
    public void bindCardModel(CardModel cardModel) {
        this.cardModel = cardModel;
    }

    /**
     * This resolves the fragment through the bound engine and then maps each known tag to one view
     * id. For example, refreshTag yields R.id.refresh_layout. It returns null with no fragment or
     * with an unknown tag.
     */
    protected View findViewByTag(String tag) {
        HomePageFragment hp = HomePageMagexHelper.getHomePageFragment(pageEngine);
        if (hp == null) {
            return null;
        }

        // This tag is only a literal here and has no matching constant.
        if ("tag_floating".equals(tag)) {
            return hp.findViewById(R.id.floating_view);
        } else if (toolbarTag.equals(tag)) {
            return hp.findViewById(R.id.home_fragment_toolbar);
        } else if (refreshTag.equals(tag)) {
            return hp.findViewById(R.id.refresh_layout);
        } else if (viewContainerTag.equals(tag)) {
            return hp.findViewById(R.id.layout_lmagex_container);
        } else if (themeBgImageTag.equals(tag)) {
            return hp.findViewById(R.id.ivThemeBG);
        } else if (elderStickyContainerTag.equals(tag)) {
            return hp.findViewById(R.id.layout_elder_sticky);
        } else if (homeLottieContainerTag.equals(tag)) {
            return hp.findViewById(R.id.ll_home_stheme_lottie);
        }
        return null;
    }

    /**
     * The value is wrapped in a page-level message, and it is dropped silently when no engine or
     * data loader is present.
     */
    protected void sendEvent(String eventName, Object value) {
        if (pageEngine != null && pageEngine.getDataLoader() != null) {
            pageEngine.getDataLoader().dispatch(Message2.createPage(eventName, value));
        }
    }

    protected JSONObject getCardFields() {
        return cardModel != null ? cardModel.getFields() : null;
    }

    /**
     * This reads the fields of whatever card the engine binds under the given tag, not this
     * presenter's own card.
     */
    protected JSONObject getFieldsByTag(String tag) {
        CardModel cm = pageEngine != null ? pageEngine.getBinding(tag) : null;
        return cm != null ? cm.getFields() : null;
    }

    /**
     * Calls made before bindEngine do nothing, so registration has to follow binding.
     */
    protected void registerListener(String eventName, MessageListener listener) {
        if (pageEngine != null && pageEngine.getDataLoader() != null) {
            pageEngine.getDataLoader().subscribe(eventName, listener);

        }
    }

    /**
     * To remove a listener, pass the same event name and listener instance that were registered.
     */
    protected void unregisterListener(String eventName, MessageListener listener) {
        if (pageEngine != null && pageEngine.getDataLoader() != null) {
            pageEngine.getDataLoader().unsubscribe(eventName, listener);

        }
    }

    /**
     * The view is returned only when the model's bound card is a CardViewRender.
     */
    protected View getCardView4() {
        if (cardModel == null) {
            return null;
        }
        CardRender render = cardModel.getBindCard();
        if (render instanceof CardViewRender) {
            return ((CardViewRender) render).getCardView();
        }
        return null;
    }

    /**
     * ThemeFloorCard calls this right after bindEngine, before any model is bound, so cardModel
     * may still be null here.
     */
    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
