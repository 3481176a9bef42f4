/*
 * Lists coupons with a selection mark, a logo, a name and optional tag and type labels, and
 * returns the selected ones as JSON. The adapter owns a copy of the data, and selection and
 * enabled state live on each model as isSelect and isEnable, redrawn on every bind. A row click
 * first asks OnItemClickListener whether the change is allowed, then flips the model. It then asks
 * OnEventListener whether the maximum is reached, sets every row's enabled state from that, and
 * rebinds all rows. getSelectedCoupon reads the isSelect flags back out.
 */
package com.taobao.taopai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.taopai.business.publish.util.response.CouponSelectResponse;
import com.taobao.taopai.common.Options;
import com.taobao.taopai.container.edit.util.Utils;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.StoreViewHolder> {
    private Context mContext;
    private List<CouponSelectResponse.CouponModel> mData;

    private OnItemClickListener clickListener;

    private OnEventListener onEventListener;

    /**
     * Configured in the constructor with a 256 decode size and the coupon placeholder.
     */
    private Options mOptions = new Options();

    public CouponAdapter(Context context) {
        this(context, null);
    }

    public CouponAdapter(Context context, List<CouponSelectResponse.CouponModel> list) {
        this.mContext = context;
        mOptions.decodeImageSize = new Options.ImageSize(256);
        mOptions.placeholderResId = R.drawable.ic_shoot_coupon_placeholder;
        // Copying the list keeps later changes to the caller's list away from the adapter; null
        // gives an empty list.
        if (list != null) {
            mData = new ArrayList<>(list);
        } else {
            mData = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, viewGroup, false);
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StoreViewHolder storeViewHolder, final int i) {
        storeViewHolder.bindData(mData.get(i), i);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Refills the owned list in place; null leaves it empty.
     */
    public void refresh(List<CouponSelectResponse.CouponModel> list) {
        this.mData.clear();
        if (list != null) {
            this.mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public class StoreViewHolder extends RecyclerView.ViewHolder {

        private ImageView select;

        private TUrlImageView icon;

        private TextView name, cardTag, cardType;

        public StoreViewHolder(View itemView) {
            super(itemView);
            icon = (TUrlImageView) itemView.findViewById(R.id.iv_coupon_icon);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            name = (TextView) itemView.findViewById(R.id.tv_coupon_name);
            cardTag = (TextView) itemView.findViewById(R.id.tv_card_tag);
            cardType = (TextView) itemView.findViewById(R.id.tv_card_type);
            select = (ImageView) itemView.findViewById(R.id.iv_coupon_select);
        }

        public void bindData(final CouponSelectResponse.CouponModel model, final int position) {
            // Both states are reset before the model is applied, because holders are reused for
            // other rows.
            select.setSelected(false);

            if (model.isSelect) {
                select.setSelected(true);
            }

            select.setEnabled(true);
            if (!model.isEnable) {
                select.setEnabled(false);
            }
            if (model != null) {
                // The logo is requested only when the image view has no URL yet. It is drawn with
                // rounded corners, with the placeholder as its fallback resource.
                if (!TextUtils.isEmpty(model.logo) && TextUtils.isEmpty(icon.getImageUrl())) {
                    icon.setImageUrl(model.logo, SchemeInfo.wrapRes(R.drawable.ic_shoot_coupon_placeholder), new PhenixOptions()
                            .bitmapProcessors(new RoundedCornersBitmapProcessor(Utils.dip2px(46.0F), Utils.dip2px(46.0F), 12, 0)));

                    icon.failListener(new IPhenixListener<FailPhenixEvent>() {
                        @Override
                        public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                            // On a load failure the rounded placeholder is set instead, but only
                            // while the view is still attached to a window.
                            if (icon != null && icon.isAttachedToWindow()) {
                                icon.setImageUrl(SchemeInfo.wrapRes(R.drawable.ic_shoot_coupon_placeholder), new PhenixOptions()
                                        .bitmapProcessors(new RoundedCornersBitmapProcessor(Utils.dip2px(46.0F), Utils.dip2px(46.0F), 12, 0)));
                            }
                            return false;
                        }
                    });
                }
                // Labels are filled only when the model has text; the tag and type views are made
                // visible only here.
                if (!TextUtils.isEmpty(model.itemName)) {
                    name.setText(model.itemName);
                }
                if (!TextUtils.isEmpty(model.cardTag)) {
                    cardTag.setVisibility(View.VISIBLE);
                    cardTag.setText(model.cardTag);
                }
                if (!TextUtils.isEmpty(model.cardType)) {
                    cardType.setVisibility(View.VISIBLE);
                    cardType.setText(model.cardType);
                }
            }
            itemView.setOnClickListener(view -> {
                if (clickListener != null) {
                    // The listener gets the state the row is about to take. Returning false vetoes
                    // the toggle and shows the five-coupon toast, leaving every model unchanged.
                    if (!clickListener.onClick(!select.isSelected())) {
                        Toast.makeText(mContext, "最多关联5张券", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // With no click listener set, the toggle is always applied.
                model.isSelect = !select.isSelected();
                // When the event listener reports the maximum, only selected coupons stay enabled
                // and the rest are disabled. Otherwise every coupon is re-enabled, which lifts an
                // earlier lock after a deselect.
                for (CouponSelectResponse.CouponModel data : mData) {
                    if (onEventListener != null && onEventListener.isIsSelectCountMax()) {
                        if (!data.isSelect) {
                            data.isEnable = false;
                        } else {
                            data.isEnable = true;
                        }
                    } else {
                        data.isEnable = true;
                    }
                }
                // Every row is rebound, because any row's enabled state may have changed.
                notifyItemRangeChanged(0, mData.size());
            });
        }
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Builds a JSON array with one {itemId, type} object per selected coupon, in list order. With
     * nothing selected it returns "[]"; a JSON error prints the stack trace and returns an empty
     * string.
     */
    public String getSelectedCoupon() {
        try {
            JSONArray array = new JSONArray();
            for (CouponSelectResponse.CouponModel data : mData) {
                if (!data.isSelect) {
                    continue;
                }
                JSONObject object = new JSONObject();
                object.put("itemId", data.itemId);
                object.put("type", data.itemType);
                array.put(object);
            }
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public interface OnItemClickListener {
        /**
         * @return true  点击有响应
         */
        boolean onClick(boolean isSelected);
    }

    public interface OnEventListener {
        boolean isIsSelectCountMax();
    }
}
