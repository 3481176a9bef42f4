/*
 * A frame view that shows a row of tag titles above a ViewPager of dish cards for one video,
 * keeping the highlighted title and the visible page in step. setData first builds a single page
 * from the dish list carried in the video info. When the video has a cart flag, it then fetches
 * the full tag list through VideoPostPresenter and rebuilds every title and page from that result.
 * Titles and adapter tags are added in the same order, so a title's child index equals its page
 * position, and clearMenuData empties both together. Each fetch outcome is also posted on
 * EventBus2 as a dish-number or default event carrying the content id.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.EventBus2;
import me.ele.warlock.o2olifecircle.video.response.VideoFoodsResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoInfoResponse;
import me.ele.warlock.o2olifecircle.video.response.onVideoResListener;

public class VideoEleCarMenuView extends FrameLayout {
    /**
     * Set in setData as the content id turned into a string, and sent as the param of each posted
     * event; a null video info leaves the previous value in place.
     */
    private String mContentId;

    /**
     * When a swipe lands on a page, the title whose text equals that page's tag is highlighted; an
     * out-of-range position yields "", which setCurTag ignores.
     */
    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setCurTag(mMenuAdapter.getItemTag(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private Context mContext;
    private LinearLayout mTitleGroup;
    private ViewPager mCardMenuViewPager;
    private Adapter mMenuAdapter;

    /**
     * Inflates the layout into this view, then wires the adapter and the page listener to the
     * pager before any data arrives.
     */
    public VideoEleCarMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.o2olifeimpl_post_video_eleme_menu, this, true);
        mTitleGroup = (LinearLayout) findViewById(R.id.gl_video_tag);
        mCardMenuViewPager = (ViewPager) findViewById(R.id.vp_video_card);
        mMenuAdapter = new Adapter(context);
        mCardMenuViewPager.setAdapter(mMenuAdapter);

        mCardMenuViewPager.addOnPageChangeListener(mPageListener);
    }

    public void exposureMoudle() {

    }

    /**
     * 进入窗口时菜单解析,视频信息 {@link VideoPostActivity}
     */
    public void setData(final VideoInfoResponse.Bean videoInfo) {
        // Missing info or result still empties the titles and pages, so no stale menu from an
        // earlier video stays visible.
        if (videoInfo == null || videoInfo.result == null) {
            clearMenuData();
            return;
        }

        mContentId = videoInfo.result.contentId + "";

        // Clearing before adding keeps repeated calls from stacking duplicate titles and pages.
        clearMenuData();

        final VideoInfoResponse.VideoInfoBean videoInfoBean = videoInfo.result;
        // With dishes present, a single foods tab is built, pairing each dish with the shared shop
        // info; otherwise the pager stays empty and the setCurTag call below matches no title.
        if (!videoInfoBean.isEmptyDish()) {
            // 菜品
            addTagTitle(VideoFoodsResponse.VideoTagFoods.TAG);
            mMenuAdapter.addData(VideoFoodsResponse.VideoTagFoods.TAG, videoInfoBean.dishInfoList, videoInfoBean.shopInfo);
        }
        // The adapter is notified before setCurrentItem so the pager already knows the new page
        // count when it jumps to page 0.
        mMenuAdapter.notifyDataSetChanged();
        mCardMenuViewPager.setCurrentItem(0);
        setCurTag(VideoFoodsResponse.VideoTagFoods.TAG);

        //如果关联了菜品, 加载该视频更多菜品
        if (videoInfoBean.haveCartFlag) {
            VideoPostPresenter presenter = new VideoPostPresenter();
            presenter.fetchFoods(videoInfoBean, new onVideoResListener() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null && object instanceof VideoFoodsResponse.Bean) {
                        VideoFoodsResponse.Bean foodsBean = (VideoFoodsResponse.Bean) object;
                        // A business failure or an empty item list posts the default event and
                        // keeps the single page built above, because addTagData is not reached.
                        if (!foodsBean.businessSuccess
                                || foodsBean.result == null
                                || foodsBean.result.itemList == null
                                || foodsBean.result.itemList.size() == 0) {
                            sendDishDefault();
                            return;
                        }
                        final List<VideoFoodsResponse.VideoTagFoods> tagFoodsList = foodsBean.result.itemList;
                        // Replaces the initial page with one page per fetched tag, then posts the
                        // whole result with the dish-number event.
                        addTagData(tagFoodsList);
                        sendDishEvent(foodsBean.result);
                    } else {
                        sendDishDefault();
                    }
                }

                @Override
                public void onFail(int code, String msg, String errorCode) {
                    sendDishDefault();
                }
            });

        }
    }

    private void sendDishDefault() {
        VideoPostActivity.VideoInfoEvent event = new VideoPostActivity.VideoInfoEvent(VideoPostActivity.VideoInfoEvent.SHOW_DISH_DEFAULT);
        event.param = mContentId;
        EventBus2.getInstance().post(event);
    }

    private void sendDishEvent(Object object) {
        VideoPostActivity.VideoInfoEvent event = new VideoPostActivity.VideoInfoEvent(VideoPostActivity.VideoInfoEvent.SHOW_DISH_NUMBER);
        event.object = object;
        event.param = mContentId;
        EventBus2.getInstance().post(event);
    }

    /**
     * A null or empty list returns before clearing, so the pages already shown survive.
     */
    private void addTagData(List<VideoFoodsResponse.VideoTagFoods> tagFoodsList) {
        if (tagFoodsList == null || tagFoodsList.size() == 0) {
            return;
        }

        // Also removes the foods page built in setData, so the fetched tags fully replace it.
        clearMenuData();

        // Title and page are appended together for each entry. For example, flags A and B give
        // titles 0 and 1 and pages 0 and 1, so tapping B shows page 1.
        for (VideoFoodsResponse.VideoTagFoods foods : tagFoodsList) {
            final List<VideoFoodsResponse.VideoFoodsMapDataBean> dishList = foods.data;
            addTagTitle(foods.flag);
            mMenuAdapter.addData(foods.flag, dishList);
        }

        mMenuAdapter.notifyDataSetChanged();
        // Highlights the first tag and shows page 0. With duplicate flags, lookups by tag resolve
        // to the first match.
        setCurTag(tagFoodsList.get(0).flag);
        mCardMenuViewPager.setCurrentItem(0);
    }

    private void clearMenuData() {
        mTitleGroup.removeAllViews();
        mMenuAdapter.clearData();
    }

    /**
     * 外部指定tab位置，进行跳转
     */
    public void setShowTag(String showTag) {
        // An unknown tag resolves to index 0, so the first tab is shown and highlighted.
        final int index = getTagIndex(showTag);
        setCurTagIndex(index);
        mCardMenuViewPager.setCurrentItem(index);
    }

    /**
     * Every child is cast to the title view, which holds because addTagTitle is the only code
     * shown adding children; returns 0 when nothing matches or the row is empty.
     */
    private int getTagIndex(String tag) {
        final int child = mTitleGroup.getChildCount();
        for (int i = 0; i < child; i++) {
            VideoEleCardMenuTitleView titleView = (VideoEleCardMenuTitleView) mTitleGroup.getChildAt(i);
            if (titleView.getStrTitle().equals(tag)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 设置选中状态
     */
    public void setCurTag(String curTag) {
        // A null or empty tag leaves the current highlight untouched. Otherwise every title with
        // matching text is turned on and all others off.
        if (TextUtils.isEmpty(curTag)) {
            return;
        }

        final int count = mTitleGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            final VideoEleCardMenuTitleView titleView = (VideoEleCardMenuTitleView) mTitleGroup.getChildAt(i);
            if (curTag.equals(titleView.getStrTitle())) {
                titleView.setStatus(true);
            } else {
                titleView.setStatus(false);
            }
        }
    }


    /**
     * 设置选中状态
     */
    private void setCurTagIndex(int curTagIndex) {
        final int count = mTitleGroup.getChildCount();
        // An index past the end falls back to 0, matching the pager's fallback in setShowTag.
        if (curTagIndex >= count) curTagIndex = 0;
        for (int i = 0; i < count; i++) {
            final VideoEleCardMenuTitleView titleView = (VideoEleCardMenuTitleView) mTitleGroup.getChildAt(i);
            if (curTagIndex == i) {
                titleView.setStatus(true);
            } else {
                titleView.setStatus(false);
            }
        }
    }

    /**
     * 添加头部标签
     */
    public void addTagTitle(String title) {
        // Adds only the title, so a caller must add the matching adapter page in the same order to
        // keep indices aligned.
        final VideoEleCardMenuTitleView titleView = new VideoEleCardMenuTitleView(mContext);
        titleView.setTitle(title);
        mTitleGroup.addView(titleView);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof VideoEleCardMenuTitleView) {
                    final VideoEleCardMenuTitleView selected = (VideoEleCardMenuTitleView) v;
                    setCurTag(selected.getStrTitle());
                    // The target page is the first adapter tag equal to the tapped title, or page
                    // 0 if none matches.
                    mCardMenuViewPager.setCurrentItem(mMenuAdapter.getTagPosition(selected.getStrTitle()));
                }
            }
        });
    }


    /**
     * Keeps two parallel lists, tags and prebuilt card views, where index i of each describes page
     * i; pages are created in addData, not in instantiateItem.
     */
    public class Adapter extends PagerAdapter {

        private List<String> mData = new ArrayList<>();
        private List<VideoEleCardMenuView> mViewList = new ArrayList<>();
        private Context mContext;

        public Adapter(Context context) {
            mContext = context;
        }

        public void clearData() {
            mData.clear();
            mViewList.clear();
        }

        /**
         * Wraps each dish with the same shop info into a map bean before building the card view;
         * data must be non-null for the loop.
         */
        public void addData(String tag, List<VideoInfoResponse.DishInfo> data, VideoInfoResponse.ShopInfo shopInfo) {
            mData.add(tag);
            VideoEleCardMenuView eleCardMenuView = new VideoEleCardMenuView(mContext);
            List<VideoFoodsResponse.VideoFoodsMapDataBean> videoFoodsMapDatas = new ArrayList<>();
            for (VideoInfoResponse.DishInfo dishInfo : data) {
                VideoFoodsResponse.VideoFoodsMapDataBean bean = new VideoFoodsResponse.VideoFoodsMapDataBean();
                bean.itemInfo = dishInfo;
                bean.shopInfo = shopInfo;
                videoFoodsMapDatas.add(bean);
            }
            eleCardMenuView.setDishData(videoFoodsMapDatas, tag);
            mViewList.add(eleCardMenuView);
        }

        /**
         * Uses the fetched beans as given, with no shop info added.
         */
        public void addData(String tag, List<VideoFoodsResponse.VideoFoodsMapDataBean> data) {
            mData.add(tag);
            VideoEleCardMenuView eleCardMenuView = new VideoEleCardMenuView(mContext);
            eleCardMenuView.setDishData(data, tag);
            mViewList.add(eleCardMenuView);
        }

        @Override
        public int getCount() {
            // The page count comes from the tag list, which addData grows in step with the view
            // list.
            return mData != null ? mData.size() : 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Hands the pager the prebuilt view for this position; a position past the view list
            // yields null.
            if (mViewList != null && position < mViewList.size()) {
                container.addView(mViewList.get(position));
                return mViewList.get(position);
            }
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the pager discard and re-instantiate all pages on
            // notifyDataSetChanged, which is needed because clearData swaps in new view objects.
            return POSITION_NONE;
        }

        /**
         * An out-of-range position returns "" instead of throwing.
         */
        public String getItemTag(int pos) {
            if (mData != null && pos < mData.size()) {
                return mData.get(pos);
            }
            return "";
        }

        /**
         * Returns the first index whose tag matches, and 0 for an empty list, an empty tag or no
         * match.
         */
        public int getTagPosition(String tag) {
            int pos = 0;
            if (mData != null && mData.size() != 0 && !TextUtils.isEmpty(tag)) {
                final int count = mData.size();
                for (int i = 0; i < count; i++) {
                    if (tag.equals(mData.get(i))) {
                        pos = i;
                        break;
                    }
                }
            }
            return pos;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view from the pager; it stays in the view list, so instantiateItem
            // can add it again later.
            container.removeView((View) object);
        }
    }
}
