/*
 * Keeps trade resources in a tradeRes folder under the app's external cache, through one lazily
 * built instance. Building it fetches the address service, registers with ObjectRegistry and
 * empties the folder once it holds over 20 entries. prepare then calls onAddressReady, after the
 * first address change when the address is usable, or at once otherwise.
 */
package me.ele.newretail.order.helper;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;
import me.ele.base.ObjectRegistry;
import me.ele.foundation.Application;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressSuggestion;

public class TradeResCache {

    protected AddressService addressService;

    private static final String CACHE_DIR = Application.getApplicationContext().getExternalCacheDir() + File.separator + "tradeRes";
    private static final String TAG = TradeResCache.class.getSimpleName();
    private static final String ZIP_SUFFIX = ".zip";
    private static TradeResCache instance;
    private static final String DEFAULT_VERSION = "0";

    private TradeResCache() {
        addressService = BaseApplication.getInstance(AddressService.class);

        ObjectRegistry.register(this);
        try {
            File f = cacheDir();
            // The folder is cleared only when it has more than 20 entries: with 21 files all of
            // them are deleted, with 20 none are. Only direct children are deleted.
            if (f != null && f.listFiles() != null && f.listFiles().length > 20) {
                for (File file : f.listFiles()) {
                    file.delete();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static TradeResCache getInstance() {
        if (instance == null)
            instance = new TradeResCache();
        return instance;
    }

    private File cacheDir() {
        File dir = new File(CACHE_DIR);
        dir.mkdir();
        return dir;
    }

    public void prepare() {
        if (AddressHelper.isUsable(addressService)) {
            // The flag makes onAddressReady run once, even if the listener fires again on later
            // address changes.
            final AtomicBoolean notified = new AtomicBoolean(false);
            addressService.registerAddressListener(this, new AddressService.AddressChangeListener() {
                @Override
                public void onAddressChange(AddressSuggestion suggestion) {
                    if (!notified.get()) {
                        notified.set(true);
                        onAddressReady();
                    }
                }
            });
        } else {
            onAddressReady();
        }
    }

    /**
     * For version "3" this yields CACHE_DIR/3.zip.
     */
    private String zipPath(String version) {
        return CACHE_DIR + File.separator + version + ZIP_SUFFIX;
    }

    /**
     * Creates the subfolder when it is missing, whereas getExistingDir returns the same path
     * without touching the disk.
     */
    public File getDir(String dir) {
        File ret = new File(CACHE_DIR + File.separator + dir);
        ret.mkdir();
        return ret;
    }

    public File getExistingDir(String dir) {
        File ret = new File(CACHE_DIR + File.separator + dir);
        return ret;
    }

    private void onAddressReady() {
    }
}
