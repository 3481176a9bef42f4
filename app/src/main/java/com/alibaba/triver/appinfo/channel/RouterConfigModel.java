package com.alibaba.triver.appinfo.channel;

import java.util.List;

public class RouterConfigModel {

    public static class ChannelModel {
    }

    public static class RatioPriority {
    }

    public static class UrlParamsPriority {
    }

    public static class PriorityModel {
    }

    public static class GuardConfig {
    }

    public Object deployVersion;

    public Object channels;

    public Object protocolVersion;

    public CharSequence defaultChannel;

    public static class BasePriority {
    }

    public static class WhiteListPriority {
    }

    public List<PriorityModel> routerStrategies;

    public ChannelModel findChannelByName(String p0) { return null; }

    public ChannelModel getDefaultChannel() { return null; }
}
