/*
 * Samples a feature on or off from a remote switch and rate, read at construction and re-read on
 * each update to that config namespace; every isEnabled call rolls against the current rate.
 */
package com.youku.arch.slimlady.controller;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.Random;

public class OrangeSwitchController implements ISwitchController {

    private static final String NAMESPACE = "SLIM_LADY";
    private static final String KEY_SWITCH = "KEY_SWITCH";
    private static final String KEY_SAMPLE = "KEY_SAMPLE";

    private static final boolean ENABLE_DEFAULT = false;
    private static final int SAMPLE_DEFAULT = 10000;

    private Random mRandom = new Random();
    private boolean mEnabled;
    private int mSample;

    public OrangeSwitchController() {
        this(ENABLE_DEFAULT, SAMPLE_DEFAULT);
    }

    public OrangeSwitchController(boolean enabled, int sample) {
        mEnabled = enabled;
        mSample = sample;
        // Loads current values before listening; absent keys keep the constructor arguments.
        parseConfigs(OrangeConfig.getInstance().getConfigs(NAMESPACE));
        OrangeConfig.getInstance().registerListener(new String[] {NAMESPACE}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> configs) {
                parseConfigs(configs);
            }
        }, false);
    }

    private void parseConfigs(Map<String, String> configs) {
        if (null != configs) {
            if (configs.containsKey(KEY_SWITCH)) {
                String enabledString = configs.get(KEY_SWITCH);
                // Only the exact string "true" enables; any other value disables.
                mEnabled = "true".equals(enabledString);
            }
            if (configs.containsKey(KEY_SAMPLE)) {
                String sampleString = configs.get(KEY_SAMPLE);
                try {
                    int sample = Integer.parseInt(sampleString);
                    mSample = sample;
                } catch (Exception e) {
                    // A malformed rate resets to 10000, not the previous value.
                    mSample = SAMPLE_DEFAULT;
                }
            }
        }
    }

    @Override
    public boolean isEnabled() {
        // Checked first because nextInt throws on a bound of zero or less.
        boolean result = mEnabled && mSample > 0;
        // Passes about one call in mSample: with 10000, nextInt returns 0 roughly once per 10000
        // calls.
        result = result && mRandom.nextInt(mSample) == 0;
        return result;
    }
}
