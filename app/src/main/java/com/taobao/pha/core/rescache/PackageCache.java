/*
 * Exposes one lazily created shared instance. Its methods take URLs, keys, package Info objects
 * and raw data for caching resources, pages and combo content. Every method first asks
 * AndroidInstantRuntime whether $ipChange supports its id and, if so, passes the receiver and
 * arguments to ipc$dispatch. Methods that return a value return the dispatched result, while void
 * methods continue into an empty body. Without dispatch, the value-returning methods yield null or
 * false, except getPackageInfoFromDisk, which forwards to getContentFromDisk(String).
 */
package com.taobao.pha.core.rescache;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.rescache.disk.IDiskCache;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * A singleton class which manages all the cache(mem/disk)
 */
public class PackageCache implements Handler.Callback {
    private static transient IpChange $ipChange;
    /**
     * volatile makes sure a thread that sees a non-null sInstance also sees a fully constructed
     * object, which the unlocked first check in getInstance relies on.
     */
    private static volatile PackageCache sInstance;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private PackageCache() {
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check, under the
     * class lock, stops a second thread that also passed the outer check from creating another
     * instance.
     */
    public static PackageCache getInstance() {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149847")) {
            return (PackageCache) $ipChange.ipc$dispatch("149847", new Object[0]);
        }

        if (sInstance == null) {
            synchronized (PackageCache.class) {
                if (sInstance == null) {
                    sInstance = new PackageCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * A void method discards the dispatch result and has no return after it, so control reaches
     * the end of the method either way.
     */
    public void cacheComboKey(String key) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149784")) {
            $ipChange.ipc$dispatch("149784", new Object[]{this, key});
        }
    }

    public void cacheResource(Package pkg) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149794")) {
            $ipChange.ipc$dispatch("149794", new Object[]{this, pkg});
        }
    }

    private void clearDisk() {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149801")) {
            $ipChange.ipc$dispatch("149801", new Object[]{this});
        }
    }

    public void destroy() {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149806")) {
            $ipChange.ipc$dispatch("149806", new Object[]{this});
        }
    }

    /**
     * Without dispatch this answers false for any type, including null, and the argument is never
     * read.
     */
    private boolean enableH5ResDiskCache(String type) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149809")) {
            return (Boolean) $ipChange.ipc$dispatch("149809", new Object[]{this, type});
        }

        return false;
    }

    /**
     * Without dispatch this returns null for every URL, so callers must treat null as a miss.
     */
    InputStream getComboResFromMemCache(String remoteUrl) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149817")) {
            return (InputStream) $ipChange.ipc$dispatch("149817", new Object[]{this, remoteUrl});
        }

        //TODO combo is not implemented
        return null;
    }

    /**
     * This overload takes the file path, page URL, remote URL array and app version, but like the
     * single-URL form it returns null unless dispatched.
     */
    InputStream getComboResFromMemCache(String filePath, String pageUrl, String[] remoteUrlsArray, String appVersion) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149823")) {
            return (InputStream) $ipChange.ipc$dispatch("149823", new Object[]{this, filePath, pageUrl, remoteUrlsArray, appVersion});
        }

        //TODO combo is not implemented
        return null;
    }

    /**
     * Takes a list of keys and returns a byte stream instead of a String; without dispatch the
     * result is null, even for an empty list.
     */
    ByteArrayOutputStream getContentFromDisk(List<String> keys) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149830")) {
            return (ByteArrayOutputStream) $ipChange.ipc$dispatch("149830", new Object[]{this, keys});
        }

        return null;
    }

    /**
     * Returns null unless dispatched; getPackageInfoFromDisk reaches this method too.
     */
    public String getContentFromDisk(String key) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149835")) {
            return (String) $ipChange.ipc$dispatch("149835", new Object[]{this, key});
        }

        return null;
    }

    private IDiskCache getDiskCache() {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149842")) {
            return (IDiskCache) $ipChange.ipc$dispatch("149842", new Object[]{this});
        }

        return null;
    }

    /**
     * Returns an Object that callers must cast; the result is null unless dispatched.
     */
    Object getObjectFromDisk(String pahUrl) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149856")) {
            return $ipChange.ipc$dispatch("149856", new Object[]{this, pahUrl});
        }

        return null;
    }

    /**
     * The result is null unless dispatched.
     */
    public Package.Info getPackageInfoFromMemCache(String url) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149869")) {
            return (Package.Info) $ipChange.ipc$dispatch("149869", new Object[]{this, url});
        }

        return null;
    }

    /**
     * When id 149861 is not supported, the url is passed to getContentFromDisk(String), which
     * still checks id 149835. A patch on either id can therefore supply the result, and with
     * neither supported the result is null.
     */
    String getPackageInfoFromDisk(String url) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149861")) {
            return (String) $ipChange.ipc$dispatch("149861", new Object[]{this, url});
        }

        return getContentFromDisk(url);
    }

    public String getPageFromDisk(String url) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149878")) {
            return (String) $ipChange.ipc$dispatch("149878", new Object[]{this, url});
        }

        return null;
    }

    /**
     * The argument is not read, and the result is null unless dispatched.
     */
    private String getPkgName(String name) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149891")) {
            return (String) $ipChange.ipc$dispatch("149891", new Object[]{this, name});
        }

        return null;
    }

    /**
     * Returning false tells the Android Handler that this callback did not consume the message, so
     * the Handler's own handleMessage runs next.
     */
    @Override
    public boolean handleMessage(Message msg) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149897")) {
            return (Boolean) $ipChange.ipc$dispatch("149897", new Object[]{this, msg});
        }

        return false;
    }

    /**
     * The context is used only through dispatch; without it, the call has no effect.
     */
    public void init(Context context) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149902")) {
            $ipChange.ipc$dispatch("149902", new Object[]{this, context});
        }
    }

    /**
     * Only dispatch gives this call any effect; passing null is accepted silently.
     */
    public void putCache(Package.Info pkg) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149909")) {
            $ipChange.ipc$dispatch("149909", new Object[]{this, pkg});
        }
    }

    /**
     * This overload and the byte[] one below differ only in the data type, so a call with a
     * literal null as data does not compile until the argument is cast.
     */
    public void putContentToDiskCache(String pahUrl, String data) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149919")) {
            $ipChange.ipc$dispatch("149919", new Object[]{this, pahUrl, data});
        }
    }

    public void putContentToDiskCache(String resourceKey, byte[] data) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149915")) {
            $ipChange.ipc$dispatch("149915", new Object[]{this, resourceKey, data});
        }
    }

    private void putObjectToDiskCache(String pageUrl, Object data) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149930")) {
            $ipChange.ipc$dispatch("149930", new Object[]{this, pageUrl, data});
        }
    }

    private void putPackageInfoToDiskCache(Package.Info pack) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149935")) {
            $ipChange.ipc$dispatch("149935", new Object[]{this, pack});
        }
    }

    /**
     * Like the disk variant above, it acts only when its id is dispatched.
     */
    public void putPackageInfoToMemoryCache(Package.Info pack) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149945")) {
            $ipChange.ipc$dispatch("149945", new Object[]{this, pack});
        }
    }

    public void removeComboKey(String key) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149954")) {
            $ipChange.ipc$dispatch("149954", new Object[]{this, key});
        }
    }

    void removeJsServiceModsMap(String pageUrl) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149955")) {
            $ipChange.ipc$dispatch("149955", new Object[]{this, pageUrl});
        }
    }

    /**
     * Removal has an effect only through dispatch, so a following disk read is not guaranteed to
     * miss.
     */
    public void removeOneItemFromDisk(String pageUrl) {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149962")) {
            $ipChange.ipc$dispatch("149962", new Object[]{this, pageUrl});
        }
    }

    /**
     * Private and parameterless, so only code inside this class or the dispatcher can trigger it.
     */
    private void tryToPutDiskPackageIntoMemroyCache() {
        IpChange $ipChange = PackageCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149970")) {
            $ipChange.ipc$dispatch("149970", new Object[]{this});
        }
    }
}
