/*
 * Base builder that turns one node template into DisplayNode output, either a single node or a
 * repeated list. produce drives the work: a positive repeat builds one node per index with _index_
 * and _item_ pushed, a negative repeat builds one node into output, and zero builds nothing. Each
 * node passes through createNode's fixed sequence of lifecycle callbacks, local variables,
 * optional root-component setup, instantiation, property hooks and children. attachToParent,
 * attachRepeatToParent or complete then link the results and refresh their flex nodes. Most hooks
 * here are no-ops or fixed answers.
 */
package com.lorrezo.android.mist.flex.node;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.IMistItemRuntimeLifecycle;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.regex.TargetLoc;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistSession;
import com.lorrezo.android.mist.flex.template.INodeTemplate;
import com.lorrezo.android.mist.flex.template.TemplateElement;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.NodeUtil;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.log.LogUtil2;

public class AbsNodeCreator {
    private static transient IpChange $ipChange;

    public static final boolean DEBUG_COMPUTE_TIME = false;

    /**
     * Key passed to initRootComponentFunc when createNode calls it.
     */
    static final String ROOT_COMPONENT_INIT_ONCE = "__rootComponentInitOnce__";

    public long expComputeTime = 0;

    protected INodeTemplate nodeTemplate;
    protected List<String> localIdentifiers = null;
    protected DisplayNodeBuilder.Options options;
    /**
     * Repeat mode read by produce: -1, the default, builds one node into output, a positive count
     * builds that many into outputNodes, and 0 builds nothing.
     */
    protected int repeat = -1;
    /**
     * When set, produce reads entries 0 to repeat-1, so the list needs at least repeat elements;
     * when null, _item_ becomes the 1-based index.
     */
    protected List iterableList = null;
    /**
     * Written both by produce for a single node and by instantiationNode on every creation, so
     * after a repeat run it holds the last instantiated node.
     */
    protected DisplayNode output;
    /**
     * Filled only by produce when repeat is above zero; each such call replaces the old list with
     * a new one.
     */
    protected List<DisplayNode> outputNodes;

    /**
     * Called from createNode whenever the MistItem's root component is not yet inited; null skips
     * the call.
     */
    protected LambdaExpressionNode initRootComponentFunc = null;

    protected AbsNodeCreator(INodeTemplate nodeTemplate, DisplayNodeBuilder.Options options) {
        this.nodeTemplate = nodeTemplate;
        this.options = options;
    }

    public int getRepeat() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80229")) {
            return (Integer) change.ipc$dispatch("80229", new Object[]{this});
        }
        return repeat;
    }

    void produce(ExpressionContext expCtx, MistContext mistCtx, DisplayNode parent,
            int childIdxInParent, DisplayNodeBuilder.Options options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80292")) {
            change.ipc$dispatch("80292", new Object[]{this, expCtx, mistCtx, parent, Integer.valueOf(childIdxInParent), options});
            return;
        }
        // Example with repeat 3 and no iterableList: the loop pushes _index_ 0, 1, 2 with _item_
        // 1, 2, 3, and appends each non-null node to outputNodes in order.
        if (repeat > 0) {
            outputNodes = new ArrayList<>();
            for (int i = 0; i < repeat; i++) {
                expCtx.pushVariableWithKey("_index_", i);
                if (iterableList != null) {
                    Object item = iterableList.get(i);
                    // Expression items other than lambdas, and template elements that contain
                    // expressions, are evaluated in the current context before being pushed; any
                    // other item, lambdas included, is pushed unchanged.
                    if ((item instanceof ExpressionNode) && !(item instanceof LambdaExpressionNode)) {
                        expCtx.pushVariableWithKey("_item_", TemplateExpressionUtil.computeExpression(item, expCtx));
                    } else if ((item instanceof TemplateElement) && ((TemplateElement) item).containsExpressions()) {
                        expCtx.pushVariableWithKey("_item_", TemplateExpressionUtil.computeExpression(item, expCtx));
                    } else {
                        expCtx.pushVariableWithKey("_item_", item);
                    }
                } else {
                    expCtx.pushVariableWithKey("_item_", i + 1);
                }
                DisplayNode node = createNodeExtra(expCtx, mistCtx, parent, childIdxInParent, i, options);
                // With a build-node listener present, a canceled build ends produce right after
                // the listener call: that node is not added and later indexes are not built.
                // Without a listener, cancellation is not checked here.
                if(mistCtx.getBuildNodeListener() != null){
                    mistCtx.getBuildNodeListener().afterNodeCreated(mistCtx.getMistItem(), node);
                    if(mistCtx.getMistItem().isBuildCanceled()){
                        return;
                    }
                }
                // Both variables are popped after each node, so the next index pushes fresh
                // values.
                expCtx.popVariableWithKey("_index_");
                expCtx.popVariableWithKey("_item_");
                if (node != null) {
                    outputNodes.add(node);
                }
            }
        } else if (repeat < 0) {
            // -1 as the repeat index marks a node that is not part of a repeat.
            output = createNodeExtra(expCtx, mistCtx, parent, childIdxInParent, -1, options);
            if(mistCtx.getBuildNodeListener() != null){
                mistCtx.getBuildNodeListener().afterNodeCreated(mistCtx.getMistItem(), output);
            }
        }

    }

    DisplayNode createNodeExtra(ExpressionContext expCtx, MistContext mistCtx, DisplayNode parent,
                                int childIdxInParent, int repeat, DisplayNodeBuilder.Options options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80203")) {
            return (DisplayNode) change.ipc$dispatch("80203", new Object[]{this, expCtx, mistCtx, parent, Integer.valueOf(childIdxInParent), Integer.valueOf(repeat), options});
        }
        // The Before and After NodeCreation callbacks bracket createNode; After receives the
        // created node, or null when the node was pruned or failed to instantiate.
        final MistSession mistSession = expCtx.getSession(MistSession.class);
        mistCtx.env.mistItemRuntimeLifecycle.onRenderSection(
                IMistItemRuntimeLifecycle.Point.Before, IMistItemRuntimeLifecycle.RenderSection.NodeCreation,
                mistSession, this.nodeTemplate, parent, null, expCtx);
        DisplayNode node = createNode(expCtx, mistCtx, parent, childIdxInParent, repeat, options);

        mistCtx.env.mistItemRuntimeLifecycle.onRenderSection(
                IMistItemRuntimeLifecycle.Point.After, IMistItemRuntimeLifecycle.RenderSection.NodeCreation,
                mistSession, this.nodeTemplate, parent, node, expCtx);
        return node;
    }

    protected DisplayNode createNode(ExpressionContext expCtx, MistContext mistCtx, DisplayNode parent,
            int childIdxInParent, int repeat,
            DisplayNodeBuilder.Options options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80190")) {
            return (DisplayNode) change.ipc$dispatch("80190", new Object[]{this, expCtx, mistCtx, parent, Integer.valueOf(childIdxInParent), Integer.valueOf(repeat), options});
        }
        LogUtil2.setTag("");
        MistSession mistSession = expCtx.getSession(MistSession.class);
        // The event key is built from the parent, repeat index and child index, and it labels the
        // lifecycle calls for this node.
        String eventKey = NodeUtil.getNodeEventKey(mistCtx, parent, repeat, childIdxInParent);
        mistCtx.env.mistItemLifecycle.onStartParseNode(mistSession, eventKey, parent);
        // For a root build, any __root_node_removed__ value pushed when a root was pruned is
        // popped first, so the new root build starts without that flag.
        if (parent == null) {
            expCtx.popVariableWithKey("__root_node_removed__");
        }
        LogUtil2.setTag("");
        TargetLoc targetLoc = getTargetLoc();
        mistCtx.env.mistItemLifecycle.onStartComputeVars(mistSession, eventKey, parent);

        // Locals are pushed before the root-component function and the gone check so both can read
        // them; every exit path below pops them again except the canceled-build return.
        pushLocalVariables(expCtx);
        if (!mistCtx.getMistItem().isRootComponentInited()) {
            if (initRootComponentFunc != null) {
                initRootComponentFunc.callAsFunction(expCtx, ROOT_COMPONENT_INIT_ONCE, null);
            }
        }
        mistCtx.env.mistItemLifecycle.onEndComputeVars(mistSession, eventKey, parent, targetLoc);

        LogUtil2.init();

        // node is pruned from the tree when it does not exist
        if (!isNodeExistByGoneProperty(expCtx)) {
            // A pruned node ends parsing with a null node and returns null, so produce stores null
            // in output or leaves it out of outputNodes.
            popLocalVariables(expCtx);
            if (parent == null) {
                // is root node, and should removed
                expCtx.pushVariableWithKey("__root_node_removed__", true);
            }
            mistCtx.env.mistItemLifecycle.onEndParseNode(mistSession, null, parent, targetLoc);
            LogUtil2.init();
            return null;
        }
        DisplayNode node;
        LogUtil2.setTag("");
        // Any Throwable from instantiation is swallowed: locals are popped, parsing ends with a
        // null node and null is returned.
        try {
            node = instantiationNode(expCtx, mistCtx);
            if (parent == null) {
                // Only a node built without a parent is marked as root.
                node.markRoot();
            }
            node.targetLoc = targetLoc;
            LogUtil2.init();
        } catch (Throwable e) {
            popLocalVariables(expCtx);
            mistCtx.env.mistItemLifecycle.onEndParseNode(mistSession, null, parent, targetLoc);
            LogUtil2.init();
            LogUtil2.init();
            return null;
        }

        LogUtil2.setTag("");
        // basicProperty runs first, so parent and index are set before the styles, attributes and
        // event key update that follow.
        basicProperty(expCtx, mistCtx, parent, node, childIdxInParent, repeat);
        LogUtil2.init();

        LogUtil2.setTag("");
        preProcessStyles(expCtx, mistCtx, node);
        applyStyleClass(expCtx, mistCtx, node);
        applyAttributes(expCtx, node);
        LogUtil2.init();

        node.updateNodeEventKey();
        // did-create fires after properties and attributes are applied but before any children
        // exist.
        node.triggerTemplateEventWithNode(this, "did-create");

        // A canceled build returns the node without children, without popping locals and without
        // calling onEndParseNode.
        if (mistCtx.getMistItem().isBuildCanceled()) {
            LogUtil2.init();
            return node;
        }
        LogUtil2.setTag("");
        // Children are built while this node's locals are still pushed; the locals are popped only
        // afterwards.
        appendChildren(expCtx, mistCtx, node, options);
        LogUtil2.init();

        popLocalVariables(expCtx);
        LogUtil2.init();
        mistCtx.env.mistItemLifecycle.onEndParseNode(mistSession, node, parent, targetLoc);
        return node;
    }

    AbsNodeCreator popLocalVariables(ExpressionContext ec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80272")) {
            return (AbsNodeCreator) change.ipc$dispatch("80272", new Object[]{this, ec});
        }
        // Pops one value per name in localIdentifiers, in list order; a null or empty list pops
        // nothing.
        if (localIdentifiers != null && !localIdentifiers.isEmpty()) {
            for (String it : localIdentifiers) {
                ec.popVariableWithKey(it);
            }
        }
        return this;
    }

    public DisplayNode instantiationNode(ExpressionContext expCtx, MistContext mistCtx) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80246")) {
            return (DisplayNode) change.ipc$dispatch("80246", new Object[]{this, expCtx, mistCtx});
        }
        // Also records the node in output, so complete() and getOutput() see the last instantiated
        // node.
        this.output = new DisplayNode(mistCtx);
        return this.output;
    }

    AbsNodeCreator basicProperty(ExpressionContext expCtx, MistContext mistCtx, DisplayNode parent,
            DisplayNode node, int childIdxInParent, int repeat) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80174")) {
            return (AbsNodeCreator) change.ipc$dispatch("80174", new Object[]{this, expCtx, mistCtx, parent, node, Integer.valueOf(childIdxInParent), Integer.valueOf(repeat)});
        }
        // A node starts rasterizable when its item is; attachToParent may later clear the parent's
        // flag.
        node.rasterize = mistCtx.item.isRasterize();
        node.setParentNode(parent);
        // repeat here is the repeat index, which is -1 outside a repeat.
        node.setNodeIndex(childIdxInParent, repeat);
        return this;
    }

    @SuppressWarnings("unchecked")
    protected void applyAttributeItem(String k, Object v, AttributeParser attrParser,
            ExpressionContext expCtx, DisplayNode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80152")) {
            change.ipc$dispatch("80152", new Object[]{this, k, v, attrParser, expCtx, node});
            return;
        }

        // 在对象中需要对 expression 做一次expression 计算
        Object computeValue = TemplateExpressionUtil.computeExpression(v, expCtx);
        // filterRawProperty always sees the computed value. A parser, when one is given, still
        // parses even if the value was blocked; without a parser nothing more is applied.
        boolean blocked = node.filterRawProperty(k, computeValue);
        if (attrParser != null) {
            attrParser.parse(k, computeValue, node);
        } else if (blocked) {
            return;
        } else if (options.debug) {
        }
    }

    @SuppressWarnings({"unchecked", "RedundantSuppression"})
    public void attachToParent(ExpressionContext expCtx, DisplayNode parent, DisplayNode child) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80169")) {
            change.ipc$dispatch("80169", new Object[]{this, expCtx, parent, child});
            return;
        }
        if (child == null) {
            return;
        }
        if (parent != null) {
            child.setParentNode(parent);
            parent.addSubNode(child);

            // other property for parent node
            parent.rasterize = parent.rasterize && RasterizeSupport.isSupport(child) ;
        }
        // The child's flex node is refreshed even when there is no parent.
        child.updateFlexNode();
    }

    public void attachRepeatToParent(ExpressionContext expCtx, DisplayNode parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80166")) {
            change.ipc$dispatch("80166", new Object[]{this, expCtx, parent});
            return;
        }
        // Stays null unless produce ran with a positive repeat, so a single-node or zero-repeat
        // creator attaches nothing here.
        if (outputNodes == null) {
            return;
        }
        for (DisplayNode node : outputNodes) {
            attachToParent(expCtx, parent, node);
        }

    }

    /**
     * Ignores both arguments and returns the same result as complete().
     */
    public DisplayNode complete(ExpressionContext expCtx, DisplayNode root) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80181")) {
            return (DisplayNode) change.ipc$dispatch("80181", new Object[]{this, expCtx, root});
        }
        return complete();
    }

    @Deprecated
    public DisplayNode complete() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80189")) {
            return (DisplayNode) change.ipc$dispatch("80189", new Object[]{this});
        }
        // Refreshes output's flex node when present; returns null when nothing was built or the
        // single node was pruned.
        if (output != null) {
            DisplayNode displayNode = output;
            displayNode.updateFlexNode();
        }
        return output;
    }

    public DisplayNode getOutput() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80214")) {
            return (DisplayNode) change.ipc$dispatch("80214", new Object[]{this});
        }
        return output;
    }

    public List<DisplayNode> getOutputNodes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80221")) {
            return (List) change.ipc$dispatch("80221", new Object[]{this});
        }
        return outputNodes;
    }

    /**
     * Logs event keys depth-first, each parent before its children, one warning line per node.
     */
    public static void printNodeTreeIdRecursive(DisplayNode node){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80284")) {
            change.ipc$dispatch("80284", new Object[]{node});
            return;
        }
        KbdLog.w(node.getNodeEventKey() +"");
        if(node.getSubNodes() != null){
            for(DisplayNode n : node.getSubNodes()){
                printNodeTreeIdRecursive(n);
            }
        }
    }

    /**
     * fill children node for node
     */
    AbsNodeCreator appendChildren(ExpressionContext expCtx, MistContext mistCtx, DisplayNode node,
            DisplayNodeBuilder.Options options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80147")) {
            return (AbsNodeCreator) change.ipc$dispatch("80147", new Object[]{this, expCtx, mistCtx, node, options});
        }
        //do nothing
        return this;
    }

    /**
     * Base no-op, called by createNode after applyStyleClass.
     */
    public AbsNodeCreator applyAttributes(ExpressionContext expCtx, DisplayNode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80157")) {
            return (AbsNodeCreator) change.ipc$dispatch("80157", new Object[]{this, expCtx, node});
        }
        return this;
    }


    public AbsNodeCreator applyStyleClass(ExpressionContext expCtx, MistContext mistCtx, DisplayNode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80160")) {
            return (AbsNodeCreator) change.ipc$dispatch("80160", new Object[]{this, expCtx, mistCtx, node});
        }
        return this;
    }

    protected boolean checkRepeatModel(ExpressionContext expCtx, DisplayNodeBuilder.Options options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80179")) {
            return (Boolean) change.ipc$dispatch("80179", new Object[]{this, expCtx, options});
        }
        boolean created = false;

        return created;
    }

    /**
     * return target loc
     */
    public TargetLoc getTargetLoc() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80242")) {
            return (TargetLoc) change.ipc$dispatch("80242", new Object[]{this});
        }
        // Base answer is null, so nodes built here carry a null targetLoc.
        return null;
    }

    /**
     * Always true here, so createNode in this class never prunes a node.
     */
    boolean isNodeExistByGoneProperty(ExpressionContext expCtx) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80255")) {
            return (Boolean) change.ipc$dispatch("80255", new Object[]{this, expCtx});
        }

        return true;
    }

    /**
     * whether or not need parse children template
     * @param expCtx expression context
     * @param parentNode parent displayNode parse result
     * @param children children template list
     */
    public boolean needParseChildren(ExpressionContext expCtx, DisplayNode parentNode, List<? extends INodeTemplate> children) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80257")) {
            return (Boolean) change.ipc$dispatch("80257", new Object[]{this, expCtx, parentNode, children});
        }
        // Base answer is always true, whatever the children list holds.
        return true;
    }

    /**
     * Base hook does nothing after the dispatch check; createNode calls it before applyStyleClass
     * and applyAttributes.
     */
    protected void preProcessStyles(ExpressionContext context, MistContext mistCtx, DisplayNode target) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80279")) {
            change.ipc$dispatch("80279", new Object[]{this, context, mistCtx, target});
        }
    }

    /**
     * Base implementation pushes nothing; createNode calls it before the root-component setup and
     * the gone check.
     */
    protected AbsNodeCreator pushLocalVariables(ExpressionContext ec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80301")) {
            return (AbsNodeCreator) change.ipc$dispatch("80301", new Object[]{this, ec});
        }
        return this;
    }

}
