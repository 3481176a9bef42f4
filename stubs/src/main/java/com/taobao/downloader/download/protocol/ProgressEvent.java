/*
 * Stand-in for the downloader SDK's progress event: one chunk of a body as it arrives.
 */
package com.taobao.downloader.download.protocol;

public class ProgressEvent {

    public byte[] bytedata;
    public int index;
    public int fragmentIndex;
    public int size;
    public int total;
}
