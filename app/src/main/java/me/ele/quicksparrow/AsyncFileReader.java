/*
 * Opens files through native code, either returning an InputStream directly or handing the stream
 * to a ReadCallback, with errors reported as IOException.
 */
package me.ele.quicksparrow;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读取器，通过回调返回输入流
 */
public class AsyncFileReader {

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public static native void a(final String filePath, final ReadCallback callback);
    public static native InputStream a(String filePath) throws IOException;

    public interface ReadCallback {
        void onStream(InputStream is) throws IOException;
        void onError(IOException e);
    }

    /**
     * Because this base is abstract and implements neither method, subclasses must still write
     * both onStream and onError, and onStream may throw IOException.
     */
    public abstract static class AbstractReadCallback implements ReadCallback {
        @Override
        public abstract void onStream(InputStream is) throws IOException;
    }
}
