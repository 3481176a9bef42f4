/*
 * Outcome of one interceptor run. When intercept is true, the engine's completion check returns
 * false.
 */
package com.taobao.taopai.container.base.interceptor;

public class CIntercepterResult {
  public boolean intercept;

  public CIntercepterResult(boolean intercept) {
    this.intercept = intercept;
  }
}
