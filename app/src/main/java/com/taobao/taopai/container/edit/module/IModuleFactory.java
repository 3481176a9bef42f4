package com.taobao.taopai.container.edit.module;

import com.taobao.taopai.container.module.CustomModuleGroup;

import java.util.Set;

/** Makes the module groups (panels) of an editor by name. */
public interface IModuleFactory {

    Set<String> getSupportedModuleGroupNames();

    CustomModuleGroup createModuleGroup(String groupName);
}
