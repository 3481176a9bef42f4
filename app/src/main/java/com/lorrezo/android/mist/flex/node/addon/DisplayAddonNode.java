/*
 * Display node that hands view creation, measuring, attribute and style handling, reuse and events
 * to an AddonNodeStub created reflectively from a class. The constructor links the stub and makes
 * this node the flex measure implementation. It then registers the style parser and one event
 * parser per stub event name. Content comes either from the stub's getViewContent when rasterizing
 * is allowed, or from a view built by super and then configured by the stub. mCurrentView holds
 * the last built view; destroy hands it to the stub and, for non-reusable stubs, detaches it on
 * the UI thread.
 */
package com.lorrezo.android.mist.flex.node.addon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.LayoutResult;
import com.lorrezo.android.mist.flex.node.NodeStyleParser;
import com.lorrezo.android.mist.flex.node.RasterizeSupport;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.Map;

/**
 * display node for plugin.
 */
public class DisplayAddonNode extends DisplayNode implements DisplayFlexNode.IMeasure {
    /**
     * Last view returned by getViewInternal; the same object goes to the stub's destroy and is
     * detached by removeUnReusableView.
     */
    private View mCurrentView;

    private AddonNodeStub mNodeStub;

    /**
     * Consulted by getExtendsAttributeParser. A later put replaces an earlier one, so a stub event
     * named "style" would replace the style parser, since event names are registered after it.
     */
    private Map<String, AttributeParser<? extends DisplayNode>> extensionAttributeParserMap = new HashMap<>();

    public DisplayAddonNode(MistContext mistContext, Class<? extends AddonNodeStub> stubClz) {
        super(mistContext, true);

        // Never null, because createAddonNodeStub substitutes a BlankAddonNodeStub on failure.
        mNodeStub = createAddonNodeStub(stubClz);
        if (mNodeStub instanceof AbsAddonStub) {
            ((AbsAddonStub) mNodeStub).mDisplayNode = this;
        }

        // Flex layout measures this node through onMeasure and onBaseline, which forward to the
        // stub's measures.
        this.getFlexNode().setMeasureImpl(this);

        appendExtensionAttributeParser("style", new AddonStyleParser());

        String[] eventNames = mNodeStub.eventNames();
        if (eventNames != null && eventNames.length > 0) {
            for (String eventName : eventNames) {
                appendExtensionAttributeParser(eventName, NODE_EVENT_PARSER);
            }
        }
    }

    public AddonNodeStub getNodeStub() {
        return mNodeStub;
    }

    protected void appendExtensionAttributeParser(String key, AttributeParser<? extends DisplayNode> parser) {
        extensionAttributeParserMap.put(key, parser);
    }

    @Override
    protected AttributeParser getExtendsAttributeParser(String key) {
        return extensionAttributeParserMap.get(key);
    }

    @Override
    public Object getContentInternal(Context context, BaseContainer container) {
        // Both the stub's flag and the shared vetoes must pass; the bounds come from the current
        // layoutResult.
        if (mNodeStub.canRasterize() && RasterizeSupport.isBaseSupport(this)) {
            return mNodeStub.getViewContent(context, container, readNodeBoundsF(layoutResult));
        }
        return getViewInternal(context, container, null);
    }

    @Override
    public TemplateObject createEventDetail(NodeEvent nodeEvent) {
        if (mNodeStub instanceof AbsAddonStub) {
            return ((AbsAddonStub) mNodeStub).createEventDetail(nodeEvent);
        }
        return super.createEventDetail(nodeEvent);
    }

    public void triggerEvent(View eventTarget, String name, NodeEvent.NodeEventInvocationCallback eventDataCallback) {
        String[] events = mNodeStub.eventNames();
        // The name itself is not matched against the declared list; any event fires once the stub
        // declares at least one.
        if (events != null && events.length > 0) {
            triggerTemplateEvent(eventTarget, name, eventDataCallback);
        }
    }


    @Override
    public void destroy() {
        // Receives null if no view was ever built.
        mNodeStub.destroy(mCurrentView);

        if (!mNodeStub.isReusable(this)) {
            // Posted to the UI thread because Android view hierarchies are modified there; the
            // runnable checks its conditions again when it runs.
            MistContext.runOnUiThread(removeUnReusableView);
        }

        super.destroy();
    }

    private Runnable removeUnReusableView = new Runnable() {
        @Override
        public void run() {
            if (mCurrentView != null && mCurrentView.getParent() != null && !mNodeStub.isReusable(DisplayAddonNode.this)) {
                ViewGroup parent = (ViewGroup) mCurrentView.getParent();
                parent.removeView(mCurrentView);
                // Cleared so getCurrentView returns null after removal.
                mCurrentView = null;
            }
        }
    };



    @Override
    protected String preloadType() {
        String preloadType = null;
        // A throwing stub and a null result both fall back to the default preload type.
        try {
            preloadType = mNodeStub.preloadType(this);
        } catch (Throwable e) {
            KbdLog.e("error occur while gen preloadType key.", e);
        }
        return preloadType == null ? super.preloadType() : preloadType;
    }

    @Override
    protected View createView(Context context) {
        return mNodeStub.createView(context, this);
    }

    @Override
    public LayoutResult getLayoutResult() {
        return layoutResult;
    }

    @Override
    public View getViewWithReuse(Context c, final ViewGroup container, View view) {
        return getView(c, container, view);
    }

    @Override
    public View getViewInternal(Context c, ViewGroup container, View reuseView) {
        // The stub's applyAttribute runs on every call, so a reused view is configured again as
        // well.
        View view = super.getViewInternal(c, container, reuseView);
        mCurrentView = view;

        mNodeStub.applyAttribute(mCurrentView, this);

        return mCurrentView;
    }

    public View getCurrentView() {
        return mCurrentView;
    }

    @Override
    public boolean filterRawProperty(String name, Object rawValue) {
        return mNodeStub.handleAttribute(name, rawValue);
    }

    @Override
    public Object viewTypeKey() {
        return mNodeStub.getViewTypeKey(this);
    }

    @Override
    public boolean isReusable() {
        return mNodeStub.isReusable(this);
    }

    @Override
    public float[] onMeasure(float maxWidth, float maxHeight) {
        // A stub without measures yields a zero size.
        if (mNodeStub.getMeasures() != null) {
            return mNodeStub.getMeasures().onMeasure(maxWidth, maxHeight);
        }
        return new float[]{0f, 0f};
    }

    @Override
    public float onBaseline(float height, float width) {
        if (mNodeStub.getMeasures() != null) {
            return mNodeStub.getMeasures().onBaseline(height, width);
        }

        return 0f;
    }

    /**
     * An inner class, so it reads the enclosing node's stub rather than the builder's. Styles the
     * stub handles return true; all others go to NodeStyleParser.
     */
    public class AddonStyleParser extends NodeStyleParser<DisplayAddonNode> {
        private AddonStyleParser() {}

        @Override
        public boolean parseAttribute(String attribute, Object value, DisplayAddonNode builder) {
            boolean handled = mNodeStub.handleStyle(attribute, value);
            if (!handled) {
                return super.parseAttribute(attribute, value, builder);
            }

            return true;
        }
    }

    public static AddonNodeStub createAddonNodeStub(Class<? extends AddonNodeStub> stubClz) {
        try {
            // Requires an accessible no-argument constructor; any Throwable is logged and replaced
            // by a BlankAddonNodeStub.
            return stubClz.newInstance();
        } catch (Throwable e) {
            KbdLog.e("error occur while create instance for [" + stubClz + "].", e);
        }

        return new BlankAddonNodeStub();
    }
}
