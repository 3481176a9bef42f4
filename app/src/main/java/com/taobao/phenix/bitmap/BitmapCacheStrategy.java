/*
 * Stores bitmaps as files in the app's external files directory by writing them into an Android
 * Parcel, and reads them back the same way. cacheBitmap gets a file under homepage/kingkong from
 * getCacheFile, skips the write when a non-empty file is already there, and otherwise lets
 * saveBitmapToFile write the marshalled parcel bytes. loadBitmapByUrl names the file after the
 * URL's hashCode and unmarshals it with loadBitmapFromFile. getCachedKeyList reads a JSON array of
 * strings from a private SharedPreferences entry.
 */
package com.taobao.phenix.bitmap;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.text.TextUtils;

import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.intf.Phenix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * bitmap缓存工具类
 * */
public class BitmapCacheStrategy {


    private static final String TAG = "BitmapCache";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("sp_eleme_foundation", Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty set when there is no application context, when the stored value is empty,
     * or when the JSON does not parse. Non-string elements are skipped and duplicates collapse, so
     * ["a",1,"a"] gives {"a"}.
     */
    public static Set<String> getCachedKeyList() {
        Set<String> cachedKeyList = new HashSet<>();
        Context applicationContext = Phenix.instance().applicationContext();
        if (applicationContext != null) {
            SharedPreferences sp = getSharedPreferences(applicationContext);
            String homeCachedUrls = sp.getString("home_cached_url", "");
            UnitedLog.d(TAG, "sharedPreference home cached url, %s", homeCachedUrls);
            if (!TextUtils.isEmpty(homeCachedUrls)) {
                try {
                    JSONArray jsonArray = new JSONArray(homeCachedUrls);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object object = jsonArray.get(i);
                        if (object instanceof String) {
                            cachedKeyList.add((String)object);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return cachedKeyList;
    }

    /**
     * A zero-length file counts as not cached, so cacheBitmap will write over an empty file.
     */
    public static boolean isBitmapCached(File file) {
        return file.exists() && file.length() > 0 ;
    }

    /**
     * Needs a non-null Phenix application context. homepage is made with mkdir, which needs its
     * parent to exist, and kingkong with mkdirs. Returns null if either directory cannot be made.
     */
    public static File getCacheFile(String fileName) {
        File file = Phenix.instance().applicationContext().getExternalFilesDir(null);
        File parentFile = new File(file, "homepage");
        if (parentFile.exists() || parentFile.mkdir()) {
            File cacheFile = new File(parentFile, "kingkong");
            if (cacheFile.exists() || cacheFile.mkdirs() ) {
                return new File(cacheFile, fileName);
            }
        }
        return null;
    }

    /**
     * Every outcome, success or failure, is only logged; the caller gets nothing back.
     */
    public static void cacheBitmap(Bitmap bitmap, String cacheKey) {
        if (!TextUtils.isEmpty(cacheKey)) {
            File cacheFile = getCacheFile(cacheKey);
            if (cacheFile != null) {
                if (!isBitmapCached(cacheFile)) {
                    boolean ret = saveBitmapToFile(bitmap, cacheFile);
                    if (ret) {
                        UnitedLog.i(TAG, "Bitmap saved successfully!");
                    } else {
                        UnitedLog.i(TAG, "Failed to save Bitmap.");
                    }
                } else {
                    UnitedLog.i(TAG, "Bitmap is already cached, no need to save again.");
                }

            } else {
                UnitedLog.i(TAG, "cache bitmap file is null!");
            }
        } else {
            UnitedLog.i(TAG, "bitmap cacheKey is empty!");
        }
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, File cacheFile) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(cacheFile);
            Parcel p = Parcel.obtain();
            // Flag 0 writes the bitmap with default parcel flags. marshall() returns the parcel's
            // raw bytes, and loadBitmapFromFile turns those bytes back into a bitmap.
            bitmap.writeToParcel(p, 0);
            fileOutputStream.write(p.marshall());
            // The finally block still closes the stream after this return.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when an IOException was thrown, including when the file cannot be opened.
        return false;
    }

    public static Bitmap loadBitmapByUrl(String url) {
        // url must be non-null. The file name is the decimal form of the URL's String hashCode; a
        // hash of -12345, for example, gives the file "-12345". A bitmap is only found if it was
        // cached under that same key.
        String cacheKey = String.valueOf(url.hashCode());
        UnitedLog.i(TAG, "load Bitmap by url, url = %s, hashCode = %s", url, cacheKey);
        return loadBitmapFromFile(getCacheFile(cacheKey));
    }

    /**
     * cacheFile must be non-null. A missing or unreadable file raises an IOException, which is
     * caught, and the method returns null.
     */
    public static Bitmap loadBitmapFromFile(File cacheFile) {
        FileInputStream fileInputFile = null;
        try {
            fileInputFile = new FileInputStream(cacheFile);
            byte[] data = new byte[(int)cacheFile.length()];
            fileInputFile.read(data);
            Parcel p = Parcel.obtain();
            p.unmarshall(data, 0, data.length);
            // unmarshall leaves the read position at the end of the data, so it is moved back to 0
            // before createFromParcel reads from the start.
            p.setDataPosition(0);
            return Bitmap.CREATOR.createFromParcel(p);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputFile != null) {
                try {
                    fileInputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
