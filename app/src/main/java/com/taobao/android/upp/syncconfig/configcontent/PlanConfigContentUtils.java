/*
 * Converts plan content into ConfigItem records and rebuilds plan content from a diff over such
 * records. extractConfigItem turns every plan into a ConfigItem carrying only plan id and version,
 * the same element type as the Patch that mergePlanConfigContent consumes. mergePlanConfigContent
 * applies that patch to a clone of the base: it pulls inserted or changed plans from the delta
 * content and removes deleted ones. The base passed in keeps its own map unchanged, though merged
 * and base share item objects.
 */
package com.taobao.android.upp.syncconfig.configcontent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.upp.diff.Patch;
import com.taobao.android.upp.diff.delta.AbstractDelta;
import com.taobao.android.upp.syncconfig.config.ConfigItem;
import com.taobao.android.upp.syncconfig.utils.UppDebugUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlanConfigContentUtils {
    private static transient IpChange $ipChange;
    private static final String TAG = "PlanConfigContentUtils";

    static {
        ReportUtil.addClassCallTime(-1027218432);
    }

    public static List<ConfigItem> extractConfigItem(PlanConfigContent planConfigContent) throws PlanConfigContentDisposeException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194342")) {
            return (List) ipChange.ipc$dispatch("194342", new Object[]{planConfigContent});
        } else if (planConfigContent == null) {
            // Null content gives null, while content with no plans gives an empty list, so callers
            // can tell the two cases apart.
            return null;
        } else {
            Collection<PlanConfigContentItem> planConfigContentItems = planConfigContent.getPlans();
            if (planConfigContentItems == null || planConfigContentItems.isEmpty()) {
                return new ArrayList();
            }
            List<ConfigItem> array = new ArrayList(planConfigContentItems.size());
            for (PlanConfigContentItem planConfigContentItem : planConfigContentItems) {
                // Output order follows the map's iteration order, not the order in which plans
                // were set.
                array.add(createConfigItem(planConfigContentItem));
            }
            return array;
        }
    }

    public static PlanConfigContent mergePlanConfigContent(PlanConfigContent base, PlanConfigContent deltaPlanConfigContent, Patch<ConfigItem> patch) throws PlanConfigContentDisposeException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194346")) {
            return (PlanConfigContent) ipChange.ipc$dispatch("194346", new Object[]{base, deltaPlanConfigContent, patch});
        } else if (base == null) {
            if (deltaPlanConfigContent != null) {
                return deltaPlanConfigContent.shallowClone();
            }
            return null;
        } else {
            // Working on a clone keeps base's map unchanged, and the clone always has a map, so
            // update below can store entries.
            PlanConfigContent mergedPlanConfigContent = base.shallowClone();
            for (AbstractDelta abstractDelta : patch.getDeltas()) {
                switch (abstractDelta.getType()) {
                    case INSERT:
                    case CHANGE:
                        UppDebugUtils.logI(TAG, "INSERT / CHANGE : " + abstractDelta.getType());
                        // Inserted and changed plans are keyed by the target side's plan id, and
                        // the full item comes from the delta content. Example: base {A, B}, patch
                        // CHANGE A, DELETE B, INSERT C and delta {A', C} give {A', C}.
                        String key = ((ConfigItem) abstractDelta.getTarget().getContent()).getPlanId();
                        if (deltaPlanConfigContent.find(key) != null) {
                            mergedPlanConfigContent.update(key, deltaPlanConfigContent.find(key));
                            break;
                        } else {
                            // A patch that names a plan the delta lacks aborts the whole merge, so
                            // no partly merged content is returned.
                            throw new PlanConfigContentDisposeException("数据合并异常！deltaPlanConfigContent 和 patch 不对应， 查看deltaPlanConfigContent 数据来源（服务端返回的数据！）");
                        }
                    case DELETE:
                        UppDebugUtils.logI(TAG, "DELETE");
                        // Deletes use the source side's plan id; an id absent from the clone is
                        // ignored by delete.
                        mergedPlanConfigContent.delete(((ConfigItem) abstractDelta.getSource().getContent()).getPlanId());
                        break;
                    default:
                        // Any other delta type leaves the merged content unchanged.
                        break;
                }
            }
            return mergedPlanConfigContent;
        }
    }

    private static ConfigItem createConfigItem(PlanConfigContentItem planConfigContentItem) {
        IpChange ipChange = $ipChange;
        // Only plan id and version are carried over; the third ConfigItem argument is always null
        // here.
        return AndroidInstantRuntime.support(ipChange, "194337") ? (ConfigItem) ipChange.ipc$dispatch("194337", new Object[]{planConfigContentItem}) : new ConfigItem(planConfigContentItem.getPlanId(), planConfigContentItem.getVersion(), null);
    }
}
