/*
 * Defines a network exception for business errors that carries a numeric code, a name, a meta code
 * and a request id. The static bizException factories build it through chained setters that each
 * return the same instance. toString renders it as indented JSON with fastjson.
 */
package me.ele.android.network.gateway.error;

import com.alibaba.fastjson.JSON;

import me.ele.android.network.error.ErrorType;
import me.ele.android.network.error.NetException;

/**
 * 业务异常
 */

public class BusinessException extends NetException {

  /**
   * Set only through the factories; the three-argument factory derives it from the code, so code
   * 401 gives "401".
   */
  private String metaCode;

  private String name;

  private String requestId;

  public BusinessException(String message, ErrorType errorType) {
    super(message, errorType);
  }

  private BusinessException(String name, String message, ErrorType errorType) {
    super(message, errorType);
    this.name = name;
  }

  @Override
  protected BusinessException code(int code) {
    this.code = code;
    return this;
  }

  private BusinessException setName(String name) {
    this.name = name;
    return this;
  }

  private BusinessException setMetaCode(String metaCode) {
    this.metaCode = metaCode;
    return this;
  }

  /**
   * Public, unlike the other setters, so callers can attach a request id after the factory call.
   */
  public BusinessException requestId(String requestId) {
    this.requestId = requestId;
    return this;
  }

  public String getName() {
    return name;
  }

  public String getMetaCode() {
    return metaCode;
  }

  @Override
  public int getCode() {
    return code;
  }

  public String getRequestId() {
    return requestId;
  }

  public static BusinessException bizException(int code, String name, String message) {
    return bizException(code, name, message, String.valueOf(code));
  }

  public static BusinessException bizException(int code, String name, String message, String metaCode) {
    return new BusinessException(message, ErrorType.BUSINESS_ERROR).code(code).setName(name).setMetaCode(metaCode);
  }

  public static BusinessException bizException(int code, String name, String message, String metaCode, ErrorType errorType) {
    return new BusinessException(message, errorType).code(code).setName(name).setMetaCode(metaCode);
  }

  @Override
  public String toString() {
    // Rebuilds an exception with the same fields and error type, and serializes that copy with
    // pretty formatting.
    return JSON.toJSONString(bizException(code, name, getMessage(), metaCode, getErrorType()).requestId(requestId), true);
  }

}
