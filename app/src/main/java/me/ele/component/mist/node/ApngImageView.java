/*
 * Provides an "apng-imageview" image component for the Mist flex layout. createView makes a
 * TUrlImageView, handleStyle records style values into instance fields, and applyAttribute later
 * pushes scale type, placeholder, URL and load listeners onto that view. Because applyAttribute
 * reads those fields, styles must be handled before the attribute is applied for them to take
 * effect. After a load, the success listener can stop an animated drawable and the failure
 * listener swaps in a named drawable. isApngEnable separately reports "enable" or "unenable" from
 * the Wi-Fi state and the device level.
 */
package me.ele.component.mist.node;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ali.alihadeviceevaluator.AliHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.base.BaseApplication;
import me.ele.base.utils.NetworkUtils2;

public class ApngImageView extends AbsAddonStub {
    private static transient IpChange $ipChange;

    public static final String TYPE = "apng-imageview";
    /**
     * path and errorImage are drawable resource names resolved through getDrawableId, while url is
     * the address handed to the view for loading.
     */
    private String path;
    private String url;
    private String errorImage;
    private boolean playOnInit = true;
    private String thumbnail;
    // 1: stop animated images once they are loaded
    private int nonAnimation = 0;

    /**
     * FIT_XY is both the starting value and the fallback for an unrecognised content-mode string.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    @Override
    public View createView(Context context, DisplayAddonNode displayAddonNode) {
        IpChange change = $ipChange;
        // Each component gets a fresh TUrlImageView. applyAttribute casts the view back to that
        // type, so the two methods must stay in step.
        return AndroidInstantRuntime.support(change, "56993") ? (View)change.ipc$dispatch("56993", new Object[]{this, context, displayAddonNode}) : new TUrlImageView(context);
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57018")) {
            return (Boolean) change.ipc$dispatch("57018", new Object[]{this, key, value});
        }
        // handled is never set to true, so every branch returns false and no style key is reported
        // as consumed.
        boolean handled = false;
        if ("thumbnail".equals(key)) {
            this.thumbnail = value != null ? String.valueOf(value) : null;
            return handled;
        } else if ("image".equals(key)) {
            // Unlike thumbnail and image-url, a null value here is stored as the text "null". That
            // text is non-empty and so still reaches getDrawableId; error-image behaves the same
            // way.
            this.path = String.valueOf(value);
            return handled;
        } else if ("image-url".equals(key)) {
            this.url = value != null ? String.valueOf(value) : null;
            return handled;
        } else if ("error-image".equals(key)) {
            this.errorImage = String.valueOf(value);
            return handled;
        } else if ("content-mode".equals(key)) {
            // Values that are not strings leave the previous scaleType untouched.
            if (!(value instanceof String)) {
                return handled;
            } else {
                String mode = (String)value;
                // The mode string is first mapped to an index and then the index to a ScaleType.
                // For example, "scale-aspect-fill" gives 3 and so CENTER_CROP, while an unknown
                // string keeps -1 and falls to FIT_XY.
                byte modeIndex = -1;
                switch(mode) {
                    case "scale-to-fill":
                        modeIndex = 1;
                        break;
                    case "scale-aspect-fill":
                        modeIndex = 3;
                        break;
                    case "scale-aspect-fit":
                        modeIndex = 2;
                        break;
                    case "center":
                        modeIndex = 0;
                        break;
                    default:
                        break;
                }

                switch(modeIndex) {
                    case 0:
                        this.scaleType = ImageView.ScaleType.CENTER;
                        break;
                    case 1:
                        this.scaleType = ImageView.ScaleType.FIT_XY;
                        break;
                    case 2:
                        this.scaleType = ImageView.ScaleType.FIT_CENTER;
                        break;
                    case 3:
                        this.scaleType = ImageView.ScaleType.CENTER_CROP;
                        break;
                    default:
                        this.scaleType = ImageView.ScaleType.FIT_XY;
                        break;
                }

                return handled;
            }
        } else if ("playOnInit".equals(key)) {
            // Only a Boolean is accepted; a string such as "true" is ignored.
            if (value instanceof Boolean) {
                this.playOnInit = (Boolean)value;
            }

            return handled;
        } else if ("non-animation".equals(key)) {
            // invalid values keep the previous setting
            if (value instanceof String) {
                try {
                    this.nonAnimation = Integer.valueOf((String)value);
                } catch (Throwable ignored) {
                    ;
                }
            } else if (value instanceof Number) {
                try {
                    // The cast accepts only an Integer instance. A Long or a Double such as 1.0
                    // throws ClassCastException here, and the catch keeps the old value.
                    this.nonAnimation = (Integer)value;
                } catch (Throwable ignored) {
                    ;
                }
            }
            return handled;
        } else {
            return handled;
        }
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode displayAddonNode) {
        IpChange change = $ipChange;
        // Returns the class itself, so all instances report the same view-type key.
        return AndroidInstantRuntime.support(change, "57011") ? change.ipc$dispatch("57011", new Object[]{this, displayAddonNode}) : ApngImageView.class;
    }

    /**
     * 应用属性
     */
    @Override
    public void applyAttribute(final View v, DisplayAddonNode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56981")) {
            change.ipc$dispatch("56981", new Object[]{this, v, node});
        } else {
            final TUrlImageView imageView = (TUrlImageView) v;
            // Scale type is set on every apply, so the view gets the value from the last
            // content-mode style, or FIT_XY if none was given.
            imageView.setScaleType(scaleType);
            // The placeholder is set only when an image name is present, and getIdentifier yields
            // 0 for a name with no matching drawable.
            if (!TextUtils.isEmpty(path)) {
                imageView.setPlaceHoldImageResId(getDrawableId(v.getContext(), path));
            }

            // non-animation == 1 stops animated images after loading
            final boolean stopAnimation = nonAnimation == 1;
            // url is null when no image-url style was given, or when that style's value was null;
            // it is passed on as is.
            imageView.setImageUrl(url);
            imageView.succListener(new IPhenixListener() {
                private static transient IpChange $ipChange;

                @Override
                public boolean onHappen(PhenixEvent phenixEvent) {
                    return this.handleSuccess((SuccPhenixEvent)phenixEvent);
                }

                public boolean handleSuccess(SuccPhenixEvent successEvent) {
                    IpChange listenerChange = $ipChange;
                    if (AndroidInstantRuntime.support(listenerChange, "56812")) {
                        return (Boolean)listenerChange.ipc$dispatch("56812", new Object[]{this, successEvent});
                    } else {
                        BitmapDrawable image = successEvent.getDrawable();
                        // stopAnimation was captured when this listener was created, so a later
                        // non-animation style does not change an already registered listener.
                        if (stopAnimation && image instanceof AnimatedImageDrawable) {
                            ((AnimatedImageDrawable)image).stop();
                        }
                        return false;
                    }
                }
            });
            imageView.failListener(new IPhenixListener() {
                private static transient IpChange $ipChange;

                @Override
                public boolean onHappen(PhenixEvent phenixEvent) {
                    return this.handleFailure((FailPhenixEvent)phenixEvent);
                }

                public boolean handleFailure(FailPhenixEvent failEvent) {
                    IpChange listenerChange = $ipChange;
                    if (AndroidInstantRuntime.support(listenerChange, "56949")) {
                        return (Boolean)listenerChange.ipc$dispatch("56949", new Object[]{this, failEvent});
                    } else {
                        // Nothing changes on failure when no error-image name was set.
                        if (!TextUtils.isEmpty(ApngImageView.this.errorImage)) {
                            int drawableId = ApngImageView.this.getDrawableId(v.getContext(), ApngImageView.this.errorImage);
                            // If the name matches no drawable, getDrawableId returns 0, and
                            // Resources.getDrawable throws Resources.NotFoundException for that
                            // id.
                            imageView.setImageDrawable(v.getResources().getDrawable(drawableId));
                        }
                        return false;
                    }
                }
            });
        }
    }

    private int getDrawableId(Context context, String imgName) {
        IpChange change = $ipChange;
        // Looks the name up among drawable resources in the application's own package.
        return AndroidInstantRuntime.support(change, "57006") ? (Integer)change.ipc$dispatch("57006", new Object[]{this, context, imgName}) : context.getResources().getIdentifier(imgName, "drawable", context.getApplicationContext().getPackageName());
    }

    public static String isApngEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57031")) {
            return (String)change.ipc$dispatch("57031", new Object[0]);
        }
        boolean wifiConnected = NetworkUtils2.isWifiConnected(BaseApplication.get());
        boolean deviceLevel2 = AliHardware.getDeviceLevel() == 2;
        // Returns "enable" only on Wi-Fi when AliHardware.getDeviceLevel() is not 2; every other
        // combination gives "unenable".
        return wifiConnected && !deviceLevel2 ? "enable" : "unenable";
    }

    /**
     * 处理组件自身属性
     *
     * @return 是否消费了
     */
    @Override
    public boolean handleAttribute(String key, Object value) {
        IpChange change = $ipChange;
        // Returns false without a handler, so this component consumes no attribute.
        return AndroidInstantRuntime.support(change, "57015") ? (Boolean)change.ipc$dispatch("57015", new Object[]{this, key, value}) : false;
    }

}
