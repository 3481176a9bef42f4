/*
 * Dialog that lists an original address and suggested POIs, with up to two tag buttons below them.
 * bind appends one row per POI, styles the tag labels from the model, sets the title, subtitle and
 * image, and sends an exposure event. Clicking a tag passes the tag and the first suggested POI to
 * the listener, sends a click event, then dismisses. The listener field is read at click time, so
 * setListener may be called before or after bind.
 */
package me.ele.booking.ui.address;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.R;
import me.ele.booking.biz.model.AddressOptimizeModel;
import me.ele.log.util.ListUtil;
import me.ele.service.address2.Poi2;

/**
 * 地址优化弹窗
 */
public class AddressOptimizeDialog extends Dialog {
    private AddressClickListener listener;

    public AddressOptimizeDialog(Context context) {
        super(context);
        // The content view is set first so that findViewById here and in bind resolves against
        // this layout.
        setContentView(2131493088);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawableResource(2131100714);

        // The cancel icon only dismisses; the listener is not called.
        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Rows are appended and never cleared, so calling bind twice duplicates them; model must be
     * non-null.
     */
    public AddressOptimizeDialog bind(AddressOptimizeModel model) {
        LinearLayout vList = findViewById(R.id.container_poi);
        Poi2 selectPoi = null;
        // The original POI is drawn first and unchecked.
        if (model.getOriginalPoi() != null) {
            addPoiItem(vList, false, model.getOriginalPoi());
        }
        if (ListUtil.isNotEmpty(model.getSuggestedPois())) {
            List<Poi2> pois = model.getSuggestedPois();
            // The first suggestion becomes the POI passed to tag clicks; with no suggestions it
            // stays null. All suggestion rows are drawn checked.
            selectPoi = pois.get(0);
            for (int i = 0; i < pois.size(); i++) {
                addPoiItem(vList, true, pois.get(i));
            }
        }

        if (ListUtil.isNotEmpty(model.getTags())) {
            View vDivider = findViewById(R.id.v_divider_mask);
            TextView vWrongBtn = findViewById(R.id.tv_wrong);
            // Example: tags [A, B] puts A on tv_right and shows B on tv_wrong with the divider; a
            // single tag hides tv_wrong and the divider. Tags after index 1 are ignored, and with
            // no tags neither label is touched.
            if (model.getTags().size() > 1) {
                vDivider.setVisibility(View.VISIBLE);
                vWrongBtn.setVisibility(View.VISIBLE);
                bindTag(vWrongBtn, model.getTags().get(1), selectPoi);
            } else {
                vDivider.setVisibility(View.GONE);
                vWrongBtn.setVisibility(View.GONE);
            }
            bindTag(findViewById(R.id.tv_right), model.getTags().get(0), selectPoi);
        }

        ((TextView) findViewById(R.id.tv_title)).setText(model.getTitle());
        ((TextView) findViewById(2131297311)).setText(model.getSubtitle());

        ImageView vIcon = findViewById(2131299063);
        // The image is requested at 230x140 before loading into the icon view.
        ImageRequest request = ImageRequest.of(model.getImageUrl()).resize(230, 140);
        ImageLoader.load(request).into(vIcon);

        // Exposure is tracked when bind runs, not when the dialog is shown.
        if (model.getTrackInfo() != null) {
            final AddressOptimizeModel.TrackInfo trackInfo = model.getTrackInfo();
            UTTrackerUtil.trackExpo(trackInfo.getExposureName(), trackInfo.getParams(), new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return trackInfo.getSpmc();
                }

                @Override
                public String getSpmd() {
                    return trackInfo.getSpmd();
                }
            });
        }
        return this;
    }

    private void addPoiItem(LinearLayout vList, boolean check, Poi2 poi) {
        AddressOptimizeItem item = new AddressOptimizeItem(getContext());
        item.render(poi);
        item.setSelect(check);
        vList.addView(item);
    }

    /**
     * Only delegates to Dialog.show.
     */
    @Override
    public void show() {
        super.show();
    }


    /**
     * Text, visibility and the click handler are set outside the try, so they still apply when
     * styling fails.
     */
    private void bindTag(TextView vLabel, final AddressOptimizeModel.AddressTag data, final Poi2 selectPoi) {
        vLabel.setText(data.getText());
        vLabel.setVisibility(View.VISIBLE);
        try {
            // The label background must be a GradientDrawable; otherwise the ClassCastException is
            // caught and all styling is skipped.
            GradientDrawable drawable = (GradientDrawable) vLabel.getBackground();
            if (data.getStyle() != null) {
                if (data.getStyle().getBackgroundColor() != null) {
                    // Color.parseColor throws IllegalArgumentException on a malformed string; it
                    // is caught, and style steps already applied stay in place.
                    drawable.setColor(Color.parseColor(data.getStyle().getBackgroundColor()));
                }
                if (data.getStyle().getBorderColor() != null) {
                    // The border stroke is 1 pixel wide.
                    drawable.setStroke(1, Color.parseColor(data.getStyle().getBorderColor()));
                }
                if (data.getStyle().getTextColor() != null) {
                    vLabel.setTextColor(Color.parseColor(data.getStyle().getTextColor()));
                }
                // Only the exact value "bold" changes the typeface; any other weight leaves it as
                // it is.
                if (StringUtils2.isEqual("bold", data.getStyle().getFontWeight())) {
                    vLabel.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        vLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on click: listener first, then click tracking, then dismiss.
                if (listener != null) {
                    listener.onClick(v, data, selectPoi);
                }
                if (data.getTrackInfo() != null) {
                    final AddressOptimizeModel.TrackInfo trackInfo = data.getTrackInfo();
                    UTTrackerUtil.trackClick(v, trackInfo.getClickName(), trackInfo.getParams(), new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return trackInfo.getSpmc();
                        }

                        @Override
                        public String getSpmd() {
                            return trackInfo.getSpmd();
                        }
                    });
                }
                dismiss();
            }
        });
    }

    public void setListener(AddressClickListener listener) {
        this.listener = listener;
    }

    /**
     * One POI row; as an inner class it can only be created through a dialog instance.
     */
    public class AddressOptimizeItem extends LinearLayout {
        public TextView vTitle, vDistance, vSubtitle;
        public ImageView vIcon;
        public Poi2 mPoi;

        public AddressOptimizeItem(Context context) {
            super(context);
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            // The row layout is inflated into this LinearLayout, so the lookups below find its
            // children.
            inflate(context, 2131493101, this);
            vTitle = (TextView) findViewById(R.id.tv_title);
            vDistance = (TextView) findViewById(R.id.tv_distance);
            vSubtitle = (TextView) findViewById(R.id.tv_subtitle);
            vIcon = (ImageView) findViewById(R.id.iv_icon);
        }

        public Poi2 getPoi() {
            return mPoi;
        }

        public void setSelect(boolean check) {
            // The checked and unchecked states use two different drawables.
            vIcon.setImageResource(check ? 2131231041 : 2131231040);
        }

        public void render(Poi2 poi) {
            mPoi = poi;
            vTitle.setText(poi.getPoiName());
            vDistance.setText(poi.getDistance());
            // The subtitle is hidden when the address is blank, so rows without an address take up
            // less space.
            if (StringUtils2.isNotBlank(poi.getAddress())) {
                vSubtitle.setVisibility(View.VISIBLE);
                vSubtitle.setText(poi.getAddress());
            } else {
                vSubtitle.setVisibility(View.GONE);
            }
        }
    }

    public interface AddressClickListener {
        /**
         * selectPoi is null when the model had no suggested POIs.
         */
        void onClick(View view, AddressOptimizeModel.AddressTag data, Poi2 selectPoi);
    }
}
