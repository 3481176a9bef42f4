/*
 * Shows a topic page: a header with title, subtitle and view count above a two-column staggered
 * video grid, under a title bar whose alpha follows the collapsing app bar. onCreate sets up a
 * transparent status bar, binds and configures the views, then creates the presenter and adapter
 * and asks the presenter to refresh with the injected from and topicId values. The presenter
 * reports back through the IDeliciousTopicCallBack methods: loading, error views, toasts and
 * onSuccess, which reveals the content, fills the header and passes the page to the adapter.
 * Scrolling near the end of the grid asks the presenter for the next page when its state allows.
 * The content layout stays invisible until a success arrives and is hidden again by either error
 * view.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.SpmaProvider;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.naivetoast.NaiveToast;
import me.ele.inject.ActivityExtra;
import me.ele.router.RouteKeys;
import me.ele.router.Routable;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.SchemeRequest;
import me.ele.warlock.o2olifecircle.adapter.TopicVideoAdapter;
import me.ele.warlock.o2olifecircle.interfaces.IDeliciousTopicCallBack;
import me.ele.warlock.o2olifecircle.net.response.TopicDynamicResponse;
import me.ele.warlock.o2olifecircle.presenter.TopicPresenter;
import me.ele.warlock.o2olifecircle.utils.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.utils.RecyclerViewPositionUtil;
import me.ele.warlock.o2olifecircle.view.TopicTitleBar;

/**
 * The route declares the string keys from and topicId, the same keys the two injected extra fields
 * below are read by.
 */
@Routable
@RouterAlias("eleme://delicious_topic")
@RouteKeys(names = {":S{from}", ":S{topicId}"})
public class DeliciousConversationActivity extends BaseActivity implements SpmaProvider, IDeliciousTopicCallBack {
    private TopicTitleBar mTopicBar;

    private RecyclerView mRecyclerView;

    private TopicVideoAdapter mAdapter;
    private TopicPresenter mPresenter;

    // Title of the latest topicInfo received, passed to the shoot launcher on publish clicks;
    // stays null until a response with topicInfo arrives.
    protected String topicTitle;

    // Injected from the topicId extra and sent with every refresh, every load-more and every
    // publish request.
    @Inject
    @ActivityExtra(key = "topicId")
    protected String mTopicId;

    // Injected from the from extra and sent with every refresh and load-more request alongside
    // mTopicId.
    @Inject
    @ActivityExtra(key = "from")
    protected String mFrom;

    private TextView mTvTopicName;
    private TextView mTvDesc;
    private TextView mTvCount;

    private CoordinatorLayout mCoordinatorLayout;
    private AppBarLayout mAppBarLayout;

    /*default error view*/
    private EleErrorView mErrorView;
    private ContentLoadingLayout mLoadingLayout;

    private LinearLayout mLlHeaderContent;
    // Publish entry; hidden at start and on errors, and shown by onSuccess only when the response
    // userType is ACCOUNT_STAR.
    private LinearLayout mLlPartispate;

    private final String LOG_TAG = "DeliciousConversationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Lollipop on, dropping the translucent-status flag and letting the window draw
        // system bar backgrounds lets the following calls make the status bar transparent so the
        // header can run under it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        StatusBarUtils2.setTranslucentStatusBar(getWindow());
        StatusBarUtils2.setStatusBarTransparent(getWindow(), true);

        // The layout must be inflated before initViews, because every findViewById there reads
        // from it.
        setContentView(R.layout.activity_delicious_topic_main);

        initViews();

        // The adapter is attached before autoRefreshData so that onSuccess and getAdapter, which
        // the presenter reaches through this callback, never see a null mAdapter.
        mPresenter = new TopicPresenter(this);
        mAdapter = new TopicVideoAdapter(DeliciousConversationActivity.this);
        mRecyclerView.setAdapter(mAdapter);

        mPresenter.autoRefreshData(mFrom, mTopicId);
    }

    private void initViews() {
        mTopicBar = findViewById(R.id.topic_bar);
        mRecyclerView = findViewById(R.id.recyclerview_main);

        mTvTopicName = findViewById(R.id.tv_header_title);
        mTvDesc = findViewById(R.id.tv_header_desc);
        // 描述文字右侧留出屏幕宽度的 30%
        LinearLayout.LayoutParams descParams = (LinearLayout.LayoutParams) mTvDesc.getLayoutParams();
        // The right margin is 30% of the screen width, for example 324 px on a 1080 px wide
        // screen.
        descParams.rightMargin = (int) (ScreenUtils2.getScreenWidth() * 0.3);
        mTvDesc.setLayoutParams(descParams);
        mTvCount = findViewById(R.id.tv_header_count);
        mCoordinatorLayout = findViewById(R.id.content_layout);
        mAppBarLayout = findViewById(R.id.app_bar);
        mErrorView = findViewById(R.id.fl_ele_errorview);
        mLoadingLayout = findViewById(R.id.base_home_fragment_loading_layout);
        mLlHeaderContent = findViewById(R.id.ll_header_content);
        mLlPartispate = findViewById(R.id.ll_partispate);

        // Posted so the title bar has been measured; if it is shorter than the status bar plus 20
        // dp the padding is left alone, otherwise the header content starts 4 dp below the bar,
        // e.g. a 200 px bar at density 3 gives a top padding of 212 px.
        mTopicBar.post(new Runnable() {
            @Override
            public void run() {
                if (mTopicBar.getHeight() < ScreenUtils2.getStatusBarHeight() + ScreenUtils2.dp2pxRounded(20f)) {
                    return;
                }
                int top = ScreenUtils2.dp2px(4.0F) + mTopicBar.getHeight();
                mLlHeaderContent.setPadding(mLlHeaderContent.getPaddingLeft(), top, mLlHeaderContent.getPaddingRight(), mLlHeaderContent.getPaddingBottom());
            }
        });

        // Two vertical columns whose items keep their own heights.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.setPadding(0, ScreenUtils2.dp2px(8.0F), 0, ScreenUtils2.dp2px(8.0F));
        // Half-span items get 12 dp on their outer side and 4 dp on the inner side, so the two
        // columns sit 8 dp apart; full-span items get only 4 dp above and below, and nothing is
        // applied while the adapter is empty.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    int itemCount = parent.getAdapter().getItemCount();
                    StaggeredGridLayoutManager.LayoutParams layoutParams1 = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                    if (itemCount > 0) {
                        int spanIndex = layoutParams1.getSpanIndex();
                        if(layoutParams1.isFullSpan()){
                            outRect.set(0, CommonUtils.dp2Px(4.0F), 0, CommonUtils.dp2Px(4.0F));
                        } else if (spanIndex == 0) {
                            outRect.set(CommonUtils.dp2Px(12.0F), CommonUtils.dp2Px(4.0F), CommonUtils.dp2Px(4.0F), CommonUtils.dp2Px(4.0F));
                        } else {
                            outRect.set(CommonUtils.dp2Px(4.0F), CommonUtils.dp2Px(4.0F), CommonUtils.dp2Px(12.0F), CommonUtils.dp2Px(4.0F));
                        }
                    }
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward scrolls never trigger paging.
                if (dy < 0) {
                    return;
                }
                // Paging starts once the last visible position reaches five before the end, e.g.
                // position 15 of 20 items, and only if the presenter has more data, no request in
                // flight and the list already holds at least six items.
                if (RecyclerViewPositionUtil.findLastVisibleItemPosition(mRecyclerView) >= mAdapter.getItemCount() - 5) {
                    if (mPresenter.hasMoreData() && !mPresenter.isMtopInWork() && mAdapter.getItemCount() >= 6) {
                        mPresenter.loadMoreData(mFrom, mTopicId);
                        LifeTrackerUtils.trackLog(LOG_TAG, 3, "列表滑动后触发加载更多逻辑");
                    }
                }
            }
        });

        // Each app bar offset change recomputes the title bar alpha.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                onChangelTitleAlpha(verticalOffset);
            }
        });

        mLlPartispate.setVisibility(View.GONE);
        mLlPartispate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click records the Click-Publish event with spm c Publish and d 1, then opens
                // the shoot launcher with the topic id, the current topicTitle and show_topic set
                // to 1.
                Map<String, String> extra = new HashMap<>(4);
                extra.put("Topic", "话题");
                UTTrackerUtil.trackClick("Click-Publish", extra, new UTTrackerUtil.SpmProvider(){
                    @Override
                    public String getSpmc() {
                        return "Publish";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
                SchemeRequest.newBuilder(getActivity(), "eleme://shoot_launcher")
                        .putParam("topic_id", mTopicId)
                        .putParam("topic_title", topicTitle)
                        .putParam("show_topic", "1")
                        .start();

            }
        });

        // Tapping the title bar icon closes the page.
        mTopicBar.setTitleCallback(new TopicTitleBar.ITitleBarCallBack() {
            @Override
            public void clickIcon() {
                finish();
            }
        });

        // Content stays hidden and the title bar fully transparent until the first successful
        // response.
        mCoordinatorLayout.setVisibility(View.INVISIBLE);
        resetTitleBarState();
    }

    // Alpha 0 is the state used before content is shown and whenever an error view replaces it.
    public void resetTitleBarState() {
        mTopicBar.onChangeAlpha(0f);
    }

    // Alpha is the collapsed distance divided by the bar height, capped at 1: with a 150 px bar an
    // offset of -75 gives 0.5 and -300 gives 1, while offsets of zero or more give 0; a zero
    // height resets instead of dividing.
    private void onChangelTitleAlpha(int verticalOffset) {
        if (mTopicBar.getHeight() == 0) {
            resetTitleBarState();
            return;
        }
        double alphaMinTranslationY = 0;
        if (verticalOffset < 0) {
            alphaMinTranslationY = Math.abs(verticalOffset * 1.0 / mTopicBar.getHeight());
        }
        float xx = (float) Math.min(alphaMinTranslationY, 1);
        mTopicBar.onChangeAlpha(xx);
    }

    // Hands the presenter the same adapter instance that the grid displays.
    @Override
    public TopicVideoAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onSuccess(TopicDynamicResponse response, boolean isRefresh) {
        hideCustomLoading();
        hideErrorView();
        mCoordinatorLayout.setVisibility(View.VISIBLE);
        showTitleInfo(response);
        mAdapter.setAdapterData(response, isRefresh, mPresenter.hasMoreData());
        if ("ACCOUNT_STAR".equals(response.userType)) {
            Map<String, String> extra = new HashMap<>(4);
            extra.put("Topic", "话题");
            UTTrackerUtil.trackExpo("Exposure-Publish", extra, new UTTrackerUtil.SpmProvider() {

                @Override
                public String getSpmc() {
                    return "Publish";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
            mLlPartispate.setVisibility(View.VISIBLE);
        } else {
            mLlPartispate.setVisibility(View.GONE);
        }

    }

    // With no response or no topicInfo the header keeps its previous text; a pageView of 99 or
    // less hides the count, while 100 or more shows pageViewFormat followed by the views suffix,
    // and the topic id is stored as the topic_tag_id page property for tracking.
    private void showTitleInfo(TopicDynamicResponse response) {
        if (response == null || response.topicInfo == null) {
            return;
        }
        topicTitle = response.topicInfo.title;
        mTvTopicName.setText(response.topicInfo.title);
        mTvDesc.setText(response.topicInfo.subTitle);
        if (response.topicInfo.pageView <= 99) {
            mTvCount.setVisibility(View.GONE);
        }else {
            mTvCount.setVisibility(View.VISIBLE);
            mTvCount.setText(response.topicInfo.pageViewFormat + "次浏览");
        }
        mTopicBar.updateTitle(response.topicInfo.title);

        Map<String, String> map = new HashMap<>();
        map.put("topic_tag_id", response.topicInfo.topicId);
        UTTrackerUtil.updatePageProperties(map);
    }

    @Override
    public void showCustomLoading() {
        mLoadingLayout.showLoading();
    }

    @Override
    public void hideCustomLoading() {
        mLoadingLayout.hideLoading();
    }

    @Override
    public void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
    }

    // Hides the content, title bar and publish entry, resets the adapter to its default views and
    // shows a type 0 error with only a refresh button, whose click hides the error, shows loading
    // and refreshes again with the same from and topicId.
    @Override
    public void showDefaultErrorView() {
        mCoordinatorLayout.setVisibility(View.INVISIBLE);
        resetTitleBarState();
        mLlPartispate.setVisibility(View.GONE);

        mAdapter.showDefaultViews();
        mErrorView.setErrorType(0);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setNegativeButtonEnable(false);
        mErrorView.setPositiveButtonText(getResources().getString(R.string.refresh_net_simple));
        mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeTrackerUtils.trackLog(LOG_TAG, 3, "点击了按钮 重新加载");
                hideErrorView();
                showCustomLoading();
                mPresenter.autoRefreshData(mFrom, mTopicId);
            }
        });
    }

    // Same teardown as the default error, but type 2 with a fixed title, an empty subtitle and no
    // retry listener set here.
    @Override
    public void showEmptyErrorView() {
        mCoordinatorLayout.setVisibility(View.INVISIBLE);
        resetTitleBarState();
        mLlPartispate.setVisibility(View.GONE);

        mAdapter.showDefaultViews();
        mErrorView.setErrorType(2);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setErrorTitle("暂无符合条件的视频");
        mErrorView.setErrorSubtitle("");

    }

    // Empty text, a missing activity or a destroyed one skips the toast; otherwise it shows for
    // 1500 ms.
    @Override
    public void showToastMessage(String str) {
        if (!TextUtils.isEmpty(str) && getActivity() != null && !getActivity().isDestroyed()) {
            NaiveToast.makeText(str, 1500).show();
        }
    }

    // The page name is the spma and spmb values joined by a dot, so all three must change
    // together.
    @Override
    public String getPageName() {
        return "a13.20116008";
    }

    @Override
    public String getSpma() {
        return "a13";
    }

    @Override
    public String getSpmb() {
        return "20116008";
    }
}
