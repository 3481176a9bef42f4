/*
 * Shows a fixed white rounded-edge strip as a list cell, 8 dp tall and full width, whatever the
 * cell data says. No constructor styles the view. Styling happens only when the framework calls
 * cellInited, which runs initView. Each method can be taken over by a change object from
 * InstantFixClassMap; the bind and unbind hooks do nothing otherwise.
 */
package me.ele.newretail.channel.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.taobao.windvane.util.DPUtil;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.component.magex.MagexCellContext;
import me.ele.component.magex.MagexCellView;
import me.ele.newretail.R;

public class FilletStubView extends FrameLayout implements MagexCellView {

    /**
     * Until cellInited runs, the view has neither the background nor the 8 dp height.
     */
    public FilletStubView(@NonNull Context context) {
        super(context);
    }

    public FilletStubView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FilletStubView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        // When a change is returned, it does all the work and neither the background nor the size
        // is set here.
        IncrementalChange change = InstantFixClassMap.get(10821, 52228);
        if (change != null) {
            change._access$dispatch(52228, this);
        }else {
            setBackgroundResource(R.drawable.newretail_bg_head_fillte_white);
            // The 8 dp height is converted to pixels for the screen density, so the strip keeps
            // the same physical size across devices. Fresh params replace any set by the parent.
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtil.dip2px(8.0F)));
        }

    }

    @Override
    public void cellInited(JSONObject data, MagexCellContext iBindView) {
        IncrementalChange change = InstantFixClassMap.get(10821, 52229);
        if (change != null) {
            change._access$dispatch(52229, this, data, iBindView);
        } else {
            // The data and context are ignored, so every re-init applies the same look again.
            initView();
        }
    }

    @Override
    public void postBindView(JSONObject data) {
        // Besides a dispatched change, binding leaves the strip untouched.
        IncrementalChange change = InstantFixClassMap.get(10821, 52230);
        if (change != null) {
            change._access$dispatch(52230, this, data);
        }
    }

    @Override
    public void postUnBindView(JSONObject data) {
        IncrementalChange change = InstantFixClassMap.get(10821, 52231);
        if (change != null) {
            change._access$dispatch(52231, this, data);
        }
    }
}
