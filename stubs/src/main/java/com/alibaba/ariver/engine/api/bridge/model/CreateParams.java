// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.bridge.model): the kernel is not had here.
package com.alibaba.ariver.engine.api.bridge.model;

public class CreateParams {

    public Object startParams;

    public Object useForEmbed;

    public String createUrl;

    public Object containerWidth;

    public Object containerHeight;
}
