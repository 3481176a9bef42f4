/*
 * Title bar for the home page that shows either a status message or the current address, plus a
 * search icon that animates in and out. The constructor inflates and injects the views, starts in
 * the locating state and registers this view for location and address callbacks. Locating,
 * reversing and failure each show their message with the address content hidden. A located or
 * resolved address hides the message and shows the address. showSearchAction and hideSearchAction
 * each cancel whichever animation is running before starting their own.
 */
package me.ele.shopping.ui.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;

import javax.inject.Inject;

import me.ele.R;
import me.ele.AddressCallback;
import me.ele.LocationCallback;
import me.ele.LocationProvider;
import me.ele.ViewUtils;
import me.ele.location.LocationError;
import me.ele.location.LocationInfo;
import me.ele.omniknight.ViewBinder;

public class HomePageTitleView extends FrameLayout implements LocationCallback, AddressCallback {
    @Inject
    protected LocationProvider presenter;
    @InjectView(R.id.home_action_bar_current_address_text_view)
    protected TextView addressTextView;
    @InjectView(R.id.home_action_bar_search_icon)
    protected View searchActionView;
    @InjectView(R.id.home_action_bar_custom_view)
    protected View content;
    @InjectView(R.id.home_action_bar_custom_view_loading)
    protected TextView loadingView;
    
    OnClickListener titleClickListener;
    OnClickListener searchActionClickListener;

    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    public HomePageTitleView(Context context) {
        super(context);
        initView(context);
        // Runs after initView, so the views the callbacks touch are already injected.
        LocationProvider.register(this, this, this);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_action_bar_custom_view, this, true);
        ViewBinder.inject(this, this);

        // Initial state: the locating message is shown and the address content is hidden.
        showLocatingMessage(R.string.locating);
        ViewUtils.hide(content);
        ViewUtils.show(loadingView);

        addressTextView.setOnClickListener(new TitleClickListener(this));

        searchActionView.setOnClickListener(new SearchClickListener(this));
        // The search icon stays invisible and not clickable until an animation changes it.
        searchActionView.setAlpha(0f);
        searchActionView.setClickable(false);
    }

    /**
     * Stored for the click listeners created in initView, which are given this view.
     */
    public void setTitleClickListener(OnClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    public void setSearchActionClickListener(OnClickListener searchActionClickListener) {
        this.searchActionClickListener = searchActionClickListener;
    }

    public void showAddress(String address) {
        // Guards against a call that arrives before injection has set the field.
        if (addressTextView != null) {
            ViewUtils.show(content);
            ViewUtils.hide(loadingView);
            addressTextView.setText(address);
        }
    }

    /**
     * Puts the given string resource into the loading text and shows it in place of the address
     * content.
     */
    private void showLocatingMessage(@StringRes int resId) {
        loadingView.setText(resId);
        ViewUtils.show(loadingView);
        ViewUtils.hide(content);
    }

    @Override
    public void onLocating() {
        showLocatingMessage(R.string.locating);
    }

    @Override
    public void onLocatingStopped() {
        // nothing
    }

    @Override
    public void onReversingAddress(LocationInfo loation) {
        showLocatingMessage(R.string.reversing_address);
    }

    @Override
    public void onLocateFailed(LocationError locationError) {
        showLocatingMessage(R.string.locate_failed);
    }

    @Override
    public void onLocated(String addressName) {
        showAddress(addressName);
    }

    @Override
    public void onAddress(String address) {
        showAddress(address);
    }

    @Override
    public void onTip(String tip) {
        // nothing
    }

    /**
     * The animator set is built once and reused. Alpha goes from 0.3 to 1 while both scales go
     * 0.3, 1.3, 0.8 and 1, an overshoot and settle, all over 700 ms.
     */
    public void showSearchAction() {
        // Cancelling first keeps a running hide animation from competing for the same alpha and
        // scale properties.
        cancelAnimations();
        if (showAnimator == null) {
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this.searchActionView, "alpha", new float[]{0.3f, 1.0f});
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this.searchActionView, "scaleX", new float[]{0.3f, 1.3f, 0.8f, 1.0f});
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this.searchActionView, "scaleY", new float[]{0.3f, 1.3f, 0.8f, 1.0f});
            this.showAnimator = new AnimatorSet();
            this.showAnimator.setDuration(700);
            this.showAnimator.play(alphaAnim).with(scaleXAnim).with(scaleYAnim);
            this.showAnimator.addListener(new ShowAnimationListener(this));
        }
        this.showAnimator.start();
    }

    public void hideSearchAction() {
        cancelAnimations();
        if (this.hideAnimator == null) {
            // With a single value, each animator starts from the property's current value, so a
            // half-shown icon shrinks from where it is and reaches 0 in 250 ms.
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this.searchActionView, "alpha", new float[]{0.0f});
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this.searchActionView, "scaleX", new float[]{0.0f});
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this.searchActionView, "scaleY", new float[]{0.0f});
            this.hideAnimator = new AnimatorSet();
            this.hideAnimator.setDuration(250);
            this.hideAnimator.play(alphaAnim).with(scaleXAnim).with(scaleYAnim);
            this.hideAnimator.addListener(new HideAnimationListener(this));
        }
        this.hideAnimator.start();
    }

    /**
     * Only running animators are cancelled; animators never built are null and skipped.
     */
    private void cancelAnimations() {
        if (this.showAnimator != null && this.showAnimator.isRunning()) {
            this.showAnimator.cancel();
        }
        if (this.hideAnimator != null && this.hideAnimator.isRunning()) {
            this.hideAnimator.cancel();
        }
    }
}
