/*
 * Shows a dialog that offers to correct a delivery address, and the user cannot dismiss it with
 * the back key or by touching outside it. bindCorrection fills the dialog from a CorrectPopup: a
 * title, a detail text, a map image sized to the screen, one row for the current POI, one row for
 * each recommended POI, and up to two styled action buttons. The first recommended POI, if there
 * is one, is the POI handed to the buttons. Clicking a button records a click, dismisses the
 * dialog and then passes the button and that POI to the listener from setClickListener. The close
 * button only dismisses.
 */
package me.ele.address.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Objects;

import me.ele.R;
import me.ele.address.entity.CorrectPopup;
import me.ele.address.entity.TrackParams;
import me.ele.address.util.AddressDeliveryUtil;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.image.EleImageLoader;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.log.util.CollectionUtils2;
import me.ele.service.address2.Poi2;

public class AddressCorrectPopup extends Dialog {
    /**
     * Checked at the start of each method in this class: when it supports the method's key, the
     * call and its arguments are forwarded to it and the method's own body does not run.
     */
    private static transient IpChange $ipChange;

    /**
     * Receives action-button clicks. While it is null, a click still tracks the event and
     * dismisses the dialog, but nothing else is notified.
     */
    private ActionClickListener clickListener;

    /**
     * The back key and outside touches cannot cancel the dialog, so it closes only through the
     * close button or an action button. The window background is fully transparent, so only the
     * layout's own background shows.
     */
    public AddressCorrectPopup(Context context) {
        super(context);
        setContentView(R.layout.address_dialog_correct_popup);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91050")) {
            ipChange.ipc$dispatch("91050", new Object[]{this, view});
            return;
        }
        dismiss();
    }

    public void setClickListener(ActionClickListener clickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91095")) {
            ipChange.ipc$dispatch("91095", new Object[]{this, clickListener});
            return;
        }
        this.clickListener = clickListener;
    }

    /**
     * Fills every view from popup and returns this so a call such as show() can be chained. POI
     * rows are appended to the container and never removed, so a second call adds all rows again.
     */
    public AddressCorrectPopup bindCorrection(CorrectPopup popup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91064")) {
            return (AddressCorrectPopup) ipChange.ipc$dispatch("91064", new Object[]{this, popup});
        }
        FrameLayout root = findViewById(R.id.layout_root);
        // Horizontal padding is 25/750 of the screen width. On a 1080 px screen this is
        // (int)(25*1080/750.0) = 36 px on each side, and the map width below reuses it.
        int padding = (int) (25 * ScreenUtil2.getScreenWidth() / 750.0);
        root.setPadding(padding, 0, padding, 0);

        TextView title = findViewById(R.id.title);
        title.setText(popup.getTitle());

        TextView content = findViewById(R.id.content);
        content.setText(popup.getDetail());

        ImageView mapView = findViewById(R.id.map);
        // the map keeps a 504:240 aspect ratio
        int mapWidth = ScreenUtil2.getScreenWidth() - padding * 2 - ScreenUtil2.dpToPxRounded(24.0F) * 2;
        // Example: on a 1080 px screen with 36 px padding and 24 dp rounding to 72 px at 3x
        // density, the width is 1080-72-144 = 864 and the height is 864*240/504 = 411 after
        // integer division.
        int mapHeight = mapWidth * 240 / 504;
        // Any exception while resizing the map view is ignored. The image request below still uses
        // the computed width and height.
        try {
            ViewGroup.LayoutParams layoutParams = mapView.getLayoutParams();
            layoutParams.width = mapWidth;
            layoutParams.height = mapHeight;
            mapView.setLayoutParams(layoutParams);
        } catch (Throwable ignore) {
        }

        EleImageLoader.load(ImageUrlBuilder.of(popup.getMapImageUrl()).setSizeDp(mapWidth, mapHeight)).into(mapView);

        LinearLayout container = findViewById(R.id.container);
        Poi2 currentPoi = popup.getCurrentPoi();
        // Stays null unless there are recommended POIs. The action buttons capture this value, so
        // with an empty recommendation list the listener receives null.
        Poi2 defaultCheckedPoi = null;
        // The current POI row comes first and is drawn unchecked. Rows are added in order, so it
        // stays above the recommended rows.
        if (currentPoi != null) {
            addPoiItem(container, false, currentPoi);
        }

        List<Poi2> recommendPoiList = popup.getRecommendPoiList();
        if (CollectionUtils2.isNotEmpty(recommendPoiList)) {
            // Only the first recommended POI becomes the button POI, yet every recommended row in
            // the loop below is drawn checked.
            defaultCheckedPoi = recommendPoiList.get(0);
            for (int i = 0; i < recommendPoiList.size(); i++) {
                addPoiItem(container, true, recommendPoiList.get(i));
            }
        }

        // The first button always binds to btn_start. btn_end and the gap show only when there is
        // a second button, and any button past the second is ignored. With no buttons, all three
        // views keep their layout defaults.
        List<CorrectPopup.PopupButton> buttons = popup.getActionButtonList();
        if (CollectionUtils2.isNotEmpty(buttons)) {
            bindActionButton(findViewById(R.id.btn_start), buttons.get(0), defaultCheckedPoi);
            View gap = findViewById(R.id.gap);
            TextView btnEnd = findViewById(R.id.btn_end);

            if (popup.getActionButtonList().size() > 1) {
                gap.setVisibility(View.VISIBLE);
                btnEnd.setVisibility(View.VISIBLE);
                bindActionButton(btnEnd, buttons.get(1), defaultCheckedPoi);
            } else {
                gap.setVisibility(View.GONE);
                btnEnd.setVisibility(View.GONE);
            }
        }

        // The exposure is recorded when the data is bound, not when the dialog appears, and only
        // when the popup carries track params.
        TrackParams params = popup.getUserTrack();
        if (params != null) {
            UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(getContext()), params.getExposureName(), params.getBizParams(), new SpmParams(UTTrackerUtil.getB(getContext()), params.getSpmC(), params.getSpmD()));
        }

        return this;
    }

    /**
     * Creates a row, renders poi into it, sets its check icon and appends it at the end of
     * container, so rows keep the order of the calls.
     */
    private void addPoiItem(LinearLayout container, boolean isChecked, Poi2 poi) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91037")) {
            ipChange.ipc$dispatch("91037", new Object[]{this, container, new Boolean(isChecked), poi});
            return;
        }
        AddressOptimizeItem item = new AddressOptimizeItem(getContext());
        item.render(poi);
        item.setSelect(isChecked);
        container.addView(item);
    }

    /**
     * Sets the text first, so it survives even when styling fails. Styling casts the background to
     * GradientDrawable; any other drawable type throws, the exception is caught, and the remaining
     * style steps are skipped. Fill and border colors are parsed with default 0, the border is 1
     * px wide, and the text color defaults to white. Only the exact string bold changes the
     * typeface.
     */
    private void bindActionButton(TextView button, CorrectPopup.PopupButton popupButton, Poi2 currentPoi) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91101")) {
            ipChange.ipc$dispatch("91101", new Object[]{this, button, popupButton, currentPoi});
            return;
        }
        button.setText(popupButton.getButtonText());
        button.setVisibility(View.VISIBLE);

        try {
            Drawable drawable = button.getBackground();
            GradientDrawable gd = (GradientDrawable) drawable;
            CorrectPopup.ButtonStyle buttonStyle = popupButton.getButtonStyle();
            if (buttonStyle != null) {
                String backgroundColor = buttonStyle.getBackgroundColor();
                if (gd != null) {
                    gd.setColor(AddressDeliveryUtil.parseColorOrDefault(backgroundColor, 0));
                }

                String borderColor = buttonStyle.getBorderColor();
                if (gd != null) {
                    gd.setStroke(1, AddressDeliveryUtil.parseColorOrDefault(borderColor, 0));
                }
                button.setTextColor(AddressDeliveryUtil.parseColorOrDefault(buttonStyle.getTextColor(), Color.WHITE));

                String fontStyle = buttonStyle.getFontStyle();
                if (Objects.equals("bold", fontStyle)) {
                    button.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The POI is captured now, at bind time, so a click always reports the POI chosen when the
        // data was bound.
        button.setOnClickListener(view -> onActionClicked(popupButton, currentPoi, view));
    }

    /**
     * Runs in this order: track the click if the button has track params, dismiss the dialog, then
     * notify the listener. The listener therefore runs after dismissal and may receive a null POI.
     */
    private void onActionClicked(CorrectPopup.PopupButton popupButton, Poi2 currentPoi, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91055")) {
            ipChange.ipc$dispatch("91055", new Object[]{this, popupButton, currentPoi, view});
            return;
        }
        TrackParams params = popupButton.getUserTrack();
        if (params != null) {
            UTTrackerUtil.trackClick(UTTrackerUtil.getPage(view), params.getControlName(), params.getBizParams(), new SpmParams(UTTrackerUtil.getB(getContext()), params.getSpmC(), params.getSpmD()));
        }
        dismiss();
        if (clickListener != null) {
            clickListener.onClick(view, popupButton, currentPoi);
        }
    }

    /**
     * Callback for action buttons. currentPoi is the first recommended POI of the bound popup, or
     * null when that popup had none.
     */
    public interface ActionClickListener {
        void onClick(View view, CorrectPopup.PopupButton button, Poi2 currentPoi);
    }

    /**
     * One POI row. render stores the POI for getPoi and fills the name, distance and an optional
     * address line. setSelect only swaps the icon drawable and keeps no selection state of its
     * own.
     */
    public static class AddressOptimizeItem extends LinearLayout {
        private static transient IpChange $ipChange;

        private TextView tvTitle;
        private TextView tvDistance;
        private TextView tvSubTitle;
        private ImageView ivIcon;

        private Poi2 mPoi;

        /**
         * Inflates the row layout into this view and caches its children, so render and setSelect
         * can be called right after construction.
         */
        public AddressOptimizeItem(Context context) {
            super(context);

            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            inflate(context, R.layout.address_item_edit_optimize, this);

            tvTitle = findViewById(R.id.title);
            tvDistance = findViewById(R.id.distance);
            tvSubTitle = findViewById(R.id.subtitle);
            ivIcon = findViewById(R.id.icon);
        }

        public Poi2 getPoi() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90773")) {
                return (Poi2) ipChange.ipc$dispatch("90773", new Object[]{this});
            }
            return mPoi;
        }

        public void setSelect(boolean isSelect) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90778")) {
                ipChange.ipc$dispatch("90778", new Object[]{this, new Boolean(isSelect)});
                return;
            }
            int resID = isSelect ? R.drawable.address_correct_location_select : R.drawable.address_correct_location_unselect;
            ivIcon.setImageResource(resID);
        }

        public void render(Poi2 poi) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90776")) {
                ipChange.ipc$dispatch("90776", new Object[]{this, poi});
                return;
            }
            this.mPoi = poi;

            tvTitle.setText(poi.getPoiName());
            tvDistance.setText(poi.getDistance());

            // The address line is hidden when the address is empty, so a row without an address
            // has no blank second line.
            if (StringUtils2.isNotEmpty(poi.getAddress())) {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(poi.getAddress());
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }
        }
    }
}
