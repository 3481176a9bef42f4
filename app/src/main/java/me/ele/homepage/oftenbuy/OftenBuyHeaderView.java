/*
 * Renders a card as a LinearLayout holding one blank spacer whose height is the status bar height
 * plus the often-buy toolbar height, which reserves that much vertical space at the top of the
 * page. The framework callbacks onCreateView, updateView and onStickyChanged each pass straight to
 * a protected helper that builds, fills or updates that layout. Each method first checks the
 * static $ipChange hook, and when the hook supports the method's key, the call goes there instead.
 * Without the hook, the sticky change, lifecycle and model-update methods do nothing, and
 * onPreRender returns null.
 */
package me.ele.homepage.oftenbuy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.base.utils.ScreenUtil2;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

public class OftenBuyHeaderView extends ViewCard {
    /**
     * Static hook checked at the top of every method; when support(...) is false for a method's
     * key, that method runs its own body.
     */
    private static transient IpChange $ipChange;

    private static final String tag = "OftenBuyHeaderView";
    public static final String clearModuleName = "oftenBuy_header_clear_module";

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createHeaderLayout(parent);
    }

    @Override
    protected void onStickyChanged(View view, boolean sticky) {
        // The cast assumes the view is the LinearLayout built by onCreateView; any other view type
        // throws ClassCastException here.
        setHeaderSticky((LinearLayout) view, sticky);
    }

    @Override
    protected boolean updateView(View view, CardModel model) {
        // The cast relies on the same LinearLayout from onCreateView, and the result of
        // bindHeaderView becomes the update result.
        return bindHeaderView((LinearLayout) view, model);
    }

    protected LinearLayout createHeaderLayout(ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47530")) {
            return (LinearLayout) change.ipc$dispatch("47530", new Object[]{this, parent});
        }
        // The layout starts empty with default params, and bindHeaderView adds the spacer later.
        return new LinearLayout(parent.getContext());
    }

    protected boolean bindHeaderView(final LinearLayout headerView, CardModel model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47575")) {
            return (Boolean) change.ipc$dispatch("47575", new Object[]{this, headerView, model});
        }
        // Spacer covering the status bar plus the often-buy toolbar.
        int headerHeight = HomeFragmentToolbar.STATUS_BAR_HEIGHT +
                ScreenUtil2.dpToPxRounded((float) HomeFragmentToolbar.getOftenBuyToolBarHeight());
        // The spacer fills the width and takes the computed pixel height; for example, a 72 px
        // status bar and a 44 dp toolbar at density 3 give 72 + 132 = 204 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        View childView = new View(headerView.getContext());
        childView.setLayoutParams(layoutParams);
        // Each call adds another spacer and removes none, so binding the same view twice leaves
        // two spacers and doubles the height.
        headerView.addView(childView);
        // Always reports success once the spacer is added.
        return true;
    }

    protected void setHeaderSticky(LinearLayout headerView, boolean isSticky) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47555")) {
            change.ipc$dispatch("47555", new Object[]{this, headerView, isSticky});
        }
    }

    @Override
    protected void onCreate(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47519")) {
            change.ipc$dispatch("47519", new Object[]{this, pageContext});
        }
    }

    @Override
    protected void onDestroy(CardModel model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47541")) {
            change.ipc$dispatch("47541", new Object[]{this, model});
        }
    }

    @Override
    protected Object onPreRender() throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47549")) {
            return change.ipc$dispatch("47549", new Object[]{this});
        }
        return null;
    }

    @Override
    protected void onUpdateCardModel(CardModel model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47567")) {
            change.ipc$dispatch("47567", new Object[]{this, model});
        }
    }
}
