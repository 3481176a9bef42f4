/*
 * Feeds the home fragment's item list to a ListView, reading the list through HomeFragment again
 * on every call so counts and rows follow the fragment's current data. Rows of type 0 become shop
 * cards bound to the item's shop model. Rows of type 1 become a bottom padding view. When it is
 * the only item, that view fills most of the list height with a no-shops-by-filter message;
 * otherwise it shows a short no-more-shops tip. The padding view's last applied pixel height is
 * kept in its tag, so new layout params are set only when the height changes.
 */
package me.ele.star.homepage.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.ErrorView;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.HomeItemModel;
import me.ele.star.homepage.shoplist.widget.ShopListBtmPaddingView;
import me.ele.star.homepage.widget.ShopItemView;

public class HomeListAdapter extends BaseAdapter {

    private final HomeFragment homeFragment;

    public HomeListAdapter(HomeFragment homeFragment) {
        InstantFixClassMap.get(14373, 71908);
        this.homeFragment = homeFragment;
    }

    public HomeItemModel getItemModel(int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14373, 71909);
        if (incrementalChange != null) {
            return (HomeItemModel) incrementalChange._access$dispatch(71909, this, position);
        }

        // Indexes straight into the fragment's live item list, so position is expected to be below
        // getCount().
        return (HomeItemModel) HomeFragment.getHomeData(homeFragment).getItemList().get(position);
    }

    @Override
    public Object getItem(int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14373, 71915);
        return incrementalChange != null ? incrementalChange._access$dispatch(71915, this, position) : getItemModel(position);
    }

    @Override
    public long getItemId(int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14373, 71910);
        // Rows carry no distinct id: the non-delegated path returns 0 for every position.
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(71910, this, position)).longValue() : 0L;
    }

    @Override
    public int getItemViewType(int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14373, 71911);
        // The view type is the model's own type value; getView builds rows only for 0 and 1.
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(71911, this, position)).intValue() : getItemModel(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14373, 71912);
        // ListView requires every value from getItemViewType to lie in 0 to this count minus 1, so
        // a new row type needs this number raised.
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(71912, this)).intValue() : 2;
    }

    @Override
    public int getCount() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14373, 71913);
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(71913, this)).intValue() : (HomeFragment.getHomeData(homeFragment).getItemList().size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14373, 71914);
        if (incrementalChange != null) {
            return (View) incrementalChange._access$dispatch(71914, this, position, convertView, parent);
        }

        int type = getItemViewType(position);

        View view = null;

        switch (type) {
            case 0:
                ShopItemView shopItemView;
                // A recycled view is reused only when it is already a ShopItemView, because
                // ListView may hand back a view of the other row type.
                if (convertView != null && convertView instanceof ShopItemView) {
                    shopItemView = (ShopItemView) convertView;
                } else {
                    shopItemView = new ShopItemView(homeFragment.getActivity());
                }
                // Type, position and scene name are set on every bind, reused or new, so a
                // recycled card never keeps the previous row's values.
                shopItemView.setItemType(1);
                shopItemView.setmPosition(position);
                shopItemView.setSceneName(HomeFragment.getSceneName(homeFragment));
                shopItemView.setItemModel(getItemModel(position).getShopItemModel());
                view = shopItemView;
                break;
            case 1:
                ShopListBtmPaddingView shopListBtmPaddingView;
                if (convertView != null && convertView instanceof ShopListBtmPaddingView) {
                    shopListBtmPaddingView = (ShopListBtmPaddingView) convertView;
                } else {
                    shopListBtmPaddingView = new ShopListBtmPaddingView(homeFragment.getActivity());
                    // The clear control is hidden only when the view is created; recycled padding
                    // views from this adapter were all created in this branch.
                    shopListBtmPaddingView.setClearVisiable(View.GONE);
                }
                shopListBtmPaddingView.setLayoutGravityCenterHorizontal();
                // The inner error view is hidden first and shown again only in the single-item
                // case, so a recycled view does not keep an old message.
                shopListBtmPaddingView.getErrorViewInside().setVisibility(View.GONE);
                boolean hasGoHomeBtn = false;
                // Exactly one item means this padding row is the whole list, i.e. the filter found
                // no shops; hasGoHomeBtn then selects the tall height below.
                if (HomeFragment.getHomeData(homeFragment).getItemList().size() == 1) {
                    shopListBtmPaddingView.getErrorViewInside().show(ErrorView.ErrorStaus.NO_SHOP_BY_FILTER_WITHOUT_BTN);
                    shopListBtmPaddingView.setTxt(null);
                    hasGoHomeBtn = true;
                } else {
                    shopListBtmPaddingView.showIcon(false);
                    shopListBtmPaddingView.setTxt(R.string.starhomepage_no_more_shop_tips);
                    shopListBtmPaddingView.setOnClickListener(null);
                    // Showing the end tip also switches off the fragment's loading-more indicator.
                    homeFragment.showLoadingMore(false);
                }
                // A non-null Integer tag holds the height last applied to this view; comparing
                // against it skips setLayoutParams, and the relayout it triggers, when nothing
                // changed.
                if (shopListBtmPaddingView.getTag() != null && shopListBtmPaddingView.getTag() instanceof Integer) {
                    int originHeight = (int) shopListBtmPaddingView.getTag();
                    if (hasGoHomeBtn) {
                        // Space to leave in dp: 55 if the header is visible, plus 45 in
                        // full-screen mode, plus a fixed 35. For example, header shown and full
                        // screen gives 135 dp, which dip2px turns into pixels before it is
                        // subtracted from the list view's current height.
                        int extraHeight = HomeFragment.isHeaderVisible(homeFragment) ? 55 : 0;
                        extraHeight += HomeFragment.isFullScreenMode(homeFragment) ? 45 : 0;
                        extraHeight += 35;
                        int height = HomeFragment.getHomeListView(homeFragment)
                                .getHeight() - Utils.dip2px(homeFragment.getContext(), extraHeight);
                        if (height != originHeight) {
                            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
                            shopListBtmPaddingView.setTag(params.height);
                            shopListBtmPaddingView.setLayoutParams(params);
                        }
                    } else {
                        // A list with shops ends in a fixed 40 dp tip row.
                        int height = Utils.dip2px(homeFragment.getContext(), 40);
                        if (height != originHeight) {
                            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
                            shopListBtmPaddingView.setTag(params.height);
                            shopListBtmPaddingView.setLayoutParams(params);
                        }
                    }
                } else {
                    // A freshly created view has no cached height yet, so the height is computed
                    // the same way, always applied, and then stored in the tag for later binds.
                    int height;
                    if (hasGoHomeBtn) {
                        int extraHeight = HomeFragment.isHeaderVisible(homeFragment) ? 55 : 0;
                        extraHeight += HomeFragment.isFullScreenMode(homeFragment) ? 45 : 0;
                        extraHeight += 35;
                        height = HomeFragment.getHomeListView(homeFragment)
                                .getHeight() - Utils.dip2px(homeFragment.getContext(), extraHeight);
                    } else {
                        height = Utils.dip2px(homeFragment.getContext(), 40);
                    }
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
                    shopListBtmPaddingView.setTag(params.height);
                    shopListBtmPaddingView.setLayoutParams(params);
                }


                view = shopListBtmPaddingView;
                break;
            default:
                break;

        }

        return view;
    }
}
