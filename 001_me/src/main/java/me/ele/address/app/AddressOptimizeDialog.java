/*
 * Shows a dialog that lists the current location and a set of recommended points, with a title, a
 * subtitle, an illustration and one or two tag buttons. A caller builds it, fills it with
 * bindInfo, may register a click callback with bindData, and then calls show. bindInfo adds one
 * row per point to a container, marks recommended points as selected, and remembers the first
 * recommended point. A tag button click hands that point and the tag to the callback, logs a click
 * event when the tag carries tracking data, and closes the dialog. The methods other than the
 * constructors first check the runtime for a replacement under their id; when one is found, they
 * forward the call through ipc$dispatch instead of running the body.
 */
package me.ele.address.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.address.entity.AddressOptimizeInfo;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.utils.CollectionUtils;
import me.ele.service.location.model.Poi;

public class AddressOptimizeDialog extends Dialog {
    private static transient IpChange $ipChange;
    /**
     * Callback for tag button clicks. It is read at click time, so it may be set before or after
     * bindInfo; when it is null, a click only tracks and dismisses.
     */
    private AddressClickListener listener;

    /**
     * Receives the clicked view, the tag bound to it, and the first recommended point, which is
     * null when no recommendations were given.
     */
    public interface AddressClickListener {
        void onClick(View view, AddressOptimizeInfo.AddressTag addressTag, Poi poi);
    }

    static {
        ReportUtil.addClassCallTime(-1608355000);
    }

    /**
     * Sets the dialog up so a back press or a touch outside closes it, and replaces the window
     * background with a fully transparent colour (ARGB 0).
     */
    public AddressOptimizeDialog(Context context) {
        super(context);
        setContentView(2131493006);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // This view only dismisses the dialog; it never calls the click callback.
        findViewById(2131296882).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1091579099")) {
                    ipChange.ipc$dispatch("1091579099", new Object[]{this, v});
                    return;
                }
                AddressOptimizeDialog.this.dismiss();
            }
        });
    }

    /**
     * Requires a non-null info. Rows are appended to the container rather than replacing it, so a
     * second call adds a second set of rows. Returns this so a caller can chain show.
     */
    public AddressOptimizeDialog bindInfo(AddressOptimizeInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-1916644032")) {
            return (AddressOptimizeDialog) ipChange.ipc$dispatch("-1916644032", new Object[]{this, info});
        }
        LinearLayout llLocationInfo = (LinearLayout) findViewById(2131297298);
        // The current location is added first and shown unselected, so it sits above the
        // recommended rows.
        if (info.getCurrentPoi() != null) {
            addPoiItem(llLocationInfo, false, info.getCurrentPoi());
        }
        Poi mainPoi = null;
        // mainPoi stays null when no recommendations are found; otherwise it is element 0, which
        // every tag button passes to the callback. Example: recommendations [A, B] give rows A and
        // B, both selected, and mainPoi A.
        if (CollectionUtils.isNotEmpty(info.getRecommendPois())) {
            List<Poi> poiList = info.getRecommendPois();
            mainPoi = poiList.get(0);
            for (int i = 0; i < poiList.size(); i++) {
                addPoiItem(llLocationInfo, true, poiList.get(i));
            }
        }
        // With one tag, only tag 0 is bound, and the left button and its spacer are set to GONE
        // (8). With two tags, tag 1 goes to the left button and tag 0 to the other. Tags past
        // index 1 are never shown. With no tags, neither button is touched, so both keep their
        // layout visibility.
        if (CollectionUtils.isNotEmpty(info.getTags())) {
            View vBlankLeft = findViewById(2131298068);
            TextView vLeftTxtBtn = (TextView) findViewById(2131296863);
            // The left button is only shown when a second tag exists
            if (info.getTags().size() > 1) {
                vBlankLeft.setVisibility(0);
                vLeftTxtBtn.setVisibility(0);
                bindTag(vLeftTxtBtn, (AddressOptimizeInfo.AddressTag) info.getTags().get(1), mainPoi);
            } else {
                vBlankLeft.setVisibility(8);
                vLeftTxtBtn.setVisibility(8);
            }
            bindTag((TextView) findViewById(2131296862), (AddressOptimizeInfo.AddressTag) info.getTags().get(0), mainPoi);
        }
        ((TextView) findViewById(2131301134)).setText(info.getTitle());
        ((TextView) findViewById(2131297304)).setText(info.getSubtitle());
        ImageView illustration = (ImageView) findViewById(2131298969);
        // The illustration is requested at 230 by 140 and placed into the image view by the image
        // loader.
        ImageLoader.load(ImageRequest.create(info.getImageUrl()).size(230, 140)).into(illustration);
        // An exposure event is logged once per bindInfo call; the spm values are read from
        // trackInfo whenever the tracker asks for them.
        if (info.getTrackInfo() != null) {
            final AddressOptimizeInfo.TrackInfo trackInfo = info.getTrackInfo();
            UTTrackerUtil.trackExpo(trackInfo.getExpoName(), trackInfo.getParams(), new UTTrackerUtil.SpmProvider2() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "1809565034")) {
                        return (String) ipChange.ipc$dispatch("1809565034", new Object[]{this});
                    }
                    return trackInfo.getSpmc();
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "2020915947")) {
                        return (String) ipChange.ipc$dispatch("2020915947", new Object[]{this});
                    }
                    return trackInfo.getSpmd();
                }
            });
        }
        return this;
    }

    /**
     * Builds one row, fills it from poi, sets its selection icon and appends it at the end of the
     * container, so row order follows call order.
     */
    private void addPoiItem(LinearLayout locationInfo, boolean select, Poi poi) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-1225457247")) {
            ipChange.ipc$dispatch("-1225457247", new Object[]{this, locationInfo, Boolean.valueOf(select), poi});
            return;
        }
        AddressOptimizeItem poiItem = new AddressOptimizeItem(getContext());
        poiItem.render(poi);
        poiItem.setSelect(select);
        locationInfo.addView(poiItem);
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138593600")) {
            ipChange.ipc$dispatch("138593600", new Object[]{this});
            return;
        }
        super.show();
    }

    /**
     * Sets the tag text and makes the button visible, then applies the optional style: a
     * background fill and a 1 px border on the button's GradientDrawable, a text colour, and bold
     * when fontWeight equals "bold". Any other weight leaves the typeface unchanged.
     */
    private void bindTag(TextView tv, final AddressOptimizeInfo.AddressTag tag, final Poi poi) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-543545492")) {
            ipChange.ipc$dispatch("-543545492", new Object[]{this, tv, tag, poi});
            return;
        }
        tv.setText(tag.getText());
        tv.setVisibility(0);
        // A background that is not a GradientDrawable, or a colour string Color.parseColor cannot
        // read, throws here. Styles set before the throw stay applied, the rest are skipped, and
        // the click handler below is still attached.
        try {
            GradientDrawable background = (GradientDrawable) tv.getBackground();
            if (tag.getStyle() != null) {
                if (tag.getStyle().getBackgroundColor() != null) {
                    background.setColor(Color.parseColor(tag.getStyle().getBackgroundColor()));
                }
                if (tag.getStyle().getBorderColor() != null) {
                    background.setStroke(1, Color.parseColor(tag.getStyle().getBorderColor()));
                }
                if (tag.getStyle().getTextColor() != null) {
                    tv.setTextColor(Color.parseColor(tag.getStyle().getTextColor()));
                }
                if (StringUtils.equals("bold", tag.getStyle().getFontWeight())) {
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On click, the callback runs first, then click tracking, then dismiss. poi is whatever
        // bindInfo passed and may be null.
        tv.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1019192541")) {
                    ipChange.ipc$dispatch("1019192541", new Object[]{this, v});
                    return;
                }
                if (AddressOptimizeDialog.this.listener != null) {
                    AddressOptimizeDialog.this.listener.onClick(v, tag, poi);
                }
                if (tag.getTrackInfo() != null) {
                    final AddressOptimizeInfo.TrackInfo trackInfo = tag.getTrackInfo();
                    UTTrackerUtil.trackClick(v, trackInfo.getClickName(), trackInfo.getParams(), new UTTrackerUtil.SpmProvider2() {
                        private static transient IpChange $ipChange;

                        @Override
                        public String getSpmc() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "-1106677576")) {
                                return (String) ipChange.ipc$dispatch("-1106677576", new Object[]{this});
                            }
                            return trackInfo.getSpmc();
                        }

                        @Override
                        public String getSpmd() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "-895326663")) {
                                return (String) ipChange.ipc$dispatch("-895326663", new Object[]{this});
                            }
                            return trackInfo.getSpmd();
                        }
                    });
                }
                AddressOptimizeDialog.this.dismiss();
            }
        });
    }

    /**
     * Only stores the callback, replacing any earlier one; passing null turns the callback off.
     */
    public void bindData(AddressClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-799472352")) {
            ipChange.ipc$dispatch("-799472352", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    /**
     * One row of the list: a title, a distance, an optional address line and a selection icon. As
     * an inner class, each row holds a reference to the dialog that built it.
     */
    public class AddressOptimizeItem extends LinearLayout {
        private static transient IpChange $ipChange;
        Poi mPoi;
        TextView vDistance;
        ImageView vIcon;
        TextView vSubtitle;
        TextView vTitle;

        static {
            ReportUtil.addClassCallTime(-583525848);
        }

        public AddressOptimizeItem(Context context) {
            super(context);
            // Orientation 0 is horizontal, and gravity 1 centres the children horizontally.
            setOrientation(0);
            setGravity(1);
            // Inflates the row layout into this view itself, so the lookups below search inside
            // the row.
            inflate(context, 2131493011, this);
            this.vTitle = (TextView) findViewById(2131301134);
            this.vDistance = (TextView) findViewById(2131297562);
            this.vSubtitle = (TextView) findViewById(2131300511);
            this.vIcon = (ImageView) findViewById(2131298243);
        }

        /**
         * Returns the point from the last render call, or null if render has not run.
         */
        public Poi getPoi() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "-806236952")) {
                return (Poi) ipChange.ipc$dispatch("-806236952", new Object[]{this});
            }
            return this.mPoi;
        }

        public void setSelect(boolean select) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "-1155539003")) {
                ipChange.ipc$dispatch("-1155539003", new Object[]{this, Boolean.valueOf(select)});
                return;
            }
            // The icon is the only visual difference between selected and unselected rows.
            this.vIcon.setImageResource(select ? 2131230884 : 2131230883);
        }

        /**
         * Requires a non-null poi. The address line shows only when the address is non-empty;
         * otherwise it is set to GONE so it takes no space.
         */
        public void render(Poi poi) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "-1026896126")) {
                ipChange.ipc$dispatch("-1026896126", new Object[]{this, poi});
                return;
            }
            this.mPoi = poi;
            this.vTitle.setText(poi.getPoiName());
            this.vDistance.setText(poi.getDistance());
            if (StringUtils.isNotEmpty(poi.getAddress())) {
                this.vSubtitle.setVisibility(0);
                this.vSubtitle.setText(poi.getAddress());
                return;
            }
            this.vSubtitle.setVisibility(8);
        }
    }
}
