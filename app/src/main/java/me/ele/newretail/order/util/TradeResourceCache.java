/*
 * A lazily created singleton owns a tradeRes folder under the app's external cache directory and
 * builds paths inside it. Creating the instance makes sure the folder exists and empties it when
 * it holds more than 20 entries. init decides when download runs: at once, or on the first address
 * change when the address service is usable. getResourceDir, getResourceFile and getZipPath all
 * join cacheDir with a file name.
 */
package me.ele.newretail.order.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.foundation.Application;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressSuggestion;

public class TradeResourceCache {
    private static transient IpChange $ipChange;
    private static final String TAG = TradeResourceCache.class.getSimpleName();
    private static final String ZIP_SUFFIX = ".zip";
    /**
     * Computed once when the class loads, so the application context must already be available the
     * first time this class is touched.
     */
    private static final String cacheDir = (Application.getApplicationContext().getExternalCacheDir() + File.separator + "tradeRes");
    private static TradeResourceCache instance = null;
    private static final String version = "0";
    protected AddressService addressManager = BaseApplication.getInstance(AddressService.class);

    public static TradeResourceCache getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9207")) {
            return (TradeResourceCache) change.ipc$dispatch("9207", new Object[0]);
        }
        // Created on the first call and returned unchanged on every later call.
        if (instance == null) {
            instance = new TradeResourceCache();
        }
        return instance;
    }

    private TradeResourceCache() {
        // Registers the instance with LeakWatcher as soon as it is constructed.
        LeakWatcher.watchObject(this);
        try {
            File cacheDirF = ensureCacheDir();
            // Clear the cache directory once it holds more than 20 entries
            if (!(cacheDirF == null || cacheDirF.listFiles() == null || cacheDirF.listFiles().length <= 20)) {
                for (File child : cacheDirF.listFiles()) {
                    child.delete();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private File ensureCacheDir() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9176")) {
            return (File) change.ipc$dispatch("9176", new Object[]{this});
        }
        File f = new File(cacheDir);
        // mkdir creates only the last path level and its result is ignored, so the File is
        // returned even when the folder could not be made.
        f.mkdir();
        return f;
    }

    public void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9230")) {
            change.ipc$dispatch("9230", new Object[]{this});
        } else if (AddressChecker.isUsable(this.addressManager)) {
            // Captured by the listener so that, across repeated address callbacks, only the first
            // one starts a download.
            final AtomicBoolean started = new AtomicBoolean(false);
            // Only the first address callback starts the download
            this.addressManager.addAddressChangeListener(this, new AddressService.AddressChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAddressChange(AddressSuggestion currentAddress) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "9143")) {
                        innerChange.ipc$dispatch("9143", new Object[]{this, currentAddress});
                    } else if (!started.get()) {
                        started.set(true);
                        TradeResourceCache.this.download();
                    }
                }
            });
        } else {
            download();
        }
    }

    private String getZipPath(String fileName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9222")) {
            return (String) change.ipc$dispatch("9222", new Object[]{this, fileName});
        }
        // For example, "abc" yields cacheDir + separator + "abc.zip".
        return cacheDir + File.separator + fileName + ZIP_SUFFIX;
    }

    public File getResourceDir(String fileName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9181")) {
            return (File) change.ipc$dispatch("9181", new Object[]{this, fileName});
        }
        File dir = new File(cacheDir + File.separator + fileName);
        // Makes the named subfolder if it is missing, so callers get a directory they can write
        // into.
        dir.mkdir();
        return dir;
    }

    public File getResourceFile(String fileName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9194")) {
            return (File) change.ipc$dispatch("9194", new Object[]{this, fileName});
        }
        // Unlike getResourceDir, this creates nothing, so the returned file may not exist.
        return new File(cacheDir + File.separator + fileName);
    }

    private void download() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9243")) {
            change.ipc$dispatch("9243", new Object[]{this});
        }
    }
}
