/*
 * Classifies the device as phone or tablet by scoring four independent signals and requiring at
 * least two of them. detect runs the diagonal, screen-layout, smallest-width and property checks,
 * each of which catches its own exceptions and returns false, and counts the hits. isTablet and
 * getDeviceInfo apply the same MIN_TABLET_SCORE threshold to that count, and getDeviceType,
 * logDeviceInfo and matchesBrand build on them. Screen sizes come from getDisplayMetrics2, which
 * falls back to the resource metrics. All methods are static and keep no state between calls.
 */
package me.ele.application.ui.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import me.ele.base.log.LogUtil2;

/**
 * 设备类型检测器
 *
 * <p>用于检测当前设备是 Phone 还是 Tablet，支持多种组合判断逻辑：
 * <ul>
 *   <li>对角线长度判断：对角线 >= 600dp 计为平板</li>
 *   <li>屏幕布局配置：SCREENLAYOUT_SIZE_LARGE 或 SCREENLAYOUT_SIZE_XLARGE</li>
 *   <li>最小宽度判断：短边 >= 600dp 计为平板</li>
 *   <li>系统属性：ro.build.characteristics、ro.build.device.type</li>
 * </ul>
 *
 * <p>使用示例：
 * <pre>
 * if (DeviceTypeDetector.isTablet(context)) {
 *     // Tablet 逻辑
 * } else {
 *     // Phone 逻辑
 * }
 * </pre>
 */
public class DeviceTypeDetector {

    /**
     * 日志标签
     */
    private static final String LOG_TAG = "DeviceTypeDetector";

    /**
     * 平板对角线阈值（dp）
     * <p>对角线长度 >= 600dp 则认为是平板
     */
    private static final float MIN_DIAGONAL_DP = 600.0f;

    /**
     * 平板最小宽度阈值（dp）
     * <p>最小宽度（短边）>= 600dp 则认为是平板
     */
    private static final float MIN_SMALLEST_WIDTH_DP = 600.0f;

    /**
     * 综合判断评分阈值
     * <p>多少个方法返回 true 才判定为平板
     */
    private static final int MIN_TABLET_SCORE = 2;

    /**
     * 判断当前设备是否为平板
     * <p>使用多种方法综合判断，至少 {@link #MIN_TABLET_SCORE} 个方法命中才判定为平板：
     * <ul>
     *   <li>对角线长度检测</li>
     *   <li>屏幕配置检测</li>
     *   <li>最小宽度检测</li>
     *   <li>系统属性识别</li>
     * </ul>
     *
     * @param context 上下文
     * @return {@code true} 如果是平板，否则返回 {@code false}
     */
    public static boolean isTablet(Context context) {
        // A null context returns false before any detection runs.
        if (context == null) {
            LogUtil2.warn(LOG_TAG, "Context为null，默认返回false");
            return false;
        }

        try {
            DetectionResult result = detect(context);
            // For example, an 800 x 1280 dp screen passes the diagonal check (about 1509 dp) and
            // the smallest-width check (800 dp). That is already a count of 2, so the result is
            // true.
            boolean isTablet = result.matchCount >= MIN_TABLET_SCORE;

            LogUtil2.debug(LOG_TAG, "平板检测完成: " + isTablet + " - " + result.toString());
            return isTablet;
        } catch (Exception e) {
            // Unexpected errors are logged through android.util.Log and answered with false, so
            // callers never see an exception.
            Log.e(LOG_TAG, "平板检测异常", e);
            // 异常时降级返回 false
            return false;
        }
    }

    /**
     * 获取设备详细信息
     *
     * @param context 上下文
     * @return 包含设备类型和详细信息的对象
     */
    public static DeviceInfo2 getDeviceInfo(Context context) {
        // info is returned in every case. deviceType is "Unknown" for a null context, "Error" when
        // an exception escapes, and otherwise "Phone" or "Tablet".
        DeviceInfo2 info = new DeviceInfo2();

        if (context == null) {
            info.deviceType = "Unknown";
            info.detail = "Context为null";
            return info;
        }

        try {
            // 获取显示信息
            DisplayMetrics metrics = getDisplayMetrics2(context);
            // Metrics are read here only for the report fields; detect reads them again on its
            // own.
            fillMetrics(metrics, info);

            // 执行检测
            DetectionResult result = detect(context);
            // Uses the same threshold as isTablet, so both methods agree on the same device.
            info.isTablet = result.matchCount >= MIN_TABLET_SCORE;
            info.deviceType = info.isTablet ? "Tablet" : "Phone";
            info.detail = result.toString();

            // 额外信息
            info.sizeCategory = getSizeCategory(context);

            LogUtil2.debug(LOG_TAG, "设备信息: " + info.toString());
        } catch (Exception e) {
            Log.e(LOG_TAG, "获取设备信息异常", e);
            info.deviceType = "Error";
            info.detail = "检测异常: " + e.getMessage();
        }

        return info;
    }

    /**
     * 执行多种检测方法
     *
     * @param context 上下文
     * @return 检测结果
     */
    private static DetectionResult detect(Context context) {
        // Each check catches its own exceptions, so a failed check simply counts as a miss and
        // does not abort the others.
        DetectionResult result = new DetectionResult();

        try {
            // 方法1：对角线长度判断
            result.diagonalMatch = isDiagonalTablet(context);

            // 方法2：屏幕配置判断
            result.configMatch = isScreenLayoutTablet(context);

            // 方法3：最小宽度判断
            result.smallestWidthMatch = isSmallestWidthTablet(context);

            // 方法4：系统属性判断
            result.systemPropertyMatch = hasTabletSystemProperty();

            // 计算评分
            result.matchCount = 0;
            // The count ranges from 0 to 4, and every signal weighs the same.
            if (result.diagonalMatch) result.matchCount++;
            if (result.configMatch) result.matchCount++;
            if (result.smallestWidthMatch) result.matchCount++;
            if (result.systemPropertyMatch) result.matchCount++;

        } catch (Exception e) {
            Log.e(LOG_TAG, "综合检测异常", e);
        }

        return result;
    }

    /**
     * 方法1：通过对角线长度判断
     * <p>对角线 >= 600dp 认为是平板
     *
     * @param context 上下文
     * @return 是否为平板
     */
    private static boolean isDiagonalTablet(Context context) {
        try {
            DisplayMetrics metrics = getDisplayMetrics2(context);

            // Pixels divided by density give dp; for example, 1080 px at density 3.0 is 360 dp.
            float widthDp = metrics.widthPixels / metrics.density;
            float heightDp = metrics.heightPixels / metrics.density;

            // Computes the Pythagorean diagonal in dp. A 360 x 780 dp phone gives about 859 dp, so
            // it also passes this check, and only the two-hit threshold keeps this signal from
            // deciding alone.
            double diagonal = Math.sqrt(Math.pow(widthDp, 2) + Math.pow(heightDp, 2));
            boolean match = diagonal >= MIN_DIAGONAL_DP;

            LogUtil2.verbose(LOG_TAG, "对角线判断: " + diagonal + "dp -> " + match);
            return match;
        } catch (Exception e) {
            Log.e(LOG_TAG, "对角线判断异常", e);
            return false;
        }
    }

    /**
     * 方法2：通过屏幕布局配置判断
     * <p>使用 SCREENLAYOUT_SIZE_LARGE 或 SCREENLAYOUT_SIZE_XLARGE
     *
     * @param context 上下文
     * @return 是否为平板
     */
    private static boolean isScreenLayoutTablet(Context context) {
        try {
            Configuration config = context.getResources().getConfiguration();
            // Masking keeps only the size bits of screenLayout and drops the other fields packed
            // into the same int.
            int screenLayout = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

            // SCREENLAYOUT_SIZE_LARGE = 3（大屏）
            // SCREENLAYOUT_SIZE_XLARGE = 4（超大屏）
            boolean match = screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                    screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE;

            LogUtil2.verbose(LOG_TAG, "配置判断: " + screenLayoutName(screenLayout) + " -> " + match);
            return match;
        } catch (Exception e) {
            Log.e(LOG_TAG, "配置判断异常", e);
            return false;
        }
    }

    /**
     * 方法3：通过最小宽度判断
     * <p>最小宽度（短边）>= 600dp 认为是平板
     *
     * @param context 上下文
     * @return 是否为平板（sw >= 600dp）
     */
    private static boolean isSmallestWidthTablet(Context context) {
        try {
            DisplayMetrics metrics = getDisplayMetrics2(context);

            // Taking the shorter side makes the result independent of rotation. For example, 1600
            // x 2560 px at density 2.0 gives min(800, 1280) = 800 dp, which matches.
            float smallestWidth = Math.min(
                    metrics.widthPixels / metrics.density,
                    metrics.heightPixels / metrics.density
            );

            boolean match = smallestWidth >= MIN_SMALLEST_WIDTH_DP;

            LogUtil2.verbose(LOG_TAG, "最小宽度判断: " + smallestWidth + "dp -> " + match);
            return match;
        } catch (Exception e) {
            Log.e(LOG_TAG, "最小宽度判断异常", e);
            return false;
        }
    }

    /**
     * 方法4：通过系统属性判断
     * <p>检查 ro.build.characteristics 或 ro.build.device.type 系统属性
     *
     * @return 是否为平板
     */
    private static boolean hasTabletSystemProperty() {
        try {
            // A property containing "tablet" in any letter case counts. The second property is
            // read only when the first does not match.
            String characteristics = getSystemProperty("ro.build.characteristics");
            if (characteristics != null && characteristics.toLowerCase().contains("tablet")) {
                LogUtil2.verbose(LOG_TAG, "系统属性判断: characteristics包含tablet -> true");
                return true;
            }

            String deviceType = getSystemProperty("ro.build.device.type");
            if (deviceType != null && deviceType.toLowerCase().contains("tablet")) {
                LogUtil2.verbose(LOG_TAG, "系统属性判断: deviceType包含tablet -> true");
                return true;
            }

            LogUtil2.verbose(LOG_TAG, "系统属性判断: 未找到tablet标识 -> false");
            return false;
        } catch (Exception e) {
            Log.e(LOG_TAG, "系统属性判断异常", e);
            return false;
        }
    }

    /**
     * 获取 DisplayMetrics，失败时退回资源的 displayMetrics
     *
     * @param context 上下文
     * @return DisplayMetrics 对象
     */
    private static DisplayMetrics getDisplayMetrics2(Context context) {
        // Metrics come from the default display. The resource metrics are used instead when there
        // is no window manager or when reading the display throws.
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                display.getMetrics(metrics);
            } else {
                // 备用方案：使用资源的 displayMetrics
                metrics = context.getResources().getDisplayMetrics();
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, "获取DisplayMetrics异常，使用备用方案", e);
            metrics = context.getResources().getDisplayMetrics();
        }
        return metrics;
    }

    /**
     * 填充计算结果到 DeviceInfo2
     *
     * @param metrics 屏幕度量信息
     * @param info    设备信息对象
     */
    private static void fillMetrics(DisplayMetrics metrics, DeviceInfo2 info) {
        try {
            info.widthPx = metrics.widthPixels;
            info.heightPx = metrics.heightPixels;
            info.density = metrics.density;
            // This is float division, so a density of 0 gives infinite or NaN dp values rather
            // than throwing.
            info.widthDp = info.widthPx / info.density;
            info.heightDp = info.heightPx / info.density;
            info.smallestWidthDp = Math.min(info.widthDp, info.heightDp);
            // The double square root is narrowed to float to fit the field.
            info.diagonalDp = (float) Math.sqrt(
                    Math.pow(info.widthDp, 2) + Math.pow(info.heightDp, 2)
            );
        } catch (Exception e) {
            Log.e(LOG_TAG, "计算屏幕信息异常", e);
        }
    }

    /**
     * 获取屏幕尺寸分类名称
     *
     * @param context 上下文
     * @return Small / Normal / Large / XLarge / Undefined，异常时为 Unknown
     */
    private static String getSizeCategory(Context context) {
        try {
            Configuration config = context.getResources().getConfiguration();
            int screenLayout = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            // Reuses screenLayoutName, so the category names match those in the layout log lines.
            return screenLayoutName(screenLayout);
        } catch (Exception e) {
            Log.e(LOG_TAG, "获取屏幕分类异常", e);
            return "Unknown";
        }
    }

    /**
     * 获取系统属性
     *
     * @param name 属性名称
     * @return 属性值，如果不存在则返回 null
     */
    private static String getSystemProperty(String name) {
        try {
            // Reads a Java system property through System.getProperty, which returns null when it
            // is unset.
            return System.getProperty(name);
        } catch (Exception e) {
            Log.w(LOG_TAG, "获取系统属性失败: " + name, e);
            return null;
        }
    }

    /**
     * 获取屏幕尺寸名称（用于日志）
     *
     * @param screenLayout ScreenLayout 常量值
     * @return 屏幕尺寸名称
     */
    private static String screenLayoutName(int screenLayout) {
        // Any value outside the four named sizes, including SCREENLAYOUT_SIZE_UNDEFINED, maps to
        // "Undefined".
        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "Small";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "Normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "Large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "XLarge";
            default:
                return "Undefined";
        }
    }

    /**
     * 获取设备类型字符串
     *
     * @param context 上下文
     * @return "Phone" 或 "Tablet"
     */
    public static String getDeviceType(Context context) {
        // Gives the same outcome as isTablet, including "Phone" for a null context or any
        // detection error.
        return isTablet(context) ? "Tablet" : "Phone";
    }

    /**
     * 获取设备信息并打印日志
     * <p>用于调试和诊断
     *
     * @param context 上下文
     */
    public static void logDeviceInfo(Context context) {
        try {
            // getDeviceInfo never returns null, so the field reads below do not fail on a missing
            // info object.
            DeviceInfo2 info = getDeviceInfo(context);
            LogUtil2.info(LOG_TAG, "========== 设备信息详情 ==========");
            LogUtil2.info(LOG_TAG, "设备类型: " + info.deviceType + " (isTablet: " + info.isTablet + ")");
            LogUtil2.info(LOG_TAG, "屏幕尺寸: " + info.widthDp + " x " + info.heightDp + " dp");
            LogUtil2.info(LOG_TAG, "屏幕像素: " + info.widthPx + " x " + info.heightPx + " px");
            LogUtil2.info(LOG_TAG, "屏幕密度: " + info.density);
            LogUtil2.info(LOG_TAG, "对角线长度: " + info.diagonalDp + " dp");
            LogUtil2.info(LOG_TAG, "最小宽度: " + info.smallestWidthDp + " dp");
            LogUtil2.info(LOG_TAG, "尺寸分类: " + info.sizeCategory);
            LogUtil2.info(LOG_TAG, "检测详情: " + info.detail);
            LogUtil2.info(LOG_TAG, "================================");
        } catch (Exception e) {
            Log.e(LOG_TAG, "打印设备信息异常", e);
        }
    }

    /**
     * 获取指定品牌是否为平板
     *
     * @param context 上下文
     * @param brand   品牌名称（如 "huawei", "xiaomi" 等）
     * @return 是否为该品牌的平板
     */
    public static boolean matchesBrand(Context context, String brand) {
        // Non-tablets and a null brand return false before any comparison. Matching is a
        // case-insensitive substring test against BRAND or MANUFACTURER; for example, a brand
        // argument "ab" matches a BRAND of "ABC".
        if (!isTablet(context) || brand == null) {
            return false;
        }

        try {
            String buildBrand = Build.BRAND.toLowerCase();
            String buildManufacturer = Build.MANUFACTURER.toLowerCase();
            String targetBrand = brand.toLowerCase();

            return buildBrand.contains(targetBrand) || buildManufacturer.contains(targetBrand);
        } catch (Exception e) {
            Log.e(LOG_TAG, "品牌检查异常", e);
            return false;
        }
    }

    /**
     * 检测结果内部类
     */
    public static class DetectionResult {
        /**
         * 对角线判断结果
         */
        boolean diagonalMatch;

        /**
         * 屏幕配置判断结果
         */
        boolean configMatch;

        /**
         * 最小宽度判断结果
         */
        boolean smallestWidthMatch;

        /**
         * 系统属性判断结果
         */
        boolean systemPropertyMatch;

        /**
         * 匹配数量（用于综合评分）
         */
        int matchCount;

        /**
         * The constructor is private, so results are created only by the enclosing class, in
         * detect.
         */
        private DetectionResult() {
        }

        @Override
        public String toString() {
            // This text becomes DeviceInfo2.detail and is also written to the debug log.
            return "检测结果[" +
                    "对角线:" + diagonalMatch + ", " +
                    "配置:" + configMatch + ", " +
                    "最小宽度:" + smallestWidthMatch + ", " +
                    "系统属性:" + systemPropertyMatch + ", " +
                    "平板方法数:" + matchCount + "]";
        }
    }

    /**
     * 设备信息数据类
     */
    public static class DeviceInfo2 {
        /**
         * 是否为平板
         */
        public boolean isTablet;

        /**
         * 设备类型："Phone"、"Tablet"、"Unknown" 或 "Error"
         */
        public String deviceType;

        /**
         * 宽度 dp
         */
        public float widthDp;

        /**
         * 高度 dp
         */
        public float heightDp;

        /**
         * 对角线长度 dp
         */
        public float diagonalDp;

        /**
         * 最小宽度 dp
         */
        public float smallestWidthDp;

        /**
         * 屏幕宽度像素
         */
        public int widthPx;

        /**
         * 屏幕高度像素
         */
        public int heightPx;

        /**
         * 屏幕密度
         */
        public float density;

        /**
         * 尺寸分类：Small / Normal / Large / XLarge / Undefined / Unknown
         */
        public String sizeCategory;

        /**
         * 详细检测信息
         */
        public String detail;

        @Override
        public String toString() {
            // Leaves out the pixel sizes, the smallest width and the detail text; logDeviceInfo
            // prints those separately.
            return "DeviceInfo{" +
                    "isTablet=" + isTablet +
                    ", deviceType='" + deviceType + '\'' +
                    ", screenSize=" + widthDp + "x" + heightDp + "dp" +
                    ", diagonal=" + diagonalDp + "dp" +
                    ", density=" + density +
                    ", category='" + sizeCategory + '\'' +
                    '}';
        }
    }
}
