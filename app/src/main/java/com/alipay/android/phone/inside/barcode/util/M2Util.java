/*
 * Converts server code batches into M2Manager.M2BatchCode objects and moves them to and from a
 * JSON string. buildBatchCode joins a BizTokenCodeInfo with the EncodeBizTokenInfo stored under
 * its bizToken. toJson writes a batch under the server-side key names, and fillBatchCode reads
 * that same shape back, so the two methods must keep matching keys. Building and reading both sort
 * the code list by M2Code's own ordering, so the stored order does not follow the input order.
 */
package com.alipay.android.phone.inside.barcode.util;

import com.alipay.android.phone.inside.barcode.M2Manager;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.BizTokenCodeInfo;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.EncodeBizTokenInfo;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.EncryptionCodeInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M2Util {

    static {
        ReportUtil.addClassCallTime(1055206058);
    }

    /**
     * bizTokenInfoMap must hold an entry for bizToken and expiredTime must parse as a long;
     * otherwise this throws. seed is left unset.
     */
    public static M2Manager.M2BatchCode buildBatchCode(BizTokenCodeInfo bizTokenCodeInfo, Map<String, EncodeBizTokenInfo> bizTokenInfoMap) {
        M2Manager.M2BatchCode batchCode = new M2Manager.M2BatchCode();
        // With no encryption codes, the loop and the sort are skipped and the batch keeps whatever
        // codes list a new M2BatchCode holds.
        if(bizTokenCodeInfo.encryptionCodes != null && !bizTokenCodeInfo.encryptionCodes.isEmpty()) {
            for (EncryptionCodeInfo encryptionCodeInfo : bizTokenCodeInfo.encryptionCodes) {
                M2Manager.M2Code codeInfo = new M2Manager.M2Code();
                codeInfo.code = encryptionCodeInfo.encryptionCode;
                // identifier becomes priority and codePubKey becomes displayCode; toJson writes
                // them back under the keys identifier and serverPubKey.
                codeInfo.priority = encryptionCodeInfo.identifier;
                codeInfo.displayCode = encryptionCodeInfo.codePubKey;
                batchCode.codes.add(codeInfo);
            }
            Collections.sort(batchCode.codes);
        }
        EncodeBizTokenInfo bizTokenInfo = bizTokenInfoMap.get(bizTokenCodeInfo.bizToken);
        batchCode.name = bizTokenCodeInfo.bizToken;
        batchCode.version = bizTokenCodeInfo.batchId;
        batchCode.flag = bizTokenInfo.canPay;
        batchCode.expireTime = Long.parseLong(bizTokenCodeInfo.expiredTime);
        batchCode.minCount = bizTokenCodeInfo.suggestFetchRemainder;
        batchCode.hint = bizTokenInfo.extInfo;
        batchCode.ready = bizTokenCodeInfo.batchOverLimit;
        return batchCode;
    }

    public static String toJson(M2Manager.M2BatchCode batchCode) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("batchId", batchCode.version);
        jsonObject.put("canPay", batchCode.flag);
        jsonObject.put("expireTime", batchCode.expireTime);
        jsonObject.put("suggestFetchRemainder", batchCode.minCount);
        // Android's JSONObject.put drops the key when the value is null, so a null hint leaves
        // bizContent out; fillBatchCode reads it with optString and a null fallback, which gives
        // null again.
        jsonObject.put("bizContent", batchCode.hint);
        jsonObject.put("bizToken", batchCode.name);
        // A null seed leaves clientPublicKey out, and fillBatchCode then throws when reading
        // it back.
        jsonObject.put("clientPublicKey", batchCode.seed);
        // fillBatchCode reads this key with optBoolean and a default of false, so JSON without it
        // still loads.
        jsonObject.put("batchOverLimit", batchCode.ready);

        JSONArray jsonArray = new JSONArray();
        for (M2Manager.M2Code code : batchCode.codes) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("identifier", code.priority);
            jsonObject1.put("encryptedCode", code.code);
            jsonObject1.put("serverPubKey", code.displayCode);
            jsonArray.put(jsonObject1);
        }
        jsonObject.put("codeList", jsonArray);
        return jsonObject.toString();
    }

    /**
     * Reads the JSON that toJson writes into an existing batch. Every key except bizContent and
     * batchOverLimit is required, and a missing or mistyped key throws JSONException partway
     * through, leaving the fields assigned before it in place.
     */
    public static void fillBatchCode(JSONObject jsonObject, M2Manager.M2BatchCode batchCode) throws JSONException {
        batchCode.version = jsonObject.getLong("batchId");
        batchCode.flag = jsonObject.getBoolean("canPay");
        batchCode.expireTime = jsonObject.getLong("expireTime");
        batchCode.minCount = jsonObject.getInt("suggestFetchRemainder");
        batchCode.hint = jsonObject.optString("bizContent", null);
        batchCode.name = jsonObject.getString("bizToken");
        batchCode.seed = jsonObject.getString("clientPublicKey");
        batchCode.ready = jsonObject.optBoolean("batchOverLimit", false);

        // Codes are appended to batchCode.codes without clearing the list first, so any codes
        // already in the batch stay and are sorted together with the new ones.
        JSONArray jsonArray = jsonObject.getJSONArray("codeList");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            M2Manager.M2Code code = new M2Manager.M2Code();
            code.priority = jsonObject1.getInt("identifier");
            code.displayCode = jsonObject1.getString("serverPubKey");
            code.code = jsonObject1.getString("encryptedCode");
            batchCode.codes.add(code);
        }

        // Sorting after the loop gives the same ordering that buildBatchCode produces.
        Collections.sort(batchCode.codes);
    }
}
