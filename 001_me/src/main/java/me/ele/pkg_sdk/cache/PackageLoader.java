package me.ele.pkg_sdk.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import me.ele.pkg_sdk.cache2.DiskStore;

/**
 * Each method first offers its call to the hot-patch hook. With no patch installed, methods return
 * null or false, or do nothing.
 */
public class PackageLoader implements Handler.Callback {
    // Hot-patch hook: when set, each method forwards its call to the patch
    private static transient IpChange $ipChange;

    /**
     * volatile makes other threads see the instance fully built before they see the reference,
     * which double-checked locking needs.
     */
    private static volatile PackageLoader instance;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private PackageLoader() {

    }

    /**
     * Returns the singleton instance.
     */
    public static PackageLoader getInstance() {
        // The field is read once, so the support check and the dispatch both use the same patch
        // even if the field is replaced meanwhile.
        IpChange change = $ipChange;
        // The string id tells the patch which method is being called. A patch that claims it takes
        // over the call entirely.
        if (AndroidInstantRuntime.support(change, "143615")) {
            return (PackageLoader) change.ipc$dispatch("143615", new Object[0]);
        }
        if (instance == null) {
            synchronized (PackageLoader.class) {
                // Checked again under the lock so two threads that both saw null create only one
                // instance.
                if (instance == null) {
                    instance = new PackageLoader();
                }
            }
        }
        return instance;
    }

    String buildPath(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143624")) {
            return (String) change.ipc$dispatch("143624", new Object[]{this, key});
        }
        // Without a patch this is null, because getFilePath also returns null unpatched.
        return getFilePath(key);
    }

    private void setProperty(String key, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143650")) {
            change.ipc$dispatch("143650", new Object[]{this, key, value});
        }
    }

    private void reload() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143665")) {
            change.ipc$dispatch("143665", new Object[]{this});
        }
    }

    private void notifyListener(ETWebViewProvider.StartConfig packageUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143652")) {
            change.ipc$dispatch("143652", new Object[]{this, packageUrl});
        }
    }

    private void prepare() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143587")) {
            change.ipc$dispatch("143587", new Object[]{this});
        }
    }

    /**
     * Returns null unless patched, so any caller must handle a missing store.
     */
    private DiskStore getStorage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143611")) {
            return (DiskStore) change.ipc$dispatch("143611", new Object[]{this});
        }
        return null;
    }

    private String lookupKey(String keys) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143634")) {
            return (String) change.ipc$dispatch("143634", new Object[]{this, keys});
        }
        return null;
    }

    private boolean isExpired(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143593")) {
            // The patch result is unboxed. A null from the patch would throw NullPointerException,
            // so the patch must return a Boolean.
            return (Boolean) change.ipc$dispatch("143593", new Object[]{this, key});
        }
        return false;
    }

    ByteArrayOutputStream buildBundle(List<String> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143603")) {
            return (ByteArrayOutputStream) change.ipc$dispatch("143603", new Object[]{this, data});
        }
        return null;
    }

    InputStream openStream(String key, String type, String[] patterns, String encoding) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143601")) {
            return (InputStream) change.ipc$dispatch("143601", new Object[]{this, key, type, patterns, encoding});
        }
        return null;
    }

    InputStream openResource(String s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143598")) {
            return (InputStream) change.ipc$dispatch("143598", new Object[]{this, s});
        }
        return null;
    }

    public void init(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143640")) {
            change.ipc$dispatch("143640", new Object[]{this, context});
        }
    }

    public void preload(final String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143574")) {
            change.ipc$dispatch("143574", new Object[]{this, key});
        }
    }

    public void store(String key, String data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143648")) {
            change.ipc$dispatch("143648", new Object[]{this, key, data});
        }
    }

    public void saveBytes(String key, byte[] data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143645")) {
            change.ipc$dispatch("143645", new Object[]{this, key, data});
        }
    }

    public void addListener(ETWebViewProvider.StartConfig listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143643")) {
            change.ipc$dispatch("143643", new Object[]{this, listener});
        }
    }

    public void setStorage(ETWebViewProvider storage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143580")) {
            change.ipc$dispatch("143580", new Object[]{this, storage});
        }
    }

    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143591")) {
            change.ipc$dispatch("143591", new Object[]{this});
        }
    }

    public void evict(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143658")) {
            change.ipc$dispatch("143658", new Object[]{this, key});
        }
    }

    public void removeListener(ETWebViewProvider.StartConfig listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143654")) {
            change.ipc$dispatch("143654", new Object[]{this, listener});
        }
    }

    Object getCachedValue(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143621")) {
            // The patch result is returned as is, with no cast, so callers get whatever type the
            // patch produces.
            return change.ipc$dispatch("143621", new Object[]{this, key});
        }
        return null;
    }

    public ETWebViewProvider.StartConfig getEntry(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143628")) {
            return (ETWebViewProvider.StartConfig) change.ipc$dispatch("143628", new Object[]{this, key});
        }
        return null;
    }

    public String getMimeType(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143631")) {
            return (String) change.ipc$dispatch("143631", new Object[]{this, url});
        }
        return null;
    }

    void invalidate(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143659")) {
            change.ipc$dispatch("143659", new Object[]{this, key});
        }
    }

    /**
     * Returning false lets the Handler run its own handleMessage as well. Unpatched, every message
     * goes that way.
     */
    @Override
    public boolean handleMessage(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143636")) {
            return (Boolean) change.ipc$dispatch("143636", new Object[]{this, message});
        }
        return false;
    }

    public String getFilePath(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143606")) {
            return (String) change.ipc$dispatch("143606", new Object[]{this, key});
        }
        return null;
    }

    public void updateEntry(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143662")) {
            change.ipc$dispatch("143662", new Object[]{this, key});
        }
    }

}
