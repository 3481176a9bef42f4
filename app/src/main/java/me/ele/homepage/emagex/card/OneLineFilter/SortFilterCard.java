/*
 * Hosts the one-line sort/filter bar as a page card. The card view is an empty FrameLayout, and
 * the real bar, a SortFilterViewT3OneLine, is created lazily in updateCardView and stored as a tag
 * on that FrameLayout under R.id.sp_sort_filterbar_oneline_magex3. Sticky changes, destroy and
 * getSortFilterView all read the bar back from that tag, so the tag is the only link between the
 * card and its bar. A sticky change restyles the bar and passes the sticky state on to the home
 * page fragment, and destroy closes the bar's popup. Each method here that checks $ipChange hands
 * the call to its dispatcher when AndroidInstantRuntime supports that method's key, and then skips
 * its own body.
 */
package me.ele.homepage.emagex.card.OneLineFilter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.base.DebugConfig;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.utils.Log;

public class SortFilterCard extends ViewCard {
    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "HomeFastFilterCard";
    public static final String SORT_FILTER_TYPE = "sort_filter";

    @Override
    protected View onCreateView(ViewGroup viewGroup) {
        return createCardView(viewGroup);
    }

    @Override
    protected void onStickyChanged(View view, boolean z) {
        // The cast holds because the card view is always the FrameLayout returned by
        // createCardView.
        applyStickyState((FrameLayout) view, z);
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        return updateCardView((FrameLayout) view, cardModel);
    }

    @Override
    protected void onCreate(PageContext2 pageContext2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44450")) {
            ipChange.ipc$dispatch("44450", new Object[]{this, pageContext2});
        }
    }

    protected FrameLayout createCardView(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44456")) {
            return (FrameLayout) ipChange.ipc$dispatch("44456", new Object[]{this, viewGroup});
        }
        // Debug builds add hashCode so log lines from different card instances can be told apart.
        if (DebugConfig.debug) {
            Log.i(LOG_TAG, "onCreateView card = " + hashCode());
        } else {
            Log.i(LOG_TAG, "onCreateView");
        }
        FrameLayout fastFilterViewParent = new FrameLayout(viewGroup.getContext());
        // The container is MATCH_PARENT wide and WRAP_CONTENT high, so its height follows the bar
        // that updateCardView adds later.
        fastFilterViewParent.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        return fastFilterViewParent;
    }

    protected void applyStickyState(FrameLayout frameLayout, boolean z) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "44464")) {
            if (DebugConfig.debug) {
                Log.i(LOG_TAG, "onStickyChanged card = " + hashCode() + ", isSticky = " + z);
            } else {
                Log.i(LOG_TAG, "onStickyChanged, isSticky = " + z);
            }
            // The tag is still null if updateCardView has not run yet; in that case only the
            // fragment is told about the sticky change.
            Object fastFilterView = frameLayout.getTag(R.id.sp_sort_filterbar_oneline_magex3);
            if (fastFilterView != null) {
                ((SortFilterViewT3OneLine) fastFilterView).updateFoldedStyle(z);
            }
            // The fragment lookup can return null, and then the feed's sticky state is left
            // unchanged.
            HomePageFragment homePageFragment = HomePageMagexHelper.getHomePageFragment(getLMagexContext());
            if (homePageFragment != null) {
                homePageFragment.setFeedsSticky(z);
            }
        } else {
            ipChange.ipc$dispatch("44464", new Object[]{this, frameLayout, Boolean.valueOf(z)});
        }
    }

    protected boolean updateCardView(FrameLayout frameLayout, CardModel cardModel) {
        SortFilterViewT3OneLine sortFilterView;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44471")) {
            return ((Boolean) ipChange.ipc$dispatch("44471", new Object[]{this, frameLayout, cardModel})).booleanValue();
        }
        if (DebugConfig.debug) {
            Log.i(LOG_TAG, "updateView card = " + hashCode());
        } else {
            Log.i(LOG_TAG, "updateView");
        }
        // Recreate the view when the old card had empty fields and the new one has data
        boolean isClearRapid = false;
        // The tag holds the bar from an earlier bind, or null on the first bind.
        Object sortFilterGroup = frameLayout.getTag(R.id.sp_sort_filterbar_oneline_magex3);
        if (!(sortFilterGroup == null || cardModel == null)) {
            SortFilterViewT3OneLine old = (SortFilterViewT3OneLine) sortFilterGroup;
            // Sets isClearRapid only when the old bar's model had a non-null but empty fields
            // object and the new model has non-empty fields. For example, old fields {} and new
            // fields {"outsideSortFilter":…} force a fresh bar.
            if (!(old.getCardModel() == null || old.getCardModel().getFields() == null || !old.getCardModel().getFields().isEmpty() || cardModel.getFields() == null || cardModel.getFields().isEmpty())) {
                isClearRapid = true;
            }
        }
        // A fresh bar is added and the tag is overwritten, so every later tag lookup sees only the
        // newest bar.
        if (sortFilterGroup == null || isClearRapid) {
            sortFilterView = new SortFilterViewT3OneLine(frameLayout.getContext());
            sortFilterView.bindLMagexContext(getLMagexContext());
            frameLayout.addView(sortFilterView, new FrameLayout.LayoutParams(-1, -2));
            frameLayout.setTag(R.id.sp_sort_filterbar_oneline_magex3, sortFilterView);
        } else {
            sortFilterView = (SortFilterViewT3OneLine) sortFilterGroup;
        }
        // If the same CardModel instance is bound again, the rebind is skipped and the update
        // counts as a success.
        if (sortFilterView.getCardModel() == cardModel) {
            if (DebugConfig.debug) {
                Log.i(LOG_TAG, "updateView return same cardModel, card  " + hashCode());
            } else {
                Log.i(LOG_TAG, "updateView return same cardModel");
            }
            return true;
        }
        // Recommend-tab handling is turned on only for the card whose id is
        // "page_filter_recommend_tab".
        return sortFilterView.updateView(cardModel, "page_filter_recommend_tab".equals(cardModel.getId()));
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        // Without a dispatch this hook does nothing.
        if (!AndroidInstantRuntime.support(ipChange, "44468")) {
            return;
        }
        ipChange.ipc$dispatch("44468", new Object[]{this, cardModel});
    }

    @Override
    protected Object onPreRender() throws Exception {
        IpChange ipChange = $ipChange;
        // Without a dispatch there is no pre-render data, so null is returned.
        return !AndroidInstantRuntime.support(ipChange, "44459") ? null : ipChange.ipc$dispatch("44459", new Object[]{this});
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "44458")) {
            // The bar is null when the card view was never created or never bound; passing false
            // asks for the popup to close without the delayed form used on detach.
            if (getSortFilterView() != null) {
                getSortFilterView().dismissPopupWindow(false);
            }
        } else {
            ipChange.ipc$dispatch("44458", new Object[]{this, cardModel});
        }
    }

    public SortFilterViewT3OneLine getSortFilterView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44444")) {
            return (SortFilterViewT3OneLine) ipChange.ipc$dispatch("44444", new Object[]{this});
        } else if (getCardView() == null) {
            return null;
        } else {
            return (SortFilterViewT3OneLine) ((FrameLayout) getCardView()).getTag(R.id.sp_sort_filterbar_oneline_magex3);
        }
    }
}
