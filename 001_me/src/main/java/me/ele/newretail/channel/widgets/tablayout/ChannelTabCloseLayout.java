/*
 * Shows a close bar whose icon rotates while the bar fades in or out, and reports the start of
 * each close to a single MenuCloseListener. After inflation and binding the bar starts at alpha 0
 * and GONE. open() makes it visible when the icon animation starts, and attaches a tap handler
 * that calls close() only once that animation ends. close() removes the handler and notifies the
 * listener when its animation starts, then hides the bar and resets the icon rotation when it
 * ends. Each method runs the icon animation and the bar's own fade side by side.
 */
package me.ele.newretail.channel.widgets.tablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.ViewBinder;
import me.ele.base.utils.ResourceUtils;
import me.ele.newretail.R;
import me.ele.newretail.channel.widgets.category.PopViewAnimator;

public class ChannelTabCloseLayout extends LinearLayout {

    /**
     * Receives the close notification. It may be null, so close() checks it before calling.
     */
    public MenuCloseListener onMenuCloseListener;
    /**
     * Assigned by ChannelTabCloseLayout_ViewBinding and set back to null by its unbind(), so it is
     * null outside that window.
     */
    @BindView(2131494103)
    public ImageView mImgClose;

    /**
     * Both shorter constructors chain down to the three-argument one, so initView runs exactly
     * once per instance.
     */
    public ChannelTabCloseLayout(Context context) {
        this(context, null);
        InstantFixClassMap.get(10844, 52333);
    }

    public ChannelTabCloseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        InstantFixClassMap.get(10844, 52334);
    }

    public ChannelTabCloseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InstantFixClassMap.get(10844, 52335);
        initView();
    }

    /**
     * The layout must be inflated before binding, because the binding looks up the icon among the
     * inflated children. Alpha 0 plus GONE is the resting state that open() animates from and
     * close() returns to.
     */
    private void initView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10844, 52336);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52336, this);
            return;
        }
        inflate(getContext(), R.layout.newretail_channel_tab_close_layout, this);
        ViewBinder.bind(this);
        setAlpha(0.0f);
        setVisibility(GONE);
        setBackgroundColor(ResourceUtils.getColor(R.color.gray_bg));
        setGravity(16);
        setOrientation(HORIZONTAL);
        // Android's setOnClickListener marks the view clickable even with a null listener, so taps
        // on the bar are consumed instead of reaching views beneath it.
        setOnClickListener(null);
        // Tints the close icon with a fixed color filter.
        mImgClose.setColorFilter(-6710887);
    }

    /**
     * Rotation targets are absolute. open turns the icon from 0 to 180, close turns it from 180 to
     * 360, and close's end handler snaps it back to 0. Each cycle is therefore two half turns in
     * the same direction, starting from 0 every time.
     */
    public void open() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10844, 52337);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52337, this);
            return;
        }
        PopViewAnimator.openAnimator(mImgClose).rotation(180.0f).setListener(new AnimatorListenerAdapter() {
            {
                InstantFixClassMap.get(10842, 52327);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(10842, 52328);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(52328, this, animation);
                } else {
                    // The bar is GONE until here, so without this the alpha fade started alongside
                    // would not be seen.
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(10842, 52329);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(52329, this, animation);
                    return;
                }
                // The close icon becomes clickable only once the open animation has finished
                mImgClose.setOnClickListener(new OnClickListener() {
                    {
                        InstantFixClassMap.get(10841, 52325);
                    }

                    @Override
                    public void onClick(View view) {
                        IncrementalChange incrementalChange = InstantFixClassMap.get(10841, 52326);
                        if (incrementalChange != null) {
                            incrementalChange._access$dispatch(52326, this, view);
                        } else {
                            // A tap runs the full close sequence, including the listener callback
                            // and the final hide.
                            close();
                        }
                    }
                });
            }
        }).start();
        // Fades the bar itself to fully opaque while the icon rotates.
        PopViewAnimator.openAnimator(this).alpha(1.0f).start();
    }

    public void close() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10844, 52338);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52338, this);
            return;
        }
        PopViewAnimator.closeAnimator(mImgClose).rotation(360.0f).setListener(new AnimatorListenerAdapter() {
            {
                InstantFixClassMap.get(10843, 52330);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(10843, 52331);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(52331, this, animation);
                    return;
                }
                // Removing the handler first means further taps cannot start close again while it
                // runs. Listeners hear about the close at the start of the animation, not after
                // the bar is hidden.
                mImgClose.setOnClickListener(null);
                if (onMenuCloseListener != null) {
                    onMenuCloseListener.onMenuClosed();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(10843, 52332);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(52332, this, animation);
                    return;
                }
                // The bar is hidden only after the fade ends. Resetting 360 to 0 gives the next
                // open() the same 0 to 180 turn.
                setVisibility(GONE);
                mImgClose.setRotation(0.0f);
            }
        }).start();
        PopViewAnimator.closeAnimator(this).alpha(0.0f).start();
    }

    /**
     * Replaces any earlier listener. Passing null turns off close notifications.
     */
    public void setOnMenuCloseListener(MenuCloseListener onMenuCloseListener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10844, 52339);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52339, this, onMenuCloseListener);
        } else {
            this.onMenuCloseListener = onMenuCloseListener;
        }
    }

    public interface MenuCloseListener {
        void onMenuClosed();
    }
}
