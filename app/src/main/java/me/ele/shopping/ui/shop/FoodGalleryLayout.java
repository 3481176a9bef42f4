/*
 * A horizontally scrolling list that shows the goods of a HomeItemList, one FoodGalleryItemView
 * per item. Each update call builds a new ListAdapter around the list and the given listener. The
 * adapter creates an item view for each holder, and its ViewHolder passes the goods, its position
 * and the listener into that view's Goods update. A decoration adds an 8dp gap to the right of
 * every item.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.ScreenUtil2;
import me.ele.shopping.biz.model.Goods;
import me.ele.shopping.vo.home.HomeItemList;

public class FoodGalleryLayout extends RecyclerView {

    public FoodGalleryLayout(Context context) {
        this(context, null);
    }

    public FoodGalleryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodGalleryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        final int hGap = ScreenUtil2.dpToPx(8.0F);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // Applied to every item, the last included, so the row ends with an 8dp trailing
                // gap as well.
                outRect.right = hGap;
            }
        });
    }

    public void update(HomeItemList homeItemList, FoodGalleryItemView.FoodItemActionListener listener) {
        // A fresh adapter replaces any earlier one on each call rather than updating its data.
        ListAdapter adapter = new ListAdapter(homeItemList.getItems());
        adapter.setListener(listener);
        setAdapter(adapter);
    }

    public static class ListAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<Goods> items;
        private FoodGalleryItemView.FoodItemActionListener listener;

        private ListAdapter(List<Goods> items) {
            // A null list becomes an empty list, so getItemCount returns 0 instead of failing.
            if (items == null) {
                this.items = new ArrayList<>();
            } else {
                this.items = items;
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Holders are always built around a FoodGalleryItemView, so the type check in bind
            // passes for holders from this adapter.
            return new ViewHolder(new FoodGalleryItemView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(getItem(position), position, listener);
        }

        private Goods getItem(int position) {
            // With three items, positions 0 to 2 return an item, while -1 or 3 fall through and
            // return null.
            if (position >= 0 && position < getItemCount()) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private void setListener(FoodGalleryItemView.FoodItemActionListener listener) {
            this.listener = listener;
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ViewHolder(View itemView) {
            super(itemView);
        }

        private void bind(Goods goods, final int position, FoodGalleryItemView.FoodItemActionListener listener) {
            // The cast is guarded so that a holder wrapping any other view type is skipped without
            // an update.
            if (itemView instanceof FoodGalleryItemView) {
                ((FoodGalleryItemView) itemView).update(goods, position, listener);
            }
        }
    }
}
