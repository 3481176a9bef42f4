/*
 * Lists location search results in a RecyclerView and highlights the row the user taps. Rows come
 * from an IChooseLocationListDataAdapter, implemented here for POI items and for input tips, and
 * setData swaps the source and redraws everything. A tap stores the row's raw object in
 * selectedItem, repaints the previous row white, tints the tapped one, and passes the object to
 * the listener overload matching its type. Selection state lives on the outer adapter and is
 * shared by all holders, so each bind recolors its row by comparing references.
 */
package com.alibaba.triver.basic.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;

import java.util.List;

import me.ele.R;

public class ChooseLocationListAdapter extends RecyclerView.Adapter<ChooseLocationListAdapter.ViewHolder> {

    /**
     * The row view last painted as selected; it is cleared to white before another row is tinted,
     * so only one row shows the tint at a time.
     */
    private View lastSelectedView;
    private IChooseLocationListDataAdapter dataAdapter;
    /**
     * Compared by reference (==) with the bound row's raw object, so a new list holding equal but
     * distinct objects shows no highlight.
     */
    private Object selectedItem;
    private LocationSelectedListener locationSelectedListener;


    public ChooseLocationListAdapter(IChooseLocationListDataAdapter data) {
        this.dataAdapter = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_choose_location_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(position, dataAdapter);
    }

    @Override
    public int getItemCount() {
        // A null source shows an empty list instead of failing.
        if (dataAdapter != null) {
            return dataAdapter.getItemCount();
        } else {
            return 0;
        }
    }


    /**
     * selectedItem is kept, so the highlight survives only if the new source returns the same
     * instances.
     */
    public void setData(IChooseLocationListDataAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;
        notifyDataSetChanged();
    }

    private void notifyLocationSelected() {
        if (locationSelectedListener != null) {
            // Any other type, including null, notifies nothing.
            if (selectedItem instanceof PoiItem) {
                locationSelectedListener.onLocationSelected((PoiItem) selectedItem);
            } else if (selectedItem instanceof Tip) {
                locationSelectedListener.onLocationSelected((Tip) selectedItem);
            }
        }
    }


    public void setLocationSelectedListener(LocationSelectedListener listener) {
        this.locationSelectedListener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView detail;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.choose_location_item_text);
            detail = itemView.findViewById(R.id.choose_location_item_detail);
        }

        /**
         * The click listener is replaced on every bind and captures the position fixed at bind
         * time, reading the raw object from the adapter given here.
         */
        private void onBind(final int position, @NonNull final IChooseLocationListDataAdapter adapter) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectedItem = adapter.getRawData(position);
                    updateBkg();
                    notifyLocationSelected();

                }
            });

            if (title != null) {
                title.setText(adapter.getTitleText(position));
            }
            if (detail != null) {
                detail.setText(adapter.getAddress(position));
            }

            // Recycled views keep their old background, so every bind must either restore the tint
            // or reset the row to white.
            if (selectedItem == adapter.getRawData(position)) {
                updateBkg();
            } else {
                updateBkgDefault(itemView);
            }
        }

        /**
         * Clears the previous row first and then tints this one with #FF5000 at alpha 25 of 255
         * (about 10% opacity). This view becomes the new lastSelectedView.
         */
        private void updateBkg() {
            updateBkgDefault(lastSelectedView);
            itemView.setBackgroundColor(Color.parseColor("#FF5000"));
            itemView.getBackground().setAlpha(25);
            lastSelectedView = itemView;
        }

        private void updateBkgDefault(View view) {
            if (view == null) {
                return;
            }
            view.setBackgroundColor(Color.WHITE);
        }
    }


    /**
     * One overload per data source type, chosen in notifyLocationSelected by the runtime type of
     * the selection.
     */
    public static interface LocationSelectedListener {
        void onLocationSelected(PoiItem poiItem);

        void onLocationSelected(Tip tip);
    }


    /**
     * Positions run from 0 to getItemCount() - 1, and getRawData must return the same instance on
     * each call for the selection highlight to match.
     */
    public static interface IChooseLocationListDataAdapter<T> {

        int getItemCount();

        String getTitleText(int position);

        String getAddress(int position);


        List<T> getRawDataSourceList();

        T getRawData(int position);
    }


    /**
     * Tolerates a null list or null entries: the count becomes 0 and the texts become null. The
     * title comes from getTitle and the address from getSnippet.
     */
    public static class PoiItemListDataAdapter implements IChooseLocationListDataAdapter<PoiItem> {

        private List<PoiItem> data;

        public PoiItemListDataAdapter(List<PoiItem> data) {
            this.data = data;
        }

        @Override
        public int getItemCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public String getTitleText(int position) {
            if (data == null) {
                return null;
            }
            PoiItem poiItem = data.get(position);
            if (poiItem == null) {
                return null;
            }
            return poiItem.getTitle();
        }

        @Override
        public String getAddress(int position) {
            if (data == null) {
                return null;
            }
            PoiItem poiItem = data.get(position);
            if (poiItem == null) {
                return null;
            }
            return poiItem.getSnippet();
        }


        @Override
        public List<PoiItem> getRawDataSourceList() {
            return data;
        }

        @Override
        public PoiItem getRawData(int position) {
            if (data == null) {
                return null;
            }
            return data.get(position);
        }
    }


    /**
     * Needs a non-null list with non-null entries, since every method dereferences them directly.
     */
    public static class TipListDataAdapter implements IChooseLocationListDataAdapter<Tip> {

        private List<Tip> data;

        public TipListDataAdapter(List<Tip> data) {
            this.data = data;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public String getTitleText(int position) {
            return data.get(position).getName();
        }

        @Override
        public String getAddress(int position) {
            return data.get(position).getAddress();
        }


        @Override
        public List<Tip> getRawDataSourceList() {
            return data;
        }

        @Override
        public Tip getRawData(int position) {
            return data.get(position);
        }
    }
}
