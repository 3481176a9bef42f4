/*
 * Displays address search suggestions in a RecyclerView, one row per PoiSearchResult, and reports
 * their exposure and clicks to tracking. The caller supplies the row layout at construction and
 * the data through setItems. RecyclerView then calls onCreateViewHolder and onBindViewHolder,
 * which pass to public methods that inflate the layout and fill a SuggestionAddressViewHolder.
 * Binding a row logs an exposure event. Tapping a row fetches extra address data, posts a
 * ContextHolder on the event bus when that finishes, and logs click events. Most methods first ask
 * AndroidInstantRuntime whether the IpChange dispatcher supports their key, and if it does they
 * forward the call there instead of running their own body.
 */
package me.ele.application.ui.address;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.address.util.AddressDeliveryUtil;
import me.ele.base.EventBusWrapper;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.EMViewHolder;
import me.ele.component.widget.LabelView;
import me.ele.service.delivery.model.ContextHolder;
import me.ele.service.address2.PoiSearchResult;

public class SuggestionAddressAdapter extends RecyclerView.Adapter {

    @SuppressWarnings({"unused", "RedundantSuppression"})
    private static transient IpChange $ipChange;
    /**
     * Layout inflated for every row. It must contain the view IDs read in bindViews, except
     * address_label, which may be absent.
     */
    private int layoutResId;
    /**
     * Starts empty so the adapter can be counted before setItems runs. setItems then replaces this
     * reference with the caller's list rather than copying it.
     */
    private List<PoiSearchResult> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces SuggestionAddressViewHolder
        // instances.
        bindSuggestionViewHolder((SuggestionAddressViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The local path ignores viewType, so every row gets the same layout and holder type.
        return createSuggestionViewHolder(parent, viewType);
    }

    public SuggestionAddressAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public SuggestionAddressViewHolder createSuggestionViewHolder(ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        boolean showFirstLine = AndroidInstantRuntime.support(ipChange, "89671");

        // When the dispatcher supports this key, it supplies the holder and nothing is inflated
        // here.
        if (showFirstLine) {
            return (SuggestionAddressViewHolder) ipChange.ipc$dispatch("89671",
                    new Object[]{this, parent, Integer.valueOf(viewType)});
        } else {
            // attachToRoot is false because RecyclerView adds the row view itself, while passing
            // parent still lets the layout's LayoutParams resolve against it.
            View v = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
            return new SuggestionAddressViewHolder(v);
        }
    }

    public void bindSuggestionViewHolder(final SuggestionAddressViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        boolean showFirstLine = AndroidInstantRuntime.support(ipChange, "89657");

        if (showFirstLine) {
            ipChange.ipc$dispatch("89657", new Object[]{this, holder, Integer.valueOf(position)});
        } else {
            final PoiSearchResult item = getItem(position);
            // A null or empty distance hides the view with GONE, so it takes no space instead of
            // leaving a blank gap.
            if (!TextUtils.isEmpty(item.getDistance())) {
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(item.getDistance());
            } else {
                holder.distanceView.setVisibility(View.GONE);
            }
            holder.nameView.setText(item.getName());
            holder.addressView.setText(item.getAddress());
            holder.addressView.setTextColor(ColorUtils2.parseColor("#7C8A9D"));
            // Only position 0 gets the accent name colour. The else branch must reset it, because
            // a recycled holder keeps the colour from the row it showed before.
            if (position == 0) {
                holder.nameView.setTextColor(ColorUtils2.parseColor("#FF6200"));
            } else {
                holder.nameView.setTextColor(ColorUtils2.parseColor("#11192D"));
            }
            // labelView is null when the layout lacks address_label, so the label is only toggled
            // when present; isSEB decides whether it shows.
            if (holder.labelView != null) {
                holder.labelView.setVisibility(item.isSEB() ? View.VISIBLE : View.GONE);
            }
            if (!TextUtils.isEmpty(item.getUseRateDesc())) {
                holder.useRateView.setVisibility(View.VISIBLE);
                holder.useRateView.setText(item.getUseRateDesc());
            } else {
                holder.useRateView.setVisibility(View.GONE);
            }
            // A new listener is set on every bind and captures this row's item, so a recycled view
            // reports the item it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings({"unused", "RedundantSuppression"})
                private static transient IpChange $ipChange;

                @Override
                public void onClick(final View v) {
                    IpChange ipChange = $ipChange;
                    boolean showFirstLine = AndroidInstantRuntime.support(ipChange, "89118");

                    if (showFirstLine) {
                        ipChange.ipc$dispatch("89118", new Object[]{this, v});
                        return;
                    }
                    // The event is posted only from onComplete. The click tracking that follows
                    // this call does not wait for that callback.
                    AddressDeliveryUtil.fetchAddressExtras(v.getContext(), item, new AddressDeliveryUtil.ActionCallback() {
                        @SuppressWarnings({"unused", "RedundantSuppression"})
                        private static transient IpChange $ipChange;

                        @Override
                        public void onComplete() {
                            IpChange ipChange = $ipChange;
                            boolean showFirstLine = AndroidInstantRuntime.support(ipChange, "89251");

                            if (showFirstLine) {
                                ipChange.ipc$dispatch("89251", new Object[]{this});
                                return;
                            }
                            item.setSelectFrom("2");
                            ContextHolder holder = new ContextHolder(item, "0", v.getContext());
                            // Only when the click comes from ConfirmAddressActivity is the code
                            // set to "1"; in other contexts the holder keeps whatever the
                            // constructor set.
                            if (v.getContext() instanceof ConfirmAddressActivity) {
                                holder.setCode("1");
                            }
                            EventBusWrapper.getDefault().post(holder);
                        }
                    });

                    // Built again at click time with the same keys as the exposure event below.
                    // contenttext and traceid are added only when their values are non-empty.
                    ParamsBuilder params = ParamsBuilder.createWith("poiid", item.getId()).put("requestId", item.getRequestId())
                            .put("rgcTraceID", AddressDeliveryUtil.getCurrentPoiId());
                    if (!TextUtils.isEmpty(item.getUseRate())) {
                        params.put("contenttext", item.getUseRate());
                    }
                    if (!TextUtils.isEmpty(item.mtopTraceId)) {
                        params.put("traceid", item.mtopTraceId);
                    }

                    // Separate custom event carrying the item's coordinates, its id and the
                    // current time in milliseconds.
                    HashMap<String, String> args = new HashMap<>();
                    args.put("scene", "nearbySearch");
                    args.put("ts", String.valueOf(System.currentTimeMillis()));
                    args.put("lat", String.valueOf(item.getLatitude()));
                    args.put("lng", String.valueOf(item.getLongitude()));
                    args.put("type", "user");
                    args.put("poiId", item.getId());
                    UTTrackerUtil.customAdvance("19997", "homeLocationFeature", args);

                    // The SPM index is one-based: the row at adapter position 2 is reported as 3.
                    // getAdapterPosition is read at click time, so it reflects moves made since
                    // binding.
                    UTTrackerUtil.trackClick(UTTrackerUtil.getPage(v), "click_poilist",
                            params.build(), new SpmParams(UTTrackerUtil.getB(v), "poilist", holder.getAdapterPosition() + 1));
                }
            });
            ParamsBuilder params = ParamsBuilder.createWith("poiid", item.getId()).put("requestId", item.getRequestId())
                    .put("rgcTraceID", AddressDeliveryUtil.getCurrentPoiId());
            if (!TextUtils.isEmpty(item.getUseRate())) {
                params.put("contenttext", item.getUseRate());
            }
            if (!TextUtils.isEmpty(item.mtopTraceId)) {
                params.put("traceid", item.mtopTraceId);
            }
            // Exposure is logged on every bind, so a row that scrolls out and back in is reported
            // again.
            UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(holder.itemView.getContext()),
                    "exposure_poilist", params.build(), new SpmParams(UTTrackerUtil.getB(holder.itemView.getContext()),
                            "poilist", holder.getAdapterPosition() + 1));
        }
    }

    /**
     * Expects position to be within items; List.get throws IndexOutOfBoundsException otherwise.
     */
    private PoiSearchResult getItem(int position) {
        IpChange ipChange = $ipChange;
        boolean showFirstLine = AndroidInstantRuntime.support(ipChange, "89643");

        if (showFirstLine) {
            return (PoiSearchResult) ipChange.ipc$dispatch("89643", new Object[]{this, position});
        } else {
            return items.get(position);
        }
    }

    public void setItems(List<PoiSearchResult> items) {
        IpChange ipChange = $ipChange;
        boolean showFirstLine = AndroidInstantRuntime.support(ipChange, "89681");

        if (showFirstLine) {
            ipChange.ipc$dispatch("89681", new Object[]{this, items});
        } else {
            this.items = items;
            // Rebinds every visible row without diffing, so each of them logs a fresh exposure
            // event.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        boolean showFirstLine = AndroidInstantRuntime.support(ipChange, "89650");

        if (showFirstLine) {
            return ((Integer) ipChange.ipc$dispatch("89650", new Object[]{this})).intValue();
        } else {
            // Must agree with items so that the positions passed to getItem stay in range.
            return CollectionUtils2.collectionSize(items);
        }
    }

    /**
     * 地址建议ViewHolder
     */
    @SuppressWarnings({"unused", "NotNullFieldNotInitialized"})
    public static class SuggestionAddressViewHolder extends EMViewHolder {

        protected TextView distanceView;
        protected TextView nameView;
        protected TextView addressView;
        // Stays null when the layout has no address_label view; setupLabel and the bind step both
        // check for that.
        protected LabelView labelView;
        protected TextView useRateView;

        @SuppressWarnings({"unused", "RedundantSuppression"})
        private static transient IpChange $ipChange;

        // Each cast assumes the ID names a TextView, or a LabelView for address_label; any other
        // widget type throws ClassCastException here.
        void bindViews(View view) {
            IpChange ipChange = $ipChange;
            boolean showFirstLine = AndroidInstantRuntime.support(ipChange, "89186");

            if (showFirstLine) {
                ipChange.ipc$dispatch("89186", new Object[]{this, view});
            } else {
                distanceView = (TextView) view.findViewById(R.id.address_distance);
                nameView = (TextView) view.findViewById(R.id.address_suggestion_name);
                addressView = (TextView) view.findViewById(R.id.address_suggestion_address);
                labelView = (LabelView) view.findViewById(R.id.address_label);
                useRateView = (TextView) view.findViewById(R.id.tips);
            }
        }

        public SuggestionAddressViewHolder(View v) {
            // bindViews has to run before setupLabel, because setupLabel reads labelView.
            super(v);
            bindViews(v);
            setupLabel();
        }

        private void setupLabel() {
            IpChange ipChange = $ipChange;
            boolean showFirstLine = AndroidInstantRuntime.support(ipChange, "89187");

            if (showFirstLine) {
                ipChange.ipc$dispatch("89187", new Object[]{this});
            } else if (labelView == null) {
                return;
            } else {
                // Styles the label once per holder: fixed text, size 11, accent text colour and a
                // gradient fill. Top-left, bottom-left and bottom-right corners each get 4dp
                // converted to pixels, and top-right is not set. Binding later only toggles
                // visibility, so this style is never rebuilt.
                LabelView.LabelBuilder prototype = new LabelView.LabelBuilder()
                        .setText("智能柜").setTextSize(11).setTextColor(ColorUtils2.parseColor("#FF6200"))
                        .setGradientColor(ColorUtils2.parseColor("#FEEFE5"))
                        .setCornerRadiusTopLeft(ScreenUtil2.dpToPx(4f)).setCornerRadiusBottomLeft(ScreenUtil2.dpToPx(4f))
                        .setCornerRadiusBottomRight(ScreenUtil2.dpToPx(4f));
                labelView.update(prototype);
            }
        }
    }

}
