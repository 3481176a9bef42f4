/*
 * Sticky callback item whose own view is a transparent strip one pixel high that acts as a
 * position marker. Each onStuck call turns the strip's top position into an alpha for maskLayout
 * and posts a FloatHolder page event carrying the same alpha. createView must run before the first
 * onStuck because it stores the context, and setMaskLayout must also be called before then.
 */
package me.ele.search.page.result.esearch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.base.utils.ScreenUtil2;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.newsearch.view.CustomLinearLayoutManger;
import me.ele.search.newsearch.view.StickyCallbackItem;
import me.ele.search.page.ESearchPage;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.xsearch.muise.SearchMuiseWidget;

/**
 * @description 随ESearchLayout滚动改变蒙层透明度
 */
public class ScrollMask implements StickyCallbackItem {
    private final SearchMuiseWidget muiseView;
    private final ESearchPage.ESearchAdapterHost pageHost;
    private FrameLayout maskLayout;
    private Context context;
    private View container;

    public ScrollMask(SearchMuiseWidget muiseView, ESearchPage.ESearchAdapterHost pageHost) {
        this.muiseView = muiseView;
        this.pageHost = pageHost;
    }

    @Override
    public View createView(ViewGroup parent) {
        context = parent.getContext();
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        // One pixel high and fully transparent, so the strip only reports a position and is never
        // seen.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil2.getScreenWidth(), 1));
        frameLayout.setAlpha(0);
        container = frameLayout;
        return frameLayout;
    }

    @Override
    public void onStuck(int top, CustomLinearLayoutManger.AlignState alignState) {
        int subBoxHeight = muiseView.getSceneLayerHeight();
        // alpha = clamp(1 - (top + h - (inset + header)) / h, 0, 1) with h as the scene layer
        // height; with h = 200 and inset plus header = 300, top 100 gives 1, top 200 gives 0.5 and
        // top 300 or more gives 0.
        float topAlpha = Math.min(Math.max(0, 1.0f - 1.0f * (top + subBoxHeight - (SearchViewUtils.getBottomInset(context) + ((XSearchActivity) context).getHeaderHeight())) / subBoxHeight), 1);
        maskLayout.setAlpha(topAlpha);
        // The same alpha goes out as a page event so other listeners can follow the mask.
        pageHost.getResultLayout().postPageEvent(new SearchStateHolders.FloatHolder(topAlpha));
    }

    public void setMaskLayout(FrameLayout maskLayout) {
        this.maskLayout = maskLayout;
    }

    @Override
    public String getConfig() {
        return "2|top:0|left:0,left:0|top:0,default,mBoxMask";
    }
}
