/*
 * Serializable holder for one scope: its parameter key, a fixed prompt text, per-scene texts keyed
 * by scene identifier, and a scene description.
 */
package com.alibaba.triver.extensions.adapter;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * 授权项的实体
 */
@Keep
public class AuthScopeEntity implements Serializable {
    // 授权scope的参数key
    public String scopeName;
    // 用于授权弹窗上，当不存在场景化文案时，使用固定文案
    public String authText;
    // 场景化文案struct
    // key是scene唯一标识，
    // value是scene化文案
    public Map<String, String> authInfo;
    // 用于授权弹窗上，对scene的文案性描述，比如"首页到店权限"
    public String authSceneDesc;

    static {
        // Runs once at class initialization, with the same second value as the block in
        // SceneScopeEntity.
        ReportUtil.addClassCallTime(-1834050550);
        ReportUtil.addClassCallTime(1028243835);
    }
}
