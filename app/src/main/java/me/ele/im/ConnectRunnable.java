/*
 * Connects the supplied chat manager to IM only when the "im" remote module loads and an Eleme
 * user is logged in, logging the outcome of each gate and stopping early if one fails.
 */
package me.ele.im;

import me.ele.base.RemoteSoManager;

public class ConnectRunnable implements Runnable {

  private ChatManagerApi chatManager;

  public ConnectRunnable(ChatManagerApi chatManager) {
    this.chatManager = chatManager;
  }

  @Override
  public void run() {
    if (!RemoteSoManager.loadModule("im")) {
      ImLog.logFormatted(ImLog.ImLogTag.SDK_MODULE,ImLog.ImLogCode.LOGIN, "IMConnect.isInitComplete: false");
      return;
    }
    ImLog.logFormatted(ImLog.ImLogTag.SDK_MODULE,ImLog.ImLogCode.LOGIN, "IMConnect.isInitComplete: true");

    /**
     * 仅已登录的饿了么用户才连接IM
     */
    if (!IManager.isEleUserLogined()) {
      ImLog.logFormatted(ImLog.ImLogTag.SDK_MODULE,ImLog.ImLogCode.LOGIN,"IMConnect.isEleUserLogined: false");
      return;
    }

    // With a null manager, a run only performs the checks and writes the logs.
    if(chatManager != null) {
      chatManager.connect();
    }
  }
}
