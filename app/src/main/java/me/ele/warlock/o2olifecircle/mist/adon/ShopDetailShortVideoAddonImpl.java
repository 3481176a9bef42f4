/*
 * Sets up a MistShopDetailVideoView for a short-video card in a Mist layout. handleStyle stores
 * the cover URL, video URL, ratio, author id and type, content id, corner radii and a tracking
 * object as they arrive. applyAttribute hands the video, cover, ratio, author, content and
 * tracking values to initVideoInfo in one call. Missing string keys stay null.
 */
package me.ele.warlock.o2olifecircle.mist.adon;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import me.ele.warlock.o2olifecircle.video.ui.MistShopDetailVideoView;

public class ShopDetailShortVideoAddonImpl extends AbsAddonStub {
    private static final String LOG_TAG = "MistShopDetailVideoView";
    private String mCoverImageUrl;
    private String mVideoUrl;
    /**
     * Stays 0 when ratioHw is absent, and converObj2Double also yields 0 for a value that is not a
     * Double.
     */
    private double mRadioHw;
    private String mAuthorId;
    private String mAuthorType;
    private String mContentId;
    private float mRadiusTopLeft = 0;
    private float mRadiusTopRight = 0;
    private float mRadiusBottomLeft = 0;
    private float mRadiusBottomRight = 0;

    /**
     * The ut_track value is kept as an untyped object and forwarded to the view unchanged.
     */
    private Object mUtParams;

    @Override
    public View createView (Context context, DisplayAddonNode displayAddonNode) {

        return new MistShopDetailVideoView(context);
    }

    /**
     * No attribute is handled here; all input is read in handleStyle.
     */
    @Override
    public boolean handleAttribute (String key, Object value) {


        return false;
    }

    /**
     * Turns Integer, Double, Float or numeric text into a float, for example "4.5" gives 4.5f.
     * Null, unparseable text and other types give 0.
     */
    private float converObjToRadius (Object object) {
        float r = 0;
        if (object != null) {
            if (object instanceof Integer) {
                r = ((Integer) object).floatValue();
            } else if (object instanceof Double) {
                r = ((Double) object).floatValue();
            } else if (object instanceof Float) {
                r = (Float) object;
            } else if (object instanceof String) {
                try {
                    r = Float.parseFloat(object.toString());
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
        return r;
    }

    @Override
    public boolean handleStyle (String key, Object value) {
        if ("coverImageUrl".equals(key)) {
            mCoverImageUrl = (value != null) ? value.toString() : null;
        } else if ("videoUrl".equals(key)) {
            mVideoUrl = (value != null) ? value.toString() : null;
        } else if ("ratioHw".equals(key)) {
            mRadioHw = converObj2Double(value);
        } else if ("author_id".equals(key)) {
            mAuthorId = (value != null) ? value.toString() : null;
        } else if ("author_type".equals(key)) {
            mAuthorType = (value != null) ? value.toString() : null;
        } else if ("content_id".equals(key)) {
            mContentId = (value != null) ? value.toString() : null;
        } else if ("radius_top_left".equals(key)) {
            mRadiusTopLeft = converObjToRadius(value);
        } else if ("radius_top_right".equals(key)) {
            mRadiusTopRight = converObjToRadius(value);
        } else if ("radius_bottom_left".equals(key)) {
            mRadiusBottomLeft = converObjToRadius(value);
        } else if ("radius_bottom_right".equals(key)) {
            mRadiusBottomRight = converObjToRadius(value);
        } else if ("ut_track".equals(key)) {
            mUtParams = value;
        }
        // Returns false whether or not the key was recognised.
        return false;
    }

    @Override
    public Object getViewTypeKey (DisplayAddonNode displayAddonNode) {
        return ShortVideoAddonImpl.class;
    }

    /**
     * Casts to the MistShopDetailVideoView built by createView. Its arguments are positional, so
     * they must stay in initVideoInfo's parameter order.
     */
    @Override
    public void applyAttribute (View view, DisplayAddonNode displayAddonNode) {

        ((MistShopDetailVideoView) view).initVideoInfo(mVideoUrl, mCoverImageUrl, mRadioHw, mAuthorId, mAuthorType,
                mContentId, mUtParams);

    }

    /**
     * The default here is 0, not 1 as in the live-show addons. For example, an Integer 2 or null
     * gives 0, and a Double 1.78 gives 1.78.
     */
    private double converObj2Double (Object o) {
        double ret = 0;
        if (o != null && o instanceof Double) {
            ret = (Double) o;
        }
        return ret;
    }
}
