/*
 * Operations a reorder client needs: check whether a reorder is running or allowed for a scene,
 * and request one for all or some cells. ReorderController forwards each one to ReorderManager.
 */
package me.ele.search.page.result.edge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import java.util.List;

public interface ReorderHost {

    boolean isRunning();

    boolean isTriggerEnabled(String triggerScene);

    boolean triggerReorder(String triggerScene, @Nullable List<BaseCellBean> partCells, @NonNull ReorderTrigger trigger);

    boolean triggerReorder(String triggerSource, @NonNull ReorderTrigger trigger);
}
