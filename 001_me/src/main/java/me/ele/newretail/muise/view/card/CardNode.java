/*
 * Stores template attributes (role, row, compliant height, show-in-screen) on a node group and
 * reports its own size and on-screen position to script through the "mountrender" and "topchange"
 * events. On mount, a card whose role is "cards-list" registers itself with the scroll layout of
 * its nearest RetailScrollNode ancestor. Every card then fires its first size and position events.
 * Later location changes and view-tree scrolls refire those events, but only when the size or the
 * top has changed. Drawing either paints every child, or, for a scrolled card list, skips row
 * cards lying outside the viewport widened by the compliant height. scrollChange writes mScrollY
 * and dispatchDraw reads it; onMount sets the scroll layout and onUnmount detaches from it.
 */
package me.ele.newretail.muise.view.card;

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

import me.ele.newretail.muise.view.animation.PixelUtil;
import me.ele.newretail.muise.view.base.StickyNodeGroup;
import me.ele.newretail.muise.view.scroll.RetailScrollNode;
import me.ele.newretail.muise.view.scroll.WeexScrollLayout;
import me.ele.newretail.muise.view.sticky2.ScrollListener;

public class CardNode extends StickyNodeGroup implements ScrollListener {

    /**
     * Last values sent in events; -1 means nothing sent yet. An unmounted node also measures -1 by
     * -1, so it sends no mountrender unless the call is forced.
     */
    private volatile int lastHeight = -1;
    private volatile int lastWidth = -1;
    private volatile int lastTop = -1;
    /**
     * Vertical offset pushed in by scrollChange. It stays 0 until the first scroll, and 0 keeps
     * dispatchDraw on the draw-everything path.
     */
    private int mScrollY;
    /**
     * Mount content of the nearest RetailScrollNode ancestor, found only for card-list roles.
     * onUnmount removes the listener but keeps this reference.
     */
    private WeexScrollLayout scrollLayout;
    public static final String ATTRIBUTE_ROLE = "role";
    public static final String ATTRIBUTE_DATA_SHOW_IN_SCREEN = "showInScreen";

    public static final String ATTRIBUTE_DATA_ROW = "dataRow";
    /**
     * Hyphenated alias: both setters write the dataRow key, so whichever is applied last wins.
     */
    public static final String ATTRIBUTE_DATA_ROW_ALSA = "data-row";
    public static final String ATTRIBUTE_DATA_COMPLIANT_HEIGHT = "compliantHeight";
    public static final String ROLE_CARD_LIST = "cards-list";



    @MUSNodeProp(name = ATTRIBUTE_ROLE)
    public void setRole(String role) {
        // Role is read by isCardList inside onMount, so a role applied after mount does not
        // register the scroll listener.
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
    public void setCompliantHeight(float height) {
        // A numeric value is taken as dp and converted to px, truncated to int; getCompliantHeight
        // later casts the stored value to Integer.
        setAttribute(ATTRIBUTE_DATA_COMPLIANT_HEIGHT,
                (int) PixelUtil.dpToPx(getInstance().getUIContext(), height));
    }

    @MUSNodeProp(name = ATTRIBUTE_DATA_COMPLIANT_HEIGHT)
    public void setCompliantHeight(String height) {
        // An empty string is ignored, so the earlier value or the default of 300 stays.
        if (!TextUtils.isEmpty(height)) {
            setAttribute(ATTRIBUTE_DATA_COMPLIANT_HEIGHT,
                    (int) PixelUtil.parseSize(getInstance().getUIContext(), height));
        }
    }

    @MUSNodeProp(name = ATTRIBUTE_DATA_SHOW_IN_SCREEN)
    public void setShowInScreen(boolean show) {
        setAttribute(ATTRIBUTE_DATA_SHOW_IN_SCREEN, show);
    }

    public CardNode(int id) {
        super(id);
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object container) {
        super.onMount(instance, container);
        // The scroll-layout lookup happens only for card lists; listener registration and the
        // initial events below run for every card.
        if (isCardList()) {
            findScrollLayout(this);
            if (null != scrollLayout) {
                scrollLayout.addScrollListener(this);
            }
        }
        registerScrollListener();
        fireMountRender(false);
        fireTopChange();
    }

    /**
     * Computes an absolute rect by adding the attached view's screen location to the node's global
     * visible rect, and takes width and height from layout bounds. Returns early when the top
     * equals the last sent top; otherwise it sends all six values in dp. Example: view at screen y
     * 200 and rect top 50 give top 250; a later call that again yields 250 sends nothing.
     */
    private void fireTopChange() {
        if (getInstance() != null) {
            View uiView = getAttachedView();
            if (uiView != null) {
                if (hasEvent("topchange")) {
                    int[] onScreenLocation = new int[2];
                    uiView.getLocationOnScreen(onScreenLocation);

                    Rect targetGlobalRect = getGlobalVisibleRect();
                    int left = onScreenLocation[0] + targetGlobalRect.left;
                    int top = onScreenLocation[1] + targetGlobalRect.top;
                    int width = this.getRight() - this.getLeft();
                    int height = this.getBottom() - this.getTop();
                    int right = left + width;
                    int bottom = top + height;


                    // Deduplication looks only at the top, so a width or height change alone at
                    // the same top fires no event.
                    if (top == lastTop) {
                        return;
                    }
                    lastTop = top;
                    float leftDP = MUSSizeUtil.px2dipf(getInstance().getUIContext(), left);
                    float topDP = MUSSizeUtil.px2dipf(getInstance().getUIContext(), top);
                    float widthDP = MUSSizeUtil.px2dipf(getInstance().getUIContext(), width);
                    float heightDP = MUSSizeUtil.px2dipf(getInstance().getUIContext(), height);
                    float rightDP = MUSSizeUtil.px2dipf(getInstance().getUIContext(), right);
                    float bottomDP = MUSSizeUtil.px2dipf(getInstance().getUIContext(), bottom);


                    JSONObject data = new JSONObject();
                    data.put("left", leftDP);
                    data.put("top", topDP);
                    data.put("right", rightDP);
                    data.put("bottom", bottomDP);
                    data.put("width", widthDP);
                    data.put("height", heightDP);
                    getInstance().fireEventOnNode(getNodeId(), "topchange", data);
                }
            }
        }
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object container) {
        super.onUnmount(instance, container);
        if (isCardList()) {
            if (null != scrollLayout) {
                scrollLayout.removeScrollListener(this);
            }
        }
    }

    /**
     * Climbs parent links recursively and stops at the first RetailScrollNode. If that node's
     * mount content is not a WeexScrollLayout, scrollLayout is left unchanged and no higher
     * ancestor is tried.
     */
    private void findScrollLayout(UINode parentNode) {
        if (parentNode != null) {
            if (parentNode instanceof RetailScrollNode) {
                Object object = parentNode.getMountContent();
                if (object instanceof WeexScrollLayout) {
                    scrollLayout = (WeexScrollLayout) object;
                }
            } else {
                if (parentNode.getParentNode() != null) {
                    findScrollLayout(parentNode.getParentNode());
                }
            }
        }
    }

    @Nullable
    @Override
    protected Object getDefaultAttribute(String attribute) {
        // An empty role keeps the node out of card-list mode and a false showInScreen disables
        // culling. The default compliant height of 300 is returned as is, with no dp conversion,
        // unlike the setter values.
        if (ATTRIBUTE_ROLE.equals(attribute)) {
            return "";
        } else if (ATTRIBUTE_DATA_SHOW_IN_SCREEN.equals(attribute)) {
            return false;
        } else if (ATTRIBUTE_DATA_COMPLIANT_HEIGHT.equals(attribute)) {
            return 300;
        }
        return super.getDefaultAttribute(attribute);
    }

    public boolean isCardList() {
        String role = (String) getAttribute(ATTRIBUTE_ROLE);
        // Matching ignores case, so "Cards-List" also qualifies.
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
        String row = (String) getAttribute(ATTRIBUTE_DATA_ROW);
        if (!TextUtils.isEmpty(row)) {
            // Any non-numeric row text makes Integer.parseInt throw NumberFormatException.
            return Integer.parseInt(row);
        }
        // -1 marks "no row", which dispatchDraw treats as never culled.
        return -1;
    }

    public int getCompliantHeight() {
        Integer height = (Integer) getAttribute(ATTRIBUTE_DATA_COMPLIANT_HEIGHT);
        // This fallback matches the default of 300 given by getDefaultAttribute.
        if (height == null) {
            return 300;
        }
        return height;
    }

    public boolean getShowInScreen() {
        // Boolean.TRUE.equals makes a null or non-Boolean value read as false.
        return Boolean.TRUE.equals(getAttribute(ATTRIBUTE_DATA_SHOW_IN_SCREEN));
    }

    @Override
    protected void dispatchDraw(MUSNodeHost host, Canvas canvas, float opacity) {
        // All four conditions are needed to cull; a scroll offset of 0, no scroll layout, or
        // showInScreen false sends drawing to drawChildren instead.
        if (isCardList() && getShowInScreen() && null != scrollLayout && mScrollY > 0) {
            if (getChildCount() == 0) {
                return;
            }

            if (!isRenderNodeEnabled()) {
                opacity *= getOpacity();
            }

            // Viewport height of the scroll layout. When it is 0, the culling test is bypassed and
            // every child is drawn.
            int currHeight = this.scrollLayout.getHeight();
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                UINode child = (UINode) getChildAt(i);

                // Only draw row cards inside the visible scroll area extended by the compliant height.
                if (child instanceof CardNode && ((CardNode) child).getRow() >= 0 && currHeight > 0) {

                    Rect targetGlobalRect = child.getGlobalVisibleRect();

                    // A child is kept when its rect overlaps [mScrollY - h, mScrollY + viewport +
                    // h]. Example: mScrollY 1000, viewport 800 and h 300 keep children whose
                    // bottom is at least 700 and whose top is at most 2100. Non-card children and
                    // cards without a row are always drawn.
                    if (targetGlobalRect.bottom >= mScrollY - getCompliantHeight()
                            && targetGlobalRect.top <= mScrollY + currHeight + getCompliantHeight()) {

                    } else {
                        continue;
                    }
                }
                // Each child gets its own save; the canvas is then transformed by position plus
                // translation, rotation, 3D rotation, scale and skew. restoreToCount undoes this
                // before the next child, so transforms never leak between siblings.
                int left = child.getLeft();
                int top = child.getTop();
                left += child.getTranslateX();
                top += child.getTranslateY();
                int saveCount = canvas.save();
                if (left != 0 || top != 0) {
                    canvas.translate(left, top);
                }
                float rotate = child.getRotate();
                if (rotate != 0) {
                    canvas.rotate(rotate, child.getLayoutWidth() / 2f, child.getLayoutHeight() / 2f);
                }
                float rotateX = child.getRotateX();
                float rotateY = child.getRotateY();
                if (rotateX != 0
                        || rotateY != 0) {
                    // camera and mtx are inherited fields, created lazily once and reused across
                    // children. mtx is reset each time, and camera.save/restore keep rotations
                    // from accumulating.
                    if (null == camera) {
                        camera = new Camera();
                        mtx = new Matrix();
                    }

                    mtx.reset();
                    camera.save();
                    camera.rotateX(rotateX);
                    camera.rotateY(rotateY);

                    camera.getMatrix(mtx);
                    // Moving to the child's center, applying the camera matrix and moving back
                    // makes the 3D rotation pivot on the center rather than the top-left corner.
                    canvas.translate(child.getLayoutWidth() / 2.0f, child.getLayoutHeight() / 2.0f);
                    canvas.concat(mtx);
                    canvas.translate(-child.getLayoutWidth() / 2.0f, -child.getLayoutHeight() / 2.0f);

                    camera.restore();
                }

                float scaleX = child.getScaleX();
                float scaleY = child.getScaleY();
                if (Float.compare(1, scaleX) != 0 || Float.compare(1, scaleY) != 0) {
                    canvas.scale(scaleX, scaleY, child.getLayoutWidth() / 2f, child.getLayoutHeight() / 2f);
                }
                float skewX = child.getSkewX();
                float skewY = child.getSkewY();
                if (Float.compare(0, skewX) != 0 || Float.compare(0, skewY) != 0) {
                    float px = child.getLayoutWidth() / 2.0f;
                    float py = child.getLayoutHeight() / 2.0f;
                    canvas.translate(px, py);
                    canvas.skew(skewX, skewY);
                    canvas.translate(-px, -py);
                }
                // The child draws at 0,0 because the canvas already carries its offset. When
                // render nodes are off, opacity already includes this node's own opacity.
                child.draw(host, canvas, 0, 0, false, opacity);
                canvas.restoreToCount(saveCount);
            }

        } else {
            drawChildren(host, canvas, opacity);
        }
    }

    /**
     * Same per-child transform sequence as the culling path, without visibility checks. It returns
     * early on a null children list or no children.
     */
    private void drawChildren(MUSNodeHost host, Canvas canvas, float opacity) {
        if (children == null) {
            return;
        }

        if (getChildCount() == 0) {
            return;
        }

        if (!isRenderNodeEnabled()) {
            opacity *= getOpacity();
        }

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            UINode child = (UINode) getChildAt(i);
            int left = child.getLeft();
            int top = child.getTop();
            left += child.getTranslateX();
            top += child.getTranslateY();
            int saveCount = canvas.save();
            if (left != 0 || top != 0) {
                canvas.translate(left, top);
            }
            float rotate = child.getRotate();
            if (rotate != 0) {
                canvas.rotate(rotate, child.getLayoutWidth() / 2f, child.getLayoutHeight() / 2f);
            }
            float rotateX = child.getRotateX();
            float rotateY = child.getRotateY();
            if (rotateX != 0
                    || rotateY != 0) {
                if (null == camera) {
                    camera = new Camera();
                    mtx = new Matrix();
                }

                mtx.reset();
                camera.save();
                camera.rotateX(rotateX);
                camera.rotateY(rotateY);

                camera.getMatrix(mtx);
                canvas.translate(child.getLayoutWidth() / 2.0f, child.getLayoutHeight() / 2.0f);
                canvas.concat(mtx);
                canvas.translate(-child.getLayoutWidth() / 2.0f, -child.getLayoutHeight() / 2.0f);

                camera.restore();
            }

            float scaleX = child.getScaleX();
            float scaleY = child.getScaleY();
            if (Float.compare(1, scaleX) != 0 || Float.compare(1, scaleY) != 0) {
                canvas.scale(scaleX, scaleY, child.getLayoutWidth() / 2f, child.getLayoutHeight() / 2f);
            }

            float skewX = child.getSkewX();
            float skewY = child.getSkewY();
            if (Float.compare(0, skewX) != 0 || Float.compare(0, skewY) != 0) {
                float px = child.getLayoutWidth() / 2.0f;
                float py = child.getLayoutHeight() / 2.0f;
                canvas.translate(px, py);
                canvas.skew(skewX, skewY);
                canvas.translate(-px, -py);
            }
            child.draw(host, canvas, 0, 0, false, opacity);
            canvas.restoreToCount(saveCount);
        }

    }

    @Override
    public void scrollChange(String role, int x, int y, int oldX, int oldy) {
        // Only y is kept; role, x and the old offsets are ignored. The next dispatchDraw uses the
        // new value.
        mScrollY = y;
    }

    @Override
    protected void onLocationChange() {
        super.onLocationChange();
        // A layout move rechecks the size, and mountrender fires only if width or height differs
        // from the last sent values.
        fireMountRender(false);
    }

    /**
     * direct forces sending even when the size is unchanged. lastHeight and lastWidth update
     * whenever a handler exists, even if the instance is null and nothing is sent.
     */
    private void fireMountRender(boolean direct) {
        int height = -1;
        int width = -1;
        if (mounted) {
            height = getNodeInfo().getHeight();
        }

        if (mounted) {
            width = getNodeInfo().getWidth();
        }
        if ((direct || height != lastHeight || width != lastWidth)
                && hasEvent("mountrender")) {
            lastHeight = height;
            lastWidth = width;
            MUSDKInstance instance = getInstance();
            if (instance != null) {
                JSONObject data = new JSONObject();
                data.put("mountHeight", MUSSizeUtil.px2dipf(instance.getUIContext(), height));
                data.put("mountWidth", MUSSizeUtil.px2dipf(instance.getUIContext(), width));
                instance.fireEventOnNode(getNodeId(), "mountrender", data);
            }
        }
    }

    /**
     * Registers only when a topchange handler exists at mount time. Any scroll in the view tree
     * then calls fireTopChange, which drops repeats by top.
     */
    private void registerScrollListener() {
        View uiView = getAttachedView();
        if (uiView != null) {
            if (hasEvent("topchange")) {
                uiView.getViewTreeObserver().addOnScrollChangedListener(
                        new ViewTreeObserver.OnScrollChangedListener() {
                            @Override
                            public void onScrollChanged() {
                                fireTopChange();
                            }
                });
            }
        }
    }

    @MUSMethod
    public void getNodeMountSize(MUSCallback callback) {
        fireMountRender(true);
    }

    @Override
    public boolean calculateStickyHeight() {
        return true;
    }
}
