/*
 * Shared base for scene builders: reads the package name from the Context once and holds the scene
 * id, which stays 0 unless set.
 */
package com.taobao.android.hresource.model;

import android.content.Context;

public abstract class SceneContextBuilder<T> implements Builder<T> {
    final String pkg;
    int sceneId;

    SceneContextBuilder(Context ctx) {
        this.pkg = ctx.getPackageName();
    }

    public SceneContextBuilder<T> sceneId(int sceneId) {
        this.sceneId = sceneId;
        return this;
    }
}
