/*
 * Shows a list of delivery addresses as selectable RecyclerView rows. Each row has labels, the
 * address text, the contact name and phone, the region, and optional pickup-point chips. The owner
 * supplies the data through setAddresses and the listener setters. onCreateViewHolder builds a
 * Holder, which keeps the enabled flag, the POI listener and the action listener it is given at
 * creation. onBindViewHolder passes the row's DeliverAddress to Holder.bind, which fills each part
 * of the row in a fixed order. Row taps, long presses and edit taps go back to the owner by
 * adapter position, and UTTrackerUtil records exposure and click events tagged by each point's
 * collection type.
 */
package me.ele.address.app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.internal.FlowLayout;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.address.entity.AddressCheckInfo;
import me.ele.address.entity.AddressType;
import me.ele.address.entity.CheckTextStyle;
import me.ele.address.entity.CollectionPoi;
import me.ele.address.entity.TitledLink;
import me.ele.address.util.ElderDensityUtils;
import me.ele.address.util.OnGridItemClickListener;
import me.ele.address.util.OnItemClickListener2;
import me.ele.address.widget.BaseViewHolder;
import me.ele.address.widget.CollectionPoiView;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.component.widget.LabelView;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.DeliveryFeeInfo;
import me.ele.service.booking.model.TagInfo;
import me.ele.service.booking.model.ToastStatus;

public class SelectAdapter extends RecyclerView.Adapter {
    /**
     * Gate used by most methods here: when AndroidInstantRuntime.support accepts the method's
     * string key, the receiver and arguments go to ipc$dispatch and its result is returned instead
     * of running the body below.
     */
    private static transient IpChange $ipChange;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The list exactly as the owner passed it to setAddresses, not a copy. It may be null, and
     * getItemCount then reports zero rows.
     */
    private List<DeliverAddress> addresses;
    /**
     * Read only in createHolder, so it affects only holders created after setAddresses has set it.
     */
    private boolean enabled;
    private OnItemClickListener2 actionListener;
    private OnItemClickListener2 editClickListener;
    private OnItemClickListener2 itemClickListener;
    private OnItemClickListener2 longClickListener;
    /**
     * poiClickListener and actionListener are read only in createHolder and stored in each new
     * Holder, so replacing them later does not reach rows that already exist. The item, long-click
     * and edit listeners are read when each event fires.
     */
    private OnGridItemClickListener poiClickListener;

    public SelectAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the list and the enabled flag but calls no notify method, so the caller must refresh
     * the RecyclerView afterwards.
     */
    public void setAddresses(List<DeliverAddress> addresses, boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90990")) {
            ipChange.ipc$dispatch("90990", new Object[]{this, addresses, Boolean.valueOf(enabled)});
            return;
        }
        this.addresses = addresses;
        this.enabled = enabled;
    }

    public List<DeliverAddress> getAddresses() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90929")) {
            return (List) ipChange.ipc$dispatch("90929", new Object[]{this});
        }
        return this.addresses;
    }

    public void setItemClickListener(OnItemClickListener2 itemClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91005")) {
            ipChange.ipc$dispatch("91005", new Object[]{this, itemClickListener});
            return;
        }
        this.itemClickListener = itemClickListener;
    }

    public void setLongClickListener(OnItemClickListener2 longClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91010")) {
            ipChange.ipc$dispatch("91010", new Object[]{this, longClickListener});
            return;
        }
        this.longClickListener = longClickListener;
    }

    public void setEditClickListener(OnItemClickListener2 editClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90994")) {
            ipChange.ipc$dispatch("90994", new Object[]{this, editClickListener});
            return;
        }
        this.editClickListener = editClickListener;
    }

    public void setPoiClickListener(OnGridItemClickListener poiClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91013")) {
            ipChange.ipc$dispatch("91013", new Object[]{this, poiClickListener});
            return;
        }
        this.poiClickListener = poiClickListener;
    }

    public void setActionListener(OnItemClickListener2 actionListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90999")) {
            ipChange.ipc$dispatch("90999", new Object[]{this, actionListener});
            return;
        }
        this.actionListener = actionListener;
    }

    /**
     * Returns null for any position at or past getItemCount(), including when the list is null, so
     * bindHolder can skip rows that no longer have data.
     */
    private DeliverAddress getAddressAt(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90931")) {
            return (DeliverAddress) ipChange.ipc$dispatch("90931", new Object[]{this, Integer.valueOf(position)});
        } else if (position < getItemCount()) {
            return this.addresses.get(position);
        } else {
            return null;
        }
    }

    /**
     * Inflates the row layout without attaching it to the parent, since RecyclerView attaches it.
     * The current enabled flag and the two listeners are passed into the Holder at this point.
     */
    public Holder createHolder(ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90986")) {
            return (Holder) ipChange.ipc$dispatch("90986", new Object[]{this, parent, Integer.valueOf(viewType)});
        }
        return new Holder(this.inflater.inflate(R.layout.address_item_popup_select, parent, false), this.enabled, this.poiClickListener, this.actionListener);
    }

    /**
     * Works out a status code for the row, wires the row's click handlers, fills the views and
     * records an exposure event for the row.
     */
    public void bindHolder(Holder holder, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90977")) {
            ipChange.ipc$dispatch("90977", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }
        // Looks the address up by the holder's adapter position rather than the position argument.
        // If the lookup returns null, the row keeps whatever it showed before.
        DeliverAddress address = getAddressAt(holder.getAdapterPosition());
        boolean inDeliverArea = false;
        if (address == null) {
            return;
        }
        ToastStatus status = address.getStatus();
        // A missing status counts as good. Otherwise only a status value of 1 does. A missing fee
        // info likewise counts as inside the delivery area.
        boolean goodStatus = status == null || status.getStatus() == 1;
        DeliveryFeeInfo deliveryFeeInfo = address.getDeliverInfo();
        if (deliveryFeeInfo == null || deliveryFeeInfo.isInDeliverArea) {
            inDeliverArea = true;
        }
        // The state is "1" for good status inside the area and "2" for good status outside it. It
        // is "3" for any other status, whatever the area. For example, status 1 with
        // isInDeliverArea false gives "2".
        String state = goodStatus ? inDeliverArea ? "1" : "2" : "3";
        // The lambdas capture the holder and read its adapter position when the event fires, so a
        // row that has moved still reports its current index.
        holder.itemView.setOnClickListener(view -> onAddressClicked(state, holder, view));
        holder.itemView.setOnLongClickListener(view -> onAddressLongClicked(holder, view));
        holder.editView.setOnClickListener(view -> onEditClicked(holder, view));
        // The last row is the one at adapter position getItemCount() - 1. With 3 addresses,
        // position 2 is last and its divider is hidden.
        holder.bind(address, holder.getAdapterPosition() == getItemCount() + -1);
        // The SPM position is 1-based: adapter position 0 is reported as 1.
        UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(this.context), "exposure_adresslist", ParamsBuilder.buildParams("state", state), new SpmParams(UTTrackerUtil.getB(this.context), "adresslist", holder.getAdapterPosition() + 1));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Records a click with the same state code that bindHolder computed for the row, then passes
     * the row's adapter position to itemClickListener.
     */
    private void onAddressClicked(String state, Holder holder, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90962")) {
            ipChange.ipc$dispatch("90962", new Object[]{this, state, holder, view});
            return;
        }
        UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(this.context), "click_adresslist", ParamsBuilder.buildParams("state", state), new SpmParams(UTTrackerUtil.getB(this.context), "adresslist", holder.getAdapterPosition() + 1));
        this.itemClickListener.onItemClicked(holder.getAdapterPosition());
    }

    /**
     * Returns true so the long press counts as handled and no ordinary click follows it.
     */
    private boolean onAddressLongClicked(Holder holder, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90968")) {
            return ((Boolean) ipChange.ipc$dispatch("90968", new Object[]{this, holder, view})).booleanValue();
        }
        this.longClickListener.onItemClicked(holder.getAdapterPosition());
        return true;
    }

    /**
     * Gives the edit listener the row's adapter position when the row's edit view is tapped.
     */
    private void onEditClicked(Holder holder, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90972")) {
            ipChange.ipc$dispatch("90972", new Object[]{this, holder, view});
            return;
        }
        this.editClickListener.onItemClicked(holder.getAdapterPosition());
    }

    /**
     * Null-safe row count used for binding, for the bounds check in getAddressAt and for the
     * last-row test.
     */
    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90937")) {
            return ((Integer) ipChange.ipc$dispatch("90937", new Object[]{this})).intValue();
        }
        return this.addresses != null ? this.addresses.size() : 0;
    }

    /**
     * Turns a point's collection type into an exposure or click event name, chosen by isClick. The
     * type is matched case-insensitively against three known names. A null point, an empty type or
     * an unknown type all give "".
     */
    private static String getTrackEventName(CollectionPoi poi, boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90923")) {
            return (String) ipChange.ipc$dispatch("90923", new Object[]{poi, Boolean.valueOf(isClick)});
        } else if (poi == null) {
            return "";
        } else {
            String type = poi.getCollectionType();
            if (TextUtils.isEmpty(type)) {
                return "";
            }
            String lowerCase = type.toLowerCase();
            int typeIndex = -1;
            // the type is lower-cased, so compare against lower-case names
            switch (lowerCase.hashCode()) {
                case 539320920:
                    if (lowerCase.equals("cabinet")) {
                        typeIndex = 1;
                        break;
                    }
                    break;
                case 1192984019:
                    if (lowerCase.equals("selftake")) {
                        typeIndex = 0;
                        break;
                    }
                    break;
                case 1984986705:
                    if (lowerCase.equals("temporary")) {
                        typeIndex = 2;
                        break;
                    }
                    break;
            }
            switch (typeIndex) {
                case 0:
                    return isClick ? "click_selfaccesspoint" : "exposure_selfaccesspoint";
                case 1:
                    return isClick ? "click_intelligentcabinet" : "exposure_intelligentcabinet";
                case 2:
                    return isClick ? "click_contactlessdelivery" : "exposure_contactlessdelivery";
                default:
                    return "";
            }
        }
    }

    /**
     * Turns the check code of the address check info into a tracking tag. Both TEMPORARY_ADDRESS
     * and CABINET_AND_TEMPORARY give "contactlessdelivery". A null info, a null code or any other
     * code gives "".
     */
    private static String getCheckCodeTag(AddressCheckInfo checkInfo) {
        AddressType type;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90941")) {
            return (String) ipChange.ipc$dispatch("90941", new Object[]{checkInfo});
        }
        if (!(checkInfo == null || (type = checkInfo.getCheckCode()) == null)) {
            switch (type) {
                case CABINET_ADDRESS:
                    return "intelligentcabinet";
                case CLOSED_AREA_ADDRESS:
                    return "selfaccesspoint";
                case TEMPORARY_ADDRESS:
                case CABINET_AND_TEMPORARY:
                    return "contactlessdelivery";
            }
        }
        return "";
    }

    /**
     * Returns the tracking tag for a point's collection type. It uses the same lower-cased
     * matching as getTrackEventName, and its tags are the suffix part of those event names.
     */
    private static String getCollectionTag(CollectionPoi poi, boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90947")) {
            return (String) ipChange.ipc$dispatch("90947", new Object[]{poi, Boolean.valueOf(isClick)});
        } else if (poi == null) {
            return "";
        } else {
            String type = poi.getCollectionType();
            if (TextUtils.isEmpty(type)) {
                return "";
            }
            String lowerCase = type.toLowerCase();
            int typeIndex = -1;
            switch (lowerCase.hashCode()) {
                case 539320920:
                    if (lowerCase.equals("cabinet")) {
                        typeIndex = 1;
                        break;
                    }
                    break;
                case 1192984019:
                    if (lowerCase.equals("selftake")) {
                        typeIndex = 0;
                        break;
                    }
                    break;
                case 1984986705:
                    if (lowerCase.equals("temporary")) {
                        typeIndex = 2;
                        break;
                    }
                    break;
            }
            switch (typeIndex) {
                case 0:
                    return "selfaccesspoint";
                case 1:
                    return "intelligentcabinet";
                case 2:
                    return "contactlessdelivery";
                default:
                    return "";
            }
        }
    }

    /**
     * Picks the SPM code prefix for a point's collection type, using the same three names as the
     * other lookups. Callers append "_" and the point's 1-based index. Unknown types give "", so
     * the result is just "_" plus the index.
     */
    private static String getCollectionSpmCode(CollectionPoi poi) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90961")) {
            return (String) ipChange.ipc$dispatch("90961", new Object[]{poi});
        } else if (poi == null) {
            return "";
        } else {
            String type = poi.getCollectionType();
            if (TextUtils.isEmpty(type)) {
                return "";
            }
            String lowerCase = type.toLowerCase();
            int typeIndex = -1;
            int hashCode = lowerCase.hashCode();
            if (hashCode != 539320920) {
                if (hashCode != 1192984019) {
                    if (hashCode == 1984986705 && lowerCase.equals("temporary")) {
                        typeIndex = 2;
                    }
                } else if (lowerCase.equals("selftake")) {
                    typeIndex = 0;
                }
            } else if (lowerCase.equals("cabinet")) {
                typeIndex = 1;
            }
            switch (typeIndex) {
                case 0:
                    return "dx106363";
                case 1:
                    return "dx106379";
                case 2:
                    return "dx106387";
                default:
                    return "";
            }
        }
    }

    /**
     * Holds the views of one address row and fills them from a DeliverAddress. It also builds the
     * pickup-point chips and the feedback entry inside the row.
     */
    public static class Holder extends BaseViewHolder {
        private static transient IpChange $ipChange;
        private final OnItemClickListener2 actionListener;
        private final TextView addressText;
        private final TextView cityFullNameText;
        private final View contentLayout;
        private final View dividerView;
        private final View editView;
        private final TextView messageText;
        private final View messageLayout;
        private final TextView nameText;
        private final OnGridItemClickListener poiClickListener;
        private final FlowLayout poiFlowLayout;
        private final LabelView preLabel;
        private final TextView phoneText;
        private final View poiFeedbackLayout;
        private final TextView poiFeedbackText;
        private final ImageView radioView;
        private final LabelView tagLabel;

        /**
         * Looks up every child view once at creation. The enabled flag and the listeners are fixed
         * for the holder's whole life.
         */
        public Holder(View itemView, boolean enabled, OnGridItemClickListener poiClickListener, OnItemClickListener2 actionListener) {
            super(itemView);
            this.radioView = (ImageView) itemView.findViewById(R.id.iv_radio);
            this.contentLayout = itemView.findViewById(R.id.layout_content);
            this.preLabel = (LabelView) itemView.findViewById(R.id.pre_label);
            this.tagLabel = (LabelView) itemView.findViewById(R.id.label);
            this.addressText = (TextView) itemView.findViewById(R.id.tv_address);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
            this.phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
            this.editView = itemView.findViewById(R.id.layout_edit);
            this.messageLayout = itemView.findViewById(R.id.layout_message);
            this.messageText = (TextView) itemView.findViewById(R.id.tv_message);
            this.poiFlowLayout = (FlowLayout) itemView.findViewById(R.id.layout_flow);
            this.poiFeedbackLayout = itemView.findViewById(R.id.layout_poi_feedback);
            this.poiFeedbackText = (TextView) itemView.findViewById(R.id.tv_poi_feedback);
            this.cityFullNameText = (TextView) itemView.findViewById(R.id.city_full_name);
            this.dividerView = itemView.findViewById(R.id.view_line);
            // A disabled holder keeps its radio disabled and its content dimmed to 20% opacity for
            // every address later bound to it. Nothing here re-enables it.
            if (!enabled) {
                this.radioView.setEnabled(false);
                this.contentLayout.setAlpha(0.2f);
            }
            this.poiClickListener = poiClickListener;
            this.actionListener = actionListener;
        }

        /**
         * bindTags must run before bindAddress, because bindAddress measures the two labels to
         * reserve space for them. The labels need their current text before they are measured.
         */
        public void bind(DeliverAddress address, boolean isLast) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90908")) {
                ipChange.ipc$dispatch("90908", new Object[]{this, address, Boolean.valueOf(isLast)});
                return;
            }
            this.radioView.setSelected(address.isSelected());
            bindTags(address);
            bindAddress(address);
            bindName(address);
            bindPhone(address);
            bindCheckInfo(address);
            bindRegion(address);
            // The divider is hidden with alpha rather than visibility, so it still takes up its
            // space and the layout does not shift.
            this.dividerView.setAlpha(isLast ? 0.0f : 1.0f);
        }

        /**
         * Shows the pre tag with the colors sent by the server, and the tag name with a fixed
         * orange style. A label is hidden when its text is missing, so its space collapses.
         */
        private void bindTags(DeliverAddress address) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90918")) {
                ipChange.ipc$dispatch("90918", new Object[]{this, address});
                return;
            }
            TagInfo preTag = address.getPreTag();
            // A pre tag whose name is empty is treated the same as no pre tag.
            if (preTag == null || !StringUtils2.isNotEmpty(preTag.getName())) {
                this.preLabel.setVisibility(8);
            } else {
                this.preLabel.setVisibility(0);
                LabelView.LabelBuilder labelBuilder = new LabelView.LabelBuilder().setText(preTag.getName()).setTextSize(11).setTextColor(ColorUtils2.parseColor(preTag.getTextColor())).setGradientColor(ColorUtils2.parseColor(preTag.getBgColor())).setStrokeColor(ColorUtils2.parseColor(preTag.getStrokeColor())).setStrokeWidth(ElderDensityUtils.dpToPx(this.context, 0.5f)).setCornerRadius(ElderDensityUtils.dpToPx(this.context, 4.0f)).setPaddingLeft(ElderDensityUtils.dpToPx(this.context, 4.0f)).setPaddingRight(ElderDensityUtils.dpToPx(this.context, 4.0f));
                this.preLabel.update(labelBuilder);
            }
            // The tag label ignores any colors from the address and always uses a fixed orange
            // text on a pale fill.
            String tagName = address.getTagName();
            if (!TextUtils.isEmpty(tagName)) {
                this.tagLabel.setVisibility(0);
                LabelView.LabelBuilder labelBuilder2 = new LabelView.LabelBuilder().setText(tagName).setTextSize(11).setTextColor(ColorUtils2.parseColor("#FF6200")).setGradientColor(ColorUtils2.parseColor("#FEEFE5")).setStrokeColor(ColorUtils2.parseColor("#FEEFE5")).setStrokeWidth(ElderDensityUtils.dpToPx(this.context, 0.5f)).setCornerRadius(ElderDensityUtils.dpToPx(this.context, 4.0f)).setPaddingLeft(ElderDensityUtils.dpToPx(this.context, 4.0f)).setPaddingRight(ElderDensityUtils.dpToPx(this.context, 4.0f));
                this.tagLabel.update(labelBuilder2);
                return;
            }
            this.tagLabel.setVisibility(8);
        }

        /**
         * Builds the address line. Detail is appended after a space unless the address tag is SEB.
         * When any label is shown, a transparent inline image is put first so the text starts
         * after the labels.
         */
        private void bindAddress(DeliverAddress address) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90902")) {
                ipChange.ipc$dispatch("90902", new Object[]{this, address});
                return;
            }
            TagInfo preTag = address.getPreTag();
            boolean hasPrefixTag = true;
            // hasPreTag applies the same non-empty-name test as bindTags, so the reserved space
            // matches the labels actually shown.
            boolean hasPreTag = preTag != null && StringUtils2.isNotEmpty(preTag.getName());
            if (TextUtils.isEmpty(address.getTagName())) {
                hasPrefixTag = false;
            }
            String fullAddress = address.getAddress();
            String addressDetail = address.getAddressDetail();
            // For SEB-tagged addresses the detail part is left out, and only the main address text
            // is shown.
            if (DeliverAddress.AddressTag.SEB.equals(address.getTag())) {
                addressDetail = "";
            }
            if (!TextUtils.isEmpty(addressDetail)) {
                fullAddress = fullAddress + " " + addressDetail;
            }
            if (!hasPreTag && !hasPrefixTag) {
                this.addressText.setText(fullAddress);
                return;
            }
            // leading space is replaced by a transparent span wide enough for the labels
            String spanText = " " + fullAddress;
            // The reserved width starts with a 6dp gap, then adds each shown label's measured
            // width. At density 3, a 30px tag label plus a 40px pre label gives 18 + 30 + 40 =
            // 88px, and 106px once the extra gap below is added.
            int preTagWidth = ElderDensityUtils.dpToPx(this.context, 6.0f);
            // The labels are measured with an unspecified width and an exact 16dp height, which
            // gives their natural width for one line.
            int parentWidthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            int parentHeightSpec = View.MeasureSpec.makeMeasureSpec(ElderDensityUtils.dpToPx(this.context, 16.0f), 1073741824);
            if (hasPrefixTag) {
                this.tagLabel.measure(parentWidthSpec, parentHeightSpec);
                preTagWidth += this.tagLabel.getMeasuredWidth();
            }
            if (hasPreTag) {
                this.preLabel.measure(parentWidthSpec, parentHeightSpec);
                preTagWidth += this.preLabel.getMeasuredWidth();
            }
            Drawable drawable = new ColorDrawable(0);
            // Another 6dp is added only when both labels are shown, to separate them. The 10px
            // height only needs to be non-zero for the span to draw.
            drawable.setBounds(0, 0, (!hasPreTag || !hasPrefixTag) ? preTagWidth : preTagWidth + ElderDensityUtils.dpToPx(this.context, 6.0f), 10);
            SpannableString span = new SpannableString(spanText);
            span.setSpan(new ImageSpan(drawable), 0, 1, 18);
            this.addressText.setText(span);
        }

        /**
         * Shows the name, followed by the gender description in parentheses when there is one. For
         * example, name "X" with description "Y" shows "X(Y)". A missing name with a description
         * shows just "(Y)".
         */
        private void bindName(DeliverAddress address) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90912")) {
                ipChange.ipc$dispatch("90912", new Object[]{this, address});
                return;
            }
            String name = address.getName();
            StringBuilder nameSb = new StringBuilder(TextUtils.isEmpty(name) ? "" : name);
            DeliverAddress.Gender gender = address.getGender();
            if (gender != null && !TextUtils.isEmpty(gender.getDes())) {
                nameSb.append("(").append(gender.getDes()).append(")");
            }
            this.nameText.setText(nameSb.toString());
        }

        /**
         * Shows the phone number, followed by the missing self-take text in parentheses when it is
         * non-empty.
         */
        private void bindPhone(DeliverAddress address) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90914")) {
                ipChange.ipc$dispatch("90914", new Object[]{this, address});
                return;
            }
            String phone = address.getPhone();
            StringBuilder phoneSb = new StringBuilder(TextUtils.isEmpty(phone) ? "" : phone);
            String missingLable = address.getMissingSelfTake();
            if (!TextUtils.isEmpty(missingLable)) {
                phoneSb.append("(").append(missingLable).append(")");
            }
            this.phoneText.setText(phoneSb.toString());
        }

        /**
         * Fills the region line only when mDisplayRegionFullName is exactly "true". Otherwise this
         * method leaves the view's visibility and text as they were.
         */
        private void bindRegion(DeliverAddress address) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90915")) {
                ipChange.ipc$dispatch("90915", new Object[]{this, address});
                return;
            }
            String province = address.getProvinceFullName();
            String city = address.getCityFullName();
            String district = address.getDistrictFullName();
            String displayFullName = address.mDisplayRegionFullName;
            if (!TextUtils.isEmpty(displayFullName) && "true".equals(displayFullName)) {
                StringBuilder regionBuilder = new StringBuilder();
                if (province != null && !province.isEmpty()) {
                    regionBuilder.append(province);
                }
                if (city != null && !city.isEmpty()) {
                    // A space is added only after existing text, so skipped parts leave no gaps.
                    // For example, a province and a district with no city give "P D".
                    if (regionBuilder.length() > 0) {
                        regionBuilder.append(" ");
                    }
                    regionBuilder.append(city);
                }
                if (district != null && !district.isEmpty()) {
                    if (regionBuilder.length() > 0) {
                        regionBuilder.append(" ");
                    }
                    regionBuilder.append(district);
                }
                this.cityFullNameText.setVisibility(0);
                this.cityFullNameText.setText(regionBuilder.toString());
            }
        }

        /**
         * Shows the check message, the pickup-point chips and the feedback entry. Each exit path
         * sets the feedback entry's visibility before calling updateDividerMargin, because the
         * margin depends on it.
         */
        private void bindCheckInfo(DeliverAddress address) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90905")) {
                ipChange.ipc$dispatch("90905", new Object[]{this, address});
                return;
            }
            AddressCheckInfo addressCheckInfo = address.getCheckInfo();
            // No check info, or a feedback POI, hides the whole message area and its chips.
            if (addressCheckInfo == null || addressCheckInfo.isFeedbackPoi()) {
                this.messageLayout.setVisibility(8);
                this.poiFlowLayout.setVisibility(8);
                this.poiFeedbackLayout.setVisibility(8);
                updateDividerMargin();
                return;
            }
            this.messageLayout.setVisibility(0);
            // The message text is shown only when showCheckText is true and renderText reports
            // success. bindPoiList may still show it later for a selected point.
            if (addressCheckInfo.showCheckText()) {
                CheckTextStyle checkTextStyle = addressCheckInfo.getCheckText();
                if (checkTextStyle == null || !checkTextStyle.renderText(this.messageText)) {
                    this.messageText.setVisibility(8);
                } else {
                    this.messageText.setVisibility(0);
                }
            } else {
                this.messageText.setVisibility(8);
            }
            // Without the POI-list flag, or with an empty list, the message stays but the chips
            // and the feedback entry are hidden.
            if (!addressCheckInfo.isShowPoiList()) {
                this.poiFlowLayout.setVisibility(8);
                this.poiFeedbackLayout.setVisibility(8);
                updateDividerMargin();
                return;
            }
            List<CollectionPoi> poiList = addressCheckInfo.getPoiList();
            if (CollectionUtils2.isCollectionEmpty(poiList)) {
                this.poiFlowLayout.setVisibility(8);
                this.poiFeedbackLayout.setVisibility(8);
                updateDividerMargin();
                return;
            }
            // The feedback entry appears only if its action point renders text into the feedback
            // view. Two exposure events are recorded each time it is bound visible.
            TitledLink actionPoint = addressCheckInfo.getActionPoint();
            if (addressCheckInfo.isFeedbackPoi() || actionPoint == null || !actionPoint.renderText(this.poiFeedbackText)) {
                this.poiFeedbackLayout.setVisibility(8);
            } else {
                UTTrackerUtil.trackExpo("", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(this.context), "selfaccesspointerror", ""));
                UTTrackerUtil.trackExpo("exposure_selfaccesspointerror", ParamsBuilder.createWith("addressid", address.getAddressIdString()).put("poi_id", address.getPoiId()).build(), new SpmParams(UTTrackerUtil.getB(this.context), "selfaccesspointerror", "dx106395"));
                this.poiFeedbackLayout.setVisibility(0);
                // The click listener gets this holder, so it can read the row's position when it
                // is tapped.
                this.poiFeedbackLayout.setOnClickListener(new PoiErrorClickListener(this.context, address, actionPoint, this, this.actionListener));
            }
            // The divider margin is updated once the feedback entry's visibility is final and
            // before the chips are added.
            updateDividerMargin();
            bindPoiList(address, addressCheckInfo, poiList);
        }

        /**
         * Rebuilds the chips from scratch. When collapsed it shows at most two chips, plus a
         * "more" entry if the list is longer. When expanded it shows every point. A chip is tapped
         * by its index in poiList, which is the same in both modes.
         */
        private void bindPoiList(final DeliverAddress address, final AddressCheckInfo addressCheckInfo, final List<CollectionPoi> poiList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90898")) {
                ipChange.ipc$dispatch("90898", new Object[]{this, address, addressCheckInfo, poiList});
                return;
            }
            this.poiFlowLayout.setVisibility(0);
            // Clearing first lets onMoreClicked call this method again without duplicating chips.
            this.poiFlowLayout.removeAllViews();
            // For each selected point, the per-type check text replaces the message. It is keyed
            // by the point's raw collection type, not the lower-cased one. Several selected points
            // each render in turn, and the last one that succeeds stays shown.
            for (CollectionPoi poi : poiList) {
                if (poi.isSelected()) {
                    Map<String, CheckTextStyle> poiCheckText = addressCheckInfo.getPoiCheckText();
                    if (CollectionUtils2.isMapNotEmpty(poiCheckText)) {
                        CheckTextStyle checkTextStyle = poiCheckText.get(poi.getCollectionType());
                        if (checkTextStyle != null && checkTextStyle.renderText(this.messageText)) {
                            this.messageText.setVisibility(0);
                        }
                    }
                }
            }
            UTTrackerUtil.trackExpo("", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(this.context), getCheckCodeTag(addressCheckInfo), ""));
            boolean expandAll = false;
            // A cabinet-or-temporary check info always shows every point, whatever its expand flag
            // says.
            if (addressCheckInfo.isExpand() || addressCheckInfo.isCabinetOrTemporary()) {
                expandAll = true;
            }
            if (!expandAll) {
                // collapsed: show at most two points plus a "more" entry
                int i = 0;
                while (true) {
                    if (poiList.size() > i) {
                        CollectionPoi poi = poiList.get(i);
                        CollectionPoiView poiView = new CollectionPoiView(this.context);
                        poiView.render(poi);
                        this.poiFlowLayout.addView(poiView);
                        poiView.setOnClickListener(new CollectionPoiClickListener(this, address, poi, i, this.poiClickListener));
                        // The exposure SPM code ends with the 1-based index: the second chip of a
                        // "selftake" point gets the selftake prefix plus "_2".
                        UTTrackerUtil.trackExpo(getTrackEventName(poi, false), ParamsBuilder.createWith("addressid", address.getAddressIdString()).put("collectionid", poi.getCollectionId()).put("poi_id", poi.getPoiId()).put("name1", poi.getCollectionName()).build(), new SpmParams(UTTrackerUtil.getB(poiView), getCollectionTag(poi, false), getCollectionSpmCode(poi) + "_" + (i + 1)));
                    }
                    i++;
                    if (i >= 2) {
                        break;
                    }
                }
                // With 3 or more points, the collapsed view adds the "more" entry after the two
                // chips. With exactly 2 points, both show and no "more" entry is added.
                if (poiList.size() > 2) {
                    View more = this.inflater.inflate(R.layout.address_segment_collection_poi_more, this.poiFlowLayout, false);
                    this.poiFlowLayout.addView(more);
                    UTTrackerUtil.trackExpo("", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(more), "moreselfaccesspoint", ""));
                    UTTrackerUtil.trackExpo("exposure_moreselfaccesspoint", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(more), "moreselfaccesspoint", "dx106371"));
                    more.setOnClickListener(view -> onMoreClicked(more, addressCheckInfo, address, poiList, view));
                    return;
                }
                return;
            }
            // The expanded path records one exposure per chip, with the same parameters as the
            // collapsed path.
            for (int i = 0; i < poiList.size(); i++) {
                CollectionPoi poi = poiList.get(i);
                CollectionPoiView poiView = new CollectionPoiView(this.context);
                poiView.render(poi);
                this.poiFlowLayout.addView(poiView);
                poiView.setOnClickListener(new CollectionPoiClickListener(this, address, poi, i, this.poiClickListener));
                UTTrackerUtil.trackExpo(SelectAdapter.getTrackEventName(poi, false), ParamsBuilder.createWith("addressid", address.getAddressIdString()).put("collectionid", poi.getCollectionId()).put("poi_id", poi.getPoiId()).put("name1", poi.getCollectionName()).build(), new SpmParams(UTTrackerUtil.getB(this.context), SelectAdapter.getCollectionTag(poi, false), SelectAdapter.getCollectionSpmCode(poi) + "_" + (i + 1)));
            }
        }

        /**
         * Records the click on "more", marks the check info as expanded and rebuilds the chips.
         * The flag is stored on the AddressCheckInfo itself, so the row stays expanded when it is
         * bound again.
         */
        private void onMoreClicked(View viewMore, AddressCheckInfo checkInfo, DeliverAddress address, List<CollectionPoi> poiList, View view) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "90895")) {
                UTTrackerUtil.trackClick("click_moreselfaccesspoint", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(viewMore), "moreselfaccesspoint", "dx106371"));
                checkInfo.setExpand(true);
                bindPoiList(address, checkInfo, poiList);
                return;
            }
            ipChange.ipc$dispatch("90895", new Object[]{this, viewMore, checkInfo, address, poiList, view});
        }

        /**
         * Sets the divider's top margin to 0 when the feedback entry is visible, and 16dp
         * otherwise.
         */
        private void updateDividerMargin() {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "90910")) {
                // If the divider's layout params are not RelativeLayout params, the cast fails and
                // the margin is left unchanged without any error.
                try {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.dividerView.getLayoutParams();
                    lp.topMargin = ElderDensityUtils.dpToPx(this.context, this.poiFeedbackLayout.getVisibility() == 0 ? 0.0f : 16.0f);
                    this.dividerView.setLayoutParams(lp);
                } catch (Throwable th) {
                }
            } else {
                ipChange.ipc$dispatch("90910", new Object[]{this});
            }
        }
    }

    /**
     * Handles taps on the feedback entry: it records a click, opens the action point's URL, then
     * tells the action listener which row was tapped.
     */
    public static class PoiErrorClickListener implements View.OnClickListener {
        private static transient IpChange $ipChange;
        private final DeliverAddress address;
        private final TitledLink actionPoint;
        private final Context context;
        private final RecyclerView.ViewHolder holder;
        private final OnItemClickListener2 listener;

        public PoiErrorClickListener(Context context, DeliverAddress address, TitledLink actionPoint, RecyclerView.ViewHolder holder, OnItemClickListener2 listener) {
            this.context = context;
            this.address = address;
            this.actionPoint = actionPoint;
            this.holder = holder;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90836")) {
                ipChange.ipc$dispatch("90836", new Object[]{this, v});
                return;
            }
            UTTrackerUtil.trackClick("click_selfaccesspointerror", ParamsBuilder.createWith("addressid", this.address.getAddressIdString()).put("poi_id", this.address.getPoiId()).build(), new SpmParams(UTTrackerUtil.getB(this.context), "selfaccesspointerror", "dx106395"));
            // Any error while opening the URL is swallowed, so the listener below still gets
            // called.
            if (this.actionPoint != null) {
                try {
                    SchemeDispatcher.dispatchUrl(this.context, this.actionPoint.getUrl());
                } catch (Throwable th) {
                }
            }
            // A null listener only skips the callback. The row position is read at tap time from
            // the holder.
            if (this.listener != null) {
                this.listener.onItemClicked(this.holder.getAdapterPosition());
            }
        }
    }

    /**
     * Handles taps on one pickup-point chip. It keeps the row holder, the point and the point's
     * index in the list.
     */
    public static class CollectionPoiClickListener implements View.OnClickListener {
        private static transient IpChange $ipChange;
        private final DeliverAddress address;
        private final CollectionPoi collection;
        private final RecyclerView.ViewHolder holder;
        private final OnGridItemClickListener listener;
        private final int position;

        public CollectionPoiClickListener(RecyclerView.ViewHolder viewHolder, DeliverAddress address, CollectionPoi collection, int position, OnGridItemClickListener listener) {
            this.holder = viewHolder;
            this.address = address;
            this.collection = collection;
            this.position = position;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90806")) {
                ipChange.ipc$dispatch("90806", new Object[]{this, v});
                return;
            }
            // The click event uses the same type tag and SPM code scheme as the chip's exposure
            // event, including the 1-based index suffix.
            UTTrackerUtil.trackClick(SelectAdapter.getTrackEventName(this.collection, true), ParamsBuilder.createWith("addressid", this.address.getAddressIdString()).put("collectionid", this.collection.getCollectionId()).put("poi_id", this.collection.getPoiId()).put("name1", this.collection.getCollectionName()).build(), new SpmParams(UTTrackerUtil.getB(this.holder.itemView), SelectAdapter.getCollectionTag(this.collection, true), SelectAdapter.getCollectionSpmCode(this.collection) + "_" + (this.position + 1)));
            if (this.listener != null) {
                // Reports two values: the row's current adapter position and the point's index in
                // its list.
                this.listener.onItemClicked(this.holder.getAdapterPosition(), this.position);
            }
        }
    }
}
