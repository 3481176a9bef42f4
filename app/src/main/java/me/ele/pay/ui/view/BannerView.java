/*
 * Shows a payment banner carousel. The constructor inflates the layout into this view, sets the
 * aspect ratio and links the inner adapter and the page indicator to it. updateBannerList stores
 * the list, passes it to the adapter and shows the view. The adapter then refreshes the pager and
 * starts auto-scroll, waiting until the pager is attached to a window if it is not yet. Each page
 * is an ImageView loaded through the PayManager2 listener, and tapping it may open a web page and
 * sends a tracking event.
 */
package me.ele.pay.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.components.banner.BannerAdapter;
import me.ele.components.banner.BannerIndicator;
import me.ele.components.banner.BannerLayout;
import me.ele.pay.PayManager2;
import me.ele.pay.TrackingHelper;
import me.ele.pay.image.ImageLoader2;
import me.ele.pay.payment.marketing.BannerItem;

public class BannerView extends BannerLayout {
  private List<BannerItem> bannerList;

  private PayBannerAdapter payBannerAdapter;

  public BannerView(Context context) {
    this(context, null);
  }

  public BannerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The layout must be inflated before init runs, because init looks up the indicator inside it.
    inflate(getContext(), R.layout.pay_banner_view, this);
    init();
  }

  private void init() {
    setAspectRatio(4.0F);
    payBannerAdapter = new PayBannerAdapter();
    setAdapter(payBannerAdapter);
    ((BannerIndicator) findViewById(R.id.banner_indicator)).setBannerLayout(this);
  }

  /**
   * Returns false for both a null list and an empty one; it reflects the last list passed to
   * updateBannerList.
   */
  public boolean hasBanner() {
    return bannerList != null && bannerList.size() > 0;
  }

  public void updateBannerList(final List<BannerItem> bannerList) {
    // The view and the adapter keep the same list reference, so hasBanner and getBannerCount stay
    // in agreement.
    this.bannerList = bannerList;
    payBannerAdapter.updateItems(this.bannerList);
    setVisibility(VISIBLE);
  }

  public void hide() {
    // Auto-scroll is stopped first so the hidden pager does not keep paging.
    stopAutoScroll();
    setVisibility(GONE);
  }

  @Override
  public ViewPager getViewPager() {
    // Only direct children are checked, and the first ViewPager found is returned; a pager nested
    // deeper yields null.
    for (int i = 0; i < getChildCount(); i++) {
      View childAt = getChildAt(i);
      if (childAt instanceof ViewPager) {
        return (ViewPager) childAt;
      }
    }

    return null;
  }

  @SuppressWarnings("NullableProblems")
  public class PayBannerAdapter extends BannerAdapter {

    private List<BannerItem> items;

    private PayBannerAdapter() {
    }

    public void updateItems(final List<BannerItem> items) {
      this.items = items;
      // A non-null window token means the pager is attached, so the refresh and auto-scroll can
      // run at once; otherwise they wait for attachment.
      final ViewPager viewPager = BannerView.this.getViewPager();
      if (viewPager != null && viewPager.getWindowToken() != null) {
        super.notifyDataSetChanged();
        BannerView.this.startAutoScroll();
      } else {
        // Defer the refresh until the pager is attached to a window
        viewPager.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
          @Override
          public void onViewAttachedToWindow(View v) {
            PayBannerAdapter.super.notifyDataSetChanged();
            BannerView.this.startAutoScroll();
            // The listener removes itself so that later re-attachments do not refresh and restart
            // scrolling again.
            viewPager.removeOnAttachStateChangeListener(this);
          }

          @Override
          public void onViewDetachedFromWindow(View v) {
            // do nothing
          }
        });
      }
    }

    @Override
    public int getBannerCount() {
      // A null list counts as zero pages.
      return items != null ? items.size() : 0;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getBannerView(final int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
      // The item is read before the view is bound so that the click listener captures this page's
      // own item.
      final BannerItem item = items.get(position);
      // A view is created only when there is none to reuse; FIT_XY stretches the image to fill the
      // whole page.
      if (convertView == null) {
        ImageView imageView = new ImageView(parent.getContext());
        convertView = imageView;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(lp);
      }
      // With no listener set, the image is not loaded and an error is logged, but the click
      // handling below is still attached.
      if (PayManager2.getListener() == null) {
        LogUtil2.error("Pay", "image service not init");
      } else {
        ImageLoader2.ImageOptions2 options = new ImageLoader2.ImageOptions2();
        options.setPlaceholder(R.drawable.pay_banner_default);
        PayManager2.getListener().load((ImageView) convertView, item.getImageUrl(), options);
      }
      // The click listener is replaced on every bind, so a reused view reports its current item
      // and position.
      convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The web intent is sent only for direct items with a non-null URL; the tracking event
          // below is sent on every tap.
          if (item.isDirect() && item.getDirectUrl() != null) {
            BannerView.this.getContext().startActivity(new Intent("me.ele.intent.action.WEB").putExtra("url", item.getDirectUrl()));
          }
          Map params = new HashMap<>();
          params.put("banner_id", item.getBannerId());
          // The position is zero-based and is sent as a string.
          params.put("sort_index", String.valueOf(position));
          TrackingHelper.sendEventWithParams("101104", params);
        }
      });
      return convertView;
    }
  }
}
