/*
 * Lists the engine kinds and maps strings or scene params onto them by comparing names without
 * regard to case.
 */
package com.alibaba.triver.kernel;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;

public enum EngineType {
    MINIAPP,
    PHA,
    WIDGET,
    MIX,
    WEEX;

    /**
     * Empty or null input gives MINIAPP, and an unrecognised string gives null. For example,
     * "Weex" gives WEEX, while "h5" gives null.
     */
    public static EngineType strToType(String type) {
        if (TextUtils.isEmpty(type)) {
            return MINIAPP;
        } else if ("pha".equalsIgnoreCase(type)) {
            return PHA;
        } else if ("miniapp".equalsIgnoreCase(type)) {
            return MINIAPP;
        } else if ("widget".equalsIgnoreCase(type)) {
            return WIDGET;
        } else if ("mix".equalsIgnoreCase(type)) {
            return MIX;
        } else if ("weex".equalsIgnoreCase(type)) {
            return WEEX;
        }
        return null;
    }

    /**
     * An overload taking a String, separate from Object.equals. It compares the constant's name
     * regardless of case, and a null argument gives false.
     */
    public boolean equals(String type) {
        return name().equalsIgnoreCase(type);
    }

    /**
     * Reads the "engineType" key. Unlike strToType, a missing bundle, a missing key or an unknown
     * value all fall back to MINIAPP rather than null.
     */
    public static EngineType getEngineType(Bundle bundle){
        if ( bundle!=null ) {
            String engineType = bundle.getString("engineType");
            if (EngineType.PHA.equals(engineType)) {
                return EngineType.PHA;
            } else if (EngineType.WIDGET.equals(engineType)) {
                return EngineType.WIDGET;
            } else if (EngineType.MIX.equals(engineType)) {
                return EngineType.MIX;
            } else if (EngineType.WEEX.equals(engineType)) {
                return EngineType.WEEX;
            }
        }
        return MINIAPP;
    }

    /**
     * Same mapping as the Bundle overload, but applied to the App's scene params. A null App or
     * null params gives MINIAPP.
     */
    public static EngineType getEngineType(App app){
        if ( app!=null && app.getSceneParams() != null) {
            String engineType = app.getSceneParams().getString("engineType");
            if (EngineType.PHA.equals(engineType)) {
                return EngineType.PHA;
            } else if (EngineType.WIDGET.equals(engineType)) {
                return EngineType.WIDGET;
            } else if (EngineType.MIX.equals(engineType)) {
                return EngineType.MIX;
            } else if (EngineType.WEEX.equals(engineType)) {
                return EngineType.WEEX;
            }
        }
        return MINIAPP;
    }

}
