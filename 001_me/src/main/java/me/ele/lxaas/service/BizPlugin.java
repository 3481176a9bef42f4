/*
 * Business registration built from a name and a map of services. It registers one service per map
 * key, ignores the map values, and registers no plugins of its own.
 */
package me.ele.lxaas.service;

import androidx.annotation.NonNull;

import java.util.Map;

import me.ele.lxaas.XaasBiz;

public class BizPlugin extends XaasBiz {

    private final String bizName;
    private final Map<String, String> services;

    public BizPlugin(@NonNull String name, @NonNull Map<String, String> services) {
        this.bizName = name;
        this.services = services;
    }

    @NonNull
    @Override
    protected String getBizName() {
        return bizName;
    }

    @Override
    protected void onRegisterService() {
        for (String name : services.keySet()) {
            registerService(name);
        }
    }

    @Override
    protected void onRegisterPlugin() {
    }
}
