/*
 * Dark-themed variant of the comment panel. It builds its argument Bundle with the same keys as
 * the parent's factory. After the parent has built the views, it switches the comment list to the
 * black theme and repaints the header background and divider line.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class DeliciousCommentBlackFragment extends DeliciousCommentFragment {
  static {
    ReportUtil.addClassCallTime(1157436501);
  }

  /**
   * Uses the parent's argument keys so DeliciousCommentFragment.onCreate reads them unchanged; the
   * callback is set on the instance rather than stored in the Bundle.
   */
  public static DeliciousCommentBlackFragment getInstance(long contentId, long authorId, long commentNum,
                                                          String shopName,
                                                          String jumpUrl, String distance, String orderLeadTime,
                                                          String shopType, String restaurantId, String authorType,
                                                          int mode,
                                                          OnCommentNumberChanged callback) {
    Bundle args = new Bundle();
    args.putLong(CONTENT_ID, contentId);
    args.putLong(AUTHOR_ID, authorId);
    args.putLong(COMMENT_NUM, commentNum);
    args.putString(SHOP_NAME, shopName);
    args.putString(DISTANCE, distance);
    args.putString(JUMP_URL, jumpUrl);
    args.putString(ORDER_LEAD_TIME, orderLeadTime);
    args.putString(SHOP_TYPE, shopType);
    args.putString(AUTHOR_TYPE, authorType);
    args.putString(RESTAURANT_ID, restaurantId);
    args.putInt(MODE, mode);
    DeliciousCommentBlackFragment fragment = new DeliciousCommentBlackFragment();
    fragment.setCommentNumCallback(callback);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
    // super must run first because it creates mCommentView and looks up headerLL and
    // headerCardLine; it also applies the white theme, which the calls below then replace.
    super.onFragmentViewCreated(view, savedInstanceState);
    // Any failure while restyling is swallowed, leaving the parent's white styling in place and
    // letting view creation finish.
    try {
      this.mCommentView.setBlackTheme();
      this.headerLL.setBackgroundResource(R.drawable.life_delicious_shape_black_comment_bg);
      // The colour is an ARGB hex string with a low alpha byte, so the divider is drawn as a faint
      // white line.
      this.headerCardLine.setBackgroundColor(Color.parseColor("#19ffffff"));
    } catch (Throwable ignore) {

    }
  }
}
