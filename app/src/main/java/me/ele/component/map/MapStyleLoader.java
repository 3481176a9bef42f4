/*
 * Copies a bundled map style asset into the app's private files directory on an IO thread, then
 * turns it on for an AMap TextureMapView on the main thread. copyStyleAsync asks needsStyleUpdate
 * whether the copied files and a stamp file named after the app version name are present. When
 * they are not, it copies them through copyStyleFiles and copyAsset, then sets styleCopied and
 * re-runs applyStyle for any view parked earlier. applyStyle may be called before the copy ends:
 * it stores the view in mapView and returns, and the completion callback styles it later.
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

/**
 * map style load and update
 */
public class MapStyleLoader {

        /**
         * Subdirectory of getFilesDir() that holds both the copied style file and the version
         * stamp file.
         */
        private static final String STYLE_DIR_NAME = "map_style";
        /**
         * Becomes true once the copy step has run, even when individual files failed, because
         * copyStyleFiles swallows IOExceptions; applyStyle waits for this flag and then checks
         * that the file exists.
         */
        private boolean styleCopied = false;
        /**
         * Once true, applyStyle returns at once, so the style is set at most once per loader
         * instance.
         */
        private boolean styleApplied = false;
        /**
         * Used both as the asset name to read and as the name of the copied file that applyStyle
         * hands to the map.
         */
        protected static final String STYLE_FILE_NAME = "cp_map_normal_style.data";
        /**
         * The stamp file is named after the version name, so a missing stamp means the directory
         * holds no copy made by this app version, and a fresh copy is forced.
         */
        private String stampFileName = AppUtils2.getVersionName(Application.getApplicationContext());
        /**
         * Holds a view that asked for the style before the copy finished; cleared once the style
         * has been applied.
         */
        private TextureMapView mapView;


        /**
         * The check-and-copy runs on Schedulers.io() and the result is delivered on the main
         * thread; an exception thrown while copying reaches the error action, which discards it,
         * so applyStyle is then never called from here.
         */
        public void copyStyleAsync() {
            final Observable<Boolean> fileCopy = Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    Context appContext = Application.getApplicationContext();
                    String styleDir = appContext.getFilesDir().getAbsolutePath()
                            + File.separator + STYLE_DIR_NAME;
                    List<String> styleFiles = listStyleFiles();
                    if (needsStyleUpdate(styleDir, styleFiles)) {
                        copyStyleFiles(styleDir, appContext, styleFiles);
                    }
                    styleCopied = true;
                    subscriber.onNext(styleCopied);
                    subscriber.onCompleted();
                }
            });
            fileCopy.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {

                        @Override
                        public void call(Boolean aBoolean) {
                            // Only a view parked by an earlier applyStyle call is styled here; if
                            // none was parked, the caller has to call applyStyle itself.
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

        /**
         * Returns true when the directory, any listed file or the current stamp is missing. When
         * all are present it counts the directory entries: below 20 it keeps them and returns
         * false; at 20 or more it deletes each entry and the directory and returns true so
         * everything is copied again.
         */
        private boolean needsStyleUpdate(String styleDir, List<String> styleFiles) {
            File fileDir = new File(styleDir);
            if (!fileDir.exists()) {
                return true;
            }
            for (String styleFile : styleFiles) {
                File file = new File(fileDir + File.separator + styleFile);
                if (!file.exists()) {
                    return true;
                }
            }
            String stampPath = styleDir + File.separator + stampFileName;
            File stampFile = new File(stampPath);
            if (!stampFile.exists()) {
                return true;
            }

            // clear old version style file
            File[] files = fileDir.listFiles();
            int len = files.length;
            // A normal directory holds the style file and one stamp, that is 2 entries; stamps
            // from older versions are never removed on their own, so they pile up until this
            // threshold triggers a wipe.
            if (len < 20) {
                return false;
            }

            for (File file : files) {
                file.delete();
            }

            fileDir.delete();


            return true;
        }

        /**
         * The stamp is written before the assets, so a failed asset copy still leaves a stamp;
         * needsStyleUpdate checks each style file before the stamp, so a missing file still forces
         * another copy next time.
         */
        private void copyStyleFiles(String styleDir, Context context, List<String> styleFiles) {
            File fileDir = new File(styleDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            String stampPath = styleDir + File.separator + stampFileName;
            File stampFile = new File(stampPath);
            try {
                stampFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            AssetManager am = context.getAssets();
            // One 1 KB buffer is shared by every asset copied in this pass.
            byte[] buffer = new byte[1024];
            for (String fileName : styleFiles) {
                try {
                    copyAsset(am, styleDir, fileName, buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The asset is opened before the try block, so if open throws there is nothing to close.
         * Read and write errors propagate to copyStyleFiles, which logs them and moves on to the
         * next file, while close errors are dropped by closeQuietly.
         */
        private void copyAsset(AssetManager am, String styleDir, String fileName, byte[] buffer)
                throws IOException {
            InputStream in = am.open(fileName);
            FileOutputStream out = null;
            try {
                File outFile = new File(styleDir + File.separator + fileName);
                if (outFile.exists()) {
                    // Any earlier copy is removed, so the result holds exactly the asset's bytes.
                    outFile.delete();
                }
                outFile.createNewFile();
                out = new FileOutputStream(outFile);
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(out);
            }
        }

        /**
         * Both needsStyleUpdate and copyStyleFiles loop over this list, so adding an asset name
         * here covers both the check and the copy.
         */
        private List<String> listStyleFiles() {
            List<String> styleFiles = new ArrayList<>();
            styleFiles.add(STYLE_FILE_NAME);
            return styleFiles;
        }

        public void applyStyle(TextureMapView mapView) {
            if (styleApplied) {
                return;
            }
            // Until the copy ends, the view is only remembered; a second early call replaces the
            // first view.
            if (!styleCopied) {
                this.mapView = mapView;
                return;
            }
            Context appContext = mapView.getContext();
            AMap map = mapView.getMap();
            // With no map or no style file, it returns without setting styleApplied, so a later
            // call can try again.
            if (map == null) {
                return;
            }
            String styleDir = appContext.getFilesDir().getAbsolutePath()
                    + File.separator + STYLE_DIR_NAME;
            File styleFile = new File(styleDir + File.separator + STYLE_FILE_NAME);
            if (!styleFile.exists()) {
                return;
            }
            // The path is handed to AMap first and then custom styling is switched on; the style
            // only shows with both.
            map.setCustomMapStylePath(styleFile.getAbsolutePath());
            map.setMapCustomEnable(true);
            // Drops the parked view so the loader stops referring to it.
            this.mapView = null;
            styleApplied = true;
        }

    }
