/*
 * Turns an image hash, or a full http(s) URL, into a fetchable image address with image-processing
 * query parameters. buildUrlFromHash passes an http(s) URL through unchanged. For any other hash
 * it takes the host of the current FussEnvironment and appends the hash split into path segments.
 * AliOSSUrlBuilder collects width, height, format and quality, renders each into a fragment and
 * appends them after x-oss-process=image as the query. The getUrl overloads fill the builder with
 * a size and quality 0.
 */
package me.ele.im.base.image;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.imageurlmanager.FussEnvironment;

public class EIMImageUrlManager {
    private static transient IpChange $ipChange;
    private static final String MIST_NULL = "null";
    /**
     * Static and volatile, so a setEnv on one thread changes the host for every URL built
     * afterwards on any thread.
     */
    private static volatile FussEnvironment env = FussEnvironment.PRODUCTION;

    public static class AliOSSUrlBuilder {
        private static transient IpChange $ipChange;
        /**
         * Unset fields keep the Java defaults null and 0, which the build helpers render as empty
         * fragments.
         */
        private String format;
        private String hash;
        private int height;
        private int quality;
        private int width;

        public void setFormat(String format) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "22717")) {
                change.ipc$dispatch("22717", new Object[]{this, format});
            } else {
                this.format = format;
            }
        }

        public void setWidth(int width) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "22732")) {
                change.ipc$dispatch("22732", new Object[]{this, Integer.valueOf(width)});
            } else {
                this.width = width;
            }
        }

        public void setHash(String hash) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "22722")) {
                change.ipc$dispatch("22722", new Object[]{this, hash});
            } else {
                this.hash = hash;
            }
        }

        public void setHeight(int height) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "22725")) {
                change.ipc$dispatch("22725", new Object[]{this, Integer.valueOf(height)});
            } else {
                this.height = height;
            }
        }

        public void setQuality(int quality) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "22729")) {
                change.ipc$dispatch("22729", new Object[]{this, Integer.valueOf(quality)});
            } else {
                this.quality = quality;
            }
        }

        public String build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "22711")) {
                return (String) change.ipc$dispatch("22711", new Object[]{this});
            }
            // The host and path come first; this also returns "" for an empty hash, while the
            // query is still appended after it.
            String url = EIMImageUrlManager.buildUrlFromHash(this.hash);
            List<String> params = new ArrayList();
            // Fragments are added in the order size, format, quality, and that is their order in
            // the query; for example, width and height 100 give
            // "x-oss-process=image/resize,m_fill,w_100,h_100".
            params.add(EIMImageUrlManager.buildSize(this.width, this.height));
            params.add(EIMImageUrlManager.buildFormat(this.format));
            params.add(EIMImageUrlManager.buildQuality(this.quality));
            String ossProcess = EIMImageUrlManager.buildOSSProcess(params);
            if (TextUtils.isEmpty(ossProcess)) {
                return url;
            }
            return url + "?" + ossProcess;
        }
    }

    /**
     * Passing null makes later buildUrlFromHash calls on non-http hashes throw
     * NullPointerException at env.getHost().
     */
    public static void setEnv(FussEnvironment e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22700")) {
            change.ipc$dispatch("22700", new Object[]{e});
        } else {
            env = e;
        }
    }

    public static String getUrl(String hash) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22678")) {
            return (String) change.ipc$dispatch("22678", new Object[]{hash});
        }
        return getUrl(hash, 0, 0);
    }

    public static String getUrl(String hash, int size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22683")) {
            return (String) change.ipc$dispatch("22683", new Object[]{hash, Integer.valueOf(size)});
        }
        // Square shortcut: getUrl(h, 200) is getUrl(h, 200, 200).
        return getUrl(hash, size, size);
    }

    public static String getUrl(String hash, int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22687")) {
            return (String) change.ipc$dispatch("22687", new Object[]{hash, Integer.valueOf(width), Integer.valueOf(height)});
        }
        AliOSSUrlBuilder builder = new AliOSSUrlBuilder();
        builder.setHash(hash);
        builder.setWidth(width);
        builder.setHeight(height);
        // Quality 0 falls outside buildQuality's range of 1 to 100, so getUrl never adds a quality
        // fragment.
        builder.setQuality(0);
        return builder.build();
    }

    private static boolean isHttpUrl(String hash) {
        IpChange change = $ipChange;
        boolean z = true;
        if (AndroidInstantRuntime.support(change, "22696")) {
            return ((Boolean) change.ipc$dispatch("22696", new Object[]{hash})).booleanValue();
        }
        // The check is case-sensitive and needs a non-null hash; both callers reject empty input
        // before calling it.
        if (!hash.startsWith("http://") && !hash.startsWith("https://")) {
            z = false;
        }
        return z;
    }

    public static String hashDecodeWithoutHost(String hash) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22693")) {
            return (String) change.ipc$dispatch("22693", new Object[]{hash});
        } else if (TextUtils.isEmpty(hash) || isHttpUrl(hash)) {
            return "";
        } else {
            // A single leading slash is dropped so the split below starts at the first real hash
            // character.
            if (hash.charAt(0) == '/') {
                hash = hash.substring(1);
            }
            // Needs at least 32 characters after the slash is stripped, or substring(32) throws
            // StringIndexOutOfBoundsException. Characters from index 32 on appear twice, at the
            // end of the third segment and again as the extension. For example, 32 hex digits
            // followed by "jpg" give "d/dd/<digits 3..31>jpg.jpg". buildUrlFromHash builds the
            // same path after the host.
            return hash.substring(0, 1) + "/" + hash.substring(1, 3) + "/" + hash.substring(3) + "." + hash.substring(32);
        }
    }

    private static String buildOSSProcess(List<String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22647")) {
            return (String) change.ipc$dispatch("22647", new Object[]{params});
        } else if (params == null || params.size() == 0) {
            return "";
        } else {
            StringBuilder pb = new StringBuilder();
            pb.append("x-oss-process=image");
            for (String param : params) {
                pb.append(param);
            }
            return pb.toString();
        }
    }

    private static String buildSize(int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22661")) {
            return (String) change.ipc$dispatch("22661", new Object[]{Integer.valueOf(width), Integer.valueOf(height)});
        }
        // Both sides are clamped first, so -5 becomes 0 and 5000 becomes 4096 before the zero
        // test.
        width = checkImageSize(width);
        height = checkImageSize(height);
        // With both sides 0 there is nothing to resize, so no fragment is produced.
        if (width == 0 && height == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("/resize,m_fill");
        // Only positive sides are written: (300, 0) gives "/resize,m_fill,w_300", leaving the
        // height to the resize mode.
        if (width > 0) {
            sb.append(",w_").append(width);
        }
        if (height > 0) {
            sb.append(",h_").append(height);
        }
        return sb.toString();
    }

    private static String buildQuality(int quality) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22652")) {
            return (String) change.ipc$dispatch("22652", new Object[]{Integer.valueOf(quality)});
        } else if (quality <= 0 || quality > 100) {
            return "";
        } else {
            return "/quality,q_" + quality;
        }
    }

    private static String buildFormat(String format) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22638")) {
            return (String) change.ipc$dispatch("22638", new Object[]{format});
        } else if (TextUtils.isEmpty(format)) {
            return "";
        } else {
            // The format text is appended as given, with no check on its value.
            return "/format," + format;
        }
    }

    public static String buildUrlFromHash(String hash) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22668")) {
            return (String) change.ipc$dispatch("22668", new Object[]{hash});
        } else if (TextUtils.isEmpty(hash)) {
            return "";
        } else {
            // Full http(s) URLs are returned unchanged, with no host substitution.
            if (isHttpUrl(hash)) {
                return hash;
            }
            if (hash.charAt(0) == '/') {
                hash = hash.substring(1);
            }
            // Builds host/first char/next two chars/rest from index 3/"."/rest from index 32, the
            // same layout as hashDecodeWithoutHost, with the same 32-character minimum.
            return new StringBuilder(env.getHost()).append('/').append(hash.subSequence(0, 1)).append('/').append(hash.subSequence(1, 3)).append('/').append(hash.subSequence(3, hash.length())).append('.').append(hash.subSequence(32, hash.length())).toString();
        }
    }

    private static int checkImageSize(int size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22673")) {
            return ((Integer) change.ipc$dispatch("22673", new Object[]{Integer.valueOf(size)})).intValue();
        } else if (size < 0) {
            return 0;
        } else {
            return size > 4096 ? 4096 : size;
        }
    }
}
