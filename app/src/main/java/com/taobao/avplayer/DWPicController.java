/*
 * Shows one picture inside a FrameLayout built for the activity of the given DWContext, and passes
 * taps on that layout to a listener the caller can set. Callers get the layout through getView.
 * setPicUrl creates an ImageView on first use and leaves loading to the context's image adapter,
 * while setPicImageView puts in a view the caller supplies. The scale type is stored so it can be
 * applied to an ImageView created later. destroy detaches the picture and gives the adapter a null
 * url for it.
 */
package com.taobao.avplayer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.avplayer.common.IDWRootViewClickListener;

public class DWPicController {
    /**
     * Checked at the start of each method: when AndroidInstantRuntime.support accepts it for that
     * method's id, the call is forwarded through it and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    private ImageView mPicView;
    private IDWRootViewClickListener mPicViewClickListener;
    /**
     * Kept even before any ImageView exists, so setPicUrl can apply it when it creates one.
     */
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;
    private DWContext mDWContext;
    private FrameLayout mRootView;

    DWPicController(DWContext context) {
        this.mDWContext = context;
        this.mRootView = new FrameLayout(this.mDWContext.getActivity());
        // The listener sits on the root layout, so a tap anywhere in it counts, not only on the
        // picture; with no listener set, taps are ignored.
        this.mRootView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "148001")) {
                    ipChange.ipc$dispatch("148001", new Object[]{this, v});
                    return;
                }
                if (DWPicController.this.mPicViewClickListener != null) {
                    DWPicController.this.mPicViewClickListener.hook();
                }
            }
        });
    }

    void setPicUrl(String url) {
        if (AndroidInstantRuntime.support($ipChange, "148041")) {
            $ipChange.ipc$dispatch("148041", new Object[]{this, url});
            return;
        }
        // An ImageView is made only on first use; later urls reuse it, including a view given to
        // setPicImageView.
        if (this.mPicView == null) {
            this.mPicView = new ImageView(this.mDWContext.getActivity());
            this.mPicView.setScaleType(this.mScaleType);
            this.mRootView.removeAllViews();
            // -1, -1 and 17 are MATCH_PARENT width and height with CENTER gravity, so the picture
            // fills the layout.
            this.mRootView.addView(this.mPicView, new FrameLayout.LayoutParams(-1, -1, 17));
        }
        DWContext dWContext = this.mDWContext;
        // Without a context or image adapter the view is still attached, but no image is loaded.
        if (dWContext != null && dWContext.mDWImageAdapter != null) {
            this.mDWContext.mDWImageAdapter.setImage(url, this.mPicView);
        }
    }

    void setPicImageView(ImageView imageView) {
        if (AndroidInstantRuntime.support($ipChange, "148029")) {
            $ipChange.ipc$dispatch("148029", new Object[]{this, imageView});
            return;
        }
        this.mPicView = imageView;
        this.mRootView.removeAllViews();
        // 0 is View.VISIBLE; only this path sets visibility, setPicUrl does not.
        this.mRootView.setVisibility(0);
        this.mRootView.addView(this.mPicView, new FrameLayout.LayoutParams(-1, -1, 17));
    }

    void setPicScaleType(ImageView.ScaleType scaleType) {
        if (AndroidInstantRuntime.support($ipChange, "148032")) {
            $ipChange.ipc$dispatch("148032", new Object[]{this, scaleType});
            return;
        }
        this.mScaleType = scaleType;
        // A view that already exists takes the new type at once; otherwise only the stored value
        // changes.
        if (this.mPicView != null) {
            this.mPicView.setScaleType(this.mScaleType);
        }
    }

    void setPicViewClickListener(IDWRootViewClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "148048")) {
            $ipChange.ipc$dispatch("148048", new Object[]{this, listener});
            return;
        }
        this.mPicViewClickListener = listener;
    }

    View getView() {
        if (AndroidInstantRuntime.support($ipChange, "148025")) {
            return (View) $ipChange.ipc$dispatch("148025", new Object[]{this});
        }
        return this.mRootView;
    }

    void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "148022")) {
            $ipChange.ipc$dispatch("148022", new Object[]{this});
            return;
        }
        // Views are removed and the adapter cleared only when an adapter exists; otherwise nothing
        // happens.
        DWContext dWContext = this.mDWContext;
        if (dWContext != null && dWContext.mDWImageAdapter != null) {
            this.mRootView.removeAllViews();
            this.mDWContext.mDWImageAdapter.setImage(null, this.mPicView);
        }
    }
}
