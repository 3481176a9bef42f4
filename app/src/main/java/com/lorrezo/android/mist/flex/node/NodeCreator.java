package com.lorrezo.android.mist.flex.node;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.PropertyHandler;
import com.lorrezo.android.mist.core.expression.ContextCapturedLambdaNode;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionUtils;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Session;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.regex.TargetLoc;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistSession;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.container.DisplayContainerNode;
import com.lorrezo.android.mist.flex.template.TemplateElement;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.NodeUtil;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.log.LogUtil2;

/**
 * 布局节点创建器
 */
public class NodeCreator extends AbsNodeCreator {
    /**
     * Shared by every method here: when AndroidInstantRuntime.support accepts a method's key, the
     * arguments are forwarded to ipc$dispatch and its result replaces the method body.
     */
    private static transient IpChange $ipChange;
    // debug compute time
    public static final boolean DEBUG_COMPUTE_TIME = false;
    protected TemplateObject tplNode;

    public long expComputeTime = 0;
    /**
     * Context key whose presence decides whether the skin-style map takes part in
     * applyStyleAttribute; without it only the plain style map is used.
     */
    static final String KEY_SKIN_IDENTIFIER = "_skin_";
    /**
     * Both style keys are read only by applyStyleAttribute; applyAttributes skips them so they are
     * not parsed a second time as ordinary attributes.
     */
    static final String KEY_STYLE = "style";
    static final String KEY_SKIN_STYLE = "skin-style";

    /**
     * Keeps the template as the typed TemplateObject field that every lookup in this class reads,
     * in addition to handing it to the base class.
     */
    public NodeCreator( TemplateObject tplNode, DisplayNodeBuilder.Options options) {
        super(tplNode, options);
        this.tplNode = tplNode;
        this.options = options;
    }
    /**
     * Returns the count left by checkRepeatModel; produce reads a positive value as the number of
     * copies, a negative one as a single node without repeat, and zero as no node at all.
     */
    @Override
    public int getRepeat() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79756")) {
            return (Integer) change.ipc$dispatch("79756", new Object[]{this});
        }
        return repeat;
    }

    /**
     * Returns whether the template has a "repeat" key at all; when it does not, repeat keeps
     * whatever value it already had. A Number is truncated, so 3.7 gives 3 copies; a literal
     * TemplateObjectArray becomes iterableList and its size the count; an expression is computed
     * first. Other value types return true without changing repeat.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected boolean checkRepeatModel(ExpressionContext context, DisplayNodeBuilder.Options options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79722")) {
            return (Boolean) change.ipc$dispatch("79722", new Object[]{this, context, options});
        }

        boolean containsKey = tplNode.containsKey("repeat");

        if (containsKey) {
            Object repeatObject = tplNode.getValueAt("repeat");

            if (repeatObject instanceof Number) {
                repeat = ((Number)repeatObject).intValue();
            } else if (repeatObject instanceof TemplateObjectArray) {
                iterableList = (List)repeatObject;
                repeat = iterableList.size();
            } else if ( repeatObject instanceof ExpressionNode) {
                // The computed result is mapped as follows: a null Value gives 0, a Number its int
                // value, a List or an object array becomes iterableList with its size as the
                // count, and anything else, including a null payload, gives 0.
                Value value = ((ExpressionNode)repeatObject).compute(context);
                // 处理计算结果
                if( value == null ){
                    repeat = 0;

                    if( options.debug ){
                        KbdLog.w("exp$> repeat obj is null.");
                    }
                } else if ( value.getValue() instanceof Number){
                    repeat = ((Number)value.getValue()).intValue();
                } else if ( value.getValue() instanceof List) {
                    iterableList = (List)value.getValue();
                    repeat = iterableList.size();
                } else if( value.getValue() != null){
                    Object obj = value.getValue();
                    if( obj.getClass().isArray()){
                        iterableList = Arrays.asList((Object[])((Object)value.getValue()));
                        repeat = iterableList.size();
                    } else {
                        repeat = 0;
                    }
                } else {
                    repeat = 0;
                }
                // The Value wrapper goes back to the context once its payload has been read; only
                // the extracted count or list reference is kept.
                Value.recycle(value, context);
            }
        }
        return containsKey;
    }

    /**
     * Builds nodes according to repeat: positive repeats createNodeExtra once per index and
     * collects results in outputNodes, negative builds one node into output, and zero builds
     * nothing and leaves both outputs untouched.
     */
    @Override
    void produce(ExpressionContext context,
                 MistContext mistContext,
                 DisplayNode parentNode,
                 int index,
                 DisplayNodeBuilder.Options options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79803")) {
            change.ipc$dispatch("79803", new Object[]{this, context, mistContext, parentNode, index, options});
            return;
        }

        DisplayNode node;
        // 创建节点
        if( repeat > 0 ){
            // A fresh list per call, so outputNodes only ever holds the nodes of the latest
            // produce.
            outputNodes = new ArrayList<DisplayNode>();
            for( int n = 0; n < repeat; n++ ) {
                // Loop variables are pushed only when the template holds expressions; a template
                // without any never reads them, so the push and pop are skipped.
                boolean containsExps = tplNode.containsExpressions();
                if (containsExps) {
                    context.pushVariableWithKey("_index_", n);

                    // With an item list, _item_ is that element; non-lambda expressions and
                    // templates containing expressions are computed first in the current context,
                    // so they already see _index_, while lambdas and plain values are pushed as
                    // they are.
                    if( iterableList != null){
                        Object item = iterableList.get(n);
                        if( item instanceof ExpressionNode && !(item instanceof LambdaExpressionNode)){
                            context.pushVariableWithKey("_item_", TemplateExpressionUtil.computeExpression(item, context));
                        } else if( item instanceof TemplateElement && ((TemplateElement)item).containsExpressions()){
                            context.pushVariableWithKey("_item_", TemplateExpressionUtil.computeExpression(item, context));
                        } else {
                            context.pushVariableWithKey("_item_", item);
                        }
                    } else {
                        // 统一为1起始，排除0，0为异常case
                        context.pushVariableWithKey("_item_", (n + 1));
                    }
                }
                // The loop index n is passed as the component index, distinguishing the copies
                // made from one template.
                node = createNodeExtra(context, mistContext, parentNode, index, n, options);
                if( mistContext.getBuildNodeListener() != null){
                    mistContext.getBuildNodeListener().afterNodeCreated(mistContext.getMistItem(), node);

                    // A canceled build returns at once, skipping the variable pops and the add
                    // below, so outputNodes keeps only the copies made so far.
                    if( mistContext.getMistItem().isBuildCanceled())
                        return;
                }
                if (containsExps) {
                    context.popVariableWithKey("_index_");
                    context.popVariableWithKey("_item_");
                }
                // A copy removed by its gone property comes back null and is left out, so
                // outputNodes can be shorter than repeat; for example repeat 3 with the middle
                // copy gone yields two nodes.
                if(node != null) {
                    outputNodes.add(node);
                }
            }
        } else if( repeat < 0 ){
            // The single node is built with component index -1 and stored in output; unlike the
            // repeat branch, no cancel check follows the listener call.
            node = createNodeExtra(context, mistContext, parentNode, index, -1 /*无repeat*/, options);
            output = node;
            if( mistContext.getBuildNodeListener() != null){
                mistContext.getBuildNodeListener().afterNodeCreated(mistContext.getMistItem(), node);
            }
        }
    }

    /**
     * 创建节点，返回节点
     */
    @SuppressWarnings("unchecked")
    @Override
    public DisplayNode createNode(ExpressionContext context,
                                  MistContext mistContext,
                                  DisplayNode parentNode,
                                  int nodeIndex,
                                  int component_index,
                                  DisplayNodeBuilder.Options options) {
        // Builds one node in a fixed order: vars, gone check, instantiation, basic properties and
        // on-create events, default widget styles, class and style maps, attributes, did-create
        // event, then children. Returns null when the node is gone or instantiation throws, so
        // appendChildren and produce simply leave it out.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79738")) {
            return (DisplayNode) change.ipc$dispatch("79738",
                    new Object[]{this, context, mistContext, parentNode, nodeIndex, component_index, options});
        }

        LogUtil2.setTag("");
        DisplayNode node = null;
        MistSession session = context.getSession(MistSession.class);
        String nodeEventKey = NodeUtil.getNodeEventKey(mistContext, parentNode, component_index, nodeIndex);
        mistContext.env.mistItemLifecycle.onStartParseNode(session, nodeEventKey, parentNode);
        // A root build clears the flag that the gone branch below pushes when a root node is
        // dropped, so a new root build does not start with it set.
        if (parentNode == null) {
            context.popVariableWithKey("__root_node_removed__");
        }
        // trace
        LogUtil2.setTag("");
        TargetLoc targetLoc = getTargetLoc();
        mistContext.env.mistItemLifecycle.onStartComputeVars(session, nodeEventKey, parentNode);
        // Vars are pushed first because pushLocalVariables is where initRootComponentFunc is
        // found; the init lambda then runs once per item, only while the item reports its root
        // component as not yet initialised.
        pushLocalVariables(context);
        if (!mistContext.getMistItem().isRootComponentInited() && initRootComponentFunc != null) {
            initRootComponentFunc.callAsFunction(context, "__rootComponentInitOnce__", null);
        }
        mistContext.env.mistItemLifecycle.onEndComputeVars(session, nodeEventKey, parentNode, targetLoc);
        LogUtil2.init();
        // The gone check comes after the vars so its expression can use them; a dropped node pops
        // its vars, marks a dropped root, and ends the parse with a null node.
        if( !isNodeExistByGoneProperty(context)){
            popLocalVariables(context);
            if (parentNode == null) {
                context.pushVariableWithKey("__root_node_removed__", true);
            }
            mistContext.env.mistItemLifecycle.onEndParseNode(session, null, parentNode, targetLoc);
            LogUtil2.init();
            return null;
        }
        // trace
        LogUtil2.setTag("");
        // 实例化DisplayNode

        try {
            // instantiationNode also stores the node in output; any throwable from it or the
            // following setup pops the vars and returns null, so the parent skips this child
            // rather than failing the whole build.
            node = instantiationNode(context, mistContext);
            if (parentNode == null) {
                node.markRoot();
            }
            node.targetLoc = targetLoc;
            LogUtil2.init();
        } catch (Throwable t) {
            popLocalVariables(context);
            mistContext.env.mistItemLifecycle.onEndParseNode(session, null, parentNode, targetLoc);
            LogUtil2.init();
            LogUtil2.init();
            return null;
        }

        // trace
        LogUtil2.setTag("");
        // basicProperty sets tagName, viewId and styleClass before the style steps run, because
        // applyStyleClass selects styles by those fields.
        basicProperty(context, mistContext, parentNode, node, nodeIndex, component_index);
        LogUtil2.init();
        // trace
        LogUtil2.setTag("");
        // Styles go on in this order: per-tag widget defaults, then tag, class and id selectors
        // with the style maps, then the remaining attributes.
        preProcessStyles(context, mistContext, node);
        applyStyleClass(context, mistContext, node);
        applyAttributes(context, node);
        LogUtil2.init();
        // The event key is refreshed once the attributes are in place, and only then is did-create
        // fired with this creator.
        node.updateNodeEventKey();
        node.triggerTemplateEventWithNode(this, "did-create");

        // When the build was canceled by now, the node is returned without children and the
        // remaining steps are skipped.
        if (mistContext.getMistItem().isBuildCanceled()) {
            LogUtil2.init();
            return node;
        }
        // trace
        LogUtil2.setTag("");
        // Children are built while this node's vars are still pushed, so their expressions can
        // read them; the vars are popped only after all children exist.
        appendChildren(context, mistContext, node, options);
        LogUtil2.init();

        popLocalVariables(context);

        LogUtil2.init();
        mistContext.env.mistItemLifecycle.onEndParseNode(session, node, parentNode, targetLoc);
        return node;
    }

    /**
     * Builds the template location from the template's __target_loc__ entry; createNode hands it
     * to the lifecycle callbacks and stores it on the node.
     */
    @Override
    public TargetLoc getTargetLoc() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79760")) {
            return (TargetLoc) change.ipc$dispatch("79760", new Object[]{this});
        }

        return TargetLoc.create(tplNode.get("__target_loc__"));
    }

    /**
     * Pushes the template's "vars" onto the context, either one object or an array of objects, in
     * entry order; because each value is pushed before the next is computed, a later var can refer
     * to an earlier one. Every pushed key is recorded in localIdentifiers so popLocalVariables can
     * remove them again.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected NodeCreator pushLocalVariables(ExpressionContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79817")) {
            return (NodeCreator) change.ipc$dispatch("79817", new Object[]{this, context});
        }

        TemplateElement vars = (TemplateElement) tplNode.getValueAt("vars");
        // No vars means nothing is pushed and localIdentifiers is not reset.
        if (vars == null || vars.isEmpty()) {
            return this;
        }

        boolean debug = context.isDebug();
        localIdentifiers = new ArrayList<>();
        List<Object> appendLambdaNodeList = new ArrayList<Object>();
        if (vars instanceof TemplateObject) {
            TargetLoc targetLoc = null;
            // Locations are created only in debug mode; otherwise the lambda wrappers get a null
            // location.
            if (debug) {
                targetLoc = TargetLoc.create(vars.getValueAt("__target_loc__"));
            }
            for(Map.Entry<String, Object> item : ((TemplateObject) vars).entrySet()) {
                Object valueAt = item.getValue();
                // Lambdas are not evaluated here: each is wrapped in a ContextCapturedLambdaNode
                // and pushed as a value, while other entries are computed immediately. The lambda
                // under __rootComponentInitOnce__ is also kept unwrapped for createNode to call.
                if(valueAt instanceof LambdaExpressionNode) {
                    if("__rootComponentInitOnce__".equals(item.getKey())) {
                        initRootComponentFunc = (LambdaExpressionNode) valueAt;
                    }
                    ContextCapturedLambdaNode node = new ContextCapturedLambdaNode((LambdaExpressionNode) valueAt);
                    node.setTargetLoc(targetLoc);
                    context.pushVariableWithKey(item.getKey(), node);
                    appendLambdaNodeList.add(node);
                } else {
                    context.pushVariableWithKey(item.getKey(), TemplateExpressionUtil.computeExpression(item.getValue(), context));
                }
                localIdentifiers.add(item.getKey());
            }
        } else if (vars instanceof TemplateObjectArray) {
            // Same handling as the object form, but each array element carries its own location
            // entry, read in debug mode.
            for(TemplateObject varsObject : (Iterable<TemplateObject>) (Iterable) (TemplateObjectArray) vars) {
                TargetLoc targetLoc = null;
                if (debug) {
                    targetLoc = TargetLoc.create(varsObject.getValueAt("__target_loc__"));
                }
                for(Map.Entry<String, Object> item2 : varsObject.entrySet()) {
                    Object valueAt = item2.getValue();
                    if(valueAt instanceof LambdaExpressionNode) {
                        if("__rootComponentInitOnce__".equals(item2.getKey())) {
                            initRootComponentFunc = (LambdaExpressionNode) valueAt;
                        }
                        ContextCapturedLambdaNode node = new ContextCapturedLambdaNode((LambdaExpressionNode) valueAt);
                        node.setTargetLoc(targetLoc);
                        context.pushVariableWithKey(item2.getKey(), node);
                        appendLambdaNodeList.add(node);
                    } else {
                        context.pushVariableWithKey(item2.getKey(), TemplateExpressionUtil.computeExpression(item2.getValue(), context));
                    }
                    localIdentifiers.add(item2.getKey());
                }

            }
        }

        // All lambda wrappers capture one snapshot taken after every var has been pushed, so a
        // lambda can reach vars declared after it, not only those before it.
        if(!appendLambdaNodeList.isEmpty()) {
            ExpressionContext snapshot = context.snapshot();
            for(ContextCapturedLambdaNode node : (List<ContextCapturedLambdaNode>) (List) appendLambdaNodeList) {
                node.captureContext(snapshot);
            }
        }
        return this;
    }

    /**
     * Pops each key recorded by the latest pushLocalVariables once, in push order; a key that
     * appeared twice in vars was pushed twice and is popped twice.
     */
    @Override
    NodeCreator popLocalVariables( ExpressionContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79781")) {
            return (NodeCreator) change.ipc$dispatch("79781", new Object[]{this, context});
        }

        if( localIdentifiers == null || localIdentifiers.isEmpty()) {
            return this;
        }
        for (String item : localIdentifiers) {
            context.popVariableWithKey(item);
        }
        return this;
    }


    /**
     * 计算 gone 属性，判读输出节点是否应该存在
     */
    @Override
    boolean isNodeExistByGoneProperty( ExpressionContext context) {
        // Returns true when the node should be built.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79768")) {
            return (Boolean) change.ipc$dispatch("79768", new Object[]{this, context});
        }

        LogUtil2.setTag("");
        try {
            // In AppX mode the entry this branch looks up decides: when present its computed
            // boolean result is returned, a null value drops the node, and a template without the
            // entry keeps it.
            if (context.isAppX()) {
                if (tplNode.containsKey("")) {
                    Object obj = tplNode.getValueAt("");
                    if (obj != null) {
                        return ExpressionUtils.booleanResult(TemplateExpressionUtil.computeExpression(obj, context));
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            } else {
                // Outside AppX, a computed gone value of Boolean.TRUE or the exact string "true"
                // drops the node; anything else, including null, a missing key or "TRUE", keeps
                // it.
                Object goneValueObj = tplNode.getValueAt("gone");
                Object obj = TemplateExpressionUtil.computeExpression(goneValueObj, context);
                if( obj != null && Boolean.TRUE.equals(obj) ){
                    return false;
                } else if( "true".equals(obj) ){   // 兼容直接写入 true 字符串
                    return false;
                }
                return true;
            }
        } finally {
            // The log tag set above is restored on every return path, including when an expression
            // throws.
            LogUtil2.init();
        }
    }

    /**
     * 实例化DisplayNode
     */
    @Override
    public DisplayNode instantiationNode(ExpressionContext context,
                                                MistContext mistContext) {
        // Creates a plain DisplayNode and keeps it in output, where complete, getOutput and the
        // parent's appendChildren find it.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79764")) {
            return (DisplayNode) change.ipc$dispatch("79764", new Object[]{this, context, mistContext});
        }

        output = new DisplayNode(mistContext);
        return output;
    }

    /**
     * Sets rasterize, parent and indices, fires the on-create events, then reads id, tag-name and
     * class into the node; createNode calls it before any style step.
     */
    @Override
    NodeCreator basicProperty( ExpressionContext context, MistContext mistContext, DisplayNode parent, DisplayNode node, int index, int component_index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79715")) {
            return (NodeCreator) change.ipc$dispatch("79715",
                    new Object[]{this, context, mistContext, parent, node, index, component_index});
        }

        node.rasterize = mistContext.item.isRasterize();
        node.setParentNode(parent);
        node.setNodeIndex(index, component_index);
        // Event handlers get a snapshot of the context at this point, which still includes this
        // node's vars.
        ExpressionContext snapshot = context.snapshot();
        MistSession session = context.getSession(MistSession.class);
        boolean containsKeyCreate = tplNode.containsKey("on-create");
        boolean containsKeyCreateOnce = tplNode.containsKey("on-create-once");
        if (containsKeyCreate || containsKeyCreateOnce) {
            // The lifecycle start and end callbacks bracket the events and are called only when at
            // least one on-create key exists.
            mistContext.env.mistItemLifecycle.onStartTriggerOnCreate(session, node);
        }
        if(containsKeyCreate) {
            TemplateElement valueAt = (TemplateElement) tplNode.getValueAt("on-create");
            NodeEvent.builder(mistContext).setExpressionContext(snapshot).setEventObject(valueAt).setNode(node).create("on-create").invoke(node);
        }
        // on-create fires on every build, while on-create-once fires only when the item reports it
        // has not yet been triggered for this node's event key.
        if(containsKeyCreateOnce && node.getMistContext().item.checkOnceEventTriggered("on-create-once", node.getNodeEventKey()) == false) {
            TemplateElement valueAt = (TemplateElement) tplNode.getValueAt("on-create-once");
            NodeEvent.builder(mistContext).setExpressionContext(snapshot).setEventObject(valueAt).setNode(node).create("on-create-once").invoke(node);
        }
        if (containsKeyCreate || containsKeyCreateOnce) {
            mistContext.env.mistItemLifecycle.onEndTriggerOnCreate(session, node);
        }

        // A non-empty id becomes viewId and is registered in the session under "#" plus the id,
        // the same selector form applyStyleClass looks up in the styles.
        String id = parseStringAttribute("", context);
        if( !TextUtils.isEmpty(id) ){
            node.viewId = id;
            context.getSession(MistSession.class).pushNodeWithId("#" + node.viewId, node);
        }
        String tag_name = parseStringAttribute("tag-name", context);
        if( !TextUtils.isEmpty(tag_name) ){
            node.tagName = tag_name;
        }
        String className = parseStringAttribute("class", context);
        if( !TextUtils.isEmpty(className) ){
            node.styleClass = className;
        }
        return this;
    }

    /**
     * A String value is returned as is; an expression is computed and a non-string result goes
     * through String.valueOf, so 5 becomes "5" and a null result becomes "null". Any other value
     * type, or a missing key, gives null.
     */
    private String parseStringAttribute(String attrName, ExpressionContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79773")) {
            return (String) change.ipc$dispatch("79773", new Object[]{this, attrName, context});
        }

        Object attr = tplNode.getValueAt(attrName);
        if( attr instanceof String ){
            return (String)attr;
        } else if ( attr instanceof ExpressionNode){
            Object value = TemplateExpressionUtil.computeExpression(attr, context);
            if( value instanceof String){
                return (String)value;
            } else {
                return String.valueOf(value);
            }
        }
        return null;
    }

    /**
     * Applies selector styles from the item's style table, then the node's style maps and
     * inline-style. Without a style table only the style maps and inline-style are applied.
     */
    @Override
    public NodeCreator applyStyleClass(ExpressionContext context,
                                       MistContext mistContext,
                                       DisplayNode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79681")) {
            return (NodeCreator) change.ipc$dispatch("79681", new Object[]{this, context, mistContext, node});
        }

        TemplateObject style = mistContext.item.getStyles();

        if( style == null || style.isEmpty() ){
            applyStyleAttribute(context, node);
            if(tplNode.containsKey("inline-style")) {
                applyAttributeItem("inline-style", tplNode.getValueAt("inline-style"), DisplayNode.sInlineStyleParser, context, node);
            }
            return this;
        }
        // Selectors are applied in a fixed order: tag selector "<" plus tagName, then the class
        // value, then "#" plus viewId; style maps and inline-style follow after all of them.
        if( !TextUtils.isEmpty(node.tagName)){
            applyStyleClassConst(context, "<" + node.tagName, style, node);
        }

        // An expression class is computed here and the result passed on, which may be a String or
        // a List; a null literal class is skipped.
        Object className = tplNode.getValueAt("class");
        if( className instanceof ExpressionNode){
            className = TemplateExpressionUtil.computeExpression(className, context);
            applyStyleClassConst(context, className, style, node);
        } else if( className != null ){
            applyStyleClassConst(context, className, style, node);
        }
        if( !TextUtils.isEmpty(node.viewId)) {
            applyStyleClassConst(context, "#" + node.viewId, style, node);
        }
        applyStyleAttribute(context, node);
        if(tplNode.containsKey("inline-style")) {
            applyAttributeItem("inline-style", tplNode.getValueAt("inline-style"), DisplayNode.sInlineStyleParser, context, node);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    private void applyStyleClassConst(ExpressionContext context, Object className, TemplateObject style, DisplayNode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79691")) {
            change.ipc$dispatch("79691", new Object[]{this, context, className, style, node});
            return;
        }

        if(className instanceof String){
            String classnamestr = (((String)className).trim());

            String[] clsArray = classnamestr.split(" ");
            if( clsArray.length > 1){
                for( String cls : clsArray){
                    cls = cls.trim();
                    if( TextUtils.isEmpty(cls))
                        continue;
                    String idName = "." + cls;
                    // When the session is not a MistSession the name cannot be registered; the
                    // failure is reported through the default ItemController or logged, and the
                    // style is still applied below.
                    Session sessionNullable = context.getSession(Session.class);
                    if (sessionNullable instanceof MistSession) {
                        ((MistSession)sessionNullable).pushNodeWithId(idName, node);
                    } else {
                        if (context.getDefaultTarget() instanceof ItemController) {
                            Map<String, Object> arg = new HashMap<>();
                            arg.put("node_id", cls);
                            ((ItemController)context.getDefaultTarget()).report("mist_runtime_error", "build_session_invalid", arg);
                        } else {
                            KbdLog.e("error occur while setting node id. session is null!");
                        }
                    }
                    if( !TextUtils.isEmpty(cls)  && style.containsKey(cls)) {
                        // 合并到 key-value 中
                        TemplateObject nodeStyle = (TemplateObject) style.getValueAt(cls);
                        node.parseNodeStyle(nodeStyle);
                    }
                }
            } else {
                // A single name follows the same steps as each token above, using the whole
                // trimmed string.
                if( !TextUtils.isEmpty(classnamestr)) {
                    String idName = "." + classnamestr;
                    Session sessionNullable = context.getSession(Session.class);
                    if (sessionNullable instanceof MistSession) {
                        ((MistSession)sessionNullable).pushNodeWithId(idName, node);
                    } else {
                        if (context.getDefaultTarget() instanceof ItemController) {
                            Map<String, Object> arg = new HashMap<>();
                            arg.put("node_id", classnamestr);
                            ((ItemController)context.getDefaultTarget()).report("mist_runtime_error", "build_session_invalid", arg);
                        } else {
                            KbdLog.e("error occur while setting node id. session is null!");
                        }
                    }

                    if( style.containsKey(classnamestr)) {
                        // 合并到 key-value 中
                        TemplateObject nodeStyle = (TemplateObject) style.getValueAt(classnamestr);
                        node.parseNodeStyle(nodeStyle);
                    }
                }
            }
        } else if( className instanceof List){
            for( String cls : (List<String>) className){
                // 合并到 key-value 中
                if(!TextUtils.isEmpty(cls) && style.containsKey(cls)) {
                    TemplateObject nodeStyle = (TemplateObject) style.getValueAt(cls);
                    node.parseNodeStyle(nodeStyle);
                }
            }
        }
    }

    /**
     * Computes the style and skin-style maps and parses the result into the node. Before
     * computing, a "properties" key is removed from the template's raw style map, which changes
     * the template itself for later builds too.
     */
    private void applyStyleAttribute(ExpressionContext context, final DisplayNode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79669")) {
            change.ipc$dispatch("79669", new Object[]{this, context, node});
            return;
        }

        Object skinStyleObject = tplNode.get(KEY_SKIN_STYLE);
        Object styleObject = tplNode.get(KEY_STYLE);
        Object skinStyleComputedObject = null;
        if(skinStyleObject != null) {
            skinStyleComputedObject = TemplateExpressionUtil.computeExpression(skinStyleObject, context);
        }
        if(styleObject instanceof Map) {
            ((Map) styleObject).remove("properties");
        }
        Object styleComputedObject = null;
        if(styleObject != null) {
            styleComputedObject = TemplateExpressionUtil.computeExpression(styleObject, context);
        }

        // skin-style counts only while the context holds the skin key; otherwise only style is
        // used.
        boolean containsSkinKey = context.containsKey(KEY_SKIN_IDENTIFIER);

        TemplateObject styleComputedMap = null;
        // With both maps, style is copied into a new TemplateObject and non-null skin entries
        // overwrite it: style {color: red, width: 10} with skin {color: blue, width: null} gives
        // {color: blue, width: 10}.
        if (containsSkinKey && skinStyleComputedObject instanceof Map && styleComputedObject instanceof Map) {
            styleComputedMap = new TemplateObject();
            styleComputedMap.putAll(Collections.checkedMap((Map) styleComputedObject, String.class, Object.class));
            Set<Map.Entry> entrySet = ((Map) skinStyleComputedObject).entrySet();
            for (Map.Entry entry : entrySet) {
                if(entry.getValue() == null) {
                    continue;
                }
                styleComputedMap.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if(containsSkinKey && skinStyleComputedObject instanceof Map) {
            if(skinStyleComputedObject instanceof TemplateObject) {
                styleComputedMap =  (TemplateObject)skinStyleComputedObject;
            } else {
                styleComputedMap = new TemplateObject(Collections.checkedMap((Map) skinStyleComputedObject, String.class, Object.class));
            }
        } else if (styleComputedObject instanceof Map) {
            if(styleComputedObject instanceof TemplateObject) {
                styleComputedMap =  (TemplateObject)styleComputedObject;
            } else {
                styleComputedMap = new TemplateObject(Collections.checkedMap((Map) styleComputedObject, String.class, Object.class));
            }
        }

        if(styleComputedMap != null) {
            // The raw map is passed to filterRawProperty under the style key before being parsed
            // into the node.
            node.filterRawProperty(KEY_STYLE, styleComputedMap);
            node.parseNodeStyle(styleComputedMap);
        }
    }

    /**
     * Goes through every template entry except the two style keys and the attributes whose parser
     * says to skip them. Event attributes go to the event parser; the rest are offered first to
     * the environment's PropertyHandler and, when it declines, to applyAttributeItem.
     */
    @Override
    public NodeCreator applyAttributes( ExpressionContext context, DisplayNode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79659")) {
            return (NodeCreator) change.ipc$dispatch("79659", new Object[]{this, context, node});
        }

        for (Map.Entry<String, Object> item : tplNode.entrySet()) {
            String key = item.getKey();
            if (TextUtils.equals(KEY_SKIN_STYLE, key) || TextUtils.equals(KEY_STYLE, key)) {
                continue;
            }
            // The parser comes from the node, so node types can register their own attribute
            // parsers.
            AttributeParser parser = node.getAttributeParser(key);
            if (parser instanceof AttributeParser.SkippedAttributeParser) {
                continue;
            }

            if (parser == null && key.startsWith("")) {
                parser = DisplayNode.NODE_EVENT_PARSER;
            }
            if (parser instanceof DisplayNode.NodeEventParser) {
                DisplayNode.NodeEventParser eventParser = (DisplayNode.NodeEventParser) parser;
                Object valueObj = item.getValue();
                // An expression event is computed first and a null result is dropped, logged only
                // in debug mode; a literal non-null value is parsed directly.
                if (valueObj instanceof ExpressionNode) {
                    valueObj = TemplateExpressionUtil.computeExpression(valueObj, context);
                    if (valueObj != null) {
                        eventParser.parse(key, valueObj, node, context);
                    } else {
                        if (options.debug) {
                            KbdLog.d("event is null.");
                        }
                    }
                } else if (valueObj != null) {
                    eventParser.parse(key, valueObj, node, context);
                }
            } else {
                // isPostCompute decides whether the handler gets the raw template value or the
                // computed one; when handle returns true the attribute is consumed and skipped
                // below.
                PropertyHandler propertyHandler = node.getMistContext().env;
                boolean postCompute;
                // 标准属性解析
                // 宿主staticProperty扩展解析
                if (propertyHandler != null && propertyHandler.handle(node, key,
                        (postCompute = propertyHandler.isPostCompute(key)) ? item.getValue() : TemplateExpressionUtil.computeExpression(item.getValue(), context))) {
                    // 动态属性
                    if (postCompute && node.eventExpressionContext == null) {
                        // A post-computed property is evaluated later, so the node keeps a context
                        // snapshot; only the first such property stores it and later ones reuse
                        // it.
                        node.eventExpressionContext = context.snapshot();
                    }
                    if (node instanceof DisplayContainerNode) {
                        ((DisplayContainerNode) node).certainUseful = true;
                    }
                    continue;
                }
                // A declined attribute is passed to applyAttributeItem with its raw template value
                // and the context, not the value computed for the handler.
                applyAttributeItem(key, item.getValue(), parser, context, node);
            }
        }
        return this;
    }

    /**
     * Builds each child template through DisplayNodeBuilder and attaches the results, handling
     * a:elif and a:else chains with lastIfResult: null means no chain is open, true means an
     * earlier branch produced a node, false means none has yet.
     */
    @SuppressWarnings("unchecked")
    @Override
    NodeCreator appendChildren( ExpressionContext context,
                                        MistContext mistContext,
                                        DisplayNode parentNode,
                                        DisplayNodeBuilder.Options options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79652")) {
            return (NodeCreator) change.ipc$dispatch("79652", new Object[]{this, context, mistContext, parentNode, options});
        }

        // needParseChildren is consulted before the null check, so it may receive a null list.
        Object nodeList = tplNode.getValueAt("children");
        // 确定是否需要执行解析children
        if( !needParseChildren(context, parentNode, (List) nodeList))
            return this;
        if( nodeList == null ) {
            return this;
        }
        TemplateObjectArray list = (TemplateObjectArray) nodeList;
        Boolean lastIfResult = null;
        for (int n = 0; n < list.size(); n++) {
            Object obj = list.getValueAt(n);
            // An expression child is computed first; anything that is not a TemplateObject
            // afterwards is skipped.
            if( obj instanceof ExpressionNode ){
                obj = TemplateExpressionUtil.computeExpression(obj, context);
            }

            if ( obj instanceof TemplateObject){
                TemplateObject template = (TemplateObject) obj;
                // Example: an if child that is gone leaves false; an a:elif computing true sets
                // true and is built; a following a:else then sees true, resets the chain to null
                // and is skipped.
                if( lastIfResult != null ) {
                    if(lastIfResult == true ) {
                        if (template.containsKey("a:elif")) {
                            continue;
                        } else if (template.containsKey("a:else")) {
                            lastIfResult = null;// 默认全部忽略
                            continue;
                        } else {
                            lastIfResult = null;
                        }
                    } else { // else if lastIfResult == false)
                        // After a false result, a:elif is evaluated and skipped when false; any
                        // other child, an a:else included, closes the chain and is built.
                        if(template.containsKey("a:elif")) {
                            Object ifResult = template.getValueAt("a:elif");
                            ifResult = TemplateExpressionUtil.computeExpression(ifResult, context);
                            lastIfResult = ExpressionUtils.booleanResult(ifResult);
                            if (!lastIfResult) {
                                continue;
                            }
                        } else {
                            lastIfResult = null;
                        }
                    }
                }

                // The child's position n is passed as its node index; a canceled build stops the
                // loop at once, and a null creator skips the child.
                NodeCreator subNodeBuilder = DisplayNodeBuilder.makeNodeCreator(context, mistContext, template, parentNode, n, options);
                if( mistContext.getMistItem().isBuildCanceled())
                    return this;
                if( subNodeBuilder == null){
                    continue;
                }
                // Repeated children attach every node in outputNodes; otherwise the single output
                // is attached.
                if( subNodeBuilder.repeat > 0) { // repeat push 进去
                    subNodeBuilder.attachRepeatToParent(context, parentNode);
                } else {
                    // For children carrying the key checked here, lastIfResult records whether a
                    // node came out, which is what a following a:elif or a:else reads.
                    if( template.containsKey("") ) {
                        lastIfResult = subNodeBuilder.output != null  ;
                    }
                    // add it to children
                    if( subNodeBuilder.output != null ) {
                        subNodeBuilder.attachToParent(context, parentNode, subNodeBuilder.output);
                    }
                }
            }
        }
        return this;
    }

    /**
     * A null node is ignored. With a parent, the node is linked and added, and the parent stays
     * rasterized only while every child attached so far supports it; the flex node is updated even
     * when there is no parent.
     */
    @Override
    public void attachToParent(ExpressionContext context,
                               DisplayNode parentNode, DisplayNode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79710")) {
            change.ipc$dispatch("79710", new Object[]{this, context, parentNode, node});
            return;
        }

        if( node == null ){
            return;
        }
        if( parentNode != null ) {
            node.setParentNode(parentNode);
            parentNode.addSubNode(node);
            parentNode.rasterize = (parentNode.rasterize && RasterizeSupport.isSupport(node));
        }
        node.updateFlexNode();
    }

    @Override
    public void attachRepeatToParent(ExpressionContext context, DisplayNode parentNode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79704")) {
            change.ipc$dispatch("79704", new Object[]{this, context, parentNode});
            return;
        }

        // attach to parent
        if( outputNodes != null ){
            for( DisplayNode node : outputNodes){
                attachToParent(context, parentNode, node);
            }
        }
    }

    @Override
    public DisplayNode complete(ExpressionContext context,
                                DisplayNode parentNode) {
        // The context and parent are not used; the call goes straight to complete().
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79729")) {
            return (DisplayNode) change.ipc$dispatch("79729", new Object[]{this, context, parentNode});
        }

        return complete();
    }

    @Override
    @Deprecated
    public DisplayNode complete() {
        // Updates the flex node of output when there is one and returns it; returns null when no
        // single node was built.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79733")) {
            return (DisplayNode) change.ipc$dispatch("79733", new Object[]{this});
        }

        LogUtil2.setTag("");
        if( output != null ){
            output.updateFlexNode();
        }
        LogUtil2.init();
        return output;
    }

    @Override
    public DisplayNode getOutput() {
        // Holds the node made by instantiationNode, used when repeat is not positive.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79750")) {
            return (DisplayNode) change.ipc$dispatch("79750", new Object[]{this});
        }

        return output;
    }

    @Override
    public List<DisplayNode> getOutputNodes() {
        // Holds the nodes from the latest produce with a positive repeat.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79753")) {
            return (List) change.ipc$dispatch("79753", new Object[]{this});
        }

        return outputNodes;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void preProcessStyles(ExpressionContext context, MistContext mistContext, DisplayNode node){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79787")) {
            change.ipc$dispatch("79787", new Object[]{this, context, mistContext, node});
            return;
        }

        String tagName = null;
        if (!TextUtils.isEmpty(node.type)) {
            tagName = node.type;
        } else {
            tagName = node.getTagName();
        }
        Map<String, Map> defWidgetStyle = (Map<String, Map>) mistContext.templateModel.getExtraValue("_DEF_WIDGET_STYLE_");
        if (!TextUtils.isEmpty(tagName) && defWidgetStyle != null) {
            Map<String, Object> tagMap = defWidgetStyle.get(tagName);
            if (tagMap != null && !tagMap.isEmpty()){
                TemplateObject nodeStyle = new TemplateObject();
                nodeStyle.putAll(tagMap);
                node.parseNodeStyle(nodeStyle);
            }
        }
        // For textarea nodes, padding-bottom is written into the item's shared "<textarea" style
        // map when show-count is missing, Boolean true, or a string that parses as true ignoring
        // case, such as "TRUE"; the change stays in that map for later nodes.
        if ("textarea".equals(node.tagName)) {
            Map style = (Map) mistContext.item.getStyles();
            if( style != null && !style.isEmpty()) {
                Object textareaStyle = style.get("<textarea");
                if (textareaStyle instanceof Map) {
                    Map<String, Object> textareaMap = (Map) textareaStyle;
                    Object showCount = tplNode.get("show-count");
                    if (showCount == null || showCount instanceof Boolean && (boolean) showCount || showCount instanceof String && Boolean.parseBoolean((String) showCount)) {
                        textareaMap.put("padding-bottom", "");
                    }
                }
            }
        }
    }

    /**
     * Walks the tree depth-first, parent before children, logging each node's event key only when
     * that node's MistContext is in debug mode; the recursion runs either way.
     */
    public static void printNodeTreeIdRecursive(DisplayNode item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79795")) {
            change.ipc$dispatch("79795", new Object[]{item});
            return;
        }

        if (item.getMistContext().isDebug()) {
            KbdLog.d("" + item.getNodeEventKey());
        }
        if (item.getSubNodes() != null) {
            for (DisplayNode node : item.getSubNodes()) {
                printNodeTreeIdRecursive(node);
            }
        }
    }
}
