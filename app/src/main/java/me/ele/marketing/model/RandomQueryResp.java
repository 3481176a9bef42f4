/*
 * MTOP response model whose payload is the nested Data object, exposed through getData.
 */
package me.ele.marketing.model;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class RandomQueryResp extends BaseOutDo {

  public String traceId;
  public String resultCode;
  public String successs;
  public String errorCode;
  public String errorMsg;

  public Data data;

  /**
   * Overrides BaseOutDo's getData with the narrower Data return type, so callers get the nested
   * object without a cast.
   */
  @Override
  public Data getData() {
    return data;
  }

  @Keep
  public static class Data implements IMTOPDataObject {
    public String code;
    /**
     * Nested payload kept as a plain string; nothing here parses it further.
     */
    public String data;
    public String message;
  }
}
