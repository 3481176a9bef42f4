/*
 * Gives expressions read and write access to a DisplayNode's computed layout. invoke sends field
 * access to invokeField, which reads the node's LayoutResult, and function calls to
 * invokeFunction, which changes that LayoutResult in place. Positions stored in a LayoutResult are
 * summed up the parent chain by calculateNodePosition, and both moveLayout (align, beside) and
 * convertPoint use those sums to compare two nodes in shared coordinates. Most mutating calls
 * return the same node, so another call can be applied to the result.
 */
package com.lorrezo.android.mist.core.expression.function;

import android.graphics.PointF;
import android.text.TextUtils;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionUtils;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.LayoutResult;
import com.lorrezo.android.mist.util.FlexParseUtil;

import java.util.ArrayList;
import java.util.List;

public class DisplayNodeFunctionExecutor extends FunctionExecutor {

    /**
     * ALIGN and BESIDE choose the kind of move in moveLayout, while LEFT to CENTER are side codes
     * from sideInt; because ALIGN and LEFT are both 0, an empty or unknown side string behaves as
     * LEFT.
     */
    private static final int ALIGN = 0;
    private static final int BESIDE = 1;
    private static final int LEFT = 0;
    private static final int TOP = 0x1;
    private static final int RIGHT = 0x1 << 1;
    private static final int BOTTOM = 0x1 << 1 | 0x1;
    private static final int CENTER = 0x1 << 2;

    @Override
    public Value invoke(ExpressionContext context, Object parent, String function, boolean field, ExpressionListNode list) {
        // The parent is cast to DisplayNode on either path, so a receiver of any other type fails
        // with a ClassCastException.
        if (field) {
            return invokeField(context, (DisplayNode) parent, function);
        } else {
            return invokeFunction(context, (DisplayNode) parent, function, list);
        }
    }

    private float convertLayoutValue(Value value, float def) {
        // A missing value or a null payload returns def, so the caller decides what "unchanged"
        // means.
        if (value == null || value.getValue() == null) {
            return def;
        }
        if (value.getValue() instanceof Number) {
            return ((Number) value.getValue()).floatValue();
        }
        // Non-numeric values are turned into text and parsed as a dimension, with def passed in
        // wrapped as a FlexDimension; FlexDimension.num then reduces the parsed dimension to a
        // number.
        return (float) FlexDimension.num(FlexParseUtil.parseDimension(String.valueOf(value.getValue()), FlexDimension.create(def, 1), false));
    }

    private Value invokeFunction(ExpressionContext context, DisplayNode parent, String function, ExpressionListNode list) {
        // Every function needs at least one argument; with none the call yields Value.VOID and the
        // layout is left alone.
        if (list == null || list.getExpressionList() == null) {
            return Value.VOID;
        }
        if (list.getExpressionList().size() < 1) {
            return Value.VOID;
        }
        LayoutResult result = parent.getFlexNode().getLayoutResult();
        // The first argument is evaluated once here and shared by every case below.
        Value value = ((ExpressionNode) list.getExpressionList().get(0)).compute(context);
        switch (function) {
            case "offset":
                // offset adds to the stored position instead of replacing it: position (10, 20)
                // with offset(5, -3) becomes (15, 17), and an argument that gives null counts as
                // 0.
                if (list.getExpressionList().size() < 2) {
                    return Value.VOID;
                }
                float x = convertLayoutValue(value, 0);
                float y = convertLayoutValue(((ExpressionNode) list.getExpressionList().get(1)).compute(context), 0);
                result.position[0] = result.position[0] + x;
                result.position[1] = result.position[1] + y;
                break;
            case "setLeft":
                // Each setter passes the current value as the default, so an argument that
                // evaluates to null keeps the layout as it was.
                result.setLeft(convertLayoutValue(value, result.getLeft()));
                break;
            case "setTop":
                result.setTop(convertLayoutValue(value, result.getTop()));
                break;
            case "setWidth":
                // Width and height are written straight into size with no other field adjusted.
                result.size[0] = convertLayoutValue(value, result.size[0]);
                break;
            case "setHeight":
                result.size[1] = convertLayoutValue(value, result.size[1]);
                break;
            case "setRight":
                result.setRight(convertLayoutValue(value, result.getRight()));
                break;
            case "setBottom":
                result.setBottom(convertLayoutValue(value, result.getBottom()));
                break;
            case "setVisible":
                result.visible = ExpressionUtils.booleanValue(value);
                break;
            case "align":
                // align and beside need a second argument naming the side, and they only act when
                // the first argument evaluates to a DisplayNode; otherwise the node comes back
                // unchanged.
                if (list.getExpressionList().size() > 1) {
                    if(value != null && value.getValue() instanceof DisplayNode) {
                        Value side = ((ExpressionNode) list.getExpressionList().get(1)).compute(context);
                        // The side value is cast to String, so a side expression that yields
                        // another type fails here.
                        moveLayout(parent, (DisplayNode) value.getValue(), ALIGN, sideInt((String) side.getValue()));
                    }
                }
                break;
            case "beside":
                if (list.getExpressionList().size() > 1) {
                    if(value != null && value.getValue() instanceof DisplayNode) {
                        Value side = ((ExpressionNode) list.getExpressionList().get(1)).compute(context);
                        moveLayout(parent, (DisplayNode) value.getValue(), BESIDE, sideInt((String) side.getValue()));
                    }
                }
                break;
            // Maps a point given in this node's space into the target node's space using positions
            // summed to the root: node at (100, 50), target at (30, 20) and offset (5, 5) give
            // (75, 35).
            case "convertPoint":
                DisplayNode target = null;
                PointF offset = null;
                if(value != null) {
                    target = (DisplayNode) value.getValue();
                }
                if (list.getExpressionList().size() > 1) {
                    Value p = ((ExpressionNode) list.getExpressionList().get(1)).compute(context);
                    if(p != null && p.getValue() instanceof PointF) {
                        offset = (PointF) p.getValue();
                    }
                }
                float[] positionParent = calculateNodePosition(parent, null);
                if(offset == null) {
                    offset = new PointF(0, 0);
                }
                // Without a target the offset, or (0, 0), comes back unchanged.
                if(target == null) {
                    return Value.createValue(offset, context);
                }
                float[] positionTarget = calculateNodePosition(target, null);

                return Value.createValue(new PointF(positionParent[0] + offset.x - positionTarget[0], positionParent[1] + offset.y - positionTarget[1]), context);
            default:
                break;
        }
        // Unknown function names also reach this line, so they return the node without error.
        return Value.createValue(parent, context);
    }

    private Value invokeField(ExpressionContext context, DisplayNode parent, String field) {
        switch (field) {
            case "left":
                // Edge values come from LayoutResult's getters, while width and height below are
                // read directly from size.
                return Value.createValue(parent.getFlexNode().getLayoutResult().getLeft(), context);
            case "top":
                return Value.createValue(parent.getFlexNode().getLayoutResult().getTop(), context);
            case "right":
                return Value.createValue(parent.getFlexNode().getLayoutResult().getRight(), context);
            case "bottom":
                return Value.createValue(parent.getFlexNode().getLayoutResult().getBottom(), context);
            case "height":
                return Value.createValue(parent.getFlexNode().getLayoutResult().size[1], context);
            case "width":
                return Value.createValue(parent.getFlexNode().getLayoutResult().size[0], context);
            case "parent":
                return Value.createValue(parent.getParentNode(), context);
            case "children":
                return Value.createValue(parent.getSubNodes(), context);
            case "position":
                // This is the node's own stored position, not the sum along its ancestors that
                // calculateNodePosition produces.
                LayoutResult result = parent.getFlexNode().getLayoutResult();
                return Value.createValue(new PointF(result.position[0], result.position[1]), context);
            case "center":
                result = parent.getFlexNode().getLayoutResult();
                // The centre is position plus half of size: position (10, 20) with size (40, 30)
                // gives (30, 35).
                return Value.createValue(new PointF(result.position[0] + result.size[0] / 2, result.position[1] + result.size[1] / 2), context);
            case "visible":
                return Value.createValue(parent.getFlexNode().getLayoutResult().visible, context);
            case "visibleCount":
                // Children count only when their layout is marked visible, and a node with no
                // child list gives 0.
                List<DisplayNode> subs = parent.getSubNodes();
                if (subs == null || subs.isEmpty()) {
                    return Value.createValue(0, context);
                }
                int count = 0;
                for (DisplayNode node : subs) {
                    count = count + (node.getFlexNode().getLayoutResult().visible ? 1 : 0);
                }
                return Value.createValue(count, context);
            case "index":
                // Gives the node's place among its parent's children, or -1 from indexOf if the
                // parent's list does not contain it.
                List<DisplayNode> node = parent.getParentNode().getSubNodes();
                return Value.createValue(node.indexOf(parent), context);
            case "line":
                return Value.createValue(parent.getFlexNode().getLayoutResult().line, context);
            case "lines":
                return Value.createValue(parent.getFlexNode().getLayoutResult().lines, context);
        }
        // Unknown field names yield Value.NULL, while invokeFunction uses Value.VOID when
        // arguments are missing.
        return Value.NULL;
    }

    private int sideInt(String side) {
        // Matching ignores case; a null, empty or unrecognised side returns ALIGN, which has the
        // same value as LEFT.
        if (TextUtils.isEmpty(side)) {
            return ALIGN;
        }
        switch (side.toLowerCase()) {
            case "left":
                return LEFT;
            case "right":
                return RIGHT;
            case "top":
                return TOP;
            case "bottom":
                return BOTTOM;
            case "center":
                return CENTER;
            default:
                return ALIGN;
        }
    }

    /**
     * 将当前节点布局，相对于目标节点向不同方向移动
     *
     * @param current 当前布局
     * @param other   目标节点
     * @param type    操作控制（ALIGN 或 BESIDE）
     * @param side    移动方向
     */
    private void moveLayout(DisplayNode current, DisplayNode other, int type, int side) {
        DisplayNode parent = findIdenticalAncestor(other, current);
        // The move is skipped when both arguments are the same node or when the two nodes share no
        // ancestor.
        if (parent == null) {
            return;
        }

        /* 根据共同父节点，计算自己和目标的位置数据 */
        float[] origin = calculateNodePosition(current, parent);
        float[] target = calculateNodePosition(other, parent);

        /* 原始偏移量 */
        float relX = target[0] - origin[0];
        float relY = target[1] - origin[1];

        LayoutResult origintLayout = current.getFlexNode().getLayoutResult();
        LayoutResult targetLayout = other.getFlexNode().getLayoutResult();
        switch (side) {
            case LEFT:
                if (type == ALIGN) {
                    // ALIGN LEFT lines up the left edges; for example, origin x 10 and target x 50
                    // give relX 40, so a stored x of 10 becomes 50.
                    origintLayout.position[0] = relX + origintLayout.position[0];
                } else {
                    // BESIDE LEFT also subtracts the node's own width, so its right edge meets the
                    // target's left edge.
                    origintLayout.position[0] = relX + origintLayout.position[0] - origintLayout.size[0];
                }
                break;
            case TOP:
                if (type == ALIGN) {
                    origintLayout.position[1] = relY + origintLayout.position[1];
                } else {
                    origintLayout.position[1] = relY + origintLayout.position[1] - origintLayout.size[1];
                }
                break;
            case RIGHT:
                if (type == ALIGN) {
                    // ALIGN RIGHT lines up the right edges, while BESIDE RIGHT puts this node's
                    // left edge on the target's right edge.
                    origintLayout.position[0] = relX + origintLayout.position[0] + targetLayout.size[0] - origintLayout.size[0];
                } else {
                    origintLayout.position[0] = relX + origintLayout.position[0] + targetLayout.size[0];
                }
                break;
            case BOTTOM:
                if (type == ALIGN) {
                    origintLayout.position[1] = relY + origintLayout.position[1] + targetLayout.size[1] - origintLayout.size[1];
                } else {
                    origintLayout.position[1] = relY + origintLayout.position[1] + targetLayout.size[1];
                }
                break;
            case CENTER:
                if (type == ALIGN) {
                    // ALIGN CENTER places the node's centre on the target's centre, building the
                    // new position from the target's ancestor-relative position instead of from
                    // relX.
                    origintLayout.position[0] = target[0] + targetLayout.size[0] / 2 - origintLayout.size[0] / 2;
                    origintLayout.position[1] = target[1] + targetLayout.size[1] / 2 - origintLayout.size[1] / 2;
                } else {
                    // BESIDE CENTER moves the node's top-left corner to the target's centre: a
                    // target at (50, 40) with size (20, 10) puts it at (60, 45).
                    origintLayout.position[0] = relX + origintLayout.position[0] + targetLayout.size[0] / 2;
                    origintLayout.position[1] = relY + origintLayout.position[1] + targetLayout.size[1] / 2;
                }
                break;
        }
    }

    private DisplayNode findIdenticalAncestor(DisplayNode node1, DisplayNode node2) {
        // Returns the first node above or at node2 that also lies in node1's chain, where each
        // chain includes the node itself, so an ancestor of the other node is returned as itself.
        if (node1 == node2) {
            return null;
        }
        if (node1 == null || node2 == null) {
            return null;
        }
        /* 收集 node1 的全部祖先，再从 node2 向上找第一个共同节点 */
        List<DisplayNode> nodes1 = new ArrayList<>();
        // The list holds node1 and every ancestor up to the root, and each ancestor of node2 is
        // checked against all of them in turn.
        do {
            nodes1.add(node1);
            node1 = node1.getParentNode();
        } while (node1 != null);
        for (DisplayNode parent2 = node2; parent2 != null; parent2 = parent2.getParentNode()) {
            for (DisplayNode parent1 : nodes1) {
                if (parent2 == parent1) {
                    return parent2;
                }
            }
        }
        return null;
    }

    /**
     * 计算节点的所有位置，null代表全部计算
     */
    public static float[] calculateNodePosition(DisplayNode node, DisplayNode parent) {
        // Adds stored positions from the node upward and leaves out the parent passed in: a node
        // at (5, 5) under a node at (10, 20) whose parent is the given ancestor gives (15, 25).
        float[] positions = new float[]{0, 0};
        do {
            LayoutResult result = node.getFlexNode().getLayoutResult();
            positions[0] += result.position[0];
            positions[1] += result.position[1];
            node = node.getParentNode();
        } while (!(node == null || node == parent));
        return positions;
    }
}
