/*
 * Shows an address-correction popup built from an AddressCorrectPopup: the current POI, the
 * recommended POIs, up to two action buttons, a title, a detail text and a map image. After
 * construction, bindInfo fills the layout and logs an exposure event. A tapped action button hands
 * itself and the first recommended POI to the OnOptimizeClickListener, logs a click event and
 * closes the dialog. The listener is read at tap time, so setListener may come before or after
 * bindInfo. Each bindInfo call appends POI rows to the container without clearing it.
 */
package me.ele.address.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.ele.R;
import me.ele.address.entity.AddressCorrectPopup;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ut.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.core.CollectionUtils2;
import me.ele.service.poi.Poi2;

public class OptimizeDialog extends Dialog {

    /**
     * When null, taps only log and dismiss.
     */
    private OnOptimizeClickListener listener;

    public OptimizeDialog(Context context) {
        super(context);
        setContentView(R.layout.address_dialog_edit_optimize);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // A fully transparent window background, so only the layout's own shape shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public OptimizeDialog bindInfo(AddressCorrectPopup popup) {
        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        //当前地址
        if (popup.getCurrentPoi() != null) {
            // The current POI row is drawn with the gray, unselected icon.
            addPoiItem(container, false, popup.getCurrentPoi());
        }

        //推荐地址
        Poi2 defaultSelectedPoi = null;
        if (CollectionUtils2.isCollectionNotEmpty(popup.getRecommendPoiList())) {
            List<Poi2> poiList = popup.getRecommendPoiList();
            // The first recommendation is what every action button passes to the listener. The
            // rows set no click handler, so tapping one changes nothing.
            defaultSelectedPoi = poiList.get(0);
            for (int i = 0; i < poiList.size(); i++) {
                // Every recommended row gets the selected pin icon, not only the first.
                addPoiItem(container, true, poiList.get(i));
            }
        }
        //按钮
        if (CollectionUtils2.isCollectionNotEmpty(popup.getActionButtonList())) {
            View gap = findViewById(R.id.gap);
            TextView btn2 = (TextView) findViewById(R.id.btn2);
            // btn1 always takes the first button. From two buttons on, btn2 and the gap show the
            // second, and any further ones are dropped: with three buttons, entries 0 and 1 are
            // bound and entry 2 is unused. With one button, btn2 and the gap are hidden.
            if (popup.getActionButtonList().size() > 1) {
                gap.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                bindActionButton(btn2, popup.getActionButtonList().get(1), defaultSelectedPoi);
            } else {
                gap.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
            }
            bindActionButton((TextView) findViewById(R.id.btn1), popup.getActionButtonList().get(0), defaultSelectedPoi);
        }
        //文案
        ((TextView) findViewById(R.id.title)).setText(popup.getTitle());
        ((TextView) findViewById(R.id.content)).setText(popup.getDetail());
        ImageView mapView = (ImageView) findViewById(R.id.map);
        // Requests the map image sized at 230 by 140 dp.
        ImageLoader2.load(ImageUrlBuilder.create(popup.getMapImageUrl()).setSizeDp(230, 140)).into(mapView);

        //tracker
        if (popup.getUserTrackMap() != null) {
            AddressCorrectPopup.UserTrack2 track = popup.getUserTrackMap();
            // Logged in bindInfo rather than show, so the exposure is recorded even if the dialog
            // is never shown.
            UTTrackerUtil.trackExpo(
                    UTTrackerUtil.getPage(getContext()),
                    track.getExposureName(),
                    track.getBizParams(),
                    new SpmTracker(UTTrackerUtil.getB(getContext()), track.getSpmC(), track.getSpmD()));
        }
        return this;
    }

    private void addPoiItem(LinearLayout container, boolean selected, final Poi2 poi) {
        AddressOptimizeItem item = new AddressOptimizeItem(getContext());
        item.render(poi);
        item.setSelect(selected);
        container.addView(item);
    }

    @Override
    public void show() {
        super.show();
    }

    private void bindActionButton(TextView btn, final AddressCorrectPopup.ActionButton button, final Poi2 poi) {
        btn.setText(button.getBtnText());
        btn.setVisibility(View.VISIBLE);
        try {
            // The cast needs the background to be a GradientDrawable. Any exception here, such as
            // a failed cast or a colour string Color.parseColor rejects, is caught and printed. It
            // skips the remaining style steps, but the text, visibility and click handler are
            // still set.
            GradientDrawable drawable = (GradientDrawable) btn.getBackground();
            if (button.getBtnStyle() != null) {
                if (button.getBtnStyle().getBackgroundColor() != null)
                    drawable.setColor(Color.parseColor(button.getBtnStyle().getBackgroundColor()));
                // The border is drawn one pixel wide in the given colour.
                if (button.getBtnStyle().getBorderColor() != null)
                    drawable.setStroke(1, Color.parseColor(button.getBtnStyle().getBorderColor()));
                if (button.getBtnStyle().getTextColor() != null)
                    btn.setTextColor(Color.parseColor(button.getBtnStyle().getTextColor()));
                // Only the exact string "bold" switches to bold; any other fontStyle leaves the
                // typeface as it is.
                if (StringUtils2.isEqual("bold", button.getBtnStyle().getFontStyle()))
                    btn.setTypeface(Typeface.DEFAULT_BOLD);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // poi is the first recommendation, or null when the popup had none.
                    listener.onClick(v, button, poi);
                }
                if (button.getUserTrackMap() != null) {
                    AddressCorrectPopup.UserTrack2 userTrack2 = button.getUserTrackMap();
                    UTTrackerUtil.trackClick(
                            UTTrackerUtil.getPage(v),
                            userTrack2.getControlName(),
                            userTrack2.getBizParams(),
                            new SpmTracker(UTTrackerUtil.getB(getContext()), userTrack2.getControlName(), userTrack2.getSpmD()));
                }
                // Runs after the listener and tracking, whatever the listener did.
                dismiss();
            }
        });
    }


    public void setListener(OnOptimizeClickListener listener) {
        this.listener = listener;
    }

    public interface OnOptimizeClickListener {
        void onClick(View view, AddressCorrectPopup.ActionButton button, Poi2 poi);
    }

    /**
     * Row view for one POI: render fills the title, distance and address, and setSelect swaps the
     * pin icon. Being a non-static inner class, each row holds a reference to its dialog.
     */
    public class AddressOptimizeItem extends LinearLayout {

        TextView vTitle;
        TextView vDistance;
        TextView vSubtitle;
        ImageView vIcon;

        /**
         * The last POI passed to render, read back by getPoi.
         */
        Poi2 mPoi;

        public AddressOptimizeItem(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            inflate(context, R.layout.address_item_edit_optimize, this);
            vTitle = (TextView) findViewById(R.id.title);
            vDistance = (TextView) findViewById(R.id.distance);
            vSubtitle = (TextView) findViewById(R.id.subtitle);
            vIcon = (ImageView) findViewById(R.id.icon);
        }

        public Poi2 getPoi() {
            return mPoi;
        }

        public void setSelect(boolean isSelected) {
            int drawableRes = isSelected ? R.drawable.address_edit_optimize_pin : R.drawable.address_edit_optimize_gray;
            vIcon.setImageResource(drawableRes);
        }

        public void render(Poi2 poi) {
            mPoi = poi;
            vTitle.setText(poi.getPoiName());
            vDistance.setText(poi.getDistance());
            // An empty address hides the subtitle, so that row shows only title and distance.
            if (StringUtils2.isNotEmpty(poi.getAddress())) {
                vSubtitle.setVisibility(VISIBLE);
                vSubtitle.setText(poi.getAddress());
            } else
                vSubtitle.setVisibility(GONE);
        }
    }

}
