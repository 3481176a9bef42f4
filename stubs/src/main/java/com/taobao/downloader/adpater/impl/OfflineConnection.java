/*
 * Stand-in connection of the downloader SDK for remote files: there is no network here, so
 * connect fails as a connection does when the server cannot be reached.
 */
package com.taobao.downloader.adpater.impl;

import com.taobao.downloader.download.protocol.DLConfig;
import com.taobao.downloader.download.protocol.DLConnection;
import com.taobao.downloader.download.protocol.DLInputStream;

import java.io.IOException;
import java.net.URL;

public class OfflineConnection implements DLConnection {

    private URL url;

    @Override
    public void openConnection(URL url, DLConfig config) {
        this.url = url;
    }

    @Override
    public void addRequestProperty(String key, String value) {
    }

    @Override
    public void connect() throws IOException {
        throw new IOException("no network to reach " + url);
    }

    @Override
    public int getStatusCode() throws IOException {
        throw new IOException("not connected: " + url);
    }

    @Override
    public String getHeaderField(String key) {
        return null;
    }

    @Override
    public DLInputStream getInputStream() throws IOException {
        throw new IOException("not connected: " + url);
    }

    @Override
    public long getDownloadLength() {
        return -1;
    }

    @Override
    public String getErrorMsg() {
        return "no network";
    }

    @Override
    public void disConnect() {
    }
}
