/*
 * Shows POI search results in a RecyclerView, highlights the search keyword in each name and turns
 * a tap into a selection event. The host sets the row layout in the constructor, the keyword
 * through setSearchKeyword and the rows through setItems. Every bind reads the current keyword, so
 * the keyword should be set before the items are refreshed. onCreateViewHolder and
 * onBindViewHolder route to createSuggestionViewHolder and bindSuggestion, which bind the row,
 * attach a click listener and log an exposure. A click asks AddressDeliveryUtil for address extras
 * and posts a ContextHolder on the event bus once that completes, while the tracking events are
 * sent straight away.
 */
package me.ele.application.ui.address;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.EMViewHolder;
import me.ele.component.widget.LabelView;
import me.ele.service.delivery.model.ContextHolder;
import me.ele.service.address2.PoiSearchResult;

public class AddressSearchResultAdapter extends RecyclerView.Adapter {
    /**
     * Same dispatch guard as above; each method here hands off to ipc$dispatch when its id is
     * supported.
     */
    private static transient IpChange $ipChange;

    /**
     * Starts empty, so getItemCount is 0 before setItems; setItems then replaces it with the
     * caller's own list, not a copy.
     */
    private List<PoiSearchResult> items = new ArrayList<>();

    /**
     * Inflated for every row. The layout may lack address_label, which is why labelView is
     * null-checked.
     */
    private int layoutResId;

    private String searchKeyword;

    public AddressSearchResultAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSuggestionViewHolder(parent, viewType);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; every row
     * uses this one layout whatever the viewType.
     */
    public AddressSuggestionViewHolder createSuggestionViewHolder(ViewGroup parent, int viewType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89204")) {
            return (AddressSuggestionViewHolder) change.ipc$dispatch("89204", new Object[]{this, parent, viewType});
        }
        return new AddressSuggestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSuggestion((AddressSuggestionViewHolder) holder, position);
    }

    /**
     * Runs on every bind, including rebinds of recycled rows. Each time, a fresh click listener
     * replaces the earlier one and another exposure event is logged.
     */
    public void bindSuggestion(final AddressSuggestionViewHolder holder, final int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89203")) {
            change.ipc$dispatch("89203", new Object[]{this, holder, position});
            return;
        }
        final PoiSearchResult poi = getItem(position);

        holder.bindData(poi, searchKeyword);
        final View itemView = holder.itemView;
        itemView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(final View v) {
                IpChange clickChange = $ipChange;
                if (AndroidInstantRuntime.support(clickChange, "89568")) {
                    clickChange.ipc$dispatch("89568", new Object[]{this, v});
                    return;
                }
                // The selection event is posted only when fetchAddressExtras calls onComplete. The
                // tracking below runs right away on every click, whether or not confirmation
                // follows.
                AddressDeliveryUtil.fetchAddressExtras(v.getContext(), poi, new AddressDeliveryUtil.ActionCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onComplete() {
                        IpChange confirmChange = $ipChange;
                        if (AndroidInstantRuntime.support(confirmChange, "89148")) {
                            confirmChange.ipc$dispatch("89148", new Object[]{this});
                            return;
                        }
                        // Tags the POI with select source "3" before sending it; the ContextHolder
                        // carries type "1", plus code "1" when the row sits inside
                        // ConfirmAddressActivity.
                        poi.setSelectFrom("3");
                        ContextHolder event = new ContextHolder(poi, "1", v.getContext());
                        if (v.getContext() instanceof ConfirmAddressActivity) {
                            event.setCode("1");
                        }
                        EventBusWrapper.getDefault().post(event);
                    }
                });
                // trackItemClick gets the position captured at bind time, while the SpmParams
                // below read getAdapterPosition() at click time plus one, so the first row is
                // reported as 1.
                trackItemClick(itemView, position, poi, AddressSearchResultAdapter.this.searchKeyword);
                // Location-feature record: the current time in epoch milliseconds, plus the tapped
                // POI's latitude, longitude and id.
                HashMap<String, String> box = new HashMap<String, String>();
                box.put("scene", "keywordSearch");
                box.put("ts", String.valueOf(System.currentTimeMillis()));
                box.put("lat", String.valueOf(poi.getLatitude()));
                box.put("lng", String.valueOf(poi.getLongitude()));
                //添加lng、lat与POI点
                box.put("poiId", poi.getId());
                box.put("type", "user");
                UTTrackerUtil.customAdvance("19997", "homeLocationFeature", box);

                // sourceid is "confirmAddress" inside ConfirmAddressActivity and "changePlace" in
                // any other host; searchkey and keyword always carry the same value.
                UTTrackerUtil.trackClick(UTTrackerUtil.getPage(v), "click_searchresult",
                        ParamsBuilder.createWith("poiid", poi.getId())
                                .put("searchkey", AddressSearchResultAdapter.this.searchKeyword)
                                .put("keyword", AddressSearchResultAdapter.this.searchKeyword)
                                .put("address", "1")
                                .put("requestId", poi.getRequestId())
                                .put("poiid", poi.getId())
                                .put("rgcTraceID", AddressDeliveryUtil.getCurrentPoiId())
                                .put("sourceid" ,v.getContext() instanceof ConfirmAddressActivity ? "confirmAddress" : "changePlace")
                                .build(),
                        new SpmParams(UTTrackerUtil.getB(v), "searchresult", holder.getAdapterPosition() + 1));

            }
        });
        // Exposure sends the same parameters as the click, but takes the page and B values from
        // the item view's context rather than from a clicked view.
        UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(holder.itemView.getContext()), "exposure_searchresult",
                ParamsBuilder.createWith("poiid", poi.getId())
                        .put("searchkey", searchKeyword)
                        .put("keyword", searchKeyword)
                        .put("address", "1")
                        .put("requestId", poi.getRequestId())
                        .put("poiid", poi.getId())
                        .put("rgcTraceID", AddressDeliveryUtil.getCurrentPoiId())
                        .put("sourceid" ,holder.itemView.getContext() instanceof ConfirmAddressActivity ? "confirmAddress" : "changePlace")
                        .build(),
                new SpmParams(UTTrackerUtil.getB(holder.itemView.getContext()), "searchresult", holder.getAdapterPosition() + 1));
    }

    /**
     * Apart from the dispatch guard this does nothing, so a subclass overrides it to add its own
     * click tracking; it is called on every click.
     */
    protected void trackItemClick(View v, int position, PoiSearchResult poi, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89205")) {
            change.ipc$dispatch("89205", new Object[]{this, v, position, poi, key});
        }
    }

    /**
     * Only stores the keyword. Rows already on screen keep their old highlighting until they are
     * bound again.
     */
    public void setSearchKeyword(String searchKeyword) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89207")) {
            change.ipc$dispatch("89207", new Object[]{this, searchKeyword});
            return;
        }
        this.searchKeyword = searchKeyword;
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException from List.get.
     */
    private PoiSearchResult getItem(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89201")) {
            return (PoiSearchResult) change.ipc$dispatch("89201", new Object[]{this, position});
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89202")) {
            return (Integer) change.ipc$dispatch("89202", new Object[]{this});
        }
        return CollectionUtils2.collectionSize(items);
    }

    /**
     * Keeps the given list itself, so later changes the caller makes to it appear on the next
     * bind; notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(List<PoiSearchResult> items) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89206")) {
            change.ipc$dispatch("89206", new Object[]{this, items});
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    public void clearItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89200")) {
            change.ipc$dispatch("89200", new Object[]{this});
            return;
        }
        // Clears in place, so after setItems the caller's own list is emptied as well.
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views. The constructor looks them up and styles the label once, and bindData
     * fills them for each item.
     */
    public static class AddressSuggestionViewHolder extends EMViewHolder {
        private static transient IpChange $ipChange;

        protected TextView nameView;

        protected ImageView iconView;

        protected TextView addressView;

        protected TextView distanceView;

        protected LabelView labelView;

        /**
         * Colours used by bindData: orange for the matched keyword, dark for the rest of the name.
         */
        protected final int highlightColor = ColorUtils2.parseColor("#FF6200");
        protected final int textColor = ColorUtils2.parseColor("#11192D");

        private void findViews(View view) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "89182")) {
                change.ipc$dispatch("89182", new Object[]{this, view});
                return;
            }
            distanceView = (TextView) view.findViewById(R.id.address_distance);
            nameView = (TextView) view.findViewById(R.id.address_suggestion_name);
            addressView = (TextView) view.findViewById(R.id.address_suggestion_address);
            iconView = (ImageView) view.findViewById(R.id.address_suggestion_address_icon);
            labelView = view.findViewById(R.id.address_label);
        }

        public AddressSuggestionViewHolder(View view) {
            super(view);
            findViews(view);
            initLabel();
        }

        public void bindData(PoiSearchResult item, String key) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "89185")) {
                change.ipc$dispatch("89185", new Object[]{this, item, key});
                return;
            }
            String name = item.getName();
            // Highlights only the first match. For example, name "ABCD" with key "BC" gives
            // startIndex 1 and length 2, so [0,1) is dark, [1,3) orange and [3,4) dark; a key at
            // the very start leaves an empty first span.
            if (StringUtils2.isNotEmpty(key) && StringUtils2.isNotEmpty(name) && name.contains(key)) {
                int startIndex = name.indexOf(key);
                int matchedLength = key.length();
                SpannableString ss = new SpannableString(name);
                ForegroundColorSpan span;
                span = new ForegroundColorSpan(textColor);
                ss.setSpan(span, 0, startIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                span = new ForegroundColorSpan(highlightColor);
                ss.setSpan(span, startIndex, startIndex + matchedLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                span = new ForegroundColorSpan(textColor);
                ss.setSpan(span, startIndex + matchedLength, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                nameView.setText(ss);
            } else {
                nameView.setText(item.getName());
            }
            // The address line collapses when the address is empty, so the layout closes the gap.
            if (TextUtils.isEmpty(item.getAddress())) {
                addressView.setVisibility(View.GONE);
            } else {
                addressView.setText(item.getAddress());
                addressView.setVisibility(View.VISIBLE);
            }
            // An empty distance leaves whatever text the view already holds.
            if (StringUtils2.isNotEmpty(item.getDistance())) {
                distanceView.setText(item.getDistance());
            }
            // The label shows only for items whose isSEB is true.
            if (labelView != null) {
                labelView.setVisibility(item.isSEB() ? View.VISIBLE : View.GONE);
            }
        }

        private void initLabel() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "89184")) {
                change.ipc$dispatch("89184", new Object[]{this});
                return;
            }
            // Layouts without the label view skip the styling.
            if (labelView == null) {
                return;
            }
            LabelView.LabelBuilder builder = new LabelView.LabelBuilder()
                    .setText("智能柜")
                    .setTextSize(11)
                    .setTextColor(ColorUtils2.parseColor("#FF6200"))
                    .setGradientColor(ColorUtils2.parseColor("#FEEFE5"))
                    .setCornerRadius(ScreenUtil2.dpToPx(4.0f))
                    .setPaddingLeft(ScreenUtil2.dpToPx(4.0f))
                    .setPaddingRight(ScreenUtil2.dpToPx(4.0f));
            labelView.update(builder);
        }
    }

}
