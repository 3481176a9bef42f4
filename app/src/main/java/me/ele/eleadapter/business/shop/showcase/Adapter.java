/*
 * Feeds a list of showcase items into a RecyclerView: setItems hands over the list,
 * ShowcaseVH.create inflates each row, and ShowcaseVH.bind fills it with the item at its position.
 * Every method except the ShowcaseVH constructor and the two RecyclerView overrides first asks
 * AndroidInstantRuntime whether the shared $ipChange object supports that method's key. If it
 * does, the call and its arguments are forwarded to that object and the local body is skipped. The
 * listener stored here is given to each holder only when the holder is created, so it should be
 * set before the RecyclerView creates its rows.
 */
package me.ele.eleadapter.business.shop.showcase;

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

public class Adapter extends RecyclerView.Adapter {
    /**
     * Static hook checked at the start of those methods; while it does not support a method's key,
     * the method runs its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Held by reference, not copied; null until setItems is first called.
     */
    private List<ShowcaseLayout.ShowcaseSection.ShowcaseItem> items;
    private ShowcaseLayout.ShowcaseListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder produces a ShowcaseVH for every view type.
        bindShowcaseHolder((ShowcaseVH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on but createShowcaseHolder ignores it, so all rows share one layout.
        return createShowcaseHolder(parent, viewType);
    }

    public void setItems(List<ShowcaseLayout.ShowcaseSection.ShowcaseItem> items) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233218")) {
            change.ipc$dispatch("233218", new Object[]{this, items});
            return;
        }
        this.items = items;
        // Redraws every row, since nothing compares the old list with the new one.
        notifyDataSetChanged();
    }

    public void setListener(ShowcaseLayout.ShowcaseListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233225")) {
            change.ipc$dispatch("233225", new Object[]{this, listener});
            return;
        }
        // Only holders created after this call receive the new listener; holders already made keep
        // the one they were given at creation.
        this.listener = listener;
    }

    public ShowcaseVH createShowcaseHolder(ViewGroup parent, int viewType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233223")) {
            return (ShowcaseVH) change.ipc$dispatch("233223", new Object[]{this, parent, viewType});
        }
        return ShowcaseVH.create(parent, listener);
    }

    public void bindShowcaseHolder(ShowcaseVH holder, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233220")) {
            change.ipc$dispatch("233220", new Object[]{this, holder, position});
            return;
        }
        // position comes from RecyclerView and stays below getItemCount, and items must already be
        // set by setItems when this runs.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233210")) {
            return (Integer) change.ipc$dispatch("233210", new Object[]{this});
        }
        // This count is what RecyclerView uses to bound the positions it passes to
        // bindShowcaseHolder.
        return CollectionUtils2.size(items);
    }

    public List<ShowcaseLayout.ShowcaseSection.ShowcaseItem> getItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233216")) {
            return (List) change.ipc$dispatch("233216", new Object[]{this});
        }
        return items;
    }

    /**
     * Row holder that looks up its child views once, keeps the item last bound so a click can
     * report it, and routes both clicks and control-bar events to one listener.
     */
    public static class ShowcaseVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private static transient IpChange $ipChange;

        private FoodLogoView logoView;
        private TextView nameView;
        private TextView priceView;
        private GoodsControlBar controlBar;
        private ShowcaseLayout.ShowcaseListener listener;
        /**
         * Set on each bind; null until the first bind, so a click before binding would report
         * null.
         */
        private ShowcaseLayout.ShowcaseSection.ShowcaseItem item;

        public ShowcaseVH(View itemView, ShowcaseLayout.ShowcaseListener listener) {
            super(itemView);

            logoView = (FoodLogoView) itemView.findViewById(R.id.food_logo);
            nameView = (TextView) itemView.findViewById(R.id.food_name);
            priceView = (TextView) itemView.findViewById(R.id.food_price);
            controlBar = (GoodsControlBar) itemView.findViewById(R.id.goods_control);

            this.listener = listener;
            // The whole row is the click target, which is why onClick compares against itemView.
            itemView.setOnClickListener(this);
        }

        public static ShowcaseVH create(ViewGroup parent, ShowcaseLayout.ShowcaseListener listener) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "233274")) {
                return (ShowcaseVH) change.ipc$dispatch("233274", new Object[]{parent, listener});
            }
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot false lets the parent's layout params apply while leaving attachment to
            // RecyclerView.
            View view = inflater.inflate(R.layout.ele_showcase_item_view, parent, false);
            return new ShowcaseVH(view, listener);
        }

        public void bind(ShowcaseLayout.ShowcaseSection.ShowcaseItem item) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "233304")) {
                change.ipc$dispatch("233304", new Object[]{this, item});
                return;
            }
            this.item = item;
            logoView.update(item.toLogoModel());
            nameView.setText(item.name);
            priceView.setText(item.price);
            controlBar.update(item);
            // Set again on every bind because a recycled holder reuses the same control bar for a
            // different item.
            controlBar.setListener(listener);
            if (listener != null) {
                // Runs on every bind, including rebinds of recycled rows, so the listener is
                // called with the control bar and item each time a row is bound.
                listener.onControlChanged(controlBar, this.item);
            }
        }

        @Override
        public void onClick(View v) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "233291")) {
                change.ipc$dispatch("233291", new Object[]{this, v});
                return;
            }
            // Only clicks on the row view itself are reported; with no listener the click is
            // ignored.
            if (v == itemView && listener != null) {
                listener.onItemClick(item);
            }
        }
    }
}
