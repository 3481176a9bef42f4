/*
 * Reads the uploaded file id from an upload task result by parsing its biz-result JSON.
 */
package com.taobao.taopai.utils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.module.upload.EleUploadBizResult;
import com.brinoro.export.ITaskResult;

public class EleUtil {

  public static String getFileId(ITaskResult uploadResult) {
    // Any failure, such as a null result, malformed JSON or an empty parse, is printed and yields
    // null instead of throwing.
    try {
      String bizResult = uploadResult.getBizResult();
      EleUploadBizResult result = JSON.parseObject(bizResult, EleUploadBizResult.class);
      return result.getFileId();
    } catch (Throwable t) {
      t.printStackTrace();
      return null;
    }
  }

}
