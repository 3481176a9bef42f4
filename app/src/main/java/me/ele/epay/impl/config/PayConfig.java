/*
 * Exposes two boolean and three int settings from the Orange config group epay_android_config_new,
 * each with a default. A missing map or missing key yields the default. A boolean is true only
 * when its stored string is exactly "1". An int is parsed with Integer.valueOf and falls back to
 * its default on failure.
 */
package me.ele.epay.impl.config;

import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class PayConfig {

    private static final String configName = "epay_android_config_new";
    //防并发配置开关
    private static final String blockUserWhenPayingKey = "block_user_when_paying_v1";

    private static final boolean blockUserWhenPayingDefault = true;

    //防并发持续时间
    private static final String blockUserDurationKey = "block_user_duration";

    private static final int defaultBlockUserDuration = 10000;

    // 轮询配置项
    // 默认的轮询次数
    private static final String payDefaultPollCountKey = "payDefaultPollCount";

    private static final int defaultPollCount = 1;

    // 默认的轮询间隔
    private static final String payDefaultPollIntervalKey = "payDefaultPollInterval";

    private static final int defaultPollInterval = 500;

    // 补偿轮询配置项
    // 是否开轮询
    private static final String compensatePollKey = "compensatePoll";

    private static final boolean defaultCompensatePoll = true;

    /**
     * Fetched once when the singleton is built; the getters read only this stored reference and
     * never call getConfigs again.
     */
    private final Map<String, String> configs = OrangeConfig.getInstance().getConfigs(configName);

    private PayConfig() {
    }


    public static PayConfig getInstance() {
        return SingletonHolder.instance;
    }

    public boolean isBlockUserWhenPaying() {
        // A present key disables the true default unless its value is exactly "1": "1" gives true,
        // while "0", "true" or null give false.
        if (configs == null || configs.containsKey(blockUserWhenPayingKey) == false) {
            return blockUserWhenPayingDefault;
        }
        String disable = configs.get(blockUserWhenPayingKey);
        return "1".equals(disable) ? true : false;
    }

    public boolean isCompensatePoll() {
        // Same rule as the blocking switch: absent means true, present means true only for "1".
        if (configs == null || configs.containsKey(compensatePollKey) == false) {
            return defaultCompensatePoll;
        }
        String disable = configs.get(compensatePollKey);
        return "1".equals(disable) ? true : false;
    }

    public int getBlockUserDuration() {
        if (configs == null || configs.containsKey(blockUserDurationKey) == false) {
            return defaultBlockUserDuration;
        }
        String duration = configs.get(blockUserDurationKey);
        try {
            // A value such as "abc", " 20" or null throws, which is caught and printed, and the
            // method returns 10000; a value such as "-5" parses and is returned as-is.
            return Integer.valueOf(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultBlockUserDuration;
    }

    public int getPayDefaultPollCount() {
        if (configs == null || configs.containsKey(payDefaultPollCountKey) == false) {
            return defaultPollCount;
        }
        String duration = configs.get(payDefaultPollCountKey);
        try {
            // A bad value like "x" falls back to 1; any value that parses, including "0", is
            // returned unchanged.
            return Integer.valueOf(duration);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defaultPollCount;
    }

    public int getPayDefaultPollInterval() {
        if (configs == null || configs.containsKey(payDefaultPollIntervalKey) == false) {
            return defaultPollInterval;
        }
        String duration = configs.get(payDefaultPollIntervalKey);
        try {
            // A bad value falls back to 500; a value such as "200" returns 200.
            return Integer.valueOf(duration);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defaultPollInterval;
    }

    private static final class SingletonHolder {
        private static final PayConfig instance = new PayConfig();
    }
}
