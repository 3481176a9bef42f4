package com.taobao.tbhudongbase.file;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tbhudongbase.utils.HDLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A JSON object kept in a file of the app's files folder (getPackageName() is the sub-folder,
 * getFileName() the file). readAndSetup loads it once; saveToFile writes it back.
 */
public abstract class JsonFileSyncHelper {
    /** The file's JSON; an empty object when the file is missing or can't be read. */
    protected JSONObject mFileJsonObject;
    /** Set once readAndSetup has run. */
    protected boolean mLoaded;

    protected abstract String getPackageName();

    protected abstract String getFileName();

    private File getFile(Context context) {
        return new File(new File(context.getFilesDir(), getPackageName()), getFileName());
    }

    protected void readAndSetup(Context context) {
        synchronized (JsonFileSyncHelper.class) {
            JSONObject json = null;
            File file = getFile(context);
            if (file.exists()) {
                InputStream in = null;
                try {
                    in = new FileInputStream(file);
                    byte[] data = new byte[(int) file.length()];
                    int read = 0;
                    while (read < data.length) {
                        int n = in.read(data, read, data.length - read);
                        if (n < 0) {
                            break;
                        }
                        read += n;
                    }
                    json = JSON.parseObject(new String(data, 0, read, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    HDLog.dealException("readAndSetup failed: " + file, e);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
            mFileJsonObject = json != null ? json : new JSONObject();
            mLoaded = true;
        }
    }

    protected void saveToFile(Context context) {
        synchronized (JsonFileSyncHelper.class) {
            if (mFileJsonObject == null) {
                return;
            }
            File file = getFile(context);
            OutputStream out = null;
            try {
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                out = new FileOutputStream(file);
                out.write(mFileJsonObject.toJSONString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                HDLog.dealException("saveToFile failed: " + file, e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
