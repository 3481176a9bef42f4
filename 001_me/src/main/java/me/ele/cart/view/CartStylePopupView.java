/*
 * Shows a slide-down popup panel for add-on items. It inflates a layout that holds a drag area
 * with a list, a title, a loading spinner, an error block with a retry button and an empty state,
 * and it offers show and hide calls for each of them. The panel's EXPANDED and HIDDEN states drive
 * this view's own visibility, and layout changes of the drag area are reported as slide offsets.
 * Title, mode and amount are read from the AddOnInfo given to setAddOnInfoListener. Retry taps go
 * to the StylePopupListener, if one is set.
 */
package me.ele.cart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.DensityUtils;
import me.ele.cart.biz.model.AddOnModel;
import me.ele.cartv2.cart.view.widget.SlidingDownPanelLayout;
import me.ele.components.refresh.ClockLoadingView;

public class CartStylePopupView extends SlidingDownPanelLayout implements AddOnPopupView {
    /**
     * When this static hook is non-null, each instance method of this class hands its receiver and
     * arguments to ipc$dispatch and returns that result in place of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * These fields are filled once in the constructor from the inflated layout. The methods below
     * assume they are non-null, except isDragShowing, which checks dragView.
     */
    public LinearLayout dragView;
    public ListView listView;
    public TextView titleView;
    public ClockLoadingView loadingView;
    public LinearLayout errorContainerView;
    public RelativeLayout emptyView;
    public View loadingContainerView;

    /**
     * This is the source of the title, mode and amount. While it is null, getAddOnMode returns
     * null, getAddOnAmount returns 0.0 and updateView leaves the title untouched.
     */
    private AddOnInfoHolder.AddOnInfo addOnInfoListener;
    /**
     * This listener receives retry taps from the error block. When it is null, those taps do
     * nothing.
     */
    private LocalCartView.StylePopupListener stylePopupListener;

    static {
        ReportUtil.addClassCallTime(-1478448829);
        ReportUtil.addClassCallTime(1068744253);
    }

    public CartStylePopupView(Context context) {
        this(context, null);
    }

    public CartStylePopupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartStylePopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the layout with this view as root, so the findViewById calls below search the
        // newly added children.
        inflate(context, 2131493216, this);

        dragView = findViewById(2131297039);
        listView = findViewById(2131297054);
        titleView = findViewById(2131297072);
        loadingView = findViewById(2131297057);
        errorContainerView = findViewById(2131297042);
        emptyView = findViewById(2131297040);
        loadingContainerView = findViewById(2131297056);

        // The retry button is wired through a method reference, so each tap passes through
        // onClickErrorRetry and its hook check.
        findViewById(2131297043).setOnClickListener(this::onClickErrorRetry);

        // Each layout pass of the drag area passes its new top edge to onSlideListener. Moving or
        // resizing the drag area therefore reports a slide offset whenever a listener is set.
        dragView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public transient volatile IpChange $ipChange;

            @Override
            public void onLayoutChange(View v, int left, final int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("899df952", new Object[]{
                            this,
                            v,
                            new Integer(left),
                            new Integer(top),
                            new Integer(right),
                            new Integer(bottom),
                            new Integer(oldLeft),
                            new Integer(oldTop),
                            new Integer(oldRight),
                            new Integer(oldBottom)});
                    return;
                }

                if (onSlideListener != null) {
                    onSlideListener.onSlide(top);
                }
            }
        });
        // The drag area starts gone, so isDragShowing reports false until something makes it
        // visible.
        dragView.setVisibility(GONE);

        // Ties this view's visibility to the panel state: EXPANDED makes it visible and HIDDEN
        // removes it from layout. Any other state leaves visibility as it was.
        addStateListener(new StateListener() {
            public transient volatile IpChange $ipChange;

            @Override
            public void onStateChange(SlidingDownPanelLayout.PanelState panelState) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("977cb334", new Object[]{this, panelState});
                    return;
                }

                switch (panelState) {
                    case EXPANDED:
                        setVisibility(View.VISIBLE);
                        break;

                    case HIDDEN:
                        setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }
        });

        // Replaces only the top padding, with 160 dp converted to pixels, and keeps the other
        // three from the layout. Content therefore starts that far below this view's top edge.
        setPadding(getPaddingLeft(), DensityUtils.dp2px(160.0f), getPaddingRight(), getPaddingBottom());
    }

    public void onClickErrorRetry(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("21a9d182", new Object[]{this, view});
            return;
        }

        if (stylePopupListener != null) {
            stylePopupListener.onRetry();
        }
    }

    @Override
    public void showEmptyView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("987e091c", new Object[]{this});
            return;
        }

        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("44bd9ef7", new Object[]{this});
            return;
        }

        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("73936486", new Object[]{this});
            return;
        }

        // The container is shown before the spinner starts. hideLoading undoes both steps in
        // reverse order.
        loadingContainerView.setVisibility(View.VISIBLE);
        loadingView.startAnimate();
    }

    @Override
    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("aee4b521", new Object[]{this});
            return;
        }

        loadingView.stopAnimate();
        loadingContainerView.setVisibility(View.GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e66da7fd", new Object[]{this, adapter});
            return;
        }

        listView.setAdapter(adapter);
    }

    public void hideErrorView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c1b100b2", new Object[]{this});
            return;
        }

        errorContainerView.setVisibility(GONE);
    }

    public void showErrorView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("15716ad7", new Object[]{this});
            return;
        }

        errorContainerView.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("d3c33646", new Object[]{this})).booleanValue();
        }

        // Reads only this view's own visibility flag, which the state listener sets. Unlike
        // isDragShowing, it ignores whether ancestors are shown.
        return getVisibility() == VISIBLE;
    }

    @Override
    public void setAddOnInfoListener(AddOnInfoHolder.AddOnInfo addOnInfoListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("af90f2b1", new Object[]{this, addOnInfoListener});
            return;
        }

        // Stores the source and then refreshes the title at once, so a new source appears without
        // a separate updateView call.
        this.addOnInfoListener = addOnInfoListener;
        updateView();
    }

    @Override
    public void setStylePopupListener(LocalCartView.StylePopupListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("52741ffb", new Object[]{this, listener});
            return;
        }

        this.stylePopupListener = listener;
    }

    @Override
    public AddOnModel.AddOnMode getAddOnMode() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (AddOnModel.AddOnMode) ipChange.ipc$dispatch("6e38dc10", new Object[]{this});
        }

        return addOnInfoListener != null ? addOnInfoListener.getMode() : null;
    }

    @Override
    public double getAddOnAmount() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("d23efd17", new Object[]{this})).doubleValue();
        }

        return addOnInfoListener != null ? addOnInfoListener.getAddOnAmount() : 0.0d;
    }

    @Override
    public void updateView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("7b12a895", new Object[]{this});
            return;
        }

        // With no source, the title keeps its previous text rather than being cleared.
        if (addOnInfoListener != null) {
            titleView.setText(addOnInfoListener.getTitle());
        }
    }

    @Override
    public void setTitleBackground(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a0a8bcf8", new Object[]{this, new Integer(color)});
            return;
        }

        // Colors only the title view's background; the rest of the popup is unchanged.
        titleView.setBackgroundColor(color);
    }

    @Override
    public boolean isDragShowing() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("e095fd72", new Object[]{this})).booleanValue();
        }

        // View.isShown also requires every ancestor to be visible and the view to be attached, so
        // this is false while the popup itself is gone even if the drag area is VISIBLE.
        return dragView != null && dragView.isShown();
    }

    public static Object ipc$super(CartStylePopupView view, String name, Object... args) throws InstantReloadException {
        // This method matches no name. A null name throws NullPointerException at this call, and
        // any other name throws InstantReloadException reporting the name, its hash code and this
        // class path.
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "me/ele/cart/view/CartStylePopupView"));
    }
}
