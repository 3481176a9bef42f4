/*
 * Turns business arguments into a key/value result map and stores it on a BaseNode as an object
 * map, a string map and a JSON string. The input can be a "k1=v1,k2=v2" string, a string map or a
 * string array; values that look like JSON become JSON objects, and values containing '%' are
 * URL-decoded. Each parse runs through a BHXBizArgsParseObj: its constructor picks the source,
 * then getBizArgsByGenericParse sends map and array input to bizArgsDecodingByParseObj and string
 * input to splitStringToArray followed by genKVFormatByParseObj, and writeToNode copies the
 * result. bizArgsNormalize can then apply a per-scene rule from bizArgRulesConfig, rewriting the
 * node's string map and JSON, deriving SQL field values and appending a Reserve1 status string.
 * The two public parse entry points do nothing while the enableBizArgKVSGenericParse switch is
 * off.
 */
package com.taobao.android.behavix.node;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.UserActionUtils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.android.behavix.utils.Debuggable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lazily built singleton; all parsing state lives in per-call BHXBizArgsParseObj instances, and
 * the only shared state is the static rule config.
 */
public class BizArgManager {

    private static BizArgManager instance;
    /**
     * Rules keyed by scene key ("eCode|args" or "eCode|args|arg1"), each holding enableParse,
     * fieldsDecodingMap, fieldsParseExpress and fieldsMap; stays an empty object when the switch
     * is empty or unparsable.
     */
    private static JSONObject bizArgRulesConfig = new JSONObject();
    /**
     * Upper bound on decodingValue passes, counted per parse object across all of its values, not
     * per value.
     */
    private static int BHX_BIZARGS_MAX_DECODE_COUNT = 5;

    /**
     * Reads the rule switch only here, so the rules are loaded once, when getInstance first builds
     * the instance.
     */
    private BizArgManager() {
        String bizArgRuleConfigRaw = BehaviXSwitch.getSwitch("bizArgsRulesConfig", "");
        if (!TextUtils.isEmpty(bizArgRuleConfigRaw)){
            JSONObject ruleConfig = JSON.parseObject(bizArgRuleConfigRaw);
            if (ruleConfig != null){
                bizArgRulesConfig = ruleConfig;
            }
        }
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build a single
     * instance.
     */
    public static BizArgManager getInstance() {
        if (instance == null) {
            synchronized (BizArgManager.class) {
                if (instance == null) {
                    instance = new BizArgManager();
                }
            }
        }
        return instance;
    }

    /**
     * 对 k1=v1,k2=v2 格式的bizArgs字符串做泛型解析，结果以json字符串返回，node不为空时同步写入node
     */
    public String convertBizArgStringToKVS(String parseData, BaseNode node) {
        // A null string or a disabled switch yields "" and leaves the node untouched.
        if (parseData != null && BehaviXSwitch.getBoolConfig("enableBizArgKVSGenericParse", false)) {
            // The single-string constructor appends a trailing comma so the splitter flushes the
            // last pair; sceneId stays "".
            BHXBizArgsParseObj bhxObj = new BHXBizArgsParseObj(parseData);
            try {
                // Parse errors found inside are recorded on bhxObj without throwing, so a partial
                // map can still be returned; only a thrown exception gives "".
                getBizArgsByGenericParse(bhxObj);
            } catch (Exception e) {
                bhxObj.recordParseError("convertBizArgsArrayToKVS", e, true);
                return "";
            }
            // For example "a=1,b=2" gives {"a":"1","b":"2"}; key order follows the HashMap, not
            // the input.
            String ret = new JSONObject(bhxObj.resultMap).toJSONString();
            if (node != null) {
                node.bizArgKVMapObject = bhxObj.resultMap;
                node.bizArgKVMap = UserActionUtils.convertMapObjectToString(bhxObj.resultMap);
                node.bizArgKVS = ret;
            }
            return ret;
        }
        return "";
    }

    /**
     * 将传入的map合并到node的bizArgKVMap中，并对结果重新做标准化解析
     * @param map 需要合并的bizArgs map
     */
    public void mergeBizArgMap(Map<String, String> map, BaseNode node) {
        // A null or empty map changes nothing. This path is not gated by the parse switch.
        if (node != null && map != null && map.keySet().size() >= 1){
            if (node.bizArgKVMap == null) node.bizArgKVMap = new HashMap<>();
            // Incoming keys overwrite existing ones with the same name.
            node.bizArgKVMap.putAll(map);
            // The merged string map is treated as native map input, so buildKVMap decodes '%'
            // values and turns JSON-looking values into objects again, then all three node views
            // are rewritten.
            BHXBizArgsParseObj bhxObj = new BHXBizArgsParseObj("mergeBizArgMap", node.bizArgKVMap
                    , null, null);
            bhxObj.buildKVMap();
            bhxObj.writeToNode(node);
        }
    }

    /**
     * 对bizArgs进行标准化解析，并按照bizArgRulesConfig中的规则生成sql字段
     * @param argsMap bizArgs map
     * @param argsStr bizArgs arr
     */
    public void bizArgsNormalize(String eCode, String args, String arg1, Map<String, String> argsMap
            , String[] argsStr, BaseNode baseNode) {
        // Runs only when at least one source exists: the map, the array or the node's stored
        // bizArgs string.
        if (baseNode != null && (argsMap != null || argsStr != null || baseNode.bizArgs != null)){
            boolean enableKVSParse = BehaviXSwitch.getBoolConfig("enableBizArgKVSGenericParse", false);
            String blackList = BehaviXSwitch.getSwitch("bizArgKVSGenericParseBlacklist", "");
            // The switch also gates the rule stage below, so with it off no SQL fields are derived
            // either.
            if (!enableKVSParse) return;
            String configKey;
            // Page-level events ("leave", "pv") are keyed without arg1; e.g. eCode "E", args "pv"
            // gives "E|pv", while args "click", arg1 "btn" gives "E|click|btn".
            if (TextUtils.equals("leave", args) ||
                    TextUtils.equals("pv", args)){
                configKey = String.format("%s|%s", eCode, args);
            } else {
                configKey = String.format("%s|%s|%s", eCode, args, arg1);
            }
            // The blacklist is a plain substring test against the whole switch string, so any
            // listed text containing the key skips this scene.
            if (blackList.contains(configKey)) return;

            // Source priority is decided in the constructor: node bizArgs carrying a JS or
            // UTPlugin marker win over argsMap, which wins over argsStr.
            BHXBizArgsParseObj bhxObj = new BHXBizArgsParseObj(configKey, argsMap, argsStr, baseNode.bizArgs);
            try {
                getBizArgsByGenericParse(bhxObj);
            } catch (Exception e) {
                bhxObj.recordParseError("bizArgsNormalize", e, true);
                return;
            }
            // The generic result is written first; the rule stage below may overwrite bizArgKVS
            // and bizArgKVMap but leaves bizArgKVMapObject as written here.
            bhxObj.writeToNode(baseNode);

            // Scenes without a non-empty rule keep only the generic result.
            JSONObject ruleConfig = bizArgRulesConfig.getJSONObject(configKey);
            if (ruleConfig == null || ruleConfig.size() == 0) return;
            Map<String, Object> bizArgSqlFiledsMap = new HashMap<>();
            Reserve1 reserve1 = new Reserve1(configKey);
            try {
                if (ruleConfig.containsKey("enableParse") && ruleConfig.getBoolean("enableParse")){
                    Map<String, String> kvs = new HashMap<>();
                    // Rule parsing reads argsStr only; when argsStr is null it yields an empty
                    // map, which then replaces the generic string map and JSON.
                    kvs = fieldsRegExpParse(argsStr, ruleConfig, reserve1);
                    JSONObject kvsJsonObj = new JSONObject();
                    kvsJsonObj.putAll(kvs);
                    baseNode.bizArgKVS = kvsJsonObj.toString();
                    baseNode.bizArgKVMap = kvs;
                    // fieldsMap returns null when the rule has no "fieldsMap" entry, so the node's
                    // SQL map can become null.
                    baseNode.bizArgSqlFieldsMap = fieldsMap(kvs, ruleConfig, reserve1);
                    // Reserve1 is serialized after both fieldsRegExpParse and fieldsMap, so its
                    // parseError flag covers errors counted in either.
                    baseNode.addContentToReserve1(reserve1.toString());
                }
            }catch (Exception e){
                // An exception here leaves whatever node fields were already assigned before it.
                BehaviXMonitor.recordThrowable("genBizArgSqlFieldsMap", null, null, e);
            }
        }
    }

    /**
     * 针对三种入参格式，做通用的解析
     * 1. map格式 -> 直接decode后转化为json格式存入
     * 2. string数组格式 -> 逐项拆分key/value后存入
     * 3. 字符串格式，按照 k1=v1,k2=v2 格式 -> 先拆解为字符串数组，再做string数组解析
     */
    private void getBizArgsByGenericParse(BHXBizArgsParseObj bhxObject){
        // An object whose constructor found no usable source produces an empty result.
        if (bhxObject == null || !bhxObject.valid) return;
        // Map and array input are already split, so only string input goes through the character
        // splitter.
        if (bhxObject.fromNativeArray || bhxObject.fromNativeMap){
            bizArgsDecodingByParseObj(bhxObject);
        } else {
            splitStringToArray(bhxObject);
            genKVFormatByParseObj(bhxObject);
        }
    }

    /**
     * 针对已经存在的nativeArray和nativeMap进行decoding和map转换
     * @param bhxObject object for decoding
     */
    private void bizArgsDecodingByParseObj(BHXBizArgsParseObj bhxObject){
        // Array input is not percent-decoded on this path; only map input, via buildKVMap, decodes
        // '%' values.
        if (bhxObject == null || (bhxObject.nativeArray == null && bhxObject.nativeMap == null)) return;

        if (bhxObject.resultMap == null) bhxObject.resultMap = new HashMap<>();

        if (bhxObject.fromNativeMap){
            bhxObject.buildKVMap();
        } else {
            // splitParts holds the same elements as nativeArray for array input.
            for (String value : bhxObject.splitParts){
                /* ignore the invalid scenario and empty data */
                if (value == null || value.length() < 1) continue;
                // Counting by length difference: "a=b=c" minus its '=' characters is two shorter,
                // so equalsCount is 2.
                int equalsCount = (value.length() - value.replace("=", "").length()) / "=".length();
                int bracesCountFix = (value.length() - value.replace("{", "").length()) / "{".length();
                int bracesCountTail = (value.length() - value.replace("}", "").length()) / "}".length();
                // The element is split at the first '=' only, so "k=x=y" stores key "k" with value
                // "x=y".
                if (value.contains("=") && equalsCount > 0){
                    int firstEqualsPos = value.indexOf("=");
                    String k = value.substring(0, firstEqualsPos);
                    String v = value.substring(firstEqualsPos + 1);
                    // The brace balance is measured on the whole element, key included, and both
                    // braces must be present for a JSON attempt.
                    if (v.length() > 0 && v.contains("{") && v.contains("}") && bracesCountFix == bracesCountTail){
                        String[] mixKV = new String[]{k, v};
                        if (validDuoSubString(mixKV)){
                            try {
                                // A value that parses as an empty object, or fails to parse, is
                                // kept as the raw string.
                                JSONObject vObj = JSON.parseObject(v);
                                if (vObj != null && vObj.size() > 0){
                                    bhxObject.resultMap.put(k, vObj);
                                } else {
                                    bhxObject.resultMap.put(k, v);
                                }
                            }catch (Exception e){
                                bhxObject.resultMap.put(k, v);
                            }
                        }
                    } else {
                        bhxObject.resultMap.put(k, v);
                    }
                } else {
                    // An element without '=' becomes its own key and value, e.g. "flag" gives
                    // flag:"flag".
                    bhxObject.resultMap.put(value, value);
                }
            }
        }
    }

    /**
     * 将原始的字符串信息解析成字符串数组
     */
    private void splitStringToArray(BHXBizArgsParseObj bhxObject){
        // Unbalanced braces over the whole input leave splitParts empty, so genKVFormatByParseObj
        // then produces an empty map without recording an error.
        if (bhxObject.hasParseError 
                || !bhxObject.isBracesBalanced(bhxObject.rawInput))
        {
            return;
        }
        boolean retainEvent;
        boolean splitEvent;
        // Scans character by character; the brace counts and hasEquals describe only the token
        // being built and are reset after each split.
        for (int index = 0; index < bhxObject.rawInput.length(); index++){
            char compareChar = bhxObject.rawInput.charAt(index);
            switch (compareChar){
                case '{':
                    bhxObject.openBraceCount++;
                    retainEvent = true;
                    splitEvent = false;
                    break;
                case '}':
                    bhxObject.closeBraceCount++;
                    retainEvent = true;
                    splitEvent = false;
                    break;
                case '=':
                    bhxObject.hasEquals = true;
                    retainEvent = true;
                    splitEvent = false;
                    break;
                case ',':
                    // Equal counts, including 0 and 0, make the comma a separator, so a comma
                    // splits only outside braces: "a=1,b={"x":1,"y":2}," gives "a=1" and
                    // "b={"x":1,"y":2}".
                    if ((!bhxObject.hasEquals
                            && bhxObject.openBraceCount == 0
                            && bhxObject.closeBraceCount == 0)
                            || (bhxObject.openBraceCount == bhxObject.closeBraceCount)){
                        retainEvent = false;
                        splitEvent = true;
                    } else {
                        retainEvent = true;
                        splitEvent = false;
                    }
                    break;
                default:
                    retainEvent = true;
                    splitEvent = false;
                    break;
            }
            // Separator commas are dropped, while commas inside braces stay in the token.
            if (retainEvent) bhxObject.tokenBuffer.append(compareChar);
            if (splitEvent){
                // Tokens are stored only on a split, which is why the input gets a trailing comma;
                // ",," stores an empty token that the next stage skips.
                bhxObject.splitParts.add(bhxObject.tokenBuffer.toString());
                bhxObject.resetTokenState();
            }
        }
    }

    /**
     * 将字符串数组转化为Map
     */
    private void genKVFormatByParseObj(BHXBizArgsParseObj bhxObject){
        if (bhxObject == null || bhxObject.hasParseError || bhxObject.splitParts == null){
            return;
        }

        // Map input is delegated to buildKVMap, as on the array path.
        if (bhxObject.fromNativeMap){
            bhxObject.buildKVMap();
            return;
        }

        // Any parse error in the loop returns at once and keeps the entries already stored.
        for (String value : bhxObject.splitParts){
            /* ignore the invalid scenario and empty data */
            if (value.length() < 1) continue;
            int equalsCount = (value.length() - value.replace("=", "").length()) / "=".length();
            int bracesCountFix = (value.length() - value.replace("{", "").length()) / "{".length();
            int bracesCountTail = (value.length() - value.replace("}", "").length()) / "}".length();
            // The '%' test and the counts of '=' and braces look at the whole token, key included,
            // before any decoding.
            boolean needDecoding = value.contains("%");
            String k;
            // Without '=', the token is both key and value.
            if (equalsCount == 0){
                k = value;
            } else {
                // The limit of 2 splits at the first '=' only, keeping later '=' signs in the
                // value.
                String[] kvs = value.split("=", 2);
                if (!validDuoSubString(kvs)){
                    bhxObject.recordParseError("genKVFormatByParseObj", null, false);
                    return;
                }
                k = kvs[0];
                value = kvs[1];
            }

            // A token of just "=" has an empty key and value and is skipped without an error.
            if (value.length() >= 1 || k.length() >= 1){
                if (bhxObject.hasParseError) return;
                // Decoding runs before the JSON test but the brace counts came from the raw token,
                // so an encoded object such as "k=%7B%7D" is stored as the decoded string, not
                // parsed.
                if (needDecoding) value = decodingValue(value, bhxObject);
                if (equalsCount > 0
                        && bracesCountFix == bracesCountTail
                        && bracesCountFix > 0){
                    try {
                        JSONObject vObj = JSONObject.parseObject(value);
                        if (vObj != null && vObj.size() > 0){
                            bhxObject.resultMap.put(k, vObj);
                        } else {
                            // A value that parses to null or an empty object is stored as an empty
                            // JSONObject.
                            bhxObject.resultMap.put(k, new JSONObject());
                        }
                    }catch (Exception e){
                        /* json解析失败时保留原始字符串值，值为空时记录错误并终止解析 */
                        if (value != null && value.length() > 0){
                            bhxObject.resultMap.put(k, value);
                        } else {
                            bhxObject.recordParseError("genKVFormatByParseObj", e, false);
                            return;
                        }
                    }
                } else {
                    // "a=" stores a:"", while "=v" has an empty key and ends the whole parse with
                    // an error.
                    if (value.length() > 0 && k.length() > 0){
                        bhxObject.resultMap.put(k, value);
                    } else if (value.length() == 0 && k.length() > 0){
                        bhxObject.resultMap.put(k, "");
                    } else {
                        bhxObject.recordParseError("genKVFormatByParseObj", null, false);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Splits each "k=v" entry at its first '='; empty entries and empty keys are skipped, and null
     * or empty input gives null.
     */
    private Map<String, String> changeBizArgKVMap(String[] args) {
        if (args == null || args.length == 0) {
            return null;
        }

        HashMap<String, String> bizArgsMap = new HashMap();

        for (int i = 0; i < args.length; ++i) {
            String arg = args[i];
            if (!StringUtils.isEmpty(arg)) {
                // An entry without '=' makes indexOf return -1, so substring throws and the
                // caller's catch handles it.
                String key = arg.substring(0, arg.indexOf("="));
                if (!TextUtils.isEmpty(key)) {
                    String value = "";
                    if (arg.indexOf("=") < arg.length()) {
                        value = arg.substring(arg.indexOf("=") + 1);
                    }

                    // Single quotes are doubled, e.g. "it's" becomes "it''s", before the value is
                    // stored.
                    bizArgsMap.put(key, value.replace("'", "''"));
                }
            }
        }

        return bizArgsMap;
    }

    /*
    * desc: 针对所有参数串，将某些指定字段做decoding操作
    * return: 返回decoding后的字符串数组
    * */
    private String[] fieldsDecoding(String[] args, JSONObject ruleConfig, Reserve1 reserve1){
        // Only keys whose fieldsDecodingMap entry is true are decoded, e.g. {"url":true} turns
        // "url=a%3Db" into "url=a=b".
        JSONObject decodingConfig = ruleConfig.getJSONObject("fieldsDecodingMap");
        for (int i = 0; i < args.length; i++){
            String tmpArg = args[i];
            if (tmpArg == null) continue;
            String[] kv = tmpArg.split("=", 2);
            try {
                if (kv.length == 2){
                    String key = kv[0];
                    String value = kv[1];
                    if (decodingConfig != null
                            && decodingConfig.containsKey(key)
                            && decodingConfig.getBoolean(key)){
                        // The decoded entry is written back into the same array, so the caller's
                        // argsStr array is changed too.
                        args[i] = String.format("%s=%s", key, Uri.decode(value));
                    }
                }
            }catch (Exception e){
                // A failure affects only this entry; the loop goes on with the next one.
                reserve1.errorCount++;
                BehaviXMonitor.recordThrowable("fields_decoding_failed", null, null, e);
            }
        }
        return args;
    }

    /*
    * desc: 针对所有参数串，将某些指定字段做正则表达式匹配
    * return: 返回参数串解析后的kv map
    * */
    private Map<String, String> fieldsRegExpParse(String[] args, JSONObject ruleConfig, Reserve1 reserve1){
        // Decoding runs first so the regular expressions see decoded values.
        if (args == null || args.length < 1 || ruleConfig == null) return new HashMap<>();
        /* 在开始解析前，优先对需要decoding的字段先统一进行decode，再进行rule的正则判断 */
        args = fieldsDecoding(args, ruleConfig, reserve1);
        // The regular expressions are matched against this joined string, not against single
        // entries.
        String tmpString = UserActionUtils.convertStringAToKVSString(args);
        Map<String, String> kvMap = changeBizArgKVMap(args);
        Map<String, String> fieldsKV = new HashMap<>();
        JSONObject parseConfig = ruleConfig.getJSONObject("fieldsParseExpress");
        // Each string-valued expression keeps the first match, or "" if none matches; non-string
        // values are ignored, and a bad pattern only increments errorCount.
        for (String key : parseConfig.keySet()){
            Object expressObj = parseConfig.get(key);
            String regExp = null;
            if (expressObj instanceof String){
                regExp = expressObj.toString();
            }
            if (regExp != null){
                try {
                    Pattern pattern = Pattern.compile(regExp);
                    Matcher matcher = pattern.matcher(tmpString);
                    String t = "";
                    if (matcher.find() && matcher.group().length() > 0) t = matcher.group();
                    fieldsKV.put(key, t);
                }catch (Exception e){
                    reserve1.errorCount++;
                    BehaviXMonitor.recordThrowable("regex_match_failed", null, null, e);
                }
            }
        }
        for (String k : kvMap.keySet()){
            String v = kvMap.get(k);
            if (fieldsKV.containsKey(k) && v != null) kvMap.put(k, v);
        }
        // The returned map is built by changeBizArgKVMap from the decoded array, with quotes
        // doubled.
        return kvMap;
    }

    /*
    * desc: 按照fieldsMap配置，将参数串中的字段映射为sql字段
    * return: 返回映射后的字段名(key)对应的值(value)
    * */
    private HashMap<String, Object> fieldsMap(Map<String, String> kvMap, JSONObject ruleConfig
            , Reserve1 reserve1){
        // Empty when either input is null; null when the rule has no "fieldsMap" entry.
        if (kvMap == null || ruleConfig == null) return new HashMap<>();
        HashMap<String, Object> mapRet = new HashMap<>();
        JSONObject fieldsMap = ruleConfig.getJSONObject("fieldsMap");
        if (fieldsMap == null) return null;
        for (String sourceField : fieldsMap.keySet()){
            Object descField = fieldsMap.get(sourceField);
            try {
                // A string target renames a field: {"src":"dst"} copies kvMap["src"] into
                // mapRet["dst"].
                if (descField != null && (descField instanceof String)){
                    String descKey = descField.toString();
                    if (kvMap.containsKey(sourceField)) mapRet.put(descKey, kvMap.get(sourceField).toString());
                } else if (descField != null && (descField instanceof JSONObject)){
                    JSONObject descJson = (JSONObject) descField;
                    for (String descKey : descJson.keySet()){
                        Object sourceValueObj = kvMap.get(sourceField);
                        if (sourceValueObj != null){
                            JSONObject kvsSourceObj = JSON.parseObject((String) sourceValueObj);
                            mapRet.put(descJson.getString(descKey), kvsSourceObj.getString(descKey));
                        }
                    }
                }
            }catch (Exception e){
                // A failure on one field is counted and the remaining fields are still mapped.
                reserve1.errorCount++;
                BehaviXMonitor.recordThrowable("field_map_failed", null, null, e);
            }
        }
        return mapRet;
    }

    /**
     * decode the raw string, recursively while it still contains '%'
     */
    private static String decodingValue(String value, BHXBizArgsParseObj bhxObject){
        // Null or empty input is returned as is.
        if (value == null || value.length() < 1) return value;
        String values = Uri.decode(value);
        // An empty decode result for non-empty input falls back to the undecoded value.
        if (values == null || (!(values.length() >= 1) && (value.length() > 0))) return value;
        boolean needDecoding = values.contains("%");
        // Stops when decoding leaves the text unchanged, e.g. a literal "100%", which would
        // otherwise repeat without effect.
        if (needDecoding && TextUtils.equals(values, value)){
            return values;
        }
        // The counter lives on the parse object, so decode passes spent on earlier values reduce
        // those left for later ones.
        bhxObject.decodeCount++;
        // Decodes again while '%' remains, e.g. "%2541" becomes "%41" (count 1), then "A" (count
        // 2).
        if (needDecoding && bhxObject.decodeCount < BHX_BIZARGS_MAX_DECODE_COUNT){
            values = decodingValue(values, bhxObject);
        }
        return values;
    }

    /**
     * 校验二元String数组是否合法
     */
    private static boolean validDuoSubString(String[] kv){
        // True only for exactly two non-null parts.
        if (kv == null || kv.length != 2) return false;
        if (kv[0] == null || kv[1] == null) return false;
        return true;
    }

    /**
     * Collects the rule-stage status for one scene key; its JSON form is appended to the node's
     * reserve1 content.
     */
    public class Reserve1{
        public int errorCount = 0; /* 标准化解析阶段出现的错误次数 */
        public Boolean standardBizArgs = true; /* 是否为标准化bizArg */
        private String ruleKey = "";

        public Reserve1(String key){
            ruleKey = key;
        }

        @Override
        public String toString() {
            // parseError is "true" as soon as errorCount exceeds 0.
            Boolean parseError = errorCount > 0;
            Map<String, String> ret = new HashMap<>();
            ret.put("standardBizArgs", standardBizArgs.toString());
            ret.put("parseError", parseError.toString());
            // Debug builds also echo the scene's rule settings; it reads the rule again by
            // ruleKey, which the caller has already found to exist.
            if (Debuggable.isDebug()){
                JSONObject ruleConfig = bizArgRulesConfig.getJSONObject(ruleKey);
                String fieldsMap = ruleConfig.getString("fieldsMap");
                String fieldsParseExpress = ruleConfig.getString("fieldsParseExpress");
                String enableParse = ruleConfig.getString("enableParse");
                ret.put("fieldsMap", valueOrEmpty(fieldsMap));
                ret.put("fieldsParseExpress", valueOrEmpty(fieldsParseExpress));
                ret.put("enableParse", valueOrEmpty(enableParse));
            }
            JSONObject returnObj = new JSONObject();
            returnObj.putAll(ret);
            return returnObj.toString();
        }

        private String valueOrEmpty(String value){
            return !TextUtils.isEmpty(value) ? value : "";
        }
    }

    /**
     * Holds one parse run: the chosen source, the tokenizer state for string input, the decode
     * counter, the error flag and the result map.
     */
    public class BHXBizArgsParseObj{
        public Map<String, Object> resultMap;
        public String sceneId;
        public String rawInput;
        public Map<String, String> nativeMap;    /* 原生Map值 */
        public List<String> nativeArray;         /* 原生数组值 */
        public Boolean fromUTListener;           /* 信息来源于UTListener */
        public Boolean fromNativeMap;            /* 信息来源于 map */
        public Boolean fromNativeArray;          /* 信息来源于 arr */
        public Boolean valid;
        public List<String> splitParts;
        public Boolean hasParseError;            /* 解析过程中，是否出现解析错误 */
        public String errorMessage;              /* 解析过程中的提示 */


        /* str to array token */
        public int decodeCount;                  /* decode 次数 */
        public Boolean hasEquals;                /* 当前token是否包含'=' */
        public int openBraceCount;               /* {的数量 */
        public int closeBraceCount;              /* }的数量 */
        public StringBuffer tokenBuffer;         /* 当前token缓存 */

        /**
         * Builds a string-source object; all source flags stay false, so getBizArgsByGenericParse
         * takes the string-split path.
         */
        public BHXBizArgsParseObj(String needToBeParseString){
            valid = true;
            fromUTListener = false;
            fromNativeMap = false;
            fromNativeArray = false;
            sceneId = "";
            rawInput = "";

            nativeMap = new HashMap<>();
            resultMap = new HashMap<>();
            nativeArray = null;
            splitParts = new ArrayList<>();
            hasParseError = false;
            errorMessage = "";

            decodeCount = 0;
            hasEquals = false;
            openBraceCount = 0;
            closeBraceCount = 0;
            tokenBuffer = new StringBuffer();

            // The trailing comma makes the splitter emit the final pair.
            rawInput = String.format("%s%s", needToBeParseString, ",");
        }

        /* 根据来源(字符串、map、数组)初始化解析对象 */
        public BHXBizArgsParseObj(String sceneId, Map<String, String> nativeMap, String[] nativeArray,
                                   String appendedBizArgs){
            this.valid = true;
            this.fromUTListener = false;
            this.fromNativeMap = false;
            this.fromNativeArray = false;
            this.sceneId = "";
            this.rawInput = "";

            this.nativeMap = new HashMap<>();
            this.resultMap = new HashMap<>();
            this.nativeArray = null;
            this.splitParts = new ArrayList<>();
            this.hasParseError = false;
            this.errorMessage = "";

            this.decodeCount = 0;
            this.hasEquals = false;
            this.openBraceCount = 0;
            this.closeBraceCount = 0;
            this.tokenBuffer = new StringBuffer();
            // With no source at all the object is invalid and parsing yields an empty result.
            if (nativeMap == null && nativeArray == null && appendedBizArgs == null){
                this.valid = false;
                return;
            }

            this.sceneId = sceneId;
            // A node string with either marker is parsed as a string even when a map or array is
            // also given.
            if (appendedBizArgs != null && appendedBizArgs.contains("BehaviX_Source=JS")){
                /* need internal split */
                this.rawInput = String.format("%s%s", appendedBizArgs, ",");
            } else if (appendedBizArgs != null && appendedBizArgs.contains("bizArgsFrom=UTPlugin")){
                this.fromUTListener = true;
                this.rawInput = String.format("%s%s", appendedBizArgs, ",");
            } else if (nativeMap != null){
                // The map is copied, so later changes to the caller's map do not affect this
                // parse.
                this.fromNativeMap = true;
                this.nativeMap = new HashMap<>(nativeMap);
            } else if (nativeArray != null){
                // Arrays.asList wraps the array instead of copying it, so both lists reflect its
                // current contents.
                this.splitParts = Arrays.asList(nativeArray);
                this.nativeArray = Arrays.asList(nativeArray);
                this.fromNativeArray = true;
            } else {
                this.valid = false;
            }
        }

        /**
         * Called after each split so brace counts and hasEquals apply per token.
         */
        public void resetTokenState(){
            hasEquals = false;
            openBraceCount = 0;
            closeBraceCount = 0;
            tokenBuffer = new StringBuffer();
        }

        /**
         * Compares total counts only, not order, so "}{" counts as balanced; null or empty input
         * is unbalanced.
         */
        public Boolean isBracesBalanced(String toBeParsedData){
            if (toBeParsedData != null && toBeParsedData.length() >= 1){
                int bracesCountFix = (toBeParsedData.length()
                        - toBeParsedData.replace("{", "").length())
                        / "{".length();
                int bracesCountTail = (toBeParsedData.length()
                        - toBeParsedData.replace("}", "").length())
                        / "}".length();
                boolean balance = bracesCountFix == bracesCountTail;
                return balance;
            }
            return false;
        }

        /**
         * Turns nativeMap into resultMap: null values become "", empty or null keys are skipped,
         * and '%' values are decoded.
         */
        public void buildKVMap(){
            if (nativeMap == null) return;
            if (resultMap == null) resultMap = new HashMap<>();
            for (String key : nativeMap.keySet()){
                if (key != null && key.length() >= 1){
                    Object valueObj = nativeMap.get(key);
                    if (valueObj == null) {
                        resultMap.put(key, "");
                        continue;
                    }

                    String value = (String) valueObj;
                    if (value.contains("%")) value = decodingValue(value, this);
                    // A value with both braces that parses to null or an empty object is not
                    // stored at all.
                    if (value.contains("{") && value.contains("}")){
                        try {
                            JSONObject vObj = JSON.parseObject(value);
                            if (vObj != null && vObj.size() > 0){
                                resultMap.put(key, vObj);
                            }
                        }catch (Exception e){
                            // Values that fail JSON parsing are kept as raw strings.
                            if (value != null && value.length() > 0){
                                resultMap.put(key, value);
                            } else {
                                recordParseError("genKVFormatByParseObj", e, false);
                                return;
                            }
                        }
                    } else {
                        resultMap.put(key, value);
                    }
                }
            }
        }

        /**
         * Sets three views of the same result: the object map, a string map and a JSON string; the
         * node must be non-null.
         */
        public void writeToNode(BaseNode node){
            node.bizArgKVMapObject = resultMap;
            node.bizArgKVMap = UserActionUtils.convertMapObjectToString(resultMap);
            node.bizArgKVS = new JSONObject(resultMap).toJSONString();
        }

        /**
         * Sets hasParseError, which makes later parsing steps return early, and reports the source
         * flags with the data being parsed.
         */
        public void recordParseError(String where, Exception e, boolean throwable){
            hasParseError = true;
            errorMessage = String.format("%s%s", "parse error within: %@", where);
            String toBeParsedData = "";
            // Raw input is reported only for UTPlugin string sources; other string sources report
            // an empty string.
            if (fromUTListener){
                toBeParsedData = rawInput;
            } else if (fromNativeMap){
                toBeParsedData = nativeMap.toString();
            } else if (fromNativeArray){
                String[] tmpStringArrs = nativeArray.toArray(new String[0]);
                toBeParsedData = UserActionUtils.convertStringAToKVSString(tmpStringArrs);
            }

            Map<String, String> args = new HashMap<>();
            args.put("sceneId", sceneId);
            args.put("fromUTListener", fromUTListener.toString());
            args.put("fromNativeMap", fromNativeMap.toString());
            args.put("fromNativeArray", fromNativeArray.toString());
            args.put("toBeParsedData", toBeParsedData);

            // Errors without an exception go to recordCommonError, and thrown ones to
            // recordThrowable.
            if (!throwable){
                BehaviXMonitor.recordCommonError(null
                        , "bizArgs_Manager"
                        , args
                        , "bizArgs_standard_genericParse"
                        , errorMessage);
            } else {
                BehaviXMonitor.recordThrowable(null, "bizArgs_Manager", args, e);
            }
        }
    }
}
