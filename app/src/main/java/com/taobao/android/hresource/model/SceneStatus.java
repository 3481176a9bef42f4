/*
 * Immutable snapshot of a scene's frame rate, apply flag and load level, tagged with the app
 * package and scene id, and built through a Context-based builder.
 */
package com.taobao.android.hresource.model;

import android.content.Context;

public class SceneStatus {
    public final String pkg;
    public final int sceneId;
    public final int fps;
    public final int apply;
    public final int loadLevel;

    private SceneStatus(String pkg, int sceneId, int fps, int apply, int loadLevel) {
        this.pkg = pkg;
        this.sceneId = sceneId;
        this.fps = fps;
        this.apply = apply;
        this.loadLevel = loadLevel;
    }

    public static class Builder extends SceneContextBuilder<SceneStatus> {
        private int fps;
        private int apply;
        private int loadLevel;

        Builder(Context ctx) {
            super(ctx);
        }

        public static Builder from(Context ctx) {
            return new Builder(ctx);
        }

        /**
         * As with ResourceInfo.Builder, set fps, apply and loadLevel before sceneId, because the
         * base return type of sceneId drops these methods.
         */
        public Builder fps(int fps) {
            this.fps = fps;
            return this;
        }

        public Builder apply(boolean apply) {
            // Stored as an int flag: apply(true) gives 1, while apply(false) or never calling it
            // leaves 0.
            this.apply = apply ? 1 : 0;
            return this;
        }

        public Builder loadLevel(int loadLevel) {
            this.loadLevel = loadLevel;
            return this;
        }

        @Override
        public SceneStatus build() {
            return new SceneStatus(pkg, sceneId, fps, apply, loadLevel);
        }
    }
}
