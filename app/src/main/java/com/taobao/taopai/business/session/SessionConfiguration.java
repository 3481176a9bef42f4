package com.taobao.taopai.business.session;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.tixel.api.config.BitSet32Key;
import com.taobao.tixel.api.config.DevicePolicyBooleanKey;
import com.taobao.tixel.session.SessionConfigurationSource;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import me.ele.base.log.AppLogger;

/**
 * Typed reads over a SessionConfigurationSource that stores every value as a string; getters fall
 * back to a default when a value is absent or cannot be parsed.
 */
public final class SessionConfiguration {

    /**
     * Whether the recorder renders on multiple threads.
     * Default: true
     */
    public static final String KEY_B_RECORDER_MT_RENDER = "recorderMultiThreadRender";

    /**
     * Whether to use Camera2 API for video recording
     */
    public static final String KEY_B_USE_CAMERA2 = "useCamera2";

    /**
     * Importer flags, parsed with the media transcoder flag names
     */
    public static final String KEY_O_IMPORTER_FLAGS = "importerFlags";

    /**
     * Exporter flags, parsed with the composition exporter flag names
     */
    public static final String KEY_O_EXPORTER_FLAGS = "exporterFlags";

    /**
     * Black list of devices that would use single thread rendering.
     */
    static final String KEY_B_RECORDER_MT_RENDER_DEVICE_BLACKLIST
        = KEY_B_RECORDER_MT_RENDER + "#MODEL#BLACKLIST";

    /**
     * White list of devices that would use multi-thread rendering.
     */
    static final String KEY_B_RECORDER_MT_RENDER_DEVICE_WHITELIST
        = KEY_B_RECORDER_MT_RENDER + "#MODEL#WHITELIST";

    /**
     * encoder-thread
     * fix-timestamp
     */
    private final static int[] DEFAULT_MEDIA_TRANSCODER_FLAG_BIT_LIST = {
        1,
        2,
    };
    /**
     * Pairs with the bit array above by index, so both arrays must keep the same length and order.
     */
    private final static String[] DEFAULT_MEDIA_TRANSCODER_FLAG_NAME_LIST = {
        "video-encoder-thread",
        "fix-video-timestamp",
    };

    /**
     * encoder-thread
     * fix-timestamp
     * delay-content-notify
     */
    private final static int[] COMPOSITION_EXPORTER_FLAG_BIT_LIST = {
        1,
        2,
        4,
    };
    private final static String[] COMPOSITION_EXPORTER_FLAG_NAME_LIST = {
        "video-encoder-thread",
        "fix-video-timestamp",
        "delay-content-notify",
    };

    private final SessionConfigurationSource source;

    public SessionConfiguration(SessionConfigurationSource source) {
        this.source = source;
    }

    public int getInteger(String key) {
        return this.getInteger(key, 0);
    }

    /**
     * Any parse failure yields defVal rather than an exception, including a null value or text
     * such as "1.5".
     */
    public int getInteger(String key, int defVal) {
        String string = this.source.getString(key);
        try {
            return Integer.parseInt(string);
        }
        catch (Throwable throwable) {
            return defVal;
        }
    }

    /**
     * Same fallback rule as getInteger: a null or malformed value returns defVal.
     */
    public float getFloat(String key, float defVal) {
        String string = this.source.getString(key);
        try {
            return Float.parseFloat(string);
        }
        catch (Throwable throwable) {
            return defVal;
        }
    }

    public int getBitSet32(BitSet32Key key) {
        return this.parseBitSet(
            key.name,
            key.defVal,
            key.bitNames,
            key.bitValues
        );
    }

    public int getBitSet32(String key) {
        return this.getBitSet32(key, 0);
    }

    /**
     * Only the importer and exporter keys have a flag-name table. Any other key returns 0 and
     * ignores defaultValue.
     */
    public int getBitSet32(String key, int defaultValue) {
        int ret = 0;
        switch (key) {
            case KEY_O_IMPORTER_FLAGS:
                ret = this.parseBitSet(key,
                    defaultValue,
                    DEFAULT_MEDIA_TRANSCODER_FLAG_NAME_LIST,
                    DEFAULT_MEDIA_TRANSCODER_FLAG_BIT_LIST
                );
                break;
            case KEY_O_EXPORTER_FLAGS:
                ret = this.parseBitSet(key,
                    defaultValue,
                    COMPOSITION_EXPORTER_FLAG_NAME_LIST,
                    COMPOSITION_EXPORTER_FLAG_BIT_LIST
                );
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Only the multi-thread render policy has a built-in default (true). Other keys must use the
     * two-argument overload.
     */
    public boolean getPolicyBoolean(String key) throws IllegalArgumentException {
        switch (key) {
            case KEY_B_RECORDER_MT_RENDER:    return this.getPolicyBoolean(key, true);
            default:
                throw new IllegalArgumentException("unknown policy: " + key);
        }
    }

    /**
     * <pre>
     * Check a boolean value against the brand deny list and the model allow and deny lists
     * </pre>
     */
    public boolean getPolicyBoolean(String key, boolean defVal) {
        // Order matters: the brand deny list overrides the stored value, the model allow list
        // overrides the brand, and the model deny list wins last. A model listed in both model
        // lists ends up false.
        boolean ret = this.getBoolean(key, defVal);
        if (this.isBrandInList(key + "#BRAND#BLACKLIST"))
            ret = false;
        if (this.isDeviceInList(key + "#MODEL#WHITELIST"))
            ret = true;
        if (this.isDeviceInList(key + "#MODEL#BLACKLIST"))
            ret = false;
        return ret;
    }

    /**
     * <pre>
     * Fetch a boolean value with the default value provided.
     * </pre>
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = this.getString(key);
        // An empty string counts as unset just like null. Otherwise any text other than
        // case-insensitive "true" reads as false.
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return Boolean.parseBoolean(value);
    }

    /**
     * @param key Key of a whitelist or blacklist
     *
     * @return True if current device is found in the list
     */
    public boolean isDeviceInList(String key) {
        String listString = this.getString(key);
        return findDeviceInList(listString);
    }

    /**
     * @param key Key of a blacklist
     *
     * @return True if current brand is found in the list
     */
    public boolean isBrandInList(String key) {
        String listString = this.getString(key);
        return findDeviceInList(listString, Build.BRAND);
    }

    public String getString(String key) {
        return this.source.getString(key);
    }

    public String getString(String key, String defaultValue) {
        String string = this.source.getString(key);
        if (TextUtils.isEmpty(string)) {
            return defaultValue;
        }
        return string;
    }

    /**
     * Whether the new render path is enabled for the given business name,
     * according to the configured "name|percent" list.
     */
    public Boolean useRaceRender(String bizName, Context context) {
        if (TextUtils.isEmpty(bizName)) {
            return false;
        }
        Boolean result = false;
        // Used when the key is unset or empty. The value is either "*", "-" or a JSON array of
        // "name|percent" strings.
        String newRenderListStr = getString("newRenderList", "[\"tbonion|100\"]");
        // "*" enables every business and "-" disables every business, without parsing the list.
        if ("*".equals(newRenderListStr)) {
            return true;
        }
        if ("-".equals(newRenderListStr)) {
            return false;
        }

        List<String> renderList = JSON.parseArray(newRenderListStr, String.class);

        for (String renderInfo : renderList) {
            // The prefix includes the separator, so bizName "tb" does not match an entry
            // "tbonion|100".
            if (!renderInfo.startsWith(bizName + "|")) {
                continue;
            }
            String [] bizAndPercent = renderInfo.split("\\|");
            long random = 0L;
            try {
                // The bucket depends only on the business name, so a name always falls into the
                // same bucket from 0 to 99. Masking to an unsigned 32-bit value keeps the
                // remainder non-negative.
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                byte[] digest = messageDigest.digest(bizAndPercent[0].getBytes(StandardCharsets.UTF_8));
                long hashCode = (long)(Arrays.hashCode(digest)) & 0x00000000ffffffffL;
                random = hashCode % 100;
            } catch (NoSuchAlgorithmException e) {
                // If MD5 is unavailable, random stays 0 and the entry passes for any percent of 0
                // or more.
                AppLogger.e(SessionConfiguration.class.getName(), e.getMessage());
            }
            int percent = Integer.parseInt(bizAndPercent[1]);

            // A bucket equal to percent still passes, so 100 enables every bucket and 0 enables
            // only bucket 0. The first passing entry ends the loop; a later matching entry is only
            // checked after an earlier one fails.
            if (random > percent) {
                result = false;
            } else {
                result = true;
                break;
            }
        }

        return result;
    }

    public boolean getBoolean(DevicePolicyBooleanKey key) {
        return this.getPolicyBoolean(key.name, key.defVal.booleanValue());
    }

    /**
     * A missing key returns defValue, but a present empty string parses to 0.
     */
    private int parseBitSet(String key, int defValue, String[] names, int[] values) {
        String string = this.source.getString(key);
        if (null == string) {
            return defValue;
        }

        return parseBitSet(string, names, values);
    }

    /**
     * Comma-separated names are OR'd together by position, e.g.
     * "video-encoder-thread,fix-video-timestamp" gives 1 | 2 = 3. Unknown names are ignored and
     * duplicates are harmless. Tokens are not trimmed, so a name with a leading space does not
     * match.
     */
    private static int parseBitSet(String string, String[] names, int[] values) {
        StringTokenizer tokenizer = new StringTokenizer(string, ",");
        int ret = 0;

        while (tokenizer.hasMoreTokens()) {
            String name = tokenizer.nextToken();
            for (int i = 0; i < names.length; ++i) {
                if (names[i].equals(name)) {
                    ret |= values[i];
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * <pre>
     * @param listString Comma separated whitelist or blacklist
     * @return True if current Android Model is found in the listString
     * </pre>
     */
    @Nullable
    private static boolean findDeviceInList(@Nullable String listString) {
        return findDeviceInList(listString, Build.MODEL);
    }

    /**
     * <pre>
     * @param listString Comma separated whitelist or blacklist
     * @param title Value of current Android to look for, such as the model or brand
     * @return True if title is found in the listString
     * </pre>
     */
    @Nullable
    private static boolean findDeviceInList(@Nullable String listString, String title) {
        if (null == listString) {
            return false;
        }
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
        splitter.setString(listString);
        while (splitter.hasNext()) {
            // Entries are trimmed but compared exactly and case-sensitively. A null list means the
            // device is not listed.
            if (splitter.next().trim().equals(title))
                return true;
        }
        return false;
    }
}
