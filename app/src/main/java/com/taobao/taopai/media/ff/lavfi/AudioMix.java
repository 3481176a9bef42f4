/*
 * Describes an amix node. Its input count is the number of connected inputs when getArguments
 * runs, so all connections must exist before the graph string is built. Optional per-input weights
 * are kept in a map keyed by the upstream node and turned into an array in input order.
 */
package com.taobao.taopai.media.ff.lavfi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Audio mixing filter node (amix).
 */
public
class AudioMix extends NodeCreateInfo
{

    public static String DURATION_LONGEST = "longest";

    public static String DURATION_SHORTEST = "shortest";

    public static String DURATION_FIRST = "first";

    public String duration;

    /**
     * Setting a weight twice for the same node keeps the last value, and getArguments ignores
     * weights for nodes that are not inputs.
     */
    public final HashMap<NodeCreateInfo, Float> weight = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(309666735);
    }

    public
    AudioMix()
    {
        super("amix");
    }

    public
    void setWeight(NodeCreateInfo node, float weight)
    {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"176973")){
        ipChange.ipc$dispatch("176973",new Object[]{this, node, weight});
        return;
      }
        this.weight.put(node, weight);
    }

    @Override
    Object[] getArguments()
    {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"176957")){
        return (Object[]) ipChange.ipc$dispatch("176957",new Object[]{this});
      }
        List<Object> list = new ArrayList<>();
        list.add("inputs");
        // inputs is always emitted, and it is 0 when nothing is connected.
        list.add(inList.size());
        if (null != duration) {
            list.add("duration");
            list.add(duration);
        }
        if (!weight.isEmpty()) {
            // inputs without an explicit weight get 0
            float weights[] = new float[inList.size()];
            // Inputs A, B and C with weights set only for A=1 and C=0.5 give weights=1.0 0.0 0.5 .
            for (int i = 0; i < weights.length; ++i) {
                NodeCreateInfo input = inList.get(i);
                if (weight.containsKey(input)) {
                    weights[i] = weight.get(input);
                } else {
                    weights[i] = 0;
                }
            }
            list.add("weights");
            list.add(weights);
        }
        return list.toArray();
    }
      private static transient IpChange $ipChange;
}
