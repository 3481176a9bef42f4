/*
 * Abstract base that obtains its native encoder handle at construction.
 */
package com.taobao.taopai.media.ff;

import com.taobao.codetrack.sdk.util.ReportUtil;

abstract class EncoderContext extends CodecContext{
  static{
    ReportUtil.addClassCallTime(-1856085391);
  }
  protected EncoderContext(int codecID,int size,String options){
    nPtr=nCreateEncoder(codecID,size,options);
  }
}
