// Stand-in for the Ultron template engine SDK: only the members that the program calls.
package com.alibaba.android.ultron.engine.template.state;

import com.alibaba.android.ultron.engine.template.diff.DiffInfo;

import java.util.HashMap;
import java.util.Map;

/** The state of a template after rendering user data: its components and the changes to the render before. */
public class RenderState {
    private final Map<String, Object> componentMap = new HashMap<>();
    private final Map<String, DiffInfo> diffInfoMap = new HashMap<>();

    public Map<String, Object> getComponentMap() {
        return componentMap;
    }

    public Map<String, DiffInfo> getDiffInfoMap() {
        return diffInfoMap;
    }
}
