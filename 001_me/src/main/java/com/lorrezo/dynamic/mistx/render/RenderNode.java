/*
 * Represents one node of a render tree, identified to its AndroidMistRender by an integer ref.
 * invalidateLayout asks the render to fill a 20-float array and unpacks it into position, size,
 * padding, per-side borders and corner radii. updateProps, updateEvents and prepareMeasurement
 * take the node's background colour, its event names and, for text or button types, a
 * TextMeasurement. The node's type, or whether it has a children list, selects the shared
 * RenderPerformer that draws it. Taps and triggerEvent both go back to the render through
 * triggerNodeEvent.
 */
package com.lorrezo.dynamic.mistx.render;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.dynamic.mistx.AndroidMistRender;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RenderNode implements View.OnClickListener {

    /**
     * Static, so every node shares one value; it stays 1 until setDensity is called.
     */
    public static float sDensity = 1;

    /**
     * prepareMeasurement calls prepare with the props before measure can be used, and
     * performMeasurement passes the requested size straight to measure.
     */
    public interface Measurement {
        void prepare(Map<String, String> props);
        float[] measure(float reqWidth, float reqHeight);
        float baseline(float reqWidth, float reqHeight);
    }

    static {
        ReportUtil.addClassCallTime(-2000017215);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public static void setDensity(float density) {
        sDensity = density;
    }

    // 布局完成后设置
    private float x = 0;

    private float y = 0;

    private String nodeId;

    /**
     * 节点的宽
     */
    private float width = 0;
    /**
     * 节点的高
     */
    private float height = 0;

    /**
     * The render uses this key in readLayoutInfo to find the node's layout data.
     */
    int ref;

    public final static int sBackgroundColorDefault = 0;

    private int backgroundColor = sBackgroundColorDefault;
    /**
     * One slot per side. A slot stays null until updateLayout sees a nonzero width for that side.
     */
    private Border[] border = new Border[4];

    private float[] padding = new float[]{0, 0, 0, 0};
    private float[] cornerRadius = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    private boolean clip = false;
    private boolean isroot;
    private final AndroidMistRender render;
    /**
     * Every updateLayout sets this to true, and nothing in this class sets it back to false.
     */
    boolean layoutInvalidated = false;
    boolean invisible = false;
    RenderNode parent;
    List<RenderNode> children;

    public DisplayMetrics getDisplayMetrics(){
        return render.getDisplayMetrics();
    }

    private String type;
    Map<String, String> props;
    private Set<String> registeredEvents;
    Measurement measurement = null;

    /**
     * For example, type "button" gives TextRenderPerformer and an unknown type gives the base
     * RenderPerformer. A null type gives StackRenderPerformer whenever a children list exists,
     * even an empty one.
     */
    public RenderPerformer getRenderPerformer(){
        if (type != null) {
            switch (type) {
                case "div":
                    return StackRenderPerformer.INSTANCE;
                case "stack":
                    return StackRenderPerformer.INSTANCE;
                case "view":
                    return StackRenderPerformer.INSTANCE;
                case "text":
                case "button":
                    return TextRenderPerformer.INSTANCE;
                case "scroll":
                    return ScrollRenderPerformer.INSTANCE;
                default:
                    return RenderPerformer.INSTANCE;
            }
        } else {
            if (getChildren() != null) {
                return StackRenderPerformer.INSTANCE;
            } else {
                return RenderPerformer.INSTANCE;
            }
        }
    }

    RenderNode(AndroidMistRender render,
               int ref){
        this.render = render;
        this.ref = ref;
    }

    public int getRef(){
        return ref;
    }


    public boolean isRoot(){
        return isroot;
    }

    public void setRoot(boolean root){
        this.isroot = root;
    }

    public String getNodeId(){
        return nodeId;
    }

    public void setNodeId(String id){
        this.nodeId = id;
    }

    public String getType(){
        return type;
    }

    public void setType(String type){
        this.type = type;
    }

    public float getX(){
        return x;
    }

    public void setX(float x){
        this.x = x;
    }

    public float getY(){
        return y;
    }

    public void setY(float y){
        this.y = y;
    }

    /**
     * index in [0,3]
     */
    public float getPadding(int index){
        return padding[index];
    }

    public float getWidth(){
        return width;
    }

    public void setWidth(float width){
        this.width = width;
    }

    public float getHeight(){
        return height;
    }

    public void setHeight(float height){
        this.height = height;
    }

    public int getBackgroundColor(){
        return backgroundColor;
    }

    public void setBackgroundColor(int bgColor){
        this.backgroundColor = bgColor;
    }

    public boolean isClip(){
        return clip;
    }

    public void setClip(boolean clip){
        this.clip = clip;
    }

    public Border[] getBorder(){
        return border;
    }

    public void setBorder(Border[] border){
        this.border = border;
    }

    public float[] getCornerRadius(){
        return cornerRadius;
    }

    public void setCornerRadius(float[] corners){
        this.cornerRadius = corners;
    }

    public Set<String> getRegisteredEvents(){
        return registeredEvents;
    }

    public void setRegisteredEvents(Set<String> events){
        this.registeredEvents = events;
    }

    public List<RenderNode> getChildren(){
        return this.children;
    }

    public void setChildren(List<RenderNode> children){
        this.children = children;
    }

    /**
     * A pos of -1 appends, and so does a pos equal to the size. With three children, pos 3 is
     * accepted, while pos 4 or -2 is only logged, so the node is not added and its parent is not
     * set.
     */
    public void insertChildNode(int pos, RenderNode node){
        // The list is created before pos is checked, so a rejected insert still leaves an empty
        // list, and getRenderPerformer then treats the node as a stack.
        if(children == null){
            children = new ArrayList<>();
        }

        if(pos == -1){
            children.add(node);

            node.parent = this;
        }else if(pos >= 0 && pos <= children.size()){
            children.add(pos, node);

            node.parent = this;
        }else{
            KbdLog.e("pos is illegal while insert child. pos = " + pos + " children count = " + children.size());
        }
    }

    public void removeChildNode(RenderNode node){
        if(children != null && node != null) {
            children.remove(node);
        }
    }

    public void removeSelf(){
        RenderNode _parent = parent;
        if(_parent != null){
            _parent.removeChildNode(this);
        }
    }

    public void invalidateLayout(){
        // The 20 slots are 4 for x, y, width and height, then 4 paddings, 4 border widths and 8
        // corner radii.
        float[] layoutInfo = new float[20];
        render.readLayoutInfo(ref, layoutInfo);
        updateLayout(layoutInfo);
    }

    public void updateLayout(float[] layoutInfo) {//x, y, width, height, paddings[4], borders[4], cornerRadius[8]
        x = layoutInfo[0];
        y = layoutInfo[1];
        width = layoutInfo[2];
        height = layoutInfo[3];

        // A negative size, such as a width of -1, marks the node invisible. A size of zero still
        // counts as visible.
        if(width < 0 || height < 0){
            invisible = true;
        }else {
            invisible = false;
        }

        System.arraycopy(layoutInfo, 4, padding, 0, 4);

        float[] borders = new float[4];
        System.arraycopy(layoutInfo, 8, borders, 0, 4);
        for (int i = 0; i < borders.length; ++i) {
            // Float.compare tells -0.0 apart from 0.0, so a width of -0.0 still creates a Border.
            if (Float.compare(borders[i], 0.0f) != 0) {
                Border b = new Border();
                b.width = borders[i];
                border[i] = b;
            }
        }
        // Slots 12 to 19 are the eight corner-radius values.
        System.arraycopy(layoutInfo, 12, cornerRadius, 0, 8);

        layoutInvalidated = true;
    }

    public void updateProps(Map<String, String> props) {
        // A null or empty map leaves both backgroundColor and props as they were. A non-empty map
        // is copied, so later changes to the caller's map do not reach this node.
        if (props != null && !props.isEmpty()) {
            parseBackgroundColor(props);
            // This runs after the colour is parsed, so a colour that fails to parse stops the
            // props from being stored.
            this.props = new HashMap<>(props);
        }
    }

    public void updateEvents(List<String> events) {
        if (events != null && !events.isEmpty()) {
            // A non-empty list replaces the whole previous set. A null or empty list keeps the old
            // events.
            if (registeredEvents == null) {
                registeredEvents = new HashSet<>();
            } else {
                registeredEvents.clear();
            }
            registeredEvents.addAll(events);
        }
    }

    private void parseBackgroundColor(Map<String, String> props) {
        if (props.containsKey("background-color")) {
            String colorStr = props.get("background-color");

            // An empty value keeps the colour the node already had.
            if (TextUtils.isEmpty(colorStr)) {
                return;
            }

            if (colorStr.startsWith("#")) {
                backgroundColor = FlexParseUtil.getHtmlColor(colorStr, 0, false);
            } else {
                // Any other form is read as an unsigned decimal, so "4294901760" becomes
                // 0xFFFF0000, which is -65536 as an int. Text that is not a number throws
                // NumberFormatException.
                backgroundColor = Integer.parseUnsignedInt(colorStr);
            }
        }
    }

    /**
     * Only text and button types get a measurement. Other types leave the field unchanged, which
     * is null unless it was set before.
     */
    public void prepareMeasurement(Map<String, String> props) {
        if ("text".equals(type) || "button".equals(type)) {
            measurement = new TextMeasurement(type);
            measurement.prepare(props);
        }
    }

    public float[] performMeasurement(float reqWidth, float reqHeight) {
        if (measurement == null) {
            // A node with no measurement reports a size of 0 by 0.
            return new float[]{0, 0};
        }
        return measurement.measure(reqWidth, reqHeight);
    }

    @Override
    public void onClick(View v){
        render.triggerNodeEvent(this, "on-tap");
    }

    public void triggerEvent(String event){
        render.triggerNodeEvent(this, event);
    }
}
