package me.ele.component.mist.download.connection;

import com.taobao.downloader.download.protocol.DLConfig;
import com.taobao.downloader.download.protocol.DLConnection;
import com.taobao.downloader.download.protocol.DLInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The downloader's connection for template downloads, over HttpURLConnection.
 */
public class DownloadConnection implements DLConnection {

    private HttpURLConnection connection;
    private String errorMsg;

    @Override
    public void openConnection(URL url, DLConfig config) throws IOException {
        connection = (HttpURLConnection) url.openConnection();
        connection.setInstanceFollowRedirects(DLConfig.REDIRECTABLE);
        if (config != null) {
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
        }
    }

    @Override
    public void addRequestProperty(String key, String value) {
        connection.addRequestProperty(key, value);
    }

    @Override
    public void connect() throws IOException {
        try {
            connection.connect();
        } catch (IOException e) {
            errorMsg = e.getMessage();
            throw e;
        }
    }

    @Override
    public int getStatusCode() throws Exception {
        return connection.getResponseCode();
    }

    @Override
    public String getHeaderField(String key) {
        return connection.getHeaderField(key);
    }

    @Override
    public DLInputStream getInputStream() throws IOException {
        final InputStream in = connection.getInputStream();
        return new DLInputStream() {
            @Override
            public int read(byte[] buffer) throws Exception {
                return in.read(buffer);
            }

            @Override
            public void close() throws Exception {
                in.close();
            }
        };
    }

    @Override
    public long getDownloadLength() {
        return connection.getContentLengthLong();
    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public void disConnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
