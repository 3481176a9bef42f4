package com.alibaba.triver.appinfo.channel;

import java.util.List;
import java.util.Map;

/**
 * The app-info router's deployed settings: the request channels by name, the default channel, and
 * the strategies, highest weight first, that pick a channel for an app.
 */
public class RouterConfigModel {

    /** One way to ask for app info: an mtop api or an http host. */
    public static class ChannelModel {
        public String name;
        public String type;
        public String api;
        public String version;
        public String preHost;
        public String onlineHost;
        /** Where to ask again when this channel answers one of the listed error codes. */
        public GuardConfig guardConfig;
    }

    public static class GuardConfig {
        public String channel;
        public List<String> errorCode;
    }

    /** One strategy entry: the channel it picks. */
    public static class BasePriority {
        public String channelName;
    }

    /** Picks its channel for the devices whose hash falls between ratioStart and ratioEnd. */
    public static class RatioPriority extends BasePriority {
        public int ratioStart;
        public int ratioEnd;
    }

    /** Like RatioPriority, for the URLs that hold containsQuery. */
    public static class UrlParamsPriority extends RatioPriority {
        public String containsQuery;
    }

    /** Picks its channel for the listed apps. */
    public static class WhiteListPriority extends BasePriority {
        public List<String> appIds;
    }

    /** A named group of strategy entries with its weight. */
    public static class PriorityModel {
        public String name;
        public int weight;
        public List<BasePriority> data;
    }

    public String deployVersion;

    public Map<String, ChannelModel> channels;

    public String protocolVersion;

    public String defaultChannel;

    public List<PriorityModel> routerStrategies;

    public ChannelModel findChannelByName(String name) {
        return channels == null || name == null ? null : channels.get(name);
    }

    public ChannelModel getDefaultChannel() {
        return findChannelByName(defaultChannel);
    }
}
