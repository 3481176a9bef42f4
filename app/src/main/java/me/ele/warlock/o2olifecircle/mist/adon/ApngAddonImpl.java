/*
 * Shows an image in a TUrlImageView for a Mist display node. handleStyle stores the style values
 * in fields, and applyAttribute then pushes them onto the view, so styles must be handled before
 * apply. A local drawable named by "image" becomes the placeholder. "image-url" is loaded as the
 * remote image. "error-image" names a drawable that replaces the image when loading fails. The
 * static isApngEnable check returns "enable" only on Wi-Fi and when the device level is not 2.
 */
package me.ele.warlock.o2olifecircle.mist.adon;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ali.alihadeviceevaluator.AliHardware;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.base.BaseApplication;
import me.ele.base.utils.NetworkUtils2;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class ApngAddonImpl extends AbsAddonStub {
    private static final String TAG = "ApngAddonImpl";
    private static final String KEY_CONFIG = "O2O_COMMON_APNG_ADDON_OPEN";

    private String thumbnail;

    private String path;

    private String url;

    private String errorImage;

    private boolean playOnInit = true;

    /**
     * FIT_XY is the starting mode and is also the fallback for any unrecognised content-mode text.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    @Override
    public View createView(Context context, DisplayAddonNode node) {
        return new TUrlImageView(context);
    }

    /**
     * Returns false for every attribute key, because all configuration for this addon arrives
     * through handleStyle.
     */
    @Override
    public boolean handleAttribute(String key, Object value) {
        return false;
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        if ("thumbnail".equals(key)) {
            // A null value keeps the field null, so applyAttribute can tell that no value was
            // supplied.
            this.thumbnail = value != null ? String.valueOf(value) : null;
        } else if ("image".equals(key)) {
            // String.valueOf turns a null value into the text "null", unlike the thumbnail and
            // image-url branches.
            this.path = String.valueOf(value);
        } else if ("image-url".equals(key)) {
            this.url = value != null ? String.valueOf(value) : null;
        } else if ("error-image".equals(key)) {
            this.errorImage = String.valueOf(value);
        } else if ("content-mode".equals(key) && value instanceof String) {
            String scaleType = (String) value;
            switch (scaleType) {
                case "scale-to-fill":
                    this.scaleType = ImageView.ScaleType.FIT_XY;
                    break;
                case "scale-aspect-fit":
                    this.scaleType = ImageView.ScaleType.FIT_CENTER;
                    break;
                case "scale-aspect-fill":
                    this.scaleType = ImageView.ScaleType.CENTER_CROP;
                    break;
                case "center":
                    this.scaleType = ImageView.ScaleType.CENTER;
                    break;
                // An unlisted mode, for example "top", falls back to FIT_XY.
                default:
                    this.scaleType = ImageView.ScaleType.FIT_XY;
            }
        } else if ("playOnInit".equals(key) && value instanceof Boolean) {
            this.playOnInit = (Boolean) value;
        }
        // Reports false whether or not the key matched one of the branches above.
        return false;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode node) {
        // The cast relies on createView having built a TUrlImageView for this addon.
        final TUrlImageView apngView = (TUrlImageView) view;
        apngView.setScaleType(scaleType);
        // The placeholder is set before the URL, so it is in place while the remote image loads.
        if (!TextUtils.isEmpty(path)) {
            apngView.setPlaceHoldImageResId(getDrawableId(view.getContext(), path));
        }
        // url may still be null here if no image-url style was handled.
        apngView.setImageUrl(url);
        // The listener reads errorImage when a failure happens, not when it is registered, so it
        // uses the field's value at that moment.
        apngView.failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                if (!TextUtils.isEmpty(errorImage)) {
                    int id = getDrawableId(view.getContext(), errorImage);
                    apngView.setImageDrawable(view.getResources().getDrawable(id));
                }
                return false;
            }
        });
    }

    /**
     * Looks up a drawable resource by name in the application package, for example "bg_card"
     * resolves to R.drawable.bg_card. Resources.getIdentifier returns 0 when no drawable has that
     * name.
     */
    private int getDrawableId(Context context, String imgSrc) {
        int id = context.getResources().getIdentifier(imgSrc, "drawable", context
                .getApplicationContext().getPackageName());
        return id;
    }

    /**
     * Returns the same key for every node, so all nodes of this addon share one view type.
     */
    @Override
    public Object getViewTypeKey(DisplayAddonNode node) {
        return ApngAddonImpl.class;
    }

    public static String isApngEnable() {
        boolean isWifiConn = NetworkUtils2.isWifiConnected(BaseApplication.get());
        // Only a device level of exactly 2 sets isLowDevice; every other level counts as not low.
        boolean isLowDevice = (AliHardware.getDeviceLevel() == 2);
        LifeTrackerUtils.trackLog(TAG, 3, "isWifiConn:" + isWifiConn + ", isLowDevice:" + isLowDevice);
        // For example, Wi-Fi connected with device level 2 gives "unenable", and Wi-Fi connected
        // with level 1 gives "enable".
        return (isWifiConn && !isLowDevice) ? "enable" : "unenable";
    }
}
