/*
 * Static callbacks for an image node. onCreate supplies an ImageMountState that later calls share.
 * onMeasure fits the image's own size into the layout limits while trying to keep its aspect
 * ratio. onMount either loads a UIImageDrawable from the node's stored attributes right away, or,
 * while the instance's native load flag reads the disable value, registers a listener that loads
 * once the flag changes. set* methods only store attributes on the UINode for the next load,
 * refresh* methods push a change into an already-mounted drawable, and onUnmount removes the
 * listener onMount handed out.
 */
package com.taobao.android.weex_uikit.widget.img;

import android.content.Context;
import android.text.TextUtils;
import android.view.View.MeasureSpec;

import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.adapter.MUSImageQuality;
import com.taobao.android.weex_framework.util.MUSSizeUtil;
import com.taobao.android.weex_framework.util.Output;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.util.SingleFunctionParser;

import java.util.List;

public class ImageSpec {

    /**
     * 特殊指令, 当状态为img_load_disable时不加载任何图片
     */
    public static final String IMG_DISABLE_FLAG = "img_load_disable";

    /**
     * 默认的图片质量
     */
    static final String DEFAULT_QUALITY = "auto";

    /**
     * 图片加载状态
     */
    public static final String KEY_IMG_LOAD_FLAG = "muise:img_load";

    /**
     * Converts each argument of the blur function to pixels through MUSSizeUtil, truncating the
     * result to an int.
     */
    private static SingleFunctionParser.FlatMapper<Integer> BLUR_RADIUS_MAPPER = new SingleFunctionParser.FlatMapper<Integer>() {
        @Override
        public Integer map(String s) {
            return (int)MUSSizeUtil.attrStringToPixel(s);
        }
    };

    /**
     * Each node gets its own mount state. onMount, onMeasure, onUnmount and setSrc all read or
     * change this one object.
     */
    static void onCreate(UINode node, Output<ImageMountState> output) {
        output.set(new ImageMountState());
    }

    /**
     * The listener is returned through output so that onUnmount receives it back and can
     * unregister it.
     */
    static void onMount(final UINode node, final MUSDKInstance instance, final Object content, Output<MUSInstance.OnNativeStateChangeListener> output, final ImageMountState mountState) {
        if (TextUtils.equals(instance.getNativeState(KEY_IMG_LOAD_FLAG), IMG_DISABLE_FLAG)) {
            output.set(new MUSInstance.OnNativeStateChangeListener() {
                @Override
                public void onNativeStateChange(String key, String state) {
                    // The mounted flag makes the listener load at most once per mount, even if the
                    // state changes several times to non-disable values.
                    if (!mountState.mounted && !TextUtils.equals(state, IMG_DISABLE_FLAG)) {
                        loadImage(node, instance, content);
                        mountState.mounted = true;
                    }
                }
            });
            instance.registerNativeStateListener(KEY_IMG_LOAD_FLAG, output.get());
        } else {
            // No listener is needed here, so onUnmount gets null and skips unregistering.
            output.set(null);
            loadImage(node, instance, content);
        }
    }

    /**
     * The two spec arguments are used directly as pixel sizes: they are copied into size and
     * compared with min, not unpacked with MeasureSpec.getSize.
     */
    static void onMeasure(UINode node, int widthMeasureSpec, int heightMeasureSpec, int contentWidthMode, int contentHeightMode, int[] size, ImageMountState mountState) {
        if (contentWidthMode == MeasureSpec.EXACTLY && contentHeightMode == MeasureSpec.EXACTLY) {
            size[0] = widthMeasureSpec;
            size[1] = heightMeasureSpec;
        } else {
            // mountState fills size with the image's own width and height, which are the starting
            // point for every case below.
            mountState.onMeasure(size);
            int w = size[0], h = size[1];

            boolean widthFlexible;
            boolean heightFlexible;
            boolean scaleToWidth;
            float ratio;
            // A 0x0 source has no usable ratio. Both dimensions count as fixed, so each only takes
            // its spec or stays 0.
            if (w == 0 && h == 0) {
                w = h = 0;
                ratio = 0;
                widthFlexible = heightFlexible = false;
            } else {
                // A missing single dimension becomes 1 to avoid dividing by zero. For example,
                // 300x0 gives a ratio of 300.
                if (w <= 0) {
                    w = 1;
                }
                if (h <= 0) {
                    h = 1;
                }
                widthFlexible = (contentWidthMode != MeasureSpec.EXACTLY);
                heightFlexible = (contentHeightMode != MeasureSpec.EXACTLY);
                ratio = w / (float) h;
            }

            // In this pass each dimension is fitted to its own limit. UNSPECIFIED keeps the image
            // size, EXACTLY takes the spec, and any other mode caps the size at the spec.
            if (!widthFlexible && !heightFlexible) {
                switch (contentWidthMode) {
                    case MeasureSpec.UNSPECIFIED:
                        break;
                    case MeasureSpec.EXACTLY:
                        w = widthMeasureSpec;
                        break;
                    default:
                        w = Math.min(w, widthMeasureSpec);
                        break;
                }

                switch (contentHeightMode) {
                    case MeasureSpec.UNSPECIFIED:
                        break;
                    case MeasureSpec.EXACTLY:
                        h = heightMeasureSpec;
                        break;
                    default:
                        h = Math.min(h, heightMeasureSpec);
                        break;
                }

            } else {

                switch (contentWidthMode) {
                    case MeasureSpec.UNSPECIFIED:
                        break;
                    case MeasureSpec.EXACTLY:
                        w = widthMeasureSpec;
                        break;
                    default:
                        w = Math.min(w, widthMeasureSpec);
                        break;
                }

                switch (contentHeightMode) {
                    case MeasureSpec.UNSPECIFIED:
                        break;
                    case MeasureSpec.EXACTLY:
                        h = heightMeasureSpec;
                        break;
                    default:
                        h = Math.min(h, heightMeasureSpec);
                        break;
                }

                boolean tested = false;
                // This runs only if fitting changed the ratio. The width is tried first; the
                // height is adjusted only if the width could not be changed.
                if (ratio != 0 && (Math.abs(w / (float) h - ratio) > 1e-7)) {

                    if (widthFlexible) {
                        // Example: a 200x100 image (ratio 2) with width AT_MOST 150 and height
                        // EXACTLY 60 is clipped to 150x60. newWidth = 60*2 = 120, and min(120,150)
                        // gives 120x60, which keeps ratio 2.
                        int newWidth = (int) (h * ratio);
                        if (!heightFlexible) {
                            switch (contentWidthMode) {
                                case MeasureSpec.UNSPECIFIED:
                                    w = newWidth;
                                    break;
                                default:
                                    w = Math.min(newWidth, widthMeasureSpec);
                                    break;
                            }
                        }
                        // A new width is accepted only if it does not grow past the current fitted
                        // width, so the result stays within the limit.
                        if (newWidth <= w) {
                            w = newWidth;
                            tested = true;
                        }
                    }

                    if (!tested && heightFlexible) {
                        // This mirrors the width step: it derives the height from the fitted width
                        // and accepts it only if it is not larger.
                        int newHeight = (int) (w / ratio);
                        if (!widthFlexible) {
                            switch (contentHeightMode) {
                                case MeasureSpec.UNSPECIFIED:
                                    h = newHeight;
                                    break;
                                default:
                                    h = Math.min(newHeight, heightMeasureSpec);
                                    break;
                            }
                        }
                        if (newHeight <= h) {
                            h = newHeight;
                        }
                    }
                }
            }

            size[0] = w;
            size[1] = h;
        }
    }

    /**
     * This returns without loading if the node has been unmounted, for example when a delayed
     * native-state callback arrives after onUnmount.
     */
    private static void loadImage(final UINode node, MUSDKInstance instance, Object content) {
        if (!node.isMounted()) {
            return;
        }
        UIImageDrawable drawable = (UIImageDrawable) content;
        // A missing blur attribute means no blur and is passed as 0.
        final Integer blurRadius  = (Integer) node.getAttribute("blurRadius");
        drawable.onMount(node, instance, (String) node.getAttribute("src"), (String) node.getAttribute("placeholder"), (String) node.getAttribute("objectFit"), blurRadius == null ? 0 : blurRadius, node.getContentWidth(), node.getContentHeight(), getImageQuality(node));

    }

    static void onUnmount(final UINode node, final MUSDKInstance instance, Object content, MUSInstance.OnNativeStateChangeListener output, ImageMountState mountState) {

        // Clearing the flag lets a later mount defer and load again through its listener.
        mountState.mounted = false;
        if (output != null) {
            instance.unregisterNativeStateListener(KEY_IMG_LOAD_FLAG, output);
        }
        UIImageDrawable drawable = (UIImageDrawable) content;
        drawable.onUnmount(instance);
    }

    static UIImageDrawable onCreateMountContent(Context context) {
        return new UIImageDrawable();
    }

    static void setSrc(UINode node, String src, ImageMountState mountState) {
        node.setAttribute("src", src);
        // An empty src reports a 0x0 size to the mount state; onMeasure then reads size from that
        // state.
        if (TextUtils.isEmpty(src)) {
            mountState.onSrcChanged(0, 0);
        }
    }

    static void setAlt(UINode node, String alt) {
        node.setAttribute("alt", alt);
        // The alt text is also stored as the ariaLabel extra.
        node.setExtra("ariaLabel", alt);
    }

    static void setQuality(UINode node, String quality) {
        node.setAttribute("quality", quality);
    }

    static void refreshQuality(UINode node, UIImageDrawable content, String quality) {
        // The quality argument is not read. The quality comes from the node attribute, so
        // setQuality must have stored it first.
        content.setSrc(node.getInstance(), (String) node.getAttribute("src"), getImageQuality(node));
    }

    static void refreshSrc(UINode node, UIImageDrawable content, String src) {
        content.setSrc(node.getInstance(), src, getImageQuality(node));
    }

    static void refreshPlaceHolder(UINode node, UIImageDrawable content, String placeHolder) {
        content.setPlaceHolder(node.getInstance(), placeHolder, getImageQuality(node));
    }

    static void setObjectFit(UINode node, String objectFit) {
        node.setAttribute("objectFit", objectFit);
    }

    static void refreshObjectFit(UINode node, UIImageDrawable content, String objectFit) {
        content.setObjectFit(objectFit);
    }

    static void setFilter(UINode node, String filter) {
        node.setAttribute("blurRadius", parseBlurRadius(filter));
    }

    static void refreshFilter(UINode node, UIImageDrawable content, String filter) {
        content.setBlurRadius(parseBlurRadius(filter));
    }

    static void setPlaceHolder(UINode node, String placeHolder) {
        node.setAttribute("placeholder", placeHolder);
    }

    /**
     * The quality attribute must not be null, because a Java switch on a null String throws
     * NullPointerException. "high" and any unrecognised value both map to HIGH.
     */
    static MUSImageQuality getImageQuality(UINode node) {
        String quality = (String) node.getAttribute("quality");
        switch (quality) {
            case "auto":
                return MUSImageQuality.AUTO;
            case "low":
                return MUSImageQuality.LOW;
            case "normal":
                return MUSImageQuality.NORMAL;
            case "original":
                return MUSImageQuality.ORIGINAL;
            case "high":
            default:
                return MUSImageQuality.HIGH;
        }
    }

    /**
     * Only a blur(...) function is read, and only its first argument is used. A null filter, a
     * parse error or a function with no arguments all give 0.
     */
    private static int parseBlurRadius(@Nullable String filter) {
        if (filter == null) {
            return 0;
        }
        SingleFunctionParser<Integer> parser = new SingleFunctionParser<>(filter, BLUR_RADIUS_MAPPER);
        List<Integer> params;
        try {
            params = parser.parse("blur");
        } catch (Exception e) {
            params = null;
        }
        if (params == null || params.isEmpty()) {
            return 0;
        }
        return params.get(0);
    }

    /**
     * Alt only lives on the node and its extras, so the mounted drawable needs no change.
     */
    static void refreshAlt(UINode node, UIImageDrawable content, String alt) {
        //not need to refresh anything
    }
}
