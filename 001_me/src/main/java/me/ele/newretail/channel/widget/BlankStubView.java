/*
 * Acts as an empty spacer cell in a Magex list, and its height comes from the cell data. When the
 * cell is initialized, extSize is read from the JSON and applied as a full-width layout height in
 * pixels. The bind hooks do nothing.
 */
package me.ele.newretail.channel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex.MagexCell;
import me.ele.component.magex.MagexDefaultPlugin;

public class BlankStubView extends FrameLayout implements MagexCell {

    public BlankStubView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Passes defStyleAttr 0 to the three-argument constructor.
     */
    public BlankStubView(@NonNull Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlankStubView(@NonNull Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void cellInited(JSONObject data, MagexDefaultPlugin magexDefaultPlugin) {
        updateHeight(data);
    }


    private void updateHeight(JSONObject data) {
        // fastjson's getIntValue yields 0 when extSize is absent, which gives a zero-height stub.
        // isSinglePage is read as a nullable Boolean.
        updateHeight(
                data.getObject("isSinglePage", Boolean.class),
                data.getIntValue("extSize")
        );
    }

    private void updateHeight(Boolean isSinglePage, int extSize) {
        // isSinglePage is not used; the height is extSize
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, extSize));
    }

    @Override
    public void postBindView(JSONObject jsonObject) {

    }

    @Override
    public void postUnBindView(JSONObject jsonObject) {

    }
}
