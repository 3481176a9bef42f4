/*
 * Feeds a list of BoughtListLayout.Section.Item2 into a RecyclerView, with one BoughtVH per item.
 * setItems replaces the list and refreshes everything. setListener stores the Listener that each
 * newly created holder captures. Binding fills the holder's logo, name, description, price and
 * GoodsControlBar from the item at that position. If the list holds exactly one item when a holder
 * is created, that row is widened to nearly the full screen width.
 */
package me.ele.eleadapter.business.shop.bought;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.R;
import me.ele.eleadapter.business.food.view.FoodLogoView;
import me.ele.eleadapter.business.goods.GoodsControlBar;
import me.ele.eleadapter.business.util.CollectionUtils2;
import me.ele.eleadapter.business.util.ResourceUtils2;
import me.ele.eleadapter.business.util.ScreenUtils;

public class Adapter extends RecyclerView.Adapter {
    private static transient IpChange $ipChange;

    /**
     * The list is stored as given, not copied, so later edits by the caller appear only after a
     * notify call.
     */
    private List<BoughtListLayout.Section.Item2> items;

    /**
     * Holders copy this only when they are created, so a listener set after holders already exist
     * does not reach them.
     */
    private BoughtListLayout.Listener listener;

    public void setItems(List<BoughtListLayout.Section.Item2> items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233293")) {
            ipChange.ipc$dispatch("233293", new Object[]{this, items});
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(BoughtListLayout.Listener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233325")) {
            ipChange.ipc$dispatch("233325", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only forwards to createBoughtViewHolder, which carries the IpChange check.
        return createBoughtViewHolder(parent, viewType);
    }

    public BoughtVH createBoughtViewHolder(ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233310")) {
            return (BoughtVH) ipChange.ipc$dispatch("233310", new Object[]{this, parent, viewType});
        }
        // getItemCount() == 1 is evaluated once, when the holder is created. A holder keeps the
        // width it was created with when it is later rebound under a different item count.
        return BoughtVH.create(parent, listener, getItemCount() == 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because this adapter only ever creates BoughtVH holders.
        bindViewHolder((BoughtVH) holder, position);
    }

    public void bindViewHolder(BoughtVH holder, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233298")) {
            ipChange.ipc$dispatch("233298", new Object[]{this, holder, position});
            return;
        }
        // RecyclerView passes positions from 0 to getItemCount() - 1 of the current list.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233269")) {
            return (Integer) ipChange.ipc$dispatch("233269", new Object[]{this});
        }
        // This count also decides the width choice in createBoughtViewHolder.
        return CollectionUtils2.size(items);
    }

    public List<BoughtListLayout.Section.Item2> getItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233280")) {
            return (List) ipChange.ipc$dispatch("233280", new Object[]{this});
        }
        return items;
    }

    /**
     * Holds the views of one row. It registers itself as the row's click listener and keeps the
     * last bound item so that a tap can report it.
     */
    public static class BoughtVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private static transient IpChange $ipChange;

        private FoodLogoView logo;

        private TextView name;

        private TextView desc;

        private TextView price;

        private GoodsControlBar controlBar;

        private BoughtListLayout.Listener listener;

        /**
         * Stays null until bind first runs; onClick passes on whatever this field holds.
         */
        private BoughtListLayout.Section.Item2 item;

        public static BoughtVH create(ViewGroup parent, BoughtListLayout.Listener listener, boolean adjustWidth) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "233353")) {
                return (BoughtVH) ipChange.ipc$dispatch("233353", new Object[]{parent, listener, Boolean.valueOf(adjustWidth)});
            }
            // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
            // parent is still passed so the layout's params resolve against it.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_bought_list_item_layout, parent, false);
            // Example: with a 1080 px screen, 16dp equal to 48 px and a shadow padding of 12 px,
            // the width is 1080 - (48 - 12) * 2 = 1008 px, and the height still wraps its content.
            if (adjustWidth) {
                // A lone item fills the screen width minus the edge spacing on both sides
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() - (ScreenUtils.dpToPx(16.0F) - ResourceUtils2.getDimension(R.dimen.ele_background_shadow_padding_lr)) * 2, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BoughtVH(itemView, listener);
        }

        public BoughtVH(View itemView, BoughtListLayout.Listener listener) {
            super(itemView);
            logo = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            desc = itemView.findViewById(R.id.desc);
            price = itemView.findViewById(R.id.price);
            controlBar = itemView.findViewById(R.id.goods_control);
            this.listener = listener;
            // Only itemView gets this click listener, and onClick checks for that.
            itemView.setOnClickListener(this);
        }

        public void bind(BoughtListLayout.Section.Item2 item) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "233370")) {
                ipChange.ipc$dispatch("233370", new Object[]{this, item});
                return;
            }
            this.item = item;
            logo.update(item.toLogoModel());
            name.setText(item.name);
            if (TextUtils.isEmpty(item.description)) {
                desc.setVisibility(View.GONE);
            } else {
                desc.setText(item.description);
                desc.setVisibility(View.VISIBLE);
            }
            price.setText(item.price);
            controlBar.update(item);
            // onBindControls runs after the control bar has been updated and given the listener,
            // so the callback sees the bar already set up for this item.
            controlBar.setListener(listener);
            if (listener != null) {
                listener.onBindControls(controlBar, this.item);
            }
        }

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "233363")) {
                ipChange.ipc$dispatch("233363", new Object[]{this, v});
                return;
            }
            // A tap with no listener is dropped.
            if (v == itemView && listener != null) {
                listener.onItemClick(item);
            }
        }

    }

}
