/*
 * Static helpers for the player. The GL helpers check for errors, upload bitmaps to 2D textures,
 * compile and link shader programs from strings or raw resources, and build an aspect-ratio
 * projection matrix. The rest cover files, media metadata, MD5 keys, strings, network state and
 * device tier. Shader and program builders signal failure by logging and returning 0, while many
 * other helpers catch exceptions, log them and return null, false, an empty string or their input.
 * The video size helpers turn a URL into a cached file path through VGVideoManager and read the
 * file's dimensions with MediaMetadataRetriever.
 */
package me.ele.android.vangoghplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.util.Size;

import com.ali.alihadeviceevaluator.AliHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import me.ele.android.vangoghplayer.cache.VGVideoManager;
import me.ele.android.vangoghplayer.monitor.MediaMeta;
import me.ele.android.vangoghplayer.monitor.PlayerMonitorHelper;

public class VangoghGlUtils {
    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's string id, each method
     * forwards its arguments through ipc$dispatch and returns that result instead of running its
     * own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Passed as prevTexture to ask loadTextureAndRecycle for a new texture name rather than
     * reusing one.
     */
    public static final int NO_TEXTURE = -1;

    private static final String TAG = "GLUtils";

    /**
     * Throws a RuntimeException naming op and the error code as soon as glGetError reports an
     * error; with no pending error it returns quietly.
     */
    public static void checkGlError(String op) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97461")) {
            ipChange.ipc$dispatch("97461", new Object[]{op});
            return;
        }
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    /**
     * Uploads the bitmap like loadTextureAndRecycle and always recycles it afterwards.
     */
    public static int loadTexture(final Bitmap image, int prevTexture) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "97685") ? ((Integer) ipChange.ipc$dispatch("97685", new Object[]{image, prevTexture})).intValue() : loadTextureAndRecycle(image, prevTexture, true);
    }

    /**
     * With prevTexture equal to NO_TEXTURE, generates a 2D texture with linear filtering and edge
     * clamping and allocates it at the bitmap's size. Otherwise it rebinds prevTexture and
     * overwrites its region from (0,0), which GL requires to fit inside the size that texture
     * already has. Returns the texture name it used and leaves that texture bound.
     */
    public static int loadTextureAndRecycle(final Bitmap image, int prevTexture, boolean needRecycle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97702")) {
            return ((Integer) ipChange.ipc$dispatch("97702", new Object[]{image, Integer.valueOf(prevTexture), Boolean.valueOf(needRecycle)})).intValue();
        }
        int[] texture = new int[1];
        if (prevTexture == NO_TEXTURE) {
            GLES20.glGenTextures(1, texture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
            GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, image, 0);
        } else {
            GLES20.glBindTexture(GL10.GL_TEXTURE_2D, prevTexture);
            GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, image);
            texture[0] = prevTexture;
        }
        // After recycle the bitmap can no longer be drawn or read, so callers that pass true must
        // not use it again.
        if (needRecycle) {
            image.recycle();
        }
        return texture[0];
    }

    /**
     * Returns the compiled shader name for the given type, or 0 when compilation fails, in which
     * case the shader info log goes to the conditional error log.
     */
    public static int compileShader(final String code, final int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97674")) {
            return ((Integer) ipChange.ipc$dispatch("97674", new Object[]{code, Integer.valueOf(type)})).intValue();
        }
        int[] glStatus = new int[1];
        int compileShader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(compileShader, code);
        GLES20.glCompileShader(compileShader);
        GLES20.glGetShaderiv(compileShader, GLES20.GL_COMPILE_STATUS, glStatus, 0);
        if (glStatus[0] == 0) {
            PlayerMonitorHelper.logErrorConditionally("GLFilter", "Load Shader Failed Compilation " + GLES20.glGetShaderInfoLog(compileShader), false);
            return 0;
        }
        return compileShader;
    }

    /**
     * Reads both shader sources as text from raw resources and links them; an unreadable resource
     * gives readRawResource's partial or empty text to the compiler.
     */
    public static int createProgramFromResources(final Context context, final int vshaderResId, final int fshaderResId) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "97640") ? ((Integer) ipChange.ipc$dispatch("97640", new Object[]{context, Integer.valueOf(vshaderResId), Integer.valueOf(fshaderResId)})).intValue() : createProgram(readRawResource(context, vshaderResId), readRawResource(context, fshaderResId));
    }

    public static int createProgram(final String vertexSource, final String fragmentSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97658")) {
            return ((Integer) ipChange.ipc$dispatch("97658", new Object[]{vertexSource, fragmentSource})).intValue();
        }
        int[] glStatus = new int[1];
        int vertexShader = compileShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        // compileShader returns 0 on failure, which equals GL_FALSE.
        if (vertexShader == GLES20.GL_FALSE) {
            PlayerMonitorHelper.logErrorConditionally("GLFilter", "Load Program Vertex Shader Failed", false);
            return 0;
        }
        int fragmentShader = compileShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        if (fragmentShader == GLES20.GL_FALSE) {
            PlayerMonitorHelper.logErrorConditionally("GLFilter", "Load Program Fragment Shader Failed", false);
            return 0;
        }

        int program = GLES20.glCreateProgram();

        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, glStatus, 0);

        // Link status is 1 on success; any other value makes the method return 0.
        if (glStatus[0] <= 0) {
            PlayerMonitorHelper.logErrorConditionally("GLFilter", "Load Program Linking Failed", false);
            return 0;
        }
        // Shaders still attached to a linked program may be deleted at once; GL frees them
        // together with the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    /**
     * Leaves out untouched when any size is zero or negative. Otherwise it narrows the
     * orthographic range on one axis by the ratio of the two aspect ratios, so geometry spanning
     * -1..1 fills the rect and is cut on the axis where the video is relatively longer.
     */
    public static void calculateProjectionMatrix(final float[] out, final int videoWidth, final int videoHeight, final int rectWidth, final int rectHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97588")) {
            ipChange.ipc$dispatch("97588", new Object[]{out, Integer.valueOf(videoWidth), Integer.valueOf(videoHeight), Integer.valueOf(rectWidth), Integer.valueOf(rectHeight)});
            return;
        }
        if (videoHeight > 0 && videoWidth > 0 && rectWidth > 0 && rectHeight > 0) {
            float videoRatio, rectRatio = (float) rectWidth / rectHeight;
            videoRatio = (float) videoWidth / videoHeight;
            final float near = 1.0f;
            final float far = 3.0f;

            final float[] projection = new float[16], view = new float[16];

            // For example, a 1920x1080 video (ratio 1.778) in a 1080x1080 rect (ratio 1.0) takes
            // this branch with x range ±0.5625 and y range ±1, so a -1..1 quad is cut at left and
            // right. A 1080x1920 video in the same rect takes the else branch, with y range
            // ±0.5625.
            if (videoRatio > rectRatio) {
                Matrix.orthoM(projection, 0, -rectRatio / videoRatio, rectRatio / videoRatio,
                        -1.0f, 1.0f, near, far);
            } else {
                Matrix.orthoM(projection, 0, -1.0f, 1.0f, -videoRatio / rectRatio,
                        videoRatio / rectRatio, near, far);
            }

            // The eye is at z=1 looking at the origin with +y up, so with near 1 and far 3 the
            // visible depth runs from z=0 to z=-2.
            Matrix.setLookAtM(view, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0);

            Matrix.multiplyMM(out, 0, projection, 0, view, 0);
        }
    }

    /**
     * Rotates mat in place about the z axis by angle degrees and returns the same array, so calls
     * can be chained.
     */
    public static float[] rotateMatrix(float[] mat, float angle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97727")) {
            return (float[]) ipChange.ipc$dispatch("97727", new Object[]{mat, Float.valueOf(angle)});
        }
        Matrix.rotateM(mat, 0, angle, 0, 0, 1);
        return mat;
    }

    /**
     * Scales mat in place by -1 on each axis that is flipped and returns the same array; with
     * neither flag set the matrix is left unchanged.
     */
    public static float[] flipMatrix(float[] mat, boolean flipHorizontal, boolean flipVertical) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97470")) {
            return (float[]) ipChange.ipc$dispatch("97470", new Object[]{mat, Boolean.valueOf(flipHorizontal), Boolean.valueOf(flipVertical)});
        }
        if (flipHorizontal || flipVertical) {
            Matrix.scaleM(mat, 0, flipHorizontal ? -1f : 1f, flipVertical ? -1f : 1f, 1);
        }
        return mat;
    }


    /**
     * Reads the resource line by line in the default charset and appends "\n" after each line, so
     * "a\r\nb" comes back as "a\nb\n". On any failure it returns whatever was read so far.
     */
    public static String readRawResource(final Context context, final int resId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97713")) {
            return (String) ipChange.ipc$dispatch("97713", new Object[]{context, Integer.valueOf(resId)});
        }
        final StringBuilder body = new StringBuilder();

        BufferedReader bufferedReader = null;
        try {
            InputStream inputStream = context.getResources().openRawResource(resId);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine).append("\n");
            }
        } catch (Throwable e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable e1) {
                }
            }
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable e2) {
                }
            }
        }

        return body.toString();
    }


    /**
     * Same as getVideoSizeOrHalf with the width halved.
     */
    public static Size getVideoSize(String videoUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97533")) {
            return (Size) ipChange.ipc$dispatch("97533", new Object[]{videoUrl});
        }
        return getVideoSizeOrHalf(videoUrl, true);
    }


    /**
     * Finds the cached file for the URL and returns its width and height, halving the width when
     * ishalf is set. For example, 720x1280 gives 360x1280, and integer division makes 721 give 360
     * too. An empty URL, missing metadata or any exception yields null.
     */
    public static Size getVideoSizeOrHalf(String videoUrl, boolean ishalf) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97542")) {
            return (Size) ipChange.ipc$dispatch("97542", new Object[]{videoUrl, Boolean.valueOf(ishalf)});
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            try {
                String filePath = VGVideoManager.getFilePathByUrl(videoUrl);

                MediaMeta meta = getFileMediaMeta(filePath);
                if (meta != null && meta.width > 0 && meta.height > 0) {
                    Size size;
                    if (ishalf) {
                        size = new Size(meta.width / 2, meta.height);
                    } else {
                        size = new Size(meta.width, meta.height);
                    }
                    return size;
                }
            } catch (Throwable e) {
                PlayerMonitorHelper.logException(TAG, "getMediaSize", e);
            }
        }
        return null;
    }


    /**
     * Reads width, height, rotation and bitrate from a local file. It returns null for a null
     * path, for a missing or non-numeric width or height (parseInt throws and the exception is
     * caught) and for a non-positive dimension. The retriever is released in the finally block
     * whatever the outcome.
     */
    static MediaMeta getFileMediaMeta(String filePath) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97507")) {
            return (MediaMeta) ipChange.ipc$dispatch("97507", new Object[]{filePath});
        }

        if (filePath != null) {

            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try {
                metaRetriever.setDataSource(filePath);
                String videoWidth = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String videoHeight = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String rotation = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                String bitrate = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                int width = Integer.parseInt(videoWidth);
                int height = Integer.parseInt(videoHeight);
                if (width > 0 && height > 0) {
                    return new MediaMeta(width, height, bitrate, rotation);
                }
            } catch (Throwable e) {
                PlayerMonitorHelper.logException(TAG, "getFileMediaInfo", e);
            } finally {
                try {
                    metaRetriever.release();
                } catch (Throwable e) {
                }
            }
        }
        return null;
    }


    /**
     * Returns the MD5 of key's bytes in the default charset as 32 lowercase hex digits. If hashing
     * throws, including the NullPointerException from a null key, key itself is returned as given.
     */
    public static String md5(String key) {
        String cacheKey;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97431")) {
            return (String) ipChange.ipc$dispatch("97431", new Object[]{key});
        }
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = toHexString(mDigest.digest());
        } catch (Exception e) {
            PlayerMonitorHelper.logException(TAG, "getMD5", e);
            cacheKey = key;
        }
        return cacheKey;
    }

    /**
     * Writes two hex digits per byte, high nibble first: byte 0xA3 gives "a3", and 0x05 gives "05"
     * because a zero high nibble still emits a digit.
     */
    private static String toHexString(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97733")) {
            return (String) ipChange.ipc$dispatch("97733", new Object[]{bytes});
        }
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(Character.forDigit((bytes[i] & 0xf0) >> 4, 16));
            sb.append(Character.forDigit(bytes[i] & 0x0f, 16));
        }
        return sb.toString();
    }

    /**
     * Returns a new list of the strings that are non-null and not all whitespace, kept untrimmed
     * and in their original order. A null or empty input gives null, while a list holding only
     * blanks gives an empty list.
     */
    public static ArrayList<String> filterNonBlank(ArrayList<String> strArray) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97554")) {
            return (ArrayList) ipChange.ipc$dispatch("97554", new Object[]{strArray});
        }
        if (strArray != null) {
            int len = strArray.size();
            if (len > 0) {
                ArrayList<String> array = new ArrayList<>();
                for (String str : strArray) {
                    if (str != null && !TextUtils.isEmpty(str.trim())) {
                        array.add(str);
                    }
                }
                return array;
            }
        }
        return null;
    }

    /**
     * Filters like filterNonBlank but into a HashSet, so duplicates collapse and order is lost; a
     * null or empty array gives null.
     */
    public static Set<String> toNonBlankSet(String[] strArray) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97565")) {
            return (Set) ipChange.ipc$dispatch("97565", new Object[]{strArray});
        }
        if (strArray != null) {
            int len = strArray.length;
            if (len > 0) {
                Set<String> hashset = new HashSet<>();

                for (String str : strArray) {
                    if (str != null && !TextUtils.isEmpty(str.trim())) {
                        hashset.add(str);
                    }
                }
                return hashset;
            }
        }
        return null;
    }

    /**
     * Returns fileDir when it exists or mkdir succeeds, and null otherwise; mkdir creates only the
     * last path element, so a missing parent directory also gives null.
     */
    public static File ensureDirectory(File fileDir) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97448")) {
            return (File) ipChange.ipc$dispatch("97448", new Object[]{fileDir});
        }
        if (fileDir != null) {
            try {
                if (fileDir.exists() || fileDir.mkdir()) {
                    return fileDir;
                }
            } catch (Throwable e) {
                PlayerMonitorHelper.logException(TAG, "checkFileDirectory", e);
            }
        }
        return null;
    }

    /**
     * True only when the active network reports both connected and CONNECTED state and its type
     * name equals "WIFI" ignoring case; a missing service, no active network or an exception gives
     * false.
     */
    public static boolean isWifiConnected(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97618")) {
            return ((Boolean) ipChange.ipc$dispatch("97618", new Object[]{context})).booleanValue();
        }
        try {
            ConnectivityManager connManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                NetworkInfo netInfo = connManager.getActiveNetworkInfo();
                if (netInfo != null
                        && netInfo.isConnected()
                        && netInfo.getState() == NetworkInfo.State.CONNECTED
                        && "WIFI".equalsIgnoreCase(netInfo.getTypeName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            PlayerMonitorHelper.logException(TAG, "isWiFi", e);
        }
        return false;
    }

    /**
     * 是否为低端机
     *
     * @return 是true，否则false
     */
    public static boolean isLowEndDevice() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "97605") ? ((Boolean) ipChange.ipc$dispatch("97605", new Object[0])).booleanValue() : getDeviceLevel() == 2;
    }

    /**
     * Maps the hardware score to a tier: 80 and above gives 0, 21 up to 80 gives 1, and 0 up to 21
     * gives 2; a negative score or an exception leaves -2. A score of 50 gives 1, while 15 gives
     * 2, the only tier isLowEndDevice counts as low-end.
     */
    private static int getDeviceLevel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97495")) {
            return ((Integer) ipChange.ipc$dispatch("97495", new Object[0])).intValue();
        }
        int level = -2;
        try {
            final float score = AliHardware.getDeviceScore();

            if (score >= 80f) {
                level = 0;
            } else if (score >= 21f) {
                level = 1;
            } else if (score >= 0) {
                level = 2;
            }
        } catch (Throwable e) {
            PlayerMonitorHelper.logException(TAG, "getDeviceLevel", e);
        }
        return level;
    }

    /**
     * Returns o.toString(), or "" for null.
     */
    public static String toStringSafe(Object o) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "97585") ? (String) ipChange.ipc$dispatch("97585", new Object[]{o}) : o != null ? o.toString() : "";
    }

    /**
     * Returns the throwable's message, or "" for a null throwable, a null message or a getMessage
     * call that throws.
     */
    public static String getMessageSafe(final Throwable e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97595")) {
            return (String) ipChange.ipc$dispatch("97595", new Object[]{e});
        }
        if (e != null) {
            try {
                String msg = e.getMessage();
                return msg == null ? "" : msg;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return "";
    }

    public static String getCurrentThreadName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97487")) {
            return (String) ipChange.ipc$dispatch("97487", new Object[0]);
        }
        if (Thread.currentThread() != null) {
            return Thread.currentThread().getName();
        }
        return "null";
    }

    /**
     * Reports whether o is non-null as the text "true" or "false".
     */
    public static String isNotNull(Object o) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "97614") ? (String) ipChange.ipc$dispatch("97614", new Object[]{o}) : o != null ? "true" : "false";
    }

    /**
     * 如果为null转成""
     */
    public static String nullToEmpty(String text) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "97575") ? (String) ipChange.ipc$dispatch("97575", new Object[]{text}) : text == null ? "" : text;
    }
}
