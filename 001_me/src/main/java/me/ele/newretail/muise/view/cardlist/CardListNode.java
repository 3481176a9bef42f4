/*
 * Container node for a card list that, when its role is "cards-list", finds the enclosing retail
 * scroll layout, records its vertical scroll offset and, once scrolled past zero with showInScreen
 * set, skips drawing row-tagged child card nodes that fall outside the visible band widened by the
 * compliant height. Attributes arrive through the annotated setters and are read back through
 * typed getters, with fallbacks from getDefaultAttribute. On mount it also hooks the view-tree
 * scroll callback and emits "topchange" with on-screen bounds in dp, sent only when the top edge
 * moves. It emits "mountrender" with the measured size in dp when the size changes, or on demand
 * through getNodeMountSize.
 */
package me.ele.newretail.muise.view.cardlist;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_framework.util.MUSSizeUtil;
import com.taobao.android.weex_uikit.ui.MUSNodeHost;
import com.taobao.android.weex_uikit.ui.UINode;

import me.ele.newretail.muise.view.container.ContainerNode;
import me.ele.newretail.muise.view.sticky2.ScrollListener;
import me.ele.newretail.muise.view.support.DimensionConverter;
import me.ele.newretail.muise.view.scroll.WeexScrollLayout;
import me.ele.newretail.muise.view.scroll.RetailScrollNode;

/**
 * @Description: 卡片列表
 */
public class CardListNode extends ContainerNode implements ScrollListener {
    /**
     * Role is compared case-insensitively: "cards-list" turns on scroll tracking and culling, and
     * "overScrollUP" and "overScrollDOWN" are checked by the two over-scroll getters.
     */
    public static final String ATTRIBUTE_ROLE = "role";
    public static final String ROLE_CARD_LIST = "cards-list";//卡片列表

    /**
     * Both this name and "data-row" write the same dataRow attribute, which getRow parses as an
     * integer.
     */
    public static final String ATTRIBUTE_DATA_ROW = "dataRow";
    public static final String ATTRIBUTE_DATA_ROW_ALSA = "data-row";//原生卡片列表顺序标识符
    /**
     * Stored as an int in px after conversion; when unset, the getters fall back to 300.
     */
    public static final String ATTRIBUTE_DATA_COMPLIANT_HEIGHT = "compliantHeight"; //缓冲高度
    /**
     * Read as a Boolean; when true on a cards-list node it enables culling in dispatchDraw.
     */
    public static final String ATTRIBUTE_DATA_SHOW_IN_SCREEN = "showInScreen";//是否显示在屏幕上可见区域
    /**
     * Last size sent with mountrender. Starting at -1 matches the -1 reported while unmounted, so
     * no unforced event is sent before mount.
     */
    private volatile int lastHeight = -1;
    private volatile int lastWidth = -1;
    //用于topChange线程变量
    private volatile int lastTop = -1;

    /**
     * Latest scrollTop from the scroll layout. It stays 0 until the first scroll callback, so
     * culling stays off until then.
     */
    private int mScrollY;

    /**
     * Mount content of the nearest RetailScrollNode, found only on mount for the cards-list role;
     * null when none is found.
     */
    private WeexScrollLayout scrollLayout;

    public CardListNode(int nodeId) {
        super(nodeId);
    }

    @MUSNodeProp(name = ATTRIBUTE_ROLE)
    public void setRole(String role) {
        setAttribute(ATTRIBUTE_ROLE, role);
    }

    @MUSNodeProp(name = ATTRIBUTE_DATA_ROW)
    public void setDataRow(String row) {
        setAttribute(ATTRIBUTE_DATA_ROW, row);
    }

    @MUSNodeProp(name = ATTRIBUTE_DATA_ROW_ALSA)
    public void setData_Row(String row) {
        setAttribute(ATTRIBUTE_DATA_ROW, row);
    }

    @MUSNodeProp(name = ATTRIBUTE_DATA_COMPLIANT_HEIGHT)
    public void setCompliantHeight(float compliantHeight) {
        // Numeric values go through DimensionConverter.valueToPx and are truncated to whole
        // pixels.
        setAttribute(ATTRIBUTE_DATA_COMPLIANT_HEIGHT, (int) DimensionConverter.valueToPx(getInstance().getUIContext(), compliantHeight));
    }

    @MUSNodeProp(name = ATTRIBUTE_DATA_COMPLIANT_HEIGHT)
    public void setCompliantHeight(String compliantHeight) {
        // A null or empty string leaves the earlier value, or the default 300, in place.
        if (!TextUtils.isEmpty(compliantHeight)) {
            setAttribute(ATTRIBUTE_DATA_COMPLIANT_HEIGHT, (int) DimensionConverter.stringToPx(getInstance().getUIContext(), compliantHeight));
        }
    }

    @MUSNodeProp(name = ATTRIBUTE_DATA_SHOW_IN_SCREEN)
    public void setShowInScreen(boolean show) {
        setAttribute(ATTRIBUTE_DATA_SHOW_IN_SCREEN, show);
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object env) {
        super.onMount(instance, env);
        // The scroll layout is searched for only for the cards-list role, and the listener is
        // added only if a layout is found.
        if (isCardList()) {
            findScrollLayout(this);
            if (scrollLayout != null) {
                scrollLayout.addScrollListener(this);
            }
        }

        // Attaches only when a view exists and a topchange handler is registered at this point; a
        // handler added later is not hooked here.
        registerScrollListener();
        fireMountRender(false);
        fireTopChange();
    }

    /**
     * fire TopChange event
     */
    private void fireTopChange() {
        // Without an instance there is no UI context for dp conversion and no way to fire the
        // event.
        if (getInstance() == null) {
            return;
        }
        View view = getAttachedView();
        if (view != null && hasEvent("topchange")) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            Rect rect = getGlobalVisibleRect();
            // Screen position of the attached view plus the visible rect's offset. For example, a
            // view at screen top 100 with rect.top 20 gives top 120, and bottom is top plus the
            // layout height.
            int left = location[0] + rect.left;
            int top = location[1] + rect.top;
            int width = getRight() - getLeft();
            int height = getBottom() - getTop();
            int right = left + width;
            int bottom = top + height;
            // Only a change of top triggers an event, so a width or left change alone with the
            // same top sends nothing.
            if (top == lastTop) {
                return;
            } else {
                lastTop = top;
            }
            //转换为dp单位
            float lefty = MUSSizeUtil.px2dipf(getInstance().getUIContext(), left);
            float topy = MUSSizeUtil.px2dipf(getInstance().getUIContext(), top);
            float widthy = MUSSizeUtil.px2dipf(getInstance().getUIContext(), width);
            float heighty = MUSSizeUtil.px2dipf(getInstance().getUIContext(), height);
            float righty = MUSSizeUtil.px2dipf(getInstance().getUIContext(), right);
            float bottomy = MUSSizeUtil.px2dipf(getInstance().getUIContext(), bottom);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("left", lefty);
            jsonObject.put("top", topy);
            jsonObject.put("right", righty);
            jsonObject.put("bottom", bottomy);
            jsonObject.put("width", widthy);
            jsonObject.put("height", heighty);

            getInstance().fireEventOnNode(getNodeId(), "topchange", jsonObject);
        }
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object env) {
        super.onUnmount(instance, env);
        // Detaches only from the layout remembered at mount; the field itself is left as it is.
        if (isCardList()) {
            if (scrollLayout != null) {
                scrollLayout.removeScrollListener(this);
            }
        }
    }

    /**
     * 查找item所在的scrollLayout
     */
    private void findScrollLayout(UINode uiNode) {
        // Walks up from this node through parents. It stops at the first RetailScrollNode even if
        // its mount content is not a WeexScrollLayout, leaving the field unchanged in that case.
        if (uiNode == null) {
            return;
        }
        if (uiNode instanceof RetailScrollNode) {
            Object mountObject = uiNode.getMountContent();
            if (mountObject instanceof WeexScrollLayout) {
                scrollLayout = (WeexScrollLayout) mountObject;
            }
        } else if (uiNode.getParentNode() != null) {
            findScrollLayout(uiNode.getParentNode());
        }
    }

    @Nullable
    @Override
    protected Object getDefaultAttribute(String name) {
        // The compliant-height fallback is the raw integer 300, used directly as px by
        // dispatchDraw.
        if (ATTRIBUTE_ROLE.equals(name)) {
            return "";
        } else if (ATTRIBUTE_DATA_SHOW_IN_SCREEN.equals(name)) {
            return false;
        } else if (ATTRIBUTE_DATA_COMPLIANT_HEIGHT.equals(name)) {
            return 300;
        }
        return super.getDefaultAttribute(name);
    }

    public boolean isCardList() {
        String role = (String) getAttribute(ATTRIBUTE_ROLE);
        return !TextUtils.isEmpty(role) && ROLE_CARD_LIST.equalsIgnoreCase(role);
    }

    public boolean isOverScrollUp() {
        String role = (String) getAttribute(ATTRIBUTE_ROLE);
        return !TextUtils.isEmpty(role) && "overScrollUP".equalsIgnoreCase(role);
    }

    public boolean isOverScrollDown() {
        String role = (String) getAttribute(ATTRIBUTE_ROLE);
        return !TextUtils.isEmpty(role) && "overScrollDOWN".equalsIgnoreCase(role);
    }

    public int getRow() {
        // Integer.parseInt throws NumberFormatException on non-numeric text. A missing row gives
        // -1, which exempts a child from culling.
        String row = (String) getAttribute(ATTRIBUTE_DATA_ROW);
        if (!TextUtils.isEmpty(row)) {
            return Integer.parseInt(row);
        }
        return -1;
    }

    public int getCompliantHeight() {
        Integer compliantHeight = (Integer) getAttribute(ATTRIBUTE_DATA_COMPLIANT_HEIGHT);
        return (compliantHeight == null) ? 300 : compliantHeight;
    }

    public boolean getShowInScreen() {
        // Boolean.TRUE.equals turns null or any non-Boolean value into false.
        return Boolean.TRUE.equals(getAttribute(ATTRIBUTE_DATA_SHOW_IN_SCREEN));
    }

    @Override
    protected void dispatchDraw(MUSNodeHost dom, Canvas canvas, float opacity) {
        // Culling runs only when all four conditions hold; otherwise drawChildren draws every
        // child.
        if (isCardList() && getShowInScreen() && scrollLayout != null && mScrollY > 0) {
            if (getChildCount() == 0) {
                return;
            }
            // Own opacity is folded into the children's opacity only when render nodes are
            // disabled.
            if (!isRenderNodeEnabled()) {
                opacity *= getOpacity();
            }
            int layoutHeight = scrollLayout.getHeight();
            int childNum = getChildCount();
            for (int i = 0; i < childNum; i++) {
                UINode uiNode = getChildAt(i);
                if ((uiNode instanceof CardListNode)) {
                    // Only CardListNode children with a row of at least 0 are tested, and only
                    // while the layout has a positive height; all other children are always drawn.
                    if (((CardListNode) uiNode).getRow() >= 0 && layoutHeight > 0) {
                        //判断布局是否在屏幕之内
                        Rect rect = uiNode.getGlobalVisibleRect();
                        // Example: with mScrollY 1000, compliant height 300 and layout height 800,
                        // a child is skipped when its bottom is below 700 or its top is past 2100.
                        if (rect.bottom < mScrollY - getCompliantHeight()
                                || rect.top > mScrollY + layoutHeight + getCompliantHeight()) {
                            continue;
                        }
                    }
                }

                int left = uiNode.getLeft();
                int top = uiNode.getTop();

                int moveX = left + uiNode.getTranslateX();
                int moveY = top + uiNode.getTranslateY();

                // Each child's transforms sit inside their own save and restoreToCount, so they do
                // not leak into the next sibling.
                int saveCount = canvas.save();
                if (moveX != 0 || moveY != 0) {
                    canvas.translate(moveX, moveY);
                }

                float rotate = uiNode.getRotate();
                if (rotate != 0) {
                    // Rotation pivots on the child's layout center.
                    canvas.rotate(rotate, uiNode.getLayoutWidth() / 2f, uiNode.getLayoutHeight() / 2f);
                }

                float rotateX = uiNode.getRotateX();
                float rotateY = uiNode.getRotateY();
                if ((rotateX != 0 || rotateY != 0)) {
                    // The camera and matrix are created on first use and reused for every child
                    // after that.
                    if (camera == null) {
                        camera = new Camera();
                        mtx = new Matrix();
                    }

                    mtx.reset();
                    // Camera save and restore keep one child's rotation from adding to the next
                    // child's.
                    camera.save();
                    camera.rotateX(rotateX);
                    camera.rotateY(rotateY);
                    camera.getMatrix(mtx);

                    // Translating to the center, concatenating, then translating back applies the
                    // 3D rotation about the child's center.
                    canvas.translate(uiNode.getLayoutWidth() / 2f, uiNode.getLayoutHeight() / 2f);
                    canvas.concat(mtx);
                    canvas.translate(-uiNode.getLayoutWidth() / 2f, -uiNode.getLayoutHeight() / 2f);
                    camera.restore();
                }

                float scaleX = uiNode.getScaleX();
                float scaleY = uiNode.getScaleY();

                // Float.compare skips the scale call when both factors are exactly 1.
                if (Float.compare(1, scaleX) != 0 || Float.compare(1, scaleY) != 0) {
                    canvas.scale(scaleX, scaleY, uiNode.getLayoutWidth() / 2f, uiNode.getLayoutHeight() / 2f);
                }

                float skewX = uiNode.getSkewX();
                float skewY = uiNode.getSkewY();
                if (Float.compare(0, skewX) != 0 || Float.compare(0, skewY) != 0) {
                    float centerX = uiNode.getLayoutWidth() / 2f;
                    float centerY = uiNode.getLayoutHeight() / 2f;
                    // Skew is applied about the layout center by the same translate, skew and
                    // translate-back pattern.
                    canvas.translate(centerX, centerY);
                    canvas.skew(skewX, skewY);
                    canvas.translate(-centerX, -centerY);
                }
                // Drawn at 0,0 because the canvas is already translated to the child's position.
                uiNode.draw(dom, canvas, 0, 0, false, opacity);

                canvas.restoreToCount(saveCount);
            }
        } else {
            drawChildren(dom, canvas, opacity);
        }
    }

    /**
     * Same per-child transform sequence as the culling path, but every child is drawn.
     */
    private void drawChildren(MUSNodeHost dom, Canvas canvas, float opacity) {
        if (children == null) {
            return;
        }

        if (getChildCount() == 0) {
            return;
        }

        if (!isRenderNodeEnabled()) {
            opacity *= getOpacity();
        }
        int childNum = getChildCount();
        for (int i = 0; i < childNum; i++) {
            UINode uiNode = getChildAt(i);
            int left = uiNode.getLeft();
            int top = uiNode.getTop();

            int moveX = left + uiNode.getTranslateX();
            int moveY = top + uiNode.getTranslateY();

            int saveCount = canvas.save();
            if (moveX != 0 || moveY != 0) {
                canvas.translate(moveX, moveY);
            }

            float rotate = uiNode.getRotate();
            if (rotate != 0) {
                canvas.rotate(rotate, uiNode.getLayoutWidth() / 2f, uiNode.getLayoutHeight() / 2f);
            }

            float rotateX = uiNode.getRotateX();
            float rotateY = uiNode.getRotateY();
            if ((rotateX != 0 || rotateY != 0)) {
                if (camera == null) {
                    camera = new Camera();
                    mtx = new Matrix();
                }

                mtx.reset();
                camera.save();
                camera.rotateX(rotateX);
                camera.rotateY(rotateY);
                camera.getMatrix(mtx);

                canvas.translate(uiNode.getLayoutWidth() / 2f, uiNode.getLayoutHeight() / 2f);
                canvas.concat(mtx);
                canvas.translate(-uiNode.getLayoutWidth() / 2f, -uiNode.getLayoutHeight() / 2f);
                camera.restore();
            }

            float scaleX = uiNode.getScaleX();
            float scaleY = uiNode.getScaleY();

            if (Float.compare(1, scaleX) != 0 || Float.compare(1, scaleY) != 0) {
                canvas.scale(scaleX, scaleY, uiNode.getLayoutWidth() / 2f, uiNode.getLayoutHeight() / 2f);
            }

            float skewX = uiNode.getSkewX();
            float skewY = uiNode.getSkewY();
            if (Float.compare(0, skewX) != 0 || Float.compare(0, skewY) != 0) {
                float centerX = uiNode.getLayoutWidth() / 2f;
                float centerY = uiNode.getLayoutHeight() / 2f;
                canvas.translate(centerX, centerY);
                canvas.skew(skewX, skewY);
                canvas.translate(-centerX, -centerY);
            }
            uiNode.draw(dom, canvas, 0, 0, false, opacity);

            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void scrollChange(String scrollId, int scrollLeft, int scrollTop, int scrollDx, int scrollDy) {
        // Only the vertical offset is kept; it is read by the next dispatchDraw.
        mScrollY = scrollTop;
    }

    @Override
    protected void onLocationChange() {
        super.onLocationChange();
        // Re-sends mountrender only if the measured size differs from the last one sent.
        fireMountRender(false);
    }

    /**
     * fire mountrender event
     */
    private void fireMountRender(boolean force) {
        // An unmounted node reports -1 for both sides, which is converted to dp like any other
        // value.
        int mountHeight = mounted ? getNodeInfo().getHeight() : -1;
        int mountWidth = mounted ? getNodeInfo().getWidth() : -1;
        // force skips the size comparison, so getNodeMountSize always reaches the event check.
        if (!force && (mountHeight == lastHeight && mountWidth == lastWidth)) {
            return;
        }
        // Returning before the last size is stored means that a handler registered later still
        // receives the current size.
        if (!hasEvent("mountrender")) {
            return;
        }
        lastHeight = mountHeight;
        lastWidth = mountWidth;
        MUSDKInstance instance = getInstance();
        if (instance != null) {
            JSONObject args = new JSONObject();
            args.put("mountHeight", MUSSizeUtil.px2dipf(instance.getUIContext(), mountHeight));
            args.put("mountWidth", MUSSizeUtil.px2dipf(instance.getUIContext(), mountWidth));
            instance.fireEventOnNode(getNodeId(), "mountrender", args);
        }
    }

    /**
     * registerScrollListener
     */
    private void registerScrollListener() {
        View view = getAttachedView();
        if (view != null && hasEvent("topchange")) {
            // Runs fireTopChange on every view-tree scroll; the lastTop check there limits it to
            // events where the top changes.
            view.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    fireTopChange();
                }
            });
        }
    }

    /**
     * call this method to get mount height. Result will be fetched by mountrender event
     */
    @MUSMethod
    public void getNodeMountSize(MUSCallback callback) {
        // The size is sent through the mountrender event with force set; the callback argument is
        // not used.
        fireMountRender(true);
    }

    /**
     * 控制StickyNode是否计算自己的高度
     */
    @Override
    public boolean calculateStickyHeight() {
        // Always true for this node.
        return true;
    }
}
