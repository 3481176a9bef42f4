/*
 * Holds one cached asset parsed from a JSON object with the keys cid, url, file_hash,
 * effective_time and expiration_time. toJson writes the same keys, so entries round-trip through
 * persistence. The asset's file is named by fileHash under a parent directory the caller passes
 * in, and it is read or deleted only when that hash is a plain file name.
 */
package com.lorradex.precache;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

import java.io.File;

import org.json.JSONObject;

@VersionInfo(version={ 0,1,1205,39 })
public class CacheEntry {
    // When support reports true for a method's key, that method returns the result of ipc$dispatch
    // instead of running its own body.
    private static transient IpChange $ipChange;


    public String url;
    public long creativeId;
    public String fileHash;
    public long effectiveTime;
    public long expirationTime;

    // obj must be non-null; missing keys become 0 or an empty string through optLong and
    // optString.
    public CacheEntry(JSONObject obj) {
        creativeId = obj.optLong("cid");
        url = obj.optString("url");
        fileHash = obj.optString("file_hash");
        effectiveTime = obj.optLong("effective_time");
        expirationTime = obj.optLong("expiration_time");
    }

    public String getUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203440")) {
            return (String) change.ipc$dispatch("203440", new Object[]{this});
        }
        return url;
    }

    public String getFileHash() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203436")) {
            return (String) change.ipc$dispatch("203436", new Object[]{this});
        }
        return fileHash;
    }

    public long getEffectiveTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203439")) {
            return (Long) change.ipc$dispatch("203439", new Object[]{this});
        }
        return effectiveTime;
    }

    // expirationTime is compared with the current epoch milliseconds, so an entry saved without
    // expiration_time holds 0 and is always expired.
    public boolean isExpired() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203435")) {
            return (Boolean) change.ipc$dispatch("203435", new Object[]{this});
        }
        long curr = System.currentTimeMillis();
        return curr >= expirationTime;
    }

    // Falls back to the current time when the name is not plain or the file is absent, so in an
    // eviction tie such an entry ranks as newest and is kept over files that exist.
    public long getLastModifiedTime(String parentDir) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203441")) {
            return (Long) change.ipc$dispatch("203441", new Object[]{this, parentDir});
        }
        if (!isPlainFileName(fileHash)) {
            return System.currentTimeMillis();
        }
        File tmp = new File(parentDir, fileHash);
        if (tmp.exists()) {
            return tmp.lastModified();
        }
        // 文件不存在时返回当前时间
        return System.currentTimeMillis();
    }

    public JSONObject toJson() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203438")) {
            return (JSONObject) change.ipc$dispatch("203438", new Object[]{this});
        }
        // Any exception from put is swallowed, and the object filled up to that point is returned.
        JSONObject obj = new JSONObject();
        try {
            obj.put("cid", creativeId);
            obj.put("url", url);
            obj.put("file_hash", fileHash);
            obj.put("effective_time", effectiveTime);
            obj.put("expiration_time", expirationTime);
        } catch (Exception e) {
            e.getMessage();
        }
        return obj;
    }

    public boolean deleteFile(String parentDir) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203437")) {
            return (Boolean) change.ipc$dispatch("203437", new Object[]{this, parentDir});
        }
        // Returns true only when a plain-named file existed and was removed; a name that is not
        // plain, an absent file or a failed delete all give false.
        if (!isPlainFileName(fileHash)) {
            return false;
        }
        File tmp = new File(parentDir, fileHash);
        if (tmp.exists()) {
            try {
                return tmp.delete();
            } catch (Exception ignore) {
                return false;
            }
        }
        return false;
    }

    // Same check as in BrandVideoCache: rejects null, ".", ".." and any name containing a path
    // separator.
    private static boolean isPlainFileName(String name) {
        return name != null && !".".equals(name) && !"..".equals(name)
                && new File(name).getName().equals(name);
    }
}
