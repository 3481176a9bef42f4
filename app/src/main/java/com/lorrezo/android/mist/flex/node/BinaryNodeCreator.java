/*
 * Builds a DisplayNode from one binary template Node, where every attribute is a pair of indices
 * into the BCTemplate's shared value table and valueTypeAt tells how to read each valueAt entry.
 * The overrides of AbsNodeCreator stages work out the repeat count, push the node's local
 * variables into the ExpressionContext, decide existence from the gone entry, and apply style
 * classes, node id and on-create events. Visual and layout styles, indexed properties and named
 * extra attributes follow, and then child creators are made and attached. Expression entries are
 * computed against the data context, and Value results are recycled once read. Event handlers keep
 * snapshots of the context.
 */
package com.lorrezo.android.mist.flex.node;

import android.text.TextUtils;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.core.expression.ContextCapturedLambdaNode;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionUtils;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Session;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistSession;
import com.lorrezo.android.mist.flex.bytecode.Action;
import com.lorrezo.android.mist.flex.bytecode.BCTemplate;
import com.lorrezo.android.mist.flex.bytecode.Node;
import com.lorrezo.android.mist.flex.bytecode.Pair;
import com.lorrezo.android.mist.flex.bytecode.StyleSheet;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.event.TemplateEventObject;
import com.lorrezo.android.mist.flex.template.TemplateElement;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryNodeCreator extends AbsNodeCreator {

    /**
     * Cursor into tplNode.getStyle(), shared by the two loops in basicProperty so the second loop
     * resumes where the first stopped; applyAttributes resets it to 0 and walks every pair again.
     */
    int stylePairsPtr = 0;
    int propPairsPtr  = 0;

    /**
     * Holds only indices (repeat, gone, vars, style, properties, children); every actual value is
     * looked up in tplCtx.
     */
    protected Node tplNode;
    /**
     * Value table for tplNode's indices: valueAt returns the stored object and valueTypeAt its
     * type code, which decides whether the object is used as is or computed as an expression.
     */
    private BCTemplate tplCtx;

    /**
     * Options is also given to super, and it is assigned again here so the static
     * appendEventObject call can read options.mistContext and the debug flag through this field.
     */
    public BinaryNodeCreator(Node tplNode, BCTemplate tplCtx, DisplayNodeBuilder.Options options) {
        super(tplNode, options);
        this.tplNode = tplNode;
        this.tplCtx = tplCtx;
        this.options = options;
    }

    @Override
    protected boolean checkRepeatModel(ExpressionContext expressionContext, DisplayNodeBuilder.Options options) {
        // A repeat index of 0 means the node is not repeated, so false is returned and repeat and
        // iterableList are left untouched.
        int repeatIdx = tplNode.getRepeat();
        if (repeatIdx == 0) return false;
        switch (tplCtx.valueTypeAt(repeatIdx)) {
            // A type-11 entry is stored as a List, so it serves as the iterable itself and its
            // size is the repeat count.
            case 11:
                iterableList = (List) tplCtx.valueAt(repeatIdx);
                repeat = iterableList.size();
                break;
            case 1:
                // A type-1 entry is an expression computed now, so the repeat count can follow the
                // data; a null result gives repeat 0 and a debug warning.
                Value repeatExpr = tplCtx.valueAt(repeatIdx, ExpressionNode.class).compute(expressionContext);
                if (repeatExpr == null) {
                    repeat = 0;
                    if (options.debug) {
                        KbdLog.w("exp$> repeat obj is null.");
                    }
                } else if (repeatExpr.getValue() instanceof Number) {
                    // A numeric result is truncated to int, so 3.7 gives 3 copies, and
                    // iterableList is not set in this case.
                    repeat = ((Number) repeatExpr.getValue()).intValue();
                } else if (repeatExpr.getValue() instanceof List) {
                    iterableList = (List) repeatExpr.getValue();
                    repeat = iterableList.size();
                } else if (repeatExpr.getValue() != null) {
                    Object obj = repeatExpr.getValue();
                    // An object array is wrapped with Arrays.asList, so a result of new
                    // Object[]{a, b} gives iterableList [a, b] and repeat 2; any other non-null
                    // value gives 0.
                    if (obj.getClass().isArray()) {
                        iterableList = Arrays.asList((Object[]) repeatExpr.getValue());
                        repeat = iterableList.size();
                    } else {
                        repeat = 0;
                    }
                } else {
                    repeat = 0;
                }
                // The computed Value goes back to the context's pool after its content has been
                // read; iterableList keeps a reference only to the underlying list, not to the
                // Value.
                Value.recycle(repeatExpr, expressionContext);
                break;
            case 3:
                // A type-3 entry is read directly as a Number, so a constant of 5 yields 5 repeats
                // with no iterable.
                repeat = tplCtx.valueAt(repeatIdx, Number.class).intValue();
                break;
            // For these types repeat keeps whatever value it had, yet the method still returns
            // true because the repeat index was non-zero.
            case 0:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
                break;
        }
        return true;
    }

    @Override
    protected AbsNodeCreator pushLocalVariables(ExpressionContext expressionContext) {
        Pair[] vars = tplNode.getVars();
        // The identifier list is created only when the node declares variables; with none, the
        // loop below never runs, so the list is never needed.
        if (vars.length > 0) {
            localIdentifiers = new ArrayList<>();
        }
        // Lambdas are collected here and given their context only after every variable of this
        // node has been pushed.
        List<ContextCapturedLambdaNode> contextCaptureNodes = new ArrayList<>();
        for (Pair pair : vars) {
            // Only pairs whose key entry is type 2, read as a String name, are pushed; any other
            // key is skipped silently.
            if (tplCtx.valueTypeAt(pair.getKeyIdx()) != 2) {
                continue;
            }
            String idfr = tplCtx.valueAt(pair.getKeyIdx(), String.class);
            Object valueExp = tplCtx.valueAt(pair.getValueIdx());
            int valueType = tplCtx.valueTypeAt(pair.getValueIdx());

            switch (valueType) {
                // A type-0 value pushes nothing and is not recorded in localIdentifiers.
                case 0:
                    //do nothing
                    break;
                // Types 5, 4 and 6 carry no stored payload; they push the constants false, true
                // and null respectively.
                case 5:
                    expressionContext.pushVariableWithKey(idfr, false);
                    localIdentifiers.add(idfr);
                    break;
                case 2:
                case 3:
                    expressionContext.pushVariableWithKey(idfr, valueExp);
                    localIdentifiers.add(idfr);
                    break;
                case 4:
                    expressionContext.pushVariableWithKey(idfr, true);
                    localIdentifiers.add(idfr);
                    break;
                case 6:
                    expressionContext.pushVariableWithKey(idfr, null);
                    localIdentifiers.add(idfr);
                    break;
                // A type-1 value is either a lambda, which is kept uncomputed and wrapped, or a
                // plain expression, which is computed once now so later lookups see its result.
                case 1:
                    if (valueExp instanceof LambdaExpressionNode) {
                        // The variable with this exact name is also kept as initRootComponentFunc,
                        // holding the raw lambda rather than the wrapper that is pushed.
                        if ("__rootComponentInitOnce__".equals(idfr)) {
                            this.initRootComponentFunc = (LambdaExpressionNode) valueExp;
                        }
                        ContextCapturedLambdaNode contextCapturedLambdaNode = new ContextCapturedLambdaNode((LambdaExpressionNode) valueExp);
                        expressionContext.pushVariableWithKey(idfr, contextCapturedLambdaNode);
                        contextCaptureNodes.add(contextCapturedLambdaNode);
                        localIdentifiers.add(idfr);
                    } else if (valueExp instanceof ExpressionNode) {
                        expressionContext.pushVariableWithKey(idfr, TemplateExpressionUtil.computeExpression(valueExp, expressionContext));
                        localIdentifiers.add(idfr);
                    }
                    break;
                // Template elements are computed only when they contain expressions; a purely
                // literal element is pushed as the same object.
                case 11:
                case 12:
                    if (((TemplateElement) valueExp).containsExpressions()) {
                        expressionContext.pushVariableWithKey(idfr, TemplateExpressionUtil.computeExpression(valueExp, expressionContext));
                    } else {
                        expressionContext.pushVariableWithKey(idfr, valueExp);
                    }
                    localIdentifiers.add(idfr);
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                // Every other type, including unlisted codes, is pushed as the raw stored object.
                default:
                    expressionContext.pushVariableWithKey(idfr, valueExp);
                    localIdentifiers.add(idfr);
                    break;
            }
        }
        // One snapshot is taken after all pushes and shared by every lambda of this node, so a
        // lambda can see variables declared after it, including its own name, and later changes to
        // expressionContext do not reach it.
        if (!contextCaptureNodes.isEmpty()) {//context capture
            ExpressionContext capturedContext = expressionContext.snapshot();
            for (ContextCapturedLambdaNode node : contextCaptureNodes) {
                node.captureContext(capturedContext);
            }
        }
        return this;
    }

    @Override
    boolean isNodeExistByGoneProperty(ExpressionContext dataContext) {
        // The gone entry decides whether the node exists; the returned value is true when the node
        // should be built.
        Object obj = tplCtx.valueAt(tplNode.getGone());
        switch (tplCtx.valueTypeAt(tplNode.getGone())) {
            // A gone expression is computed and turned into a boolean; a truthy result means gone,
            // so false is returned.
            case 1:
                Value expValueGone = ((ExpressionNode) obj).compute(dataContext);
                boolean nodeExist = !ExpressionUtils.booleanValue(expValueGone);
                Value.recycle(expValueGone, dataContext);
                return nodeExist;
            case 2:
            case 3:
                // Stored constants of types 2 and 3 are converted with booleanResult and negated
                // the same way, so a truthy constant hides the node.
                return !ExpressionUtils.booleanResult(obj);
            case 4:
                // Type 4 means the node is always gone.
                return false;
            default:
                // Any other type, including index 0 with whatever type it has, keeps the node.
                return true;
        }
    }

    @Override
    AbsNodeCreator basicProperty(ExpressionContext dataContext, MistContext mistContext, DisplayNode parentNode, DisplayNode output, int repeatIdx, int count) {
        // The superclass part runs first, then style pairs with key indices up to 3 and then up to
        // 9 are handled here.
        super.basicProperty(dataContext, mistContext, parentNode, output, repeatIdx, count);
        Pair[] styles = tplNode.getStyle();
        if (styles.length < 1) {
            return this;
        }
        // Both loops stop at the first key above their limit, so they rely on the style pairs
        // being sorted by ascending key index; a low key placed after a higher one would not be
        // seen here.
        stylePairsPtr = 0;
        while (stylePairsPtr < styles.length && styles[stylePairsPtr].getKeyIdx() <= 3) {
            Pair pair = styles[stylePairsPtr];
            switch (pair.getKeyIdx()) {
                case 0:
                    // Key 0 holds the class names, computed if it is an expression; only a String
                    // result is applied, so a number or null is ignored.
                    Object styleNames = valueByIndex(dataContext, pair.getValueIdx());
                    if (styleNames instanceof String) {
                        applyStyleSheet(dataContext, output, (String) styleNames);
                    }
                    break;
                // Keys 1 and 2 are stepped over here without effect.
                case 1:
                case 2:
                    break;
                case 3:
                    setNodeId(dataContext, output, pair);
                    break;
            }
            stylePairsPtr++;
        }
        Object onCreate = null;
        Object onCreateOnce = null;
        // The second loop records at most the key-8 and key-9 handlers; other keys in the range 4
        // to 9 are only stepped over and are applied later in applyAttributes.
        while (stylePairsPtr < styles.length && styles[stylePairsPtr].getKeyIdx() <= 9) {
            Pair pair = styles[stylePairsPtr];
            switch (pair.getKeyIdx()) {
                case 8:
                    onCreate = tplCtx.valueAt(pair.getValueIdx());
                    stylePairsPtr++;
                    break;
                // Key 9 ends processing at once, leaving stylePairsPtr at that pair, so the once
                // handler is fired together with any on-create found before it.
                case 9:
                    onCreateOnce = tplCtx.valueAt(pair.getValueIdx());
                    //once事件为最后一个事件
                    return doOnceEvent(dataContext, mistContext, output, onCreate, onCreateOnce);
                default:
                    stylePairsPtr++;
                    break;
            }
        }
        // Reached when no key-9 pair exists; onCreate may still be set, or both may be null.
        return doOnceEvent(dataContext, mistContext, output, onCreate, onCreateOnce);
    }

    private AbsNodeCreator doOnceEvent(ExpressionContext dataContext, MistContext mistContext, DisplayNode output, Object onCreate, Object onCreateOnce) {
        // With neither handler present, no snapshot is taken and nothing runs.
        if (onCreateOnce == null && onCreate == null) {
            return this;
        }
        // Both handlers share one snapshot, so state pushed into dataContext afterwards is not
        // visible to them.
        ExpressionContext capturedContext = dataContext.snapshot();
        // The on-create handler is invoked on every build of this node, before the once handler.
        if (onCreate != null) {
            NodeEvent.builder(mistContext).setExpressionContext(capturedContext)
                    .setEventObject(onCreate).setNode(output).create("on-create")
                    .invoke(output);
        }
        if (onCreateOnce != null) {
            // The once handler runs only when the item has not yet recorded "on-create-once" for
            // this node's event key; the check and the result are logged either way.
            boolean checkResult = !output.getMistContext().getMistItem().checkOnceEventTriggered("on-create-once", output.getNodeEventKey());
            KbdLog.i("onCreateOnce >> once=" + checkResult + " nodeKey=" + output.getNodeEventKey() + " mistInstance=" + System.identityHashCode(mistContext.getMistItem()));
            if (checkResult) {
                NodeEvent.builder(mistContext).setExpressionContext(capturedContext)
                        .setEventObject(onCreateOnce).setNode(output).create("on-create-once")
                        .invoke(output);
            }
        }
        return this;
    }

    @Override
    public AbsNodeCreator applyStyleClass(ExpressionContext dataContext, MistContext mistContext, DisplayNode output) {
        return super.applyStyleClass(dataContext, mistContext, output);
    }

    /**
     * 根据索引值取数表达式对应的计算结果
     *
     * @param dataContext 数据上下文
     * @param valueIndex  索引值
     * @return 表达式计算结果
     */
    public Object valueByIndex(ExpressionContext dataContext, int valueIndex) {
        // Shortcut that always computes expression entries; pass isRaw true to get the stored
        // expression object itself.
        return valueByIndex(dataContext, valueIndex, false);
    }

    public Object valueByIndex(ExpressionContext dataContext, int valueIndex, boolean isRaw) {
        Object valueExp = tplCtx.valueAt(valueIndex);
        // Only type-1 entries are computed; every other type is returned as stored, so a constant
        // number comes back unchanged.
        if (tplCtx.valueTypeAt(valueIndex) == 1 && !isRaw) {
            //如果不是raw类型，则才需要计算表达式
            return TemplateExpressionUtil.computeExpression(valueExp, dataContext);
        }
        return valueExp;
    }

    void setNodeId(ExpressionContext dataContext, DisplayNode output, Pair pair) {
        // Derives viewId from a string constant, an expression or lambda, or a type-3 constant
        // turned into text; any other type leaves viewId as it was.
        switch (tplCtx.valueTypeAt(pair.getValueIdx())) {
            case 2:
                output.viewId = tplCtx.valueAt(pair.getValueIdx(), String.class);
                break;
            case 1:
                ExpressionNode node = tplCtx.valueAt(pair.getValueIdx(), ExpressionNode.class);
                Value nativeIdObj;
                if (node instanceof LambdaExpressionNode) {
                    // A lambda id is called as a function with no arguments and the stated
                    // signature text, so its return value becomes the id.
                    nativeIdObj = ((LambdaExpressionNode) node).callAsFunction(dataContext, "() -> {}", Collections.emptyList());
                } else {
                    nativeIdObj = node.compute(dataContext);
                }
                // A null Value or null content clears viewId to null, so the node is not
                // registered below; otherwise the content is turned into text, so 42 becomes "42".
                output.viewId = nativeIdObj != null && nativeIdObj.getValue() != null ? String.valueOf(nativeIdObj.getValue()) : null;
                Value.recycle(nativeIdObj, dataContext);
                break;
            case 3:
                output.viewId = String.valueOf(tplCtx.valueAt(pair.getValueIdx()));
        }
        // A node with an id is registered in the build session under "#" plus the id, for example
        // "#header" for viewId "header".
        if (output.viewId != null) {
            Session session = dataContext.getSession(Session.class);
            if (session instanceof MistSession) {
                ((MistSession) session).pushNodeWithId("#" + output.viewId, output);
            } else if (dataContext.getDefaultTarget() instanceof ItemController) {
                // Without a MistSession the id cannot be registered; an ItemController target gets
                // a runtime error report naming the id, otherwise only an error log is written.
                Map errorInfoMap = new HashMap<>();
                errorInfoMap.put("node_id", output.viewId);
                ((ItemController) dataContext.getDefaultTarget()).report("mist_runtime_error", "build_session_invalid", errorInfoMap);
            } else {
                KbdLog.e("error occur while setting node id. session is null!");
            }
        }
    }

    protected void applyProperties(ExpressionContext dataContext, DisplayNode output) {
        // Indexed properties are dispatched through the parser the DisplayNode returns for each
        // key index.
        Pair[] properties = tplNode.getProperties();
        for(Pair pair: properties) {
            AttributeParser attributeParser = output.getAttributeParser(pair.getKeyIdx());
            // A skipped parser means this node type ignores the property entirely.
            if (attributeParser instanceof AttributeParser.SkippedAttributeParser) {
                continue;
            }
            // Event properties are not parsed as values; they are stored as event objects with the
            // node's own event name and once flag for that key.
            if (attributeParser instanceof DisplayNode.NodeEventParser) {
                appendEventObject(dataContext, output, output.getEventNameByKey(pair.getKeyIdx()), pair.getValueIdx(), output.isOnceEventByKey(pair.getKeyIdx()));
            } else if (attributeParser != null) {
                // Keys with no parser are dropped; the rest get the value, computed if it is an
                // expression, with a null attribute name.
                attributeParser.parse(null, valueByIndex(dataContext, pair.getValueIdx()), output);
            }
        }
    }

    private void applyStyleSheet(ExpressionContext dataContext, DisplayNode output, String styleNames) {
        // Without a style sheet in the template, class names have no effect.
        StyleSheet styleSheet = tplCtx.getStyleSheet();
        if (styleSheet == null) {
            return;
        }
        // Splitting on single spaces yields empty tokens for repeated spaces, for example "a  b",
        // and those are skipped.
        String[] allStyleNames = styleNames.split(" ");
        for (String styleName : allStyleNames) {
            if (TextUtils.isEmpty(styleName)) {
                continue;
            }
            Pair[] items = styleSheet.getClassItem(styleName);
            if (items == null || items.length == 0) {
                continue;
            }
            for (Pair item : items) {
                // Each class item's key entry is cast to a String attribute name, and its value is
                // computed before being handed to the shared node style parser.
                Object key = tplCtx.valueAt(item.getKeyIdx());
                Object valueExp = tplCtx.valueAt(item.getValueIdx());
                DisplayNode.sNodeStyleParser.parseAttribute((String) key, TemplateExpressionUtil.computeExpression(valueExp, dataContext), output);
            }
        }
    }

    @Override
    public AbsNodeCreator applyAttributes(ExpressionContext dataContext, DisplayNode output) {
        // Auto scale from the MistContext multiplies the corner radii below whenever it differs
        // from 1.0.
        float widthScale = output.getMistContext().getAutoScale();
        Pair[] styles = tplNode.getStyle();
        // Walks every style pair, including those basicProperty already handled; unlisted keys
        // such as 0 to 3, 8 and 9 fall through the switch and are not applied again.
        stylePairsPtr = 0;
        while (stylePairsPtr < styles.length) {
            Pair pair = styles[stylePairsPtr];
            int keyIdx = pair.getKeyIdx();
            switch (keyIdx) {
                case 4:
                    // Event keys are stored as named event objects; the names ending in "-once"
                    // are registered with the once flag set.
                    appendEventObject(dataContext, output, "on-tap", pair.getValueIdx(), false);
                    break;
                case 5:
                    appendEventObject(dataContext, output, "on-tap-once", pair.getValueIdx(), true);
                    break;
                case 6:
                    appendEventObject(dataContext, output, "on-display", pair.getValueIdx(), false);
                    break;
                case 7:
                    appendEventObject(dataContext, output, "on-display-once", pair.getValueIdx(), true);
                    break;
                case 10:
                    appendEventObject(dataContext, output, "on-long-press", pair.getValueIdx(), false);
                    break;
                case 11:
                    appendEventObject(dataContext, output, "on-long-press-once", pair.getValueIdx(), true);
                    break;
                case 12:
                    // Single-valued styles go to their NodeStyleParser with the value computed if
                    // it is an expression.
                    NodeStyleParser.CLIP_PARSER.parse(null, valueByIndex(dataContext, pair.getValueIdx()), output);
                    break;
                case 13:
                    NodeStyleParser.ALPHA_PARSER.parse(null, valueByIndex(dataContext, pair.getValueIdx()), output);
                    break;
                case 14:
                    NodeStyleParser.INTERACTION_ENABLE_PARSER.parse(null, valueByIndex(dataContext, pair.getValueIdx()), output);
                    break;
                case 16:
                    // Key 16 writes the same value into all 8 radius slots, then scales each slot.
                    output.initCornerRadius();
                    Object tmp0 = valueByIndex(dataContext, pair.getValueIdx());
                    for (int i = 0; i < 8; i++) {
                        NodeStyleParser.setDimensionArray(output.cornerRadius, i, tmp0, dataContext.isAppX());
                        // Scaling keeps the dimension type and multiplies only the number, so a
                        // radius of 4 with widthScale 2.0 becomes 8 of the same type.
                        if (Float.compare(widthScale, 1.0f) != 0) {
                            output.cornerRadius[i] = FlexDimension.create(widthScale * FlexDimension.num(output.cornerRadius[i]), FlexDimension.type(output.cornerRadius[i]));
                        }
                    }
                    break;
                case 17:
                    // Keys 17 to 20 each set one pair of slots from a single value: 0 and 1, 2 and
                    // 3, 6 and 7, then 4 and 5, scaling only those two slots.
                    output.initCornerRadius();
                    Object tmp = valueByIndex(dataContext, pair.getValueIdx());
                    NodeStyleParser.setDimensionArray(output.cornerRadius, 0, tmp, dataContext.isAppX());
                    NodeStyleParser.setDimensionArray(output.cornerRadius, 1, tmp, dataContext.isAppX());
                    if (Float.compare(widthScale, 1.0f) != 0) {
                        output.cornerRadius[0] = FlexDimension.create(widthScale * FlexDimension.num(output.cornerRadius[0]), FlexDimension.type(output.cornerRadius[0]));
                        output.cornerRadius[1] = FlexDimension.create(widthScale * FlexDimension.num(output.cornerRadius[1]), FlexDimension.type(output.cornerRadius[1]));
                    }
                    break;
                case 18:
                    output.initCornerRadius();
                    Object tmp2 = valueByIndex(dataContext, pair.getValueIdx());
                    NodeStyleParser.setDimensionArray(output.cornerRadius, 2, tmp2, dataContext.isAppX());
                    NodeStyleParser.setDimensionArray(output.cornerRadius, 3, tmp2, dataContext.isAppX());
                    if (Float.compare(widthScale, 1.0f) != 0) {
                        output.cornerRadius[2] = FlexDimension.create(widthScale * FlexDimension.num(output.cornerRadius[2]), FlexDimension.type(output.cornerRadius[2]));
                        output.cornerRadius[3] = FlexDimension.create(widthScale * FlexDimension.num(output.cornerRadius[3]), FlexDimension.type(output.cornerRadius[3]));
                    }
                    break;
                case 19:
                    output.initCornerRadius();
                    Object tmp3 = valueByIndex(dataContext, pair.getValueIdx());
                    NodeStyleParser.setDimensionArray(output.cornerRadius, 6, tmp3, dataContext.isAppX());
                    NodeStyleParser.setDimensionArray(output.cornerRadius, 7, tmp3, dataContext.isAppX());
                    if (Float.compare(widthScale, 1.0f) != 0) {
                        output.cornerRadius[6] = FlexDimension.create(widthScale * FlexDimension.num(output.cornerRadius[6]), FlexDimension.type(output.cornerRadius[6]));
                        output.cornerRadius[7] = FlexDimension.create(widthScale * FlexDimension.num(output.cornerRadius[7]), FlexDimension.type(output.cornerRadius[7]));
                    }
                    break;
                case 20:
                    output.initCornerRadius();
                    Object tmp4 = valueByIndex(dataContext, pair.getValueIdx());
                    NodeStyleParser.setDimensionArray(output.cornerRadius, 4, tmp4, dataContext.isAppX());
                    NodeStyleParser.setDimensionArray(output.cornerRadius, 5, tmp4, dataContext.isAppX());
                    if (Float.compare(widthScale, 1.0f) != 0) {
                        output.cornerRadius[4] = FlexDimension.create(widthScale * FlexDimension.num(output.cornerRadius[4]), FlexDimension.type(output.cornerRadius[4]));
                        output.cornerRadius[5] = FlexDimension.create(widthScale * FlexDimension.num(output.cornerRadius[5]), FlexDimension.type(output.cornerRadius[5]));
                    }
                    break;
                case 21:
                    NodeStyleParser.LAYOUT_FIXED_PARSER.parse(null, valueByIndex(dataContext, pair.getValueIdx()), output);
                    break;
                case 22:
                    NodeStyleParser.ACCESSIBILITY_ELEMENT_PARSER.parse(null, valueByIndex(dataContext, pair.getValueIdx()), output);
                    break;
                case 23:
                    NodeStyleParser.ACCESSIBILITY_LABEL_PARSER.parse(null, valueByIndex(dataContext, pair.getValueIdx()), output);
                    break;
                case 24:
                    NodeStyleParser.BACKGROUND_COLOR_PARSER.parse(null, valueByIndex(dataContext, pair.getValueIdx()), output);
                    break;
                case 25:
                    // Border widths are made available first, then up to four values are filled
                    // from the parsed style value into slots 0 to 3.
                    output.getFlexNode().initBorder();
                    DisplayFlexNode.fillMultiValue(valueByIndex(dataContext, pair.getValueIdx()), output.getFlexNode().border, 0, 4, true, dataContext.isAppX());
                    break;
                case 26:
                    // Key 26 is ignored when the context is AppX; otherwise a number is used
                    // directly as the color int and anything else is parsed as an HTML color
                    // string.
                    if (!dataContext.isAppX()) {
                        int color;
                        Object tmp1 = valueByIndex(dataContext, pair.getValueIdx());
                        if (tmp1 instanceof Number) {
                            color = ((Number) tmp1).intValue();
                        } else {
                            color = FlexParseUtil.getHtmlColor(String.valueOf(tmp1));
                        }
                        // The single color is copied into all four border color slots, and
                        // hasBorderColor marks that a color was set.
                        for (int i = 0; i < 4; i++) {
                            output.borderColor[i] = color;
                        }
                        output.hasBorderColor = true;
                    }
                    break;
                case 27:
                    // Size, max size and min size use slot 0 for one key and slot 1 for the next,
                    // so key 27 writes size[0] and key 28 writes size[1].
                    NodeStyleParser.setDimensionArray(output.getFlexNode().size, 0, valueByIndex(dataContext, pair.getValueIdx()), dataContext.isAppX());
                    break;
                case 28:
                    NodeStyleParser.setDimensionArray(output.getFlexNode().size, 1, valueByIndex(dataContext, pair.getValueIdx()), dataContext.isAppX());
                    break;
                case 29:
                    NodeStyleParser.setDimensionArray(output.getFlexNode().maxSize, 0, valueByIndex(dataContext, pair.getValueIdx()), dataContext.isAppX());
                    break;
                case 30:
                    NodeStyleParser.setDimensionArray(output.getFlexNode().maxSize, 1, valueByIndex(dataContext, pair.getValueIdx()), dataContext.isAppX());
                    break;
                case 31:
                    NodeStyleParser.setDimensionArray(output.getFlexNode().minSize, 0, valueByIndex(dataContext, pair.getValueIdx()), dataContext.isAppX());
                    break;
                case 32:
                    NodeStyleParser.setDimensionArray(output.getFlexNode().minSize, 1, valueByIndex(dataContext, pair.getValueIdx()), dataContext.isAppX());
                    break;
                case 33:
                    // Keys 33 and 34 fill all four margin or padding slots from one value, which
                    // may carry several parts.
                    DisplayFlexNode.fillMultiValue(valueByIndex(dataContext, pair.getValueIdx()), output.getFlexNode().margin, 0, 4, true, dataContext.isAppX());
                    break;
                case 34:
                    DisplayFlexNode.fillMultiValue(valueByIndex(dataContext, pair.getValueIdx()), output.getFlexNode().padding, 0, 4, true, dataContext.isAppX());
                    break;
                case 35:
                    // Per-side margin and padding keys do not map to slots in key order: the four
                    // keys write slots 0, 2, 1, 3 in turn.
                    NodeStyleParser.setDimensionArray(output.getFlexNode().margin, 0, valueByIndex(dataContext, pair.getValueIdx()), dataContext.isAppX());
                    break;
                case 36:
                    NodeStyleParser.setDimensionArray(output.getFlexNode().margin, 2, valueByIndex(dataContext, pair.getValueIdx()), dataContext.isAppX());
                    break;
                case 37:
                    NodeStyleParser.setDimensionArray(output.getFlexNode().margin, 1, valueByIndex(dataContext, pair.getValueIdx()), dataContext.isAppX());
                    break;
                case 38:
                    NodeStyleParser.setDimensionArray(output.getFlexNode().margin, 3, valueByIndex(dataContext, pair.getValueIdx()), dataContext.isAppX());
                    break;
                case 39:
                    NodeStyleParser.setDimensionArray(output.getFlexNode().padding, 0, valueByIndex(dataContext, pair.getValueIdx()), dataContext.isAppX());
                    break;
                case 40:
                    NodeStyleParser.setDimensionArray(output.getFlexNode().padding, 2, valueByIndex(dataContext, pair.getValueIdx()), dataContext.isAppX());
                    break;
                case 41:
                    NodeStyleParser.setDimensionArray(output.getFlexNode().padding, 1, valueByIndex(dataContext, pair.getValueIdx()), dataContext.isAppX());
                    break;
                case 42:
                    NodeStyleParser.setDimensionArray(output.getFlexNode().padding, 3, valueByIndex(dataContext, pair.getValueIdx()), dataContext.isAppX());
                    break;
                case 43:
                    NodeStyleParser.LAYOUT_FLEX_BASIS_PARSER.parse(null, valueByIndex(dataContext, pair.getValueIdx()), output);
                    break;
                case 44:
                    NodeStyleParser.LAYOUT_FLEX_GROW_PARSER.parse(null, valueByIndex(dataContext, pair.getValueIdx()), output);
                    break;
                case 45:
                    NodeStyleParser.LAYOUT_FLEX_SHRINK_PARSER.parse(null, valueByIndex(dataContext, pair.getValueIdx()), output);
                    break;
                case 46:
                    NodeStyleParser.LAYOUT_FLEX_ALIGN_PARSER.parse(null, valueByIndex(dataContext, pair.getValueIdx()), output);
                    break;

            }

            // Independent of the switch, any key that the Env accepts is also stored as a raw
            // style property named "_bp_" plus the key, for example "_bp_24", with its value
            // computed a second time.
            Env env = output.getMistContext().env;
            if (env != null && env.filterExtraAttribute(keyIdx)) {
                Object value = valueByIndex(dataContext, pair.getValueIdx());
                output.appendRawStyleProperty("_bp_" + keyIdx, value);
            }

            stylePairsPtr++;
        }
        // Indexed properties are applied after all style pairs, so a property that sets the same
        // attribute is parsed later.
        applyProperties(dataContext, output);
        // Named extra attributes are applied last of all.
        Pair[] extra = tplNode.getExtra();
        if (extra != null && extra.length > 0) {
            applyExtraPairList(dataContext, output, extra);
        }
        return this;
    }

    void appendEventObject(ExpressionContext dataContext, DisplayNode output, String name, int eventIndex, boolean once) {
        // Delegates to the static version with this creator's template and options.
        appendEventObject(tplCtx, dataContext, output, name, eventIndex, once, options);
    }

    public static void appendEventObject(BCTemplate tplCtx, ExpressionContext dataContext, DisplayNode output, String name, int eventIndex, boolean once, DisplayNodeBuilder.Options options) {
        // Stores an event handler under its name on the output node, wrapping the template entry
        // with the context and once flag.
        Object event = tplCtx.valueAt(eventIndex);
        // A type-9 entry is an Action array and is turned into a List view before wrapping.
        if (tplCtx.valueTypeAt(eventIndex) == 9) {
            event = Arrays.asList((Action[]) event);
        }
        TemplateEventObject eventObject = new TemplateEventObject(options.mistContext, dataContext, event, once);
        // The event map is created on first use, so a node without events keeps a null map.
        if (output.eventObjects == null) {
            output.eventObjects = new HashMap<>();
        }
        // Each call replaces the node's single event context snapshot, so the snapshot from the
        // last registered event is the one kept on the node.
        output.eventExpressionContext = dataContext.snapshot();
        // Registering the same name twice keeps only the later handler.
        output.eventObjects.put(name, eventObject);
    }

    protected void applyExtraPairList(ExpressionContext dataContext, DisplayNode output, Pair[] extra) {
        // Each extra pair's key entry is cast to a String attribute name; its value is used raw or
        // computed depending on the branch below.
        for (Pair pair : extra) {
            String attributeName = (String) tplCtx.valueAt(pair.getKeyIdx());
            Object attributeValue = tplCtx.valueAt(pair.getValueIdx());
            // The "style" attribute is computed, applied as node style when it yields a
            // TemplateObject, and in every case also passed to filterRawProperty.
            if("style".equals(attributeName)) {
                Object attributeValueObj = TemplateExpressionUtil.computeExpression(attributeValue, dataContext);
                if(attributeValueObj instanceof TemplateObject) {
                    output.parseNodeStyle((TemplateObject) attributeValueObj);
                }
                output.filterRawProperty(attributeName, attributeValueObj);

            } else {
                // Other names look up a parser by name; a skipped parser drops the attribute.
                AttributeParser attributeParser = output.getAttributeParser(attributeName);
                if (attributeParser instanceof AttributeParser.SkippedAttributeParser) {
                    continue;
                } else {
                    // An unknown name starting with "on", such as "on-swipe", is treated as an
                    // event by falling back to the shared node event parser.
                    if (attributeParser == null && attributeName.startsWith("on")) {
                        attributeParser = DisplayNode.NODE_EVENT_PARSER;
                    }
                    if (attributeParser instanceof DisplayNode.NodeEventParser) {
                        DisplayNode.NodeEventParser nodeEventParser = (DisplayNode.NodeEventParser) attributeParser;
                        // Expression event values are computed first; a null result is dropped
                        // with a debug log, and any other result is parsed with the data context.
                        if (attributeValue instanceof ExpressionNode) {
                            Object eventObject = TemplateExpressionUtil.computeExpression(attributeValue, dataContext);
                            if (eventObject != null) {
                                nodeEventParser.parse(attributeName, eventObject, output, dataContext);
                            } else if (options.debug) {
                                KbdLog.d("event is null.");
                            }
                        } else if (attributeValue != null) {
                            nodeEventParser.parse(attributeName, attributeValue, output, dataContext);
                        }
                    } else {
                        // Non-event attributes, including ones with no parser, go to
                        // applyAttributeItem with the uncomputed template value.
                        applyAttributeItem(attributeName, attributeValue, attributeParser, dataContext, output);
                    }
                }
            }
        }
    }

    @Override
    AbsNodeCreator appendChildren(ExpressionContext dataContext, MistContext mistContext, DisplayNode output, DisplayNodeBuilder.Options options) {
        List<Node> children = Arrays.asList(tplNode.getChildren());
        // When needParseChildren returns false, no children are created at all.
        if (!needParseChildren(dataContext, output, children)) {
            return this;
        }
        AbsNodeCreator childCreator;
        for (int i = 0, length = children.size(); i < length; i++) {
            // Each child gets its position i among the siblings, and a null creator means that
            // child produces no node.
            childCreator = DisplayNodeBuilder.makeAbsNodeCreator(dataContext, mistContext, children.get(i), output, i, options);
            // Cancellation is checked after each child is created; returning leaves the remaining
            // children uncreated and the current child unattached.
            if (mistContext.getMistItem().isBuildCanceled()) {  // 渲染打断
                return this;
            }
            if (childCreator != null) {
                // A repeated child attaches all of its copies together; a child with repeat 0
                // attaches only its single output node.
                if (childCreator.repeat > 0) {
                    childCreator.attachRepeatToParent(dataContext, output);
                } else {
                    childCreator.attachToParent(dataContext, output, childCreator.output);
                }
            }
        }
        return this;
    }

    @Override
    protected void preProcessStyles(ExpressionContext dataContext, MistContext mistContext, DisplayNode output) {
        super.preProcessStyles(dataContext, mistContext, output);

    }
}
