/*
 * Serializes selected fields of an ad object into JSON and encrypts it with an RSA public key from
 * configuration, returning Base64 text. A lazily created singleton loads the key in its
 * constructor and reloads it in publicKey() if that load failed. encryptPayload builds the JSON
 * from fixed short keys plus mapped extra values, leaving out empty and non-positive values, and
 * encrypt splits the bytes into chunks that are each encrypted with PKCS#1 padding and
 * concatenated.
 */
package com.lorradex.imagecache2;

import android.text.TextUtils;
import android.util.Base64;

import com.lorradex.ad.model.AdBase;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@com.lorradex.annotation.VersionInfo(value = {0, 1, 152, 72})
public class RsaEncryptor {
    // PKCS#1 v1.5 padding uses 11 bytes of each block, so 117 is the largest input chunk for a
    // 128-byte (1024-bit) key.
    private static final int MAX_ENCRYPT_SIZE = 117;

    // volatile makes the double-checked locking in getInstance publish a fully constructed
    // instance.
    public static volatile RsaEncryptor instance;
    // This is null when the constructor failed to load the key, and publicKey() then retries the
    // load.
    public volatile Key publicKey;

    public static RsaEncryptor getInstance() {
        if (instance == null) {
            synchronized (RsaEncryptor.class) {
                if (instance == null) {
                    instance = new RsaEncryptor();
                }
            }
        }
        return instance;
    }

    // Failures are ignored here, so a bad key only surfaces as an exception from the first encrypt
    // call.
    private RsaEncryptor() {
        try {
            byte[] keyBytes = Base64.decode(com.lorradex.settings5.AdConfig2.getInstance().getRsaPublicKey(), Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (Exception ignored) {
        }
    }

    // Each chunk is encrypted with its own doFinal call, so the output is one cipher block per
    // chunk. Example: 300 bytes gives chunks of 117, 117 and 66, so three blocks, and the offset
    // reaches 351 and ends the loop. Null input returns null.
    public String encrypt(byte[] data) throws Exception {
        if (data == null) return null;
        Key pubKey = publicKey();

        // A new Cipher per call means concurrent calls share no cipher state.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);

        int total = data.length;
        int offset = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        while (total - offset > 0) {
            byte[] cache;
            if (total - offset > MAX_ENCRYPT_SIZE) {
                cache = cipher.doFinal(data, offset, MAX_ENCRYPT_SIZE);
            } else {
                cache = cipher.doFinal(data, offset, total - offset);
            }
            out.write(cache, 0, cache.length);
            offset += MAX_ENCRYPT_SIZE;
        }

        byte[] encryptData = out.toByteArray();
        out.close();
        return Base64.encodeToString(encryptData, Base64.NO_WRAP);
    }

    // Double-checked load that uses the volatile field. Decode or key-spec errors propagate to
    // encrypt's caller.
    private Key publicKey() throws Exception {
        Key local = publicKey;
        if (local != null) {
            return local;
        }
        synchronized (this) {
            local = publicKey;
            if (local == null) {
                byte[] keyBytes = Base64.decode(com.lorradex.settings5.AdConfig2.getInstance().getRsaPublicKey(), Base64.DEFAULT);
                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                local = keyFactory.generatePublic(keySpec);
                publicKey = local;
            }
            return local;
        }
    }

    // Returns null for a null ad, for one specific error-message value, for empty JSON or when
    // encryption fails. A JSONException midway keeps the fields already added. Mapped keys are
    // written after the fixed fields and can overwrite them.
    public String encryptPayload(AdBase ad) {
        if (ad == null) {
            return null;
        }
        if ("pangle".equals(ad.getErrorMsg())) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            putFields(result, ad);
            Map<String, Object> raw = com.lorradex.imagecache2.PlatformKeyMapper.mapKeys(ad.getErrorMsg(), ad.getCacheAll());
            putMap(result, raw);
        } catch (JSONException ignored) {
        }
        if (result.length() == 0) {
            return null;
        }
        try {
            return encrypt(result.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            return null;
        }
    }

    // Empty strings and non-positive numbers are omitted. image_list is always written, as "[]"
    // when there are no tags, so a completed call never leaves result empty.
    private void putFields(JSONObject result, AdBase ad) throws JSONException {
        if (result == null || ad == null) {
            return;
        }
        putString(result, "t", ad.getChannel());
        putString(result, "d", ad.getCtaText());
        putString(result, "ic_u", ad.getSign());
        putString(result, "im_u", ad.getVideoUrl());
        putString(result, "v_u", ad.getVideoCoverUrl());
        putString(result, "an", ad.getCoverUrl());
        putString(result, "p_n", ad.getSlotId());
        putString(result, "b_t", ad.getLabel());
        putDouble(result, "e", ad.getEffectivePrice());
        putLong(result, "v_d", ad.getVideoDuration());
        putString(result, "aun", ad.getAdm());
        putLong(result, "p_s", ad.getExpireTime());
        putString(result, "p_u", ad.getSource());
        putString(result, "v_n", ad.getAdnName());
        putString(result, "d_u", ad.getLandingUrl());
        JSONArray jsonArray = new JSONArray();
        List<String> tags = ad.getTags();
        if (!(tags == null || tags.isEmpty())) {
            for (String v : tags) {
                jsonArray.put(v);
            }
        }
        putString(result, "image_list", jsonArray.toString());
    }

    // Non-empty strings, numbers and booleans are stored in their string form (Integer 3 becomes
    // "3", true becomes "true"). Any other value type, or an entry with an empty key, is dropped.
    private void putMap(JSONObject result, Map<String, Object> raw) throws JSONException {
        if (result == null || raw == null || raw.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Object> entry : raw.entrySet()) {
            if (entry == null || TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            Object value = entry.getValue();
            boolean put = false;
            if(value instanceof String && !TextUtils.isEmpty((String) value )){
                put = true;
            }
            else if(!(value instanceof String) && (value instanceof Number || value instanceof Boolean)){
                put = true;
            }
            if(put){putString(result, entry.getKey(), String.valueOf(value));}


        }
    }

    // Every value is stored as a string, and empty values are never written.
    private void putString(JSONObject result, String key, String value) throws JSONException {
        if (result == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        result.putOpt(key, value);
    }

    // NaN, infinite, zero and negative values are dropped; 1.5 is stored as "1.5".
    private void putDouble(JSONObject result, String key, double value) throws JSONException {
        if (Double.isNaN(value) || Double.isInfinite(value) || value <= 0.0d) {
            return;
        }
        putString(result, key, String.valueOf(value));
    }

    // Zero and negative values are dropped, so an unset duration or time of 0 never appears.
    private void putLong(JSONObject result, String key, long value) throws JSONException {
        if (value <= 0L) {
            return;
        }
        putString(result, key, String.valueOf(value));
    }
}
