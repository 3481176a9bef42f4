/*
 * Mist addon stub that builds a HomeBrandVideoContainer as the view for the "brand-video-view"
 * node type and configures it from template styles. handleStyle stores recognised style values in
 * fields, and applyAttribute copies them onto the container, so any key not yet handled keeps its
 * field default. Views are keyed by class and reusable, so one container may be rebound to another
 * node, and applyAttribute sets all four values again each time.
 */
package me.ele.o2oads.mist.video;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;

import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.util.ValueUtils;

@Keep
public class HomeBrandVideoAddonNode extends AbsAddonStub {
    public static final String TYPE = "brand-video-view";
    /**
     * Points at the video view of the container most recently built by createView, which also
     * gives that view a back-reference to this node.
     */
    private HomeBrandVideoView videoView;
    /**
     * Defaults used when no matching style arrives: playback starts automatically, and frame -1 is
     * also the fallback for an unparsable "video-frame".
     */
    private boolean auto = true;
    private int frame = -1;
    private boolean mock;
    private String url;
    private String placeholder;

    public HomeBrandVideoAddonNode() {
    }

    @Override
    public View createView(Context context, DisplayAddonNode displayAddonNode) {
        HomeBrandVideoContainer container = new HomeBrandVideoContainer(context);
        videoView = container.getVideoView();
        if (videoView != null) {
            videoView.setHomeBrandVideoAddonNode(this);
        }
        return container;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode displayAddonNode) {
        if (view instanceof HomeBrandVideoContainer) {
            HomeBrandVideoContainer container = (HomeBrandVideoContainer) view;
            container.setAutoPlay(this.auto);
            container.setFrame(frame);
            container.setMock4g(mock);
            container.setVideoUrl(url);
        }
    }

    @Override
    public void destroy(View view) {
        super.destroy(view);
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode node) {
        return HomeBrandVideoAddonNode.class;
    }

    @Override
    public boolean isReusable(DisplayAddonNode node) {
        return true;
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        if ("videoUrl".equals(key) && value != null) {
            url = value.toString();
        } else if ("video-url".equals(key) && value != null) {
            url = value.toString();
        } else if ("auto-play".equals(key) && value != null) {
            auto = ValueUtils.parseBoolean(String.valueOf(value), true);
        } else if ("video-frame".equals(key) && value != null) {
            // A numeric value is truncated, so 12.7 becomes 12; a string such as "12" is parsed
            // with -1 passed as the default.
            if (value instanceof Number) {
                frame = ((Number) value).intValue();
            } else {
                frame = ValueUtils.parseIntValue(String.valueOf(value), -1);
            }
        } else if ("mock4g".equals(key) && value != null) {
            // Unlike auto-play, the mock flag is passed a default of false.
            mock = ValueUtils.parseBoolean(String.valueOf(value), false);
        } else if ("placeholder-url".equals(key) && value != null) {
            placeholder = value.toString();
        }
        return false;
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        return false;
    }

    @Override
    public String[] eventNames() {
        // "on-updateState" is the only event name this node declares.
        return new String[]{"on-updateState"};
    }
}
