package com.taobao.android.jarviswe.load;

import com.taobao.android.jarviswe.bean.JarvisPkgBean;

import java.util.List;
import java.util.Map;

/**
 * Loads Jarvis's solution packages from config and registers their models.
 */
public interface JarvisPkgLoad {

    void reCheckPkgInfo();

    void addDebugConfigs(String debugConfigs);

    List<String> getTriggerIdList();

    Map<String, String> getTriggerToModelName();

    Map<String, String> sceneModelVersion(String scene);

    JarvisPkgBean getRegisterBeanForTriggerId(String triggerId);
}
