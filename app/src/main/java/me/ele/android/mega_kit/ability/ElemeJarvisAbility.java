/*
 * Builds the configuration map for one A/B experiment code by merging the values from AbTestConfig
 * with defaults supplied by the caller. The merged map goes to the success event, and any
 * exception goes to the error event with code "500".
 */
package me.ele.android.mega_kit.ability;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.abilityidl.ability.AbsElemeJarvisAbility;
import me.ele.android.abilityidl.ability.ElemeJarvisGetExperimentConfigParams;
import me.ele.android.abilityidl.ability.IElemeJarvisGetExperimentConfigEvents;
import me.ele.jvsabtest.config.AbTestConfig;

public class ElemeJarvisAbility extends AbsElemeJarvisAbility {

    @Override
    public void getExperimentConfig(@NonNull IAbilityContext iAbilityContext, @NonNull ElemeJarvisGetExperimentConfigParams elemeJarvisGetExperimentConfigParams, @NonNull IElemeJarvisGetExperimentConfigEvents iElemeJarvisGetExperimentConfigEvents) {
        try {
            Map defaultConfig = elemeJarvisGetExperimentConfigParams.defaultConfig;
            Map config = new HashMap<>();
            Map<String, Object> experimentConfig = AbTestConfig.getExperiment(elemeJarvisGetExperimentConfigParams.experimentCode);
            if (experimentConfig != null) {
                for (Map.Entry<String, Object> entry : experimentConfig.entrySet()) {
                    // Null experiment values are skipped so that a default can fill that key. For
                    // example, experiment {a:1, b:null} with defaults {b:2, c:3} gives {a:1, b:2,
                    // c:3}.
                    if (entry.getValue() != null) {
                        config.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            // Default values only fill keys the experiment did not provide
            if (defaultConfig != null) {
                for (Object o : defaultConfig.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    if (config.containsKey(entry.getKey())) {
                        continue;
                    }
                    // A default whose value is null is still copied, so its key appears with a
                    // null value.
                    config.put(entry.getKey(), entry.getValue());
                }
            }
            // A missing experiment together with null defaults gives an empty map, which is still
            // reported as success.
            iElemeJarvisGetExperimentConfigEvents.onSuccess(config);
        } catch (Exception e) {
            iElemeJarvisGetExperimentConfigEvents.onError(new ErrorResult("500", e.getMessage()));
        }

    }
}
