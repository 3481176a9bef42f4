/*
 * Carries the signed argument string both helpers pass to the SDK; empty means failure.
 */
package com.taobao.android.sns4android.alipay3;

public class SignResult {
  public String queryUrlArgs;
}
