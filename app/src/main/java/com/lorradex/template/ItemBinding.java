/*
 * Parses a template JSON object once, in the constructor, into a tree of DynamicNode objects: the
 * root comes from "main_template" or the template itself, plus a flat list of the "template_items"
 * roots. DynamicNode.parse recurses through "children", giving every node a parent link and the
 * template's version. The raw template, data and options stay stored beside the tree, and the
 * options decide isRenderable.
 */
package com.lorradex.template;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout tree of a template. A template is a JSON object with an optional "version", the
 * root node under "main_template" (or the object itself when it has a "type"), and the nodes
 * that fill empty list containers under "template_items". A node has "type", "id", "name",
 * "props" (attribute expressions), "children" and an optional "i18n" object.
 */
public class ItemBinding {
    public JSONObject template;
    public JSONObject data;
    public JSONObject options;
    public String version;
    public DynamicNode rootNode;
    public List<DynamicNode> templateNodes;
    /**
     * Both stay 0 until setViewport is called.
     */
    public float viewportWidth;
    public float viewportHeight;

    public ItemBinding(JSONObject template, JSONObject data) {
        this(template, data, null);
    }

    public ItemBinding(JSONObject template, JSONObject data, JSONObject options) {
        this.template = template;
        this.data = data;
        this.options = options;
        // A null template leaves version, rootNode and templateNodes null.
        if (template == null) {
            return;
        }
        this.version = template.optString("version", null);
        JSONObject main = template.optJSONObject("main_template");
        // The template itself serves as the root only when it has no "main_template" object but
        // does have a "type"; with neither, rootNode is null.
        if (main == null && template.has("type")) {
            main = template;
        }
        this.rootNode = DynamicNode.parse(main, null, version);
        JSONArray items = template.optJSONArray("template_items");
        // Without a "template_items" array the list stays null rather than empty.
        if (items != null) {
            this.templateNodes = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                DynamicNode node = DynamicNode.parse(items.optJSONObject(i), null, version);
                // Entries that are not JSON objects parse to null and are skipped: an array
                // holding "x" and one object gives one node.
                if (node != null) {
                    this.templateNodes.add(node);
                }
            }
        }
    }

    // A node is valid when it names a widget type.
    public static boolean isValid(DynamicNode node) {
        return node != null && !TextUtils.isEmpty(node.getType());
    }

    public void setViewport(float width, float height) {
        this.viewportWidth = width;
        this.viewportHeight = height;
    }

    public String getVersion() {
        return version;
    }

    public DynamicNode getRootNode() {
        return rootNode;
    }

    public List<DynamicNode> getTemplateNodes() {
        return templateNodes;
    }

    // Widgets are rendered unless the options say "renderable": false.
    public boolean isRenderable() {
        // True when there are no options or the key is absent; only an explicit false, or a value
        // that optBoolean reads as false, turns rendering off.
        return options == null || options.optBoolean("renderable", true);
    }

    public static class DynamicNode {
        public String type;
        public String id;
        public String name;
        public String version;
        public JSONObject properties;
        public JSONObject i18n;
        public JSONObject json;
        public DynamicNode parent;
        public List<DynamicNode> children = new ArrayList<>();

        /**
         * Builds the node and its whole subtree depth first; a null json gives null, and the
         * parent link lets a node reach its ancestors.
         */
        public static DynamicNode parse(JSONObject json, DynamicNode parent, String version) {
            if (json == null) {
                return null;
            }
            DynamicNode node = new DynamicNode();
            node.json = json;
            node.parent = parent;
            node.version = version;
            // A missing "type", "id" or "name" stays null rather than becoming an empty string.
            node.type = json.optString("type", null);
            node.id = json.optString("id", null);
            node.name = json.optString("name", null);
            JSONObject props = json.optJSONObject("props");
            // Properties are never null, so callers can read attributes without a check; i18n may
            // be null.
            node.properties = props != null ? props : new JSONObject();
            node.i18n = json.optJSONObject("i18n");
            JSONArray children = json.optJSONArray("children");
            if (children != null) {
                for (int i = 0; i < children.length(); i++) {
                    DynamicNode child = parse(children.optJSONObject(i), node, version);
                    // Child entries that are not objects are dropped, so children may be fewer
                    // than the entries of the JSON array.
                    if (child != null) {
                        node.children.add(child);
                    }
                }
            }
            return node;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        // The key that list adapters register this node under: its name, else its id.
        public String getKey() {
            // With neither name nor id the key is null.
            return name != null ? name : id;
        }

        public String getVersion() {
            return version;
        }

        public JSONObject getProperties() {
            return properties;
        }

        public JSONObject getI18n() {
            return i18n;
        }

        public JSONObject getJson() {
            return json;
        }

        public DynamicNode getParent() {
            return parent;
        }

        public List<DynamicNode> getChildren() {
            return children;
        }
    }
}
