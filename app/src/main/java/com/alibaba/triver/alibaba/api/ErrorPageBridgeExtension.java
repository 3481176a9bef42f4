/*
 * Exposes two page-bound bridge actions that show or hide an error view on a page. Each method
 * first offers the call to the dispatch hook in $ipChange. It then checks the page and, for
 * showing, the action. Next it fetches the error view from the page context and picks a call by
 * the view's type. A TriverErrorView gets the action, a string code and the icon, while any other
 * ErrorView gets a generic call with numeric code 101. The lifecycle methods and permit do no work
 * of their own past the dispatch check.
 */
package com.alibaba.triver.alibaba.api;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ErrorView;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.triver.impl.TriverErrorView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ErrorPageBridgeExtension implements BridgeExtension {
  /**
   * When this is set and AndroidInstantRuntime.support accepts a method's key, that method passes
   * its arguments to ipc$dispatch and returns that result instead of running its own body.
   */
  private static transient IpChange $ipChange;
  private static final String API_ERROR_PAGE_CODE = "API_ERROR_PAGE_CODE";
  private static final int API_ERROR_PAGE_CODE_NUMBER = 101;
  private static final String url = "";
  
  static {
    ReportUtil.addClassCallTime(-762209507);
    ReportUtil.addClassCallTime(1806634212);
  }
  
  @ActionFilter
  @AutoCallback
  @ThreadType(ExecutorType.UI)
  public BridgeResponse showErrorView(@BindingParam("icon") String icon, @BindingParam("reason") String reason, @BindingParam("message") String message, @BindingParam("action") int action, @BindingNode(Page.class) Page page) {
    ErrorView errorView;
    boolean bool;
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "123515"))
      return (BridgeResponse)ipChange.ipc$dispatch("123515", new Object[] { this, icon, reason, message, Integer.valueOf(action), page }); 
    // A missing page yields FORBIDDEN_ERROR before the action is checked or any view is looked up.
    if (page == null)
      return BridgeResponse.FORBIDDEN_ERROR; 
    // Only actions 1, 2 and 3 pass; for example, action 0 or 4 sets bool to true and the call
    // returns INVALID_PARAM without touching the view.
    if (action != 1 && action != 2 && action != 3) {
      bool = true;
    } else {
      bool = false;
    } 
    if (bool)
      return BridgeResponse.INVALID_PARAM; 
    errorView = page.getPageContext().getErrorView();
    if (errorView instanceof TriverErrorView) {
      ((TriverErrorView)errorView).showErrorView(page, action, "API_ERROR_PAGE_CODE", reason, message, icon);
    } else {
      // Views other than TriverErrorView get an empty first string and the fixed code 101, so icon
      // and action are not passed on.
      errorView.showErrorView(page, "", 101, reason, message);
    } 
    return BridgeResponse.SUCCESS;
  }
  
  @ActionFilter
  @AutoCallback
  @ThreadType(ExecutorType.UI)
  public BridgeResponse hideErrorView(@BindingNode(Page.class) Page page) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "123498"))
      return (BridgeResponse)ipChange.ipc$dispatch("123498", new Object[] { this, page }); 
    if (page == null)
      return BridgeResponse.FORBIDDEN_ERROR; 
    ErrorView errorView = page.getPageContext().getErrorView();
    // Only a TriverErrorView can be hidden here; with any other view type the page is left as it
    // is and NOT_FOUND is returned.
    if (errorView instanceof TriverErrorView) {
      ((TriverErrorView)errorView).hideErrorView(page);
      return BridgeResponse.SUCCESS;
    } 
    return BridgeResponse.NOT_FOUND;
  }
  
  public void onFinalized() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "123503")) {
      ipChange.ipc$dispatch("123503", new Object[] { this });
      return;
    } 
  }
  
  public void onInitialized() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "123506")) {
      ipChange.ipc$dispatch("123506", new Object[] { this });
      return;
    } 
  }
  
  public Permission permit() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "123509"))
      return (Permission)ipChange.ipc$dispatch("123509", new Object[] { this }); 
    // Returns null whenever the dispatch hook does not take the call.
    return null;
  }
}
