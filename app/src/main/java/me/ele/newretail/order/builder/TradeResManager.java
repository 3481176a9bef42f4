/*
 * Keeps one shared TradeResManager that owns a tradeRes folder under the app's external cache
 * directory and decides when resources load. The constructor creates that folder and empties it
 * when it holds more than 20 entries. initialize depends on the service field having been
 * injected. It either loads at once or waits for the first address change reported by
 * AddressManager. The path helpers map a resource key to a folder or zip path inside the same base
 * folder.
 */
package me.ele.newretail.order.builder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import me.ele.base.ObjectWatcherUtils;
import me.ele.foundation.Application;
import me.ele.service.address.AddressManager;
import me.ele.service.poi.AddressHint;

public class TradeResManager {
    private static transient IpChange $ipChange;

    private static final String ZERO_KEY = "0";

    /**
     * Filled by TradeResManagerMembersInjector; while it is still null, ServiceCheck fails and
     * initialize takes the immediate-load branch.
     */
    @Inject
    protected AddressManager service;

    /**
     * Created on the first getInstance call and returned unchanged on later calls.
     */
    private static TradeResManager instance;

    private static final String baseDir;

    private static final String ZIP_EXTENSION = ".zip";

    private static final String TAG = TradeResManager.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(167413790);
        // Computed once when the class loads; every path helper builds on it, so key "abc" maps to
        // the cache directory, then tradeRes, then abc.
        baseDir = Application.getApplicationContext().getExternalCacheDir() + File.separator + "tradeRes";
    }

    public static TradeResManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15553")) {
            return (TradeResManager) change.ipc$dispatch("15553", new Object[0]);
        }

        if (instance == null) {
            instance = new TradeResManager();
        }

        return instance;
    }

    public void initialize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15568")) {
            change.ipc$dispatch("15568", new Object[]{this});
            return;
        }

        // A service that fails ServiceCheck, including one never injected, makes resources load
        // right away instead of waiting for an address event.
        if (ServiceCheck.isServiceReady(service)) {
            // Shared with the anonymous observer below; once set, every later callback returns
            // before reaching loadResources.
            AtomicBoolean loaded = new AtomicBoolean(false);

            // Resources are loaded once, on the first address change
            this.service.registerAddressObserver(this, new AddressManager.AddressObserver() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1970863403);
                    ReportUtil.addClassCallTime(347847685);
                }

                @Override
                public void onAddressChange(AddressHint h) {
                    IpChange observerChange = $ipChange;
                    if (AndroidInstantRuntime.support(observerChange, "15592")) {
                        observerChange.ipc$dispatch("15592", new Object[]{this, h});
                        return;
                    }

                    if (loaded.get()) {
                        return;
                    }
                    loaded.set(true);
                    loadResources();
                }
            });
        } else {
            loadResources();
        }
    }

    private String getZipPath(String resKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15561")) {
            return (String) change.ipc$dispatch("15561", new Object[]{this, resKey});
        }
        // For example, key "abc" yields baseDir + separator + "abc.zip".
        return baseDir + File.separator + resKey + ZIP_EXTENSION;
    }

    public File getOrCreateDir(String resKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15539")) {
            return (File) change.ipc$dispatch("15539", new Object[]{this, resKey});
        }

        File file = new File(baseDir + File.separator + resKey);

        // mkdir creates only the last path level and its result is ignored, so the returned File
        // may already exist, or may not exist if baseDir is missing.
        file.mkdir();

        return file;
    }

    public File getDir(String resKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15547")) {
            return (File) change.ipc$dispatch("15547", new Object[]{this, resKey});
        }

        // Same path as getOrCreateDir, but nothing is created on disk, so the folder may not
        // exist.
        return new File(baseDir + File.separator + resKey);
    }

    private File ensureBaseDir() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15532")) {
            return (File) change.ipc$dispatch("15532", new Object[]{this});
        }

        File file = new File(baseDir);
        // An existing folder is returned as is; the boolean from mkdir is not checked.
        file.mkdir();
        return file;
    }

    private void loadResources() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15580")) {
            change.ipc$dispatch("15580", new Object[]{this});
        }
    }

    private TradeResManager() {
        ObjectWatcherUtils.watchObject(this);

        // Any failure during the cleanup is printed and swallowed, so construction still
        // completes.
        try {
            File file = ensureBaseDir();

            // Clear the cache directory once it holds more than 20 entries
            if (file != null && file.listFiles() != null && file.listFiles().length > 20) {
                File[] files = file.listFiles();

                for (File f : files) {
                    // File.delete returns false for a non-empty subfolder; the result is ignored,
                    // so such folders remain.
                    f.delete();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
