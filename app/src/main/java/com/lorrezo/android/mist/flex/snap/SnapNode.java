/*
 * Compiles one raw template map into a reusable prototype and later stamps out real DisplayNodes
 * from it. The parse methods, called in order by SnapBuilder.parse, record the repeat,
 * local-variable and gone settings, apply constant attributes to the prototype supposed, and keep
 * expression-bearing ones as MutableAttribute entries; children become nested SnapNodes.
 * createDisplayNode then clones the prototype once per repeat item, evaluates the deferred
 * expressions against the shared ExpressionContext, links the clone under its parent and recurses
 * into children. Loop and local variables are pushed on that context before a node is built and
 * popped after, so child expressions can see them.
 */
package com.lorrezo.android.mist.flex.snap;

import androidx.annotation.NonNull;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionUtils;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.event.TemplateEventObject;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.DisplayNodeFactory;
import com.lorrezo.android.mist.flex.node.NodeStyleParser;
import com.lorrezo.android.mist.flex.node.RasterizeSupport;
import com.lorrezo.android.mist.flex.template.TemplateElement;
import com.lorrezo.android.mist.flex.template.TemplateParser;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 快照模板节点，真实数据节点的生成器
 */
public class SnapNode {

    public static final String KEY_CLASS = "class";
    public static final String KEY_STYLE = "style";
    public static final String KEY_CHILDREN = "children";
    public static final String KEY_TYPE = "type";
    public static final String KEY_GONE = "gone";
    public static final String KEY_REPEAT = "repeat";
    public static final String KEY_VARS = "vars";

    /**
     * Attribute whose value is evaluated for each created node; styled marks entries that go
     * through the style parser rather than node attribute parsing.
     */
    static class MutableAttribute {
        String key;
        Object value;
        boolean mutable = false;
        boolean styled = false;
    }

    static class VariableItem {
        String key;
        Object value;
    }

    /**
     * Resolved by convertNodeTemplate: "stack" when no type is given but children are, otherwise
     * empty.
     */
    private String type;
    private LinkedList<MutableAttribute> mutableAttributes = new LinkedList<>();
    private List<SnapNode> snapChildren = new ArrayList<>();
    private DisplayNode supposed;//期望的node，clone生成目标node


    //repeat
    private boolean repeatMode = false;
    /**
     * Used only when the repeat value is a constant; repeatExp takes its place when the value is
     * an expression.
     */
    private SnapNode.RepeatInfo constRepeatInfo = null;
    private ExpressionNode repeatExp = null;

    //exist
    private boolean constExist = false;
    /**
     * When existExp is set it decides existence for each node and constExist is not consulted.
     */
    private ExpressionNode existExp = null;


    //style
    private ExpressionNode classExp = null;


    //local variables
    private List<VariableItem> localVariables;

    /**
     * Returns every node built from this template for one parent: one per repeat item, or at most
     * one when not repeating. A node whose gone condition holds is left out, so the list can be
     * empty. Nodes are also attached to parent by createSingleNode.
     */
    public List<DisplayNode> createDisplayNode(
            MistContext mistContext,
            ExpressionContext context, DisplayNode parent, int indexInParent) {

        List<DisplayNode> retDisplayNodeList = new ArrayList<DisplayNode>();

        if (repeatMode) {
            int cycleCount = 0;
            RepeatInfo repeatInfo = null;
            if (null != repeatExp) {
                // A dynamic repeat is evaluated afresh on each call, so the count follows the
                // current data.
                Value value = repeatExp.compute(context);
                repeatInfo = parseRepeatInfo(value.getValue());
                Value.recycle(value, context);
            } else {
                repeatInfo = constRepeatInfo;
            }
            // A null info or a count of zero or below produces no nodes.
            if(null != repeatInfo && repeatInfo.repeatCount>0){
                cycleCount = repeatInfo.repeatCount;

                for (int idx = 0; idx < cycleCount; idx++) {
                    // _index_ is zero-based; _item_ is the list element, or idx+1 for a numeric
                    // count, so repeat 3 gives items 1, 2, 3 at indexes 0, 1, 2. Both are popped
                    // in reverse order after each node.
                    context.pushVariableWithKey("_index_", (idx));
                    context.pushVariableWithKey("_item_", (null != repeatInfo.repeatList ? repeatInfo.repeatList.get(idx) : idx+1));
                    DisplayNode node = createSingleNode(mistContext, context, parent, indexInParent, idx);
                    if (null != node) {
                        retDisplayNodeList.add(node);
                    }
                    context.popVariableWithKey("_item_");
                    context.popVariableWithKey("_index_");
                }
            }
        } else {
            DisplayNode node = createSingleNode(mistContext, context, parent, indexInParent, -1);
            if (null != node) {
                retDisplayNodeList.add(node);
            }
        }

        return retDisplayNodeList;
    }

    /**
     * Evaluates each variable in list order and pushes it right away, so a later variable's
     * expression can read an earlier one. Returns true only when something was pushed, which
     * callers use to decide whether to pop.
     */
    private boolean pushLocalVariables(ExpressionContext eContext) {

        boolean pushFlag = false;
        if (null != localVariables && !localVariables.isEmpty()) {
            pushFlag = true;

            for (VariableItem item : localVariables) {
                Object value = TemplateExpressionUtil.computeExpression(item.value, eContext);
                eContext.pushVariableWithKey(item.key, value);
            }
        }


        return pushFlag;
    }

    /**
     * Needs localVariables to be non-null; it is only reached after pushLocalVariables returned
     * true.
     */
    private void popLocalVariables(ExpressionContext eContext) {
        for (VariableItem item : localVariables) {
            eContext.popVariableWithKey(item.key);
        }
    }

    /**
     * Resolves a space-separated class list at creation time: each name found as a map in the
     * template style table is expanded by mergeNodeStyle and applied in turn, so later classes
     * override earlier ones on the same key. Unknown names are skipped.
     */
    private void applyStyleClass(MistContext mistContext, String classStr,DisplayNode node){

        String[] classes = classStr.split("\\s+");

        for(String clazz : classes){
            Object clazzObject = mistContext.templateModel.getTemplateStyle().get(clazz);
            if(clazzObject instanceof Map){
                Map<String,Object> realStyle = new HashMap<>();
                mergeNodeStyle((Map<String, Object>) clazzObject,realStyle);

                for(Map.Entry<String, Object> entry : realStyle.entrySet()){
                    DisplayNode.sNodeStyleParser.parseAttribute(entry.getKey(),entry.getValue(),node);
                }

            }
        }

    }


    public DisplayNode createSingleNode(
            MistContext mistContext,
            ExpressionContext context, DisplayNode parent,
            int indexInParent, int indexInRepeat) {

        // Variables are pushed before the gone check so that check can use them; each early return
        // below pops them again to keep the context balanced.
        boolean isPushVar = pushLocalVariables(context);

        if (null != existExp) {
            Value value = existExp.compute(context);
            // The expression is the gone condition, so a true result means the node is skipped.
            boolean isExist = !ExpressionUtils.booleanValue(value);

            if (!isExist) {
                Value.recycle(value, context);
                if(isPushVar){
                    popLocalVariables(context);
                }
                return null;
            }

        } else {
            if (!constExist) {
                if(isPushVar){
                    popLocalVariables(context);
                }
                return null;
            }
        }

        // Clones the prototype built by convertNodeTemplate, which must have run first; constant
        // attributes come with the clone.
        DisplayNode displayNode = supposed.clone();


        // Class styles are applied before the styled mutable attributes below, so inline style
        // values win over class values.
        if (null != classExp) {
            Object classValue = TemplateExpressionUtil.computeExpression(classExp, context);
            if (classValue instanceof String) {
                applyStyleClass(mistContext,(String) classValue,displayNode);
            }
        }


        // 动态属性
        if (null != mutableAttributes && !mutableAttributes.isEmpty()) {
            for (MutableAttribute mutableAttribute : mutableAttributes) {
                // Only entries marked styled are evaluated and applied in this loop.
                if (!mutableAttribute.styled) {
                    continue;
                }
                Object value = TemplateExpressionUtil.computeExpression(mutableAttribute.value, context);
                DisplayNode.sNodeStyleParser.parseAttribute(mutableAttribute.key, value, displayNode);
            }
        }

        //reset mistContext
        displayNode.resetMistContext(mistContext);
        //add to parent
        displayNode.setParentNode(parent);
        // indexInRepeat is -1 outside repeat mode.
        displayNode.setNodeIndex(indexInParent, indexInRepeat);
        displayNode.updateFlexNode();
        // Non-root nodes need a non-null parent here. The parent stays rasterizable only while
        // every child added so far supports it.
        if (!displayNode.isRoot()) {
            parent.addSubNode(displayNode);
            parent.rasterize = parent.rasterize && RasterizeSupport.isSupport(displayNode);
        }

        if (null != snapChildren && !snapChildren.isEmpty()) {
            // idx counts child templates, not produced nodes, so all nodes from one repeating
            // child share an indexInParent and differ by indexInRepeat.
            int idx = 0;
            for (SnapNode child : snapChildren) {
                child.createDisplayNode(mistContext, context, displayNode, idx);
                idx++;
            }
        }

        // Runs after the children are built, while this node's local variables are still on the
        // context.
        displayNode.resetEventContext(context);


        if (isPushVar) {
            popLocalVariables(context);
        }


        return displayNode;
    }


    /**
     * Maps a repeat result to a count: a Number gives its int value with no list (2.7 gives 2), a
     * List or object array gives its elements and size, and anything else, including null, gives
     * null.
     */
    private RepeatInfo parseRepeatInfo(Object repeatRst) {

        RepeatInfo rst = null;
        if (repeatRst instanceof Number) {
            rst = new RepeatInfo();
            rst.repeatCount = ((Number) repeatRst).intValue();
        } else if (repeatRst instanceof List) {
            rst = new RepeatInfo();
            rst.repeatList = (List) repeatRst;
            rst.repeatCount = rst.repeatList.size();
        } else if (null != repeatRst && repeatRst.getClass().isArray()) {
            rst = new RepeatInfo();
            rst.repeatList = Arrays.asList((Object[]) repeatRst);
            rst.repeatCount = rst.repeatList.size();
        }

        return rst;

    }


    public void parseRepeat(Map<String, Object> rawNode) {

        // Presence of the key alone switches repeat mode on; a constant value that parseRepeatInfo
        // cannot read turns it off again below, so the node is built once.
        this.repeatMode = rawNode.containsKey(KEY_REPEAT);

        if (!repeatMode) {
            return;
        }

        Object repeatRstRaw = rawNode.get(KEY_REPEAT);
        TemplateParser parser = new TemplateParser(false);
        // Parsing with true lets an expression string become an ExpressionNode; any other result
        // sends the raw value down the constant path.
        Object parsedRst = parser.parseTemplateElement(repeatRstRaw, true);
        if (parsedRst instanceof ExpressionNode) {
            this.repeatExp = (ExpressionNode) parsedRst;
            this.repeatMode = true;
        } else {
            constRepeatInfo = parseRepeatInfo(repeatRstRaw);
            repeatMode = (constRepeatInfo != null);
        }


    }


    /**
     * Accepts a list of maps or a single map; non-map list items are skipped. Once the key is
     * present localVariables is non-null even if nothing was added, and pushLocalVariables then
     * sees an empty list and pushes nothing.
     */
    public void parseLocalVariables(Map<String, Object> rawNode) {

        Object rstRaw = rawNode.get(KEY_VARS);
        if (null == rstRaw) {
            return;
        }

        localVariables = new ArrayList<>();
        if (rstRaw instanceof List) {
            List list = (List) rstRaw;
            for (Object item : list) {
                if (item instanceof Map) {
                    parseLocalVariablesObject((Map<String, Object>) item);
                }
            }
        } else if (rstRaw instanceof Map) {
            parseLocalVariablesObject((Map<String, Object>) rstRaw);
        }


    }

    private void parseLocalVariablesObject(Map<String, Object> rstRaw) {
        if (null != rstRaw && !rstRaw.isEmpty()) {

            // Each entry becomes one variable whose value stays parsed but unevaluated until
            // pushLocalVariables; order follows the map's iteration order.
            for (Map.Entry<String, Object> entry : rstRaw.entrySet()) {
                VariableItem item = new VariableItem();
                item.key = entry.getKey();

                TemplateParser templateParser = new TemplateParser(false);
                item.value = templateParser.parseTemplateElement(entry.getValue());
                localVariables.add(item);

            }
        }
    }


    /**
     * Reads the gone key: absent or null means the node always exists, a Boolean is negated, and a
     * string is parsed; an expression is kept for per-node evaluation, while a constant result is
     * negated once here.
     */
    public void parseExist(Map<String, Object> rawNode) {

        if (!rawNode.containsKey(KEY_GONE)) {
            constExist = true;
            return;
        }

        Object existRaw = rawNode.get(KEY_GONE);

        if (existRaw instanceof Boolean) {
            constExist = !((boolean) existRaw);
            return;
        }

        if (null != existRaw) {
            TemplateParser parser = new TemplateParser(false);
            Object exprExps = parser.parseTemplateElement((String) existRaw);
            if (exprExps instanceof ExpressionNode) {
                constExist = false;
                this.existExp = (ExpressionNode) exprExps;
                return;
            } else {
                //const
                constExist = !ExpressionUtils.booleanResult(exprExps);
            }

        } else {
            constExist = true;
        }
    }


    public void convertNodeTemplate(MistContext mistContext, Map<String, Object> rawNode) {

        // Structural keys are removed from the caller's map, so the entries left for the attribute
        // loop below are plain attributes and events.
        Object childrenRaw = rawNode.remove(KEY_CHILDREN);
        Object typeRaw = rawNode.remove(KEY_TYPE);
        if (null == typeRaw) {
            type = (childrenRaw != null ? "stack" : "");
        } else {
            type = String.valueOf(typeRaw);
        }

        DisplayNode target = DisplayNodeFactory.produce(
                DisplayNodeFactory.getNodeType(type), mistContext);

        Map<String, Object> realStyleProps = new HashMap<>();

        Object classRaw = rawNode.remove(KEY_CLASS);
        TemplateParser templateParser = new TemplateParser(false);
        boolean isDynamicStyle = false;
        // A dynamic class means styles can only be known per node, so the style entries gathered
        // below are deferred instead of applied to the prototype.
        Object classRst = templateParser.parseTemplateElement(classRaw);
        if (classRst instanceof ExpressionNode){
            this.classExp = (ExpressionNode) classRst;
            isDynamicStyle = true;
        }else if (classRst instanceof String) {
            // Each static class is expanded and merged with putAll, so a later class overrides an
            // earlier one on the same key.
            String[] classes = ((String) classRst).split("\\s+");
            for (String clazz : classes) {
                Object clazzObject = mistContext.templateModel.getTemplateStyle().get(clazz);
                if (clazzObject instanceof Map) {
                    //noinspection unchecked
                    Map<String, Object> realStyleClass = new HashMap<>();
                    mergeNodeStyle((Map) clazzObject, realStyleClass);
                    realStyleProps.putAll(realStyleClass);
                }
            }
        }

        // Inline style is merged after the classes: a plain key overrides a class value, but a
        // split part of a shorthand key is not written where a class already set it.
        Object style = rawNode.remove(KEY_STYLE);

        if (style instanceof Map) {
            mergeNodeStyle((Map<String, Object>) style, realStyleProps);
        }

        // With a dynamic class every style entry, constant or not, is deferred so it can be
        // applied after the class at creation time.
        if (isDynamicStyle) {
            for (Map.Entry<String, Object> entry : realStyleProps.entrySet()) {
                Object value = new TemplateParser(false).parseTemplateElement(entry.getValue());
                collectAttribute(entry.getKey(), value, true);
            }
        } else {
            if (!realStyleProps.isEmpty()) {
                parseNodeStyle(target, realStyleProps);
            }
        }

        // Children are parsed recursively through SnapBuilder.parse, which also strips their
        // structural keys.
        if (childrenRaw instanceof List) {
            parseTemplateChildren(mistContext, (List) childrenRaw);
        }

        for (Map.Entry<String, Object> entry : rawNode.entrySet()) {
            String key = entry.getKey();

            //parse
            Object value = new TemplateParser(false).parseTemplateElement(entry.getValue());

            // handle on-*-*
            if (key.startsWith("on-")) {
                // Keys starting with on- become event objects rather than attributes; a -once
                // suffix marks an event that triggers only once.
                boolean triggerOnce = key.endsWith("-once");
                target.getEventObjects().put(key, new TemplateEventObject(value, triggerOnce));
                continue;
            }

            parseAttribute(key, value, target, false);
        }

        this.supposed = target;
    }

    /**
     * Copies src into dest, splitting keys listed in sMultiAttrs into their parts. A split part
     * never replaces an existing dest entry, while a plain key always does; a multi key with no
     * split list is dropped.
     */
    private void mergeNodeStyle(Map<String, Object> src, @NonNull Map<String, Object> dest) {

        for (Map.Entry<String, Object> entry : src.entrySet()) {
            String key = entry.getKey();
            if (NodeStyleParser.sMultiAttrs.contains(key)) {
                String[] splits = StyleName.getSplitStyleNameList(key);
                if (splits == null) {
                    continue;
                }
                for (String split : splits) {
                    if (dest.containsKey(split)) {
                        continue;
                    }
                    dest.put(split, entry.getValue());
                }
            } else {
                dest.put(key, entry.getValue());
            }
        }
    }

    private void parseNodeStyle(DisplayNode displayNode, Map<String, Object> style) {
        for (Map.Entry<String, Object> entry : style.entrySet()) {
            Object value = new TemplateParser(false).parseTemplateElement(entry.getValue());
            parseAttribute(entry.getKey(), value, displayNode, true);
        }
    }


    /**
     * Records a deferred attribute; mutable notes whether the value holds an expression, which is
     * false for constants deferred under a dynamic class.
     */
    private void collectAttribute(String key, Object value, boolean isStyledAttr) {

        MutableAttribute mutableAttribute = new MutableAttribute();
        mutableAttribute.key = key;
        mutableAttribute.value = value;
        mutableAttribute.styled = isStyledAttr;

        boolean mutable = (value instanceof ExpressionNode) ||
                ((value instanceof TemplateElement) && (((TemplateElement) value).containsExpressions()));
        mutableAttribute.mutable = mutable;
        mutableAttributes.add(mutableAttribute);

    }

    /**
     * Values with expressions are deferred to createSingleNode. Constant style keys go to the
     * style parser, and a key it does not handle is kept as an extra attribute; other keys use the
     * node's AttributeParser for that key, or fall back to an extra attribute.
     */
    private void parseAttribute(String key, Object value, DisplayNode displayNode, boolean isStyledAttr) {
        if (value instanceof ExpressionNode) {
            collectAttribute(key, value, isStyledAttr);
            return;
        }

        if (value instanceof TemplateElement) {
            if (((TemplateElement) value).containsExpressions()) {
                collectAttribute(key, value, isStyledAttr);
                return;
            }
        }

        //handler style
        if (isStyledAttr) {
            boolean handled = displayNode.sNodeStyleParser.parseAttribute(key, value, displayNode);
            if (!handled) {
                displayNode.appendExtraNodeAttribute(key, value, true);
            }
            return;
        }

        //parse node attribute
        AttributeParser parser = displayNode.getAttributeParser(key);
        if (parser != null) {
            parser.parse(key, value, displayNode);
            return;
        }

        //populate to out attributes if not parsed
        displayNode.appendExtraNodeAttribute(key, value, isStyledAttr);
    }


    private void parseTemplateChildren(MistContext mistContext, List children) {
        int childrenSize = children.size();
        this.snapChildren = new ArrayList<>(childrenSize);
        for (Object obj : children) {
            if (obj instanceof Map) {
                // checkedMap only adds type checks on insertion; removals in the child's
                // convertNodeTemplate still reach the original map.
                SnapNode snapNode = SnapBuilder.parse(mistContext, Collections.checkedMap((Map) obj, String.class, Object.class));
                snapChildren.add(snapNode);
            }
        }
    }


    /**
     * repeatList is null when the count came from a number.
     */
    static class RepeatInfo {
        int repeatCount;
        List repeatList;
    }

}
