/*
 * Wraps one sparse map of keyed values in two views: a PluginValueSet built through ValueBundle,
 * and a BridgeRequest bound to the SdkConfig app id. Size, ratio, density and title are read from
 * the BridgeRequest, and the target through its callback wrapper. The converter and source come
 * from the value set by integer key. Model, target, converter and source return null or 0 when
 * their holder is missing.
 */
package com.lorradex.adinfo;

import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge4.BridgeRequest;
import com.lorradex.bridge4.SettingsReader;
import com.lorradex.adbridge.DataSource;
import com.lorradex.event4.ValueBundle;
import com.lorradex.target.AdTarget;
import com.lorradex.uri.SdkConfig;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.function.Function;

@VersionInfo({0, 1, 2463, 39})
public class AdInfo {
    public PluginValueSet valueSet;
    public BridgeRequest settings;
    public AdInfo(SparseArray<Object> map) {

        PluginValueSet b = ValueBundle.wrap(map).build();
        valueSet = b;

        settings = new BridgeRequest(map, SdkConfig.getAppId());

    }

    public int getWidth() {
        return settings.getWidth();
    }

    public int getHeight() {
        return settings.getHeight();
    }

    public float getRatio() {
        return settings.getRatio();
    }

    public float getDensity() {
        return settings.getDensity();
    }

    public String getTitle() {
        return settings.getTitle();
    }

    public SettingsReader getModel() {
        if(this.settings != null){
          return   this.settings.getCallbackWrapper();
        }
        return null;
    }

    // getModel is called twice, so the callback wrapper is fetched twice.
    public AdTarget getTarget() {
        if(this.getModel() !=null){
            return this.getModel().readNestedValue();
        }
        return null;

    }

    public Function<SparseArray<Object>, Object> getConverter() {
        if(this.valueSet !=null){
            // Key 8302 is read as a plain Object and left to DataSource.asFunction to adapt.
            Object onValueObtainedListener = this.valueSet.objectValue(8302,Object.class);
            return DataSource.asFunction(onValueObtainedListener);
        }
      return null;
    }


    public int getSource() {
        if (this.valueSet != null) {
            return this.valueSet.intValue(3);
        }
        // Zero also stands for no value set.
        return 0;
    }


}
