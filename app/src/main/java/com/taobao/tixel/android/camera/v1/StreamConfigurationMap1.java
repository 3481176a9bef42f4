/*
 * Answers format and size queries for the older camera path from arrays fixed at construction. The
 * format list is the preview formats followed by the picture formats. Sizes are chosen by which
 * list holds a format, or by whether the target class is MediaRecorder. No high-resolution sizes
 * are offered.
 */
package com.taobao.tixel.android.camera.v1;

import android.media.MediaRecorder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.util.ArrayUtil;
import com.taobao.tixel.android.camera.StreamConfigurationMapCompat;

public class StreamConfigurationMap1 extends StreamConfigurationMapCompat {

    private static transient IpChange $ipChange;
    private final int[][] supportedPreviewSizes;
    private final int[] supportedPreviewFormats;
    private final int[][] supportedPictureSizes;
    private final int[] supportedPictureFormats;
    private final int[][] supportedVideoSizes;

    static {
        ReportUtil.addClassCallTime(-2029210423);
    }

    /**
     * The arrays are kept by reference, so later changes the caller makes to them show through in
     * every query.
     */
    public StreamConfigurationMap1(
            int[][] supportedPreviewSizes,
            int[] supportedPreviewFormats,
            int[][] supportedPictureSizes,
            int[] supportedPictureFormats,
            int[][] supportedVideoSizes,
            int[] pictureFormats,
            int[][] pictureSizes
    ) {
        this.supportedPreviewSizes = supportedPreviewSizes;
        this.supportedPreviewFormats = supportedPreviewFormats;
        this.supportedPictureSizes = supportedPictureSizes;
        this.supportedPictureFormats = supportedPictureFormats;
        this.supportedVideoSizes = supportedVideoSizes;
    }

    @Override
    public int[] getOutputFormats() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this method's id, the call goes to the dispatcher
        // and the body below is skipped. The other methods follow the same pattern.
        if(AndroidInstantRuntime.support(ipChange,"179909")){
            return (int[]) ipChange.ipc$dispatch("179909",new Object[]{this});
        }
        int previewFormatLength = supportedPreviewFormats.length;
        int pictureFormatLength = supportedPictureFormats.length;
        // Concatenates without removing duplicates: preview {1, 2} and picture {2, 3} give {1, 2,
        // 2, 3}. Empty lists give an empty array.
        int[] formats = new int[previewFormatLength + pictureFormatLength];
        for (int i = 0; i < previewFormatLength; ++i) {
            formats[i] = supportedPreviewFormats[i];
        }
        for (int i = 0; i < pictureFormatLength; ++i) {
            formats[i + previewFormatLength] = supportedPictureFormats[i];
        }
        return formats;
    }

    @Override
    public int[][] getOutputSizes(int format) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"179923")){
            return (int[][]) ipChange.ipc$dispatch("179923",new Object[]{this,format});
        }
        // Preview formats are checked first, so a format found in both lists gets the preview
        // sizes. clone() copies only the outer array, so the inner size arrays stay shared. An
        // unknown format yields null.
        if (ArrayUtil.contains(supportedPreviewFormats, format)) {
            return supportedPreviewSizes.clone();
        }
        else if (ArrayUtil.contains(supportedPictureFormats, format)) {
            return supportedPictureSizes.clone();
        }
        else {
            return null;
        }
    }

    @Override
    public int[][] getOutputSizes(Class<?> klass) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"179950")){
            return (int[][]) ipChange.ipc$dispatch("179950",new Object[]{this,klass});
        }
        // Any class other than MediaRecorder, including null, gets the preview sizes. This returns
        // the stored array itself, not a clone.
        if (MediaRecorder.class == klass) {
            return supportedVideoSizes;
        }
        else {
            return supportedPreviewSizes;
        }
    }

    @Override
    public int[][] getHighResolutionOutputSize(int format) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"179880")){
            return (int[][]) ipChange.ipc$dispatch("179880",new Object[]{this,format});
        }
        // The body always returns null because this path has no high-resolution list.
        return null;
    }
}
