// Stand-in for the log SDK's file uploader (com.taobao.android.tlog.uploader.TLogUploader). The log server is not
// here: log files stay on the device.
package com.taobao.android.tlog.uploader;

/** Uploads log files when the server asks for them. */
public class TLogUploader {
}
