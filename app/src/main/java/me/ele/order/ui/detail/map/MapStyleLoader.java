/*
 * Copies the three map style files from the app's assets into a map_style folder under internal
 * storage on an IO thread, then sets one of them on an AMap map according to the weather. An empty
 * marker file named after the app version records which version installed the files. applyStyle
 * may run before installation finishes: it then stores the map view and weather, and loadStyles'
 * main-thread callback replays the call. A style is applied at most once per loader.
 */
package me.ele.order.ui.detail.map;

import android.content.Context;
import android.content.res.AssetManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.AppUtils;
import me.ele.base.utils.IoUtils;
import me.ele.order.biz.model.Weather;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MapStyleLoader {

    protected static final String FOG_STYLE_FILE = "od_map_fog_style.data";
    protected static final String SNOW_STYLE_FILE = "od_map_snow_style.data";
    protected static final String NORMAL_STYLE_FILE = "od_map_normal_style.data";
    private static final String STYLE_DIR = "map_style";
    /**
     * Pending request held between an early applyStyle call and the end of installation; cleared
     * once a style is applied.
     */
    private Weather weather;
    private TextureMapView mapView;
    /**
     * Set after the copy step whether or not each file copied, because copyStyles catches its
     * IOExceptions; applied, once true, turns every later applyStyle into a no-op.
     */
    private boolean installed = false;
    private boolean applied = false;
    /**
     * Used as the marker file name, so a new app version name makes needsReinstall return true.
     */
    private String styleVersion;

    public MapStyleLoader(Context context) {
        this.styleVersion = AppUtils.getVersionName(context);
    }

    /**
     * Check and copy run on Schedulers.io() and the result arrives on the main thread; any error
     * reaches the empty handler, so no style is applied then.
     */
    public void loadStyles(final Context context) {
        Observable.
                create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        String stylePath = context.getFilesDir().getAbsolutePath() + File.separator + STYLE_DIR;
                        List<String> fileNames = getStyleFileNames();
                        if (needsReinstall(stylePath, fileNames)) {
                            copyStyles(stylePath, context, fileNames);
                        }
                        installed = true;
                        subscriber.onNext(installed);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean installed) {
                        // Non-null only if applyStyle ran before installation, so the stored
                        // request is replayed with its weather.
                        if (mapView != null) {
                            applyStyle(mapView, weather);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Returns true when the folder, any style file or the current version's marker is missing.
     * Example: after an update from version A to B the folder holds three styles plus marker A;
     * marker B is absent, so true, and copyStyles adds B, leaving five entries.
     */
    private boolean needsReinstall(String stylePath, List<String> fileNames) {
        File dir = new File(stylePath);
        if (dir.exists()) {
            for (String fileName : fileNames) {
                if (!new File(stylePath + File.separator + fileName).exists()) {
                    return true;
                }
            }
            String version = stylePath + File.separator + styleVersion;
            if (!new File(version).exists()) {
                return true;
            }
            // too many files in the directory: clear it and reinstall
            File[] files = dir.listFiles();
            // Each version adds one marker, so at 20 or more entries everything is deleted, styles
            // included, and true makes copyStyles rebuild the folder.
            if (files.length < 20) {
                return false;
            } else {
                for (File file : files) {
                    file.delete();
                }
                dir.delete();
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * The marker is written before copying; a file that fails to copy stays missing, so the next
     * needsReinstall call returns true again.
     */
    private void copyStyles(String stylePath, Context context, List<String> fileNames) {
        File dir = new File(stylePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File version = new File(stylePath + File.separator + styleVersion);
        try {
            version.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        AssetManager assetManager = context.getAssets();
        // One 1024-byte buffer is shared by every copy.
        byte[] buffer = new byte[1024];
        for (String fileName : fileNames) {
            try {
                copyAsset(assetManager, stylePath, fileName, buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the asset of the same name from the assets root and replaces any existing target; the
     * asset is opened before the try, so a failed open leaves nothing to close.
     */
    private void copyAsset(AssetManager assetManager, String stylePath, String fileName, byte[] buffer) throws IOException {
        InputStream inputStream = assetManager.open(fileName);
        FileOutputStream outputStream = null;
        try {
            File file = new File(stylePath + File.separator + fileName);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            int read;
            // The loop stops when read returns -1 at end of stream, or 0.
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
        }
    }

    private List<String> getStyleFileNames() {
        List<String> files = new ArrayList<>();
        files.add(FOG_STYLE_FILE);
        files.add(SNOW_STYLE_FILE);
        files.add(NORMAL_STYLE_FILE);
        return files;
    }

    public void applyStyle(TextureMapView mapView, Weather weather) {
        if (applied) {
            return;
        }
        if (!installed) {
            // A later call before installation overwrites the earlier stored request.
            this.weather = weather;
            this.mapView = mapView;
            return;
        }
        Context context = mapView.getContext();
        AMap map = mapView.getMap();
        // With no map or no style file, applied stays false and nothing is stored, so a later call
        // can retry.
        if (map != null) {
            String fileName = styleFileFor(weather);
            String stylePath = context.getFilesDir().getAbsolutePath() + File.separator + STYLE_DIR;
            File file = new File(stylePath + File.separator + fileName);
            if (file.exists()) {
                map.setCustomMapStylePath(file.getAbsolutePath());
                map.setMapCustomEnable(true);
                this.weather = null;
                this.mapView = null;
                applied = true;
            }
        }
    }

    /**
     * Example: HAZE maps to the fog file, LIGHT_SNOW to the snow file, and null weather, a null
     * code or any other code to the normal file.
     */
    private String styleFileFor(Weather weather) {
        if (weather == null) {
            return NORMAL_STYLE_FILE;
        }
        Weather.WeatherCode code = weather.getCode();
        if (code == null) {
            return NORMAL_STYLE_FILE;
        }
        switch (code) {
            case FOG:
            case HAZE: {
                return FOG_STYLE_FILE;
            }
            case HEAVY_SNOW:
            case MODERATE_SNOW:
            case LIGHT_SNOW: {
                return SNOW_STYLE_FILE;
            }
            default:
                return NORMAL_STYLE_FILE;
        }
    }

}
