/*
 * Defines the data model for cached package resources. A Package holds a referer, a url key and a
 * list of Items. Each Item keeps dependency Info entries, index vectors, remote data and combo
 * buffers. An Info derives its cache key by MD5-hashing its path through the static helper and
 * keeps the result. Each method first offers its call to $ipChange and, when AndroidInstantRuntime
 * reports support for that method's id, returns the dispatched result instead of running the body.
 */
package com.taobao.pha.core.rescache;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Vector;

public class Package {
    private static transient IpChange $ipChange;

    public String referer;

    public String urlKey;

    /**
     * Created empty with the object, so a new Package never has a null item list.
     */
    public ArrayList<Item> pkgItems = new ArrayList<>();

    /**
     * Returns the MD5 digest of key as lowercase hex, always 32 characters, or falls back to the
     * decimal hashCode when MD5 is unavailable; a null key throws NullPointerException at
     * getBytes.
     */
    public static String getMD5CacheKey(String key) {
        IpChange $ipChange = Package.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149775")) {
            return (String) $ipChange.ipc$dispatch("149775", new Object[]{key});
        }

        String cacheKey = null;
        try {
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so a key with non-ASCII characters can
            // hash differently under another charset.
            md5Digest.update(key.getBytes());
            byte[] digestBytes = md5Digest.digest();
            if (digestBytes != null) {
                StringBuilder stringBuilder = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    // Masking with 0xFF turns the signed byte into 0..255. For example, byte -1
                    // becomes 255 and gives "ff", and byte 10 gives "a", which the loop below pads
                    // to "0a".
                    String hexString = Integer.toHexString(digestByte & 0xFF);
                    while (hexString.length() < 2) {
                        hexString = "0" + hexString;
                    }
                    stringBuilder.append(hexString);
                }
                cacheKey = stringBuilder.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // The fallback key is a short decimal string that may start with "-", so it never
            // matches the length of a hex key.
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    public static class Info implements Serializable {
        private static transient IpChange $ipChange;

        public byte[] bytes;
        public String name;
        public String relpath;
        public String path;
        public String key;
        public String code;
        public String from;
        public String version;
        public long requestTime;

        /**
         * Copies each field into a new Info, but bytes is assigned by reference, so both objects
         * share one array and a change to its contents shows in both; a null info throws
         * NullPointerException.
         */
        public static Info cloneInstance(Info info) {
            IpChange $ipChange = Info.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "149814")) {
                return (Info) $ipChange.ipc$dispatch("149814", new Object[]{info});
            }

            Info cloneInfo = new Info();
            cloneInfo.name = info.name;
            cloneInfo.relpath = info.relpath;
            cloneInfo.path = info.path;
            cloneInfo.key = info.key;
            cloneInfo.version = info.version;
            cloneInfo.code = info.code;
            cloneInfo.bytes = info.bytes;
            cloneInfo.from = info.from;
            cloneInfo.requestTime = info.requestTime;

            return cloneInfo;
        }

        public String getMD5CacheKey() {
            IpChange $ipChange = Info.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "149822")) {
                return (String) $ipChange.ipc$dispatch("149822", new Object[]{this});
            }

            // Computes the key only when key is empty and path is not, then stores it so later
            // calls reuse it; when both are empty, key is returned unchanged, which may be null or
            // "".
            if (TextUtils.isEmpty(key) && !TextUtils.isEmpty(path)) {
                key = Package.getMD5CacheKey(path);
            }

            return key;
        }
    }

    public static class Item {
        public String group;

        /**
         * Both vectors start empty and non-null, and Vector synchronizes each single call.
         */
        public Vector<Info> depInfos = new Vector<Info>();

        public Vector<Integer> cachedInfoIndex = new Vector<Integer>();

        //远程信息
        public RemoteInfo remoteInfo = new RemoteInfo();

        public ComboInfo comboInfo = new ComboInfo();
    }

    public static class RemoteInfo {
        public String depComboUrl;
        public String comboJsData;

        public Vector<Integer> remoteInfoIndex = new Vector<Integer>();
    }

    public static class ComboInfo {
        public byte[] bytes;

        public boolean isFullComboBaos;
        public String comboMd5;
        public ByteArrayOutputStream baos;
    }
}
