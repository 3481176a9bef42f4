/*
 * Turns a response's data into either an interactive video object or a ContentDetailData model.
 * Both methods return null when the response or its data is missing or empty.
 */
package com.taobao.avplayer.core.protocol;

import com.alibaba.fastjson.JSON;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData;

import me.ele.base.log.AppLogger;

import org.json.JSONException;

public class DWProtocolParser {

  public static DWInteractiveVideoObject parser(DWResponse response) throws JSONException {
    if(response == null || response.data == null || response.data.length() <= 0){
      return  null;
    }
    // A JSONException thrown by the constructor propagates to the caller. The other method instead
    // catches its errors.
    return new DWInteractiveVideoObject(response.data);
  }

  public static ContentDetailData parseContentDetailData(DWResponse response) {
    if(response == null || response.data == null || response.data.length() <= 0){
      return  null;
    }
    ContentDetailData data = null;
    try {
      // The data is turned back into a string and parsed with fastjson. Any throwable is logged
      // under the HIV tag, leaving null as the result.
      data = JSON.parseObject(response.data.toString(), ContentDetailData.class);
    } catch (Throwable ex){
      AppLogger.e("HIV", ex.toString());
    }
    return data;
  }

}
