/*
 * Declares tab header operations: registering a click callback, setting the title or subtitle,
 * refreshing the container margin, checking Bundle parameters and reporting whether the header is
 * hidden.
 */
package com.taobao.pha.core;

import android.os.Bundle;

public interface ITabHeaderHandler {
  void setPhaTabHeaderEventCallback(IPhaTabHeaderEventCallback callback);
  void refreshContainerMargin(boolean resetTitle);
  void setTitle(String title, boolean isSubTitle);
  void checkParams(Bundle bundle);
  boolean isPhaHidden();
}
