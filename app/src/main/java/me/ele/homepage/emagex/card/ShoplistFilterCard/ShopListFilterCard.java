/*
 * Hosts the filter bar as an lmagex view card. onCreateView wraps one EMagexFilterBarView, bound
 * to the page context, in a RoundedFrameLayout with 10 dp of top padding. updateView and
 * onStickyChanged later find the bar as child 0 and delegate to it, and onDestroy closes its
 * popup. Corner radii come from the model's "androidCornerRadius" prop only while the card is not
 * sticky, and every data update resets to the unsticky radius before binding.
 */
package me.ele.homepage.emagex.card.ShoplistFilterCard;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.container.widget.RoundedFrameLayout;

public class ShopListFilterCard extends ViewCard {
    private static transient IpChange $ipChange;
    public static final String CARD_NAME = "ShopListFilter";

    @Override
    protected void onDestroy(CardModel model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44440")) {
            change.ipc$dispatch("44440", new Object[]{this, model});
            return;
        }

        if (getCardView() != null) {
            // Child 0 is the filter bar placed there by createLayout. Popups are closed with false
            // here, whereas the page-disappear message uses true.
            EMagexFilterBarView filterBarView = (EMagexFilterBarView) ((RoundedFrameLayout) getCardView()).getChildAt(0);
            filterBarView.dismissPopupWindow(false);
        }
    }

    @Override
    protected boolean updateView(View view, CardModel model) {
        return updateCard((RoundedFrameLayout) view, model);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createLayout(parent);
    }

    @Override
    protected void onStickyChanged(View view, boolean isSticky) {
        applyStickyStyle((RoundedFrameLayout) view, isSticky);
    }

    /**
     * Intentionally empty: binding happens in updateView.
     */
    @Override
    protected void onUpdateCardModel(CardModel model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44461")) {
            change.ipc$dispatch("44461", new Object[]{this, model});
            return;
        }

    }

    @Override
    protected Object onPreRender() throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44455")) {
            return change.ipc$dispatch("44455", new Object[]{this});
        }

        // No pre-render data is prepared for this card.
        return null;
    }

    @Override
    protected void onCreate(PageContext2 pageContext2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44429")) {
            change.ipc$dispatch("44429", new Object[]{this, pageContext2});
        }
    }

    protected RoundedFrameLayout createLayout(ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44435")) {
            return (RoundedFrameLayout) change.ipc$dispatch("44435", new Object[]{this, parent});
        }

        MagexLogger.logInfo("ShopListFilterCard","onCreateView card = " + hashCode());
        RoundedFrameLayout frameLayout = new RoundedFrameLayout(parent.getContext());

        EMagexFilterBarView filterBarView = new EMagexFilterBarView(parent.getContext());
        // The context is bound before the bar is added to the layout, so it is already set when
        // onAttachedToWindow registers the page subscriptions.
        filterBarView.bindLMagexContext(getLMagexContext());

        // set top 10dp padding
        frameLayout.setPadding(0, MainThreads.dpToPx(10), 0, 0);
        frameLayout.addView(filterBarView);
        return frameLayout;
    }

    protected boolean updateCard(RoundedFrameLayout view, CardModel model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44472")) {
            return (Boolean) change.ipc$dispatch("44472", new Object[]{this, view, model});
        }

        MagexLogger.logInfo("ShopListFilterCard","updateView card = " + hashCode());
        EMagexFilterBarView filterBarView = (EMagexFilterBarView) view.getChildAt(0);
        // Identity check against the model the bar last accepted. Rebinding the same model returns
        // true without touching the view or its listeners.
        if (filterBarView.getCardModel() == model) {
            MagexLogger.logInfo("ShopListFilterCard","updateView return same cardModel, card  " + hashCode());
            return true;
        }
        // 更新数据前，先重置为非sticky时候的圆角
        applyCornerRadius(view, model, false);
        return filterBarView.updateView(model);
    }

    /**
     * Radius comes from props only when not sticky and the value is positive. With
     * androidCornerRadius 8 the first four array entries become dpToPx(8) and the last four stay
     * 0; a sticky card, missing props, or a value of 0 or below gives all zeros.
     */
    private void applyCornerRadius(RoundedFrameLayout view, CardModel model, boolean isSticky) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44465")) {
            change.ipc$dispatch("44465", new Object[]{this, view, model, isSticky});
            return;
        }

        int screenDp = 0;
        if (!isSticky && model != null && model.getProps() != null) {
            screenDp = model.getProps().getIntValue("androidCornerRadius");
        }
        float top;
        float bottom;
        if (screenDp > 0) {
            top = MainThreads.dpToPx(screenDp);
            bottom = MainThreads.dpToPx(screenDp);
        } else { // 没有配置圆角，不绘制圆角
            top = 0;
            bottom = 0;
        }
        view.setRadius(new float[] {top, top, bottom, bottom, 0, 0, 0, 0});
    }

    /**
     * The radius uses the card's current model, so a sticky card drops its corners and an unsticky
     * one restores the configured radius before the bar switches its folded style.
     */
    protected void applyStickyStyle(RoundedFrameLayout view, boolean isSticky) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44457")) {
            change.ipc$dispatch("44457", new Object[]{this, view, isSticky});
            return;
        }

        MagexLogger.logInfo("ShopListFilterCard","onStickyChanged card = " + hashCode() + ", isSticky = " + isSticky);
        applyCornerRadius(view, getCardModel(), isSticky);
        EMagexFilterBarView filterBarView = (EMagexFilterBarView) view.getChildAt(0);
        filterBarView.updateFoldedStyle(isSticky);
    }
}
