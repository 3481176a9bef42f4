package me.ele.normandie_lite.sampling.api;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Description : Common MTOP response structure
 * <p>
 */
public class BaseResponse<T> {

  /**
   * Result code for server response
   */
  private int code;

  /**
   * Response message from server
   */
  private String message;

  /**
   * Request id
   */
  private String requestId;

  /**
   * Response real content data
   * T: is the delegated response data structure from the server
   */
  private T data;

  public int getCode() {
      return code;
  }

  public void setCode(int code) {
      this.code = code;
  }

  public String getMessage() {
      return message;
  }

  public void setMessage(String message) {
      this.message = message;
  }

  public String getRequestId() {
      return requestId;
  }

  public void setRequestId(String requestId) {
      this.requestId = requestId;
  }

  /**
   * Returns the payload that ConfigResponse.getResult reads. It is null when no data was set.
   */
  public T getData2() {
      return data;
  }

  public void setData(T data) {
      this.data = data;
  }

  /**
   * data is left out here. Subclasses that want it printed add it themselves, as ConfigResponse
   * does.
   */
  @Override
  public String toString() {
    return "BaseResponse{" +
        "code=" + code +
        ", message='" + message + '\'' +
        ", requestId='" + requestId + '\'' +
        '}';
  }

  /*
   * Output class for MTOP requests; getData returns the raw "data" JSON object.
   */
  public static class MtopPO extends BaseOutDo {
    /**
     * Maps the "data" key of the MTOP body into this field unchanged.
     */
    @JSONField(name = "data")
    public JSONObject data;

    /**
     * Hands back the raw JSONObject. FingerprintClient checks instanceof JSONObject before it
     * reads "code" from it.
     */
    @Override
    public Object getData() {
      return data;
    }
  }

}
