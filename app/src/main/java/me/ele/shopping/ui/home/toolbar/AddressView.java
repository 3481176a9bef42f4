/*
 * A toolbar widget that shows the current delivery address, a drop-down arrow, an optional leading
 * icon and a tag view, and reports exposure and click events for them. The text comes from
 * showAddress, showLocating or showLocateFail, and its width limit from setMaxWidth or
 * updateAddressMaxWidth. Both tracking methods first ask getDisplayTextCount how many characters
 * show before the ellipsis, then build their event map in wrapTrackParams from the address
 * service, the toolbar state and the current text layout. That count needs a laid-out TextView, so
 * a tracking call can wait until the next global layout pass before it fires.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import java.util.Map;

import me.ele.R;
import me.ele.base.ui.EleLayoutInflater;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.ViewUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.service.address.AddressService;
import me.ele.service.booking.model.DeliverAddress;

public class AddressView extends LinearLayout {
    private static final String TAG = "AddressView";

    protected TextView textView;
    protected ImageView dropDownImage;
    /**
     * Set through setUseNewAddressStyle, which also shows the leading address icon when true and
     * removes it from layout when false.
     */
    boolean useNewAddressStyle = false;
    private final int maxWidth = DensityUtils.dpToPx(190.0F);

    private AddressTagView addressTagView;

    private ImageView addressIcon;

    public AddressView(Context context) {
        this(context, null);
    }

    public AddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        // The layout is inflated straight into this view, so the findViewById lookups below only
        // work if it defines the address_text, drop_down_image, address_tag and address_icon ids.
        EleLayoutInflater.from(context).inflate(R.layout.sp_home_address_view, this);

        this.textView = (TextView) findViewById(R.id.address_text);
        this.dropDownImage = (ImageView) findViewById(R.id.drop_down_image);

        // 屏幕宽度大于等于750时使用较大字号
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtils.getScreenWidth() >= 750 ? 16.0F : 14.0F);

        addressTagView = (AddressTagView) findViewById(R.id.address_tag);
        addressIcon = (ImageView) findViewById(R.id.address_icon);
    }

    public AddressTagView getAddressTagView() {
        return addressTagView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach; by then the view sits in its parent, so it has layout params that
        // can take the bottom margin.
        ViewUtils.setMargins(this, 0, 0, 0, 5);
    }

    public void setUseNewAddressStyle(boolean useNewAddressStyle) {
        this.useNewAddressStyle = useNewAddressStyle;
        addressIcon.setVisibility(useNewAddressStyle ? VISIBLE : GONE);
    }

    public void setMaxWidth(int width) {
        textView.setMaxWidth(width);
    }

    public void showAddress(String address) {
        textView.setText(address);
    }

    /**
     * Reports to the listener how many characters of the first line show before the ellipsis, with
     * 0 meaning no ellipsis was found. If the text is already laid out the answer comes at once;
     * if not, a one-shot global layout listener answers after the next pass. A false success means
     * the view or its layout could not be read.
     */
    private void getDisplayTextCount(final ToolbarStateListener listener) {
        if (listener == null) {
            Log.i(TAG, "getDisplayTextCount callback is null");
            return;
        }

        if (textView == null || textView.getViewTreeObserver() == null) {
            Log.i(TAG, "getDisplayTextCount params null");
            listener.onStateChanged(false, 0);
            return;
        }

        Layout layout = textView.getLayout();
        if (layout != null) {
            String displayText = textView.getText() != null ? textView.getText().toString() : "";
            int ellipsisStart = layout.getEllipsisStart(0);
            if (ellipsisStart > 0 && displayText.length() > ellipsisStart) {
                listener.onStateChanged(true, ellipsisStart);
            } else {
                listener.onStateChanged(true, 0);
            }
            return;
        }

        // With no layout yet the ellipsis position is unknown, so the answer waits for the next
        // layout pass.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (textView == null) {
                    listener.onStateChanged(false, 0);
                    return;
                }
                if (textView.getViewTreeObserver() != null) {
                    // Removing the listener at once makes it fire a single time, so each tracking
                    // call sends one event.
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                String displayText = textView.getText().toString();
                Layout layout = textView.getLayout();

                if (layout == null) {
                    listener.onStateChanged(false, 0);
                    return;
                }
                int ellipsisStart = layout.getEllipsisStart(0);
                if (ellipsisStart > 0 && displayText.length() > ellipsisStart) {
                    listener.onStateChanged(true, ellipsisStart);
                } else {
                    listener.onStateChanged(true, 0);
                }
            }
        });
    }

    /**
     * Sends the address exposure event once the visible length is known; the success flag is not
     * checked, so the event goes out even after a failed measurement.
     */
    public void trackExpo(final String address, final String tag) {
        getDisplayTextCount(new ToolbarStateListener() {
            @Override
            public void onStateChanged(boolean success, int displayLength) {
                // A null address becomes an empty string, because wrapTrackParams calls length()
                // on it.
                String addr = (!TextUtils.isEmpty(address) ? address : "");
                Map<String, String> params = AddressView.this.wrapTrackParams(addr, displayLength, tag);
                UTTrackerUtil.trackExpo(AddressView.this, "Page_Home", "exposure_address", params, new SpmParams("11834692", "address", "1"));
            }
        });
    }

    public void trackClick(final String address, final String tag) {
        getDisplayTextCount(new ToolbarStateListener() {
            @Override
            public void onStateChanged(boolean success, int displayLength) {
                String addr = (!TextUtils.isEmpty(address) ? address : "");
                Map<String, String> params = AddressView.this.wrapTrackParams(addr, displayLength, tag);
                // A remote config switch chooses which spm segment, "address" or "navigation",
                // tags the click.
                if (HomeConfigManager.getInstance().isSwitchAddressClickTrack()) {
                    UTTrackerUtil.trackClick(AddressView.this, "Page_Home", "Button-ClickAddress", params, new SpmParams("11834692", "address", "1"));
                } else {
                    UTTrackerUtil.trackClick(AddressView.this, "Page_Home", "Button-ClickAddress", params, new SpmParams("11834692", "navigation", "1"));
                }
            }
        });
    }

    /**
     * Builds the event map shared by exposure and click tracking. Location and address keys are
     * added only when the address service is available; every other key is always present.
     */
    private Map<String, String> wrapTrackParams(String address, int displayLength, String tag) {
        Map<String, String> trackParams = new ArrayMap<>();
        trackParams.put("address", address);
        AddressService addressService = HomePageUtils.getCachedInstance(AddressService.class);
        if (addressService != null) {
            DeliverAddress deliverAddress = addressService.getDeliverAddress();
            double[] latLng = addressService.getLatLng();
            double[] physicalLatLng = addressService.getPhysicalLatLng();
            if (deliverAddress != null) {
                String addressId = deliverAddress.getAddressIdString();
                if (!TextUtils.isEmpty(addressId)) {
                    trackParams.put("addressid", addressId);
                }
            }
            trackParams.put("poiid", addressService.getPoiId());
            trackParams.put("poistate", String.valueOf(addressService.getAddressType().value));
            trackParams.put("physicalLatitude", String.valueOf(physicalLatLng[0]));
            trackParams.put("physicalLongitude", String.valueOf(physicalLatLng[1]));
            trackParams.put("latitude", String.valueOf(latLng[0]));
            trackParams.put("longitude", String.valueOf(latLng[1]));
        }
        // The tab index is sent one-based, so the first tab is reported as 1.
        trackParams.put("head_tabname", String.valueOf(HomeToolbarActionHelper.getInstance().getTabIndex() + 1));
        trackParams.put("namelength", String.valueOf(address.length()));
        // A length of 0 or less means no ellipsis, so the full length is used instead; e.g. a
        // ten-character address cut at 6 gives namelength 10 and displaylength 6, and an uncut one
        // gives 10 for both.
        displayLength = (displayLength <= 0 ? address.length() : displayLength);
        trackParams.put("displaylength", String.valueOf(displayLength));
        // An empty or null tag is sent as "0".
        tag = (TextUtils.isEmpty(tag) ? "0" : tag);
        trackParams.put("tag", tag);
        trackParams.put("homepageversion", CampusVersionManager.getInstance().isCampusVersion2() ? "school" : "recommend");

        Layout layout = textView.getLayout();
        // Unlike the count above, this reads the ellipsis on the last line of the layout.
        boolean isTruncation = layout != null && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
        trackParams.put("istruncation", isTruncation ? "0" : "1");

        // A toolbar state index above 0 is reported as floating.
        trackParams.put("is_floating", HomeToolbarState.getInstance().getIndex() > 0 ? "1" : "0");
        // Tab parameters are added last, so any key they share with the ones above replaces the
        // earlier value.
        HomeToolbarActionHelper.getInstance().addTabParams(trackParams);
        return trackParams;
    }

    public String getShowAddress() {
        return String.valueOf(textView.getText());
    }

    public void showLocating() {
        textView.setText("正在定位...");
    }

    public void showLocateFail(String msg) {
        textView.setText(msg);
    }

    /**
     * The one colour tints the text, the drop-down arrow and the address icon alike.
     */
    public void setTheme(int textColor) {
        textView.setTextColor(textColor);
        dropDownImage.setColorFilter(textColor);
        addressIcon.setColorFilter(textColor);
    }

    /**
     * Returns the horizontal centre of the address text, measured from 6dp of start padding plus
     * the arrow's width; e.g. text 200px, arrow 24px and 6dp = 12px give 100 + 12 + 24 = 136.
     * Widths read 0 before layout, and the method falls back to 30dp only if either view is
     * missing.
     */
    public int getAddressCenterPosition() {
        if (textView != null && dropDownImage != null) {
            int startPadding = DensityUtils.dpToPx(6.0F);
            int addressWidth = textView.getWidth();
            int imgWidth = dropDownImage.getWidth();
            Log.i(TAG, "getAddressCenterPosition width=" + addressWidth + ", imgWidth=" + dropDownImage.getWidth());
            return (int) (addressWidth / 2.0f + startPadding + imgWidth);
        } else {
            return DensityUtils.dpToPx(30.0F);
        }
    }

    public void updateAddressMaxWidth(int leftAreaWidth) {
        if (textView != null) {
            // The cap is the left area minus 14dp, but never more than 179dp; e.g. at 2px per dp,
            // a 400px area gives min(372, 358) = 358px. An area narrower than 14dp gives a value
            // of 0 or less, which is skipped, so the earlier limit stays.
            int max = Math.min(leftAreaWidth - DensityUtils.dpToPxRounded(14.0F), DensityUtils.dpToPx(179.0F));
            if (max > 0) {
                textView.setMaxWidth(max);
            }
        }
    }
}
