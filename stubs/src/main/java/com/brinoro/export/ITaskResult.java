/* Stand-in for the file uploader SDK: what the upload server answered for a finished upload. */
package com.brinoro.export;

import java.util.Map;

public interface ITaskResult {
    String getFileUrl();

    String getBizResult();

    Map<String, String> getResult();
}
