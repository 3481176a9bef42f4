/*
 * ListAdapter for ShopListSingleFragment's shop list that reads every row from the fragment's
 * DataSetController. A row whose ShopItemModel has type 1 becomes a ShopListBtmPaddingView that
 * fills the list below the shops, and any other type becomes a ShopItemView built by the
 * fragment's createItemView. A recycled convertView is reused only when it is of the class the row
 * needs. The padding height is recomputed on each getView call but applied only when it changes.
 */
package me.ele.star.homepage.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.star.common.waimaihostutils.api.ListAdapter;
import me.ele.star.common.waimaihostutils.base.controller.DataSetController;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.BaseListItemView;
import me.ele.star.common.waimaihostutils.widget.ErrorView;
import me.ele.star.homepage.model.ShopItemModel;
import me.ele.star.homepage.shoplist.widget.ShopListBtmPaddingView;
import me.ele.star.homepage.widget.ShopItemView;

public class ShopListSingleFragment$8
  extends ListAdapter
{
  /**
   * Owning fragment; it supplies the data list, params, list view, error view and item views used
   * below.
   */
  public final ShopListSingleFragment singleFragment;

  public ShopListSingleFragment$8(ShopListSingleFragment fragment, Context context, DataSetController controller)
  {
    super(context, controller);
    InstantFixClassMap.get(14399, 72138);
    singleFragment = fragment;
  }
  
  @Override
  public BaseListItemView createView(Context context)
  {
    IncrementalChange change = InstantFixClassMap.get(14399, 72145);
    return change != null ? (BaseListItemView) change._access$dispatch(72145, this, context) : createShopItemView(context);
  }
  
  @Override
  public Object getItem(int position)
  {
    IncrementalChange change = InstantFixClassMap.get(14399, 72146);
    return change != null ? change._access$dispatch(72146, this, new Integer(position)) : getShopItemModel(position);
  }
  
  /**
   * Casts the element at position straight from the controller's list, so the list must hold
   * ShopItemModel objects and position must be below its size.
   */
  public ShopItemModel getShopItemModel(int position)
  {
    IncrementalChange change = InstantFixClassMap.get(14399, 72139);
    return change != null ? (ShopItemModel) change._access$dispatch(72139, this, new Integer(position))
        : (ShopItemModel) singleFragment.getDataSetController().getData().get(position);
  }
  
  @Override
  public int getItemViewType(int position)
  {
    IncrementalChange change = InstantFixClassMap.get(14399, 72140);
    // Uses the model's own type as the view type; with a view type count of 2, ListView needs
    // these values to stay 0 or 1.
    return change != null ? ((Number) change._access$dispatch(72140, this, new Integer(position))).intValue()
        : getShopItemModel(position).getType();
  }
  
  @Override
  public int getViewTypeCount()
  {
    IncrementalChange change = InstantFixClassMap.get(14399, 72141);
    return change != null ? ((Number) change._access$dispatch(72141, this)).intValue() : 2;
  }
  
  @Override
  public int getCount()
  {
    IncrementalChange change = InstantFixClassMap.get(14399, 72142);
    return change != null ? ((Number) change._access$dispatch(72142, this)).intValue()
        : singleFragment.getDataSetController().getData().size();
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    IncrementalChange change = InstantFixClassMap.get(14399, 72143);
    if (change != null) {
      return (View) change._access$dispatch(72143, this, new Integer(position), convertView, parent);
    }
    if (getItemViewType(position) == 1)
    {
      View paddingView;
      if ((convertView != null) && ((convertView instanceof ShopListBtmPaddingView))) {
        paddingView = convertView;
      } else {
        paddingView = new ShopListBtmPaddingView(mContext);
      }
      // A size of 1 means this padding row is the only row, so it gets the clear-promotion
      // listener; otherwise the error view is shown with the no-shop tip.
      if (singleFragment.getDataSetController().getData().size() == 1) {
        ((ShopListBtmPaddingView) paddingView).setOnClearListener(new ShopListSingleFragment$8$1(this));
      } else {
        ShopListSingleFragment.getErrorView(singleFragment).show(ErrorView.ErrorStaus.SHOWTIP_NO_SHOP);
      }
      // The offset is 90dp while a promotion is set and 35dp otherwise. For example, on a
      // 1920px-tall list where dip2px turns 90dp into 270px, the row is 1650px high.
      int offsetDp = (singleFragment.params != null) && (!TextUtils.isEmpty(singleFragment.params.getPromotion())) ? 90 : 35;
      int height = ShopListSingleFragment.getShopListView(singleFragment).getHeight() - Utils.dip2px(singleFragment.getContext(), offsetDp);
      // The tag remembers the applied height so layout params are only replaced when it changes
      if ((paddingView.getTag() != null) && ((paddingView.getTag() instanceof Integer)))
      {
        if (((Integer) paddingView.getTag()).intValue() != height)
        {
          // Width -1 is MATCH_PARENT; the new height is stored as the tag along with the params,
          // so the next call can compare against it.
          AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, height);
          paddingView.setTag(Integer.valueOf(layoutParams.height));
          paddingView.setLayoutParams(layoutParams);
        }
      }
      else
      {
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, height);
        paddingView.setTag(Integer.valueOf(layoutParams.height));
        paddingView.setLayoutParams(layoutParams);
      }
      return paddingView;
    }
    ShopItemView itemView;
    if ((convertView != null) && ((convertView instanceof ShopItemView))) {
      itemView = (ShopItemView) convertView;
    } else {
      // A new view is built when no ShopItemView can be recycled, so a padding view passed in as
      // convertView is never reused for a shop row.
      itemView = createShopItemView(mContext);
    }
    itemView.setmPosition(position);
    // An empty scene name is replaced by the fixed "全部" label before the view is bound.
    itemView.setSceneName(TextUtils.isEmpty(ShopListSingleFragment.getSceneName(singleFragment)) ? "全部"
        : ShopListSingleFragment.getSceneName(singleFragment));
    itemView.setItemModel((ShopItemModel) singleFragment.getDataSetController().getData().get(position));
    return itemView;
  }
  
  public ShopItemView createShopItemView(Context context)
  {
    IncrementalChange change = InstantFixClassMap.get(14399, 72144);
    // Builds the view through the fragment using its Activity rather than the Context argument.
    return change != null ? (ShopItemView) change._access$dispatch(72144, this, context)
        : singleFragment.createItemView(singleFragment.getActivity());
  }
}
