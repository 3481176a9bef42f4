/*
 * Builds the title-bar badge that returns a mini app to its home page, and lets the title bar
 * show, hide and scale it. getView creates the badge lazily and wires its click handler.
 * attatchPage stores the page and fills the badge with the app's logo and name, so getView must
 * run before attatchPage. A click pops the app back to home, then logs a view hit tagged with
 * whether the current page is the home page. Hiding uses GONE, which also makes hasIndexBadge
 * false and turns the scale calls into no-ops.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IIndexPageAction;
import com.alibaba.triver.kit.widget.PubIndexBadge;

public class PubHomeAction extends Action implements IHideableAction, IHomeAction, IIndexPageAction {
    private PubIndexBadge mIndexBadge;
    private Page mPage;

    /**
     * Reads mIndexBadge without a null check, so the badge from getView must exist already; mPage
     * is stored here and read later by the click handler.
     */
    @Override
    public void attatchPage(Page page) {
        this.mPage = page;
        mIndexBadge.setData(mPage.getApp().getAppLogo(), mPage.getApp().getAppName());
    }

    @Override
    public View getView(final Context context) {
        // Created once, so repeated calls return the same view and do not stack layout params or
        // listeners.
        if (mIndexBadge == null) {
            mIndexBadge = new PubIndexBadge(context);
            mIndexBadge.setContentDescription("回首页");
            // Width wraps the logo and name, height is fixed at 30dp, and the 11.5dp left margin
            // is converted to pixels for the current screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    CommonUtils.dip2px(context, 30));
            params.setMargins(CommonUtils.dip2px(context, 11.5f), 0, 0, 0);
            mIndexBadge.setLayoutParams(params);

            mIndexBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation happens before the view hit is logged; the hit's object type is
                    // "index" when the page reports itself as home, otherwise "subpage".
                    mPage.getApp().popToHome();
                    Pair<String, String> objectType = new Pair<>("miniapp_object_type", mPage.isHomePage() ? "index" : "subpage");
                    CommonUtils.commitViewHit(mPage, "MiniappIconNav", objectType);
                }
            });
        }
        return mIndexBadge;
    }

    @Override
    public boolean hasIndexBadge() {
        return mIndexBadge.getVisibility() == View.VISIBLE;
    }

    @Override
    public void scaleIndexBadge() {
        // The null check must come first because hasIndexBadge reads the badge's visibility
        // directly; a hidden badge is left unscaled.
        if (mIndexBadge != null && hasIndexBadge()) {
            mIndexBadge.scaleShort();
        }
    }

    @Override
    public void resetIndexBadge() {
        if (mIndexBadge != null && hasIndexBadge()) {
            // Undoes scaleShort, under the same visibility guard.
            mIndexBadge.scaleRevert();
        }
    }

    @Override
    public void hide() {
        if (mIndexBadge != null) {
            // GONE removes the badge from layout instead of leaving a blank gap.
            mIndexBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (mIndexBadge != null) {
            mIndexBadge.setVisibility(View.VISIBLE);
        }
    }
}
