/*
 * Copies a map style data file from the app's assets into a "map_style" folder under the app's
 * files directory on an IO thread, then applies it to an AMap view as a custom style on the main
 * thread. prepareStyle and applyStyle may be called in either order: if applyStyle runs before the
 * copy is done, it stores the view and the prepare callback applies it afterwards. A marker file
 * named after the app version name records that the copy was made for that version. After one
 * successful apply, later calls return at once.
 */
package me.ele.component.map;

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

import me.ele.base.utils.AppUtils2;
import me.ele.foundation.Application;
import me.ele.util.IOUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MapStyleManager2 {

    private static final String STYLE_DIR_NAME = "map_style";

    protected static final String STYLE_FILE_NAME = "cp_map_normal_style.data";
    private boolean styleReady = false;
    private boolean styleApplied = false;
    private TextureMapView mapView;
    /**
     * Holds the app version name, so a new version has no marker yet and causes a fresh copy.
     */
    private String markerFileName;

    public MapStyleManager2() {
        markerFileName = AppUtils2.getVersionName(Application.getApplicationContext());
    }

    public void prepareStyle() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                Context context = Application.getApplicationContext();
                String styleDirPath = context.getFilesDir().getAbsolutePath() + File.separator + STYLE_DIR_NAME;
                List<String> styleFileNames = getStyleFileNames();
                if (isStyleCopyNeeded(styleDirPath, styleFileNames)) {
                    copyAssetsToDir(styleDirPath, context, styleFileNames);
                }
                // Set even when a copy failed, because copy errors are caught and printed;
                // applyStyle still checks that the style file exists before using it.
                styleReady = true;
                subscriber.onNext(styleReady);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean ready) {
                // Non-null only when applyStyle was called before the style was ready and the
                // style has not been applied yet.
                if (mapView != null) {
                    applyStyle(mapView);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // errors are ignored
            }
        });

    }

    private boolean isStyleCopyNeeded(String styleDirPath, List<String>styleFileNames) {
        //Test if directory exists
        File dirFile = new File(styleDirPath);
        if (!dirFile.exists()) {
            return true;
        }

        // check that every style file exists in the folder
        for (String styleFileName : styleFileNames) {
            File file = new File(styleDirPath + File.separator + styleFileName);
            if (!file.exists()) {
                return true;
            }
        }

        //check marker file
        String markerPath = styleDirPath + File.separator + markerFileName;
        File markerFile = new File(markerPath);
        if (!markerFile.exists()) {
            return true;
        }

        File[] files = dirFile.listFiles();
        // Marker files build up, one per version. For example, 19 old markers plus the style file
        // make 20 entries, so the whole folder is cleared and recopied. Fewer entries keep the
        // current copy.
        if (files.length < 20) {
            return false;
        }
        // delete old files exceed the max files limitation
        for (File file : files) {
            file.delete();
        }
        // The directory can only be removed after its files are deleted, so this runs after the
        // loop.
        dirFile.delete();
        return true;
    }

    private void copyAssetsToDir(String styleDirPath, Context context, List<String>styleFileNames) {
        //Test if directory exists
        File dirFile = new File(styleDirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // create the marker file
        String markerPath = styleDirPath + File.separator + markerFileName;
        File markerFile = new File(markerPath);
        try {
            // The marker is created before the assets are copied. A failed copy still leaves a
            // marker, but the per-file existence check above triggers a new copy on the next run.
            markerFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        AssetManager assetManager = context.getAssets();
        // One 1 KB buffer is reused for every file copied.
        byte[] buf = new byte[1024];

        for (String styleFileName : styleFileNames) {
            try {
                copyAssetFile(assetManager, styleDirPath, styleFileName, buf);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void copyAssetFile(AssetManager assetManager, String styleDirPath, String styleFileName, byte[] buf) throws IOException {
        InputStream in = assetManager.open(styleFileName);

        FileOutputStream out = null;
        try {
            File outFile = new File(styleDirPath + File.separator + styleFileName);
            // Removes any older copy so the asset replaces it completely.
            if (outFile.exists()) {
                outFile.delete();
            }
            outFile.createNewFile();
            out = new FileOutputStream(outFile);

            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            // Both streams are closed even if writing throws. The exception still reaches
            // copyAssetsToDir, which logs it and moves on to the next file.
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }

    private List<String> getStyleFileNames() {
        List<String> assetFileNames = new ArrayList<>();
        assetFileNames.add(STYLE_FILE_NAME);
        return assetFileNames;
    }

    public void applyStyle(TextureMapView mapView) {
        if (styleApplied) {
            return;
        }
        if (!styleReady) {
            this.mapView = mapView;
            return;
        }

        Context context = mapView.getContext();
        AMap amap = mapView.getMap();
        // Returns without storing the view or setting styleApplied, so a later call can try again.
        if (amap == null) {
            return;
        }

        String styleDirPath = context.getFilesDir().getAbsolutePath() + File.separator + STYLE_DIR_NAME;
        File file = new File(styleDirPath + File.separator + STYLE_FILE_NAME);
        if (!file.exists()) {
            return;
        }
        amap.setCustomMapStylePath(file.getAbsolutePath());
        amap.setMapCustomEnable(true);
        // Drops the stored view so it is not kept after the style is applied.
        this.mapView = null;
        styleApplied = true;
    }

}
