/*
 * Builds the clickable header bar of the batch order screen. It inflates a layout into this
 * LinearLayout and binds its title, divider and back-icon views. When the back icon is tapped, it
 * posts a BackClickEvent with action code ACTION_CODE_CLICK_BACK on the shared EventBus2. Each
 * method first reads the static $ipChange hook; if one is installed, the call goes to it through
 * ipc$dispatch with a method signature string, and the method's own body does not run.
 */
package me.ele.echeckout.biz.batchorder.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.utils.DensityUtils;
import me.ele.echeckout.biz.batchorder.data.event.BackClickEvent;

public class BatchOrderHeader extends LinearLayout {

    /**
     * Set once in the static block from 100 dp through DensityUtils.dp2px, so its pixel value is
     * fixed by the device density at class load.
     */
    public static final int DEFAULT_SCROLL_HEIGHT;
    private static final float CHAGE_FRACTION = 0.8f;
    public static transient volatile IpChange $ipChange;
    @BindView(2131494437)
    public TextView titleMakeOrder;
    @BindView(2131494432)
    public TextView titleDivider;
    @BindView(2131494445)
    public ImageView toolbarBackView;

    static {
        ReportUtil.addClassCallTime(528246212);
        DEFAULT_SCROLL_HEIGHT = DensityUtils.dp2px(100.0f);
    }

    public BatchOrderHeader(Context context) {
        this(context, null);
    }

    public BatchOrderHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain to this one, so init runs once per instance whichever
     * constructor is used.
     */
    public BatchOrderHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Inflating with this as root attaches the layout's views directly as children.
            // Binding has to follow so the @BindView fields can be filled from those views.
            inflate(context, 2131493442, this);
            ViewInjector.bind(this);
            setBackgroundResource(2131099912);
            // A clickable view consumes the touches it receives, so taps on the header do not fall
            // through to views behind it.
            setClickable(true);
        } else {
            ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
        }
    }

    @OnClick({2131494445})
    public void onClickBack() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The back tap is only broadcast here; any subscriber to BackClickEvent decides what
            // going back means.
            EventBus2.getInstance().post(new BackClickEvent("ACTION_CODE_CLICK_BACK"));
        } else {
            ipChange.ipc$dispatch("onClickBack.()V", new Object[]{this});
        }
    }

    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        // The scroll values are boxed as Integer because ipc$dispatch takes every argument,
        // including this, in one Object array.
        ipChange.ipc$dispatch("onScrollChange.(Landroid/support/v4/widget/NestedScrollView;IIII)V", new Object[]{this, v, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY)});
    }

    public void refreshTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("refreshTitle.()V", new Object[]{this});
    }
}
