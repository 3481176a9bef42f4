/*
 * ListAdapter for MVPSearchFragment's search results that takes each row from one of the
 * fragment's SearchPresenter DataSetControllers or from its search model. getItemViewType maps
 * each SearchResultShopItemModel's item_view_type to one of four layouts: shop rows, recommended
 * shops, out-of-range shops and special-dish rows. getView then builds or recycles the matching
 * view class and binds the model to it. getCount reports nothing when the list's only entry has
 * type 5. The presenters, search model and recommend offset are shared state that is read on every
 * call.
 */
package me.ele.star.homepage.fragment.searchFragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.star.common.waimaihostutils.api.ListAdapter;
import me.ele.star.common.waimaihostutils.base.controller.DataSetController;
import me.ele.star.common.waimaihostutils.widget.BaseListItemView;
import me.ele.star.homepage.fragment.mvp.presenter.SearchPresenter;
import me.ele.star.homepage.model.SearchModel.SearchResultShopItemModel;
import me.ele.star.homepage.search.widget.SearchResultOORItemView;
import me.ele.star.homepage.search.widget.SearchResultShopItemView;
import me.ele.star.homepage.search.widget.SearchResultSpecDishItemView;

public class MVPSearchFragment$9 extends ListAdapter {
    /**
     * Owning fragment; its static accessors provide the presenters, the search model and the
     * recommend offset read below.
     */
    public final MVPSearchFragment searchFragment;

    public MVPSearchFragment$9(MVPSearchFragment this$0, Context context, DataSetController dataSetController) {
        super(context, dataSetController);
        InstantFixClassMap.get(14452, 72444);
        this.searchFragment = this$0;
    }

    @Override
    public BaseListItemView createView(Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14452, 72450);
        return incrementalChange != null ? (BaseListItemView) incrementalChange._access$dispatch(72450, this, context) : createSearchResultShopItemView(context);
    }

    // Maps the model's item_view_type onto this adapter's view types
    @Override
    public int getItemViewType(int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14452, 72445);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(72445, this, new Integer(position))).intValue();
        }
        // Each test reads the item at position through a different presenter accessor. For
        // example, item_view_type 2 fails the first two tests and returns 1, while a value such as
        // 4 falls through to 2.
        if (1 == ((SearchResultShopItemModel) ((SearchPresenter) MVPSearchFragment.getPresenterForType1(this.searchFragment)).getDataSetController().getData().get(position)).getItem_view_type()) {
            return 0;
        }
        if (3 == ((SearchResultShopItemModel) ((SearchPresenter) MVPSearchFragment.getPresenterForType3(this.searchFragment)).getDataSetController().getData().get(position)).getItem_view_type()) {
            return 3;
        }
        if (2 == ((SearchResultShopItemModel) ((SearchPresenter) MVPSearchFragment.getPresenterForType2(this.searchFragment)).getDataSetController().getData().get(position)).getItem_view_type()) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14452, 72446);
        // ListView needs every value that getItemViewType returns, here 0 to 3, to be below this
        // count.
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(72446, this)).intValue() : 5;
    }

    @Override
    public int getCount() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14452, 72447);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(72447, this)).intValue();
        }
        // Counts the primary presenter's list; because result == 1 is tested first, get(0) below
        // is reached only when the list has exactly one item.
        int result = ((SearchPresenter) MVPSearchFragment.getPrimaryPresenter(this.searchFragment)).getDataSetController().getData().size();
        // A single item of view type 5 means there is nothing to list
        if (result == 1 && ((SearchResultShopItemModel) ((SearchPresenter) MVPSearchFragment.getSoleItemPresenter(this.searchFragment)).getDataSetController().getData().get(0)).getItem_view_type() == 5) {
            return 0;
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14452, 72448);
        View contentView;
        if (incrementalChange != null) {
            return (View) incrementalChange._access$dispatch(72448, this, new Integer(position), convertView, parent);
        }
        SearchResultOORItemView view;
        // The type is read once and chooses which view class is built or recycled; a convertView
        // of another class is replaced rather than reused.
        int itemViewType = getItemViewType(position);
        SearchResultShopItemView view2;
        if (itemViewType == 1) {
            if (convertView == null || !(convertView instanceof SearchResultShopItemView)) {
                view2 = new SearchResultShopItemView(this.searchFragment.getActivity());
            } else {
                view2 = (SearchResultShopItemView) convertView;
            }
            contentView = view2;
            try {
                // Recommended rows index the search model's recommend list as position -
                // getCount() + the recommend offset. For example, with 10 counted rows, an offset
                // of 12 and position 3, the model at index 5 is bound. Any exception from this
                // lookup or binding is caught and dropped, so the view is returned with whatever
                // model it already held.
                view2.setItemModel((SearchResultShopItemModel) MVPSearchFragment.getSearchModel(this.searchFragment).getSearchRecommend().get(position - getCount() + MVPSearchFragment.getRecommendOffset(this.searchFragment)));
                view2.setmPosition(position - getCount() + MVPSearchFragment.getRecommendOffset(this.searchFragment));
            } catch (Exception e) {
            }
        } else if (itemViewType == 0) {
            if (convertView == null || !(convertView instanceof SearchResultShopItemView)) {
                // Shop rows are created through createSearchResultShopItemView and bound to the
                // shop presenter's item at the same position.
                view2 = createSearchResultShopItemView(this.searchFragment.getActivity());
            } else {
                view2 = (SearchResultShopItemView) convertView;
            }
            view2.setItemModel((SearchResultShopItemModel) ((SearchPresenter) MVPSearchFragment.getShopPresenter(this.searchFragment)).getDataSetController().getData().get(position));
            view2.setmPosition(position);
            contentView = view2;
        } else if (itemViewType == 2) {
            if (convertView == null || !(convertView instanceof SearchResultOORItemView)) {
                view = new SearchResultOORItemView(this.searchFragment.getActivity());
            } else {
                view = (SearchResultOORItemView) convertView;
            }
            contentView = view;
            // With out_range_type 2, every out-of-range row shows the first shop in the
            // out-of-range list. Otherwise position picks the shop, and a negative position, a
            // null list or a position past its end leaves the view's model unchanged.
            if (MVPSearchFragment.getSearchModel(this.searchFragment).getResult().getOut_range_type() == 2) {
                view.setItemModel((SearchResultShopItemModel) MVPSearchFragment.getSearchModel(this.searchFragment).getOutOfRangeShopList().get(0));
            } else if (position >= 0 && MVPSearchFragment.getSearchModel(this.searchFragment).getOutOfRangeShopList() != null && MVPSearchFragment.getSearchModel(this.searchFragment).getOutOfRangeShopList().size() > position) {
                view.setItemModel((SearchResultShopItemModel) MVPSearchFragment.getSearchModel(this.searchFragment).getOutOfRangeShopList().get(position));
            }
        } else if (itemViewType == 3) {
            SearchResultSpecDishItemView view3;
            if (convertView == null || !(convertView instanceof SearchResultSpecDishItemView)) {
                view3 = new SearchResultSpecDishItemView(this.searchFragment.getActivity());
            } else {
                view3 = (SearchResultSpecDishItemView) convertView;
            }
            contentView = view3;
            // Special-dish rows take their model from the spec-dish presenter's list at position,
            // so that list must hold at least position + 1 items.
            view3.setItemModel((SearchResultShopItemModel) ((SearchPresenter) MVPSearchFragment.getSpecDishPresenter(this.searchFragment)).getDataSetController().getData().get(position));
            view3.setmPosition(position);
        } else {
            contentView = null;
        }
        return contentView;
    }

    public SearchResultShopItemView createSearchResultShopItemView(Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14452, 72449);
        // Uses the fragment's Activity rather than the context argument, just as the views built
        // directly in getView do.
        return incrementalChange != null ? (SearchResultShopItemView) incrementalChange._access$dispatch(72449, this, context) : new SearchResultShopItemView(this.searchFragment.getActivity());
    }
}
