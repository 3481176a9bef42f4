/*
 * Builds a FrameLayout that fills itself from a layout resource, keeps that layout's arrow
 * ImageView in vArrow and sets its own background colour. All three constructors chain to the
 * three-argument one, which runs initView once after super.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ResourceUtils;
import me.ele.shopping.R;

public class BackToTopView extends FrameLayout {
    public static transient volatile IpChange $ipChange;
    public ImageView vArrow;

    static {
        ReportUtil.addClassCallTime(-802201880);
    }

    public BackToTopView(@NonNull Context context) {
        this(context, null);
    }

    public BackToTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackToTopView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        IpChange change = $ipChange;
        // When $ipChange is set, the call is handed to it and none of the inflation below runs
        // here.
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        // Passing this as root attaches the inflated layout to this view and returns it, so the
        // lookup below searches those new children.
        View view = inflate(getContext(), 2131494604, this);
        vArrow = (ImageView) view.findViewById(R.id.vArrow);
        setBackgroundColor(ResourceUtils.getColor(2131100768));
    }
}
