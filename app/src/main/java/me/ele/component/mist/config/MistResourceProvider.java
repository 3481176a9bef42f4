/*
 * Supplies resource text or bytes to the Mist library from local files, app assets or a download
 * cache. obtainLocal reads on a three-thread pool and posts the result to the main thread.
 * obtainRemote reads absolute paths directly. Otherwise it looks for a cached copy named by the
 * MD5 of the request value plus "_res" under the external cache, deletes that copy if it cannot be
 * read, and starts a download whose listener reads the fetched file. Every read goes through
 * readResource, whose "asset" and "content" parameters choose the source and whether the result
 * holds a string or a byte array.
 */
package me.ele.component.mist.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.util.FileUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.component.executor.NamedThreadPool;
import me.ele.android.lmagex.res.util.Md5Util2;

public class MistResourceProvider implements Config.ResProvider {

	/**
	 * Pool named "MistItemCache" with three threads, used only by obtainLocal so file reads stay
	 * off the caller's thread.
	 */
	private NamedThreadPool taskExecutor;

	private Handler mainHandler;

	public MistResourceProvider() {
		taskExecutor = new NamedThreadPool("MistItemCache", 3);
	}

	/**
	 * Synchronized lazy creation, so pool threads finishing at the same moment share one
	 * main-looper Handler instead of each building its own.
	 */
	private synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	@Override
	public int[] obtainCdnSize(int width, int height) {
		// Returns an empty array rather than any computed dimensions.
		return new int[0];
	}

	@Override
	public void obtainLocal(final String resType, final ResParam param,
	                        final Callback callback, boolean isSync) {
		final ResResult result = new ResResult();
		final String taskId;
		// An empty string fails at once, with the callback running synchronously on the caller's
		// thread. A non-string value leaves taskId null, which readResource rejects, so failure is
		// reported later from the main thread.
		if (param.value instanceof String) {
			taskId = (String) param.value;
			if (TextUtils.isEmpty(taskId)) {
				result.success = false;
				callback.onCallback(result);
				return;
			}
		} else {
			taskId = null;
		}
		result.putExtra("taskId", taskId);
		final Context context = BaseApplication.get();
		// The isSync flag is not consulted, so the read always runs asynchronously.
		taskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				result.success = readResource(context, taskId, result, param);
				getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						callback.onCallback(result);
					}
				});
			}
		});
	}

	@Override
	public void obtainRemote(final String resType, final ResParam param,
	                         final Callback callback,
	                         boolean isSync) {
		final ResResult result = new ResResult();
		final String taskId;
		if (param.value instanceof String) {
			taskId = (String) param.value;
			if (TextUtils.isEmpty(taskId)) {
				result.success = false;
				callback.onCallback(result);
				return;
			}
		} else {
			taskId = null;
		}
		result.putExtra("taskId", taskId);
		final Context context = BaseApplication.get();
		// A value starting with the path separator is treated as a local file and read
		// synchronously, skipping the cache and the download.
		if (taskId.startsWith(File.separator)) {
			result.success = readResource(context, taskId, result, param);
			callback.onCallback(result);
			return;
		}
		// Hashing gives each distinct value one stable file name, so a repeated request for the
		// same value finds the earlier download.
		String md5 = Md5Util2.getStringMd5(taskId) + "_res";
		final File cacheDir = new File(context.getExternalCacheDir(), "mist-tpl-res");
		final File cachedFile = new File(cacheDir, md5);
		if (cachedFile.exists()) {
			result.success = readResource(context, cachedFile.getAbsolutePath(), result, param);
			if (result.success) {
				callback.onCallback(result);
				return;
			} else {// 删除文件
				if (!cachedFile.delete()) {
					KbdLog.w("can not delete the file to delete.");
					cachedFile.deleteOnExit();
				}
			}
		}
		final String fileName = md5;
		// 触发下载
		Item downloadItem = new Item(taskId);
		downloadItem.name = fileName;
		DownloadRequest downloadRequest = new DownloadRequest();
		downloadRequest.downloadParam.bizId = "MIST-FILE";
		downloadRequest.downloadParam.fileStorePath = cacheDir.getAbsolutePath();
		downloadRequest.downloadParam.callbackCondition = 0;
		downloadRequest.downloadParam.title = "lmagex";
		downloadRequest.downloadList.add(downloadItem);
		Downloader.getInstance().download(downloadRequest, new DefaultDownloadListener() {

			@Override
			public void onDownloadFinish(String cacheId, String path) {
				if (callback == null) {
					return;
				}
				result.putExtra("taskId", cacheId);
				File tmpFile = new File(path);
				String resultPath;
				// Moving the download to the hashed name lets later calls hit the cache check. If
				// the rename fails, the file is read from where the downloader left it.
				if (tmpFile.renameTo(cachedFile)) {
					resultPath = cachedFile.getAbsolutePath();
				} else {
					resultPath = path;
				}
				result.success = readResource(context, resultPath, result, param);
				callback.onCallback(result);
			}

			@Override
			public void onFinish(boolean isFinish) {
				super.onFinish(isFinish);
				if (callback == null) {
					return;
				}
				result.putExtra("taskId", taskId);
				String resultPath = new File(cachedFile, fileName).getAbsolutePath();
				result.success = readResource(context, resultPath, result, param);
				callback.onCallback(result);
			}

			@Override
			public void onDownloadError(String cacheId, int errorType, String errorMsg) {
				if (callback == null) {
					return;
				}
				result.errorMsg = errorMsg;
				// The error type is exposed under the "code" extra, and the taskId extra is
				// replaced by the downloader's cacheId.
				result.putExtra("code", errorType);
				result.putExtra("taskId", cacheId);
				callback.onCallback(result);
			}
		});
	}

	private boolean readResource(Context context, String taskId, ResResult result,
	                             ResParam param) {
		if (TextUtils.isEmpty(taskId)) {
			return false;
		}
		boolean ret = false;
		InputStream inputStream = null;
		try {
			// With "asset" set to TRUE, the value is tried as a filesystem path first, and it is
			// looked up in the app's assets only if opening it as a file throws.
			if (Boolean.TRUE.equals(param.get("asset"))) {
				if (context == null) {
					context = BaseApplication.get();
				}
				try {
					inputStream = new FileInputStream(taskId);
				} catch (IOException ex) {
				}
				if (inputStream == null) {
					inputStream = context.getAssets().open(taskId);
				}
			} else {
				inputStream = new FileInputStream(taskId);
			}
			// "text" yields a string read through FileUtil; any other value yields raw bytes.
			if ("text".equals(param.get("content"))) {
				result.value = FileUtil.readInputStream(inputStream);
			} else {
				byte[] content = FileUtil.readInputStreamAsBytes(inputStream);
				result.value = content;
			}
			ret = true;
		} catch (Throwable t) {
			KbdLog.e("error occur while read file:" + taskId, t);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					KbdLog.e("error occur while close InputStream after read file:" + taskId, e);
				}
			}
		}
		return ret;
	}

	@Override
	public HashMap<String, Object> queryCacheInfo(String arg0, ResParam arg1) {
		// Reports no cache information.
		return null;
	}

	@Override
	public void saveResource(String arg0, ResParam arg1, Callback arg2, boolean arg3) {

	}

}
