/*
 * Hosts an EleErrorView, inflated from a layout, in a vertical, horizontally centred LinearLayout
 * and sets it up for a given error type. Type 2 shows a fixed image and title with an empty
 * subtitle. Type 3 shows a button whose click posts a sticky ClearFilterParamsEvent. The
 * document's filter bar handles that event in its onEvent by clearing its filters.
 */
package me.ele.newretail.emagex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.component.errorview.EleErrorView;
import me.ele.newretail.emagex.ClearFilterParamsEvent;

public class RetailErrorView extends LinearLayout {
    private static transient IpChange $ipChange;

    /**
     * Set once in the constructor from the inflated layout; every setErrorType call writes to this
     * view.
     */
    private EleErrorView errorView;

    public RetailErrorView(Context context) {
        this(context, null);
    }

    public RetailErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetailErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflating with this as the root adds the layout as children, so findViewById on the next
        // line can find error_view.
        inflate(context, R.layout.retail_error_normal_view, this);
        errorView = (EleErrorView) findViewById(R.id.error_view);
    }

    public void setErrorType(int errorType) {
        IpChange ipChange = $ipChange;
        // When the hook supports this key, the call is forwarded to it and the body below is
        // skipped; every method in these files opens with this guard.
        if (AndroidInstantRuntime.support(ipChange, "8281")) {
            ipChange.ipc$dispatch("8281", new Object[]{this, Integer.valueOf(errorType)});
            return;
        }
        // The raw type is always passed on first; only types 2 and 3 then override the texts, and
        // any other value gets just this call.
        errorView.setErrorType(errorType);
        if (errorType == 2) {
            errorView.setAssetImage("cp_no_collection.png");
            errorView.setErrorTitle("暂无符合条件的内容");
            errorView.setErrorSubtitle("");
        } else if (errorType == 3) {
            EleErrorView eleErrorView = errorView;
            eleErrorView.setPositiveButtonText("重置筛选");
            errorView.setErrorTitle("暂无符合条件的内容");
            errorView.setErrorSubtitle("");
            // The listener sends no data, only the event; the receiver decides what to reset.
            errorView.setOnPositiveClickListener(new SafeClickListener2() {
                private static transient IpChange $ipChange;

                @Override // me.ele.base.utils.SafeClickListener2
                public void onSingleClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "8404")) {
                        ipChange.ipc$dispatch("8404", new Object[]{this, view});
                        return;
                    }
                    EventBusWrapper.getDefault().postSticky(new ClearFilterParamsEvent());
                }
            });
        }
    }
}
