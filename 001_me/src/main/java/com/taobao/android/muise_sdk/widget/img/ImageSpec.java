/*
 * Declares the image node component. It creates a UIImageDrawable as mount content and gives each
 * node an ImageMountState. Measurement keeps the image's intrinsic aspect ratio when a dimension
 * is not fixed. On mount, the image loads right away unless the instance's native state marks
 * image loading as disabled; in that case a listener loads it once the flag changes. Attribute
 * setters only store values on the node, and the refresh handlers push them into the drawable,
 * each resolving quality through getImageQuality.
 */
package com.taobao.android.muise_sdk.widget.img;

import android.content.Context;
import android.text.TextUtils;
import android.view.View.MeasureSpec;

import com.taobao.android.muise_annotations.MUSAttrDefault;
import com.taobao.android.muise_annotations.MUSNodeSpec;
import com.taobao.android.muise_annotations.MUSVariable;
import com.taobao.android.muise_annotations.OnCreateMountContent;
import com.taobao.android.muise_annotations.OnMeasure;
import com.taobao.android.muise_annotations.OnMount;
import com.taobao.android.muise_annotations.OnNodeCreate;
import com.taobao.android.muise_annotations.OnRefreshAttr;
import com.taobao.android.muise_annotations.OnUnmount;
import com.taobao.android.muise_annotations.OnUpdateAttr;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.adapter.MUSImageQuality;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.util.Output;

@MUSNodeSpec(poolSize = 30)
public class ImageSpec {
    /**
     * Registered as the default for the "quality" attribute; getImageQuality maps "auto" to
     * MUSImageQuality.AUTO.
     */
    @MUSAttrDefault(name = "quality")
    public static final String DEFAULT_QUALITY = "auto";
    /**
     * Native state key read at mount; if its value equals IMG_DISABLE_FLAG, loading waits for a
     * later state change.
     */
    public static final String KEY_IMG_LOAD_FLAG = "muise:img_load";
    public static final String IMG_DISABLE_FLAG = "img_load_disable";

    @OnCreateMountContent
    public static UIImageDrawable onCreateMountContent(Context context) {
        return new UIImageDrawable();
    }

    @OnNodeCreate
    public static void onCreate(UINode node, Output<ImageMountState> output) {
        // The per-node state created here is the @MUSVariable that onMeasure, onMount, onUnmount
        // and setSrc receive.
        output.set(new ImageMountState());
    }

    @OnMeasure
    public static void onMeasure(UINode node, int widthMeasureSpec, int heightMeasureSpec, int widthMeasureMode, int heightMeasureMode, int[] out, @MUSVariable ImageMountState state) {
        // With both dimensions exact, the image size cannot change the result, so the specs are
        // returned unchanged.
        if (widthMeasureMode == MeasureSpec.EXACTLY && heightMeasureMode == MeasureSpec.EXACTLY) {
            out[0] = widthMeasureSpec;
            out[1] = heightMeasureSpec;
            return;
        }
        // state.onMeasure writes the intrinsic width and height into out; either may be 0, e.g.
        // after setSrc resets them for an empty src.
        state.onMeasure(out);

        int szIntrinsicWidth = out[0];
        int szIntrinsicHeight = out[1];
        boolean isSpecWidthFlexible = false;
        boolean isSpecHeightFlexible = false;
        float aspectRatio = 0.0f;

        // A zero-or-negative side becomes 1 so the ratio never divides by zero; intrinsic 200x0
        // gives ratio 200. If both sides are 0, the flags stay false and the else branch below is
        // used.
        if (szIntrinsicWidth != 0 || szIntrinsicHeight != 0) {
            isSpecWidthFlexible = widthMeasureMode != MeasureSpec.EXACTLY;
            isSpecHeightFlexible = heightMeasureMode != MeasureSpec.EXACTLY;

            szIntrinsicWidth = (szIntrinsicWidth > 0) ? szIntrinsicWidth : 1;
            szIntrinsicHeight = (szIntrinsicHeight > 0) ? szIntrinsicHeight : 1;

            aspectRatio = (float) szIntrinsicWidth / (float) szIntrinsicHeight;
        }

        int szResultWidth = szIntrinsicWidth;
        int szResultHeight = szIntrinsicHeight;

        // Example: intrinsic 400x200 (ratio 2), width EXACTLY 300, height AT_MOST 1000. The clamp
        // gives 300x200, and rcNow 1.5 differs from 2. Height is the only flexible side, so
        // szHeightNew = 300/2 = 150 and the result is 300x150.
        if (isSpecWidthFlexible || isSpecHeightFlexible) {
            // indicated at least one of the size is flexible, we have to refer to
            // it's content ratio.
            if (widthMeasureMode != MeasureSpec.UNSPECIFIED) {
                szResultWidth = (widthMeasureMode == MeasureSpec.EXACTLY)?widthMeasureSpec:
                        Math.min(szResultWidth, widthMeasureSpec);
            }
            if (heightMeasureMode != MeasureSpec.UNSPECIFIED) {
                szResultHeight = (heightMeasureMode == MeasureSpec.EXACTLY)?heightMeasureSpec:
                        Math.min(szResultHeight, heightMeasureSpec);
            }

            if (aspectRatio != 0.0f) {
                float rcNow = (float) szResultWidth / (float) szResultHeight;

                // The small tolerance keeps float rounding from triggering a rescale when the
                // ratio already matches.
                if (Math.abs(rcNow - aspectRatio) > 0.0000001) {
                    // the current ratio isnot the same as image content,
                    // we have to make it keep the ratio and reset one of
                    // the size.
                    boolean fScaleWidth = false;

                    // Width is tried first. When height is flexible too, the new width is taken
                    // only if it does not exceed the clamped width, so shrinking is preferred over
                    // growing.
                    if (isSpecWidthFlexible) {
                        // try use height spec
                        int szWidthNew = (int) (szResultHeight * aspectRatio);
                        if (!isSpecHeightFlexible) {
                            szResultWidth = (widthMeasureMode == MeasureSpec.UNSPECIFIED) ? szWidthNew:
                                    Math.min(szWidthNew, widthMeasureSpec);
                        }

                        // When an AT_MOST cap is below szWidthNew, this test fails and the capped
                        // width is kept; height is then adjusted only if it is flexible.
                        if (szWidthNew <= szResultWidth) {
                            szResultWidth = szWidthNew;
                            fScaleWidth = true;
                        }
                    }

                    // Height is recomputed from the width only when the width was not already
                    // rescaled to fit the ratio.
                    if (!fScaleWidth && isSpecHeightFlexible) {
                        int szHeightNew = (int) (szResultWidth / aspectRatio);
                        if (!isSpecWidthFlexible) {
                            szResultHeight =
                                    (heightMeasureMode == MeasureSpec.UNSPECIFIED) ?
                                    szHeightNew :
                                    Math.min(szHeightNew, heightMeasureSpec);
                        }

                        if (szHeightNew <= szResultHeight) {
                            szResultHeight = szHeightNew;
                        }
                    }
                }
            }
        } else {
            // This branch is reached only with a 0x0 intrinsic size, because the exact-by-exact
            // case returned early. AT_MOST 500 therefore yields min(0, 500) = 0.
            if (widthMeasureMode != MeasureSpec.UNSPECIFIED) {
                szResultWidth = (widthMeasureMode == MeasureSpec.EXACTLY) ? widthMeasureSpec :
                        Math.min(szResultWidth, widthMeasureSpec);
            }

            if (heightMeasureMode != MeasureSpec.UNSPECIFIED) {
                szResultHeight =
                        (heightMeasureMode == MeasureSpec.EXACTLY) ? heightMeasureSpec :
                                Math.min(szResultHeight, heightMeasureSpec);
            }
        }
        out[0] = szResultWidth;
        out[1] = szResultHeight;
    }

    @OnMount
    public static void onMount(UINode node, MUSDKInstance instance, Object content, Output<MUSInstance.OnNativeStateChangeListener> preStateListener, @MUSVariable ImageMountState mountState) {
        String value = instance.getNativeState(KEY_IMG_LOAD_FLAG);
        if (TextUtils.equals(value, IMG_DISABLE_FLAG)) {
            // Loads at most once per mount: mounted is set after the first load triggered by a
            // value other than the disable flag.
            MUSInstance.OnNativeStateChangeListener listener = new MUSInstance.OnNativeStateChangeListener() {
                @Override
                public void onNativeStateChange(String oldValue, String newValue) {
                    if (!mountState.mounted && !TextUtils.equals(newValue,IMG_DISABLE_FLAG)){
                        loadImage(node, instance, content);
                        mountState.mounted = true;
                    }
                }
            };
            // The listener is stored as a @MUSVariable so onUnmount can unregister it; it is null
            // when the image loads immediately.
            preStateListener.set(listener);
            instance.registerNativeStateListener(KEY_IMG_LOAD_FLAG,listener);
        } else {
            preStateListener.set(null);
            loadImage(node,instance,content);
        }
    }

    private static void loadImage(UINode node, MUSDKInstance instance, Object content){
        // The load is skipped if the node is no longer mounted. Otherwise the drawable gets src,
        // placeholder, objectFit, the content size and the resolved quality.
        if (node.isMounted()){
            ((UIImageDrawable) content).onMount(node, instance, (String) node.getAttribute("src"), (String) node.getAttribute("placeholder"), (String) node.getAttribute("objectFit"), node.getContentWidth(), node.getContentHeight(), getImageQuality(node));
        }
    }


    @OnUnmount
    public static void onUnmount(UINode node, MUSDKInstance instance, Object content, @MUSVariable MUSInstance.OnNativeStateChangeListener listener, @MUSVariable ImageMountState state) {
        // Clearing the flag lets the listener created at the next mount load again.
        state.mounted = false;
        if (listener != null) {
            instance.unregisterNativeStateListener(KEY_IMG_LOAD_FLAG, listener);
        }
        ((UIImageDrawable) content).onUnmount(instance);
    }

    @OnUpdateAttr(name = "src")
    public static void setSrc(UINode node, String src,@MUSVariable ImageMountState state) {
        node.setAttribute("src", src);
        // An empty or null src resets the intrinsic size to 0x0, so the next measure falls back to
        // the specs alone.
        if (TextUtils.isEmpty(src)){
            state.onSrcChanged(0,0);
        }
    }

    @OnUpdateAttr(name = "alt")
    public static void setAlt(UINode node, String alt) {
        node.setAttribute("alt", alt);
        // alt is also exposed as the ariaLabel extra; refreshAlt has nothing to push into the
        // drawable.
        node.setExtra("ariaLabel", alt);
    }

    @OnRefreshAttr(name = "alt")
    public static void refreshAlt(UINode node, UIImageDrawable drawable, String alt) {}

    @OnUpdateAttr(name = "quality")
    public static void setQuality(UINode node, String quality) {
        node.setAttribute("quality", quality);
    }

    @OnRefreshAttr(name = "quality")
    public static void refreshQuality(UINode node, UIImageDrawable drawable, String quality) {
        // A quality change reloads the current src so the drawable uses the new quality.
        drawable.setSrc(node.getInstance(), (String) node.getAttribute("src"), getImageQuality(node));
    }

    @OnRefreshAttr(name = "src")
    public static void refreshSrc(UINode node, UIImageDrawable drawable, String src) {
        drawable.setSrc(node.getInstance(), src, getImageQuality(node));
    }

    @OnRefreshAttr(name = "placeholder")
    public static void refreshPlaceHolder(UINode node, UIImageDrawable drawable, String placeholder) {
        drawable.setPlaceHolder(node.getInstance(), placeholder, getImageQuality(node));
    }

    @OnUpdateAttr(name = "objectFit")
    public static void setObjectFit(UINode node, String objectFit) {
        node.setAttribute("objectFit", objectFit);
    }

    @OnRefreshAttr(name = "objectFit")
    public static void refreshObjectFit(UINode node, UIImageDrawable drawable, String objectFit) {
        drawable.setObjectFit(objectFit);
    }

    @OnUpdateAttr(name = "placeholder")
    public static void setPlaceHolder(UINode node, String placeholder) {
        node.setAttribute("placeholder", placeholder);
    }

    public static MUSImageQuality getImageQuality(UINode node) {
        // Switching on a null String throws NullPointerException, so the quality attribute must
        // hold a value when this runs.
        String qualityAttr = (String) node.getAttribute("quality");

        MUSImageQuality quality;
        switch (qualityAttr) {
            case "auto":
                quality = MUSImageQuality.AUTO;
                break;
            case "original":
                quality = MUSImageQuality.ORIGINAL;
                break;
            case "normal":
                quality = MUSImageQuality.NORMAL;
                break;
            case "low":
                quality = MUSImageQuality.LOW;
                break;
            case "high":
            // "high" and any unrecognized value both resolve to HIGH.
            default:
                quality = MUSImageQuality.HIGH;
        }
        return quality;
    }

}
