/*
 * Wraps a ParcelableInputStream as a DLInputStream, passing read and close straight through, so
 * byte counts, the end-of-stream value and exceptions all come from the wrapped stream.
 */
package com.taobao.downloader.download.anet;

import anetwork.channel.aidl.ParcelableInputStream;

import com.taobao.downloader.download.protocol.DLInputStream;

public class ANetInputStream implements DLInputStream {
    private ParcelableInputStream inputStream;

    public ANetInputStream(ParcelableInputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public int read(byte[] buffer) throws Exception {
        return inputStream.read(buffer);
    }

    @Override
    public void close() throws Exception {
        inputStream.close();
    }
}
