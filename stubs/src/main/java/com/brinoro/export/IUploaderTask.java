/* Stand-in for the file uploader SDK: one file to upload, with the business it is for. */
package com.brinoro.export;

import java.util.Map;

public interface IUploaderTask {
    String getFilePath();

    String getFileType();

    String getBizType();

    Map<String, String> getMetaInfo();
}
