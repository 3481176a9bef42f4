/*
 * Opens files through native methods, either synchronously returning an InputStream or
 * asynchronously delivering the stream or an IOException to a ReadCallback.
 */
package me.ele.paganini.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.InputStream;

public class StreamLoader {
    static {
        ReportUtil.addClassCallTime(-1400629859);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", StreamLoader.class);
    }

    public static native InputStream openStream(String filePath);

    public static native void readAsync(String filePath, ReadCallback callback);

    /**
     * Exactly one of the two methods is expected per read: onSuccess with the opened stream, or
     * onError with the failure.
     */
    public static interface ReadCallback {
        void onSuccess(InputStream inputStream);
        void onError(IOException error);
    }


    /**
     * Redeclares onSuccess as abstract and does not implement onError, so a concrete subclass must
     * implement both.
     */
    public static abstract class SimpleReadCallback implements ReadCallback {
        static {
            ReportUtil.addClassCallTime(-1680529637);
            ReportUtil.addClassCallTime(-1680529638);
        }

        @Override
        abstract public void onSuccess(InputStream inputStream);
    }
}
