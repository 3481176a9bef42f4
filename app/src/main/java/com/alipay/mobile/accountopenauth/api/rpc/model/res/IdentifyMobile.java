/*
 * A plain result model for a mobile entry, where serial starts at zero.
 */
package com.alipay.mobile.accountopenauth.api.rpc.model.res;

import java.util.Date;

public class IdentifyMobile {
  public String mobile;
  public String userId;
  public Date lastLoginTime;
  public String hideMobile;
  public int serial = 0;
}
