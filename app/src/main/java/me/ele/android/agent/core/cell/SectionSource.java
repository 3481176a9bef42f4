/*
 * Declares one method that supplies the current list of CellAdapter items.
 */
package me.ele.android.agent.core.cell;

import java.util.List;

/**
 * section 获取接口
 */
public interface SectionSource {

    /**
     * Element type is CellAdapter, not the Section type CellContainer uses.
     */
    List<CellAdapter> getSections();
}
