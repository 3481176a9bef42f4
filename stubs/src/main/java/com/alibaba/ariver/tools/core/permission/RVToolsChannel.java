// Stand-in for the mini-app kernel's API (com.alibaba.ariver.tools.core.permission): the kernel is not had here.
package com.alibaba.ariver.tools.core.permission;

public class RVToolsChannel {

    public Object getChannel() { return null; }

    public Object getDescription() { return null; }

    public static final RVToolsChannel UNKNOWN = new RVToolsChannel();

    public static final RVToolsChannel START_BY_OTHER_TOOLS = new RVToolsChannel();

    public static final RVToolsChannel ASSISTANT_SCAN = new RVToolsChannel();

    public static final RVToolsChannel ALIPAY_HOME_SCAN = new RVToolsChannel();
}
