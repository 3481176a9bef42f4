/*
 * Shows a comment-list panel for one piece of content, with a header holding the shop name, a
 * distance or delivery-time line and a comment-count title. The factory packs ids, shop details
 * and a header mode into the fragment arguments, and onCreate copies them into fields and records
 * the starting count. onFragmentViewCreated builds the header delegate and a
 * VideoEleCardCommentView, feeds count changes back into the header title and starts fetching
 * comments. The panel removes itself from the activity's fragment manager on a tap outside it, on
 * the back key or through the header's close action. The first two also report a changed count to
 * the registered callback.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import me.ele.R;
import me.ele.base.ui.BaseFragment;
import me.ele.base.utils.DisplayUtils;
import me.ele.warlock.o2olifecircle.mist.MistConstantUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.video.ui.VideoDetailUTTrack;
import me.ele.warlock.o2olifecircle.video.ui.VideoEleCardCommentView;
import me.ele.warlock.o2olifecircle.video.ui.VideoEleCardCommentViewHeaderDelegate;

/**
 * Content: 详情页打开评论列表
 *
 */
public class DeliciousCommentFragment extends BaseFragment {
    /**
     * Receives the count recorded when the panel was created and the count after the user's
     * additions and deletions.
     */
    public interface OnCommentNumberChanged{
        void onNumberChange(int originNum,int currentNum);
    }

    public static final String AUTHOR_ID = "author_id";
    public static final String CONTENT_ID = "content_id";
    public static final String COMMENT_NUM = "comment_num";
    public static final String JUMP_URL = "jump_url";
    public static final String SHOP_NAME = "shop_name";
    public static final String DISTANCE = "distance";
    public static final String ORDER_LEAD_TIME = "order_lead_time";
    public static final String SHOP_TYPE = "shop_type";
    public static final String AUTHOR_TYPE = "author_type";
    public static final String RESTAURANT_ID = "restaurant_id";

    public static final String MODE = "mode";

    private final String LOG_TAG = "DeliciousCommentFragment";

    protected VideoEleCardCommentView mCommentView;
    private long mContentId;
    private String mAuthorId;
    private int mCommentNum;
    private String mJumpUrl;
    private String mShopName;
    private String mDistance;
    private String mOrderLeadTime;
    private String mShopType;
    private String mAuthorType;
    private String mRestaurantId;
    private int mMode;
    /**
     * Count recorded in onCreate; notifyCommentNumIfChanged compares mCommentNum against it.
     */
    private int mOriginNum;

    private View commentHeaderView;
    private VideoEleCardCommentViewHeaderDelegate mVideoEleCardCommentViewHeaderDelegate;
    // 评论数变更回调
    private OnCommentNumberChanged mRefOnCommentNumChange;

    /**
     * Short form for callers without shop details: every string argument is empty and the header
     * uses MODE_BLACK.
     */
    public static DeliciousCommentFragment getInstance(long contentId, long authorId, long commentNum, OnCommentNumberChanged callback) {
        return getInstance(contentId, authorId, commentNum,
                "", "", "", "", "", "", "",
                VideoEleCardCommentViewHeaderDelegate.MODE_BLACK, callback);
    }

    public static DeliciousCommentFragment getInstance(long contentId, long authorId, long commentNum,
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
        args.putString(JUMP_URL, jumpUrl);
        args.putString(DISTANCE, distance);
        args.putString(ORDER_LEAD_TIME, orderLeadTime);
        args.putString(SHOP_TYPE, shopType);
        args.putString(AUTHOR_TYPE, authorType);
        args.putString(RESTAURANT_ID, restaurantId);
        args.putInt(MODE,mode);
        DeliciousCommentFragment fragment = new DeliciousCommentFragment();
        fragment.setCommentNumCallback(callback);
        // Arguments go through setArguments so the fragment can read them in onCreate, while the
        // callback is held only in a field of this instance.
        fragment.setArguments(args);
        return fragment;
    }

    // 关闭页面时，评论总数有变更则回调通知
    public void setCommentNumCallback(OnCommentNumberChanged callback) {
        this.mRefOnCommentNumChange = callback;
    }

    private void notifyCommentNumIfChanged() {
        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "notifyCommentNumIfChanged " + " origin:"
                + mOriginNum + ",  current:" + mCommentNum + ", 不相等：" + (mOriginNum != mCommentNum)
                +", callback:"+this.mRefOnCommentNumChange);
        // Fires only when the count differs; for example, starting at 12, adding 3 and deleting 3
        // leaves 12, so no callback is made.
        if (mOriginNum != mCommentNum && mRefOnCommentNumChange != null) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "notifyCommentNumIfChanged trigger");
            mRefOnCommentNumChange.onNumberChange(mOriginNum, mCommentNum);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mContentId = args.getLong(CONTENT_ID, 0);
            mAuthorId = args.getString(AUTHOR_ID, "");
            // The count is stored as a long in the Bundle and narrowed to int here.
            mCommentNum = (int) args.getLong(COMMENT_NUM, 0);
            mShopName = args.getString(SHOP_NAME, "");
            mJumpUrl = args.getString(JUMP_URL, "");
            mDistance = args.getString(DISTANCE, "");
            mOrderLeadTime = args.getString(ORDER_LEAD_TIME, "");
            mShopType = args.getString(SHOP_TYPE, "");
            mRestaurantId = args.getString(RESTAURANT_ID, "");
            mAuthorType = args.getString(AUTHOR_TYPE, "");
            mMode = args.getInt(MODE, VideoEleCardCommentViewHeaderDelegate.MODE_BLACK);
            // Recorded after the count is read so later add and del changes can be detected;
            // without arguments both values stay 0.
            mOriginNum = mCommentNum;
            VideoDetailUTTrack.setParams(args);
        }
        // The view ids looked up in onFragmentViewCreated come from this layout.
        setContentView(R.layout.fragment_delicious_comment_main);
    }

    protected View headerLL;
    protected View headerCardLine;
    private FrameLayout mFlRoot;
    private View mViewOutSide;

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        this.commentHeaderView = (View) this.getView().findViewById(R.id.coment_list_header);
        this.mVideoEleCardCommentViewHeaderDelegate = new VideoEleCardCommentViewHeaderDelegate();
        this.headerLL = (View) this.getView().findViewById(R.id.header_ll);
        this.headerCardLine = (View) this.getView().findViewById(R.id.tv_card_line);
        mFlRoot = view.findViewById(R.id.fl_comment_container);
        mViewOutSide = view.findViewById(R.id.ll_root);
        // Tapping the ll_root view reports any count change first and then removes this fragment.
        mViewOutSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCommentNumIfChanged();
                // getActivity returns null once the fragment is detached, so removal is skipped
                // then; commitAllowingStateLoss avoids an exception if the activity has already
                // saved its state.
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .remove(DeliciousCommentFragment.this)
                            .commitAllowingStateLoss();
                }

            }
        });
        String numStr = "评论";
        // Below 20 the title is the plain comments label; from 20 upward the formatted number is
        // appended, so 25 gives the label, a space and MistConstantUtils.formatNumber("25").
        if (this.mCommentNum < 20) {
            numStr = "评论";
        } else {
            numStr = "评论 " + MistConstantUtils.formatNumber("" + this.mCommentNum);
        }

        // The subtitle is mDistance only when the shop type is LORREZO_SHOP; otherwise it is
        // mOrderLeadTime followed by the minutes suffix, so "30" becomes "30分钟送达".
        this.mVideoEleCardCommentViewHeaderDelegate.initView(this.commentHeaderView
                , this.mShopName
                , "LORREZO_SHOP".equals(this.mShopType) ? this.mDistance : this.mOrderLeadTime + "分钟送达"
                , numStr, this.mJumpUrl, this.mMode,
                new VideoEleCardCommentViewHeaderDelegate.Callback() {
                    // Removes the fragment in the same way as the outside tap, but does not call
                    // notifyCommentNumIfChanged.
                    public void onClose() {
                        if (getActivity() != null) {
                            getActivity().getSupportFragmentManager().beginTransaction().remove(DeliciousCommentFragment.this).commitAllowingStateLoss();
                        }

                    }
                });
        this.mCommentView = new VideoEleCardCommentView(this.getActivity());
        // The comment view takes the full screen width and the full container height, centred in
        // fl_comment_container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.getScreenWidth(),
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        if (getActivity() instanceof FragmentActivity) {
            this.mCommentView.setFragmentManager(getActivity().getSupportFragmentManager());
        }
        // White is the default theme; DeliciousCommentBlackFragment switches it to black after
        // this method returns.
        this.mCommentView.setWhiteTheme();
        this.mCommentView.setAuthorId(this.mAuthorId);
        this.mCommentView.setContentId(this.mContentId);
        this.mCommentView.setCountChangeListener(new VideoEleCardCommentView.onCommentCountChange() {
            public void add(int count) {
                // Each addition reapplies the same under-20 title rule used for the initial
                // header.
                mCommentNum += count;
                if (mCommentNum < 20) {
                    mVideoEleCardCommentViewHeaderDelegate.setComment("评论");
                } else {
                    mVideoEleCardCommentViewHeaderDelegate.setComment("评论 " + MistConstantUtils.formatNumber("" + mCommentNum));
                }

            }

            public void del(int count) {
                mCommentNum -= count;
                // Clamped so the count never goes negative; for example, 2 minus 5 gives 0, which
                // shows the plain label.
                if (mCommentNum <= 0) {
                    mCommentNum = 0;
                }

                if (mCommentNum < 20) {
                    mVideoEleCardCommentViewHeaderDelegate.setComment("评论");
                } else {
                    mVideoEleCardCommentViewHeaderDelegate.setComment("评论 " + MistConstantUtils.formatNumber("" + mCommentNum));
                }

            }
        });
        // The count listener is already registered before fetching starts, so every update reaches
        // the header title.
        this.mCommentView.fetchComment();
        this.mFlRoot.addView(this.mCommentView, params);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and hold focus to receive key events through
        // setOnKeyListener; this is redone on every resume.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN, so a back press reports
                // the count, removes the panel and is consumed, while other keys pass through.
                if (keyCode == 4 && event.getAction() == 0) {
                    notifyCommentNumIfChanged();
                    DeliciousCommentFragment.this.getActivity().getSupportFragmentManager().
                            beginTransaction().remove(DeliciousCommentFragment.this).commitAllowingStateLoss();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private int getPeekHeight() {
        int screenHeight = DisplayUtils.getScreenHeight();
        return (int) (0.5D * (double) screenHeight);
    }

    @Override
    public boolean isPageTrackEnable() {
        // Returning false opts this panel out of the base class's page tracking.
        return false;
    }

}
