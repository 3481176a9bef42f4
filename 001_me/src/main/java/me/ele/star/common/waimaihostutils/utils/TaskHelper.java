/*
 * Builds request signatures from a chosen subset of URL and form parameters. A SignPreference
 * supplies both parameter maps and the names to sign. buildParams sorts the picked values by name,
 * joins them and appends a key, and getSign or getMD5Sign hashes that text. getSign uses the
 * process-wide key from getKey, which is created once and cached; getEncryKey returns that same
 * key encrypted by WMRSAHelper.
 */
package me.ele.star.common.waimaihostutils.utils;

import android.text.TextUtils;

import com.baidu.android.common.security.MD5Util;
import com.baidu.lbs.waimai.antispam.WMAESHelper;
import com.baidu.lbs.waimai.antispam.WMRSAHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TaskHelper {

    public static final String KEY_TOKEN = "wmtoken";
    public static final String KEY_SIGN = "sign";
    /**
     * Signing key shared by all instances; set once by getKey and not cleared anywhere here.
     */
    private static String mKey;

    public String getSign(SignPreference preference) {
        String content = buildParams(preference, getKey(), true);
        // Hashes in two stages: MD5 of the text's platform-default bytes, then SHA1 of that
        // result, upper-cased.
        return Utils.SHA1(MD5Util.toMd5(content.getBytes(), true)).toUpperCase();
    }

    public String getMD5Sign(SignPreference preference, String key){
        // Unlike getSign, values are not URL-encoded and the caller chooses the key.
        String content = buildParams(preference, key, false);
        return  Utils.md5Encode(content);
    }

    /**
     * @param preference 参数配置项，包括要参与校验的参数名和参数值
     * @param isEncode   是否是url,对所有参数值进行url encode
     * @return 用于md5计算Sign的原始text
     */
    private String buildParams(SignPreference preference, String key, boolean isEncode) {
        Map<String, String> paramsMap = new TreeMap<String, String>(
                new Comparator<String>() {
                    public int compare(String obj1, String obj2) {
                        return obj1.compareTo(obj2);
                    }
                });

        // 取出所有的查询参数和所有的表单参数
        Map<String, String> queryMap = preference.getUrlParamMap();
        Map<String, String> formMap = preference.getFormParamMap();

        // 所有需要校验的参数key
        List<String> rules = preference.getRules();
        for (String key_ : rules) {
            if (key_ == null) {
                continue;
            }
            // 从查询参数中获取参数值，如果存在则放入，否则尝试从表单参数中获取
            if (queryMap != null && queryMap.containsKey(key_)) {
                paramsMap.put(key_, queryMap.get(key_));
            } else if (formMap != null && formMap.containsKey(key_)) {
                paramsMap.put(key_, formMap.get(key_));
            }
        }
        // 构造用于计算sign的根字串，排序后，以参数名取值拼成一个字串，最后跟key
        Set<String> keySet = paramsMap.keySet();
        StringBuilder buffer = new StringBuilder();
        // Only values are joined, with no names or separators. Example: rules [b, a, c], query {a:
        // "x y"}, form {a: "z", b: "1"}. Here a comes from the query and c is absent, so with
        // encoding the text is "x+y1" plus the key, and without encoding it is "x y1" plus the
        // key.
        for (String key_ : keySet) {
            String paramValue = paramsMap.get(key_);
            if (isEncode) {
                try {
                    if (TextUtils.isEmpty(paramValue)) {
                        paramValue = "";
                    }
                    String encodeParamValue = URLEncoder.encode(paramValue, "UTF-8");
                    buffer.append(encodeParamValue);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                if (TextUtils.isEmpty(paramValue)) {
                    paramValue = "";
                }
                buffer.append(paramValue);
            }
        }

        buffer.append(key);
        return buffer.toString();
    }

    public static interface SignPreference {
        Map<String, String> getUrlParamMap();

        Map<String, String> getFormParamMap();

        List<String> getRules();
    }

    public static String getEncryKey() {
        WMRSAHelper helper = new WMRSAHelper();
        return helper.encrypt(getKey());
    }

    /**
     * Synchronized so concurrent first calls create a single key. Uses WMAESHelper's key when it
     * is non-empty, otherwise the current time in milliseconds as a decimal string; after that the
     * value stays fixed for the process.
     */
    public synchronized static String getKey() {
        if (TextUtils.isEmpty(mKey)) {
            String tempKey = "";
            if (!TextUtils.isEmpty(WMAESHelper.getAesKey())) {
                tempKey = WMAESHelper.getAesKey();
            } else {
                tempKey += System.currentTimeMillis();
            }
            mKey = tempKey;
        }
        return mKey;
    }

}
