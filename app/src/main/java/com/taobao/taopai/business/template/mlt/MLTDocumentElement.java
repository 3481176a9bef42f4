/*
 * Root of a decoded template: a version, an optional Config with output size, frame count and
 * recording options, and the top-level producer array. Lookups walk that array, and relative
 * resource paths are resolved against baseDir. Each nested setting class extends BaseAttr, so
 * every recording feature carries a featureOff flag next to its own defaults.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.taopai.business.bean.record.VideoRatio;

import java.io.File;
import java.util.ArrayList;

@JSONType
public class MLTDocumentElement {
    public static final int VERSION = 2;

    public int version;

    public Config config;

    @NonNull
    public MLTProducer[] mlt = MLTProducer.EMPTY_ARRAY;

    public File baseDir;
    public float frameRate = 25.0f;

    public RecordAttr getRecordAttr() {
        return config != null ? config.attr : null;
    }

    /**
     * 视频配置
     */
    @JSONType
    public static class Config {
        public RecordAttr attr;
        public int width;
        public int height;
        public int frames;
    }

    /**
     * 当前允许使用的功能
     */
    @JSONType
    public static class RecordAttr {
        public CameraSetting camera;
        public CountDownSetting countdown;
        public AudioSetting audio;
        public FilterSetting filter;
        public PasterSetting paster;
        public RatioSetting ratio;
        public RateSetting rate;

        /**
         * Countdown counts as on only when it is configured with a nonzero default; a missing
         * setting or a default of 0 both read as off.
         */
        public boolean countDownOpen() {
            return countdown != null && countdown.defaultValue != 0;
        }

        /**
         * @return 未配置或前置为 0，后置为 1
         */
        public int getLensFacing() {
            if (camera == null) {
                return 0;
            }
            return camera.front ? 0 : 1;
        }

        /**
         * Returns the configured default rate, or 0 when no rate setting exists.
         */
        public int getSpeedLevel() {
            return rate != null ? rate.defaultValue : 0;
        }
    }

    @JSONType
    public static class BaseAttr {
        /**
         * false 使用功能
         * true 不使用功能
         */
        public boolean featureOff;
    }

    @JSONType
    public static class AudioSetting extends BaseAttr {
    }

    @JSONType
    public static class FilterSetting extends BaseAttr {
    }

    @JSONType
    public static class PasterSetting extends BaseAttr {
    }

    /**
     * 摄像头
     */
    @JSONType
    public static class CameraSetting extends BaseAttr {
        public boolean enableSwitch;
        public boolean front; // 是否使用前置
    }

    @JSONType
    public static class CountDownSetting extends BaseAttr {
        public boolean enableSwitch;
        public int defaultValue;
    }

    /**
     * 比例
     */
    @JSONType
    public static class RatioSetting extends BaseAttr {
        @JSONField(name = "enableSwitch")
        public ArrayList<Integer> switchScope;

        public int defaultValue;

        /**
         * Passes the stored default through VideoRatio.getRealScope, so callers get the mapped
         * value rather than the raw JSON number.
         */
        public int getDefaultScope() {
            return VideoRatio.getRealScope(defaultValue);
        }

        /**
         * Builds a new list by mapping each raw entry through VideoRatio.getRealScope in order,
         * leaving switchScope itself unchanged.
         */
        public ArrayList<Integer> getSwitchScope() {
            ArrayList<Integer> list = new ArrayList<>();
            for (int i = 0; i < switchScope.size(); i++) {
                list.add(VideoRatio.getRealScope(switchScope.get(i)));
            }
            return list;
        }
    }


    /**
     * 倍速
     */
    @JSONType
    public static class RateSetting extends BaseAttr {
        @JSONField(name = "enableSwitch")
        public ArrayList<Integer> switchScope;

        public int defaultValue;
    }


    /**
     * Asks each top-level producer to search itself, from last to first, and returns the first
     * non-null result. When two producers match, the later one in mlt wins. Returns null if none
     * match.
     */
    public MLTProducer getElementByID(String id) {
        for (int i = mlt.length - 1; i >= 0; i--) {
            MLTProducer result = mlt[i].getElementByID(id);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns null for a null child; otherwise it joins child under baseDir and makes the path
     * absolute, so baseDir /data/tpl with child a.mp4 gives /data/tpl/a.mp4.
     */
    public String resolvePath(String child) {
        return child != null ? new File(baseDir, child).getAbsolutePath() : null;
    }
}
