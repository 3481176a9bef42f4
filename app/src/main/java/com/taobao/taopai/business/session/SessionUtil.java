/*
 * Helpers for a session. One gets or creates a graphics device that is shared per session client.
 * The others give file locations in the process cache for a cover image and for a merged output
 * video.
 */
package com.taobao.taopai.business.session;

import android.content.Context;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.opengl.GraphicsDeviceFactory;
import com.taobao.taopai.workspace.LShootDirectoryLayout;

import java.io.File;

public class SessionUtil {
    private static final String IMAGE_SUFFIX_APNG = ".apng";
    private static final String IMAGE_SUFFIX_JPEG = ".jpg";

    /**
     * sessionClient must be a DefaultSessionClient, or the cast throws ClassCastException. The
     * device is created once and stored as a shared instance, so later calls with the same client
     * reuse it.
     */
    public static GraphicsDevice getOrCreateGraphicsDevice(SessionClient sessionClient) {
        DefaultSessionClient defaultSessionClient = (DefaultSessionClient) sessionClient;
        GraphicsDevice graphicsDevice = defaultSessionClient.getSharedInstance(GraphicsDevice.class);
        if (null == graphicsDevice) {
            GraphicsDeviceFactory factory = new GraphicsDeviceFactory();
            graphicsDevice = factory
                .setCommandQueueCount(2)
                .setConfigChooser(GraphicsDeviceFactory.getDefault2DConfigChooser())
                .setDeviceInitializedCallback(null)
                .newInstance();
            defaultSessionClient.addSharedInstance(graphicsDevice);
        }
        return graphicsDevice;
    }

    /**
     * 封面生成
     * 封面保存在进程缓存的poster目录下,文件名 project.hashCode + 后缀名
     */
    public static File getVideoCoverPath(Context context, Project project, boolean isSupportApng) {
        final File destDir = LShootDirectoryLayout.getProcessCacheDirByType(context, "poster");
        // The result of mkdirs is ignored, and a directory that already exists is fine.
        destDir.mkdirs();
        String imageSuffixName = IMAGE_SUFFIX_JPEG;
        if (isSupportApng) {
            imageSuffixName = IMAGE_SUFFIX_APNG;
        }
        // The name is based on project.hashCode(), so the same project object always maps to the
        // same file and rewrites it. For example, a hash of 42 with APNG support gives "42.apng".
        return new File(destDir, project.hashCode() + imageSuffixName);
    }

    /**
     * 生成视频输出路径
     */
    public static File createVideoOutputPath(Context context, Project project) {
        File tempTimelineDir = LShootDirectoryLayout.getProcessCacheDirByType(context, "video");
        tempTimelineDir.mkdirs();
        // The millisecond timestamp makes names differ between calls. Two calls in the same
        // millisecond would get the same path.
        String destPathName = "tp_merge_" + System.currentTimeMillis() + "-v1.mp4";
        return new File(tempTimelineDir, destPathName);
    }
}
