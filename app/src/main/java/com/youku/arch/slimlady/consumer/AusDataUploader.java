/*
 * Writes the received class names as comma-separated text to slimlady.txt in the app's files
 * directory. It then zips that into slimlady.zip and submits the zip for asynchronous upload. The
 * same two files are reused on every call. A failed save or zip deletes them at once, and the
 * listener deletes them when the upload succeeds, fails or is cancelled. onDataReceive returns
 * true once the upload has been submitted, before its outcome is known. The upload task reports a
 * fixed business type, the zip path, the ".zip" file type, and a "dir" meta entry built from
 * today's date and an optional build_id string resource.
 */
package com.youku.arch.slimlady.consumer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brinoro.export.ITaskListener;
import com.brinoro.export.ITaskResult;
import com.brinoro.export.IUploaderTask;
import com.brinoro.export.TaskError;
import com.brinoro.export.UploaderCreator;
import com.youku.arch.slimlady.SlimLady;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AusDataUploader implements IDataConsumer {
    private static final String BIZ_TYPE = "slimlady";
    private Context mContext;
    private File mOriFile;
    private File mZipFile;
    /**
     * Name of a string resource looked up at run time; when it is absent the build id becomes
     * "none".
     */
    private static final String BUILD_ID = "build_id";

    public AusDataUploader(Context context) {
        mContext = context;
        File fileDir = mContext.getFilesDir();
        mOriFile = new File(fileDir, "slimlady.txt");
        mZipFile = new File(fileDir, "slimlady.zip");
    }


    @Override
    public boolean onDataReceive(List<String> data) {
        boolean result = false;
        // For example, ["a.B", "c.D"] becomes "a.B,c.D".
        String content = transformToString(data);
        // Empty for a null or empty list, and also for [""], since "," loses its last character.
        if (TextUtils.isEmpty(content)) {
            Log.d(SlimLady.TAG, "内容为空，退出");
            return false;
        }
        if (!saveToFile(content,mOriFile)) {
            Log.d(SlimLady.TAG, "保存失败，退出");
            deleteFiles();
            return false;
        }
        if (!zip(new File[]{mOriFile}, mZipFile)) {
            Log.d(SlimLady.TAG, "压缩失败，退出");
            deleteFiles();
            return false;
        }
        Log.d(SlimLady.TAG, "zip path: " + mZipFile.toString());
        result = true;
        // The zip must stay on disk until the upload ends; the listener, not this method, removes
        // it.
        UploaderCreator.get().uploadAsync(new AusUploaderTask(mZipFile.toString()),
                new AusTaskListener(), SlimLady.getInstance().getHandler());
        return result;
    }

    /**
     * File.delete returns false for a missing file, so this is harmless when only one of the files
     * exists.
     */
    private void deleteFiles() {
        try {
            mOriFile.delete();
            mZipFile.delete();
        }catch (Exception e) {
        }
    }

    private String transformToString(List<String> list) {
        String result = "";
        if (list != null && list.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String str : list) {
                stringBuilder.append(str);
                stringBuilder.append(",");
            }
            // Drops the comma appended after the last name.
            result = stringBuilder.substring(0, (stringBuilder.length() - 1));
        }
        return result;
    }

    private boolean saveToFile(String data, File file) {
        boolean suc = true;
        FileOutputStream fileOutputStream = null;
        try {
            file.delete();
            fileOutputStream = new FileOutputStream(file);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            fileOutputStream.write(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            suc = false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return suc;
    }

    private boolean zip(File[] files, File zipFile) {
        boolean suc = true;
        ZipOutputStream zipOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            zipFile.delete();
            zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
            // The same 6 KB buffer also sizes each BufferedInputStream.
            byte[] data = new byte[6 * 1024];
            int count = 0;
            for (File file : files) {
                String path = file.toString();
                bufferedInputStream = new BufferedInputStream(new FileInputStream(file), data.length);
                // The entry name keeps only the text after the last "/", so
                // ".../files/slimlady.txt" is stored as "slimlady.txt".
                zipOutputStream.putNextEntry(new ZipEntry(path.substring(path.lastIndexOf("/") + 1)));
                while ((count = bufferedInputStream.read(data, 0, data.length)) != -1) {
                    zipOutputStream.write(data, 0, count);
                }
            }
        } catch (Exception e) {
            suc = false;
        } finally {
            try {
                // Closing the zip stream writes the archive's closing records, which must happen
                // before the file is uploaded.
                if (zipOutputStream != null) {
                    zipOutputStream.close();
                }

                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return suc;
    }

    /**
     * Only success, failure and cancel clean up; the other callbacks just log.
     */
    private class AusTaskListener implements ITaskListener {
        @Override
        public void onWait(IUploaderTask task) {
            Log.d(SlimLady.TAG, "onWait");
        }

        @Override
        public void onStart(IUploaderTask task) {
            Log.d(SlimLady.TAG, "onStart");
        }

        @Override
        public void onResume(IUploaderTask task) {
            Log.d(SlimLady.TAG, "onResume");
        }

        @Override
        public void onPause(IUploaderTask task) {
            Log.d(SlimLady.TAG, "onPause");
        }

        @Override
        public void onSuccess(IUploaderTask task, ITaskResult result) {
            Log.e(SlimLady.TAG,"成功");
            Log.d(SlimLady.TAG, "onSuccess");
            Log.d(SlimLady.TAG, "file_url:" + result.getFileUrl());
            Log.d(SlimLady.TAG, "biz_result:" + result.getBizResult());
            deleteFiles();
        }

        @Override
        public void onFailure(IUploaderTask task, TaskError error) {
            Log.e(SlimLady.TAG,"失败");
            Log.d(SlimLady.TAG, "onFailure");
            deleteFiles();

        }

        @Override
        public void onCancel(IUploaderTask task) {
            Log.d(SlimLady.TAG, "onCancel");
            deleteFiles();
        }

        @Override
        public void onProgress(IUploaderTask task, int progress) {
            Log.d(SlimLady.TAG, "onProgress");
        }
    }


    private class AusUploaderTask implements IUploaderTask {
        private String mFilePath;

        private AusUploaderTask(String filePath) {
            mFilePath = filePath;
        }

        @Override
        public String getBizType() {
            return BIZ_TYPE;
        }

        @Override
        public String getFilePath() {
            return mFilePath;
        }

        @Override
        public String getFileType() {
            return ".zip";
        }

        @Override
        public Map<String, String> getMetaInfo() {
            // The date is eight digits, year then month then day; Locale.ENGLISH keeps them ASCII
            // digits whatever the device locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
            String date = simpleDateFormat.format(new Date());
            String buildId = "none";
            // getIdentifier returns 0 when no such resource exists in the app's package, which
            // keeps buildId at "none".
            int resId = mContext.getResources().getIdentifier(BUILD_ID,
                    "string", mContext.getApplicationContext().getPackageName());
            if (resId > 0) {
                buildId = mContext.getResources().getString(resId);
            }
            // File.separator is "/" on Android, so dir reads like the date, a slash, then the
            // build id.
            String dir = date + File.separator + buildId;
            Log.d(SlimLady.TAG, "dir: " + dir);
            Map<String, String> map = new HashMap<>();
            map.put("dir", dir);
            return map;
        }
    }
}
