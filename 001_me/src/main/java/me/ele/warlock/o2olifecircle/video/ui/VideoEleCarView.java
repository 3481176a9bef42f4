/*
 * A card overlay that hosts a shop's comment list (and optionally a menu page) in a ViewPager
 * beneath a header showing shop name, delivery info and comment count. setData reads the video
 * response, fills the header, hands content and author ids to the comment view, then builds the
 * pager, which triggers a comment fetch. Comment additions and deletions reported by the comment
 * view are forwarded to the listener set through setBtnOnClickListener as CLOSE/ADD_COMMENT events
 * or delComment calls. setParentActivity supplies the comment view's fragment manager.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.warlock.o2olifecircle.video.response.VideoCommentResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoInfoResponse;

public class VideoEleCarView extends FrameLayout implements VideoEleCardCommentView.onCommentCountChange {


    static {
        ReportUtil.addClassCallTime(1389346186);
        ReportUtil.addClassCallTime(-1064228642);
    }

    public transient static volatile IpChange $ipChange;


    /**
     * Event keys passed to the outer listener's onClick so it can tell a header close from a new
     * comment.
     */
    public static final String CLOSE = "VideoEleCarView.close";
    public static final String ADD_COMMENT = "VideoEleCarView.add.comment";


    private VideoEleCardMenuView mMenuView;
    private VideoEleCardCommentView mCommentView;
    private ViewPager mCardViewPager;
    private VideoPostView.onClickListener mOnClickListener;
    /**
     * Decides whether the pager has a menu page before the comments; setData resets it to false
     * before building the pager.
     */
    private boolean beHaveDish = false;
    private View commentHeader;
    private VideoEleCardCommentViewHeaderDelegate mVideoEleCardCommentViewHeaderDelegate;

    public VideoEleCarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_ele_card_view, this, true);
        mCardViewPager = (ViewPager) findViewById(R.id.view_pager);
        mCommentView = new VideoEleCardCommentView(context, 1);
        mMenuView = new VideoEleCardMenuView(context);
        mCommentView.setCountChangeListener(this);
        // An empty listener still makes this view clickable, so taps on the card are consumed
        // instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The header is part of the inflated layout; the delegate only fills it later in setData.
        commentHeader = findViewById(R.id.item_ele_card_comment_header);
        mVideoEleCardCommentViewHeaderDelegate = new VideoEleCardCommentViewHeaderDelegate();
    }

    public void setParentActivity(FragmentActivity fragmentActivity) {
        mCommentView.setFragmentManager(fragmentActivity.getSupportFragmentManager());
    }


    public void setBtnOnClickListener(VideoPostView.onClickListener listener) {
        this.mOnClickListener = listener;
    }


    /**
     * Each page change re-runs the tab setup; showing the comment tab calls fetchComment again, so
     * every switch back to comments refetches.
     */
    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (beHaveDish) {
                if (position == 0) {
                    showMenuTab();
                } else if (position == 1) {
                    showCommentTab();
                }
            } else {
                showCommentTab();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Each call installs a new adapter and registers mPageListener again, then shows the first
     * page and runs its tab setup directly, since setCurrentItem(0) on a fresh pager need not fire
     * onPageSelected.
     */
    private void initPager(boolean beshowMenuView) {
        Adapter adapter = new Adapter(beshowMenuView);
        mCardViewPager.setAdapter(adapter);
        mCardViewPager.addOnPageChangeListener(mPageListener);
        if (beshowMenuView) {
            showMenuTab();
        } else {
            showCommentTab();
        }

        mCardViewPager.setCurrentItem(0);
    }

    /**
     * MENU maps to page 0 and COMMENT to page 1, matching the adapter's order when the menu page
     * exists.
     */
    public void setShowType(String type) {
        if (type == VideoEleInfoView.MENU) {
            showMenuTab();
            mCardViewPager.setCurrentItem(0);
        } else if (type == VideoEleInfoView.COMMENT) {
            showCommentTab();
            mCardViewPager.setCurrentItem(1);
        }
    }

    private void showMenuTab() {
    }

    private void showCommentTab() {
        mCommentView.fetchComment();
    }


    /**
     * Returns null both for missing data and for an empty list, so a caller needs only one null
     * check.
     */
    private List<VideoInfoResponse.DishInfo> getDishInfos(VideoInfoResponse.Bean videoInfoResponseData) {
        if (videoInfoResponseData == null || videoInfoResponseData.result == null || videoInfoResponseData.result.dishInfoList == null || videoInfoResponseData.result.dishInfoList.size() == 0) {
            return null;
        } else {
            return videoInfoResponseData.result.dishInfoList;
        }
    }


    /**
     * Pages are the two long-lived views built in the constructor, added to and removed from the
     * pager rather than recreated.
     */
    public class Adapter extends PagerAdapter {

        private boolean beshowMenuView;

        public Adapter(boolean beshowMenuView) {
            this.beshowMenuView = beshowMenuView;
        }

        @Override
        public int getCount() {
            if (beshowMenuView) {
                return 2;
            } else {
                return 1;
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Page order with a menu is menu at 0, comments at 1; without it the single page is
            // the comment view.
            if (beshowMenuView) {
                if (position == 0) {
                    container.addView(mMenuView);
                    return mMenuView;
                } else if (position == 1) {
                    container.addView(mCommentView);
                    return mCommentView;
                }
            } else {
                container.addView(mCommentView);
                return mCommentView;
            }

            // Reached only for a position outside the page count.
            return null;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view only; the same instance is re-added when the page is instantiated
            // again.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the match.
            return view == object;
        }

    }

    public void exposureMoudle() {
        mMenuView.exposureMoudle();
    }


    /**
     * Returns early without touching the pager when the result or author info is missing.
     */
    public void setData(VideoInfoResponse.Bean bean) {

        if (bean == null || bean.result == null || bean.result.authorInfo == null) {
            return;
        }
        beHaveDish = false;
        String shopName = "";
        String shopImageUrl = "";
        String shopType = "";
        String distance = "";
        int orderLeadTime = 0;
        // Any missing shopInfo throws here and is swallowed, leaving the empty-string and zero
        // defaults; a non-LORREZO shop then shows "0分钟送达".
        try {
            shopType = bean.result.shopInfo.shopType;
            shopName = bean.result.shopInfo.name;
            shopImageUrl = bean.result.shopInfo.scheme;
            distance = bean.result.shopInfo.distance;
            orderLeadTime = bean.result.shopInfo.orderLeadTime;
        } catch (Throwable e) {

        }

        // Content and author ids are set before initPager because building the pager fetches
        // comments at once.
        mCommentView.setContentId(bean.result.contentId);


        // LORREZO_SHOP shows the distance; other shops show the lead time, e.g. 30 gives "30分钟送达".
        mVideoEleCardCommentViewHeaderDelegate.initView(commentHeader, shopName, "LORREZO_SHOP".equals(shopType) ? distance : orderLeadTime + "分钟送达", "评论", shopImageUrl, VideoEleCardCommentViewHeaderDelegate.MODE_WHITE, new VideoEleCardCommentViewHeaderDelegate.Callback() {
            @Override
            public void onClose() {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(CLOSE);
                }
            }
        });
        mCommentView.setAuthorId(bean.result.authorInfo.havanaIdString);

        // Counts under 20 show the bare label; for example 25 gives "评论 25".
        if (bean.result.commentCount < 20) {
            mVideoEleCardCommentViewHeaderDelegate.setComment("评论");
        } else {
            mVideoEleCardCommentViewHeaderDelegate.setComment("评论" + " " + bean.result.commentCount);
        }

        initPager(beHaveDish);
    }


    /**
     * Uses the same under-20 rule as setData; a null count throws on unboxing when compared.
     */
    public void setCommentCount(Long commentCount) {
        if (mVideoEleCardCommentViewHeaderDelegate != null) {
            if (commentCount < 20) {
                mVideoEleCardCommentViewHeaderDelegate.setComment("评论");
            } else {
                mVideoEleCardCommentViewHeaderDelegate.setComment("评论" + " " + commentCount);
            }
        }
    }

    public void addCommentCount() {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(ADD_COMMENT);
        }
    }

    public void delCommentCount(int commentCount) {
        if (mOnClickListener != null) {
            mOnClickListener.delComment(commentCount);
        }
    }

    /**
     * Called by the comment view when a comment is added; the count argument is ignored and only
     * the ADD_COMMENT event is sent.
     */
    @Override
    public void add(int commentCount) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(ADD_COMMENT);
        }
    }

    /**
     * Called by the comment view on deletion; passes its count straight to the outer listener.
     */
    @Override
    public void del(int commentCount) {
        if (mOnClickListener != null) {
            mOnClickListener.delComment(commentCount);
        }
    }

    /**
     * Puts the comment into the list first, then tells the outer listener through ADD_COMMENT.
     */
    public void addComment(VideoCommentResponse.CommentDTO mLatestComment) {
        if (mCommentView != null) {
            mCommentView.addComment(mLatestComment);
        }
        addCommentCount();
    }
}
