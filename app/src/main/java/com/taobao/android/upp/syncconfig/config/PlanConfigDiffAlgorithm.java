/*
 * Compares two lists of ConfigItem by planId and returns insert, change and delete deltas, wrapped
 * in the listener's diffStart and diffEnd calls. Items are matched through a map keyed by planId.
 * A matched pair yields a change only when the versions differ, so unchanged plans produce no
 * delta. Inserts and changes come first in newList order, followed by deletes in oldList order.
 */
package com.taobao.android.upp.syncconfig.config;

import com.taobao.android.upp.diff.Chunk;
import com.taobao.android.upp.diff.DiffAlgorithmI;
import com.taobao.android.upp.diff.DiffAlgorithmListener;
import com.taobao.android.upp.diff.delta.AbstractDelta;
import com.taobao.android.upp.diff.delta.ChangeDelta;
import com.taobao.android.upp.diff.delta.DeleteDelta;
import com.taobao.android.upp.diff.delta.InsertDelta;
import com.taobao.android.upp.diff.exception.DiffException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 版本 Diff 算法
 */
public class PlanConfigDiffAlgorithm implements DiffAlgorithmI<ConfigItem> {

    /**
     * 计算差异
     *
     * oldList 表示旧的 list，newList 表示新的 list
     *
     */
    @Override
    public List<AbstractDelta<ConfigItem>> computeDiff(List<ConfigItem> oldList, List<ConfigItem> newList,
                                                       DiffAlgorithmListener diffAlgorithmListener) throws DiffException {
        if (null != diffAlgorithmListener) {
            diffAlgorithmListener.diffStart();
        }

        List<AbstractDelta<ConfigItem>> result = new ArrayList<AbstractDelta<ConfigItem>>();

        // When only one side is null, every item on the other side becomes an insert or a delete,
        // with an empty chunk standing for the missing side.
        if (null == oldList && null != newList) {
            for (ConfigItem i : newList) {
                result.add(new InsertDelta<ConfigItem>(new Chunk<ConfigItem>(null), new Chunk<ConfigItem>(i)));
            }
        } else if (null != oldList && null == newList) {
            for (ConfigItem i : oldList) {
                result.add(new DeleteDelta<ConfigItem>(new Chunk<ConfigItem>(i), new Chunk<ConfigItem>(null)));
            }
        } else {
            // 计算差异，以 oldList为基准
            Map<String, ConfigItem> oldMap = new HashMap<String, ConfigItem>();
            // newMap records only the planIds present in both lists, and it is what decides which
            // old items count as removed.
            Map<String, ConfigItem> newMap = new HashMap<String, ConfigItem>();
            if (null != oldList && !oldList.isEmpty()) {
                for (ConfigItem configItem : oldList) {
                    // If oldList has duplicate planIds, the later item wins as the comparison
                    // base.
                    oldMap.put(configItem.getPlanId(), configItem);
                }
            }
            if (null != newList) {
                for (ConfigItem newItem : newList) {
                    if(!oldMap.containsKey(newItem.getPlanId())){
                        result.add(new InsertDelta<ConfigItem>(new Chunk<ConfigItem>(null), new Chunk<ConfigItem>(newItem)));
                    }else{
                        ConfigItem oldItem = oldMap.get(newItem.getPlanId());
                        if(oldItem != null){
                            // Example: old [A v1, B v1] and new [A v2, C v1] give Change A, Insert
                            // C, then Delete B.
                            if(!oldItem.getVersion().equals(newItem.getVersion())){
                                result.add(new ChangeDelta<ConfigItem>(new Chunk<ConfigItem>(oldItem), new Chunk<ConfigItem>(newItem)));
                            }
                        }
                        newMap.put(newItem.getPlanId(), newItem);
                    }
                }
            }

            if (null != oldList && !oldList.isEmpty()) {
                for (ConfigItem oldItem : oldList) {
                    if(!newMap.containsKey(oldItem.getPlanId())){
                        result.add(new DeleteDelta<ConfigItem>(new Chunk<ConfigItem>(oldItem), new Chunk<ConfigItem>(null)));
                    }
                }
            }
        }

        if (null != diffAlgorithmListener) {
            diffAlgorithmListener.diffEnd();
        }

        // The result is empty when both lists are null or when every matched version is equal.
        return result;
    }
}
