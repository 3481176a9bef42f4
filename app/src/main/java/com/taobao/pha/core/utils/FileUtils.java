/*
 * Reads text from bundled assets and from arbitrary streams or readers. loadAsset opens the named
 * asset with loadAssetStream and hands the stream to readStreamToString, which drains and closes
 * it. Each method first checks whether a replacement is registered under its id string and, if so,
 * returns that result without running its own body.
 */
package com.taobao.pha.core.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.PHASDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

public class FileUtils {
    private static transient IpChange $ipChange;

    public static String loadAsset(String fileName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150103")) {
            return (String) ipChange.ipc$dispatch("150103", new Object[]{fileName});
        }
        // A missing or unopenable asset gives null, while a read failure after opening gives an
        // empty string, so callers can tell the two cases apart.
        InputStream in = loadAssetStream(fileName);
        if (in == null) {
            return null;
        }
        return readStreamToString(in);
    }

    public static InputStream loadAssetStream(String fileName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150121")) {
            return (InputStream) ipChange.ipc$dispatch("150121", new Object[]{fileName});
        }
        InputStream inputStream = null;
        Context context = PHASDK.context();
        // With no SDK context or a null or empty name nothing is opened, and open failures are
        // printed and also yield null. The caller owns any returned stream and must close it.
        if (context != null && !TextUtils.isEmpty(fileName)) {
            try {
                inputStream = context.getAssets().open(fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return inputStream;
    }

    public static String readStreamToString(@NonNull InputStream is) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150157")) {
            return (String) ipChange.ipc$dispatch("150157", new Object[]{is});
        }
        BufferedReader br = null;
        try {
            // available() only sizes the builder. Reading continues until read reports no more
            // data, so a low estimate just lets the builder grow.
            StringBuilder builder = new StringBuilder(is.available() + 10);
            br = new BufferedReader(new InputStreamReader(is));
            char[] chars = new char[4096];
            while (true) {
                int len = br.read(chars);
                if (len <= 0) {
                    break;
                }
                builder.append(chars, 0, len);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drains the reader in 1024-char chunks and closes it in every case. Unlike
     * readStreamToString, an IOException reaches the caller instead of becoming an empty string.
     */
    public static String readFully(Reader reader) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150144")) {
            return (String) ipChange.ipc$dispatch("150144", new Object[]{reader});
        }
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[1024];
            while (true) {
                int count = reader.read(buffer);
                if (count == -1) {
                    return writer.toString();
                }
                writer.write(buffer, 0, count);
            }
        } finally {
            reader.close();
        }
    }
}
