/*
 * Turns a template, either a TemplateObject map or a compiled binary Node, into DisplayNode
 * objects. The entry points build an ExpressionContext when none is given. makeAbsNodeCreator then
 * resolves the node's type string, picks a creator class for that type from the static registries
 * or a NodeModule override, and runs it. DefaultNodeCreator and DefaultBinaryNodeCreator handle
 * types that have no creator: they pick a factory node or an addon node backed by a registered
 * AddonNodeStub class. The static maps are shared by all builds, so a registration affects every
 * later build.
 */
package com.lorrezo.android.mist.flex.node;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.bytecode.Node;
import com.lorrezo.android.mist.flex.node.addon.AddonNodeStub;
import com.lorrezo.android.mist.flex.node.addon.BlankAddonNodeStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.node.block.BlockBinaryCreator;
import com.lorrezo.android.mist.flex.node.block.BlockCreator;
import com.lorrezo.android.mist.flex.template.INodeTemplate;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.module.NodeModule;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;

public class DisplayNodeBuilder {
    public static final boolean DEBUG_COMPUTE_TIME = false;
    /**
     * Maps a type name to a creator class name for TemplateObject templates. A matching NodeModule
     * entry takes precedence.
     */
    static final HashMap<String, String> sNodeCreatorMap;

    /**
     * The same mapping for binary Node templates. Only "block" is preset here, so a "lazyscroll"
     * Node finds no creator unless one is registered.
     */
    static final HashMap<String, String> sBinaryNodeCreatorMap;

    /**
     * Maps a type name to a non-AppX AddonNodeStub class name. An entry here also makes an unknown
     * type count as an addon in both modes.
     */
    static final HashMap<String, String> sMistNodeInterfaceMap;
    /**
     * Holds AppX addon class names. In the default creators, a NodeModule's AppX map overrides
     * these per type.
     */
    static final HashMap<String, String> sAppxNodeInterfaceMap;

    private static transient IpChange $ipChange;

    public interface OnNodeCreateCallback {
        void onNodeCreate(DisplayNode displayNode, ExpressionContext expressionContext);
    }

    public static class Config {
        final boolean debug;

        public Config(boolean debug) {
            this.debug = debug;
        }
    }

    public static class Options {
        public boolean debug;
        public ExpressionContext expressionContext;
        public MistContext mistContext;

        /**
         * This constructor leaves both contexts null and debug false. The NodeModule lookup is
         * then skipped, and DefaultBinaryNodeCreator cannot be used because it reads
         * options.mistContext.
         */
        @Deprecated
        public Options() {
        }

        public Options(ExpressionContext context, MistContext mistContext, boolean debug) {
            this.debug = debug;
            this.expressionContext = context;
            this.mistContext = mistContext;
        }
    }

    static {
        // Presets "lazyscroll" and "block" for map templates and "block" for binary ones. The
        // lazyscroll creator is named by string and loaded by reflection only when a node of that
        // type is built.
        HashMap<String, String> map = new HashMap<>();
        sNodeCreatorMap = map;
        map.put("lazyscroll", "com.lorrezo.android.mist.flex.node.lazyscroll.LazyScrollCreator");
        sNodeCreatorMap.put("block", BlockCreator.class.getName());
        HashMap<String, String> binaryMap = new HashMap<>();
        sBinaryNodeCreatorMap = binaryMap;
        binaryMap.put("block", BlockBinaryCreator.class.getName());
        sMistNodeInterfaceMap = new HashMap<>();
        sAppxNodeInterfaceMap = new HashMap<>();
    }

    /**
     * Registering a name again replaces its class name. The class is not loaded until a node of
     * this type is built.
     */
    public static void registerNodeCreator(String nodeName, String nodeCreateClz) {
        if (AndroidInstantRuntime.support($ipChange, "79508")) {
            $ipChange.ipc$dispatch("79508", new Object[]{nodeName, nodeCreateClz});
        } else {
            sNodeCreatorMap.put(nodeName, nodeCreateClz);
        }
    }

    public static void registerBinaryNodeCreator(String nodeName, String nodeCreateClz) {
        if (AndroidInstantRuntime.support($ipChange, "79502")) {
            $ipChange.ipc$dispatch("79502", new Object[]{nodeName, nodeCreateClz});
        } else {
            sBinaryNodeCreatorMap.put(nodeName, nodeCreateClz);
        }
    }

    /**
     * Besides naming the stub class, this makes the default creators treat an unknown type as an
     * addon.
     */
    public static void registerAddonNodeStub(String nodeName, String className) {
        if (AndroidInstantRuntime.support($ipChange, "79497")) {
            $ipChange.ipc$dispatch("79497", new Object[]{nodeName, className});
        } else {
            sMistNodeInterfaceMap.put(nodeName, className);
        }
    }

    public static void registerAppxAddonNodeStub(String nodeName, String className) {
        if (AndroidInstantRuntime.support($ipChange, "79499")) {
            $ipChange.ipc$dispatch("79499", new Object[]{nodeName, className});
        } else {
            sAppxNodeInterfaceMap.put(nodeName, className);
        }
    }

    /**
     * Consults only the non-AppX addon map. Returns null when the type is unregistered or the
     * class cannot be loaded as an AddonNodeStub; a load failure is also logged.
     */
    public static Class<? extends AddonNodeStub> findAddonNodeStub(String nodeType) {
        if (AndroidInstantRuntime.support($ipChange, "79438")) {
            return (Class) $ipChange.ipc$dispatch("79438", new Object[]{nodeType});
        }
        String clzName = sMistNodeInterfaceMap.get(nodeType);
        if (!TextUtils.isEmpty(clzName)) {
            try {
                return Class.forName(clzName).asSubclass(AddonNodeStub.class);
            } catch (Throwable err) {
                KbdLog.e("error occur while find class for AddonNodeStub:" + clzName, err);
            }
        }
        return null;
    }

    public static DisplayNode fromTemplateNode(MistContext mistContext, TemplateObject node, ExpressionContext expressionContext) {
        if (AndroidInstantRuntime.support($ipChange, "79452")) {
            return (DisplayNode) $ipChange.ipc$dispatch("79452", new Object[]{mistContext, node, expressionContext});
        }
        return fromTemplateNode(mistContext, node, null, expressionContext);
    }

    public static DisplayNode fromTemplateNode(MistContext mistContext, TemplateObject node, DisplayNode parentDisplayNode, ExpressionContext expressionContext) {
        if (AndroidInstantRuntime.support($ipChange, "79459")) {
            return (DisplayNode) $ipChange.ipc$dispatch("79459", new Object[]{mistContext, node, parentDisplayNode, expressionContext});
        }
        // A missing context is logged as an error and rebuilt from the MistContext's environment,
        // template model and controller. mistContext must therefore be non-null and have its item
        // available.
        if (expressionContext == null) {
            KbdLog.e("expression context should not null!!!");
            expressionContext = new ExpressionContext();
            expressionContext.setDebug(MistCore.getInstance().isDebug());
            expressionContext.setDevTemplate(mistContext.env.devTemplate);
            expressionContext.setVersion(mistContext.templateModel.getExpVersion());
            expressionContext.setDefaultTarget(mistContext.getMistItem().getController());
            expressionContext.setExpRuntimeLifecycle(mistContext.env.mistItemRuntimeLifecycle);
            expressionContext.setExpressionLifecycle(mistContext.env.mistItemLifecycle);
            expressionContext.setAppX(mistContext.isAppX());
        }
        // The Options debug flag follows the context, including a context built above. The root is
        // created at position 0.
        NodeCreator nodeCreator = makeNodeCreator(expressionContext, mistContext, node, parentDisplayNode, 0, new Options(expressionContext, mistContext, expressionContext.isDebug()));
        if (nodeCreator != null) {
            DisplayNode target = nodeCreator.complete(expressionContext, parentDisplayNode);
            if (target != null) {
                // Only the node handed back to the caller gets the "isRoot" extra attribute.
                target.appendExtraNodeAttribute("isRoot", true, false);
            }
            return target;
        }
        return null;
    }

    public static DisplayNode fromBinaryNode(MistContext env, Node node, DisplayNode parentDisplayNode, ExpressionContext expressionContext) {
        if (AndroidInstantRuntime.support($ipChange, "79443")) {
            return (DisplayNode) $ipChange.ipc$dispatch("79443", new Object[]{env, node, parentDisplayNode, expressionContext});
        }
        // Builds the same fallback context as fromTemplateNode, but without logging an error.
        if (expressionContext == null) {
            expressionContext = new ExpressionContext();
            expressionContext.setDebug(MistCore.getInstance().isDebug());
            expressionContext.setDevTemplate(env.env.devTemplate);
            expressionContext.setVersion(env.templateModel.getExpVersion());
            expressionContext.setDefaultTarget(env.getMistItem().getController());
            expressionContext.setExpRuntimeLifecycle(env.env.mistItemRuntimeLifecycle);
            expressionContext.setExpressionLifecycle(env.env.mistItemLifecycle);
            expressionContext.setAppX(env.isAppX());
        }
        AbsNodeCreator nodeCreator = makeAbsNodeCreator(expressionContext, env, node, parentDisplayNode, 0, new Options(expressionContext, env, expressionContext.isDebug()));
        if (nodeCreator != null) {
            DisplayNode target = nodeCreator.complete(expressionContext, parentDisplayNode);
            if (target != null) {
                target.appendExtraNodeAttribute("isRoot", true, false);
            }
            return target;
        }
        return null;
    }

    @Deprecated
    public static NodeCreator makeNodeCreator(ExpressionContext exprContext, MistContext mistContext, TemplateObject templateObject, DisplayNode parentDisplayNode, int pos, Options options) {
        if (AndroidInstantRuntime.support($ipChange, "79491")) {
            return (NodeCreator) $ipChange.ipc$dispatch("79491", new Object[]{exprContext, mistContext, templateObject, parentDisplayNode, Integer.valueOf(pos), options});
        }
        // The caller gets a NodeCreator only when the resolved creator extends it, as
        // DefaultNodeCreator does.
        return (NodeCreator) makeAbsNodeCreator(exprContext, mistContext, templateObject, parentDisplayNode, pos, options);
    }

    public static AbsNodeCreator makeAbsNodeCreator(ExpressionContext exprContext, MistContext env, INodeTemplate currentNodeTemplate, DisplayNode parentDisplayNode, int pos, Options options) {
        if (AndroidInstantRuntime.support($ipChange, "79485")) {
            return (AbsNodeCreator) $ipChange.ipc$dispatch("79485", new Object[]{exprContext, env, currentNodeTemplate, parentDisplayNode, Integer.valueOf(pos), options});
        }
        // The log tag is cleared here and set to the type during lookup. Every exit path resets it
        // with LogUtil2.init(), so any new return must do the same.
        LogUtil2.setTag("");
        AbsNodeCreator nc = instantiationNodeCreator(exprContext, env, currentNodeTemplate, options);
        if (nc == null) {
            LogUtil2.init();
            return null;
        }
        // The repeat model is checked before produce runs with the parent and position.
        nc.checkRepeatModel(exprContext, options);
        nc.produce(exprContext, env, parentDisplayNode, pos, options);
        LogUtil2.init();
        return nc;
    }

    private static AbsNodeCreator instantiationNodeCreator(ExpressionContext exprContext, MistContext env, INodeTemplate currentNodeTemplate, Options options) {
        if (AndroidInstantRuntime.support($ipChange, "79474")) {
            return (AbsNodeCreator) $ipChange.ipc$dispatch("79474", new Object[]{exprContext, env, currentNodeTemplate, options});
        }
        AbsNodeCreator nc = null;
        Value value;
        // In a map template, the type is either a literal string or an expression computed against
        // exprContext. When the type is absent it stays "".
        if (currentNodeTemplate instanceof TemplateObject) {
            TemplateObject tplNode = (TemplateObject) currentNodeTemplate;
            Object typeObj = tplNode.getValueAt("type");
            String type = "";
            if (typeObj instanceof ExpressionNode) {
                value = ((ExpressionNode) typeObj).compute(exprContext);
                type = (String) value.getValue();
            } else if (typeObj != null) {
                type = (String) typeObj;
            }
            nc = instantiationNodeCreatorWithType(type, tplNode, options);
            if (nc == null) {
                // Any type without a usable creator falls back to the default creator, so map
                // templates never yield null here.
                return new DefaultNodeCreator(tplNode, type, options);
            }
            return nc;
        } else if (!(currentNodeTemplate instanceof Node)) {
            return nc;
        } else {
            Node tplNode = (Node) currentNodeTemplate;
            String type = "";
            // The Node's type slot is read from the bytecode template. When valueTypeAt reports 1,
            // the slot is computed as an ExpressionNode and the result becomes text through
            // String.valueOf; a null result keeps "". Otherwise the slot is read directly as a
            // String.
            if (env.bcTemplate.valueTypeAt(tplNode.getType()) == 1) {
                value = env.bcTemplate.valueAt(tplNode.getType(), ExpressionNode.class).compute(exprContext);
                if (value != null) {
                    type = String.valueOf(value.getValue());
                }
            } else {
                type = (String) env.bcTemplate.valueAt(tplNode.getType());
            }
            nc = instantiationAbsNodeCreatorWithType(type, tplNode, options);
            if (nc == null) {
                // Unresolved binary types likewise fall back to the default binary creator.
                return new DefaultBinaryNodeCreator(tplNode, type, options);
            }
            return nc;
        }
    }

    @Deprecated
    public static NodeCreator instantiationNodeCreatorWithType(String type, INodeTemplate templateObject, Options options) {
        if (AndroidInstantRuntime.support($ipChange, "79482")) {
            return (NodeCreator) $ipChange.ipc$dispatch("79482", new Object[]{type, templateObject, options});
        }
        return (NodeCreator) instantiationAbsNodeCreatorWithType(type, templateObject, options);
    }

    public static AbsNodeCreator instantiationAbsNodeCreatorWithType(String type, INodeTemplate templateObject, Options options) {
        if (AndroidInstantRuntime.support($ipChange, "79464")) {
            return (AbsNodeCreator) $ipChange.ipc$dispatch("79464", new Object[]{type, templateObject, options});
        }
        LogUtil2.setTag("" + type);
        MistContext mistContext = options.mistContext;
        boolean binary = templateObject instanceof Node;
        // Example: type "block" yields BlockCreator for a TemplateObject and BlockBinaryCreator
        // for a Node.
        String creatorClz = (binary ? sBinaryNodeCreatorMap : sNodeCreatorMap).get(type);
        if (mistContext != null) {
            NodeModule nodeModule = mistContext.getModuleRegistry().getModule(NodeModule.class);
            if (nodeModule != null) {
                Map<String, String> creatorMap = nodeModule.getNodeCreator();
                // A NodeModule entry for the type wins for both template kinds. The class it names
                // must therefore have the constructor that matches the template kind.
                if (!(creatorMap == null || !creatorMap.containsKey(type))) {
                    creatorClz = creatorMap.get(type);
                }
            }
        }
        if (!TextUtils.isEmpty(creatorClz)) {
            try {
                Class clz = Class.forName(creatorClz).asSubclass(AbsNodeCreator.class);
                // Reflection needs a public constructor taking (Node, Options) for binary
                // templates, or (TemplateObject, Options) otherwise. A load failure, wrong
                // superclass or missing constructor is logged and gives null, which the caller
                // replaces with a default creator.
                return (AbsNodeCreator) (binary ? clz.getConstructor(new Class[]{Node.class, Options.class}) : clz.getConstructor(new Class[]{TemplateObject.class, Options.class})).newInstance(new Object[]{templateObject, options});
            } catch (Throwable err) {
                KbdLog.e("error occur while find class for NodeCreator:" + creatorClz + " node:" + templateObject, err);
                return null;
            } finally {
                // Resets the log tag after both success and failure.
                LogUtil2.init();
            }
        } else {
            LogUtil2.init();
            return null;
        }
    }

    public static class DefaultNodeCreator extends NodeCreator {
        private static transient IpChange $ipChange;
        private String type;

        public DefaultNodeCreator(TemplateObject data, String type, Options options) {
            super(data, options);
            this.type = type;
        }

        @Override
        public DisplayNode instantiationNode(ExpressionContext exprContext, MistContext mistContext) {
            if (AndroidInstantRuntime.support($ipChange, "80764")) {
                return (DisplayNode) $ipChange.ipc$dispatch("80764", new Object[]{this, exprContext, mistContext});
            }
            // The factory's type id is tried first. The AppX addon class name comes from the
            // static map, and a NodeModule AppX entry overrides it.
            int castNodeType = DisplayNodeFactory.getNodeType(type);
            String clzName = DisplayNodeBuilder.sAppxNodeInterfaceMap.get(type);
            if (mistContext != null) {
                NodeModule nodeModule = mistContext.getModuleRegistry().getModule(NodeModule.class);
                if (nodeModule != null) {
                    Map<String, String> appxAddonMap = nodeModule.getAppXAddonNodeStub();
                    if (appxAddonMap != null && appxAddonMap.containsKey(type)) {
                        clzName = appxAddonMap.get(type);
                    }
                }
            }
            // When the factory does not know the type (-1), it becomes 9, the addon path. That
            // happens in AppX with a class name, or in either mode when the type is registered
            // with registerAddonNodeStub.
            if (-1 == castNodeType && ((mistContext.isAppX() && !TextUtils.isEmpty(clzName)) || DisplayNodeBuilder.sMistNodeInterfaceMap.containsKey(type))) {
                castNodeType = 9;
            }
            // If the type is still unresolved, a template with a "children" key gets 1 and any
            // other gets 8. The key only needs to be present.
            if (-1 == castNodeType) {
                if (tplNode.containsKey("children")) {
                    castNodeType = 1;
                } else {
                    castNodeType = 8;
                }
            }
            try {
                if (castNodeType != 9) {
                    DisplayNode node = DisplayNodeFactory.produce(castNodeType, mistContext);
                    node.type = type;
                    return node;
                } else if (!mistContext.isAppX()) {
                    clzName = DisplayNodeBuilder.sMistNodeInterfaceMap.get(type);
                }
                try {
                    DisplayNode addonNode = new DisplayAddonNode(mistContext, Class.forName(clzName).asSubclass(AddonNodeStub.class));
                    addonNode.type = type;
                    return addonNode;
                } catch (Throwable err) {
                    // A class that fails to load still yields a node, backed by
                    // BlankAddonNodeStub, so the tree keeps its shape.
                    KbdLog.e("error occur while find class for AddonNodeStub:" + clzName, err);
                    DisplayNode blankNode = new DisplayAddonNode(mistContext, BlankAddonNodeStub.class);
                    blankNode.type = type;
                    return blankNode;
                }
            } catch (Throwable e) {
                // A failure in the factory or in the blank fallback is logged and rethrown
                // unchecked, with the type in the message.
                String msg = "Error occur while create DisplayNode instance, type=" + type;
                Log.e("MIST-SDK", msg, e);
                throw new RuntimeException(msg, e);
            }
        }
    }

    public static class DefaultBinaryNodeCreator extends BinaryNodeCreator {
        private static transient IpChange $ipChange;
        private String type;

        public DefaultBinaryNodeCreator(Node data, String type, Options options) {
            // Requires options.mistContext, whose bcTemplate is passed to the superclass.
            super(data, options.mistContext.bcTemplate, options);
            this.type = type;
        }

        @Override
        public DisplayNode instantiationNode(ExpressionContext exprContext, MistContext mistContext) {
            if (AndroidInstantRuntime.support($ipChange, "79850")) {
                return (DisplayNode) $ipChange.ipc$dispatch("79850", new Object[]{this, exprContext, mistContext});
            }
            int castNodeType = DisplayNodeFactory.getNodeType(type);
            String clzName = DisplayNodeBuilder.sAppxNodeInterfaceMap.get(type);
            if (mistContext != null) {
                NodeModule nodeModule = mistContext.getModuleRegistry().getModule(NodeModule.class);
                if (nodeModule != null) {
                    Map<String, String> appxAddonMap = nodeModule.getAppXAddonNodeStub();
                    if (appxAddonMap != null && appxAddonMap.containsKey(type)) {
                        clzName = appxAddonMap.get(type);
                    }
                }
            }
            if (-1 == castNodeType && ((mistContext.isAppX() && !TextUtils.isEmpty(clzName)) || DisplayNodeBuilder.sMistNodeInterfaceMap.containsKey(type))) {
                castNodeType = 9;
            }
            if (-1 == castNodeType) {
                // Unlike the map variant, a binary node counts as having children only when its
                // child array is non-empty.
                if (tplNode.getChildren().length > 0) {
                    castNodeType = 1;
                } else {
                    castNodeType = 8;
                }
            }
            try {
                if (castNodeType != 9) {
                    DisplayNode node = DisplayNodeFactory.produce(castNodeType, mistContext);
                    node.type = type;
                    return node;
                } else if (!mistContext.isAppX()) {
                    clzName = DisplayNodeBuilder.sMistNodeInterfaceMap.get(type);
                }
                // Uses the same addon loading and BlankAddonNodeStub fallback as
                // DefaultNodeCreator.
                try {
                    DisplayNode addonNode = new DisplayAddonNode(mistContext, Class.forName(clzName).asSubclass(AddonNodeStub.class));
                    addonNode.type = type;
                    return addonNode;
                } catch (Throwable err) {
                    KbdLog.e("error occur while find class for AddonNodeStub:" + clzName, err);
                    DisplayNode blankNode = new DisplayAddonNode(mistContext, BlankAddonNodeStub.class);
                    blankNode.type = type;
                    return blankNode;
                }
            } catch (Throwable e) {
                String msg = "Error occur while create DisplayNode instance, type=" + type;
                Log.e("MIST-SDK", msg, e);
                throw new RuntimeException(msg, e);
            }
        }
    }
}
