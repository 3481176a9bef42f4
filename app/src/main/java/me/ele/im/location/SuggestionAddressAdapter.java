/*
 * Backs a RecyclerView with a list of AMap PoiItem results, one row per item. Each row shows the
 * title, a line joining city, district and snippet, and a highlight when its position equals
 * selectedPosition. A row click reports the item to the OnTipSelectListener, moves
 * selectedPosition to that row and refreshes every row, so only the clicked row stays highlighted.
 * Owners supply data through setPoiItems and the listener through setSuggestionSelectListener.
 * Selection starts at 0, so the first row is highlighted until it changes.
 */
package me.ele.im.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class SuggestionAddressAdapter extends RecyclerView.Adapter {
    private static transient IpChange $ipChange;

    /**
     * Finds its views once for each inflated row; the layout given to the adapter must contain all
     * five ids, or binding fails on a null view.
     */
    public static class SuggestionAddressViewHolder extends RecyclerView.ViewHolder {

        protected TextView distanceView;
        protected TextView nameView;
        protected TextView addressView;
        protected ImageView iconView;
        public ImageView selectIcon;

        public SuggestionAddressViewHolder(View itemView) {
            super(itemView);
            distanceView = (TextView) itemView.findViewById(R.id.address_distance);
            nameView = (TextView) itemView.findViewById(R.id.address_suggestion_name);
            addressView = (TextView) itemView.findViewById(R.id.address_suggestion_address);
            iconView = (ImageView) itemView.findViewById(R.id.address_suggestion_address_icon);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    private int layoutId;

    /**
     * Starts empty; setPoiItems replaces it with the caller's list reference.
     */
    private List<PoiItem> poiItems = new ArrayList<>();

    private OnTipSelectListener suggestionSelectListener;

    private Context context;

    /**
     * Index of the highlighted row, 0 until changed; it is not clamped to the list size, so a
     * position outside the list highlights no row.
     */
    private int selectedPosition;

    public SuggestionAddressAdapter(Context context, int layoutId) {
        this.layoutId = layoutId;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Delegates to createSuggestionViewHolder, the only place rows are created, and ignores
        // the view type.
        return createSuggestionViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because every holder comes from createSuggestionViewHolder.
        bindViewHolder((SuggestionAddressAdapter.SuggestionAddressViewHolder)viewHolder,i);
    }

    public SuggestionAddressViewHolder createSuggestionViewHolder(ViewGroup parent, int viewType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21340")) {
            return (SuggestionAddressViewHolder)change.ipc$dispatch("21340", new Object[]{this, parent, viewType});
        }
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the row's layout parameters resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new SuggestionAddressViewHolder(view);
    }

    public void bindViewHolder(SuggestionAddressViewHolder holder, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21333")) {
            change.ipc$dispatch("21333", new Object[]{this, holder, position});
            return;
        }
        final PoiItem poiItem = getPoiItem(position);
        // Each bind resets every view it touches, because holders are recycled between positions.
        holder.distanceView.setVisibility(View.GONE);
        holder.iconView.setVisibility(View.VISIBLE);
        holder.nameView.setText(poiItem.getTitle());
        // The three parts are joined without separators, so a city, district and snippet of A, B
        // and C show as ABC.
        holder.addressView.setText(poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
        holder.addressView.setTextColor(MapUtils2.getColor(R.color.im_color_6));
        // The selected row gets the orange name color, a selected icon state and a visible check
        // icon; other rows use INVISIBLE, which keeps the icon's space in the layout.
        if (position == selectedPosition) {
            holder.nameView.setTextColor(MapUtils2.getColor(R.color.im_orange));
            holder.iconView.setSelected(true);
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextColor(MapUtils2.getColor(R.color.im_color_3));
            holder.iconView.setSelected(false);
            holder.selectIcon.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on every bind and captures this item and position; the full
        // refresh after a click rebinds the rows, which renews the captured positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange clickChange = $ipChange;
                if (AndroidInstantRuntime.support(clickChange, "21114")) {
                    clickChange.ipc$dispatch("21114", new Object[]{this, view});
                    return;
                }
                // With no listener set, a click does nothing, and the selection does not move.
                if (suggestionSelectListener != null) {
                    suggestionSelectListener.onTipSelected(poiItem);
                    setSelectedPosition(position);
                    // Refreshes all rows so the previous highlight clears and the new one appears.
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setSelectedPosition(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21352")) {
            change.ipc$dispatch("21352", new Object[]{this, position});
            return;
        }
        // Only stores the index; the caller must trigger a refresh for the rows to redraw.
        this.selectedPosition = position;
    }

    private PoiItem getPoiItem(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21325")) {
            return (PoiItem)change.ipc$dispatch("21325", new Object[]{this, position});
        }
        // Throws IndexOutOfBoundsException if the position is outside the current list.
        return poiItems.get(position);
    }



    public void setPoiItems(List<PoiItem> poiItems) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21348")) {
            change.ipc$dispatch("21348", new Object[]{this, poiItems});
            return;
        }
        // Stores the caller's list itself and rebinds every row; selectedPosition is left
        // unchanged.
        this.poiItems = poiItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21330")) {
            return ((Integer)change.ipc$dispatch("21330", new Object[]{this})).intValue();
        }
        return MapUtils2.sizeOf(poiItems);
    }



    public void setSuggestionSelectListener(OnTipSelectListener suggestionSelectListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21356")) {
            change.ipc$dispatch("21356", new Object[]{this, suggestionSelectListener});
            return;
        }
        this.suggestionSelectListener = suggestionSelectListener;
    }
}
