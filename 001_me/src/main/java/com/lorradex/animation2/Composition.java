/*
 * Holds one parsed animation: its pixel bounds, frame range and frame rate, the layers indexed
 * three ways (list order, long id, name), image and font maps, markers, and the nested Area,
 * Asset, Text and Layer records. Callers fill everything through setup before reading, since each
 * lookup dereferences these fields and they stay null until then. Duration and progress are
 * derived on demand from startFrame, endFrame and frameRate rather than stored. Each method first
 * checks the static $ipChange hook and, when AndroidInstantRuntime.support accepts the method's
 * string key, returns the hook's ipc$dispatch result instead of running its own body.
 */
package com.lorradex.animation2;

import android.graphics.Rect;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge.BridgeHost;
import com.lorradex.layer.LayerModel;
import com.lorradex.model.AdDislikeImpl;
import com.lorradex.model.ComplianceInfoImpl;
import com.lorradex.model.IndexedItem;
import com.lorradex.util.Logger;
import com.lorradex.util.MathUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**顶层节点*/
@VersionInfo(value = {0, 1, 292, 67})
public class Composition {
    // Static hook read at the top of every method; while it is null or support rejects a key, the
    // local body runs.
    private static transient IpChange $ipChange;
    // Owns its own enabled state, set through setTracking and separate from this class's enabled
    // field.
    public final ToolbarStyle tracker = new ToolbarStyle();
    // A set, so repeating the same warning text keeps one entry even though addWarning logs it
    // every time.
    public final HashSet<String> warnings = new HashSet<>();
    /**
     * 宽高
     */
    public Rect bounds;
    /**
     * 开始帧
     */
    public float startFrame;
    /**
     * 结束帧
     */
    public float endFrame;
    /**
     * 帧率
     */
    public float frameRate;
    /**
     * 根据index索引的图层
     */
    public List<LayerModel> layers;
    /**
     * 根据图层id的图层
     */
    public LongSparseArray<LayerModel> layerById;
    /**
     * 根据图层name的图层
     */
    public Map<String, List<LayerModel>> layersByName;
    public Map<String, Template2> images;
    // Second layer index keyed by int, unlike layerById which is keyed by long; getSparseLayers
    // returns this same instance.
    public SparseArray<IndexedItem> layerSparseById;
    public Map<String, ComplianceInfoImpl> fontMap;
    public List<AdDislikeImpl> markers;
    // Starts at 0 and changes only through addDepth, which adds the argument, so negative values
    // lower it.
    public int depth = 0;
    public Layer layer;
    // Starts empty but setup overwrites it with whatever is passed, null included.
    public String name = "";
    public Asset asset;
    public boolean enabled;
    public Area area;
    public Text text;

    // Stores every argument by reference with no checks, so later changes the caller makes to the
    // lists and maps show through here, and null arguments make the matching getters and lookups
    // return or throw on null.
    public void setup(Rect bounds, float startFrame, float endFrame, float frameRate, List<LayerModel> layers, LongSparseArray<LayerModel> layerById, Map<String, List<LayerModel>> layersByName, Map<String, Template2> images, SparseArray<IndexedItem> layerSparseById, Map<String, ComplianceInfoImpl> fontMap, List<AdDislikeImpl> markers, Layer layer, String name, Asset asset, Text text, Area area) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "228282")) {
            ipChange.ipc$dispatch("228282", new Object[]{this, bounds, Float.valueOf(startFrame), Float.valueOf(endFrame), Float.valueOf(frameRate), layers, layerById, layersByName, images, layerSparseById, fontMap, markers, layer, name, asset, text, area});
            return;
        }
        this.bounds = bounds;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.frameRate = frameRate;
        this.layers = layers;
        this.layerById = layerById;
        this.layersByName = layersByName;
        this.images = images;
        this.layerSparseById = layerSparseById;
        this.fontMap = fontMap;
        this.markers = markers;
        this.layer = layer;
        this.name = name;
        this.asset = asset;
        this.text = text;
        this.area = area;
    }

    // Logs the text through Logger.warning on every call, then adds it to the warnings set, where
    // duplicates collapse.
    public void addWarning(String warning) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228286")) {
            Logger.warning(warning);
            this.warnings.add(warning);
            return;
        }
        ipChange.ipc$dispatch("228286", new Object[]{this, warning});
    }

    public void setEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228287")) {
            this.enabled = enabled;
        } else {
            ipChange.ipc$dispatch("228287", new Object[]{this, new Boolean(enabled)});
        }
    }

    // Accumulates rather than replaces: depth 2 followed by addDepth(3) gives 5, and addDepth(-5)
    // brings it back to 0.
    public void addDepth(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228290")) {
            this.depth += i;
        } else {
            ipChange.ipc$dispatch("228290", new Object[]{this, new Integer(i)});
        }
    }

    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228291")) {
            return this.enabled;
        }
        return ((Boolean) ipChange.ipc$dispatch("228291", new Object[]{this})).booleanValue();
    }

    public int getDepth() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228261")) {
            return this.depth;
        }
        return ((Integer) ipChange.ipc$dispatch("228261", new Object[]{this})).intValue();
    }

    // Only forwards to the tracker object; the enabled field read by isEnabled is left unchanged.
    public void setTracking(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228262")) {
            this.tracker.setEnabled(enabled);
        } else {
            ipChange.ipc$dispatch("228262", new Object[]{this, new Boolean(enabled)});
        }
    }

    public ToolbarStyle getTracker() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228278")) {
            return this.tracker;
        }
        return (ToolbarStyle) ipChange.ipc$dispatch("228278", new Object[]{this});
    }

    // LongSparseArray.get returns null when no layer has this id; layerById must have been set by
    // setup first.
    public LayerModel getLayerById(long id) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228293")) {
            return this.layerById.get(id);
        }
        return (LayerModel) ipChange.ipc$dispatch("228293", new Object[]{this, new Long(id)});
    }

    public Rect getBounds() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228254")) {
            return this.bounds;
        }
        return (Rect) ipChange.ipc$dispatch("228254", new Object[]{this});
    }

    /**
     * 拿到动画的时常
     */
    public float getDuration() {
        // Frames divided by frame rate give seconds, times 1000 gives milliseconds, and the long
        // cast drops the fraction: 0 to 100 at 30 fps gives 3333.33, returned as 3333.0. A
        // frameRate of 0 with a nonzero span makes the quotient infinite, which the long cast
        // clamps to Long.MAX_VALUE.
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228270")) {
            return (float) ((long) ((getDurationFrames() / this.frameRate) * 1000.0f));
        }
        return ((Float) ipChange.ipc$dispatch("228270", new Object[]{this})).floatValue();
    }

    public float getStartFrame() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228260")) {
            return this.startFrame;
        }
        return ((Float) ipChange.ipc$dispatch("228260", new Object[]{this})).floatValue();
    }

    public float getEndFrame() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228267")) {
            return this.endFrame;
        }
        return ((Float) ipChange.ipc$dispatch("228267", new Object[]{this})).floatValue();
    }

    // Passes startFrame, endFrame and the given frame straight to MathUtils.progress; no clamping
    // happens here.
    public float getProgress(float frame) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228296")) {
            return MathUtils.progress(this.startFrame, this.endFrame, frame);
        }
        return ((Float) ipChange.ipc$dispatch("228296", new Object[]{this, new Float(frame)})).floatValue();
    }

    public Layer getLayer() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228274")) {
            return this.layer;
        }
        return (Layer) ipChange.ipc$dispatch("228274", new Object[]{this});
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228252")) {
            return this.name;
        }
        return (String) ipChange.ipc$dispatch("228252", new Object[]{this});
    }

    public Area getArea() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228276")) {
            return this.area;
        }
        return (Area) ipChange.ipc$dispatch("228276", new Object[]{this});
    }

    public Text getText() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228249")) {
            return this.text;
        }
        return (Text) ipChange.ipc$dispatch("228249", new Object[]{this});
    }

    public Asset getAsset() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228268")) {
            return this.asset;
        }
        return (Asset) ipChange.ipc$dispatch("228268", new Object[]{this});
    }

    public float getFrameRate() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228256")) {
            return this.frameRate;
        }
        return ((Float) ipChange.ipc$dispatch("228256", new Object[]{this})).floatValue();
    }

    public List<LayerModel> getLayers() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228259")) {
            return this.layers;
        }
        return (List) ipChange.ipc$dispatch("228259", new Object[]{this});
    }

    // Returns the stored list itself, so edits to it change the composition, and null when the
    // name has no entry.
    public List<LayerModel> getLayersByName(String name) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228263")) {
            return this.layersByName.get(name);
        }
        return (List) ipChange.ipc$dispatch("228263", new Object[]{this, name});
    }

    public SparseArray<IndexedItem> getSparseLayers() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228264")) {
            return this.layerSparseById;
        }
        return (SparseArray) ipChange.ipc$dispatch("228264", new Object[]{this});
    }

    public Map<String, ComplianceInfoImpl> getFontMap() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228265")) {
            return this.fontMap;
        }
        return (Map) ipChange.ipc$dispatch("228265", new Object[]{this});
    }

    // Scans markers in list order and returns the first one whose matchesName accepts the name, or
    // null when none does; a composition whose markers were never set throws here.
    public AdDislikeImpl findMarker(String name) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228279")) {
            int size = this.markers.size();
            for (int i = 0; i < size; i++) {
                AdDislikeImpl marker = this.markers.get(i);
                if (marker.matchesName(name)) {
                    return marker;
                }
            }
            return null;
        }
        return (AdDislikeImpl) ipChange.ipc$dispatch("228279", new Object[]{this, name});
    }

    public Map<String, Template2> getImages() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228251")) {
            return this.images;
        }
        return (Map) ipChange.ipc$dispatch("228251", new Object[]{this});
    }

    // Plain difference with no absolute value, so an endFrame below startFrame yields a negative
    // span, and getDuration inherits that sign.
    public float getDurationFrames() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228258")) {
            return this.endFrame - this.startFrame;
        }
        return ((Float) ipChange.ipc$dispatch("228258", new Object[]{this})).floatValue();
    }

    // Starts from a fixed header line and appends each layer's describe output with a tab prefix,
    // in list order; layers must be non-null.
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228272")) {
            StringBuilder sb = new StringBuilder("LottieComposition:\n");
            for (LayerModel model : this.layers) {
                sb.append(model.describe("\t"));
            }
            return sb.toString();
        }
        return (String) ipChange.ipc$dispatch("228272", new Object[]{this});
    }

    @VersionInfo(value = {0, 1, 292, 177})
    public static class Area {
        private static transient IpChange $ipChange;

        public String top;
        public String left;
        public String right;
        public String bottom;
        // The four scaled edges start at -1.0f and keep that value until assigned, which toString
        // prints as is next to the raw string edges.
        public float scaledLeft = -1.0f;
        public float scaledTop = -1.0f;
        public float scaledBottom = -1.0f;
        public float scaledRight = -1.0f;

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "228240")) {
                return "area[" + this.left + "," + this.top + "," + this.right + "," + this.bottom + "]->[" + this.scaledLeft + "," + this.scaledTop + "," + this.scaledRight + "," + this.scaledBottom + "]";
            }
            return (String) ipChange.ipc$dispatch("228240", new Object[]{this});
        }
    }

    @VersionInfo(value = {0, 1, 292, 256})
    public static class Asset {
        public JSONArray data;
        public Map<String, Object> metadata;
        public BridgeHost source;
        public Map<String, Object> options;
        public String mimeType;
        public String path;
        public int version;
        public int width;
        public int height;
    }

    @VersionInfo(value = {0, 1, 292, 713})
    public static class Text {
        public JSONArray glyphs;
        public String fontFamily;
        // Defaults to 10 when not assigned.
        public int size = 10;
        public String text;
        public int[][] glyphIndices;
    }

    @VersionInfo(value = {0, 1, 292, 853})
    public static class Layer {
        public JSONArray keyframes;
        public String type;
        public String ref;
        public String matte;
        public String label;

        public int index;
        public int[] indices;
        public int blendMode;
        public String[] classNames;
        public int parentIndex;
        public JSONArray masks;
        public String refId;
        public int layerType;

    }

}
