/*
 * Runs the enter and exit animation of a search header. shouldStart accepts only a listener that
 * implements AnimationParams and copies its start height, start Y and margins into fields, so it
 * must succeed before animate uses them. On entering, animate puts the views in their starting
 * state, waits for the next global layout, starts the animator, opens the search view and
 * registers shortly after. On exiting, it starts an exiting animator, closes the search view and
 * finishes the activity once the animation ends. createAnimator builds the three animations that
 * both directions rely on.
 */
package me.ele.shopping.ui.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.support.annotation.Size;
import android.view.ViewTreeObserver;

import me.ele.ViewUtils2;

public class SearchHeaderAnimator extends SearchTransitionManager.SearchTransition
{
  /**
   * Set only by shouldStart; until then the ints are 0 and margins is null.
   */
  private int startHeight;
  private int startY;
  private int[] margins;

  @Override
  public void animate(boolean exiting)
  {
    // A call made while a transition is running does nothing.
    if (!isRunning())
    {
      if (!exiting)
      {
        // Reset every animated property to its starting value so the first frame matches where the
        // header came from: shadow hidden, background transparent, content at the start height,
        // search view at the start Y.
        getShadowView().setAlpha(0.0F);
        getBackgroundView().setBackgroundColor(0);
        getContentView().getLayoutParams().height = this.startHeight;
        // Assigning the layout params again asks for a new layout, so the new height takes effect.
        getContentView().setLayoutParams(getContentView().getLayoutParams());
        getSearchView().setY(this.startY);
        getSearchView().setDefaultMargin(this.margins);
        getSearchView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
          @Override
          public void onGlobalLayout()
          {
            // Removing the listener first makes it fire once; otherwise each later layout pass
            // would start another animation.
            ViewUtils2.removeOnGlobalLayoutListener(SearchHeaderAnimator.this.getSearchView(), this);
            SearchHeaderAnimator.this.createTrackedAnimator(false).start();
            SearchHeaderAnimator.this.getSearchView().open();
            SearchHeaderAnimator.this.getSearchView().postDelayed(new Runnable()
            {
              @Override
              public void run()
              {
                // Runs 10 ms after the animation starts and the view opens, not at once.
                SearchHeaderAnimator.this.register();
              }
            }
            , 10L);
          }
        });
      }
      else
      {
        Animator animator = createTrackedAnimator(true);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter()
        {
          @Override
          public void onAnimationEnd(Animator animation)
          {
            SearchHeaderAnimator.this.unregister();
            // The activity finishes only after the exit animation ends, so the animation can play
            // to the end.
            SearchHeaderAnimator.this.getActivity().finish();
          }
        });
        getSearchView().close();
      }
    }
  }

  @Override
  public boolean shouldStart(SearchTransitionManager.TransitionListener listener)
  {
    if ((listener instanceof AnimationParams))
    {
      this.startHeight = ((AnimationParams)listener).getStartHeight();
      this.startY = ((AnimationParams)listener).getStartY();
      this.margins = ((AnimationParams)listener).getMargins();
      return true;
    }
    return false;
  }

  @Override
  public Animator createAnimator(boolean exiting)
  {
    AnimatorSet set = new AnimatorSet();
    // One 0..255 value fades both backgrounds to white while the shadow follows the fraction; at
    // fraction 0.5 alpha is (int)(0.5*255) = 127 and shadow alpha 0.5.
    ValueAnimator alphaAnimator = ValueAnimator.ofInt(new int[] { 0, 255 });
    // Content height goes from the captured start height to getTopInset(), and the search view's Y
    // goes from the captured start Y to computeOffset().
    ValueAnimator heightAnimator = ValueAnimator.ofInt(new int[] { this.startHeight, getTopInset() });
    ValueAnimator offsetAnimator = ValueAnimator.ofInt(new int[] { this.startY, computeOffset() });
    alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
    {
      @Override
      public void onAnimationUpdate(ValueAnimator animation)
      {
        int alpha = ((Integer)animation.getAnimatedValue()).intValue();
        float fraction = animation.getAnimatedFraction();
        SearchHeaderAnimator.this.getBackgroundView().setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        SearchHeaderAnimator.this.getContentView().setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        SearchHeaderAnimator.this.getShadowView().setAlpha(fraction);
      }
    });
    heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
    {
      @Override
      public void onAnimationUpdate(ValueAnimator animation)
      {
        SearchHeaderAnimator.this.getContentView().getLayoutParams().height = ((Integer)animation.getAnimatedValue()).intValue();
        SearchHeaderAnimator.this.getContentView().setLayoutParams(SearchHeaderAnimator.this.getContentView().getLayoutParams());
      }
    });
    offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
    {
      @Override
      public void onAnimationUpdate(ValueAnimator animation)
      {
        SearchHeaderAnimator.this.getSearchView().setY(((Integer)animation.getAnimatedValue()).intValue());
      }
    });
    // All three share one duration and interpolator, so height, position and colour stay in step.
    set.playTogether(new Animator[] { alphaAnimator, heightAnimator, offsetAnimator });
    set.setDuration(getDuration());
    // The interpolator depends on the direction, so enter and exit can ease differently.
    set.setInterpolator(getInterpolator(exiting));
    return set;
  }

  /**
   * Only a listener implementing this lets shouldStart return true; getMargins must return exactly
   * two values, which are passed to setDefaultMargin.
   */
  public static abstract interface AnimationParams extends SearchTransitionManager.TransitionListener
  {
    public abstract int getStartHeight();

    public abstract int getStartY();

    @Size(2L)
    public abstract int[] getMargins();
  }
}
