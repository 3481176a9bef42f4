/*
 * Supplies no-op implementations of the two Mist lifecycle interfaces, plus one shared instance of
 * each, for callers that need a lifecycle object but have no hooks to run. Each class extends an
 * ExpressionContext base class for the expression-side callbacks and adds empty bodies for the
 * item-level callbacks. Passing one of the shared instances makes every hook return at once with
 * no side effects.
 */
package com.lorrezo.android.mist.api;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.regex.TargetLoc;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistSession;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.template.INodeTemplate;

/** 
 *  Mist SDK 自带的一些兜底工具和内部类
 */
public class Default {
    /**
     * Shared stateless instance; because the constructor below is package-private, code outside
     * this package takes the empty item lifecycle from here rather than creating its own.
     */
    public static final Env.IMistItemLifecycle EMPTY_MIST_LIFECYCLE = new SimpleMistItemLifecycle();
    /**
     * Shared runtime counterpart; since none of its methods keeps state, one instance can be
     * handed to any number of items.
     */
    public static final IMistItemRuntimeLifecycle EMPTY_MIST_RUNTIME_LIFECYCLE = new SimpleMistRuntimeLifecycle();

    /**
     * 空实现, 所有回调均不做任何处理
     */
    public static class SimpleMistItemLifecycle extends ExpressionContext.SimpleExpressionLifecycle implements Env.IMistItemLifecycle {

        /**
         * Package-private, so only classes in this package can construct or subclass this type
         * directly.
         */
        SimpleMistItemLifecycle() {}

        /**
         * Receives the item but does not keep a reference, which is what lets one instance serve
         * every item.
         */
        @Override
        public void init(MistItem item) {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onEndAttach(MistSession session, DisplayNode node) {
        }

        @Override
        public void onEndComputeLayout(MistSession session, DisplayNode node) {
        }

        @Override
        public void onEndComputeVars(MistSession session, String name, DisplayNode node, TargetLoc loc) {
        }

        @Override
        public void onEndParseNode(MistSession session, DisplayNode node, DisplayNode otherNode, TargetLoc loc) {
        }

        @Override
        public void onEndPrepareContext(MistSession session) {
        }

        @Override
        public void onEndTriggerOnAfterLayout(MistSession session, DisplayNode node) {
        }

        @Override
        public void onEndTriggerOnCreate(MistSession session, DisplayNode node) {
        }

        @Override
        public void onEndTriggerOnDisplay(MistSession session, DisplayNode node) {
        }

        @Override
        public void onStartAttach(MistSession session, DisplayNode node) {
        }

        @Override
        public void onStartComputeLayout(MistSession session, DisplayNode node) {
        }

        @Override
        public void onStartComputeVars(MistSession session, String name, DisplayNode node) {
        }

        @Override
        public void onStartParseNode(MistSession session, String name, DisplayNode node) {
        }

        @Override
        public void onStartPrepareContext(MistSession session) {
        }

        @Override
        public void onStartTriggerOnAfterLayout(MistSession session, DisplayNode node) {
        }

        @Override
        public void onStartTriggerOnCreate(MistSession session, DisplayNode node) {
        }

        @Override
        public void onStartTriggerOnDisplay(MistSession session, DisplayNode node) {
        }
    }

    /**
     * 空实现, 所有回调均不做任何处理
     */
    public static class SimpleMistRuntimeLifecycle extends ExpressionContext.SimpleExpRuntimeLifecycle implements IMistItemRuntimeLifecycle {

        @Override
        public void onMistItemDestroy(IMistItemRuntimeLifecycle.Point point, MistItem item) {
        }

        @Override
        public void onMistItemInit(IMistItemRuntimeLifecycle.Point point, MistItem item) {
        }

        /**
         * Takes the point, section, template, both tree nodes and the context yet ignores all of
         * them; an override can inspect them to observe a single render step.
         */
        @Override
        public void onRenderSection(IMistItemRuntimeLifecycle.Point point,
                IMistItemRuntimeLifecycle.RenderSection section, MistSession session, INodeTemplate template,
                TreeNode node, TreeNode otherNode, ExpressionContext context) {
        }

        @Override
        public void onTriggerEvent(IMistItemRuntimeLifecycle.Point point, MistSession session, TreeNode node,
                NodeEvent event) {
        }

        /**
         * Action type and value arrive as plain strings with the context; nothing is dispatched
         * here, so this lifecycle adds no behaviour to a triggered action.
         */
        @Override
        public void onTriggerItemAction(IMistItemRuntimeLifecycle.Point point, MistSession session, String actionType,
                String actionValue, ExpressionContext context) {
        }
    }
}
