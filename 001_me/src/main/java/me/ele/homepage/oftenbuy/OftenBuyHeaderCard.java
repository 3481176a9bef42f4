/*
 * Builds a header card for the lmagex card framework as a bare LinearLayout that serves as a blank
 * spacer. The framework calls onCreateView to make the layout, then updateView, which appends one
 * full-width empty child sized to the status bar plus the toolbar height. Sticky changes are
 * passed to updateSticky, which is empty here but can be overridden.
 */
package me.ele.homepage.oftenbuy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.AbstractViewCard;
import me.ele.base.utils.ScreenUtil2;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

/**
 * 常购模块头部卡片
 */
public class OftenBuyHeaderCard extends AbstractViewCard {


    private static final String TAG = "OftenBuyHeaderView";
    public static final String MODULE_KEY = "oftenBuy_header_clear_module";

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createLayout(parent);
    }


    @Override
    protected void onStickyChanged(View view, boolean b) {
        updateSticky((LinearLayout) view, b);
    }

    @Override
    protected boolean updateView(View v, CardModel cardModel) {
        LinearLayout baseView = (LinearLayout) v;
        return addSpacer(baseView, cardModel);
    }

    protected LinearLayout createLayout(ViewGroup parent) {
        return new LinearLayout(parent.getContext());
    }


    protected boolean addSpacer(LinearLayout baseBack, CardModel cardModel) {

        // The status bar height is added unchanged, while the toolbar height goes through
        // dpToPxRounded first, so both terms end up in the same unit.
        int height = HomeFragmentToolbar.STATUS_BAR_HEIGHT
                + ScreenUtil2.dpToPxRounded(HomeFragmentToolbar.getOftenBuyToolBarHeight());

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);


        View childView = new View(baseBack.getContext());
        childView.setLayoutParams(params);
        // Each updateView call appends another spacer; nothing removes earlier ones.
        baseBack.addView(childView);

        return true;
    }

    /**
     * Empty hook that subclasses can override to restyle the layout when it sticks or unsticks.
     */
    protected void updateSticky(LinearLayout baseView, boolean isSticky) {
    }

    @Override
    protected void onCreate(PageContext2 pageHost) {
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
    }

    @Override
    protected Object onPreRender() throws Exception {
        return null;
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {

    }

}
