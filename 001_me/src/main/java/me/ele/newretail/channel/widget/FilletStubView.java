/*
 * Draws a fixed-height strip with a drawable background as a Magex list cell. The constructors set
 * nothing up. The background and a full-width height of 8, converted by DPUtil.dip2px, are applied
 * only when cellInited runs, and the cell data is ignored.
 */
package me.ele.newretail.channel.widget;

import android.content.Context;
import android.taobao.windvane.util.DPUtil;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.R;
import me.ele.component.magex.MagexCell;
import me.ele.component.magex.MagexDefaultPlugin;

public class FilletStubView extends FrameLayout implements MagexCell {

    public FilletStubView(@NonNull Context context) {
        super(context);
    }

    public FilletStubView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FilletStubView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs on every cellInited and reapplies the same background and height each time, so repeated
     * initialization gives the same result.
     */
    private void initView() {
        setBackgroundResource(R.drawable.newretail_bg_head_fillte_white);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtil.dip2px(8)));
    }

    @Override
    public void cellInited(JSONObject data, MagexDefaultPlugin magexDefaultPlugin) {
        initView();
    }

    @Override
    public void postBindView(JSONObject jsonObject) {

    }

    @Override
    public void postUnBindView(JSONObject jsonObject) {

    }
}
