/*
 * Card that embeds a full LMagexView sub-page as its cell view. onCreateView builds and
 * initialises the sub-page from a fixed configuration bundle. updateView pushes the card model's
 * fields into that page. The remaining lifecycle hooks only log, and the sticky hook is an empty
 * extension point for subclasses.
 */
package me.ele.android.emagex;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.android.lmagex.container.PopupConfig2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.base.log.LogUtil2;

public class MistPageCard extends ViewCard {
    public static String TAG = "MistPageCard";


    @Override
    protected void onCreate(PageContext2 pageContext) {
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createMistView(parent);
    }

    /**
     * The cast holds because views for this card come from createMistView, which returns an
     * LMagexView.
     */
    @Override
    protected void onStickyChanged(View view, boolean sticky) {
        LMagexView cellView = (LMagexView) view;
        applyStickyState(cellView, sticky);
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        LMagexView cellView = (LMagexView) view;
        return bindPageData(cellView, cardModel);
    }

    /**
     * Returning true tells the framework that this card supports refresh-only updates.
     */
    @Override
    public boolean performOnlyRefresh() {
        return true;
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        LogUtil2.verbose(TAG, "onUpdateCardModel: " + this);
    }

    /**
     * Needs getLMagexContext() to be available when the view is created, since its lifecycle owner
     * is passed to init.
     */
    protected LMagexView createMistView(ViewGroup parent) {
        LMagexView magexView = new LMagexView(parent.getContext());

        // 子页配置信息
        Bundle pageInfo = new Bundle();

        pageInfo.putString("scene_name", "wm_order_modify");
        // 子页面不需要请求数据
        pageInfo.putBoolean("page_need_startload", false);

        // 子页面是否需要调试嘟嘟
        pageInfo.putBoolean("page_need_dev_tool", true);
        // 标记为 Mist 页面
        pageInfo.putString("is_mist_page", "1");

        // The colour's alpha byte is 00, which makes the sub-page background fully transparent.
        PageConfig pageConfig = new PageConfig();
        pageConfig.setBackgroundColor("#00FFFFFF");
        pageConfig.setLoadingType("progressHud");

        // The popup neither closes itself automatically nor blocks events, which then pass through
        // to what lies underneath.
        PopupConfig2 popupConfig = new PopupConfig2();
        popupConfig.setDisableAutoClose(true);
        popupConfig.setEventThrough(true);
        pageConfig.setPopup(popupConfig);

        // init must run after every bundle entry is set, because it reads the whole bundle,
        // including this serialized page config.
        pageInfo.putSerializable("lmagex", pageConfig);
        magexView.init(pageInfo, getLMagexContext().getLifecycleOwner());
        return magexView;
    }


    /**
     * Passes the card's field map to the sub-page with false as the second argument. Always
     * reports the update as handled.
     */
    protected boolean bindPageData(LMagexView view, CardModel cardModel) {
        LogUtil2.verbose(TAG, "updateView: " + this + Thread.currentThread().getName());
        view.updatePageData(cardModel.getFields(), false);
        return true;
    }

    /**
     * Returning null means no pre-rendered object is produced ahead of view creation.
     */
    @Override
    protected Object onPreRender() throws Exception {
        LogUtil2.verbose(TAG, "onPreRender: " + this);
        return null;
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        LogUtil2.verbose(TAG, "onDestroy: " + this);
    }

    /**
     * Empty hook that subclasses override to react when the cell becomes or stops being sticky.
     */
    protected void applyStickyState(LMagexView view, boolean sticky) {
    }
}
