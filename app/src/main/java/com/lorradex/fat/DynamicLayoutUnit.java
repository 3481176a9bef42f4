/*
 * A mutable node of a layout tree that stores one box's position, size and leftover width, links
 * to its parent and child units, and groups children into rows in `lines`. Its box edges are
 * computed on demand from the style of `rootBrick`, so every edge, flex or mode accessor needs
 * `rootBrick` and its style to be set first. `parseValues` fills an id-to-text map from JSON, and
 * `buildKey` joins type, id, style, index and a sub-type code into one string.
 */
package com.lorradex.fat;

import android.text.TextUtils;

import com.lorradex.zs.VersionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@VersionInfo(version = {0, 1, 140, 91})
public class DynamicLayoutUnit {
    public String id;
    public float x;
    public float y;
    public float width;
    public float height;
    public float remainWidth;
    public Brick rootBrick;
    public List<DynamicLayoutUnit> childrenBrickUnits;
    public DynamicLayoutUnit parent;
    // Each inner list is one row of child units; rows may be null or empty until
    // `removeEmptyLines` runs.
    public List<List<DynamicLayoutUnit>> lines;
    public Map<String, String> attributes = new HashMap<>();
    public Map<Integer, String> values = new HashMap<>();
    public String label;

    public float spacing;
    public float weight;

    public boolean enabled;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Map<Integer, String> getValues() {
        return values;
    }

    // Later duplicate ids overwrite earlier ones, a missing "id" becomes 0 and a missing "value"
    // becomes "". A non-object entry makes `optJSONObject` return null, so the next call throws,
    // the catch swallows it, and the entries read before it are kept.
    public void parseValues(JSONArray array) {
        try {
            if (array == null || array.length() == 0)
                return;
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                values.put(object.optInt("id"), object.optString("value"));
            }
        } catch (Throwable e) {

        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getSpacing() {
        return spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setRemainWidth(float remainWidth) {
        this.remainWidth = remainWidth;
    }

    public Brick getRootBrick() {
        return rootBrick;
    }

    public void setRootBrick(Brick rootBrick) {
        this.rootBrick = rootBrick;
    }

    public List<DynamicLayoutUnit> getChildrenBrickUnits() {
        return childrenBrickUnits;
    }

    public void setChildrenBrickUnits(List<DynamicLayoutUnit> childrenBrickUnits) {
        this.childrenBrickUnits = childrenBrickUnits;
    }

    public void setParent(DynamicLayoutUnit parent) {
        this.parent = parent;
    }

    public DynamicLayoutUnit getParent() {
        return parent;
    }

    // Sums the style's left and right margins; it throws if `rootBrick` or its style is null.
    public int getHorizontalMargin() {
        BrickStyle style = rootBrick.getStyle();
        return style.getMarginLeft() + style.getMarginRight();

    }

    public int getVerticalMargin() {
        BrickStyle style = rootBrick.getStyle();
        return style.getMarginTop() + style.getMarginBottom();
    }

    // Everything around the content box: both margins, both paddings and the border counted twice.
    // With margins 4 and 6, paddings 2 and 2, and border 1, this gives 10 + 4 + 2 = 16.
    public float getOuterWidth() {
        BrickStyle style = rootBrick.getStyle();
        return getHorizontalMargin() + style.getPaddingLeft() + style.getPaddingRight() + style.getBorderWidth() * 2.0F;
    }

    public float getOuterHeight() {
        BrickStyle style = rootBrick.getStyle();
        return getVerticalMargin() + style.getPaddingTop() + style.getPaddingBottom() + style.getBorderWidth() * 2.0F;
    }

    public void setLines(List<List<DynamicLayoutUnit>> lines) {
        this.lines = lines;
    }

    public List<List<DynamicLayoutUnit>> getLines() {
        return lines;
    }

    // A null list and an empty list both count as having no children.
    public boolean hasNoChildren() {
        return childrenBrickUnits == null || childrenBrickUnits.size() <= 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void putAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void removeEmptyLines() {
        // 去除空行
        if (lines != null && lines.size() > 0) {
            // A new list is built and assigned, so the row order is kept, and any code still
            // holding the old `lines` list sees it unchanged.
            List<List<DynamicLayoutUnit>> list = new ArrayList<>();
            for (List<DynamicLayoutUnit> line : lines) {
                if (line != null && line.size() > 0) {
                    list.add(line);
                }
            }
            lines = list;
        }
    }

    public boolean isFlexLayout() {
        // `TextUtils.equals` accepts null, so a style with no display value gives false rather
        // than throwing.
        return TextUtils.equals(rootBrick.getStyle().getDisplay(), "flex");
    }

    public String getLayoutMode() {
        return rootBrick.getStyle().getLayoutMode();
    }

    public void setLayoutMode(String mode) {
        // This writes into the shared style object of `rootBrick`, so anything else reading that
        // style sees the new mode.
        rootBrick.getStyle().setLayoutMode(mode);
    }

    @Override
    public String toString() {
        // Leaving out `parent` stops the output from looping, since a parent's string would
        // include its children and then this unit again.
        return "DynamicLayoutUnit{" +
                "id='" + id + '\'' +
                ", x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                ", remainWidth=" + remainWidth +
                ", rootBrick=" + rootBrick +
                ", childrenBrickUnits=" + childrenBrickUnits +
                '}';
    }

    public boolean hasNegativeMargin() {
        // This tests the declared margin values, not the getters used by `getHorizontalMargin` and
        // `getVerticalMargin`.
        return rootBrick.getStyle().getDeclaredMarginLeft() < 0 ||
                rootBrick.getStyle().getDeclaredMarginTop() < 0 ||
                rootBrick.getStyle().getDeclaredMarginRight() < 0 ||
                rootBrick.getStyle().getDeclaredMarginBottom() < 0;
    }

    // The result has the form type:id:styleId:index:code, and the styleId part and the code part
    // are only added when the style is non-null.
    public String buildKey(int index) {
        StringBuilder builder = new StringBuilder();
        builder.append(rootBrick.getType()).append(":").append(id);
        if (rootBrick.getStyle() != null) {
            builder.append(":").append(rootBrick.getStyle().getStyleId());
        }
        builder.append(":").append(index);
        if (rootBrick.getStyle() != null) {
            builder.append(":");
            // each matching group of sub types appends one digit to the key
            int key = 0;
            // Switching on a String throws on null, so the sub type must be set whenever a style
            // exists.
            switch (rootBrick.getStyle().getSubType()) {
                case "9":
                case "16":
                case "29":
                    key = 1;
                    break;
            }
            switch (rootBrick.getStyle().getSubType()) {
                case "17":
                case "18":
                    key = key * 10 + 2;
                    break;
            }
            switch (rootBrick.getStyle().getSubType()) {
                case "0":
                case "5":
                case "10":
                case "12":
                case "13":
                case "24":
                case "29":
                case "20":
                case "22":
                    key = key * 10 + 3;
                    break;
            }
            // Sub type "29" is in the first and third groups, so it gives 1 and then 1*10+3 = 13.
            // "17" gives 2, "5" gives 3, "9" gives 1, and any sub type in no group gives 0.
            builder.append(key);
        }
        return builder.toString();
    }
}
