/*
 * Turns a cell's data into an empty full-width spacer whose pixel height comes from the data. The
 * list framework calls cellInited with the cell's JSON, updateHeight reads the fields, and the
 * second updateHeight applies them as layout params. Bind and unbind hooks run nothing of their
 * own. Each method first asks InstantFixClassMap for a replacement and, when one is returned,
 * hands it the call and arguments instead of running its own body.
 */
package me.ele.newretail.channel.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.component.magex.MagexCellContext;
import me.ele.component.magex.MagexCellView;

public class BlankStubView extends FrameLayout implements MagexCellView {

    public BlankStubView(@NonNull Context context) {
        // Constructors chain down to the three-argument form, so every path ends in the same
        // FrameLayout super call with default style 0.
        this(context, null);
    }

    public BlankStubView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlankStubView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void cellInited(JSONObject data, MagexCellContext iBindView) {
        // A non-null change takes over this call completely, and then the height is not updated
        // here.
        IncrementalChange change = InstantFixClassMap.get(10818, 52211);
        if (change != null) {
            change._access$dispatch(52211, this, data, iBindView);
        } else
            updateHeight(data);

    }

    private void updateHeight(JSONObject data) {
        IncrementalChange change = InstantFixClassMap.get(10818, 52212);
        if (change != null) {
            change._access$dispatch(52212, this, data);
        } else {
            // fastjson gives null when the key is absent. The flag is only passed along and does
            // not affect the height.
            Boolean isSinglePage = data.getObject("isSinglePage", Boolean.class);
            // A missing or null extSize reads as 0, which gives a zero-height view. A null data
            // object throws before this line.
            int extSize = data.getIntValue("extSize");
            updateHeight(isSinglePage, extSize);
        }
    }

    private void updateHeight(Boolean isSinglePage, int extSize) {
        IncrementalChange change = InstantFixClassMap.get(10818, 52213);
        if (change != null) {
            change._access$dispatch(52213, this, isSinglePage, new Integer(extSize));
        } else {
            // extSize is used as raw pixels with no dp conversion: 120 gives a full-width spacer
            // 120 px tall. Each call replaces any earlier layout params.
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, extSize));
        }
    }

    @Override
    public void postBindView(JSONObject data) {
        // Aside from a dispatched change, binding needs no work because the size is fixed at
        // cellInited.
        IncrementalChange change = InstantFixClassMap.get(10818, 52214);
        if (change != null) {
            change._access$dispatch(52214, this, data);
        }
    }

    @Override
    public void postUnBindView(JSONObject data) {
        IncrementalChange change = InstantFixClassMap.get(10818, 52215);
        if (change != null) {
            change._access$dispatch(52215, this, data);
        }
    }
}
