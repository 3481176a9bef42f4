/*
 * Controller extension that reports through getEnable whether prerendering is enabled.
 */
package com.taobao.themis.kernel.extension.controller;

public interface IPrerenderControllerExtension extends IControllerExtension {

    /**
     *预渲染功能是否打开
     */
    boolean getEnable();


}
