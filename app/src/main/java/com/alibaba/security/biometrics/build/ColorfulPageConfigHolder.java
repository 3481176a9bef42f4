/*
 * Holds a list of colorful-page configs that callers can append to one at a time, read back or
 * replace whole. addConfig creates the ArrayList on first use, so getColorfulPageConfigs returns
 * null until a config is added or a list is set. Each method first forwards to $ipChange when
 * AndroidInstantRuntime.support accepts its id.
 */
package com.alibaba.security.biometrics.build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 炫彩页面动作配置集合
 */
public class ColorfulPageConfigHolder implements Serializable {
    private static transient IpChange $ipChange;

    public List<ColorfulPageConfig> colorfulPageConfigs;


    public void addConfig(ColorfulPageConfig config) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "172218")){
            change.ipc$dispatch("172218", new Object[]{this, config});
            return;
        }
        // Setting the list to null resets it, and the next add starts a fresh ArrayList.
        if (colorfulPageConfigs == null) {
            colorfulPageConfigs = new ArrayList<ColorfulPageConfig>();
        }
        colorfulPageConfigs.add(config);
    }

    public List<ColorfulPageConfig> getColorfulPageConfigs() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "172233")){
            return (List<ColorfulPageConfig>) change.ipc$dispatch("172233", new Object[]{this});
        }else{
            return colorfulPageConfigs;
        }
    }

    public void setColorfulPageConfigs(List<ColorfulPageConfig> colorfulPageConfigs) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "172251")){
            change.ipc$dispatch("172251", new Object[]{this, colorfulPageConfigs});
            return;
        }
        // Keeps the caller's list itself, so later addConfig calls append to it; an unmodifiable
        // list here makes addConfig throw.
        this.colorfulPageConfigs = colorfulPageConfigs;
    }
}
