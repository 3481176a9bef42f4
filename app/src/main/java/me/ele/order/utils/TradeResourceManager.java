/*
 * Fetches the description of a marker resource package from the order API and keeps a verified,
 * unpacked copy under the external cache directory, keyed by the package md5. load starts the
 * request either at once or after the first address change. requestTradeData hands the result to
 * shouldDownload, and downloadResource then fetches the zip, checks its md5 and unzips it.
 * addressService and orderService are set only through injection, for example
 * TradeResourceComponent.injectMembers, and must be set before load runs.
 */
package me.ele.order.utils;

import android.util.Log;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import me.ele.base.ObjectWatcherUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.download.DownloadCallback;
import me.ele.download.DownloadTask2;
import me.ele.download.FileDownloader;
import me.ele.foundation.Application;
import me.ele.order.biz.ErrorToastCallback;
import me.ele.order.biz.OrderApi;
import me.ele.order.biz.exception.OrderBizException;
import me.ele.order.biz.model.RiderMarker;
import me.ele.service.address.AddressManager;
import me.ele.service.poi.AddressHint;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 交易资源包的下载与缓存管理
 */
public class TradeResourceManager {
    // 默认城市ID
    private static final String DEFAULT_CITY_ID = "0";
    // 文件存储目录
    private static final String cacheDir =
            Application.getApplicationContext().getExternalCacheDir() + File.separator + "tradeRes";
    /**
     * Created lazily by getInstance; the constructor does not fill the injected fields.
     */
    private static TradeResourceManager instance;
    private static final String TAG = TradeResourceManager.class.getSimpleName();
    private static final String ZIP_SUFFIX = ".zip";
    @Inject
    protected AddressManager addressService;
    @Inject
    protected OrderApi orderService;

    /**
     * Registers with ObjectWatcherUtils, then creates the cache directory and empties it when it
     * holds more than 20 entries; failures in the directory handling are only logged.
     */
    private TradeResourceManager() {
        ObjectWatcherUtils.watchObject(this);

        try {
            File file = ensureCacheDir();
            // 清理多余数据
            if (file != null && file.listFiles() != null && file.listFiles().length > 20) {
                for (File secondFile : file.listFiles()) {
                    secondFile.delete();
                }
            }
        } catch (Throwable throwable) {
            Log.e(TAG, String.format("Create dir failed, exception is %s", throwable.toString()));
        }
    }

    /**
     * mkdir creates only the last path element and returns false if it already exists; that result
     * is ignored and the File is returned either way.
     */
    private File ensureCacheDir() {
        File cachedir = new File(cacheDir);
        cachedir.mkdir();
        return cachedir;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TradeResourceManager getInstance() {
        if (instance == null) {
            instance = new TradeResourceManager();
        }
        return instance;
    }

    public void load() {
        Log.d(TAG, "start loading");
        // 满足条件时等待首次地址变化后再请求数据，否则直接请求
        if (OrderStateChecker.isOrderActionable(addressService)) {
            final AtomicBoolean loaded = new AtomicBoolean(false);
            addressService.registerAddressObserver(this, new AddressManager.AddressObserver() {
                @Override
                public void onAddressChange(AddressHint hint) {
                    if (!loaded.get()) {
                        loaded.set(true);
                        requestTradeData();
                    }
                }
            });
        } else {
            requestTradeData();
        }
    }

    private void requestTradeData() {
        // The value from addressService.getPhone is sent as the city id, and an empty value is
        // replaced by "0".
        String cityId = StringUtils2.isEmpty(addressService.getPhone()) ? DEFAULT_CITY_ID : addressService.getPhone();
        Log.d(TAG, String.format("start requesting data, city id is %s", cityId));
        // The callback stops quietly on a null result or a null marker package, and calls
        // downloadResource only when shouldDownload finds the cached copy missing or incomplete.
        ErrorToastCallback callback = new ErrorToastCallback<RiderMarker>() {
            @Override
            protected void onResult(RiderMarker data) {
                if (data == null) {
                    return;
                }
                Log.d(TAG, "Requesting data succeed");
                RiderMarker.MarkerPackage pkg = data.getRiderOnlineMarkerPackage();
                if (pkg == null) {
                    return;
                }
                if (!shouldDownload(pkg)) {
                    Log.d(TAG, "No need to download");
                    return;
                }
                String downloadUrl = pkg.getUrl();
                String packageMd5 = pkg.getMd5();
                downloadResource(downloadUrl, packageMd5);
            }

            @Override
            protected void showErrorToast(boolean showed, OrderBizException ex) {
                Log.d(TAG, String.format("Requesting data failed, exception is %s", ex.toString()));
            }
        };

        orderService.fetchAddress(cityId, callback);
    }

    /**
     * Returns true only when url and md5 are both present and the md5 directory does not hold
     * exactly 36 entries; any exception gives false, so a failed check never starts a download.
     */
    private boolean shouldDownload(RiderMarker.MarkerPackage markerPackage) {
        if (markerPackage == null) {
            return false;
        }
        try {
            String downloadUrl = markerPackage.getUrl();
            String packageMd5 = markerPackage.getMd5();
            if (StringUtils2.isEmpty(downloadUrl)) {
                return false;
            }
            if (StringUtils2.isEmpty(packageMd5)) {
                return false;
            }

            // getResourceDir has already tried mkdir, so a missing directory means that creation
            // failed. For a new md5 the directory is created empty, listFiles gives 0 entries, and
            // that count leads to the cleanup below and a download.
            File cacheFile = getResourceDir(packageMd5);
            if (!cacheFile.exists()) {
                return true;
            }
            if (cacheFile.listFiles() == null) {
                return true;
            }
            // An incomplete directory is emptied and removed before the download; for example 10
            // leftover entries are deleted one by one, then the directory itself.
            if (cacheFile.listFiles().length != 36) {
                for (File file : cacheFile.listFiles()) {
                    file.delete();
                }
                cacheFile.delete();
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * The zip sits beside its unpacked directory as cacheDir/md5.zip.
     */
    private String getZipPath(String packageMd5) {
        return cacheDir + File.separator + packageMd5 + ZIP_SUFFIX;
    }

    /**
     * Returns cacheDir/md5 and also tries to create it, so even a plain lookup can leave an empty
     * directory behind.
     */
    public File getResourceDir(String packageMd5) {
        File resourceDir = new File(cacheDir + File.separator + packageMd5);
        resourceDir.mkdir();
        return resourceDir;
    }

    /**
     * Builds a path directly under the cache directory without creating or checking anything.
     */
    public File getResourceFile(String name) {
        return new File(cacheDir + File.separator + name);
    }

    /**
     * Downloads the zip on the Rx io scheduler; on success it computes the file md5 asynchronously
     * and unzips into the md5 directory. Every failure along the way is only logged or printed and
     * never reaches the caller.
     */
    private void downloadResource(final String resourceUrl, final String md5) {
        final FileDownloader downloader = new FileDownloader(new DownloadTask2(resourceUrl, getZipPath(md5)));
        downloader.setCallback(new DownloadCallback() {
            @Override
            public void onProgress(int progress) {
                Log.d(TAG, String.format("File downloading progress changed: %d", progress));
            }

            @Override
            public void onSuccess(final File file) {
                Log.d(TAG, "File downloading succeed, file path is " + file.getAbsolutePath());
                try {
                    FileDigest.digestAsync(file, new FileDigest.DigestCallback() {
                        @Override
                        public void onSuccess(String digest) {
                            try {
                                // A mismatched digest deletes the zip and unpacks nothing.
                                if (!md5.equals(digest)) {
                                    file.delete();
                                    Log.e(TAG, String.format("File downloading failed because md5 error. Right md5 is %s, current md5 is %s", md5, digest));
                                } else {
                                    final File resourceDir = getResourceDir(md5);
                                    ZipUtil.unzip(file, resourceDir, new ZipUtil.UnzipCallback() {
                                        @Override
                                        public void onSuccess() {
                                            try {
                                                file.delete();
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable throwable) {
                                            try {
                                                file.delete();
                                                resourceDir.delete();
                                            } catch (Throwable e) {
                                                throwable.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                Log.e(TAG, String.format("onSuccess exception: %s", e.toString()));
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            Log.e(TAG, String.format("Fetch file md5 failed, right md5 is %s", md5));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "File downloading canceled");
            }

            @Override
            public void onError2(Exception throwable) {
                Log.e(TAG, String.format("File downloading failed, exception is %s", throwable.toString()));
            }

            @Override
            public void onStart() {
                Log.d(TAG, "File downloading start");
            }
        });

        // download() runs inside Observable.create so that subscribeOn moves it onto the io
        // scheduler and off the calling thread; the subscriber only logs errors that reach it.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                downloader.download();
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, String.format("File downloading in rx failed, exception is %s", e.toString()));
            }

            @Override
            public void onNext(Void aVoid) {
            }
        });
    }
}
