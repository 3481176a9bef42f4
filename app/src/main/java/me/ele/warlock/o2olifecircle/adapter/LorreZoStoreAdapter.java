/*
 * Shows a list of store entities in a RecyclerView, one row per entity with a 30dp logo, the name
 * and the address. The adapter owns its own list. The constructor copies the given list, refresh
 * replaces its contents, loadMore appends to it and clear empties it, and each of these then tells
 * RecyclerView what changed. Tapping a row passes the entity's id, logo URL, name and type to the
 * listener set through setOnItemClickListener; if no listener is set, taps do nothing.
 */
package me.ele.warlock.o2olifecircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DisplayUtils;
import me.ele.warlock.o2olifecircle.util.response.LorreZoStoreSelectSelectResponse;

public class LorreZoStoreAdapter extends RecyclerView.Adapter<LorreZoStoreAdapter.StoreViewHolder> {

    private Context mContext;

    /**
     * This list backs every row and is never null: both constructors create a fresh ArrayList, and
     * later calls only clear it or add to it.
     */
    private List<LorreZoStoreSelectSelectResponse.StoreEntity> mData;

    private OnItemClickListener clickListener;

    public LorreZoStoreAdapter(Context context) {
        this(context, null);
    }

    /**
     * The list is copied, so later changes to the caller's list do not alter the rows; a null list
     * gives an empty adapter.
     */
    public LorreZoStoreAdapter(Context context, List<LorreZoStoreSelectSelectResponse.StoreEntity> data) {
        mContext = context;
        if (data != null) {
            mData = new ArrayList<>(data);
        } else {
            mData = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row gets layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_store_lorrezo, parent, false);
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StoreViewHolder holder, int position) {
        holder.bindData(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Passing null clears every row and leaves the list empty.
     */
    public void refresh(List<LorreZoStoreSelectSelectResponse.StoreEntity> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void loadMore(List<LorreZoStoreSelectSelectResponse.StoreEntity> data) {
        // This is the index where the appended rows begin; with 20 rows held and 10 new ones, the
        // notified range is 20 to 29.
        int positionStart = mData.size();
        // A null page adds nothing and sends no notification.
        if (data != null) {
            mData.addAll(data);
            notifyItemRangeChanged(positionStart, data.size());
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Both branches give the row count, so an empty list gives 0 and 15 rows give 15.
     */
    public int getOffset() {
        return mData.size() == 0 ? 0 : mData.size();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public class StoreViewHolder extends RecyclerView.ViewHolder {

        private EleImageView icon;

        private TextView name;

        private TextView address;

        private TextView waimaiLabel;

        public StoreViewHolder(View itemView) {
            super(itemView);
            icon = (EleImageView) itemView.findViewById(R.id.iv_store_icon);
            name = (TextView) itemView.findViewById(R.id.tv_store_name);
            address = (TextView) itemView.findViewById(R.id.tv_store_address);
            waimaiLabel = (TextView) itemView.findViewById(R.id.tv_waimai_label);
        }

        public void bindData(LorreZoStoreSelectSelectResponse.StoreEntity entity, int position) {
            // The placeholder and image are set again on every bind because holders are reused
            // across rows.
            icon.setPlaceHoldImageResId(R.drawable.ic_store_placeholder);
            // Asks for the logo at 30dp square and quality 75; DisplayUtils.dp converts the size
            // for the builder.
            ImageUrlBuilder url = ImageUrlBuilder.of(entity.logoUrl);
            url.width(DisplayUtils.dp(30f));
            url.height(DisplayUtils.dp(30f));
            url.quality(75);
            icon.setImageUrl(url);

            name.setText(entity.name);

            address.setText(entity.address);

            // The listener is read at click time, so one set after binding still receives clicks;
            // the captured entity is the one from this bind.
            itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(entity.id, entity.logoUrl, entity.name, entity.type);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(String id, String imageUrl, String name, String type);
    }
}
