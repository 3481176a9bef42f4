/*
 * Renders a blank spacer whose height follows the host page's navigation toolbar. On each model
 * update, the card reads the toolbar of the hosting EMagexActivity and takes its expanded height
 * when it has a search bar, or its pin height otherwise. It stores that height on the card model.
 * updateView then sizes the container and its single child view to that height. Outside an
 * EMagexActivity the height is 0. The remaining lifecycle hooks do no work.
 */
package me.ele.android.emagex.cards;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.emagex.container.EMagexActivity;
import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.emagex.container.widget.EMagexToolbar;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.AbstractViewCard;

import io.reactivex.disposables.Disposable;

public class NavigationBlankCard extends AbstractViewCard<View> {
    private static transient IpChange $ipChange;
    /**
     * Public constant for the card type name; nothing in this class reads it.
     */
    public static final String TYPE_NAME = "navigation-blank";

    /**
     * Yields null unless the page context is an EMagexActivity; the delegate is cast to
     * EMagexActivityDelegate to reach the toolbar.
     */
    private EMagexToolbar getToolbar() {
        if (AndroidInstantRuntime.support($ipChange, "50831")) {
            return (EMagexToolbar) $ipChange.ipc$dispatch("50831", new Object[]{this});
        }
        if (!(getLMagexContext().getContext() instanceof EMagexActivity)) {
            return null;
        }
        return ((EMagexActivityDelegate) ((EMagexActivity) getLMagexContext().getContext()).getActivityDelegate()).getEMagexToolbar();
    }

    /**
     * Height of the toolbar with its search bar expanded, or 0 when there is no toolbar.
     */
    private int getSearchToolbarHeight() {
        if (AndroidInstantRuntime.support($ipChange, "50839")) {
            return (int) $ipChange.ipc$dispatch("50839", new Object[]{this});
        }
        EMagexToolbar toolbar = getToolbar();
        if (toolbar == null) {
            return 0;
        }
        return toolbar.getGnbToolbarManager().getExpandHeight();
    }

    /**
     * Height of the toolbar when pinned, or 0 when there is no toolbar.
     */
    private int getPlainToolbarHeight() {
        if (AndroidInstantRuntime.support($ipChange, "50846")) {
            return (int) $ipChange.ipc$dispatch("50846", new Object[]{this});
        }
        EMagexToolbar toolbar = getToolbar();
        if (toolbar == null) {
            return 0;
        }
        return toolbar.getGnbToolbarManager().getPinHeight();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange, "50858")) {
            return (View) $ipChange.ipc$dispatch("50858", new Object[]{this, parent});
        }
        // updateView expects this FrameLayout with the spacer at child index 0. addView gives that
        // child FrameLayout.LayoutParams, which updateView casts to.
        FrameLayout containerView = new FrameLayout(parent.getContext());
        View layoutView = new View(parent.getContext());
        containerView.addView(layoutView);
        return containerView;
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        if (AndroidInstantRuntime.support($ipChange, "50899")) {
            return (boolean) $ipChange.ipc$dispatch("50899", new Object[]{this, view, cardModel});
        }
        FrameLayout containerView = (FrameLayout) view;
        View layoutView = containerView.getChildAt(0);
        FrameLayout.LayoutParams layoutViewLayoutParams = (FrameLayout.LayoutParams) layoutView.getLayoutParams();
        int itemHeight = cardModel.getItemHeight();

        // Layout is requested only when the height changes. For example, a first update to 120
        // sets both views to 120 and relayouts; a later update with 120 changes nothing.
        if (layoutViewLayoutParams.height != itemHeight) {
            layoutViewLayoutParams.height = itemHeight;
            layoutView.setLayoutParams(layoutViewLayoutParams);

            containerView.getLayoutParams().height = itemHeight;
            containerView.requestLayout();
        }

        // Reports success in every case.
        return true;
    }


    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        if (AndroidInstantRuntime.support($ipChange, "50883")) {
            $ipChange.ipc$dispatch("50883", new Object[]{this, cardModel});
            return;
        }
        EMagexToolbar toolbar = getToolbar();
        // For example, a toolbar with a search bar and an expanded height of 200 gives 200; one
        // without gives its pin height; no toolbar gives 0 through getPlainToolbarHeight.
        int itemHeight = toolbar != null && toolbar.hasSearchBar() ? getSearchToolbarHeight() : getPlainToolbarHeight();
        cardModel.setItemHeight(itemHeight);
    }

    @Override
    protected void onCreate(PageContext2 pageHost) {
        if (AndroidInstantRuntime.support($ipChange, "50855")) {
            $ipChange.ipc$dispatch("50855", new Object[]{this, pageHost});
            return;
        }
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        if (AndroidInstantRuntime.support($ipChange, "50862")) {
            $ipChange.ipc$dispatch("50862", new Object[]{this, cardModel});
            return;
        }

    }

    @Override
    protected Object onPreRender() throws Exception {
        if (AndroidInstantRuntime.support($ipChange, "50865")) {
            return (Object) $ipChange.ipc$dispatch("50865", new Object[]{this});
        }
        // No data is prepared before rendering; the height comes from onUpdateCardModel.
        return null;
    }

    @Override
    protected void onStickyChanged(View view, boolean sticky) {
        if (AndroidInstantRuntime.support($ipChange, "50875")) {
            $ipChange.ipc$dispatch("50875", new Object[]{this, view, sticky});
            return;
        }

    }

    @Override
    protected void onTabSelected() {
        // A spacer has no tab content to show.
    }

    @Override
    public int getTabIndex() {
        // The tab index a card is selected by is its model's index (see AbstractViewCard).
        return getCardModel() != null ? getCardModel().getIndex() : 0;
    }

    @Override
    protected Disposable doRender(boolean isTabItem, boolean flag_TabCache, ResultCallback callback) {
        // A spacer has no child page to render, so, as ContainerCard without a child context, it
        // starts no work.
        return null;
    }
}
