/*
 * Backs a grid of goods entries shown over the video player. The constructor stores the item list,
 * cut to four entries in landscape full screen when more than two are given. getView inflates or
 * reuses a row, fills its picture, price and title through the context's image adapters, and
 * routes clicks to the callback. When setLoadMoreData(true) has been called, position 3 becomes a
 * load-more tile. setFavorite hides the add-cart button and is passed along with each detail and
 * cart callback. Both flags are read only while rows are bound, so they apply from the next
 * getView on.
 */
package com.taobao.avplayer.playercontrol.goodslist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWImageLoaderAdapter;
import com.taobao.avplayer.R;
import com.taobao.avplayer.core.protocol.DWItemObject;
import com.taobao.avplayer.utils.DWViewUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 商品列表Adapter
 */
public class DWGoodsListGridAdapter extends BaseAdapter {

    private final int TYPE_GOODS_ITME = 0;
    private final int TYPE_LOADMORE_ITEM = 1;
    /**
     * Created on the first getView from the context's activity and then reused.
     */
    public LayoutInflater mInflater;
    /**
     * Stays null when the constructor gets an empty list, so getCount reports 0; otherwise it is
     * either the caller's own list or a new four-entry list.
     */
    private List<DWItemObject> mList;
    private IDWItemClickCallBack mItemClickCallBack;
    private DWContext mContext;
    /**
     * Only affects position 3; see getItemViewType.
     */
    private boolean mNeedLoadMore;
    /**
     * When true, the add-cart button is hidden and the flag is passed to both callback methods.
     */
    private boolean mFavorite;

    public DWGoodsListGridAdapter(List<DWItemObject> list, DWContext context, IDWItemClickCallBack itemClickCallBack) {
        mItemClickCallBack = itemClickCallBack;
        mContext = context;
        processData(list);
    }

    /**
     * Stores the flag without refreshing the grid, so it shows only when rows are next bound.
     */
    public void setLoadMoreData(boolean needLoadMore) {
            mNeedLoadMore = needLoadMore;
    }

    /**
     * Example: in landscape full screen a 3-item list becomes items 0–2 plus a placeholder
     * DWItemObject(null), and a 10-item list keeps items 0–3. Any other screen type, or one or two
     * items, keeps the given list as is.
     */
    private void processData(List<DWItemObject> list) {
            int dataLength = list.size();
            if (dataLength != 0) {
                if (mContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN && dataLength > 2) {
                    mList = new ArrayList<>(4);
                    mList.add(list.get(0));
                    mList.add(dataLength < 2 ? new DWItemObject(null) : list.get(1));
                    mList.add(dataLength < 3 ? new DWItemObject(null) : list.get(2));
                    mList.add(dataLength < 4 ? new DWItemObject(null) : list.get(3));
                } else {
                    mList = list;
                }
            }
    }

    @Override
    public int getCount() {
        int count = 0;
            if (mList != null) {
                count = mList.size();
            }
        return count;
    }

    @Override
    public Object getItem(int position) {
            // With no data this returns the boxed Integer 0 rather than null.
            return mList == null ? 0 : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
            return mList == null ? 0 : position;
    }

    public void setFavorite(boolean favorite) {
            mFavorite = favorite;
    }
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_GOODS_ITME;
            // Only the fourth cell can become the load-more tile, matching the four-entry
            // landscape list.
            if (position == 3 && mNeedLoadMore) {
                type = TYPE_LOADMORE_ITEM;
            }
        return type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
            // Needs mContext's activity, so the context must be attached before the first row is
            // built.
            mInflater = mInflater == null ? (LayoutInflater) mContext.getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) : mInflater;
        /*
        inflate layout
         */
        ViewHolder holder;
        // The landscape full-screen layout is used only for goods rows; the load-more tile has a
        // single layout.
        if (convertView == null && TYPE_GOODS_ITME == getItemViewType(position)) {

            if (mContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN) {
                convertView = mInflater.inflate(R.layout.dw_full_play_good_view_item, null);
            } else {
                convertView = mInflater.inflate(R.layout.dw_play_good_view_item, null);
            }

            holder = new ViewHolder();
            holder.itemPic = (ImageView) convertView.findViewById(R.id.iv_good_view_item_pic);
            holder.itemPrice = (TextView) convertView.findViewById(R.id.tv_good_view_item_price);
            holder.itemAddCart = (ImageView) convertView.findViewById(R.id.iv_good_view_item_cart);
            holder.itemTitle = (TextView) convertView.findViewById(R.id.tv_good_view_item_title);
            // The holder is stored as the tag here only; load-more views are not tagged, so
            // reusing one gives a null holder and the null-holder checks below skip all binding.
            convertView.setTag(holder);
        } else if (convertView == null && TYPE_LOADMORE_ITEM == getItemViewType(position)) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.dw_play_good_view_load_more_item, null);
            holder.loadMore = (ImageView) convertView.findViewById(R.id.iv_good_view_load_more);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (TYPE_GOODS_ITME == getItemViewType(position) && null != holder) {
            if (mContext != null
                    && mContext.mDWImageAdapter != null
                    && holder != null
                    && mList.get(position) != null
                    && !TextUtils.isEmpty(mList.get(position).getItemPiclUrl())) {
                    mContext.mDWImageAdapter.setImage(mList.get(position).getItemPiclUrl(),holder.itemPic);
                    holder.itemPic.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the picture's space, so rows stay the same
                // size.
                holder.itemPic.setVisibility(View.INVISIBLE);
            }

            if (mList.get(position) != null
                    && !TextUtils.isEmpty(mList.get(position).getItemPrice())) {
                // Shows the price with a yuan sign in front, e.g. "12.5" becomes "￥12.5".
                holder.itemPrice.setText("￥" + mList.get(position).getItemPrice());
                holder.itemPrice.setVisibility(View.VISIBLE);
            } else {
                holder.itemPrice.setVisibility(View.INVISIBLE);
            }

            if (mList.get(position) != null
                    && !TextUtils.isEmpty(mList.get(position).getItemTitle())) {
                /**
                 * 设置商品标题
                 */
                holder.itemTitle.setText(mList.get(position).getItemTitle());
                holder.itemTitle.setVisibility(View.VISIBLE);
            } else {
                holder.itemTitle.setVisibility(View.INVISIBLE);
            }

            // Replaced on each bind so the listener always uses the current position; the detail
            // opens only when the item has a URL.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mList.get(position).getItemUrl())
                            && mItemClickCallBack != null) {
                        mItemClickCallBack.openDetail(mList.get(position).getItemUrl(), mList.get(position).getItemId(), mFavorite);
                    }
                }
            });

            // The cart button is shown only for items with an id and outside favorite mode; GONE
            // frees its space.
            if (mList.get(position) != null
                    && !TextUtils.isEmpty(mList.get(position).getItemId())
                    && !mFavorite) {
                holder.itemAddCart.setVisibility(View.VISIBLE);
            } else {
                holder.itemAddCart.setVisibility(View.GONE);
            }
            holder.itemAddCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickCallBack != null && mList.get(position) != null
                            && !TextUtils.isEmpty(mList.get(position).getItemId())) {
                        mItemClickCallBack.addCart(mList.get(position).getItemId(), mFavorite);
                    }
                }
            });
        } else if (TYPE_LOADMORE_ITEM == getItemViewType(position) && null != holder) {
            if (null != holder.loadMore) {
                holder.loadMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickCallBack != null) {
                            mItemClickCallBack.loadMore();
                        }
                    }
                });
            }
        }

        /*
         ****** TITLE **********
         */
        if (null != holder) {
            // Captured for the async callback below, which may run after this method has returned.
            TextView innerTV = holder.itemTitle;
            if (!TextUtils.isEmpty(mList.get(position).getItemPromotionIconUrl())) {
                View tmpView = new View(mContext.getActivity());
                int itemPromotionIconHeight = mList.get(position).getItemPromotionIconHeight();
                int itemPromotionIconWidth = mList.get(position).getItemPromotionIconWidth();
                // A zero size from the data falls back to 26 high by 46 wide; halving with integer
                // division gives 13 by 23 dip here, and odd values round down, e.g. 45 gives 22.
                itemPromotionIconHeight = itemPromotionIconHeight == 0 ? 26 : itemPromotionIconHeight;
                itemPromotionIconWidth = itemPromotionIconWidth == 0 ? 46 : itemPromotionIconWidth;
                // tmpView is never added to the layout; it only passes the wanted target size to
                // fetchDrawable.
                tmpView.setLayoutParams(new ViewGroup.LayoutParams(DWViewUtil.dip2px(
                    mContext.getActivity(), itemPromotionIconWidth / 2),
                    DWViewUtil.dip2px(mContext.getActivity(), itemPromotionIconHeight / 2)));

                mContext.mDWImageLoaderAdapter.fetchDrawable(mList.get(position).getItemPromotionIconUrl(), tmpView, new IDWImageLoaderAdapter.Callback() {
                    @Override
                    public boolean callback(IDWImageLoaderAdapter.CallbackResult callbackResult) {
                        if (callbackResult != null && callbackResult.drawable != null) {
                            // Two spaces go in front of the title: the first is replaced by the
                            // icon span, and the second separates the icon from the text.
                            SpannableString spannableStr = new SpannableString("  " + mList.get(position).getItemTitle());
                            Drawable d = callbackResult.drawable;
                            // Uses the drawable's intrinsic size; without bounds an ImageSpan
                            // would draw nothing.
                            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                            spannableStr.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            innerTV.setText(spannableStr);
                        }

                        // Returns true whether or not a drawable arrived; if none did, the title
                        // set earlier stays.
                        return true;
                    }
                },null);
            }
        }

        return convertView;
    }

    /**
     * goods rows fill itemPic, itemPrice, itemAddCart and itemTitle, while load-more rows fill
     * only loadMore, so the other fields stay null there.
     */
    public class ViewHolder {
        public ImageView itemPic;
        public TextView itemPrice;
        public ImageView itemAddCart;
        public TextView itemTitle;
        public ImageView loadMore;

        private ViewHolder() {}
    }
}
