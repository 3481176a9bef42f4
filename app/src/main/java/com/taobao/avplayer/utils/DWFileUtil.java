/*
 * Reads a file from the app's assets into one String, decoding it with the platform default
 * charset in 2048-character chunks.
 */
package com.taobao.avplayer.utils;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DWFileUtil {
    private static transient IpChange $ipChange;

    public static String loadFileContent(String fileName, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145098")) {
            return (String) ipChange.ipc$dispatch("145098", new Object[]{fileName, context});
        }
        StringBuilder sb = new StringBuilder();
        InputStream open;
        try {
            open = context.getAssets().open(fileName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open));
            char[] buffer = new char[2048];
            while (true) {
                int read = bufferedReader.read(buffer);
                // read returns -1 at the end of the stream, which ends the loop.
                if (read <= 0) {
                    break;
                }
                sb.append(buffer, 0, read);
            }
            // Closing the reader also closes the InputStreamReader and the asset stream it wraps.
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException the text gathered so far is returned, which is an empty string if
            // the asset could not be opened.
            return sb.toString();
        }
        if (open != null) {
            try {
                open.close();
            } catch (IOException unused) {
            }
        }
        return sb.toString();
    }
}
