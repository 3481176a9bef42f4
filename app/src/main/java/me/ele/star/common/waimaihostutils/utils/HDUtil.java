/*
 * Builds image URLs sized for the current device by giving each image kind a normal and a larger
 * width and height. Each public method takes its kind's pair, asks isUseHighDefinition whether the
 * larger size applies, and passes the chosen Size through getFinalUrl and getThumbUrl to
 * Utils.convertURLNew. The larger size applies only when the screen width is over 1000 and
 * NetworkStatsUtil reports a good network, so the same image can be requested at different sizes
 * on one device as the network changes. Every method first checks InstantFixClassMap for a
 * replacement and forwards to it when one is present.
 */
package me.ele.star.common.waimaihostutils.utils;

import android.content.Context;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class HDUtil {
    public HDUtil() {
        InstantFixClassMap.get(14137, 70074);
    }

    /**
     * Example: on a screen 1080 wide with a good network, the shop image is requested at 180 by
     * 180; on a screen 720 wide it is requested at 110 by 110, whatever the network.
     */
    public static String getShopThumbUrl(Context context, String url) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70075);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(70075, context, url);
        }
        // The first Size argument is always the larger one; the third is the one chosen for this
        // context, and it is the one the URL is built from.
        return getFinalUrl(url, getShopThumbSize(true), getShopThumbSize(context));
    }

    /**
     * Dish thumbnails share the shop's larger size of 180 by 180 but fall back to 120 by 120, a
     * little above the shop fallback.
     */
    public static String getDishThumbUrl(Context context, String url) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70076);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(70076, context, url);
        }
        return getFinalUrl(url, getDishThumbSize(true), getDishThumbSize(context));
    }

    /**
     * Unlike the square thumbnails, this kind is landscape: 375 by 285 or 250 by 190, width given
     * before height.
     */
    public static String getECDishThumbUrl(Context context, String url) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70077);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(70077, context, url);
        }
        return getFinalUrl(url, getECDishThumbSize(true), getECDishThumbSize(context));
    }

    /**
     * Portrait template image: 555 by 660 when the larger size applies, 370 by 440 otherwise.
     */
    public static String getKATemplateDishThumbUrl(Context context, String url) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70078);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(70078, context, url);
        }
        return getFinalUrl(url, getKATemplateThumbSize(true), getKATemplateThumbSize(context));
    }

    /**
     * These thumbnails and both SB kinds resolve to the same sizes, 240 by 240 or 160 by 160. Each
     * kind still has its own pair of helpers, so one kind can change without affecting the others.
     */
    public static String getKADishThumbUrl(Context context, String url) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70079);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(70079, context, url);
        }
        return getFinalUrl(url, getKAThumbSize(true), getKAThumbSize(context));
    }

    /**
     * Same sizes as the KA and SB thumbnails, through its own pair of helpers.
     */
    public static String getSBTemplateDishThumbUrl(Context context, String url) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70080);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(70080, context, url);
        }
        return getFinalUrl(url, getSBTemplateThumbSize(true), getSBTemplateThumbSize(context));
    }

    public static String getSBDishThumbUrl(Context context, String url) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70081);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(70081, context, url);
        }
        return getFinalUrl(url, getSBThumbSize(true), getSBThumbSize(context));
    }

    /**
     * Largest image here, for a detail view: 1065 by 1065 or 710 by 710. For every kind except
     * shop thumbnails, the larger size is 1.5 times the smaller one; for example, 710 times 1.5 is
     * 1065.
     */
    public static String getDishDetailUrl(Context context, String url) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70082);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(70082, context, url);
        }
        return getFinalUrl(url, getDishDetailSize(true), getDishDetailSize(context));
    }

    /**
     * The context overloads only decide the flag, and the boolean overloads hold the actual sizes,
     * so the sizes can change without touching the device checks.
     */
    private static Size getShopThumbSize(Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70083);
        if (incrementalChange != null) {
            return (Size) incrementalChange._access$dispatch(70083, context);
        }
        return getShopThumbSize(isUseHighDefinition(context));
    }

    private static Size getShopThumbSize(boolean isHigh) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70084);
        if (incrementalChange != null) {
            return (Size) incrementalChange._access$dispatch(70084, new Boolean(isHigh));
        }
        // A new Size is made on every call, so a caller may change the returned object without
        // affecting later results.
        return isHigh ? new Size(180, 180) : new Size(110, 110);
    }

    private static Size getDishThumbSize(Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70085);
        if (incrementalChange != null) {
            return (Size) incrementalChange._access$dispatch(70085, context);
        }
        return getDishThumbSize(isUseHighDefinition(context));
    }

    private static Size getDishThumbSize(boolean isHigh) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70086);
        if (incrementalChange != null) {
            return (Size) incrementalChange._access$dispatch(70086, new Boolean(isHigh));
        }
        return isHigh ? new Size(180, 180) : new Size(120, 120);
    }

    private static Size getECDishThumbSize(Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70087);
        if (incrementalChange != null) {
            return (Size) incrementalChange._access$dispatch(70087, context);
        }
        return getECDishThumbSize(isUseHighDefinition(context));
    }

    private static Size getECDishThumbSize(boolean isHigh) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70088);
        if (incrementalChange != null) {
            return (Size) incrementalChange._access$dispatch(70088, new Boolean(isHigh));
        }
        return isHigh ? new Size(375, 285) : new Size(250, 190);
    }

    private static Size getKATemplateThumbSize(Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70089);
        if (incrementalChange != null) {
            return (Size) incrementalChange._access$dispatch(70089, context);
        }
        return getKATemplateThumbSize(isUseHighDefinition(context));
    }

    private static Size getKATemplateThumbSize(boolean isHigh) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70090);
        if (incrementalChange != null) {
            return (Size) incrementalChange._access$dispatch(70090, new Boolean(isHigh));
        }
        return isHigh ? new Size(555, 660) : new Size(370, 440);
    }

    private static Size getKAThumbSize(Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70091);
        if (incrementalChange != null) {
            return (Size) incrementalChange._access$dispatch(70091, context);
        }
        return getKAThumbSize(isUseHighDefinition(context));
    }

    private static Size getKAThumbSize(boolean isHigh) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70092);
        if (incrementalChange != null) {
            return (Size) incrementalChange._access$dispatch(70092, new Boolean(isHigh));
        }
        return isHigh ? new Size(240, 240) : new Size(160, 160);
    }

    private static Size getSBTemplateThumbSize(Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70093);
        if (incrementalChange != null) {
            return (Size) incrementalChange._access$dispatch(70093, context);
        }
        return getSBTemplateThumbSize(isUseHighDefinition(context));
    }

    private static Size getSBTemplateThumbSize(boolean isHigh) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70094);
        if (incrementalChange != null) {
            return (Size) incrementalChange._access$dispatch(70094, new Boolean(isHigh));
        }
        return isHigh ? new Size(240, 240) : new Size(160, 160);
    }

    private static Size getSBThumbSize(Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70095);
        if (incrementalChange != null) {
            return (Size) incrementalChange._access$dispatch(70095, context);
        }
        return getSBThumbSize(isUseHighDefinition(context));
    }

    private static Size getSBThumbSize(boolean isHigh) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70096);
        if (incrementalChange != null) {
            return (Size) incrementalChange._access$dispatch(70096, new Boolean(isHigh));
        }
        return isHigh ? new Size(240, 240) : new Size(160, 160);
    }

    private static Size getDishDetailSize(Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70097);
        if (incrementalChange != null) {
            return (Size) incrementalChange._access$dispatch(70097, context);
        }
        return getDishDetailSize(isUseHighDefinition(context));
    }

    private static Size getDishDetailSize(boolean isHigh) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70098);
        if (incrementalChange != null) {
            return (Size) incrementalChange._access$dispatch(70098, new Boolean(isHigh));
        }
        return isHigh ? new Size(1065, 1065) : new Size(710, 710);
    }

    /**
     * Returns the URL resized to size. hdSize plays no part in the result, so the choice between
     * sizes rests entirely on the context overload that produced size.
     */
    private static String getFinalUrl(String url, Size hdSize, Size size) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70099);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(70099, url, hdSize, size);
        }
        return getThumbUrl(url, size);
    }

    private static String getThumbUrl(String url, Size size) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70100);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(70100, url, size);
        }
        // A null url comes back as null and a null size leaves the url unchanged, so convertURLNew
        // is reached only when both are present.
        return (url == null || size == null) ? url : Utils.convertURLNew(url, size.getWidth(), size.getHeight());
    }

    private static boolean isHighResolution(Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70101);
        if (incrementalChange != null) {
            return ((Boolean) incrementalChange._access$dispatch(70101, context)).booleanValue();
        } else if (Utils.getScreenWidth(context) > 1000) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isUseHighDefinition(Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14137, 70102);
        if (incrementalChange != null) {
            return ((Boolean) incrementalChange._access$dispatch(70102, context)).booleanValue();
        } else if (!isHighResolution(context) || !NetworkStatsUtil.isGoodNetwork(context)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A width and height pair in whatever units convertURLNew expects; the fields are public and
     * can be changed.
     */
    public static class Size {
        public int mHeight;
        public int mWidth;

        /**
         * Arguments come as width then height, the reverse of the field order, so Size(375, 285)
         * is 375 wide and 285 tall.
         */
        public Size(int width, int height) {
            InstantFixClassMap.get(14136, 70071);
            this.mWidth = width;
            this.mHeight = height;
        }

        public int getWidth() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(14136, 70072);
            if (incrementalChange != null) {
                return ((Number) incrementalChange._access$dispatch(70072, this)).intValue();
            }
            return this.mWidth;
        }

        public int getHeight() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(14136, 70073);
            if (incrementalChange != null) {
                return ((Number) incrementalChange._access$dispatch(70073, this)).intValue();
            }
            return this.mHeight;
        }
    }
}
