/*
 * Lists store entities in a RecyclerView. Each row shows a 30dp logo, the name, and a brand label
 * that is visible only when the entity has brandInfo. Binding a row also reports an exposure event
 * with the entity's name, brandInfo as JSON, id and type. It also registers a global layout
 * listener that caps the name's width. The adapter owns its list: refresh replaces it, loadMore
 * appends to it and clear empties it. When a row detaches from the window, its layout listener is
 * removed, and clicks pass the whole entity to the listener set through setOnItemClickListener.
 */
package me.ele.warlock.o2olifecircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.JsonConverter;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.warlock.o2olifecircle.util.response.StoreSelectSelectResponse;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreViewHolder> {

    private Context mContext;

    /**
     * Never null: both constructors create a fresh ArrayList, and later calls only clear it or add
     * to it.
     */
    private List<StoreSelectSelectResponse.StoreEntity> mData;

    private OnItemClickListener clickListener;

    public StoreAdapter(Context context) {
        this(context, null);
    }

    /**
     * Copies the given list so the caller's later edits do not change the rows; null gives an
     * empty adapter.
     */
    public StoreAdapter(Context context, List<StoreSelectSelectResponse.StoreEntity> data) {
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
        // attachToRoot is false because RecyclerView attaches the row; the parent only supplies
        // layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_store, parent, false);
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StoreViewHolder holder, int position) {
        holder.bindData(mData.get(position), position);
    }

    /**
     * Removes the row's global layout listener when the row leaves the window, so the row stops
     * receiving layout callbacks from that tree.
     */
    @Override
    public void onViewDetachedFromWindow(StoreViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Passing null clears every row.
     */
    public void refresh(List<StoreSelectSelectResponse.StoreEntity> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void loadMore(List<StoreSelectSelectResponse.StoreEntity> data) {
        // This is the index where appended rows begin; with 20 rows held and 10 new ones, the
        // notified range is 20 to 29. A null page sends no notification.
        int positionStart = mData.size();
        if (data != null) {
            mData.addAll(data);
            notifyItemRangeChanged(positionStart, data.size());
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Both branches give the row count, so an empty list gives 0.
     */
    public int getOffset() {
        return mData.size() == 0 ? 0 : mData.size();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public class StoreViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row's root view is kept because the layout listener reads its width and registers on
         * its ViewTreeObserver.
         */
        private final View mView;
        private EleImageView icon;

        private TextView name;

        private TextView waimaiLabel;

        private TextView brandLabel;

        /**
         * Holds the listener created in the most recent bindData, so detaching removes that one;
         * each bind replaces the reference.
         */
        private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

        public StoreViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            icon = (EleImageView) itemView.findViewById(R.id.iv_store_icon);
            name = (TextView) itemView.findViewById(R.id.tv_store_name);
            waimaiLabel = (TextView) itemView.findViewById(R.id.tv_waimai_label);
            brandLabel = (TextView) itemView.findViewById(R.id.tv_brand_label);
        }

        public void bindData(StoreSelectSelectResponse.StoreEntity entity, int position) {
            // Holders are reused across rows, so the placeholder and logo are set on every bind.
            // The logo is requested at 30dp square and quality 75.
            icon.setPlaceHoldImageResId(R.drawable.ic_store_placeholder);
            ImageUrlBuilder url = ImageUrlBuilder.of(entity.logoUrl);
            url.width(DisplayUtils.dp(30f));
            url.height(DisplayUtils.dp(30f));
            url.quality(75);
            icon.setImageUrl(url);

            name.setText(entity.name);

            // The listener is read at click time and receives the entity captured in this bind.
            itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(entity);
                }
            });
            // Visibility is set both ways because a reused holder may still show the label from an
            // earlier entity.
            if (entity.brandInfo != null) {
                brandLabel.setVisibility(View.VISIBLE);
            } else {
                brandLabel.setVisibility(View.GONE);
            }

            // Runs on every bind, so a row that is rebound after scrolling reports again.
            // brandInfo is sent as JSON, and the SpmProvider supplies fixed spmc and spmd values
            // for the event.
            UTTrackerUtil.trackExpo("a13.b19856.c50516", ParamsBuilder.createWith("name", entity.name)
                            .put("brandInfo", JsonConverter.getInstance().toJson(entity.brandInfo))
                            .put("id", entity.id)
                            .put("type", entity.type)
                            .build(),
                    new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "c50516";
                        }

                        @Override
                        public String getSpmd() {
                            return "d104138";
                        }
                    });

            mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The name may use the row's width minus three icon widths. For example, a
                    // 1080px row with a 90px icon caps the name at 810px. This is recomputed after
                    // each global layout.
                    int maxNameWidth = mView.getWidth() - icon.getWidth() * 3;
                    //给 name 设置最大宽度
                    name.setMaxWidth(maxNameWidth);
                }
            };
            // The listener is registered on every bind, using the one just stored in
            // mOnGlobalLayoutListener.
            mView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }

        /**
         * Registers again the listener from the most recent bindData.
         */
        public void onViewAttachedToWindow() {
            mView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }

        /**
         * Removes the listener stored by the most recent bindData from the row's ViewTreeObserver.
         */
        public void onViewDetachedFromWindow() {
            mView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    public interface OnItemClickListener {
        void onClick(StoreSelectSelectResponse.StoreEntity entity);
    }
}
