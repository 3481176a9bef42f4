/*
 * Wraps an anetwork ParcelableInputStream as the downloader's DLInputStream, passing read and
 * close straight through without buffering.
 */
package me.ele.component.mist.template.download;

import anetwork.channel.aidl.ParcelableInputStream;

import com.taobao.downloader.download.protocol.DLInputStream;

public class NetworkInputStream implements DLInputStream {
    private ParcelableInputStream stream;

    public NetworkInputStream(ParcelableInputStream stream) {
        this.stream = stream;
    }

    @Override
    public int read(byte[] data) throws Exception {
        return stream.read(data);
    }

    @Override
    public void close() throws Exception {
        stream.close();
    }
}
