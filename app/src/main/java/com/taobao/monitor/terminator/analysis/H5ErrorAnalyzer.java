/*
 * Tracks web pages that started loading but never finished, looking only at H5 stage elements.
 * Each start adds its url to a set and each finish removes it. Whatever remains when
 * analysisResult runs is reported under "H5_URLTimeout": one random url as the simple reason and
 * the whole set as the complex reason. With nothing left, the simple reason is "NONE" and there is
 * no complex part.
 */
package com.taobao.monitor.terminator.analysis;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class H5ErrorAnalyzer implements IntelligentAnalyzer {

    private transient static IpChange $ipChange;
    /**
     * Being a set, a url that started twice is gone after a single finish; a null url is stored
     * like any other value.
     */
    Set<Object> errors = new HashSet<>();

    @Override
    public void analysis(StageElement stage) {
        if (AndroidInstantRuntime.support($ipChange,
            "102194")) {
            $ipChange.ipc$dispatch(
                "102194",
                new Object[]{this, stage});
        } else if ("H5".equals(stage.getBizType())) {
            doInnerAnalysis(stage);
        }
    }

    /**
     * onPageStarted时记录页面url，onPageFinished时移除，剩下的是未加载完成的页面
     *
     * @param stage H5阶段元素
     */
    private void doInnerAnalysis(StageElement stage) {
        if (AndroidInstantRuntime.support($ipChange,
            "102282")) {
            $ipChange.ipc$dispatch(
                "102282",
                new Object[]{this, stage});
        } else {
            if ("Browser.onPageFinished".equals(stage.getStageName())) {
                // getValues() must be non-null for these stages. A finish for a url that never
                // started leaves the set unchanged.
                Object url = stage.getValues().get("url");
                errors.remove(url);
            } else if ("Browser.onPageStarted".equals(stage.getStageName())) {
                Object url = stage.getValues().get("url");
                errors.add(url);
            }
        }
    }

    @Override
    public Reasons analysisResult() {
        if (AndroidInstantRuntime.support($ipChange,
            "102226")) {
            return (Reasons) $ipChange
                .ipc$dispatch("102226", new Object[]{this});
        } else {
            if (errors.size() == 0) {
                Map<String, Object> dimensionMap = new HashMap<>();
                dimensionMap.put("H5_URLTimeout", "NONE");
                return new Reasons(dimensionMap, null);
            } else {
                return new Reasons(createSimpleReasons(), createComplexReasons());
            }
        }
    }

    private Map<String, Object> createSimpleReasons() {
        if (AndroidInstantRuntime.support($ipChange,
            "102259")) {
            return (Map) $ipChange
                .ipc$dispatch("102259", new Object[]{this});
        } else {
            Random random = new Random();

            Map<String, Object> dimensionMap = new HashMap<>();
            Object[] arr = errors.toArray();
            int len = arr.length;
            if (len > 0) {
                // With {a, b} left, for example, either a or b is chosen, so reports of the same
                // state can differ.
                dimensionMap.put("H5_URLTimeout", arr[random.nextInt(len)]);
            }
            return dimensionMap;
        }
    }

    private Map<String, ?> createComplexReasons() {
        if (AndroidInstantRuntime.support($ipChange,
            "102242")) {
            return (Map) $ipChange
                .ipc$dispatch("102242", new Object[]{this});
        } else {
            Map<String, Object> result = new HashMap<>();
            // The live set goes into the map, not a copy, so later analysis calls change what the
            // caller holds.
            result.put("H5_URLTimeout", errors);
            return result;
        }
    }

    @Override
    public void postAnalysis() {
        if (AndroidInstantRuntime.support($ipChange,
            "102299")) {
            $ipChange.ipc$dispatch(
                "102299",
                new Object[]{this});
        }
    }

    @Override
    public void preAnalysis() {
        if (AndroidInstantRuntime.support($ipChange,
            "102314")) {
            $ipChange.ipc$dispatch(
                "102314",
                new Object[]{this});
        }
    }
}
