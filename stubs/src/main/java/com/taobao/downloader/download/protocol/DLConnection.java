/*
 * Stand-in for the downloader SDK's connection: the program sets its own class in
 * Configuration.dlConnectionClazz for remote files.
 */
package com.taobao.downloader.download.protocol;

import java.io.IOException;
import java.net.URL;

public interface DLConnection {

    void openConnection(URL url, DLConfig config) throws IOException;

    void addRequestProperty(String key, String value);

    void connect() throws IOException;

    int getStatusCode() throws Exception;

    String getHeaderField(String key);

    DLInputStream getInputStream() throws IOException;

    long getDownloadLength();

    String getErrorMsg();

    void disConnect();
}
