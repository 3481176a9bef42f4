/*
 * Image view that keeps its constructor arguments so a CustomRoundRectFeature can be attached
 * later and initialised with the same context, attributes and default style. addRoundRectFeature
 * removes any existing features, adds the given one, then calls its constructor hook.
 */
package com.taobao.taopai.business.module.seekLine;

import android.content.Context;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class CustomRoundUrlImageView extends TUrlImageView {
    private static transient IpChange $ipChange;
    /**
     * Stored only so addRoundRectFeature can pass them to the feature's constructor hook.
     */
    private Context context;
    private AttributeSet attrs;
    private int defStyle;

    static {
        ReportUtil.addClassCallTime(-1296944091);
    }

    public CustomRoundUrlImageView(Context context) {
        this(context, null);
    }

    public CustomRoundUrlImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        this.attrs=attrs;
        this.defStyle=defStyle;
    }

    public void addRoundRectFeature(CustomRoundRectFeature feature){
        if (AndroidInstantRuntime.support($ipChange, "136896")) {
            $ipChange.ipc$dispatch("136896", new Object[]{this, feature});
            return;
        }
        // Clearing first leaves this feature as the only one on the view.
        clearFeatures();
        addFeature( feature);
        // Creates the feature's paints, paths and rect; until this runs, its layout and draw hooks
        // would find those fields null.
        feature.constructor(context,attrs,defStyle);
    }
}
