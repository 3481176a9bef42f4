/*
 * Per-page detection settings. parse turns a map from page code to a JSON object string into one
 * container PageConfig whose pageConfigsModelMap holds a separate PageConfig for each page; the
 * container's own rate fields stay at zero. Each instance carries its own random draw, which
 * enable compares with detectRate and updateRandom replaces, so a page gets one sampling decision
 * per draw rather than one per call.
 */
package me.ele.ewatcher.config;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.ewatcher.util.Logger2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 单页面配置
 */
public class PageConfig implements Serializable {

    private static transient IpChange $ipChange;

    private static final String TAG = "";

    public String pageCode;
    /**
     * 0, the initial value, means the page sets no rate; see enable.
     */
    public float detectRate;
    public int minElementCount;
    public float uploadScreenshotRate;
    public float blackThreshold;
    public float grayThreshold;
    public int keyElementAnalyzer = 1;

    /**
     * Stays 0 unless the page JSON has this key; only a present but unparsable value gets 3000.
     */
    public int closeEfficientDuring;

    /**
     * 0 -1 的随机数
     */
    public float random = new Random().nextFloat();


    /**
     * 各页面的配置，key 为 pageCode
     */
    public Map<String, PageConfig> pageConfigsModelMap = new HashMap<>();


    /**
     * A null map gives an empty container. Every entry adds a page, even when its JSON is empty
     * text and parses to null; that page then keeps all its defaults.
     */
    public static PageConfig parse(Map<String, String> configs) {

        if (AndroidInstantRuntime.support($ipChange, "69592")) {

            return (PageConfig) $ipChange.ipc$dispatch("69592", new Object[]{configs});
        }

        PageConfig config = new PageConfig();
        if (configs == null) {
            return config;
        }
        for (Map.Entry<String, String> entry : configs.entrySet()) {
            String pageCode = entry.getKey();
            String configInfo = entry.getValue();
            Logger2.info(TAG, pageCode + " use remove config: " + configInfo);
            PageConfig pageConfig = new PageConfig();
            pageConfig.pageCode = pageCode;
            // Values may be JSON numbers or strings. String.valueOf turns either into text, so 0.3
            // and "0.3" behave alike, while a JSON null becomes "null" and takes the fallback.
            Map<String, Object> pageConfigs = JSON.parseObject(configInfo, Map.class);
            if (pageConfigs != null) {
                for (Map.Entry<String, Object> e : pageConfigs.entrySet()) {
                    String key = e.getKey();
                    String value = String.valueOf(e.getValue());
                    switch (key) {
                        case "detectRate": // 检测概率
                            // Fallbacks here equal the untouched field values, 0, except for
                            // keyElementAnalyzer (1) and closeEfficientDuring (3000).
                            pageConfig.detectRate = parseFloat(value, 0);
                            break;
                        case "minElementCount":
                            // A JSON value written as 6.0 becomes the text "6.0", which
                            // Integer.parseInt rejects, leaving 0.
                            pageConfig.minElementCount = parseInt(value, 0);
                            break;
                        case "uploadScreenshotRate": // 截图上传概率
                            pageConfig.uploadScreenshotRate = parseFloat(value, 0);
                            break;
                        case "blackThreshold": // 黑屏阈值
                            pageConfig.blackThreshold = parseFloat(value, 0);
                            break;
                        case "grayThreshold": // 白屏阈值
                            pageConfig.grayThreshold = parseFloat(value, 0);
                            break;
                        case "keyElementAnalyzer": // 安卓关键元素检测
                            pageConfig.keyElementAnalyzer = parseInt(value, 1);
                            break;
                        case "closeEfficientDuring":
                            pageConfig.closeEfficientDuring = parseInt(value, 3000);
                            break;
                    }

                }
            }

            // Keyed by the outer map's key, the same value copied into pageCode.
            config.pageConfigsModelMap.put(pageCode, pageConfig);
        }
        return config;
    }

    public boolean enable() {
        if (AndroidInstantRuntime.support($ipChange, "69583")) {

            return (boolean) $ipChange.ipc$dispatch("69583", new Object[]{this});
        }

        // A rate of 0 or below, including the untouched default, means the page is always
        // detected. A positive rate samples: random 0.2 with rate 0.5 gives true, and random 0.7
        // gives false.
        if (detectRate > 0) {
            return random < detectRate;
        }

        return true;
    }

    public void updateRandom() {
        if (AndroidInstantRuntime.support($ipChange, "69661")) {
            $ipChange.ipc$dispatch("69661", new Object[]{this});
            return;
        }

        // Until this runs, enable keeps returning the same answer; a new draw gives the next call
        // a fresh sampling decision.
        this.random = new Random().nextFloat();
    }

    /**
     * 尝试解析float，不成功返回defaultValue
     *
     * @param value        value
     * @param defaultValue defaultValue
     * @return float or defaultValue
     */
    private static float parseFloat(final String value, final float defaultValue) {

        if (AndroidInstantRuntime.support($ipChange, "69622")) {

            return (float) $ipChange.ipc$dispatch("69622", new Object[]{value, defaultValue});
        }


        // Null or malformed text makes Float.parseFloat throw, and the catch leaves defaultValue.
        float result = defaultValue;
        try {
            result = Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 尝试解析int，不成功返回defaultValue
     *
     * @param value        value
     * @param defaultValue defaultValue
     * @return int or defaultValue
     */
    private static int parseInt(final String value, final int defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "69648")) {

            return (int) $ipChange.ipc$dispatch("69648", new Object[]{value, defaultValue});
        }

        // Null, empty or decimal text makes Integer.parseInt throw, and the catch leaves
        // defaultValue.
        int result = defaultValue;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
