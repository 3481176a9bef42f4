package me.ele.warlock.o2olifecircle.emagex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.component.errorview.EleErrorView;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

/**
 * Vertical container around an EleErrorView. Its retry button reloads the Magex page.
 */
public class NearbyErrorView extends LinearLayout {
    private static transient IpChange $ipChange;
    private EleErrorView errorView;
    private final String LOG_TAG = "NearbyErrorView";
    private PageContext2 mLMagexContext;

    static {
        ReportUtil.addClassCallTime(271676854);
    }

    public NearbyErrorView(Context context) {
        this(context, null);
    }

    public NearbyErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearbyErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 1 is LinearLayout.VERTICAL here, and for gravity it is Gravity.CENTER_HORIZONTAL.
        setOrientation(1);
        setGravity(1);
        inflate(context, R.layout.delicious_nearby_error_container, this);
        // Depends on the inflated layout containing ele_errorview. If it does not, errorView is
        // null and showDefaultError throws.
        this.errorView = (EleErrorView) findViewById(R.id.ele_errorview);
    }

    public void setMagexContext(PageContext2 context) {
        if (AndroidInstantRuntime.support($ipChange, "39148")) {
            $ipChange.ipc$dispatch("39148", new Object[]{this, context});
            return;
        }
        this.mLMagexContext = context;
    }

    /**
     * Here the unpatched path comes first. The dispatch at the end runs only when a patch is
     * registered.
     */
    public void showDefaultError() {
        if (!AndroidInstantRuntime.support($ipChange, "39151")) {
            this.errorView.setErrorType(0);
            // Only the positive (retry) button is offered.
            this.errorView.setNegativeButtonEnable(false);
            // Each call installs a new listener that replaces the previous one.
            this.errorView.setOnPositiveClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-911547197);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "39161")) {
                        $ipChange.ipc$dispatch("39161", new Object[]{this, v});
                        return;
                    }
                    // The click is logged every time, even when no reload follows.
                    LifeTrackerUtils.trackLog("NearbyErrorView", 3, "\u53d83\u515c\u5e95\u9875\u70b9\u51fb\u91cd\u65b0\u52a0\u8f7d");
                    // Reload happens only once setMagexContext has been called and the context
                    // still has a container. Otherwise the click does nothing beyond the log.
                    if (NearbyErrorView.this.mLMagexContext != null && NearbyErrorView.this.mLMagexContext.getView() != null) {
                        NearbyErrorView.this.mLMagexContext.reload();
                    }
                }
            });
            return;
        }
        $ipChange.ipc$dispatch("39151", new Object[]{this});
    }

    public EleErrorView getErrorView() {
        if (AndroidInstantRuntime.support($ipChange, "39143")) {
            return (EleErrorView) $ipChange.ipc$dispatch("39143", new Object[]{this});
        }
        // Exposed so callers can adjust the error view beyond the defaults set here.
        return this.errorView;
    }
}
