/*
 * A container UI node that paints its children onto a canvas, applying each child's translation,
 * rotation, scale and skew. When enabled, it records that painting into a RenderNode display list
 * on hardware-accelerated canvases. Position, top, debug tag and zIndex values are stored with
 * setAttribute and also forwarded to the nearest BaseRetailScroll ancestor, which is found lazily
 * and cached. Sticky nodes register with that ancestor on mount, rebind on location change and
 * unregister on unmount. During drawing, sticky children are skipped in the normal pass and handed
 * to their scroll parent afterwards. With apmSymbol set, create, mount, layout and first-draw
 * times are fired once as a "lifecycletime" event.
 */
package com.taobao.android.weex_uikit.widget.div;

import android.graphics.Canvas;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSProps;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.util.MUSSizeUtil;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_uikit.ui.BaseNodeHolder;
import com.taobao.android.weex_uikit.ui.MUSNodeHost;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeGroup;
import com.taobao.android.weex_uikit.widget.scroller.BaseRetailScroll;

import java.util.ArrayList;
import java.util.List;

public class Div extends UINodeGroup {

    /**
     * ATTR_POSITION, ATTR_TOP, ATTR_DEBUG_TAG and ATTR_Z_INDEX also serve as setAttribute keys, so
     * the sticky getters below read back exactly what the setters stored.
     */
    static final String ATTR_ENABLE_RENDER_NODE = "uikit-enable-render-node";
    static final String ATTR_POSITION = "UikitPosition";
    static final String ATTR_TOP = "UikitTop";
    static final String ATTR_DEBUG_TAG = "DebugTag";
    //z轴索引，用于sticky确定z轴
    static final String ATTR_Z_INDEX = "zIndex";
    //统计上报
    static final String ATTR_APM_SYMBOL = "apmSymbol";
    static final String ATTR_BIZ_TAG = "bizTag";

    /**
     * Only created when isRenderNodeSupported is true; otherwise it stays null, so every use is
     * gated by isUsingRenderNode.
     */
    private RenderNode mRenderNode;
    private boolean mRenderNodeEnabled = false;

    /**
     * Set by invalidate and cleared once recording finishes, so the display list is re-recorded
     * only after the node changes.
     */
    private boolean mRecreateRenderList = true;

    /**
     * Rebuilt on every doDraw pass; it holds the sticky child Divs whose drawing is deferred to
     * their scroll parent.
     */
    private List<UINode> mChildStickyLists;

    /**
     * Cached nearest BaseRetailScroll ancestor, filled by getScrollParentImpl. The attribute
     * setters forward values only once it is set, so values set earlier reach the scroll parent
     * only through getAttribute.
     */
    public BaseRetailScroll mScrollParentImpl;
    private boolean mApmSymbol = false;
    private String mBizTag = "";

    private String mBizName = "";

    /**
     * mountTime, layoutTime and drawTime stay 0 until recorded; 0 means "not yet" for layout and
     * draw.
     */
    private long createTime = System.currentTimeMillis();
    private long mountTime;
    private long layoutTime;
    private long drawTime;


    public Div(int nodeId) {
        super(nodeId);

        if (isRenderNodeSupported()) {
            mRenderNode = new RenderNode("RenderNode[" + this + "]");
        }
    }

    /**
     * RenderNode is an API 29 class, but the check is strictly greater than Q, so only API 30 and
     * above qualify.
     */
    boolean isRenderNodeSupported() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            return true;
        }
        return false;
    }

    boolean isUsingRenderNode() {
        return isRenderNodeSupported() && mRenderNodeEnabled;
    }

    @Override
    protected boolean onUpdateAttr(UINode node, String attr, @Nullable MUSValue value) {
        switch (attr) {
            case ATTR_ENABLE_RENDER_NODE: {
                // A null value turns the RenderNode path off rather than leaving the previous
                // setting.
                mRenderNodeEnabled = value != null && value.getBoolValue();
                return true;
            }

            case ATTR_Z_INDEX: {
                setZIndex(node,value);
                return true;
            }
            case ATTR_APM_SYMBOL:{
                mApmSymbol = value != null && value.getBoolValue();
                return true;
            }
            case ATTR_BIZ_TAG:{
                // A nil value resets the tag to the empty string, so getBizTag never returns null.
                mBizTag = !MUSValue.isNill(value) ?  value.getStringValue(): "";
                return true;
            }
            case "bizName":{
                mBizName = !MUSValue.isNill(value) ?  value.getStringValue(): "";
                return true;
            }
            default: {
                return super.onUpdateAttr(node, attr, value);
            }
        }
    }



    @Override
    protected boolean onUpdateStyle(UINode node, String property, MUSValue value) {
        switch (property) {
            case ATTR_POSITION: {
                setUIKitPosition(node, value);
                return true;
            }
            case ATTR_TOP: {
                setUIKItTop(node, value);
                return true;
            }
            // Both capitalizations of the debug tag key are accepted and handled the same way.
            case ATTR_DEBUG_TAG:
            case "debugTag": {
                setUIKItDebug(node, value);
                return true;
            }
            case ATTR_Z_INDEX: {
                setZIndex(node,value);
                return true;
            }
            default:
                break;
        }
        return super.onUpdateStyle(node, property, value);
    }

    private void setZIndex(UINode node, MUSValue value) {
        // A nil value resets zIndex to 0; otherwise the value is parsed to an int through
        // MUSUtils, stored locally and then forwarded.
        int zIndex = MUSValue.isNill(value) ? 0 : (int) (MUSUtils.parseArgument(getInstance(), null, int.class, value));
        setAttribute(ATTR_Z_INDEX,zIndex);
        if (mScrollParentImpl != null) {
            mScrollParentImpl.updateAttrs(node,ATTR_Z_INDEX,zIndex);
        }
    }

    private void setUIKItDebug(UINode node, MUSValue value) {
        String debugTag = MUSValue.isNill(value) ? "" : (String) MUSUtils.parseArgument(getInstance(), null, String.class, value);
        setAttribute(ATTR_DEBUG_TAG,debugTag);
        if (mScrollParentImpl != null) {
            mScrollParentImpl.updateAttrs(node,ATTR_DEBUG_TAG,debugTag);
        }
    }

    public void setUIKitPosition(UINode node, MUSValue value) {
        String position = MUSValue.isNill(value) ? "" : (String) MUSUtils.parseArgument(getInstance(), null, String.class, value);
        setAttribute(ATTR_POSITION,position);
        if (mScrollParentImpl != null) {
            mScrollParentImpl.updateAttrs(node,ATTR_POSITION,position);
        }
    }


    /**
     * A numeric 10 becomes dpToPX(context, 10f) truncated to int. A string is parsed with its
     * unit. Other types, or a missing UI context for numbers, leave top at 0, and that 0 is still
     * stored and forwarded.
     */
    public void setUIKItTop(UINode node, MUSValue value) {
        int top = 0;
        switch (value.getType()) {
            // numeric values are taken as dp
            case 2:
            case 3: {
                if (node.getInstance().getUIContext() != null) {
                    top = (int) MUSSizeUtil.dpToPX(node.getInstance().getUIContext(), value.convertToFloat());
                }
                break;
            }
            // string values are parsed with their unit
            case 4: {
                top = (int) MUSSizeUtil.attrStringToPixel(value.getStringValue());
                break;
            }
            default: {
                break;
            }
        }

        setAttribute(ATTR_TOP,top);
        if (mScrollParentImpl != null) {
            mScrollParentImpl.updateAttrs(node,ATTR_TOP,top);
        }
    }


    private boolean isApmSymbolValida() {
        return mApmSymbol;
    }

    public String getBizTag() {
        return mBizTag;
    }

    public String getBizName(){
        return mBizName;
    }

    /**
     * The comparison ignores case, so "sticky" also matches; an unset position is not sticky.
     */
    public boolean isStickyNode() {
        String position = (String) getAttribute(ATTR_POSITION);
        return position != null && position.equalsIgnoreCase("STICKY");
    }


    /**
     * Falls back to the literal "empty" when no debug tag is stored or it is empty.
     */
    public String getStickyTag() {
        String debugTag = (String) getAttribute(ATTR_DEBUG_TAG);
        if (TextUtils.isEmpty(debugTag)) {
            return "empty";
        }
        return debugTag;
    }

    /**
     * The unboxing cast needs ATTR_TOP to have been stored by setUIKItTop first.
     */
    public int getStickyTop() {
        return ((int) getAttribute(ATTR_TOP));
    }

    /**
     * Defaults to 0 when zIndex was never set.
     */
    public int getZIndex() {
        return getAttribute(ATTR_Z_INDEX) != null ? (int) getAttribute(ATTR_Z_INDEX) : 0;
    }

    @Override
    protected void mount(MUSDKInstance instance, Object holder) {
        super.mount(instance, holder);
        // Unlike layout and draw times, mountTime is overwritten on every mount that leaves the
        // node mounted.
        if (isApmSymbolValida() && isMounted()) {
            mountTime = System.currentTimeMillis();
        }
        mChildStickyLists = new ArrayList<>();
        if (isStickyNode()) {
            // The lookup result is cached; with no scroll ancestor the node is simply not
            // registered.
            BaseRetailScroll scrollParentImpl = getScrollParentImpl();
            if (scrollParentImpl == null) {
                return;
            }
            scrollParentImpl.registerToScrollParent(this);
        }
    }


    @Override
    protected void onLocationChange() {
        super.onLocationChange();
        if (isStickyNode()) {
            // Moving a sticky node requires its scroll parent to bind it again to the new
            // location.
            BaseRetailScroll scrollParentImpl = getScrollParentImpl();
            if (scrollParentImpl == null) {
                return;
            }
            //重新绑定node
            scrollParentImpl.reBindNode(this);
        }
    }

    @Override
    protected void unmount(MUSDKInstance instance, Object holder) {
        super.unmount(instance, holder);
        // Mirrors mount so that a sticky node no longer tracked by its scroll parent is removed
        // from it.
        if (isStickyNode()) {
            BaseRetailScroll scrollParentImpl = getScrollParentImpl();
            if (scrollParentImpl == null) {
                return;
            }
            scrollParentImpl.unregisterToScrollParent(this);
        }
    }


    /**
     * When no ancestor is found the cache stays null, so the search is repeated on the next call.
     */
    private BaseRetailScroll getScrollParentImpl() {
        if (mScrollParentImpl == null) {
            mScrollParentImpl = findScrollScrollParent(this);
        }
        return mScrollParentImpl;
    }


    /**
     * Walks up parent links starting with the node itself and returns the first BaseRetailScroll;
     * returns null when it reaches a node without a parent.
     */
    private BaseRetailScroll findScrollScrollParent(UINode node) {
        if (node instanceof BaseRetailScroll) {
            return (BaseRetailScroll) node;
        } else {
            if (node.getParentNode() != null) {
                return findScrollScrollParent(node.getParentNode());
            } else {
                return null;
            }
        }
    }

    @Override
    public void invalidate() {
        // The flag is set before the superclass invalidate so the next dispatchDraw re-records the
        // display list.
        mRecreateRenderList = true;
        super.invalidate();
    }

    @Override
    protected void onUpdateLayout(int left, int top, int right, int bottom) {
        super.onUpdateLayout(left, top, right, bottom);
        // Only the first layout is timed; later layouts leave layoutTime unchanged.
        if (isApmSymbolValida() && layoutTime == 0){
            layoutTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void dispatchDraw(MUSNodeHost host, Canvas canvas, float alpha) {
        try {
            // Because drawTime becomes nonzero, the event fires at most once. Layout or mount
            // times that were never recorded are reported as 0. Any exception here is swallowed so
            // reporting cannot stop drawing.
            if (isApmSymbolValida() && drawTime == 0 && getInstance() != null){
                drawTime = System.currentTimeMillis();
                JSONObject object = new JSONObject();
                object.put("create",createTime);
                object.put("layout",layoutTime);
                object.put("mount",mountTime);
                object.put("draw",drawTime);
                getInstance().fireEventOnNode(getNodeId(),"lifecycletime",object);
            }
        }catch (Exception e){

        }

        // Software canvases, unsupported API levels and disabled nodes all draw straight onto the
        // given canvas.
        if (isUsingRenderNode() && canvas.isHardwareAccelerated()) {
            final int width = getLayoutWidth();
            final int height = getLayoutHeight();
            // After invalidate, the next draw records once and later draws only replay the list. A
            // display list the system discarded is recorded again even without invalidate.
            if (mRecreateRenderList || !mRenderNode.hasDisplayList()) {
                mRecreateRenderList = false;
                RecordingCanvas recordingCanvas = mRenderNode.beginRecording(
                        width, height);
                // The RenderNode is placed at the origin with the node's layout size, and children
                // are recorded in local coordinates.
                mRenderNode.setPosition(0, 0, width, height);
                doDraw(host, recordingCanvas, alpha);
                mRenderNode.endRecording();
            }
            canvas.drawRenderNode(mRenderNode);
        } else {
            doDraw(host, canvas, alpha);
        }

    }

    /**
     * The sticky list is cleared first so children deferred in an earlier pass are not drawn
     * twice.
     */
    private void doDraw(MUSNodeHost host, Canvas canvas, float alpha) {
        if (mChildStickyLists == null) {
            mChildStickyLists = new ArrayList<>();
        }
        mChildStickyLists.clear();

        if (getChildCount() == 0) {
            return;
        }

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            UINode childAt = getChildAt(i);
            if (childAt instanceof Div) {
                Div childDiv = (Div) childAt;
                // A sticky child is deferred only if its scroll parent is already cached;
                // otherwise it is drawn inline like any other child.
                if (childDiv.isStickyNode() && childDiv.mScrollParentImpl != null) {
                    mChildStickyLists.add(childAt);
                    continue;
                }
            }
            int width = 0;
            // The child offset is its layout position plus its translation. width is 0 here and
            // serves only as the comparison value, so a zero offset skips the translate.
            int l = childAt.getLeft() + childAt.getTranslateX();
            int t = childAt.getTop() + childAt.getTranslateY();
            // save and restoreToCount keep each child's transforms from leaking into the next
            // sibling.
            int save = canvas.save();
            if (l != width || t != width) {
                canvas.translate(l, t);
            }
            float rotate = childAt.getRotate();
            if (rotate != 0) {
                // Rotation and scale pivot on the child's centre; a 100x50 child rotates about
                // (50, 25).
                canvas.rotate(rotate, (float) childAt.getLayoutWidth() / 2, (float) childAt.getLayoutHeight() / 2);
            }
            float scaleX = childAt.getScaleX();
            float scaleY = childAt.getScaleY();
            if (Float.compare(1.0f, scaleX) != 0 || Float.compare(1.0f, scaleY) != 0) {
                canvas.scale(scaleX, scaleY, (float) childAt.getLayoutWidth() / 2, (float) childAt.getLayoutHeight() / 2);
            }
            float skewX = childAt.getSkewX();
            float skewY = childAt.getSkewY();
            // skew takes no pivot, so the canvas moves to the centre, skews and moves back to get
            // the same centred effect.
            if (Float.compare(0.0f, skewX) != 0 || Float.compare(0.0f, skewY) != 0) {
                float x = (float) childAt.getLayoutWidth() / 2;
                float y = (float) childAt.getLayoutHeight() / 2;
                canvas.translate(x, y);
                canvas.skew(skewX, skewY);
                canvas.translate(-x, -y);
            }

            // The child is drawn at (0, 0) because the canvas has already been moved to its
            // position.
            childAt.draw(host, canvas, 0, 0, false, alpha);
            canvas.restoreToCount(save);

        }


        // Sticky children are drawn after every other child, so they paint on top of their
        // siblings.
        if (mChildStickyLists.size() > 0) {
            for (int i = 0; i < mChildStickyLists.size(); i++) {
                UINode uiNode = mChildStickyLists.get(i);
                if (uiNode instanceof Div) {
                    Div div = (Div) uiNode;
                    BaseRetailScroll scrollParentImpl = div.mScrollParentImpl;
                    if (scrollParentImpl != null) {
                        scrollParentImpl.drawStickyNode(uiNode, host, canvas, alpha);
                    }
                }
            }
        }

    }

    @Override
    public boolean isGenerated() {
        return true;
    }

    /**
     * Factory for Div nodes. The instance is set before styles and attributes are applied because
     * the style setters read getInstance while parsing values.
     */
    public static final class NodeHolder extends BaseNodeHolder<Div> {

        @Override
        public Div create(MUSDKInstance instance, int nodeId, MUSProps styles, MUSProps attrs) {
            Div node = new Div(nodeId);
            node.setInstance(instance);
            if (styles != null) {
                node.updateStyles(styles);
            }
            if (attrs != null) {
                node.updateAttrs(attrs);
            }
            return node;
        }

        /**
         * None of the three method lists exposes any callable method; each returns an empty JSON
         * array.
         */
        @Override
        public String getAsyncMethods() {
            return "[]";
        }

        @Override
        public String getMethods() {
            return "[]";
        }

        @Override
        public String getSyncMethods() {
            return "[]";
        }
    }
}
