/*
 * Keeps two static flags, bound and connected, both false until set.
 */
package openid.binding;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class BindState {

  public static boolean bound;

  public static boolean connected;

  static {
    ReportUtil.addClassCallTime(-1591526231);
  }
}
