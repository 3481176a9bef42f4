/*
 * Reads the duration, a frame and the frame size of a local video file through
 * MediaMetadataRetriever. Each static method opens its own FileInputStream, hands its descriptor
 * to a new retriever, and closes the stream and releases the retriever in a finally block. Each
 * method first asks AndroidInstantRuntime whether its key is supported, and if so returns the
 * result of ipc$dispatch without running its body. Failures are printed and turned into a default
 * result: 0 for the numbers, null for the bitmap.
 */
package me.ele.im.uikit.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class VideoUtils {
    /**
     * The body below each check runs only when AndroidInstantRuntime.support returns false for
     * that method's key.
     */
    private static transient IpChange $ipChange;

    /**
     * 获取视频文件播放长度
     */
    public static long getPlayTime(final File file) {

        IpChange ipChange$ = $ipChange;
        boolean flag$ = AndroidInstantRuntime.support(ipChange$, "17563");
        if (flag$) {
            return ((Long) ipChange$.ipc$dispatch("17563", new Object[]{file})).longValue();
        }

        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        FileInputStream inputStream = null;
        // Stays 0 when any step throws. For example, if the duration key is absent, Long.valueOf
        // receives null and raises NumberFormatException, which is caught below.
        Long duration = 0L;
        try {
            // A null or missing file skips setDataSource, so the lookup below has no source to
            // read; a failure there is caught and the method returns 0.
            if (file != null && file.exists()) {
                inputStream = new FileInputStream(file.getAbsolutePath());
                retr.setDataSource(inputStream.getFD());
            }
            //时长(毫秒)
            duration = Long.valueOf(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed and the retriever released in separate try blocks, so a failure
            // closing the stream still lets release run.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                retr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    /**
     * 根据文件地址，获取文件第一帧图像
     */
    public static Bitmap getVideoBitmap(final File file) {

        IpChange ipChange$ = $ipChange;
        boolean flag$ = AndroidInstantRuntime.support(ipChange$, "17568");
        if (flag$) {
            return (Bitmap) ipChange$.ipc$dispatch("17568", new Object[]{file});
        }

        // Stays null when the file is null or missing, or when frame extraction throws.
        Bitmap bitmap = null;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        FileInputStream inputStream = null;
        try {
            if (file != null && file.exists()) {
                inputStream = new FileInputStream(file.getAbsolutePath());
                media.setDataSource(inputStream.getFD());
            }
            bitmap = media.getFrameAtTime();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 获取视频文件宽、高
     */
    public static int getVideoWidthOrHeight(File file, String isWidth) {

        IpChange ipChange$ = $ipChange;
        boolean flag$ = AndroidInstantRuntime.support(ipChange$, "17578");
        if (flag$) {
            return ((Integer) ipChange$.ipc$dispatch("17578", new Object[]{file, isWidth})).intValue();
        }

        // Starts as null so the finally block can tell whether a retriever was ever created.
        MediaMetadataRetriever retr = null;
        FileInputStream inputStream = null;
        try {
            retr = new MediaMetadataRetriever();
            // Unlike the other methods, the file is not checked first. A null file throws
            // NullPointerException and a missing one throws FileNotFoundException; both are caught
            // below and 0 is returned.
            inputStream = new FileInputStream(file.getAbsolutePath());
            retr.setDataSource(inputStream.getFD());

            // The size comes from a decoded frame. A null frame raises NullPointerException, which
            // the RuntimeException catch turns into a result of 0.
            Bitmap bitmap = retr.getFrameAtTime();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Only the exact string "width" selects the width. Any other value, such as "height"
            // or "Width", returns the height, and a null argument throws and yields 0.
            if (isWidth.equals("width")) {
                return width;
            } else {
                return height;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (retr != null) {
                    retr.release();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // Reached only after one of the catches above.
        return 0;
    }

}
