/*
 * Saves a video frame as a JPEG cover. getCover wraps savePosterImage in a Single, so nothing runs
 * until subscription, and any exception reaches the subscriber as an error. savePosterImage takes
 * the frame MediaMetadataSupport returns for the given millisecond and writes it at quality 100,
 * overwriting outputFile.
 */
package com.taobao.taopai.business.edit;

import android.graphics.Bitmap;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.android.media.MediaMetadataSupport;

import io.reactivex.Single;

import java.io.File;
import java.io.FileOutputStream;

public class VideoCoverGenerator {

  static {
    ReportUtil.addClassCallTime(400687899);
  }

  /**
   * 异步获取封面
   *
   * @param srcPath 源视频路径
   * @param targetFile 封面保存到的文件
   * @param time 视频时间 ms
   * @param useCropThumbnail 是否裁剪封面（当前未使用）
   * @return 图片
   */
  public static Single<File> getCover(
      String srcPath,
      File targetFile,
      int time,
      boolean useCropThumbnail) {
    return Single.fromCallable(
        () -> savePosterImage(srcPath, targetFile, time));
  }

  public static File savePosterImage(String inputFile, File outputFile, int keyTimeMillis)
      throws Exception {
    Bitmap bitmap = MediaMetadataSupport.getKeyFrame(inputFile, keyTimeMillis, -1);
    // try-with-resources closes the stream even if compress throws.
    try (final FileOutputStream out = new FileOutputStream(outputFile)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    }
    return outputFile;
  }
}
