/*
 * Static helpers for the home page, grouped around four concerns: converting fastjson data to Gson
 * models and reading block or card data, adjusting views (status bar, grayscale, accessibility,
 * margins), sending tracking events, and computing header offsets. The offset getters read the
 * shared static fields atmosphereStyle and atmosphereOffset, which updateAtmosphereStyle writes
 * from page data. Until updateAtmosphereStyle has run, those getters use the default style and a
 * 26dp offset. loadBitmapToCache snapshots a view into a bitmap, then encodes it and writes it to
 * the external cache, either inline or through Coordinator.
 */
package me.ele.homepage.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.Button;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taobao.android.launcher.device.Device;
import com.taobao.android.task.Coordinator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.bridge.action.sticky.ChangeStickyOptionAction;
import me.ele.android.lmagex.bridge.callback.ActionCallback;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.render.RenderCard;
import me.ele.android.lmagex.render.impl.card.MagexCard;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.Logger;
import me.ele.base.ut.SpmInfo;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DimenUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.io.FileUtils;
import me.ele.component.magex.MagexHost;
import me.ele.component.magex.entity.PageEntity;
import me.ele.component.magex.model.BlockData;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.BlockVo;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.homepage.emagex.actions.LoadCallback;
import me.ele.homepage.log.HomeLogger;
import me.ele.homepage.repository.TrackModel;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.warlock.extlink.util.ContextUtils;

import rx.Subscriber;

public class Utils {

    /**
     * These sizes are in dp; the getters below convert them with DimenUtils.dp2px before returning
     * pixels.
     */
    public static final int HEADER_HEIGHT_50 = 50;
    public static final int ATMOSPHERE_HEIGHT_133 = 133;
    public static final int SPACING_6 = 6;
    public static final int TAB_BAR_HEIGHT = 44;
    public static final int HEAD_OFFSET_DEFAULT = 92;
    public static final int HEAD_OFFSET_HEAD = 102;
    public static final int HEAD_OFFSET_OTHER = 91;
    public static final int TITLE_BAR_HEIGHT = 54;
    public static final int SPACING_7 = 7;
    public static final int CORNER_HEIGHT_33 = 33;
    public static final int SEARCH_BAR_HEIGHT = 37;
    public static final int ADDRESS_BAR_HEIGHT = 39;
    public static final int ICON_SIZE_50 = 50;
    public static final int PADDING_16 = 16;
    public static final int PADDING_15 = 15;

    private static final String LOG_TAG = "Utils";
    /**
     * Read once when the class loads, so offsets computed from it keep that first measured status
     * bar height.
     */
    public static final int statusBarHeight = DimenUtils.getStatusBarHeight();
    /**
     * Offset in dp that updateAtmosphereStyle rewrites as the atmosphere card height minus
     * SPACING_7; the initial 26 equals the default height 33 minus 7.
     */
    public static int atmosphereOffset = 26;
    public static final TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");
    /**
     * Bound to the main looper, so work posted here from any thread runs on the UI thread.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Bridges fastjson to Gson by serializing the array to JSON text and parsing it against the
     * token's full generic type; null input or any parse failure yields null.
     */
    @Nullable
    public static <T> T fromJsonArray(JSONArray jsonArray, TypeToken<T> typeToken) {
        if (jsonArray == null) {
            return null;
        }

        Gson gson = GsonProvider.get();

        try {
            return gson.fromJson(jsonArray.toJSONString(), typeToken.getType());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * A view can only be removed through a ViewGroup parent; a detached view or any other parent
     * type is left as is.
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(view);
        }
    }

    /**
     * 传入的域值如果json不合法，则返回0
     */
    public static double getDoubleField(JSONObject object, String field) {
        // A null object also throws inside the try and yields 0.
        try {
            return object.getDoubleValue(field);
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Only the items of the first VO are read; a null block or an empty or null VO list yields
     * null.
     */
    @Nullable
    public static JSONArray getFirstVoData(BlockModel block) {
        if (block == null) {
            return null;
        }
        List<BlockVo> voList = block.getVoList();
        if (voList == null || voList.isEmpty()) {
            return null;
        }
        return voList.get(0).getItems();
    }

    @Nullable
    public static JSONObject getContentAt(JSONArray jsonArray, int index) {
        // A null or empty array, or an index at or past the size, returns null before any element
        // is read.
        if (jsonArray == null || jsonArray.size() == 0) {
            return null;
        }
        if (index >= jsonArray.size()) {
            return null;
        }
        return ((JSONObject) jsonArray.get(0)).getJSONObject("content");
    }

    @Nullable
    public static JSONObject getActionAt(JSONArray jsonArray, int index) {
        // Same bounds handling as getContentAt, reading the "action" object instead of "content".
        if (jsonArray == null || jsonArray.size() == 0) {
            return null;
        }
        if (index >= jsonArray.size()) {
            return null;
        }
        return ((JSONObject) jsonArray.get(0)).getJSONObject("action");
    }

    /**
     * There is no explicit null check, but a null object throws inside the try and also ends in a
     * null result.
     */
    @Nullable
    public static <T> T fromJsonObject(JSONObject jsonObject, TypeToken<T> typeToken) {
        Gson gson = GsonProvider.get();

        try {
            return gson.fromJson(jsonObject.toJSONString(), typeToken.getType());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    public static void openChangeAddress(Activity activity) {
        // Opens the address-change page through the app router's scheme URL, with the activity as
        // navigation context.
        UrlRouter.from(activity, "eleme://change_address").open();
    }

    /**
     * The margin is assigned rather than subtracted, so repeated calls keep each top margin at
     * minus 80dp; every child must carry MarginLayoutParams or the cast throws ClassCastException.
     */
    public static void shiftChildrenUp(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) childAt.getLayoutParams();
            layoutParams.topMargin = -DimenUtils.dp2px(80f);
            childAt.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds a block whose Mist template has type "native" and the same name as the block.
     */
    @NonNull
    public static BlockModel newNativeBlock(String name) {
        BlockModel block = new BlockModel(name);
        MistTemplatePO templatePO = new MistTemplatePO();
        templatePO.type = "native";
        templatePO.name = name;
        block.setBlockTemplate(templatePO);
        return block;
    }

    @NonNull
    public static BlockModel buildBlockWithData(PageEntity block, String newName, String originalName) {
        BlockModel newBlock = newNativeBlock(newName);
        if (block == null || newBlock == null || block.body == null || block.body.data == null) {
            return newBlock;
        }
        BlockData blockData = block.body.data.get(originalName);
        if (blockData != null && blockData.content != null) {
            newBlock.addData("", blockData.content);
        }
        return newBlock;
    }

    @Nullable
    public static BlockVo findFirstVo(MagexHost host, String name) {
        // host must be non-null; the result is the first VO, and only when it exists and carries
        // data.
        BlockModel block = host.getBlock(name);

        if (block == null) {
            return null;
        }

        List<BlockVo> voList = block.getVoList();
        if (voList == null || voList.isEmpty()) {
            return null;
        }

        BlockVo item = voList.get(0);
        if (item == null || item.getData() == null) {
            return null;
        }

        return item;
    }

    /**
     * Default header height: 50dp converted to pixels.
     */
    public static int getDefaultHeadHeight() {
        return DimenUtils.dp2px(HEADER_HEIGHT_50);
    }

    /**
     * Header height chosen by atmosphereStyle: "atmosphere_head" adds 102dp,
     * "atmosphere_place_other" 91dp, and any other style, including default and stheme, 92dp, each
     * on top of the status bar height.
     */
    public static int getAtmosphereHeight() {
        if ("atmosphere_head".equals(atmosphereStyle)) {
            return statusBarHeight + DimenUtils.dp2px(HEAD_OFFSET_HEAD);
        }
        if ("atmosphere_place_other".equals(atmosphereStyle)) {
            return statusBarHeight + DimenUtils.dp2px(HEAD_OFFSET_OTHER);
        }
        return statusBarHeight + DimenUtils.dp2px(HEAD_OFFSET_DEFAULT);
    }

    public static int getAtmospherePlaceOffset() {
        // Only the place_other style reserves space; for example an atmosphere card height of 40
        // gives atmosphereOffset 33, returned as dp2px(33).
        return "atmosphere_place_other".equals(atmosphereStyle) ? DimenUtils.dp2px(atmosphereOffset) : 0;
    }


    public static int getTabBarOffset() {
        // Status bar plus the 44dp tab bar minus 10dp (SPACING_7 + 3); each term is converted to
        // pixels separately.
        return statusBarHeight + DimenUtils.dp2px(TAB_BAR_HEIGHT) - DimenUtils.dp2px(SPACING_7 + 3);
    }

    public static int getAtmospherePlaceOffsetPlus() {
        // Same condition as getAtmospherePlaceOffset, but SPACING_7 is added back before
        // conversion, so the default offset 26 converts 33dp, the full card height.
        return "atmosphere_place_other".equals(atmosphereStyle) ? DimenUtils.dp2px(atmosphereOffset + SPACING_7) : 0;
    }

    public static int getHeadOffsetDefault() {
        // Status bar height plus 92dp, whatever atmosphereStyle is.
        return statusBarHeight + DimenUtils.dp2px(HEAD_OFFSET_DEFAULT);
    }

    public static int getAtmosphereOffset() {
        // Unlike getAtmosphereHeight, every style other than place_other, default included, takes
        // the 102dp head offset here.
        return statusBarHeight + DimenUtils.dp2px("atmosphere_place_other".equals(atmosphereStyle) ? HEAD_OFFSET_OTHER : HEAD_OFFSET_HEAD);
    }

    public static int getTitleOffset() {
        // Status bar height plus the 44dp tab bar.
        return statusBarHeight + DimenUtils.dp2px(TAB_BAR_HEIGHT);
    }

    public static int getPadding16() {
        return DimenUtils.dp2px(PADDING_16);
    }

    public static int getPadding15() {
        return DimenUtils.dp2px(PADDING_15);
    }


    /**
     * Shared style key read by the offset getters and written by updateAtmosphereStyle; the values
     * in use are "atmosphere_default", "atmosphere_head", "atmosphere_place_other" and
     * "atmosphere_stheme".
     */
    public static String atmosphereStyle = "atmosphere_default";

    /**
     * 设置状态栏的样式。
     */
    public static void setStatusBarDark(Context context, boolean dark) {
        if (context != null) {
            // ContextUtils resolves the hosting Activity from the context; when none is found the
            // status bar is left unchanged.
            Activity activity = ContextUtils.getActivity(context);
            if (activity == null) {
                return;
            }
            StatusBarUtils.setStatusBarDark(activity.getWindow(), dark);
        }
    }



    public static GradientDrawable createGradientDrawable(int startColor, int endColor, int cornerRadius) {
        // Horizontal left-to-right linear gradient; cornerRadius is in pixels as handed to
        // GradientDrawable.
        return createOrientedGradient(GradientDrawable.LINEAR_GRADIENT, GradientDrawable.Orientation.LEFT_RIGHT, startColor, endColor, cornerRadius);
    }


    public static GradientDrawable createOrientedGradient(int gradientType, GradientDrawable.Orientation orientation, int startColor, int endColor, int cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(gradientType);
        gradientDrawable.setOrientation(orientation);
        // Two colors make a two-stop gradient running from startColor to endColor.
        gradientDrawable.setColors(new int[]{startColor, endColor});
        gradientDrawable.setCornerRadius(cornerRadius);
        return gradientDrawable;
    }

    public static void setFragmentStatusBar(Fragment fragment, boolean dark) {
        if (fragment != null) {
            // A fragment not attached to an activity returns a null activity, which
            // setActivityStatusBar ignores.
            setActivityStatusBar(fragment.getActivity(), dark);
        }
    }

    public static void setActivityStatusBar(Activity activity, boolean dark) {
        if (activity != null) {
            StatusBarUtils.setStatusBarDark(activity.getWindow(), dark);
        }
    }





    public static void putTrackProperty(String key, Object value) {
        Map<String, String> properties = new HashMap<>();
        // A null value is stored as an empty string, so the tracker receives a String for every
        // key.
        properties.put(key, value == null ? "" : value.toString());

        updateTrackProperties(properties);
    }

    public static void updateTrackProperties(Map<String, String> properties) {
        // Empty maps are not forwarded to the page property update.
        if (CollectionUtils.isNotEmpty(properties)) {
            UTTrackerUtil.updatePageProperties(properties);
        }
    }

    public static void trackExposure(View target, JSONObject jsonParams) {

        try {
            // fastjson maps the JSON to TrackModel; a null jsonParams or a conversion failure is
            // logged under "HomePage" instead of propagating.
            TrackModel exposureModel = jsonParams.toJavaObject(TrackModel.class);
            trackExposureModel(target, exposureModel);
        } catch (Throwable e) {
            Logger.logThrowable("HomePage", LOG_TAG, e);
        }
    }

    public static void trackExposureModel(View target, TrackModel exposureModel) {
        if (exposureModel == null) {
            return;
        }

        String name = exposureModel.getExposureName();
        String spmC = exposureModel.getSpmC();
        String spmD = exposureModel.getSpmD();
        // The model's SPM C and D values are bundled into an SpmInfo and sent with the name and
        // business params as an exposure.
        UTTrackerUtil.trackExpo(target, name, exposureModel.getBizParams(), new SpmInfo(spmC, spmD));
    }

    public static void trackClick(View target, JSONObject jsonParams) {

        try {
            // Same conversion and error logging as trackExposure, routed to the click event.
            TrackModel clickModel = jsonParams.toJavaObject(TrackModel.class);
            trackClickModel(target, clickModel);
        } catch (Throwable e) {
            Logger.logThrowable("HomePage", LOG_TAG, e);
        }
    }

    public static void trackClickModel(View target, TrackModel clickModel) {
        if (clickModel == null) {
            return;
        }

        String name = clickModel.getExposureName();
        String spmC = clickModel.getSpmC();
        String spmD = clickModel.getSpmD();
        // Same fields as trackExposureModel, reported as a click event.
        UTTrackerUtil.trackClick(target, name, clickModel.getBizParams(), new SpmInfo(spmC, spmD));
    }

    /**
     * Header names match "date" case-insensitively, and the first non-empty first value found is
     * parsed; parse errors from parseGmtDate propagate to the caller.
     */
    public static long parseDateHeader(Map<String, List<String>> headers) throws Throwable {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if ("date".equalsIgnoreCase(entry.getKey())) {
                List<String> dates = entry.getValue();
                if (CollectionUtils.isNotEmpty(dates)) {
                    String date = dates.get(0);
                    if (!TextUtils.isEmpty(date)) {
                        return parseGmtDate(date);
                    }
                }
            }
        }

        // Reached when no usable date header exists, so callers must expect this exception as well
        // as parse failures.
        throw new NullPointerException("date is invalid");
    }

    public static long parseGmtDate(String gmtDateString) throws Throwable {
        //HTTP HEADER的上GMT时间格式 EEE, dd MMM y HH:mm:ss 'GMT'
        SimpleDateFormat gmtFormater = new SimpleDateFormat("EEE, dd MMM y HH:mm:ss 'GMT'", Locale.US);
        // Interpreting the text as GMT makes getTime return epoch milliseconds independent of the
        // device time zone.
        gmtFormater.setTimeZone(GMT_ZONE);
        Date gmtTime = gmtFormater.parse(gmtDateString);
        if (gmtTime == null) {
            throw new NullPointerException("gmtTime is invalid");
        } else {
            return gmtTime.getTime();
        }
    }

    /**
     * Interpolates each ARGB channel linearly: fraction 0 gives from and 1 gives to; for example
     * fraction 0.5 with red going from 0 to 255 gives 0 + (int) 127.5 = 127, since the cast
     * truncates. Fractions outside 0 to 1 are not clamped.
     */
    public static int blendColor(float fraction, int from, int to) {

        int alphaFrom = Color.alpha(from);
        int redFrom = Color.red(from);
        int greenFrom = Color.green(from);
        int blueFrom = Color.blue(from);
        int alphaTo = Color.alpha(to);
        int redTo = Color.red(to);
        int greenTo = Color.green(to);
        int blueTo = Color.blue(to);

        int currentAlpha = alphaFrom + (int) ((alphaTo - alphaFrom) * fraction);
        int currentRed = redFrom + (int) ((redTo - redFrom) * fraction);
        int currentGreen = greenFrom + (int) ((greenTo - greenFrom) * fraction);
        int currentBlue = blueFrom + (int) ((blueTo - blueFrom) * fraction);

        return Color.argb(currentAlpha, currentRed, currentGreen, currentBlue);
    }

    @Keep
    public static void mourningStyle(View view, boolean mourningStart, String name) {
        if (view == null) {
            return;
        }
        // The view tag under sp_mourning_style records whether grayscale is currently applied, so
        // a repeated start or stop is logged and skipped.
        Object tag = view.getTag(R.id.sp_mourning_style);
        if (mourningStart) {
            if (tag instanceof Boolean && ((Boolean) tag).booleanValue()) {
                Logger.logFormat("HomePage", LOG_TAG, "mourningStyle, true, interrupt, %s", new Object[]{name});
                return;
            }
            view.setTag(R.id.sp_mourning_style, true);
            // Saturation 0 draws the view in grayscale.
            setLayerType(view, 0f);
        } else {
            if ((tag instanceof Boolean) && ((Boolean) tag).booleanValue()) {
                view.setTag(R.id.sp_mourning_style, false);
                // Saturation 1 restores full color; the view keeps its hardware layer.
                setLayerType(view, 1f);
            } else {
                Logger.logFormat("HomePage", LOG_TAG, "mourningStyle, false, interrupt, %s", new Object[]{name});
                return;
            }
        }
    }

    @Keep
    public static void setLayerType(View view, float v) {
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(v);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public static void setButtonAccessibility(View view) {
        if (view == null) {
            return;
        }
        // Replaces any delegate already set, and reports the view's class as Button so
        // accessibility services announce it as a button.
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
    }

    /**
     * Returns everything before the first '?', or the input unchanged when it is empty or has no
     * query.
     */
    private static String stripQuery(String url) {
        String newUrl = url;
        if (!TextUtils.isEmpty(newUrl)) {
            int index = newUrl.indexOf("?");
            if (index != -1) {
                newUrl = newUrl.substring(0, index);
            }
        }

        return newUrl;
    }

    /**
     * A null or empty URL is never treated as a GIF.
     */
    public static boolean isGifUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            String newUrl = stripQuery(url);
            return !TextUtils.isEmpty(newUrl) && url.endsWith(".gif");
        }

        return false;
    }

    /**
     * Empty and non-GIF URLs come back unchanged; a GIF URL gets an image-processing parameter
     * requesting PNG output, so "pic.gif" becomes "pic.gif?x-oss-process=image/format,png", joined
     * with '&' instead when a query already exists.
     */
    public static String appendPngFormat(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (!isGifUrl(url)) {
            return url;
        }

        int i = url.indexOf("?");
        if (i == -1) {
            url = url + "?";
        } else {
            url = url + "&";
        }

        url = url + "x-oss-process=image/format,png";

        return url;
    }

    /**
     * @param alpha [0f, 1f]
     */
    public static int withAlpha(int color, float alpha) {
        // For example alpha 0.5 gives (int) 127.5 = 127, so 0xFF123456 becomes 0x7F123456.
        int alphaCode = (int) (alpha * 255);
        // 边界保护，限制在 0~255
        alphaCode = Math.min(255, Math.max(0, alphaCode));

        int resultColor = color & 0x00ffffff;
        // With an alpha code of 255 the shift sets the sign bit, yet the int still holds the
        // correct ARGB bit pattern because the low 24 bits cannot carry into the top byte.
        int resultAlpha = (alphaCode << 24) + resultColor;
        return resultAlpha;
    }

    /**
     * 获取卡片已绑定的 View，未绑定 MagexCard 时返回 null
     */
    public static View getCardView2(PageContext2 presenter, String cardId) {
        // A null presenter, an unknown card id or a binding other than MagexCard all give null.
        if (presenter == null) {
            return null;
        }
        CardModel cardModel = presenter.getCardModel(cardId);
        if (cardModel == null) {
            return null;
        }
        RenderCard bindCard = cardModel.getBindCard();
        if (bindCard instanceof MagexCard) {
            return ((MagexCard) bindCard).getCardView();
        }
        return null;
    }

    /**
     * 判断卡片的View是否加入到了容器
     */
    public static boolean isCardAttached(PageContext2 presenter, String cardId) {
        // Same lookup chain as getCardView2; anything short of a bound MagexCard counts as not
        // attached.
        if (presenter == null) {
            return false;
        }
        CardModel cardModel = presenter.getCardModel(cardId);
        if (cardModel == null) {
            return false;
        }
        RenderCard bindCard = cardModel.getBindCard();
        if (bindCard instanceof MagexCard) {
            return ((MagexCard) bindCard).isAttached();
        }
        return false;
    }

    /**
     * values must hold at least three entries: Device.deviceIdentify result 1 picks the first, 2
     * the second and any other result the third; a shorter array throws
     * ArrayIndexOutOfBoundsException when the chosen slot is missing.
     */
    public static int pickByDevice(int... values) {
        int value;
        switch (Device.deviceIdentify()) {
            case 1:
                value = values[0];
                break;
            case 2:
                value = values[1];
                break;
            default:
                value = values[2];
                break;
        }
        return value;
    }

    /**
     * Overwrites the caller's defaults array in place from a comma list, then picks by device; for
     * example "10,20" with defaults 1,2,3 becomes 10,20,3. Entries past the third are ignored, and
     * a non-numeric entry throws NumberFormatException.
     */
    public static int parseDeviceValues(String configValue, int... defaultValues) {
        if (!TextUtils.isEmpty(configValue)) {
            String[] split = configValue.split(",");
            if (split.length >= 3) {
                defaultValues[0] = Integer.parseInt(split[0]);
                defaultValues[1] = Integer.parseInt(split[1]);
                defaultValues[2] = Integer.parseInt(split[2]);

            } else if (split.length == 2) {
                defaultValues[0] = Integer.parseInt(split[0]);
                defaultValues[1] = Integer.parseInt(split[1]);
            } else if (split.length == 1) {
                defaultValues[0] = Integer.parseInt(split[0]);
            }
        }

        return Utils.pickByDevice(defaultValues);
    }

    /**
     * 包含了截图、压缩、base64、写入缓存文件这一系列操作
     */
    public static void loadBitmapToCache(View view, final boolean isSmallBitmap, final String fileName, final LoadCallback loadCallback) {
        // A view that has not been laid out has zero size and cannot be drawn into a bitmap, so
        // the callback fails at once.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            HomeLogger.logMessage(LOG_TAG, "loadBitmap w or h = 0", false);
            if (loadCallback != null) {
                loadCallback.onFailure();
            }
            return;
        }

        int[] colors = new int[]{Color.parseColor("#72E6FC"),
                Color.parseColor("#C6DFFE")};

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        // The gradient background and rounded outline set here stay on the view after the
        // snapshot.
        view.setBackground(gradientDrawable);

        // 圆角裁剪
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DimenUtils.dp2px(10f));
            }
        });

        view.setClipToOutline(true);
        try {
            // ARGB_8888 keeps alpha at 4 bytes per pixel and RGB_565 drops it at 2 bytes per
            // pixel; isSmallBitmap selects the wider format.
            final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), isSmallBitmap ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            // Drawing happens synchronously on the calling thread; only the encoding and the file
            // write run in the task.
            view.draw(new Canvas(bitmap));
            Runnable bitmap2CacheTask = new Runnable() {

                @Override
                public void run() {
                    try {
                        byte[] pngData = compressBitmapToPng(bitmap);
                        String base64Data = encodeBase64(pngData);
                        if (TextUtils.isEmpty(base64Data)) {
                            HomeLogger.logMessage(LOG_TAG, "loadBitmap base64 empty", false);
                            if (loadCallback != null) {
                                loadCallback.onFailure();
                            }
                            return;
                        }

                        // The file holds data URI text, not binary PNG, so the stored string can
                        // be used as an image source directly.
                        String base64 = "data:image/png;base64," + base64Data;
                        // getExternalCacheDir returns null when external storage is unavailable,
                        // which is reported as a failure below.
                        File srcFile = BaseApplication.get().getApplicationContext().getExternalCacheDir();
                        if (srcFile == null) {
                            HomeLogger.logMessage(LOG_TAG, "loadBitmap extrnal file is null", false);
                            if (loadCallback != null) {
                                loadCallback.onFailure();
                            }
                            return;
                        }

                        File descfile = new File(srcFile.getAbsolutePath(), fileName);
                        FileUtils.writeString(descfile, base64, "UTF-8", false);
                        if (loadCallback != null) {
                            loadCallback.onSuccess();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        // The bitmap is recycled on every exit from the task, failures included,
                        // so nothing may use it after the task runs.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }

                }
            };
            // With async caching enabled the task goes to Coordinator with argument 10, and the
            // callback fires from wherever the coordinator runs it; otherwise the task runs inline
            // before this method returns.
            if (HomeConfig.getInstance().isAsyncBitmapCache()) {
                Coordinator.execute(bitmap2CacheTask, 10);
            } else {
                bitmap2CacheTask.run();
            }
        } catch (Throwable e) {
            // Catches failures from allocating the bitmap or drawing the view, such as running out
            // of memory on a large view.
            HomeLogger.logError(LOG_TAG, "loadBitmap has except", false);
            if (loadCallback != null) {
                loadCallback.onFailure();
            }
        }
    }

    private static byte[] compressBitmapToPng(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    private static String encodeBase64(byte[] data) {
        if (data == null) {
            return null;
        }

        // NO_WRAP omits line breaks, keeping the data URI one continuous string.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Lookup through the page context that tolerates nulls; a missing presenter or card yields
     * null.
     */
    public static JSONObject getCardFields(PageContext2 presenter, String cardId) {
        CardModel cardModel = presenter != null ? presenter.getCardModel(cardId) : null;
        return cardModel != null ? cardModel.getFields() : null;
    }

    /**
     * Same as getCardFields, but resolved through the page model's by-id lookup.
     */
    public static JSONObject getCardFieldsById(PageModel2 pageModel, String cardId) {
        CardModel cardModel = pageModel != null ? pageModel.getCardModelById(cardId) : null;
        return cardModel != null ? cardModel.getFields() : null;
    }

    /**
     * 根据页面数据更新 atmosphereStyle 和 atmosphereOffset
     */
    public static void updateAtmosphereStyle(PageModel2 pageModel) {
        // Defaults for pages without an atmosphere card: the default style and a height of 33,
        // which gives atmosphereOffset 26.
        String newStyle = "atmosphere_default";
        int atmosphereHeight = CORNER_HEIGHT_33;
        boolean isCache = pageModel != null && pageModel.isCache();
        try {
            JSONObject atmosphereFields = getCardFieldsById(pageModel, "home_navigation_atmosphere");
            boolean hasStyle1;
            boolean hasStyle2;
            if (atmosphereFields != null) {
                String headImg = atmosphereFields.getString("headImg");
                String titlePicUrl = atmosphereFields.getString("titlePicUrl");
                String titleContent = atmosphereFields.getString("titleContent");
                String logoUrl = atmosphereFields.getString("logoUrl");
                String heightText = atmosphereFields.getString("height");
                try {
                    // A missing or non-numeric "height" throws here and leaves the height at 33.
                    atmosphereHeight = Integer.parseInt(heightText);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // When the atmosphere card exists, its "_isCache_" field replaces the page-level
                // cache flag.
                isCache = atmosphereFields.getBooleanValue("_isCache_");
                hasStyle1 = !TextUtils.isEmpty(headImg);
                // Style 2 holds when a title picture exists, or when both title text and a logo
                // exist.
                hasStyle2 = !(TextUtils.isEmpty(titlePicUrl)
                        && (TextUtils.isEmpty(titleContent) || TextUtils.isEmpty(logoUrl)));
            } else {
                hasStyle1 = false;
                hasStyle2 = false;
            }
            final JSONObject catFields = Utils.getCardFieldsById(pageModel, "magnetic_1t2_template_cdp");
            // A theme skin URL on this card takes priority over every other style.
            boolean hasStyle6 = catFields != null && !TextUtils.isEmpty(catFields.getString("themeSkinUrl"));
            if (hasStyle6) {
                newStyle = "atmosphere_stheme";
            } else if (hasStyle1) {
                if (hasStyle2) {
                    newStyle = "atmosphere_place_other";
                } else {
                    newStyle = "atmosphere_head";
                }
            } else {
                newStyle = "atmosphere_default";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            newStyle = "atmosphere_default";
        }

        // With cache styles disabled, cached page data falls back to the default header even when
        // its cards ask for another style.
        if (AtmosphereConfig.getInstance().isCacheStyleEnabled()) {
            atmosphereStyle = newStyle;
        } else {
            //如果是分发本地数据，要用默认头部
            atmosphereStyle = isCache ? "atmosphere_default" : newStyle;
        }

        // The offset is clamped at zero: a height of 40 gives 33, a height of 5 gives 0.
        atmosphereOffset = Math.max(atmosphereHeight - SPACING_7, 0);
    }

    /**
     * 将卡片设置为吸顶并固定
     */
    public static void changeStickyOption(PageContext2 presenter, CardModel tabCardModel, int selectTabIndex) {
        if (presenter == null) {
            return;
        }

        // data carries the card model for the action, and fields carry the options: innerOffset is
        // the selected tab index, with sticky and alwaysFixed both true.
        Map<String, Object> data = new HashMap<>();
        data.put("cardModel", tabCardModel);

        Map<String, Object> fields = new HashMap<>();
        fields.put("innerOffset", selectTabIndex);
        fields.put("sticky", true);
        fields.put("alwaysFixed", true);

        // The action is looked up by name in the JS API registry; when none is registered the call
        // does nothing, and the cast expects the registered action to be a
        // ChangeStickyOptionAction.
        ChangeStickyOptionAction option = (ChangeStickyOptionAction) LMagexInitializer.getJsApiRegistry().findAction("changeStickyOption");
        if (option == null) {
            return;
        }
        // Both callbacks are empty, so the caller learns nothing about success or failure.
        option.invoke(presenter, new JSONObject(fields), data, new ActionCallback() {

            @Override
            public void onSuccess(PageContext2 host, Object args, Map<String, Object> data) {
            }

            @Override
            public void onFailure(PageContext2 host, Object args, Map<String, Object> data) {
            }
        });
    }

    public static void subscribeHomeBlock(Subscriber<? super PageEntity> subscriber) {
        // 空实现
    }
}
