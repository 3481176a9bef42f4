package com.lorrezo.android.mist.api;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.devtools.ExpRuntimeLifecycle;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistSession;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.INodeTemplate;

public interface IMistItemRuntimeLifecycle extends ExpRuntimeLifecycle {
         /**
          * Each hook is called twice around the same step: once with Before and once with After.
          */
         enum Point {
        Before,
        After;
    }

    /**
     * Identifies which of the three render stages, node creation, layout tree build or attach, a
     * call belongs to.
     */
    enum RenderSection {
        Build,
        Attach,
        NodeCreation;
    }

    /**
     * 触发item action
     *
     * @param point Point.Before表示action处理之前， Point.After表示action处理之后
     * @param session
     * @param tpl tpl name
     * @param actionName action name
     * @param context
     */
    void onTriggerItemAction(Point point, MistSession session, String tpl, String actionName, ExpressionContext context);

    /**
     * 将节点转为DisplayNode调用
     *
     * @param point Point.Before表示将当前节点转为DisplayNode之前， Point.After表示将当前节点转为DisplayNode之后
     * @param renderSection  表示当前执行的位置：节点构造、构建布局数结构或挂载DOM树三个位置
     * @param mistSession
     * @param layoutView layoutView
     * @param layoutDisplayNode layoutDisplayNode
     * @param parent
     * @param context
     */
    void onRenderSection(Point point, RenderSection renderSection, MistSession mistSession, INodeTemplate layoutView, TreeNode layoutDisplayNode, TreeNode parent, ExpressionContext context);


    /**
     * 事件触发
     *
     * @param point Point.Before表示事件处理之前， Point.After表示事件处理之后
     * @param mistSession
     * @param treeNode
     * @param nodeEvent
     */
    void onTriggerEvent(Point point, MistSession mistSession, TreeNode treeNode, NodeEvent nodeEvent);

    /**
     * Called with Before and After around item initialisation.
     */
    void onMistItemInit(Point point, MistItem mistItem);

    /**
     * Called with Before and After around item destruction.
     */
    void onMistItemDestroy(Point point, MistItem mistItem);
}
