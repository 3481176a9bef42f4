/*
 * Local cache and URL helper for splash-screen media: it downloads splash images and videos over
 * the shared OkHttp client into a "splash" folder under the app cache directory, checks whether a
 * URL is already cached, and loads cached images back as Drawables off the main thread. The
 * download, lookup, existence check and load paths all derive the cached file name from the URL
 * through toFileName, so a file written by one method is found by the others only if they use the
 * same URL string. The remaining methods turn a SpotlightAd into sized image URLs through
 * ImageUrlBuilder, returning an empty string (or null for getFileUrl) when the ad has nothing to
 * show. Each method first checks whether a replacement is registered for its id in $ipChange and,
 * if so, hands its arguments to that replacement and skips its own body.
 */
package me.ele.application.ui.splash.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import me.ele.R;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.http.HttpClientHolder;
import me.ele.base.http.MainHandler2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.looper.BackgroundHandler;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.application.biz.model.SpotlightAd;
import me.ele.application.ui.splash.DownloadListener2;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class SplashCache2 {
    private static transient IpChange $ipChange;
    private static final float SCREEN_RATIO = 0.8f;
    private static final String TAG = "SplashResManager";
    /**
     * Resolved once, when the class is first loaded, from BaseApplication.get(), so the
     * application must exist before any method of this class is touched.
     */
    private static final File CACHE_DIR = new File(BaseApplication.get().getCacheDir(), "splash");

    /**
     * Receives the decoded drawable, or null when the URL is empty or no drawable could be made
     * from the cached file.
     */
    public interface DrawableCallback {
        void onDrawableLoaded(Drawable drawable);
    }

    private SplashCache2() {
    }

    /**
     * Returns at once and does the work on BackgroundHandler, so the listener is called on that
     * background thread, not the caller's; the declared IOException is never thrown by this method
     * itself because network errors are caught inside the runnable and reported as
     * downLoadResult(false).
     */
    public static void downloadVideoAsync(final String url, final DownloadListener2 listener) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36609")) {
            ipChange.ipc$dispatch("36609", new Object[]{url, listener});
            return;
        }
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36646")) {
                    ipChange.ipc$dispatch("36646", new Object[]{this});
                    return;
                }
                // mkdirs also creates missing parent folders; if the folder can neither be found
                // nor created, the error is logged and the listener is never called.
                boolean exist = SplashCache2.CACHE_DIR.exists() || SplashCache2.CACHE_DIR.mkdirs();
                if (!exist) {
                    AppLogger.logError("Spalsh", "SplashResManager", true, "run splashDirExist : " + exist);
                    return;
                }
                OkHttpClient client = HttpClientHolder.getOrCreateClient();
                try {
                    Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                    if (response.isSuccessful()) {
                        // The video is stored under the URL-derived name plus ".mp4", which is the
                        // name isCached looks for when the URL ends in ".mp4".
                        SplashCache2.writeStream(response.body().byteStream(), SplashCache2.getVideoFile(url));
                        listener.downLoadResult(true);
                        SplashClueTracker.logInfoAsync("展示", "视频缓存成功");
                        return;
                    }
                    // Reached for any non-2xx response; nothing is written in that case.
                    listener.downLoadResult(false);
                } catch (IOException e) {
                    listener.downLoadResult(false);
                }
            }
        });
    }

    /**
     * Blocking download on the calling thread; success writes the file, while a non-2xx response
     * or a missing cache folder is reported by throwing RuntimeException, and network errors
     * surface as IOException.
     */
    public static void downloadImage(String url) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36601")) {
            ipChange.ipc$dispatch("36601", new Object[]{url});
            return;
        }
        if (CACHE_DIR.exists() || CACHE_DIR.mkdir()) {
            Response response = HttpClientHolder.getOrCreateClient().newCall(new Request.Builder().url(url).build()).execute();
            if (response.isSuccessful()) {
                writeStream(response.body().byteStream(), getImageFile(url));
                SplashClueTracker.logInfoAsync("展示", "图片缓存成功");
                return;
            }
            throw new RuntimeException("Download img failed");
        }
        throw new RuntimeException("Splash dir not exist");
    }

    /**
     * Same blocking download as downloadImage, but the listener is told true after the file is
     * written and false on a non-2xx response; when the folder is missing or execute() throws, the
     * exception propagates and the listener is not called at all.
     */
    public static void downloadImageWithCallback(String url, DownloadListener2 listener) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36604")) {
            ipChange.ipc$dispatch("36604", new Object[]{url, listener});
            return;
        }
        boolean exist = CACHE_DIR.exists() || CACHE_DIR.mkdir();
        if (exist) {
            Response response = HttpClientHolder.getOrCreateClient().newCall(new Request.Builder().url(url).build()).execute();
            if (response.isSuccessful()) {
                writeStream(response.body().byteStream(), getImageFile(url));
                listener.downLoadResult(true);
                SplashClueTracker.logInfoAsync("展示", "图片缓存成功");
                return;
            }
            listener.downLoadResult(false);
            // The listener has already heard false here, so callers catching this exception must
            // not report the failure a second time.
            throw new RuntimeException("Download img failed");
        }
        throw new RuntimeException("Splash dir not exist");
    }

    /**
     * Pure path computation; the file may or may not exist.
     */
    public static File getVideoFile(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36591")) {
            return (File) ipChange.ipc$dispatch("36591", new Object[]{url});
        }
        return new File(CACHE_DIR, toFileName(url) + ".mp4");
    }

    /**
     * Image files carry no extension, only the encoded URL, so they never collide with the ".mp4"
     * video names built from the same URL.
     */
    public static File getImageFile(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36586")) {
            return (File) ipChange.ipc$dispatch("36586", new Object[]{url});
        }
        return new File(CACHE_DIR, toFileName(url));
    }

    public static void clearCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36595")) {
            ipChange.ipc$dispatch("36595", new Object[0]);
        } else {
            clearDir(CACHE_DIR);
        }
    }

    /**
     * Deletes only plain files in the top level of the folder; subfolders and their contents are
     * left in place, and a null listing (folder missing or unreadable) leaves nothing to do.
     */
    private static void clearDir(File dir) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36598")) {
            ipChange.ipc$dispatch("36598", new Object[]{dir});
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.isDirectory()) {
                    file.delete();
                }
            }
        }
    }

    private static void writeStream(InputStream input, File dest) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36636")) {
            ipChange.ipc$dispatch("36636", new Object[]{input, dest});
            return;
        }
        // Okio.sink truncates or creates dest, so a repeated download of the same URL replaces the
        // earlier file rather than appending to it.
        BufferedSink sink = Okio.buffer(Okio.sink(dest));
        sink.writeAll(Okio.source(input));
        sink.flush();
        sink.close();
    }

    // Base64 of the URL without line breaks, cut to 255 chars so it fits as a file name
    private static String toFileName(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36579")) {
            return (String) ipChange.ipc$dispatch("36579", new Object[]{url});
        }
        // Base64 output grows by 4 characters per 3 input bytes, so a 300-byte URL gives 400
        // characters, which the next line cuts to the first 255; two long URLs sharing the same
        // leading bytes can therefore map to the same file.
        String name = new String(Base64.encode(url.getBytes(), 0)).replaceAll("\n", "");
        return name.length() > 255 ? name.substring(0, 255) : name;
    }

    /**
     * Returns an empty string unless the ad is a video with a non-empty cover; the cover is sized
     * to 80% of the screen at quality 90.
     */
    public static String getVideoCoverUrl(SpotlightAd spotlightAd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36634")) {
            return (String) ipChange.ipc$dispatch("36634", new Object[]{spotlightAd});
        } else if (!spotlightAd.isVideo() || TextUtils.isEmpty(spotlightAd.getVideoCover())) {
            return "";
        } else {
            // For a 1080 x 2340 screen this gives 864 wide and 1872 high; the float product is
            // truncated toward zero by the int cast.
            int screenWidth = (int) (((float) ScreenUtil2.getScreenWidth()) * 0.8f);
            return ImageUrlBuilder.of(spotlightAd.getVideoCover()).setHeight((int) (((float) ScreenUtil2.getScreenHeight()) * 0.8f)).setWidth(screenWidth).setQuality(90).buildUrl();
        }
    }

    /**
     * Only ads flagged as nimble spotlights with a non-empty front file hash get a URL, requested
     * as a 200 dp square at full quality.
     */
    public static String getSpotlightFrontUrl(SpotlightAd spotlightAd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36631")) {
            return (String) ipChange.ipc$dispatch("36631", new Object[]{spotlightAd});
        }
        String fileHash = spotlightAd.getSpotlightFrontFileHash();
        if (!spotlightAd.isSpotlightNimble() || TextUtils.isEmpty(fileHash)) {
            return "";
        }
        int size = ScreenUtil2.dpToPx(200.0f);
        return ImageUrlBuilder.of(fileHash).setHeight(size).setWidth(size).setFullQuality().buildUrl();
    }

    /**
     * Full-quality URL with no size set; non-spotlight ads get an empty string, not null.
     */
    public static String getSpotlightUrl(SpotlightAd spotlightAd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36632")) {
            return (String) ipChange.ipc$dispatch("36632", new Object[]{spotlightAd});
        } else if (spotlightAd.isSpotlight()) {
            return ImageUrlBuilder.of(spotlightAd.getSpotlightfileHash()).setFullQuality().buildUrl();
        } else {
            return "";
        }
    }

    /**
     * Same rule as getSpotlightUrl, built from the new spotlight hash instead.
     */
    public static String getNewSpotlightUrl(SpotlightAd spotlightAd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36623")) {
            return (String) ipChange.ipc$dispatch("36623", new Object[]{spotlightAd});
        } else if (spotlightAd.isSpotlight()) {
            return ImageUrlBuilder.of(spotlightAd.getNewSpotlightfileHash()).setFullQuality().buildUrl();
        } else {
            return "";
        }
    }

    /**
     * Same rule as getSpotlightUrl, built from the V3 hash.
     */
    public static String getSpotlightV3Url(SpotlightAd spotlightAd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36626")) {
            return (String) ipChange.ipc$dispatch("36626", new Object[]{spotlightAd});
        } else if (spotlightAd.isSpotlight()) {
            return ImageUrlBuilder.of(spotlightAd.getSpotlightfileHashV3()).setFullQuality().buildUrl();
        } else {
            return "";
        }
    }

    /**
     * Unlike the other URL helpers this returns null, not an empty string, when the ad has no file
     * hash; images and videos share the 80%-of-screen size and quality 90 settings.
     */
    public static String getFileUrl(SpotlightAd spotlightAd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36620")) {
            return (String) ipChange.ipc$dispatch("36620", new Object[]{spotlightAd});
        } else if (spotlightAd.getFileHash() == null) {
            return null;
        } else {
            int screenHeight = (int) (((float) ScreenUtil2.getScreenHeight()) * 0.8f);
            int screenWidth = (int) (((float) ScreenUtil2.getScreenWidth()) * 0.8f);
            ImageUrlBuilder builder = ImageUrlBuilder.of(spotlightAd.getFileHash()).setHeight(screenHeight).setWidth(screenWidth).setQuality(90);
            // Images take the fully built URL, while videos take getBaseUrl() from the same
            // builder.
            if (!spotlightAd.isVideo()) {
                return builder.buildUrl();
            }
            return builder.getBaseUrl();
        }
    }

    /**
     * Sized from the slogan width and height dimension resources at full quality; an empty or
     * missing slogan image gives an empty string.
     */
    public static String getFooterSloganUrl(SpotlightAd spotlightAd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36628")) {
            return (String) ipChange.ipc$dispatch("36628", new Object[]{spotlightAd});
        }
        return StringUtils2.isNotEmpty(spotlightAd.getFooterSloganImage()) ? ImageUrlBuilder.of(spotlightAd.getFooterSloganImage()).setHeight(ResourceHelper.getDimension(R.dimen.slogan_image_height)).setWidth(ResourceHelper.getDimension(R.dimen.slogan_image_width)).setFullQuality().buildUrl() : "";
    }

    /**
     * Passed through unchanged, with no resizing and no empty-string fallback, so it can be null.
     */
    public static String getLottieUrl(SpotlightAd spotlightAd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36622")) {
            return (String) ipChange.ipc$dispatch("36622", new Object[]{spotlightAd});
        }
        return spotlightAd.getScreenOptBtnLottie();
    }

    /**
     * Null or empty URLs count as not cached, and any exception while building the path or
     * checking the file also yields false.
     */
    public static boolean isCached(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36617")) {
            return ((Boolean) ipChange.ipc$dispatch("36617", new Object[]{url})).booleanValue();
        } else if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            try {
                // The video suffix is chosen from the URL text itself: only a URL ending in ".mp4"
                // is checked against the ".mp4" file written by downloadVideoAsync.
                if (!url.endsWith(".mp4")) {
                    return new File(CACHE_DIR, toFileName(url)).exists();
                }
                return new File(CACHE_DIR, toFileName(url) + ".mp4").exists();
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * An empty URL answers null synchronously on the caller's thread; otherwise the file is
     * decoded on a TaskCoordinator worker and the callback runs on the main thread.
     */
    public static void loadDrawable(final String url, final DrawableCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36612")) {
            ipChange.ipc$dispatch("36612", new Object[]{url, callback});
        } else if (TextUtils.isEmpty(url)) {
            callback.onDrawableLoaded(null);
        } else {
            TaskCoordinator.execute(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36691")) {
                        ipChange.ipc$dispatch("36691", new Object[]{this});
                        return;
                    }
                    Drawable drawable = null;
                    try {
                        // Reads the image path for this URL, so a URL cached as a video is not
                        // found here; a missing or undecodable file gives null rather than an
                        // exception.
                        drawable = BitmapDrawable.createFromPath(SplashCache2.getImageFile(url).getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final Drawable result = drawable;
                    // Posting to the front of the main queue lets the result run ahead of already
                    // queued main-thread work.
                    MainHandler2.MAIN_HANDLER.postAtFrontOfQueue(new Runnable() {
                        private static transient IpChange $ipChange;

                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36677")) {
                                ipChange.ipc$dispatch("36677", new Object[]{this});
                                return;
                            }
                            callback.onDrawableLoaded(result);
                        }
                    });
                }
            });
        }
    }

    /**
     * Unlike loadDrawable there is no empty-path shortcut and no hop back to the main thread: the
     * callback runs on the TaskCoordinator worker with null when decoding fails.
     */
    public static void loadDrawableFromPath(final String path, final DrawableCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36615")) {
            ipChange.ipc$dispatch("36615", new Object[]{path, callback});
        } else {
            TaskCoordinator.execute(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36642")) {
                        ipChange.ipc$dispatch("36642", new Object[]{this});
                        return;
                    }
                    Drawable drawable = null;
                    try {
                        drawable = BitmapDrawable.createFromPath(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onDrawableLoaded(drawable);
                }
            });
        }
    }
}
