/*
 * Static helpers that convert between maps, JSON objects, ContentValues, string arrays and
 * delimited "key=value" strings, build where clauses for SQL text, and trim whitespace. The class
 * has no fields, so no state is shared between calls. Parsing runs as a chain: string2Map splits
 * with string2List, which fills a list through string2Collection, and pieces are trimmed by strip,
 * which delegates to megastrip. Most converters treat null or empty input as a special case,
 * returning "", null or an empty map depending on the method, so callers must check which one
 * applies.
 */
package com.taobao.android.behavix;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class UserActionUtils {
    public static String jsonToString(JSONObject js) {
        // A null object gives "" rather than null, so the result can be concatenated directly;
        // jsonArrayToString and mapToJSONString follow the same rule.
        if (js == null) {
            return "";
        }
        return js.toJSONString();
    }

    public static String jsonArrayToString(JSONArray js) {
        if (js == null) {
            return "";
        }
        return js.toJSONString();
    }

    public static String mapToJSONString(Map<String, String> map) {
        if (map == null) {
            return "";
        } else {
            return JSON.toJSONString(map);
        }
    }

    public static String getWhereAndString(Map<String, String> map, boolean withKeyword) {
        return getWhereString(map, "and", withKeyword);
    }

    public static String getWhereOrString(Map<String, String> map, boolean withKeyword) {
        return getWhereString(map, "or", withKeyword);
    }

    /**
     * Only "or" and "and" set an operator; any other connector returns "". The map must not be
     * null. Entries with a null or empty value are skipped. With withKey true, {a=1,b=2} joined by
     * "and" gives " where a='1' and b='2' "; with withKey false, every clause gets the operator,
     * giving " and a='1' and b='2' ", so the text can be appended after an existing condition.
     */
    private static String getWhereString(Map<String, String> map, String connector, boolean withKey) {
        String operation = null;
        if (TextUtils.equals(connector, "or")) {
            operation = " or ";
        }

        if (TextUtils.equals(connector, "and")) {
            operation = " and ";
        }

        if (TextUtils.isEmpty(operation)) {
            return "";
        }

        // This flag only flips on the withKey path, which is why the no-keyword form starts with
        // the operator.
        Boolean isFirstClause = true;
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            // quotes in values are doubled so they stay inside the SQL literal
            String quotedValue = entry.getValue().replace("'", "''");
            if (isFirstClause && withKey) {
                stringBuilder.append(" where ");
                stringBuilder.append(entry.getKey()).append("=").append("'").append(quotedValue).append("'");
                isFirstClause = false;
            } else {
                stringBuilder.append(operation);
                stringBuilder.append(entry.getKey()).append("=").append("'").append(quotedValue).append("'");
            }
        }

        // A trailing space is appended so further SQL can follow; if every value was empty, the
        // result is "".
        if (stringBuilder.length() > 0) {
            stringBuilder.append(" ");
            return stringBuilder.toString();
        }

        return "";
    }

    /**
     * 把string的字符串数组，转换为string的“k,v,k,v”形式
     *
     * @param values “k,v”形式的String数组
     * @return “k,v,k,v”形式的String
     */
    public static String convertStringAToKVSString(String... values) {
        // An empty array returns null, but a null array falls through and returns "". Empty
        // elements are dropped without leaving extra commas, so ("a", "", "b") gives "a,b".
        if (values != null && values.length == 0) {
            return null;
        }

        StringBuilder result = new StringBuilder();
        boolean parameterAppended = false;
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (!StringUtils.isEmpty(values[i])) {
                    if (parameterAppended) {
                        result.append(",");
                    }
                    result.append(values[i]);
                    parameterAppended = true;
                }
            }
        }
        return result.toString();
    }

    /**
     * 把Map<String,String>转化为“K1=V1,K2=V2”形式
     */
    public static String convertMapToKVSString(Map<String, String> params) {
        // Entries with empty values are skipped, and each kept pair ends with a comma that is
        // trimmed afterwards. For example, {a=1, b=""} gives "a=1", and a map whose values are all
        // empty gives "".
        if (params == null || params.size() == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder(600);
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(value)) {
                builder.append(key).append("=").append(value).append(",");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        } else {
            return "";
        }
        return builder.toString();
    }

    public static String[] convertMapToStringArray(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        // The array is sized and filled from a copy, so the size and the keys iterated come from
        // the same snapshot. A null value is formatted as "k=null". An empty map returns null, not
        // an empty array.
        Map<String, String> copiedKv = new HashMap<String, String>(params);
        String[] tmp = null;
        if (copiedKv.size() != 0) {
            tmp = new String[copiedKv.size()];
            int i = 0;
            for (String key : copiedKv.keySet()) {
                tmp[i] = String.format("%s=%s", key, copiedKv.get(key));
                i++;
            }
        }
        return tmp;
    }

    /**
     * 将string类型的"K1=V1,K2=V2"转化为HashMap形式
     */
    public static Map<String, String> convertStringArrayToMap(String[] kvStrings) {
        // Each element is split at its first "=", so "a=b=c" gives key "a" and value "b=c", and
        // "a=" gives value "". Elements that are empty, have no "=", or have an empty key are
        // skipped. A null or empty array returns null, while an array with no valid element
        // returns an empty map.
        if (kvStrings == null || kvStrings.length == 0) {
            return null;
        }
        Map<String, String> tmp = new HashMap<String, String>();
        for (int i = 0; i < kvStrings.length; i++) {
            String kvString = kvStrings[i];
            if (StringUtils.isEmpty(kvString)) {
                continue;
            }
            int index = kvString.indexOf("=");
            if (index >= 0) {
                String key = kvString.substring(0, index);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                String value = "";
                if (index < kvString.length()) {
                    value = kvString.substring(index + 1);
                }
                tmp.put(key, value);
            }
        }
        return tmp;
    }

    /**
     * 把"key=value"形式的字符串变成map
     *
     * @param delimiter 每个元素之间的分割符
     * @param separator key和value之间的分割符
     * @param limit     是否把value 这边的空格去掉
     */
    public static HashMap<String, String> string2Map(String from, String delimiter, String separator, boolean limit) {
        if (from == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        // Without both separators, the whole trimmed input becomes a single key with value "".
        if (TextUtils.isEmpty(delimiter) || TextUtils.isEmpty(separator)) {
            map.put(strip(from), "");
            return map;
        }
        // Pieces are split without trimming. A separator at position 0 or a missing separator
        // fails the pos > 0 test, so the whole trimmed piece becomes a key mapped to "". For
        // example, "a = 1;b" with ";" and "=" and limit true gives {a="1", b=""}. Keys are always
        // trimmed, but values are trimmed only when limit is set.
        Collection<String> list = string2List(from, delimiter, false);
        Iterator<String> iter = list.iterator();
        int len = separator.length();
        while (iter.hasNext()) {
            String next = iter.next();
            int pos = next.indexOf(separator);
            if (pos > 0) {
                String val = next.substring(pos + len);
                if (limit) {
                    val = strip(val);
                }
                map.put(strip(next.substring(0, pos)), val);
            } else {
                map.put(strip(next), "");
            }
        }
        return map;
    }

    /**
     * 把Map<K,V> to string
     *
     * @param separator       key和value之间的连接符
     * @param elementSeparate "key=value"元素之间的连接符
     */
    public static <K, V> String map2String(Map<K, V> map, String separator, String elementSeparate) {
        // Pairs are joined in the map's iteration order, so {a=1,b=2} with "=" and "," gives
        // "a=1,b=2". Null keys or values appear as "null".
        if (map == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
        String delim = elementSeparate;
        while (it.hasNext()) {
            if (sb.length() > 0) {
                sb.append(delim);
            }
            Map.Entry<K, V> entry = it.next();
            sb.append(entry.getKey() + separator + entry.getValue());
        }
        return sb.toString();
    }

    public static LinkedList<String> string2List(String from, String delimiter, boolean limit) {
        if (from == null) {
            return null;
        }
        LinkedList<String> list = new LinkedList<String>();
        string2Collection(from, delimiter, limit, list);
        return list;
    }

    /**
     * Found pieces are appended to the given collection, or to a new ArrayList when it is null.
     * With limit false, empty pieces are kept, so "a,,b" gives [a, "", b] and "a," gives [a, ""].
     * With limit true, each piece is trimmed and empty ones are dropped.
     */
    public static Collection<String> string2Collection(String from, String delimiter, boolean limit,
                                                       Collection<String> to) {
        if (from == null) {
            return null;
        }
        if (to == null) {
            to = new ArrayList<String>();
        }
        if (delimiter == null || delimiter.length() == 0) {
            to.add(from);
            return to;
        }

        int begin = 0;

        String str = "";
        while (true) {
            int pos = from.indexOf(delimiter, begin);
            if (pos < 0) {
                break;
            }
            if (limit) {
                str = strip(from.substring(begin, pos));
            } else {
                str = from.substring(begin, pos);
            }
            if (!limit || str.length() > 0) {
                to.add(str);
            }
            // The scan resumes past the whole delimiter, so multi-character delimiters split
            // correctly.
            begin = pos + delimiter.length();
        }

        // The text after the last delimiter is always handled as a final piece, including the
        // whole input when no delimiter occurs.
        if (limit) {
            str = strip(from.substring(begin));
        } else {
            str = from.substring(begin);
        }
        if (!limit || str.length() > 0) {
            to.add(str);
        }
        return to;
    }

    /**
     * 对于一个存放"key=value"类型的字符串数组戳"key1=value1,key2=value2"
     *
     * @return 返回key对应的value
     */
    public static String parseValue(String key, String... values) {
        // Each element has its spaces removed first. A match requires the "=" found after the
        // key's first occurrence to sit exactly at index key.length(), so in practice the element
        // must begin with the key followed by "=". The value ends at the first comma in the
        // element. Later matches overwrite earlier ones, so parseValue("b", "a=1", "b = 2", "b=3")
        // returns "3". With no match, the result is "".
        String result = "";

        if (values == null || values.length == 0) {
            return result;
        }

        if (TextUtils.isEmpty(key)) {
            return "";
        }

        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                String value = format(values[i]);
                int keyIndex = value.indexOf(key);
                if (keyIndex < 0) {
                    continue;
                }

                int valueStartIndex = value.indexOf("=", keyIndex);
                if (valueStartIndex < 0 || key.length() != valueStartIndex) {
                    continue;
                }

                valueStartIndex += 1;
                int valueEndIndex = value.indexOf(",");
                if (valueEndIndex < 0) {
                    valueEndIndex = value.length();
                }

                if (valueEndIndex < valueStartIndex) {
                    break;
                }

                result = value.substring(valueStartIndex, valueEndIndex);
            }
        }

        return result;
    }

    //==================字符串处理==================//

    private static String format(String value) {
        // Only ASCII spaces are removed; tabs and other whitespace stay.
        return value.replace(" ", "");
    }

    /**
     * 将contentValues的键值对生成Map<String,Object>
     */
    public static Map<String, Object> convertContentValuesToMap(ContentValues cv) {
        // Values are copied as ContentValues holds them, so their boxed types such as Integer or
        // Long are kept.
        if (cv == null) {
            return null;
        }
        Map<String, Object> tmp = new HashMap<String, Object>();
        for (String key : cv.keySet()) {
            tmp.put(key, cv.get(key));
        }
        return tmp;
    }

    /**
     * 将Map<String, Object>的Object类型数据转化为String
     */
    public static Map<String, String> convertMapObjectToString(Map<String, Object> data) {
        // A null input gives an empty map, but input with no usable entries gives null. Empty keys
        // and null values are dropped, and non-String values are stored as their toString() text.
        if (data == null) {
            return new HashMap<String, String>(1);
        }
        Map<String, String> cleanedData = new HashMap<String, String>();
        for (String key : data.keySet()) {
            if (key == null || key.length() < 1) {
                continue;
            }

            Object value = data.get(key);
            if (value == null) {
                continue;
            }

            if (value instanceof String) {
                cleanedData.put(key, (String) value);
            } else {
                cleanedData.put(key, value.toString());
            }
        }
        if (cleanedData.keySet().size() < 1) {
            return null;
        }
        return cleanedData;
    }

    /**
     * Field.get receives the Class object itself, which reflection ignores for static fields.
     * Fields that raise IllegalAccessException are printed and skipped. Because the result is a
     * set, fields holding equal strings appear once.
     */
    public static Set<String> getAllStringMemberFormClass(Class<?> c) {
        HashSet<String> filedSet = new HashSet<>();
        Field[] fields = c.getDeclaredFields();
        for (Field field : fields) {
            try {
                Object object = field.get(c);
                if (object instanceof String) {
                    filedSet.add((String) object);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return filedSet;
    }

    //==========generate method==========//

    public static String stringNotNull(String test) {
        if (test == null) {
            return "";
        } else {
            return test;
        }
    }

    public static String strip(String s) {
        // Trims the ASCII space, CR, LF and tab, plus the ideographic, no-break, figure and narrow
        // no-break spaces, from both ends.
        return megastrip(s, true, true, " \r\n\t\u3000\u00a0\u2007\u202F");
    }

    /**
     * Both indices are inclusive and move inward while the character is in striptable. For " ab "
     * with only the start stripped, the result is "ab ". For an all-blank string such as "  ",
     * startIndex reaches 2 while endIndex is 1, so substring(2, 2) returns "".
     */
    public static String megastrip(String string, boolean start, boolean end, String striptable) {
        if (string == null) {
            return null;
        }
        int startIndex = 0;
        int endIndex = string.length() - 1;
        if (start) {
            while (startIndex <= endIndex && (striptable.indexOf(string.charAt(startIndex)) >= 0)) {
                startIndex++;
            }
        }

        if (end) {
            while (endIndex >= startIndex && (striptable.indexOf(string.charAt(endIndex)) >= 0)) {
                endIndex--;
            }
        }
        return string.substring(startIndex, endIndex + 1);
    }

    /**
     * 直接转化JSONObject为String数组
     */
    public static String[] toTrackStringArray(JSONObject obj) {
        if (obj == null || obj.size() == 0) {
            return null;
        }
        // The array is sized before null values are skipped, so {a:1, b:null} gives ["a=1", null]
        // with the unused slots at the end left null. Non-string values are turned into text by
        // getString.
        String[] array = new String[obj.size()];
        int i = 0;
        for (String key : obj.keySet()) {
            String value = obj.getString(key);
            if (value == null) {
                continue;
            }
            array[i] = String.format("%s=%s", key, value);
            i++;
        }
        return array;
    }
}
