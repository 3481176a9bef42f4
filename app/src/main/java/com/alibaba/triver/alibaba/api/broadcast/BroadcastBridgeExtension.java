/*
 * Lets pages open named broadcast channels, post to them and close them, each keyed by an
 * instanceId token. Creating a channel stores a MessageChannel for the token, replies SUCCESS, and
 * then attaches a callback. That callback turns each incoming message into a page event named
 * "tbBroadcastOnMessage_" plus the token. Posting and closing look the channel up by the same
 * token, so a channel must be created first. Closing removes the map entry, which frees the token
 * for a later create.
 */
package com.alibaba.triver.alibaba.api.broadcast;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weaver.broadcast.MessageCallback;
import com.taobao.weaver.broadcast.MessageChannel;

import java.util.HashMap;
import java.util.Map;

public class BroadcastBridgeExtension implements BridgeExtension {
  private static transient IpChange $ipChange;
  /**
   * Maps each instanceId token to its open channel, at most one per token; the lookup and insert
   * during creation happen inside synchronized(this).
   */
  private Map<String, MessageChannel> messageTokenChannels = new HashMap<String, MessageChannel>();
  
  static {
    ReportUtil.addClassCallTime(1532772833);
    ReportUtil.addClassCallTime(1806634212);
  }
  
  @ActionFilter
  @Remote
  public void tbBroadcastCreateChannel(@BindingParam(name = "instanceId") String instanceId, @BindingParam(name = "name") String name, @BindingCallback BridgeCallback callback, @BindingApiContext ApiContext apiContext) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "123512")) {
      ipChange.ipc$dispatch("123512", new Object[] { this, instanceId, name, callback, apiContext });
      return;
    } 
    // A null or empty name is rejected with code -1 before anything is stored; instanceId itself
    // is not checked here.
    if (TextUtils.isEmpty(name)) {
      callback.sendBridgeResponse(new BridgeResponse.Error(-1, "channel args error"));
      return;
    } 
    // The channel is built on the application context taken from the API context, not on the page.
    Context context = apiContext.getAppContext().getApplicationContext();
    synchronized (this) {
      // Rebuilds the map if it is null, so creation still works after the field has been cleared
      // to null.
      if (this.messageTokenChannels == null)
        this.messageTokenChannels = new HashMap<String, MessageChannel>(); 
      MessageChannel messageChannel = this.messageTokenChannels.get(instanceId);
      // A token already in use is refused; a second create with instanceId "a" gets "token has
      // been used", and the first channel stays in place.
      if (messageChannel != null) {
        callback.sendBridgeResponse(new BridgeResponse.Error(-1, "channel error token has been used"));
        return;
      } 
      messageChannel = new MessageChannel(context, name, null);
      this.messageTokenChannels.put(instanceId, messageChannel);
      // _onMessage_ finds the channel by looking it up in the map, so it must run after the put
      // above; the caller hears SUCCESS before the listener is attached.
      callback.sendBridgeResponse(BridgeResponse.SUCCESS);
      _onMessage_(instanceId, apiContext);
      return;
    } 
  }
  
  @ActionFilter
  @Remote
  public void tbBroadcastPostMessage(@BindingParam(name = "instanceId") String instanceId, @BindingParam(name = "message") String message, @BindingCallback BridgeCallback callback) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "123520")) {
      ipChange.ipc$dispatch("123520", new Object[] { this, instanceId, message, callback });
      return;
    } 
    // Fails with -1 when the map is null, without checking whether the callback is null.
    if (this.messageTokenChannels == null) {
      callback.sendBridgeResponse(new BridgeResponse.Error(-1, "message queue is null"));
      return;
    } 
    MessageChannel messageChannel = this.messageTokenChannels.get(instanceId);
    if (messageChannel == null) {
      if (callback != null)
        callback.sendBridgeResponse(new BridgeResponse.Error(-1, "channel token not exist")); 
      return;
    } 
    // The message string is handed to the channel unchanged; the sender gets SUCCESS once the post
    // returns.
    messageChannel.postMessage(message);
    if (callback != null)
      callback.sendBridgeResponse(BridgeResponse.SUCCESS); 
  }
  
  @ActionFilter
  @Remote
  public void tbBroadcastClose(@BindingParam(name = "instanceId") String instanceId, @BindingCallback BridgeCallback callback) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "123508")) {
      ipChange.ipc$dispatch("123508", new Object[] { this, instanceId, callback });
      return;
    } 
    // remove both detaches the channel and returns it; for an unknown token nothing is closed and
    // no response is sent.
    MessageChannel messageChannel = this.messageTokenChannels.remove(instanceId);
    if (messageChannel != null) {
      messageChannel.close();
      if (callback != null)
        callback.sendBridgeResponse(BridgeResponse.SUCCESS); 
    } 
  }
  
  // Forwards messages received on the token's channel to the page as an event.
  private void _onMessage_(final String token, final ApiContext apiContext) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "123497")) {
      ipChange.ipc$dispatch("123497", new Object[] { this, token, apiContext });
      return;
    } 
    // Returns silently when the map or the channel is missing, so no listener is attached in those
    // cases.
    if (this.messageTokenChannels == null)
      return; 
    MessageChannel messageChannel = this.messageTokenChannels.get(token);
    if (messageChannel == null)
      return; 
    // Replaces the channel's callback; apiContext and token are captured so that later messages
    // reach the page that created the channel.
    messageChannel.setCallback(new MessageCallback() {
          private static transient IpChange $ipChange;
          
          static {
            ReportUtil.addClassCallTime(-179088850);
            ReportUtil.addClassCallTime(-1768735662);
          }
          
          public void onMessage(Object message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "123485")) {
              ipChange.ipc$dispatch("123485", new Object[] { this, message });
              return;
            } 
            // Wraps the payload under the "data" key; message "hi" on token "a" becomes event
            // "tbBroadcastOnMessage_a" with {"data":"hi"}.
            JSONObject data = new JSONObject();
            data.put("data", message);
            if (apiContext != null)
              apiContext.sendEvent("tbBroadcastOnMessage_" + token, data, null); 
          }
        });
  }
  
  public void onFinalized() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "123500")) {
      ipChange.ipc$dispatch("123500", new Object[] { this });
      return;
    } 
    // Only empties the map; the channels in it are not closed by this method.
    if (this.messageTokenChannels != null)
      this.messageTokenChannels.clear(); 
  }
  
  public void onInitialized() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "123504")) {
      ipChange.ipc$dispatch("123504", new Object[] { this });
      return;
    } 
  }
  
  public Permission permit() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "123507"))
      return (Permission)ipChange.ipc$dispatch("123507", new Object[] { this }); 
    // Returns null, so this extension declares no Permission of its own.
    return null;
  }
}
