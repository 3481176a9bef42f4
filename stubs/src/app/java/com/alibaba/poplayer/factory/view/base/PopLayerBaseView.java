/* Stand-in for the PopLayer SDK's layer view base (com.alibaba.poplayer.factory.view.base): the pop engine that shows these views is not had here. */
package com.alibaba.poplayer.factory.view.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.trigger.HuDongPopRequest;

import java.util.Map;

/**
 * A pop's view: it holds the inner view that shows the pop (a web page, an image …), the request
 * it shows, a close button on demand, and the alpha under which touches pass through to the page.
 */
public abstract class PopLayerBaseView<InnerView extends View, Request extends PopRequest> extends FrameLayout {

    protected InnerView mInnerView;
    protected Request mPopRequest;
    private int mPenetrateAlpha;
    private TextView mCloseButton;

    public PopLayerBaseView(Context context) {
        super(context);
    }

    /** Builds the inner view for the request. */
    public abstract void init(Context context, Request request);

    public Request getPopRequest() {
        return mPopRequest;
    }

    public void setPopRequest(Request request) {
        mPopRequest = request;
    }

    public String getUUID() {
        return HuDongPopRequest.getUUID(mPopRequest);
    }

    public int getPenetrateAlpha() {
        return mPenetrateAlpha;
    }

    /** Touches on parts whose alpha is below this (0-255) reach the page under the pop. */
    public void setPenetrateAlpha(int alpha) {
        mPenetrateAlpha = alpha;
    }

    /** Shows or hides the close button in the top-right corner; a tap on it closes the pop. */
    public void showCloseButton(boolean show) {
        if (!show) {
            removeCloseButton();
            return;
        }
        if (mCloseButton == null) {
            mCloseButton = new TextView(getContext());
            mCloseButton.setText("\u00d7");
            mCloseButton.setTextColor(Color.WHITE);
            mCloseButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            mCloseButton.setGravity(Gravity.CENTER);
            mCloseButton.setContentDescription("close");
            mCloseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    destroyView();
                }
            });
        }
        if (mCloseButton.getParent() == null) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
            addView(mCloseButton, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }
    }

    public void removeCloseButton() {
        if (mCloseButton != null && mCloseButton.getParent() == this) {
            removeView(mCloseButton);
        }
    }

    /** Counts one more showing of the pop, in the store PopLayerSharedPrererence reads. */
    public void increaseReadTimes(String uuid) {
        if (uuid == null) {
            return;
        }
        SharedPreferences sp = getContext().getSharedPreferences("poplayer_pop_counts", Context.MODE_PRIVATE);
        sp.edit().putInt(uuid, sp.getInt(uuid, 0) + 1).apply();
    }

    /** Hands the event to the pop that raised this one, when that is a layer view too. */
    public void fireEventToMasterIfExist(String event, String data) {
        View master = mPopRequest == null ? null : mPopRequest.getMasterView();
        if (master instanceof PopLayerBaseView && master != this) {
            ((PopLayerBaseView<?, ?>) master).onReceiveEvent(event, data);
        }
    }

    /** A value of the pop's check answer, as text; null when it has none. */
    public String getAttachInfo(String key) {
        Map<String, Object> response = mPopRequest == null ? null : mPopRequest.getPopCheckResponse();
        Object value = response == null ? null : response.get(key);
        return value == null ? null : value.toString();
    }

    public void onReceiveEvent(String event, String data) {
    }

    public void onViewAdded(Context context) {
    }

    public void onActivityResumed() {
    }

    public void onActivityPaused() {
    }

    /** Takes the pop off the screen. */
    public void destroyView() {
        removeCloseButton();
        ViewGroup parent = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /** Lets go of what the view still holds, once it is off the screen. */
    public void destroy() {
        removeAllViews();
        mPopRequest = null;
    }

    /** What the debug panel shows about the pop. */
    public SpannableStringBuilder getInfo() {
        return new SpannableStringBuilder();
    }

    public String getNativeNotifyInfo() {
        return "";
    }
}
