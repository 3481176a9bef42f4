/*
 * Uploads a local file through UploaderCreator as a jpg task tagged with a timestamped track id
 * and reports the outcome through UploadCallback. uploadFile builds the task, passes a listener
 * and a main-looper Handler to uploadAsync, and maps success, failure and cancel to the callback.
 * On success the file id is taken from the result's bizResult JSON by extractFileId.
 */
package me.ele.screenfeedback;

import android.os.Handler;
import android.os.Looper;

import com.brinoro.export.ITaskListener;
import com.brinoro.export.ITaskResult;
import com.brinoro.export.IUploaderTask;
import com.brinoro.export.TaskError;
import com.brinoro.export.UploaderCreator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 图片上传器
 */
public class ImageUploader {

  /**
   * Every error reported by this class uses code -1, told apart only by the messages empty path,
   * upload fail and upload cancel.
   */
  public interface UploadCallback {
    void onSuccess(String fileId, String url);

    void onError(int code, String message);
  }

  /**
   * 上传文件
   *
   * @param filePath     文件路径
   * @param bizType      业务标识
   * @param callback     回调
   */
  public void uploadFile(String filePath, String bizType, UploadCallback callback) {
    if (filePath == null || filePath.isEmpty()) {
      // An empty path is reported synchronously and no task is created, so callback must not be
      // null.
      callback.onError(-1, "empty path");
      return;
    }

    // The id is TP_Upload_jpg_ followed by the current millisecond count.
    String trackId = "TP_Upload_jpg_" + System.currentTimeMillis();

    // 创建自定义 IUploaderTask 实现
    IUploaderTask task = new IUploaderTask() {
      @Override
      public String getFilePath() {
        return filePath;
      }

      @Override
      public String getFileType() {
        // The type is always jpg, whatever the actual file extension is.
        return "jpg";
      }

      @Override
      public String getBizType() {
        return bizType;
      }

      @Override
      public Map<String, String> getMetaInfo() {
        Map<String, String> metaInfo = new HashMap<>();
        metaInfo.put("trackId", trackId);
        return metaInfo;
      }
    };

    // Start, resume, progress, pause and wait events are ignored; only success, failure and cancel
    // reach the callback.
    UploaderCreator.get().uploadAsync(task, new ITaskListener() {
      @Override
      public void onStart(IUploaderTask task) {
      }

      @Override
      public void onResume(IUploaderTask task) {
      }

      @Override
      public void onProgress(IUploaderTask task, int progress) {
      }

      @Override
      public void onPause(IUploaderTask task) {
      }

      @Override
      public void onSuccess(IUploaderTask task, ITaskResult result) {
        // bizResult 是 JSON 字符串，提取 fileId
        String fileId = extractFileId(result.getBizResult());
        callback.onSuccess(fileId, result.getFileUrl());
      }

      @Override
      public void onFailure(IUploaderTask task, TaskError error) {
        // The TaskError details are not passed on.
        callback.onError(-1, "upload fail");
      }

      @Override
      public void onCancel(IUploaderTask task) {
        callback.onError(-1, "upload cancel");
      }

      @Override
      public void onWait(IUploaderTask task) {
      }
    }, new Handler(Looper.getMainLooper()));
  }

  /**
   * 从 bizResult JSON 中提取 fileId
   *
   * @param bizResult JSON 字符串
   * @return mediaCloudFileId 或 ossObjectKey 作为 fileId
   */
  private String extractFileId(String bizResult) {
    // A null or empty bizResult yields an empty file id, while the URL is still passed on success.
    if (bizResult == null || bizResult.isEmpty()) {
      return "";
    }

    try {
      JSONObject json = new JSONObject(bizResult);
      // 优先使用 mediaCloudFileId，其次使用 ossObjectKey
      String fileId = json.optString("mediaCloudFileId", "");
      if (fileId.isEmpty()) {
        // For example, {"mediaCloudFileId":"","ossObjectKey":"k1"} gives k1, and when both keys
        // are missing or empty the result is an empty string.
        fileId = json.optString("ossObjectKey", "");
      }
      return fileId;
    } catch (Exception e) {
      // 若不是 JSON 格式，返回空
      return "";
    }
  }
}
