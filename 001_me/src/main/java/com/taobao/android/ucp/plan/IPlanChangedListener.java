package com.taobao.android.ucp.plan;

import com.taobao.android.ucp.entity.plan.PlanWrapper;

/**
 * Told each time the plan store's active plan set changes; null when it was cleared.
 */
public interface IPlanChangedListener {
    void onChanged(PlanWrapper planWrapper);
}
