/*
 * Logs a redacted JSON snapshot of a reward video ad for debugging, and does nothing unless the
 * app is debuggable. logRewardAd collects the ad's media extra map and several lists from its
 * mediation manager. Each read is wrapped by putSafely, so a failing getter leaves a "<key>Error"
 * marker instead of aborting. Maps are flattened by walkValue into descriptors of path and type,
 * copying values only for allow-listed keys and redacting sensitive ones, under a shared node and
 * character budget. The finished JSON is split into numbered chunks and sent to the verbose log.
 */
package me.ele.ads;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import me.ele.base.log.LogUtil2;

public final class AdDiagnostics {

    /**
     * Each log call carries at most this many JSON chars. Example: a 1500-char snapshot becomes
     * chunks of 700, 700 and 100, labelled 1/3, 2/3 and 3/3.
     */
    private static final int MAX_CHUNK_CHARS = 700;

    /**
     * Keys whose string, number, boolean or null values are copied into descriptors; values under
     * any other key are described only by path and type. Elements of a list keep their parent key,
     * so entries of image_urls are copied too.
     */
    private static final Set<String> SAFE_KEYS = new HashSet<>(Arrays.asList(
            "creative_id", "creativeId", "creativeID",
            "request_id", "requestId", "requestID",
            "image_mode", "imageMode", "title", "description",
            "image_url", "imageUrl", "image_urls", "imageUrls",
            "video_url", "videoUrl", "icon_url", "iconUrl",
            "ad_package_name", "package_name"));

    AdDiagnostics() {
    }

    static void logRewardAd(Application application, String phase, String slotId, String correlationId,
            TTRewardVideoAd ad) {
        try {
            // Non-debuggable builds skip all work here, including every SDK getter call below.
            if ((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
                return;
            }

            JSONObject snapshot = new JSONObject();
            snapshot.put("phase", phase);
            snapshot.put("slotId", slotId);
            snapshot.put("diagnosticId", correlationId);
            // Each SDK read has its own try, so one failure records an "unavailable" marker and
            // the rest of the snapshot is still built.
            try {
                snapshot.put("mediaExtraInfo", encodeMap(ad.getMediaExtraInfo()));
            } catch (Throwable ignored) {
                snapshot.put("mediaExtraInfoError", "unavailable");
            }
            try {
                MediationRewardManager manager = ad.getMediationManager();
                if (manager != null) {
                    putSafely(snapshot, "showInfo", () -> encodeShowEcpm(manager));
                    putSafely(snapshot, "bestInfo", () -> encodeBestEcpm(manager));
                    putSafely(snapshot, "cacheList", () -> encodeCacheList(manager));
                    putSafely(snapshot, "multiBidding", () -> encodeMultiBidding(manager));
                    putSafely(snapshot, "adLoadInfo", () -> encodeAdLoadInfo(manager));
                    putSafely(snapshot, "isReady", () -> encodeIsReady(manager));
                } else {
                    // An explicit null separates an absent manager from one whose getters failed,
                    // which would leave managerError or per-key Error markers instead.
                    snapshot.put("manager", JSONObject.NULL);
                }
            } catch (Throwable ignored) {
                snapshot.put("managerError", "unavailable");
            }

            String json = snapshot.toString();
            List<String> chunks = new ArrayList<>();
            for (int start = 0; start < json.length(); ) {
                int end = Math.min(start + MAX_CHUNK_CHARS, json.length());
                // Backing off one char keeps a surrogate pair inside one chunk. The check is
                // skipped at the string's end, and because chunks are 700 long the loop still
                // advances.
                if (end < json.length() && Character.isHighSurrogate(json.charAt(end - 1))) {
                    end--;
                }
                chunks.add(json.substring(start, end));
                start = end;
            }
            for (int index = 0; index < chunks.size(); index++) {
                // Each line is prefixed with the correlation id, phase and index/count, which
                // gives the order in which the chunks join back into the full JSON.
                LogUtil2.verbose("EleAdsMaterial", correlationId + " " + phase + " " + (index + 1) + "/" +
                        chunks.size() + " " + chunks.get(index));
            }
        } catch (Throwable ignored) {
            // Failures while logging are ignored.
        }
    }

    private static Object encodeShowEcpm(MediationRewardManager manager) throws Exception {
        return encodeEcpmList(manager.getShowEcpm());
    }

    private static Object encodeBestEcpm(MediationRewardManager manager) throws Exception {
        return encodeEcpmList(manager.getBestEcpm());
    }

    private static Object encodeCacheList(MediationRewardManager manager) throws Exception {
        return encodeEcpmList(manager.getCacheList());
    }

    private static Object encodeMultiBidding(MediationRewardManager manager) throws Exception {
        return encodeEcpmList(manager.getMultiBiddingEcpm());
    }

    private static Object encodeAdLoadInfo(MediationRewardManager manager) throws Exception {
        return encodeAdLoadList(manager.getAdLoadInfo());
    }

    private static Object encodeIsReady(MediationRewardManager manager) throws Exception {
        return manager.isReady();
    }

    @FunctionalInterface
    private interface ValueSupplier {
        Object get() throws Exception;
    }

    /**
     * Stores the supplier's value, mapping null to JSONObject.NULL so the key still appears. Any
     * Throwable from the supplier or the put is replaced by key + "Error" set to "unavailable".
     */
    private static void putSafely(JSONObject object, String key, ValueSupplier supplier)
            throws Exception {
        try {
            Object value = supplier.get();
            object.put(key, value == null ? JSONObject.NULL : value);
        } catch (Throwable ignored) {
            object.put(key + "Error", "unavailable");
        }
    }

    /**
     * Each field gets its own putSafely, so one failing getter does not drop the others. The error
     * message is reduced to its type name, and custom data goes through the same redacting walk as
     * the media extras.
     */
    private static Object encodeEcpmInfo(MediationAdEcpmInfo info) throws Exception {
        if (info == null) {
            return JSONObject.NULL;
        }
        JSONObject object = new JSONObject();
        putSafely(object, "sdkName", info::getSdkName);
        putSafely(object, "customSdkName", info::getCustomSdkName);
        putSafely(object, "slotId", info::getSlotId);
        putSafely(object, "requestId", info::getRequestId);
        putSafely(object, "ritType", info::getRitType);
        putSafely(object, "levelTag", info::getLevelTag);
        putSafely(object, "ecpm", info::getEcpm);
        putSafely(object, "reqBiddingType", info::getReqBiddingType);
        putSafely(object, "segmentId", info::getSegmentId);
        putSafely(object, "channel", info::getChannel);
        putSafely(object, "subChannel", info::getSubChannel);
        putSafely(object, "abTestId", info::getAbTestId);
        putSafely(object, "scenarioId", info::getScenarioId);
        putSafely(object, "subRitType", info::getSubRitType);
        putSafely(object, "discount", info::getDiscount);
        putSafely(object, "errorMsgType", () -> encodeErrorMsgType(info));
        putSafely(object, "customData", () -> encodeCustomData(info));
        return object;
    }

    private static Object encodeErrorMsgType(MediationAdEcpmInfo info) throws Exception {
        return typeNameOf(info.getErrorMsg());
    }

    private static Object encodeCustomData(MediationAdEcpmInfo info) throws Exception {
        return encodeMap(info.getCustomData());
    }

    /**
     * At most five entries are encoded. Example: seven entries give five objects followed by the
     * "<truncated:list>" string, six elements in all. A null list becomes JSON null, and null
     * entries become null through encodeEcpmInfo.
     */
    private static Object encodeEcpmList(List<MediationAdEcpmInfo> values) throws Exception {
        if (values == null) {
            return JSONObject.NULL;
        }
        JSONArray array = new JSONArray();
        for (int index = 0; index < Math.min(values.size(), 5); index++) {
            array.put(encodeEcpmInfo(values.get(index)));
        }
        if (values.size() > 5) {
            array.put("<truncated:list>");
        }
        return array;
    }

    /**
     * Same five-entry cap as encodeEcpmList, with null entries written directly as JSON null and
     * the error message reduced to its type name.
     */
    private static Object encodeAdLoadList(List<MediationAdLoadInfo> values) throws Exception {
        if (values == null) {
            return JSONObject.NULL;
        }
        JSONArray array = new JSONArray();
        for (int index = 0; index < Math.min(values.size(), 5); index++) {
            MediationAdLoadInfo info = values.get(index);
            if (info == null) {
                array.put(JSONObject.NULL);
                continue;
            }
            JSONObject object = new JSONObject();
            putSafely(object, "mediationRit", info::getMediationRit);
            putSafely(object, "adnName", info::getAdnName);
            putSafely(object, "adType", info::getAdType);
            putSafely(object, "errCode", info::getErrCode);
            putSafely(object, "errMsgType", () -> encodeAdLoadErrMsg(info));
            array.put(object);
        }
        if (values.size() > 5) {
            array.put("<truncated:list>");
        }
        return array;
    }

    private static Object encodeAdLoadErrMsg(MediationAdLoadInfo info) throws Exception {
        return typeNameOf(info.getErrMsg());
    }

    /**
     * Only the simple class name is logged, e.g. "String", so the message text itself never
     * reaches the log.
     */
    private static String typeNameOf(Object value) {
        return value == null || value == JSONObject.NULL ? "null" : value.getClass().getSimpleName();
    }

    /**
     * Underscores and hyphens are removed and case is folded before matching. Example: "User_Id"
     * becomes "userid" and matches, and "Device-ID" becomes "deviceid" and matches. Most terms
     * match as substrings, but "uid" and "mediaextra" must be the whole key. The root key ""
     * matches nothing.
     */
    private static boolean isSensitiveKey(String key) {
        String compact = key.replace("_", "").replace("-", "").toLowerCase(Locale.ROOT);
        return compact.contains("token")
                || compact.contains("userid")
                || compact.equals("uid")
                || compact.contains("device")
                || compact.contains("oaid")
                || compact.contains("idfa")
                || compact.contains("idfv")
                || compact.contains("imei")
                || compact.contains("imsi")
                || compact.contains("androidid")
                || compact.contains("utdid")
                || compact.contains("cookie")
                || compact.contains("session")
                || compact.contains("account")
                || compact.contains("password")
                || compact.contains("secret")
                || compact.contains("phone")
                || compact.contains("email")
                || compact.contains("latitude")
                || compact.contains("longitude")
                || compact.equals("mediaextra");
    }

    private static Object encodeMap(Map<?, ?> values) throws Exception {
        if (values == null) {
            return JSONObject.NULL;
        }
        JSONArray array = new JSONArray();
        // The budget array is shared by the whole recursion: slot 0 counts descriptors left (128)
        // and slot 1 counts characters of copied string values left (32 KiB). The root starts at
        // path "$" with an empty key.
        walkValue(values, "$", "", 0, array, new int[]{128, 32 * 1024});
        return array;
    }

    private static void walkValue(Object value, String path, String key, int depth, JSONArray array,
            int[] budget) throws Exception {
        // Post-decrement: with one node left the check passes and the slot drops to zero, so this
        // descriptor is still written but then marked truncated below and not expanded. Once the
        // slot is zero, calls return without writing a descriptor.
        if (budget[0]-- <= 0) {
            return;
        }

        JSONObject descriptor = new JSONObject();
        descriptor.put("path", path);
        descriptor.put("type", typeNameOf(value));
        array.put(descriptor);

        // The descriptor is added before redaction, so a sensitive key still shows its path and
        // type but never its value or children.
        if (isSensitiveKey(key)) {
            descriptor.put("redacted", true);
            return;
        }
        // Depth 6 limits nesting, and parsed JSON strings add a level as well.
        if (depth >= 6 || budget[0] <= 0) {
            descriptor.put("truncated", "depth/nodes");
            return;
        }

        if (value instanceof String) {
            String string = (String) value;
            descriptor.put("length", string.length());
            descriptor.put("format", "text");
            String trimmed = string.trim();
            // Strings that look like JSON are parsed and walked in place, with "<json>" appended
            // to the path and the parent key kept, so the parsed node counts against both budgets
            // and the depth. Strings over 64 KiB are not parsed.
            if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                if (string.length() > 64 * 1024) {
                    descriptor.put("truncated", "jsonLength");
                    return;
                }
                try {
                    Object parsed = new JSONTokener(trimmed).nextValue();
                    if (parsed instanceof JSONObject || parsed instanceof JSONArray) {
                        descriptor.put("parsedJson", true);
                        descriptor.put("format", "json");
                        walkValue(parsed, path + "<json>", key, depth + 1, array, budget);
                        return;
                    }
                } catch (Exception ignored) {
                    // After a parse error the string is still treated as text and may be copied
                    // below if its key is allow-listed.
                    descriptor.put("parseError", true);
                }
            }
            if (SAFE_KEYS.contains(key)) {
                // A value is copied only if it is at most 8 KiB and fits the remaining character
                // budget. Example: with 100 chars left, a 150-char title is marked valueLength and
                // the budget stays at 100.
                if (string.length() <= 8 * 1024 && string.length() <= budget[1]) {
                    descriptor.put("value", string);
                    budget[1] -= string.length();
                } else {
                    descriptor.put("truncated", "valueLength");
                }
            }
            return;
        }

        // Non-string scalars under allow-listed keys are copied without charging the character
        // budget.
        if (SAFE_KEYS.contains(key) && (value == null || value == JSONObject.NULL ||
                value instanceof Number || value instanceof Boolean)) {
            descriptor.put("value", value == null ? JSONObject.NULL : value);
            return;
        }

        // Non-string keys are skipped silently, and keys over 128 chars are marked keyLength and
        // skipped. Child paths quote the key, e.g. $["title"].
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (budget[0] <= 0) {
                    descriptor.put("truncated", "nodes");
                    return;
                }
                if (!(entry.getKey() instanceof String)) {
                    continue;
                }
                String childKey = (String) entry.getKey();
                if (childKey.length() > 128) {
                    descriptor.put("truncated", "keyLength");
                    continue;
                }
                walkValue(entry.getValue(), path + "[" + JSONObject.quote(childKey) + "]",
                        childKey, depth + 1, array, budget);
            }
            return;
        }

        // JSONObject children are walked like Map entries; opt returns the stored value, which may
        // be JSONObject.NULL.
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                if (budget[0] <= 0) {
                    descriptor.put("truncated", "nodes");
                    return;
                }
                String childKey = keys.next();
                if (childKey.length() > 128) {
                    descriptor.put("truncated", "keyLength");
                    continue;
                }
                walkValue(object.opt(childKey), path + "[" + JSONObject.quote(childKey) + "]",
                        childKey, depth + 1, array, budget);
            }
            return;
        }

        // Array elements inherit the parent key and get an index path such as $["image_urls"][0].
        if (value instanceof JSONArray) {
            JSONArray child = (JSONArray) value;
            for (int index = 0; index < child.length(); index++) {
                if (budget[0] <= 0) {
                    descriptor.put("truncated", "nodes");
                    return;
                }
                walkValue(child.opt(index), path + "[" + index + "]", key, depth + 1, array, budget);
            }
            return;
        }

        // Object arrays are viewed as lists; primitive arrays and other types get only the type
        // descriptor already written.
        if (value instanceof Iterable || value instanceof Object[]) {
            int index = 0;
            Iterable<?> iterable = value instanceof Object[] ? Arrays.asList((Object[]) value) : (Iterable<?>) value;
            for (Object child : iterable) {
                if (budget[0] <= 0) {
                    descriptor.put("truncated", "nodes");
                    return;
                }
                walkValue(child, path + "[" + index + "]", key, depth + 1, array, budget);
                index++;
            }
        }
    }
}
