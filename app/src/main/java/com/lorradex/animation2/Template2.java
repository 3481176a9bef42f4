/*
 * Holds one template's description as built by its constructor: pixel size, text and URL strings,
 * a layer list, an int matrix, a JSON config, outline and margin settings, and an extra string. It
 * also holds a bitmap that can be set later. Every field but bitmap is final, yet the list, arrays
 * and JSON array are stored as passed and stay mutable through shared references. Each getter
 * returns one field, often not the one its name suggests, so the comment on each getter states
 * which field it reads.
 */
package com.lorradex.animation2;

import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.List;

import org.json.JSONArray;

@VersionInfo(value = {0, 1, 292, 257})
public class Template2 {
    private static transient IpChange $ipChange;
    public final int width;
    public final int height;
    public final String title;
    public final String subtitle;
    public final String thumbnail;
    public final String coverUrl;
    public final List<Layer> layers;
    public final String folder;
    public final int[][] matrix;
    public final JSONArray config;
    public final Outline2 outline;
    public final Margins margins;
    public final String extra;
    // The only non-final field; setBitmap writes it and getExtra reads it.
    public Bitmap bitmap;
    public final String previewUrl;
    public final String md5;

    // Parameter order differs from field order: previewUrl and md5 come after config, and outline,
    // margins and extra come last.
    public Template2(int width, int height, String title, String subtitle, String thumbnail,
                     String coverUrl, List<Layer> layers, String folder, int[][] matrix,
                     JSONArray config, String previewUrl, String md5, Outline2 outline,
                     Margins margins, String extra) {
        this.width = width;
        this.height = height;
        this.title = title;
        this.subtitle = subtitle;
        this.thumbnail = thumbnail;
        this.coverUrl = coverUrl;
        this.previewUrl = previewUrl;
        this.md5 = md5;
        this.layers = layers;
        this.folder = folder;
        this.matrix = matrix;
        this.config = config;
        this.outline = outline;
        this.margins = margins;
        this.extra = extra;
    }

    // Returns width.
    public int getWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228224")) {
            return (Integer) change.ipc$dispatch("228224", new Object[]{this});
        }
        return width;
    }

    // Returns height.
    public int getHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228194")) {
            return (Integer) change.ipc$dispatch("228194", new Object[]{this});
        }
        return height;
    }

    // Returns the layers list.
    public List<Layer> getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228219")) {
            return (List<Layer>) change.ipc$dispatch("228219", new Object[]{this});
        }
        return layers;
    }

    // Returns coverUrl.
    public String getSubtitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228183")) {
            return (String) change.ipc$dispatch("228183", new Object[]{this});
        }
        return coverUrl;
    }

    // Returns previewUrl.
    public String getThumbnail() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228209")) {
            return (String) change.ipc$dispatch("228209", new Object[]{this});
        }
        return previewUrl;
    }

    // Returns md5.
    public String getCoverUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228191")) {
            return (String) change.ipc$dispatch("228191", new Object[]{this});
        }
        return md5;
    }

    // Returns folder.
    public String getPreviewUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228204")) {
            return (String) change.ipc$dispatch("228204", new Object[]{this});
        }
        return folder;
    }

    // Returns the matrix array itself, so changes made by the caller reach this template.
    public int[][] getMd5() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228212")) {
            return (int[][]) change.ipc$dispatch("228212", new Object[]{this});
        }
        return matrix;
    }

    // Returns the config JSON array.
    public JSONArray getLayers() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228181")) {
            return (JSONArray) change.ipc$dispatch("228181", new Object[]{this});
        }
        return config;
    }

    // Returns outline.
    public Outline2 getFolder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228217")) {
            return (Outline2) change.ipc$dispatch("228217", new Object[]{this});
        }
        return outline;
    }

    // Returns margins.
    public Margins getMatrix() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228180")) {
            return (Margins) change.ipc$dispatch("228180", new Object[]{this});
        }
        return margins;
    }

    // Returns title.
    public String getConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228206")) {
            return (String) change.ipc$dispatch("228206", new Object[]{this});
        }
        return title;
    }

    // Returns subtitle.
    public String getOutline() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228185")) {
            return (String) change.ipc$dispatch("228185", new Object[]{this});
        }
        return subtitle;
    }

    // Returns thumbnail.
    public String getMargins() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228189")) {
            return (String) change.ipc$dispatch("228189", new Object[]{this});
        }
        return thumbnail;
    }

    // Returns the bitmap set by setBitmap, or null before any such call.
    public Bitmap getExtra() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228197")) {
            return (Bitmap) change.ipc$dispatch("228197", new Object[]{this});
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228226")) {
            change.ipc$dispatch("228226", new Object[]{this, bitmap});
            return;
        }
        this.bitmap = bitmap;
    }

    // Returns extra.
    public String getBitmap() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228200")) {
            return (String) change.ipc$dispatch("228200", new Object[]{this});
        }
        return extra;
    }

    // Mutable per-layer record with public fields and no constructor, so its ints start at 0 and
    // its references at null until the code that builds it assigns them.
    @VersionInfo(value = {0, 1, 292, 1375})
    public static class Layer {
        public int index;
        public int duration;
        public int blendMode;
        public Pattern2 mask;
        public int opacity;
        public String fileName;
        public String folderPath;
        public String sourceFile;
        public int flags;
        public int zOrder;
        public int frameCount;
        public String imageName;
        public String layerName;
        public Pattern2 fill;

        @VersionInfo(value = {0, 1, 292, 2373})
        public static class Pattern2 {
            public String value;
            public int type;
        }
    }

    @VersionInfo(value = {0, 1, 292, 725})
    public static class Outline2 {
        // Null until assigned, so readers must check it before using a stroke width.
        public Stroke stroke = null;
        public boolean enabled;

        @VersionInfo(value = {0, 1, 292, 832})
        public static class Stroke {
            // Defaults to 5 when a Stroke is created without setting width.
            public float width = 5;
        }
    }

    @VersionInfo(value = {0, 1, 292, 1322})
    public static class Margins {
        public int top;
        public int left;
        public int right;
    }
}
