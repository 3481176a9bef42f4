/*
 * A header section that inflates its own child layout, binds one TextView and shows an
 * announcement string in it. All constructors lead to the three-argument one. It runs the parent
 * constructor first, which makes this a vertical LinearLayout, and only then calls initView.
 * update relies on vWholeNotice having been bound during construction. The scroll-driven fade
 * comes from ShopHeaderTransformAlphaLayout.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ViewInjector;

public class ShopHeaderNoticeLayout extends ShopHeaderTransformAlphaLayout {
    public static transient volatile IpChange $ipChange;
    /**
     * Assigned during initView's injection step; update dereferences it with no null check.
     */
    @BindView(2131503232)
    public TextView vWholeNotice;

    static {
        ReportUtil.addClassCallTime(-1734160011);
    }

    public ShopHeaderNoticeLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShopHeaderNoticeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopHeaderNoticeLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // If the static hook is set, the call is forwarded to it and no inflation or binding
        // happens here.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        // Inflation must come before injection, so the bound id already exists among this layout's
        // children when the lookup runs.
        inflate(getContext(), 2131494612, this);
        ViewInjector.inject(this);
    }

    public void update(String announcement) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("update.(Ljava/lang/String;)V", new Object[]{this, announcement});
            return;
        }
        // A null announcement is passed straight to setText, which a TextView shows as empty text.
        this.vWholeNotice.setText(announcement);
    }
}
