/*
 * Declares the lookups a cell host offers on top of AgentHost: finding a Section by its key, and
 * accessors returning a ComponentRegistry and an EventCenter.
 */
package me.ele.component.magex2.host;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.Section;
import me.ele.component.magex2.handler.ComponentRegistry;

public interface CellService extends AgentHost {

    /**
     * 根据 key 获取对应的 section
     *
     * @param sectionKey section 的唯一标识
     */
    Section findSection(String sectionKey);

    ComponentRegistry getPage();

    EventCenter getModel();

}
