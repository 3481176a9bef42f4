/*
 * Serializable description of an asset: a content id, a name, a type and the path of its zip file.
 * The public fields hold the raw values for library code. The getters turn a null id or name into
 * an empty string, so callers never see null there, while type and path stay nullable.
 */
package com.taobao.taopai.api.assets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.io.File;
import java.io.Serializable;

public class AssetDescriptor implements Serializable {
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public String tid;
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public String name;
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public String materialType;
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public File zipPath;

    @NonNull
    public String getContentId() {
        return tid == null ? "" : tid;
    }

    public void setContentId(@NonNull String contentId) {
        this.tid = contentId;
    }

    @NonNull
    public String getName() {
        return name != null ? name : "";
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    /**
     * Returns null until setPath has been called; nothing here checks that the file exists.
     */
    @Nullable
    public File getPath() {
        return zipPath;
    }

    public void setPath(@NonNull File path) {
        this.zipPath = path;
    }

    @Nullable
    public String getType() {
        return materialType;
    }

    public void setType(@NonNull String type) {
        this.materialType = type;
    }
}
