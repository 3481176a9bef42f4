/*
 * Base controller that holds the page and the latest card model for a home page card. The renderer
 * sets the page before onCreate and passes each new model through getChildCardCount. The helpers
 * read fields of this card or another card, send and listen for page messages through the page's
 * data manager, and look up home fragment views by tag. Each helper returns null or does nothing
 * when the page, data manager, fragment or model it needs is missing. Each instance gets its own
 * PageAppearInterceptor tagged with the concrete class's simple name.
 */
package me.ele.homepage.view.component.base;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.BindCard;
import me.ele.android.lmagex.render.CardRenderer;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexUtils;

public class CardController implements CardComponent {
    // 容器 tag
    public static final String THEME_GIF_BG = "theme_gif_bg";
    public static final String LL_THEME_GIF_BG = "ll_theme_gif_bg";
    public static final String ELDER_STICKY_CONTAINER = "elder_sticky_container";
    public static final String IMAGE_THEME_BG = "image_theme_bg";
    public static final String VIEW_CONTAINER = "view_container";
    public static final String TAG_REFRESH = "tag_refresh";
    public static final String TAG_TOOLBAR = "tag_toolbar";
    public static final String CONTAINER_HOME_STHEME_LOTTIE = "container_home_stheme_lottie";


    // intercepts the first page appear message
    protected PageAppearInterceptor logger;
    // page 可以理解为 context
    protected PageContext2 page;
    // 数据
    protected CardModel cardModel;

    public CardController() {
        // Uses the runtime subclass's simple name, so log lines show which concrete controller
        // handled a message.
        logger = new PageAppearInterceptor(getClass().getSimpleName());
    }

    public Context getContext() {
        // Null until setPage has been called, which the renderer does in its onCreate.
        return page != null ? page.getContext() : null;
    }

    @Override
    public void setPage(PageContext2 page) {
        this.page = page;
    }

    @Override
    public void getChildCardCount(CardModel cardModel) {
        // Here it only records the model that getCardFields and getCardView4 read; the renderer
        // calls it on the main thread for each new, unequal model.
        this.cardModel = cardModel;
    }

    /**
     * find a view of the home fragment by tag
     *
     * @param tag view tag
     * @return the view, or null if the tag is unknown or there is no fragment
     */
    protected View findView(String tag) {
        // Returns null when there is no page or no fragment for it.
        HomePageFragment fragment = HomePageMagexUtils.getFragment(page);
        if (fragment == null) {return null;}
        // Tags are checked in turn, and each maps to one view id looked up in the current tab.
        // "tag_floating" is matched as a literal, and any tag without a branch, such as
        // THEME_GIF_BG or LL_THEME_GIF_BG, gives null.
        if ("tag_floating".equals(tag)) {
            return fragment.findViewInTab(R.id.floating_view);
        }
        if (TAG_TOOLBAR.equals(tag)) {
            return fragment.findViewInTab(R.id.home_fragment_toolbar);
        }
        if (TAG_REFRESH.equals(tag)) {
            return fragment.findViewInTab(R.id.refresh_layout);
        }
        if (VIEW_CONTAINER.equals(tag)) {
            return fragment.findViewInTab(R.id.layout_lmagex_container);
        }
        if (IMAGE_THEME_BG.equals(tag)) {
            return fragment.findViewInTab(R.id.ivThemeBG);
        }
        if (ELDER_STICKY_CONTAINER.equals(tag)) {
            return fragment.findViewInTab(R.id.layout_elder_sticky);
        }
        if (CONTAINER_HOME_STHEME_LOTTIE.equals(tag)) {
            return fragment.findViewInTab(R.id.ll_home_stheme_lottie);
        }
        return null;
    }

    /**
     * send msg
     */
    protected void sendEvent(String event, Object data) {
        if (page != null && page.getDataManager() != null) {
            // Sent as a page-scoped message; it is dropped with no error when there is no page or
            // data manager.
            page.getDataManager().sendMessage(Message2.createPage(event, data));
        }
    }

    /**
     * fields of current card
     */
    protected JSONObject getCardFields() {
        return cardModel != null ? cardModel.getFields() : null;
    }

    /**
     * get fields of a specified card id
     *
     * @param id cardId
     */
    protected JSONObject getFieldsOf(String id) {
        // Looks up another card of the same page by component id; if there is no page or no model
        // is found, the result is null.
        CardModel cardModel = page != null ? page.getComponent(id) : null;
        return cardModel != null ? cardModel.getFields() : null;
    }

    /**
     * add event listener
     */
    protected void addEventListener(String event, MessageListener handler) {
        if (page != null && page.getDataManager() != null) {
            // Does nothing without a page or data manager, so a listener added before setPage is
            // never registered.
            page.getDataManager().addListener(event, handler);
        }
    }

    /**
     * remove event listener
     */
    protected void removeEventListener(String event, MessageListener handler) {
        if (page != null && page.getDataManager() != null) {
            page.getDataManager().removeListener(event, handler);
        }
    }

    /**
     * get root view of current card
     *
     * @return the card view, or null
     */
    protected View getCardView4() {
        // Only a renderer that is a BindCard exposes its view; any other renderer, or no model
        // yet, gives null.
        if (cardModel == null) {return null;}
        CardRenderer renderer = cardModel.getBindCard();
        if (renderer instanceof BindCard) {
            return ((BindCard) renderer).getCardView();
        }
        return null;
    }

    //----生命周期---

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
