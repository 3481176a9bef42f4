/*
 * Sticky item that stacks the Muise widget's view with boxLayout drawn over it, inside one
 * FrameLayout that fills its parent. boxLayout is painted with the common background color and is
 * public, so it can be faded or hidden from outside to reveal the card beneath.
 */
package me.ele.search.page.result.esearch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.search.newsearch.view.StickyItem;
import me.ele.search.page.result.SearchResultBackgrounds;
import me.ele.search.xsearch.muise.SearchMuiseWidget;

/**
 * @description 容纳悬浮卡片及覆盖其上的一层背景
 * @see SearchMuiseWidget 悬浮卡片内容
 */
public class MuiseOverlay implements StickyItem {
    private final SearchMuiseWidget muiseView;
    public FrameLayout boxLayout;

    public MuiseOverlay(SearchMuiseWidget muiseView) {
        this.muiseView = muiseView;
        // Built from the widget's activity in the constructor, so boxLayout exists before
        // createView runs.
        boxLayout = new FrameLayout(muiseView.getActivity());
        boxLayout.setBackgroundColor(SearchResultBackgrounds.commonBackgroundColor);
    }

    @Override
    public View createView(ViewGroup parent) {
        FrameLayout boxRoot = new FrameLayout(parent.getContext());
        boxRoot.addView(muiseView.getView());
        // Added after the Muise view so it draws on top; MATCH_PARENT makes it cover the whole
        // box.
        boxRoot.addView(boxLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        boxRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return boxRoot;
    }

    @Override
    public String getConfig() {
        return "root|top:0|left:0,left:0|top:0,default,mBox";
    }
}
