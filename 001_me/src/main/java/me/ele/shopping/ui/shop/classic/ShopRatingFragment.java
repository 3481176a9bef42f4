/*
 * Shows a shop's ratings as a paged list under a summary header, with rating tags that can also
 * appear as a tab strip floating over the list once the header scrolls away. A summary request
 * fills the header, makes the first tag current and supplies the first comments. List requests
 * then run in two phases that share the paging state: a page-numbered phase while batches come
 * back full, then a time-cursor phase keyed by fromTime and counted by loadedRateCount. Tag
 * clicks, tab selections and the content-filter switch reset that state and restart the list
 * through reloadSummary, which first cancels any list call still pending. Praise taps send an
 * interaction request, and tag, filter and praise actions report tracking events; most methods
 * hand their call to $ipChange when it is set and run their own body only when it is null.
 */
package me.ele.shopping.ui.shop.classic;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.impl.processor.custom.Page;
import com.taobao.monitor.impl.trace.RenderDispatcher;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ServiceManager;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.paging.Paginator;
import me.ele.base.utils.AbTestUtil;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.LogUtils;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlUtils;
import me.ele.component.LoadingPagerFragment;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.LoadMoreListener;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.injection.annotation.InjectExtra;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.api.RateApi;
import me.ele.shopping.biz.callback.OrderCallback;
import me.ele.shopping.biz.model.Comment;
import me.ele.shopping.biz.model.CommentPage;
import me.ele.shopping.biz.model.RateSummary;
import me.ele.shopping.biz.model.Tag;
import me.ele.shopping.ui.shop.RateAdapter;
import me.ele.shopping.ui.shop.SkeletonLoader;
import me.ele.shopping.ui.shop.widget.ShopRateEmptyLayout;
import me.ele.shopping.ui.shop.widget.ShopRateSummaryView;
import me.ele.shopping.ui.ugc.CommentTagGroupView;
import me.ele.shopping.ui.ugc.RateHeaderView;
import me.ele.shopping.ui.ugc.TagTextView;
import me.ele.shopping.utils.RegionUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import retrofit2.Call;

import rx.functions.Action1;

public class ShopRatingFragment extends LoadingPagerFragment implements CommentTagGroupView.RateSelectListener {

    /**
     * When non-null, each guarded method passes its receiver and arguments to ipc$dispatch and
     * returns that result instead of running the code below the check.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Batch size for every list request, and the threshold that ends a phase: a page-numbered
     * batch of 7 comments switches to the cursor phase, and a cursor batch of 12 marks the list
     * complete.
     */
    public static final int PAGE_SIZE = 20;
    @BindView(R.id.error_container)
    public FrameLayout vErrorContainer;
    @BindView(R.id.list)
    public EMRecyclerView vList;
    /**
     * Filled from the shop_id extra; when it is empty onCreate copies restaurantId into it, so
     * either extra can carry the shop id used by all requests and tracking.
     */
    @Inject
    @InjectExtra(key = "shop_id")
    public String shopId;

    @Inject
    @InjectExtra(key = "restaurant_id")
    public String restaurantId;

    /**
     * Kept as text and turned into the adapter's flag with Boolean.parseBoolean, which gives true
     * only for a case-insensitive "true"; null or any other text gives false.
     */
    @Inject
    @InjectExtra(key = "new_shop_detail")
    public String newShopDetail;
    @BindView(R.id.error_view)
    public EleErrorView mErrorView;

    @Inject
    public ShopBiz shopApi;
    private String logTag = "ShopRatingFragmentNew";
    /**
     * Current state of the content filter switch, sent with both kinds of list request; it starts
     * on and is changed only by onContentFilterChecked.
     */
    private boolean contentFilterChecked = true;
    /**
     * Shared page cursor: load-more sets its page in the first phase, requestRates sets it from
     * getPageIndex in the second, and appendRates asks isFirstPage to choose between replacing and
     * appending the list.
     */
    private Paginator paging = new Paginator(PAGE_SIZE);
    /**
     * True while list requests go through loadRates with page numbers; appendRates clears it after
     * a short batch so reloadSummary switches to loadCommentPage, and only resetState sets it
     * back.
     */
    private boolean hasMoreRefresh = true;//是否有下页
    /**
     * Cleared when a cursor batch comes back short or the summary lacks tags or comments; while
     * false, load-more stops, the last item gets a 10dp bottom gap, and only resetState turns it
     * back on.
     */
    private boolean hasMorePages = true;
    private int loadedCount = 0;
    /**
     * Running total of comments received in the cursor phase; getPageIndex divides it by PAGE_SIZE
     * to pick the next page.
     */
    private int loadedRateCount = 0;
    /**
     * Cursor taken from each CommentPage and sent with the next loadCommentPage call; resetState
     * empties it so the cursor phase starts again from the beginning.
     */
    private String fromTime = "";
    private RateAdapter rateAdapter;
    private RateHeaderView rateHeaderView;
    private TabLayout tabLayout;
    /**
     * Tag whose comments the list shows; null until a summary with tags arrives, and while null
     * reloadSummary sends no request.
     */
    private Tag currentTag;
    private ShopRateEmptyLayout emptyLayout;
    /**
     * Handles of the latest list requests, kept so reloadSummary can cancel a pending one before
     * issuing the next.
     */
    private Call<List<Comment>> rateListCall;
    private Call<CommentPage> commentListCall;
    /**
     * Id of the user's own pinned rating when it heads the first refreshed page, else null; it is
     * sent back with loadRates and, when set, load-more positions are counted one lower.
     */
    @Nullable
    private String rateTopId;
    /**
     * Created lazily by getPageChangeListener during setupTabs; onTagClicked calls its
     * onPageSelected so the floating strip follows a tag chosen in the header.
     */
    private TabLayout.TabLayoutOnPageChangeListener pageChangeListener;
    /**
     * True only while a tab selection is being forwarded to the header's tag view, so code run
     * during that call can tell the click came from the floating strip.
     */
    private boolean tagFloatMode;
    private me.ele.android.wmskeleton.builder.SkeletonBuilder skeletonScreen;
    /**
     * Set to 8dp only when the tab strip exists; used as slack in the scroll test that shows the
     * strip and in the scroll offset applied after a floating-tab click.
     */
    private int headerOffset;
    private SkeletonLoader skeletonLoader;
    /**
     * Tab strip animators; animateTabLayout cancels one before starting the other, so the strip is
     * never driven in both directions at once.
     */
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    static {
        ReportUtil.addClassCallTime(579155773);
        ReportUtil.addClassCallTime(693916178);
    }

    /**
     * Puts the shop id in the arguments under shop_id, the same key the shopId field's InjectExtra
     * annotation names.
     */
    public static ShopRatingFragment newInstance(String shopId) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ShopRatingFragment) $ipChange.ipc$dispatch("a.(Ljava/lang/String;)Lme/ele/shopping/ui/shop/classic/ShopRatingFragment;", new Object[]{shopId});
        } else {
            ShopRatingFragment fragment = new ShopRatingFragment();
            Bundle args = new Bundle();
            args.putString("shop_id", shopId);
            fragment.setArguments(args);
            return fragment;
        }
    }

    private final RateAdapter.RateItemListener rateItemListener = new RateAdapter.RateItemListener() {

        @Override
        public boolean onPraiseClicked(Comment item) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return ((Boolean) $ipChange.ipc$dispatch("a.(Lme/ele/shopping/biz/model/bm;)Z", new Object[]{this,
                        item})).booleanValue();
            } else {
                // Returns true only when a praise request was sent; a user who must log in is sent
                // to the login route and gets false, as do items that are not interactive or have
                // no interaction info.
                boolean success = false;
                if (ServiceManager.getUserService().needLogin()) {
                    UrlUtils.open(getContext(), "eleme://login");
                } else if (RateAdapter.isInteractive(item)) {
                    Comment.InteractionInfo interactionInfo = item.getInteractionInfo();
                    if (interactionInfo != null) {
                        // hasPraised is the state before this tap: the tracking state is reported
                        // inverted from it, and the interaction status is 1 when the comment was
                        // already praised and 0 when not.
                        boolean hasLike = interactionInfo.hasPraised;
                        sendCommentLikeEvent(shopId, item.getRateId(), hasLike);
                        sendInteract(item.getRateId(), hasLike ? 1 : 0);
                        success = true;
                    }
                }
                return success;
            }
        }
    };

    /**
     * Added to the header's tag group in onFragmentViewCreated, once the header exists.
     */
    private final CommentTagGroupView.TagListener tagGroupListener = new RateTagListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            // The sticky layout is chosen when verbose logging is on for recommend_sticky or the
            // floating-category experiment is enabled; the code below looks for an
            // android.R.id.tabs view and runs all tab-strip logic only when it finds one.
            if (Log.isLoggable("recommend_sticky", Log.VERBOSE) || AbTestUtil.isExperimentOn("android_wm_shop_rate_category_floating", "enable", "0", "1")) {
                setContentView(R.layout.fragment_shop_rating_sticky);
            } else {
                setContentView(R.layout.fragment_shop_rating);
            }

            // Lets callers pass the id as restaurant_id instead of shop_id.
            if (TextUtils.isEmpty(shopId)) {
                shopId = restaurantId;
            }
            getLoadingLayout().setContentOverlayColor(0xfff5f5f5);
            initSkeleton();
            tabLayout = (TabLayout) getLoadingLayout().findViewById(android.R.id.tabs);
            if (tabLayout != null) {
                // Posted so it runs after layout, when getHeight is known; moving the strip up by
                // its full height hides it until scrolling calls animateTabLayout.
                tabLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if ($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        } else {
                            tabLayout.setTranslationY(-tabLayout.getHeight());
                        }
                    }
                });
            }
        }
    }

    private void initSkeleton() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.()V", new Object[]{this});
        } else {
            // Tries to show a template skeleton over the skeleton_shop_rating view; the result
            // listener recomputes the bounce offset when it reports false.
            skeletonScreen = new me.ele.android.wmskeleton.builder.SkeletonBuilder()
                    .setEnabled(true).setTemplate("wm_skeleton", "wm_shop_evaluate_skeleton")
                    .setTarget(getLoadingLayout().findViewById(R.id.skeleton_shop_rating))
                    .setOnResultListener(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if ($ipChange != null && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("a.(Ljava/lang/Boolean;)V", new Object[]{this, aBoolean});
                            } else if (!aBoolean) {
                                adjustBounceOffset();
                            }
                        }
                    });
            // If the skeleton cannot be shown, the plain loading view appears and a SkeletonLoader
            // hides the skeleton once the page monitor reports the page interactive;
            // onContentViewPresent hides it too, so whichever comes first takes it down.
            if (!skeletonScreen.tryShow()) {
                getLoadingLayout().showLoading(false);
                skeletonLoader = new SkeletonLoader(new RenderDispatcher() {
                    @Override
                    public void onPageInteractive(Page page, long timestamp) {
                        if ($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onPageInteractive.(Lcom/taobao/monitor/impl/processor/custom/Page;J)V",
                                    new Object[]{this, page, timestamp});
                        } else {
                            super.onPageInteractive(page, timestamp);
                            if (skeletonScreen != null) {
                                skeletonScreen.hide();
                            }
                        }
                    }
                });
                skeletonLoader.start();
            }
        }
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onFragmentViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this,
                    view, savedInstanceState});
        } else {
            // Builds the list in order: layout manager, adapter, item gap, summary header,
            // load-more paging, and, only when the tab strip exists, the scroll listener that
            // shows or hides it.
            vList.setLayoutManager(new LinearLayoutManager(getContext()));
            RegionUtils.log(logTag, "onFragmentViewCreated mNewShopDetail=" + newShopDetail);
            rateAdapter = new RateAdapter(shopId, Boolean.parseBoolean(newShopDetail), rateItemListener);
            vList.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
            vList.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("getItemOffsets.(Landroid/graphics/Rect;Landroid/view/View;Landroid/support/v7" +
                                        "/widget/RecyclerView;Landroid/support/v7/widget/RecyclerView$State;)V",
                                new Object[]{this, outRect, view, parent,
                                        state});
                    } else {
                        // Adds a 10dp bottom gap under the last adapter item only once
                        // hasMorePages is false, giving the finished list space at its end.
                        super.getItemOffsets(outRect, view, parent, state);
                        int position = parent.getChildAdapterPosition(view);
                        if (!hasMorePages && position == parent.getAdapter().getItemCount() - 1) {
                            outRect.bottom = DensityUtils.dp2px(10.0F);
                        }
                    }
                }
            });
            vList.setAdapter(this.rateAdapter);
            // The header is a ShopRateSummaryView; this fragment receives its filter and tag
            // selections through RateSelectListener.
            rateHeaderView = new ShopRateSummaryView(getContext());
            rateHeaderView.setOnSelectRateTagListener(this);
            vList.addHeaderView(rateHeaderView);

            vList.setOnMoreListener(new LoadMoreListener(vList, PAGE_SIZE) {
                @Override
                public void onMoreAsked(int position) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onMoreAsked.(I)V", new Object[]{this, position});
                    } else {
                        // With a pinned rating on top, the reported position is reduced by one so
                        // the pinned item does not count toward a full page; position 40 becomes
                        // 39.
                        super.onMoreAsked(rateTopId != null ? position - 1 : position);
                    }
                }

                @Override
                public void onLoadMoreAsked(int page) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onLoadMoreAsked.(I)V", new Object[]{this, page});
                    } else if (!hasMorePages) {
                        onLoadMoreStoped();
                    } else {
                        // Records the requested page, then reloadSummary cancels pending calls and
                        // requests for whichever phase is active.
                        paging.setPage(page);
                        reloadSummary();
                    }
                }

                @Override
                public void onLoadMoreStoped() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onLoadMoreStoped.()V", new Object[]{this});
                    } else {
                        // The first stop only clears hasMorePages and sends one more request; a
                        // later stop reaches super and ends loading.
                        if (hasMorePages) {
                            hasMorePages = false;
                            reloadSummary();
                        } else {
                            super.onLoadMoreStoped();
                        }
                    }
                }
            });
            // Hides the list's own error view, since errors are shown in vErrorContainer by
            // showError.
            vList.findViewById(R.id.view_error).setVisibility(View.GONE);
            rateHeaderView.commentTagGroupView.addRatingTagViewListener(tagGroupListener);

            if (tabLayout != null) {
                headerOffset = DensityUtils.dp2px(8.0F);
                vList.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if ($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onScrolled.(Landroid/support/v7/widget/RecyclerView;II)V", new Object[]{this,
                                    recyclerView, dx, dy});
                        } else {
                            super.onScrolled(recyclerView, dx, dy);
                            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                            if (layoutManager instanceof LinearLayoutManager) {
                                // Acts only while position 0 is the first visible item: the strip
                                // shows once that item's bottom, less headerOffset, is within the
                                // strip's height. With y -500, height 600, offset 24 and tab
                                // height 120, 76 is at most 120, so it shows; with y -300 the
                                // value is 276, so it hides.
                                int top = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                                if (tabLayout != null && tabLayout.getTabCount() > 0) {
                                    final int tabHeight = tabLayout.getHeight();
                                    if (tabHeight > 0 && top == 0) {
                                        View firstView = layoutManager.findViewByPosition(0);
                                        animateTabLayout(tabLayout, (firstView.getY() + (float) (firstView.getHeight()) - headerOffset) <= tabHeight);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Slides the strip to translationY 0 to show it or to minus its height to hide it, over 200ms.
     * A new animation starts only when the strip is not already at the target and the
     * same-direction animator is not running; visibility is set to VISIBLE on every call because
     * hiding works by translation alone.
     */
    private void animateTabLayout(TabLayout mTabLayout, boolean show) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Landroid/support/design/widget/TabLayout;Z)V", new Object[]{this, mTabLayout, show});
        } else if (mTabLayout != null) {
            mTabLayout.setVisibility(View.VISIBLE);
            if (show) {
                if (mTabLayout.getTranslationY() != 0 && (showAnimator == null || !showAnimator.isRunning())) {
                    if (hideAnimator != null) {
                        hideAnimator.cancel();
                    }
                    showAnimator = new AnimatorSet();
                    ObjectAnimator tabAnim = ObjectAnimator.ofFloat(mTabLayout, "translationY", mTabLayout.getTranslationY(), 0).
                            setDuration(200);
                    showAnimator.play(tabAnim);
                    showAnimator.start();
                }
            } else if (mTabLayout.getTranslationY() != -mTabLayout.getHeight() && (hideAnimator == null || !hideAnimator.isRunning())) {
                if (showAnimator != null) {
                    showAnimator.cancel();
                }
                hideAnimator = new AnimatorSet();
                ObjectAnimator tabAnim = ObjectAnimator.ofFloat(mTabLayout, "translationY", mTabLayout.getTranslationY(),
                        -mTabLayout.getHeight()).setDuration(200);
                hideAnimator.play(tabAnim);
                hideAnimator.start();
            }
        }
    }

    public final void trackTagExposure(View view, Tag tag, int index) {
        // Records exposure with clicking false, so the non-floating event name and spmc "tag"
        // apply; setupTabs passes true for the strip's own tabs.
        trackTagExposureEvent(false, view, shopId, tag, index);
    }

    private void resetState() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("b.()V", new Object[]{this});
        } else {
            // Returns list state to the start of the page-numbered phase and empties the adapter;
            // callers reset paging before this and call reloadSummary after, while loadedCount and
            // currentTag are left unchanged.
            hasMoreRefresh = true;
            hasMorePages = true;
            loadedRateCount = 0;
            fromTime = "";
            rateTopId = null;
            if (rateAdapter != null) {
                rateAdapter.clear();
            }
        }
    }

    @Override
    public void onContentViewPresent(View contentView) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onContentViewPresent.(Landroid/view/View;)V", new Object[]{this, contentView});
        } else {
            // Takes the skeleton down and starts the summary request that fills the header and the
            // first comments.
            if (skeletonScreen != null) {
                skeletonScreen.hide();
            }
            loadSummary();
        }
    }

    private void adjustBounceOffset() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("c.()V", new Object[]{this});
        } else {
            // Fallback used if measuring throws.
            int offset = 270;
            try {
                int[] pos = new int[2];
                getLoadingLayout().getLocationOnScreen(pos);
                // How far the loading layout reaches past the screen bottom: top 300 and height
                // 2000 on a 2200px screen give 100, so the bounce progress is offset by -100.
                offset = pos[1] + getLoadingLayout().getHeight() - DensityUtils.getScreenHeight();
            } catch (Throwable t) {
                // ignore
            }
            getLoadingLayout().offsetBounceProgress(-offset);
        }
    }

    private void loadSummary() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("d.()V", new Object[]{this});
        } else {
            // Requests the summary with the current location geohash and the shared paging; the
            // loading view shows while the call runs and is hidden when it finishes, on success or
            // failure.
            shopApi.loadRateSummary(shopId, ServiceManager.getLocationService().getGeoHash(), null, paging, new OrderCallback<RateApi.Result>(getActivity()) {
                @Override
                public void onSuccess(RateApi.Result result) {
                    handleResult(result);
                }

                @Override
                public void onFailure() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("a.()V", new Object[]{this});
                    } else {
                        // Shows error type 1; the error view's retry button calls loadSummary
                        // again.
                        showError(true, 1);
                    }
                }

                @Override
                public void onCreate() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onCreate.()V", new Object[]{this});
                    } else {
                        ShopRatingFragment.this.getLoadingLayout().showLoading(false);
                    }
                }

                @Override
                public void onFinish() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onFinish.()V", new Object[]{this});
                    } else {
                        ShopRatingFragment.this.hideLoading();
                    }
                }

                void handleResult(final RateApi.Result result) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("a.(Lme/ele/shopping/biz/api/w$a;)V", new Object[]{this, result});
                    } else {
                        // Clears any earlier error before the views are filled.
                        showError(false, 0);
                        final List<Tag> tags = result.getTags();
                        final List<Comment> comments = result.getComments();
                        boolean hasComments = !ListUtils.isEmpty(comments);
                        boolean hasTags = !ListUtils.isEmpty(tags);
                        // Tags drive the header, the current tag and the tab strip; without tags
                        // the header is hidden and currentTag stays null, so later reloads send
                        // nothing.
                        if (hasTags) {
                            updateSummaryView(result.getSummary(), tags);
                        } else {
                            rateHeaderView.setVisibility(View.GONE);
                        }
                        // A summary missing either tags or comments ends paging at once.
                        if (!hasTags || !hasComments) {
                            hasMorePages = false;
                        }
                        // These comments fill the list as a refresh of the first page, with
                        // clicking false, so no scroll is triggered.
                        appendRates(comments, true, false);
                    }
                }
            });
        }
    }

    public void showError(boolean showError, int type) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(ZI)V", new Object[]{this, showError, type});
        } else {
            // Does nothing before the views are bound.
            if (vList == null || vErrorContainer == null) {
                return;
            }
            // Swaps the list for the error container; only the positive button is enabled, and
            // each call that shows the error sets a new retry listener on it.
            if (showError) {
                vList.setVisibility(View.GONE);
                vErrorContainer.setVisibility(View.VISIBLE);
                mErrorView.setErrorType(type);
                mErrorView.setNegativeButtonEnable(false);
                mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        } else {
                            loadSummary();
                        }
                    }
                });
            } else {
                vList.setVisibility(View.VISIBLE);
                vErrorContainer.setVisibility(View.GONE);
            }
        }
    }

    private void reloadSummary() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("e.()V", new Object[]{this});
        } else {
            // Cancels both list calls if still pending before requesting again, so only the newest
            // request of each kind stays open.
            if (rateListCall != null && !rateListCall.isCanceled()) {
                rateListCall.cancel();
            }
            if (commentListCall != null && !commentListCall.isCanceled()) {
                commentListCall.cancel();
            }
            // Picks the phase from hasMoreRefresh, and only once a tag is current.
            if (currentTag != null) {
                requestRates(hasMoreRefresh);
            }
        }
    }

    private void requestRates(final boolean refresh) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Z)V", new Object[]{this, refresh});
        } else {
            // Captured now because tagFloatMode is set back to false as soon as the tab handler
            // returns, long before the response arrives.
            final boolean clicking = tagFloatMode;
            if (refresh) {
                // Page-numbered phase: sends the paging page, the pinned rating id, the filter
                // state and the current tag's name, type and id.
                rateListCall = shopApi.loadRates(shopId, rateTopId, contentFilterChecked, currentTag.getName(), currentTag.getType(),
                        currentTag
                                .getId(), paging, new OrderCallback<List<Comment>>(getActivity()) {
                    @Override
                    public void onSuccess(List<Comment> rates) {
                        handleComments(rates);
                    }

                    void handleComments(List<Comment> items) {
                        if ($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{this, items});
                        } else {
                            appendRates(items, refresh, clicking);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if ($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onFinish.()V", new Object[]{this});
                        } else {
                            // Runs on success and failure alike, so the load-more spinner always
                            // stops.
                            vList.hideMoreProgress();
                        }
                    }
                });
            } else {
                // Cursor phase: the page comes from loadedRateCount, and only the tag name and
                // fromTime cursor go with it.
                paging.setPage(getPageIndex());
                commentListCall = shopApi.loadCommentPage(shopId, contentFilterChecked, currentTag.getName(), paging, fromTime, new
                        OrderCallback<CommentPage>(getActivity()) {
                    @Override
                    public void onSuccess(CommentPage rates) {
                        handlePage(rates);
                    }

                    void handlePage(CommentPage commentPage) {
                        if ($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("a.(Lme/ele/shopping/biz/model/bl;)V", new Object[]{this, commentPage});
                        } else {
                            // A null page gives a null list, which appendRates counts as zero
                            // items, and keeps the previous cursor.
                            List<Comment> items = commentPage == null ? null : commentPage.getCommentList();
                            fromTime = commentPage == null ? fromTime : commentPage.getFromTime();
                            appendRates(items, refresh, clicking);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if ($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onFinish.()V", new Object[]{this});
                        } else {
                            vList.hideMoreProgress();
                        }
                    }
                });
            }
        }
    }

    private void updateSummaryView(RateSummary summary, List<Tag> tags) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Lme/ele/shopping/biz/model/cb;Ljava/util/List;)V", new Object[]{this, summary, tags});
        } else {
            // Needs a non-empty tag list: the first tag becomes current, which enables
            // reloadSummary, and the same list builds the tab strip.
            rateHeaderView.update(summary, tags);
            currentTag = tags.get(0);
            setupTabs(tabLayout, tags);
        }
    }

    private void setupTabs(TabLayout mTabLayout, List<Tag> tags) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Landroid/support/design/widget/TabLayout;Ljava/util/List;)V", new Object[]{this, mTabLayout,
                    tags});
        } else {
            // Skipped without a strip, without tags or when the fragment has no activity.
            if (mTabLayout == null || ListUtils.isEmpty(tags) || getActivity() == null) {
                return;
            }
            // Scrollable strip with 12dp end padding and no indicator line.
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            int pad = DensityUtils.dp2px(12.0F);
            ViewCompat.setPaddingRelative(mTabLayout, 0, 0, pad, 0);
            mTabLayout.setSelectedTabIndicatorHeight(0);
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onTabSelected.(Landroid/support/design/widget/TabLayout$Tab;)V",
                                new Object[]{this, tab});
                    } else {
                        // Each tab carries its Tag; selecting one forwards a click to the header's
                        // tag view with tagFloatMode true for the length of that call, so anything
                        // reading the flag during it treats the click as from the floating strip.
                        Object tagObject = tab.getTag();
                        if (tagObject instanceof Tag && rateHeaderView != null) {
                            tagFloatMode = true;
                            rateHeaderView.clickTagView((Tag) tagObject, ((Tag) tagObject).getTagIndex());
                            tagFloatMode = false;
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onTabUnselected.(Landroid/support/design/widget/TabLayout$Tab;)V",
                                new Object[]{this, tab});
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onTabReselected.(Landroid/support/design/widget/TabLayout$Tab;)V",
                                new Object[]{this, tab});
                    }
                }
            });
            // The return value is unused; the call makes sure pageChangeListener exists for
            // onTagClicked.
            getPageChangeListener(mTabLayout);
            View content = getView();
            // Tabs are built only when the fragment's root view is a FrameLayout.
            if (content instanceof FrameLayout) {
                final int childCount = tags.size();
                for (int i = 0; i < childCount; i++) {
                    Tag tag = tags.get(i);
                    // Stores each tag's position so a tab selection passes the same index back to
                    // the header.
                    tag.setTagIndex(i);
                    TabLayout.Tab tab = mTabLayout.newTab();
                    TagTextView tv = new TagTextView(getContext());
                    tv.update(tag.getName(), tag.getCount());
                    tab.setTag(tag);
                    tab.setCustomView(tv);
                    mTabLayout.addTab(tab);
                    // Each tab is exposure-tracked as floating, with spmd equal to its position
                    // plus one.
                    trackTagExposureEvent(true, tv, shopId, tag, i);
                }
                // The strip's first child holds the tab views: the first tab gets left padding pad
                // and the last gets right padding Math.min(pad, 0), which is 0 for any
                // non-negative pad, so pad 36 gives 0. With one tab both changes fall on the same
                // view.
                if (mTabLayout.getChildCount() > 0) {
                    final int vc = mTabLayout.getChildAt(0) instanceof ViewGroup ? ((ViewGroup) mTabLayout.getChildAt(0))
                            .getChildCount() : 0;
                    if (vc == 1 && mTabLayout.getChildAt(0) instanceof ViewGroup) {
                        View firstViewContainer = ((ViewGroup) mTabLayout.getChildAt(0)).getChildAt(0);
                        firstViewContainer.setPadding(pad, firstViewContainer.getPaddingTop(), Math.min(pad, 0),
                                firstViewContainer.getPaddingBottom());
                    } else if (vc > 1 && mTabLayout.getChildAt(0) instanceof ViewGroup) {
                        View firstViewContainer = ((ViewGroup) mTabLayout.getChildAt(0)).getChildAt(0);
                        firstViewContainer.setPadding(pad, firstViewContainer.getPaddingTop(), firstViewContainer.getPaddingRight(),
                                firstViewContainer.getPaddingBottom());
                        View endViewContainer = ((ViewGroup) mTabLayout.getChildAt(0)).getChildAt(vc - 1);
                        endViewContainer.setPadding(endViewContainer.getPaddingLeft(), endViewContainer.getPaddingTop(),
                                Math.min(pad, 0), endViewContainer.getPaddingBottom());
                    }
                }
            }
        }
    }

    private TabLayout.TabLayoutOnPageChangeListener getPageChangeListener(TabLayout tabLayout) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (TabLayout.TabLayoutOnPageChangeListener) $ipChange.ipc$dispatch("a.(Landroid/support/design/widget/TabLayout;)Landroid/support/design/widget/TabLayout$TabLayoutOnPageChangeListener;",
                    new Object[]{this, tabLayout});
        } else {
            // Created once and reused; the strip passed on later calls is ignored.
            if (pageChangeListener == null) {
                pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
            }
            return pageChangeListener;
        }
    }

    private void appendRates(List<Comment> comments, boolean refresh, boolean clicking) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Ljava/util/List;ZZ)V", new Object[]{this, comments, refresh, clicking});
        } else {
            // Only a refresh of the first page replaces the list and recomputes the pinned id;
            // every other batch is appended.
            if (paging.isFirstPage() && refresh) {
                rateTopId = extractTopRateId(comments);
                rateAdapter.setComments(comments);
                if (ListUtils.isEmpty(comments)) {
                    showEmptyFooter();
                } else {
                    hideEmptyFooter();
                }
                // After a floating-tab click with a laid-out strip, scrolls on the next animation
                // frame so adapter position 1 sits tabHeight + headerOffset from the top, just
                // below the strip; 120 + 24 puts it 144px down.
                if (vList != null && clicking && tabLayout != null && tabLayout.getTabCount() > 0 && tabLayout.getHeight() > 0) {
                    vList.getRecyclerView().postOnAnimation(new Runnable() {
                        @Override
                        public void run() {
                            if ($ipChange != null && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            } else {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) vList
                                        .getRecyclerView().getLayoutManager();
                                layoutManager.scrollToPositionWithOffset(1, tabLayout.getHeight() + headerOffset);
                            }
                        }
                    });
                }
            } else {
                // The empty footer is removed only if the adapter now has items, so an empty later
                // batch leaves it as it was.
                rateAdapter.addComments(comments);
                if (rateAdapter.getItemCount() > 0) {
                    hideEmptyFooter();
                }
            }
            // A short page-numbered batch ends that phase: with 7 items hasMoreRefresh turns false
            // and reloadSummary at once asks for a cursor page, page 0 when loadedRateCount is 0.
            if (refresh && countItems(comments) < PAGE_SIZE) {
                hasMoreRefresh = false;
                loadedCount = paging.getCurrentPage();
                reloadSummary();
            } else if (!refresh) {
                int count = countItems(comments);
                hasMorePages = count >= PAGE_SIZE;
                loadedRateCount += count;
                if (!hasMorePages) {
                    rateAdapter.showNoMore();
                }
            }
        }
    }

    @Nullable
    private static String extractTopRateId(List<Comment> rates) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("a.(Ljava/util/List;)Ljava/lang/String;", new Object[]{rates});
        } else {
            // Returns the first comment's rate id only when it is the user's pinned rating; a null
            // or empty list, or an unpinned first item, gives null.
            String topId = null;
            if (rates != null && !rates.isEmpty()) {
                Comment first = rates.get(0);
                if (first.isMyRateTop()) {
                    topId = first.getRateId();
                }
            }
            return topId;
        }
    }


    private int getPageIndex() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("f.()I", new Object[]{this})).intValue();
        } else {
            // Integer division, so 45 loaded comments give page 2 and any count below 20 gives
            // page 0.
            return this.loadedRateCount / PAGE_SIZE;
        }
    }

    private int countItems(List<Comment> comments) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("b.(Ljava/util/List;)I", new Object[]{this, comments})).intValue();
        } else {
            // Null and empty lists both count as 0, so a missing batch ends a phase like an empty
            // one.
            return ListUtils.isEmpty(comments) ? 0 : comments.size();
        }
    }


    private void showEmptyFooter() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("g.()V", new Object[]{this});
        } else {
            // Removes the previous footer first so only one is attached, then adds a fresh
            // full-size empty layout.
            vList.removeFooterView(emptyLayout);
            this.emptyLayout = new ShopRateEmptyLayout(getContext());
            // With the header visible, the first child's top and bottom margins are zeroed so the
            // empty message sits directly under the header.
            if (rateHeaderView != null && rateHeaderView.getVisibility() == View.VISIBLE && this.emptyLayout.getChildCount() > 0) {
                View child = this.emptyLayout.getChildAt(0);
                if (child != null) {
                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                    if (lp instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) lp).bottomMargin = 0;
                        ((ViewGroup.MarginLayoutParams) lp).topMargin = 0;
                    }
                }
            }
            emptyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT));
            vList.addFooterView(emptyLayout);
        }
    }

    private void hideEmptyFooter() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("h.()V", new Object[]{this});
        } else {
            // Detaches the footer added by showEmptyFooter; the emptyLayout reference is kept
            // until the next show replaces it.
            vList.removeFooterView(emptyLayout);
        }
    }

    @Override
    public void onContentFilterChecked(View on, boolean tag) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onContentFilterChecked.(Landroid/view/View;Z)V", new Object[]{this, on, tag});
        } else {
            // Stores the switch state, returns paging and list state to the start, reloads the
            // current tag and tracks state 1 for on and 0 for off.
            contentFilterChecked = tag;
            paging.reset();
            resetState();
            reloadSummary();
            trackScreenContent(on, shopId, tag);
        }
    }

    @Override
    public void onTagClicked(Tag tag, int index) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onTagClicked.(Lme/ele/shopping/biz/model/cc;I)V", new Object[]{this, tag, index});
        } else {
            // Moves the floating strip's selection to the same index so header and strip agree.
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(index);
            }
            // Switches tag and restarts the list from the first page-numbered batch.
            currentTag = tag;
            paging.reset();
            resetState();
            reloadSummary();
            // Event 2027 records type 1 for a satisfied tag and 0 otherwise.
            TrackUtils2.trackEvent(getActivity(), 2027, "type", tag.isSatisfied() ? 1 : 0);
            Map<String, String> properties = new HashMap<>();
            properties.put("shop_id", shopId);
            if (currentTag != null)
                properties.put("tag_name", currentTag.getName());
            // Read while the click is still being handled, so a click forwarded from the strip
            // gets spmc tagfloat and the floating click event name.
            final boolean clicking = tagFloatMode;
            UTTrackerUtil.trackClick("Evaluatetag", properties, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (String) $ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                    } else {
                        return clicking ? "tagfloat" : "Evaluatetag";
                    }
                }

                @Override
                public String getSpmd() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (String) $ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                    } else {
                        return "1";
                    }
                }
            });
            trackTagClick(clicking, shopId, currentTag == null ? "" : currentTag.getName(), currentTag == null ? 0 :
                    currentTag.getCount(), index);
        }
    }

    @Override
    public boolean isPageTrackEnable() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isPageTrackEnable.()Z", new Object[]{this})).booleanValue();
        } else {
            // Returns false on the non-dispatch path.
            return false;
        }
    }

    @Override
    public void onDestroy() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        } else {
            // Stops the skeleton loader and cancels a running tab animation so neither keeps
            // acting on views after destruction.
            super.onDestroy();
            if (skeletonLoader != null)
                skeletonLoader.stop();
            if (hideAnimator != null && hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
            if (showAnimator != null && showAnimator.isRunning()) {
                showAnimator.cancel();
            }
        }
    }

    private static void trackScreenContent(View v, String shopId, boolean checked) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Landroid/view/View;Ljava/lang/String;Z)V", new Object[]{v, shopId, new Boolean(checked)});
        } else {
            // Sends user, restaurant and state properties, a null shop id becoming an empty
            // string, as a click on the view with spmc content and spmd 1.
            Map<String, String> properties = new HashMap<>();
            properties.put("user_id", ServiceManager.getUserService().getUserId());
            String shopIdValue = shopId == null ? "" : shopId;
            properties.put("restaurant_id", shopIdValue);
            properties.put("state", checked ? "1" : "0");
            UTTrackerUtil.trackClick(v, "click_screen_content", properties, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (String) $ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                    } else {
                        return "content";
                    }
                }

                @Override
                public String getSpmd() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (String) $ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                    } else {
                        return "1";
                    }
                }
            });
        }
    }

    private static void trackTagExposureEvent(final boolean clicking, View v, String shopId, Tag tag, final int index) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(ZLandroid/view/View;Ljava/lang/String;Lme/ele/shopping/biz/model/cc;I)V",
                    new Object[]{clicking, v, shopId, tag, index});
        } else {
            // Attaches exposure data to the view; the clicking flag picks both the event name and
            // spmc, and spmd is the 1-based position, so index 0 gives "1". A null tag leaves name
            // and count empty.
            Map<String, String> properties = new HashMap<>();
            properties.put("user_id", ServiceManager.getUserService().getUserId());
            String shopIdValue = shopId == null ? "" : shopId;
            properties.put("restaurant_id", shopIdValue);
            String tagName = tag == null ? "" : tag.getName();
            properties.put("tag_name", tagName);
            String tagCount = tag == null ? "" : String.valueOf(tag.getCount());
            properties.put("tag_number", tagCount);
            UTTrackerUtil.setExpoTag(v, clicking ? "exposure_impression_keyword_float" : "exposure_impression_keyword",
                    properties, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            if ($ipChange != null && $ipChange instanceof IpChange) {
                                return (String) $ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                            } else {
                                return clicking ? "tagfloat" : "tag";
                            }
                        }

                        @Override
                        public String getSpmd() {
                            if ($ipChange != null && $ipChange instanceof IpChange) {
                                return (String) $ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                            } else {
                                return String.valueOf(index + 1);
                            }
                        }
                    });
        }
    }

    private static void trackTagClick(final boolean clicking, String shopId, String tagName, int tagCount, final int index) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(ZLjava/lang/String;Ljava/lang/String;II)V",
                    new Object[]{clicking, shopId, tagName, tagCount, index});
        } else {
            // Same properties as the exposure event but sent as a click; tag_number is always
            // numeric because the count arrives as an int, 0 when no tag was current.
            Map<String, String> properties = new HashMap<>();
            properties.put("user_id", ServiceManager.getUserService().getUserId());
            String shopIdValue = shopId == null ? "" : shopId;
            properties.put("restaurant_id", shopIdValue);
            String tagNameValue = tagName == null ? "" : tagName;
            properties.put("tag_name", tagNameValue);
            properties.put("tag_number", String.valueOf(tagCount));
            UTTrackerUtil.trackClick(clicking ? "click_impression_keyword_float" : "click_impression_keyword", properties, new
                    UTTrackerUtil
                            .SpmProvider() {
                @Override
                public String getSpmc() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (String) $ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                    } else {
                        return clicking ? "tagfloat" : "tag";
                    }
                }

                @Override
                public String getSpmd() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (String) $ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                    } else {
                        return String.valueOf(index + 1);
                    }
                }
            });
        }
    }

    private static void sendInteract(final String id, final int status) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("b.(Ljava/lang/String;I)V", new Object[]{id, status});
        } else {
            // Fire-and-forget call: the data is the JSON of targetId and status, sent at version
            // 1.0 without ecode or session; success is ignored and both error paths only log the
            // result code.
            Map<String, String> data = new HashMap<>();
            data.put("targetId", id);
            data.put("status", String.valueOf(status));
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName("mtop.alsc.waimai.rate.interact");
            mtopRequest.setData(JSON.toJSONString(data));
            mtopRequest.setVersion("1.0");
            mtopRequest.setNeedEcode(false);
            mtopRequest.setNeedSession(false);

            MtopBusiness business = MtopManager.shoppingBusiness(mtopRequest);
            business.setJsonType(JsonTypeEnum.ORIGINALJSON);
            business.registerListener(new IRemoteBaseListener() {
                @Override
                public void onSuccess(int resCode, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V",
                                new Object[]{this, resCode, mtopResponse, baseOutDo, o});
                    }
                }

                @Override
                public void onError(int resCode, MtopResponse mtopResponse, Object o) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V",
                                new Object[]{this, resCode, mtopResponse, o});
                    } else {
                        LogUtils.log("interact", "request error " + resCode);
                    }

                }

                @Override
                public void onSystemError(int resCode, MtopResponse mtopResponse, Object o) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onSystemError.(ILmtopsdk" + "/mtop/domain/MtopResponse;Ljava/lang/Object;)V",
                                new Object[]{this, resCode,
                                        mtopResponse, o});
                    } else {
                        LogUtils.log("interact", "request system error " + resCode);
                    }
                }
            }).startRequest();
        }
    }


    private static void sendCommentLikeEvent(String restaurantId, String commentId, boolean isLike) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("b.(Ljava/lang/String;Ljava/lang/String;Z)V", new Object[]{restaurantId, commentId, new
                    Boolean(isLike)});
        } else {
            // Null ids become empty strings; state is "0" when the comment was already praised
            // before the tap and "1" otherwise, recorded as a click with spmc commentlike and spmd
            // 1.
            Map<String, String> properties = new HashMap<>();
            properties.put("user_id", ServiceManager.getUserService().getUserId());
            String restaurantIdValue = restaurantId == null ? "" : restaurantId;
            properties.put("restaurant_id", restaurantIdValue);
            String commentIdValue = commentId == null ? "" : commentId;
            properties.put("comment_id", commentIdValue);
            properties.put("state", isLike ? "0" : "1");
            UTTrackerUtil.trackClick("click_commentlike", properties, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (String) $ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                    } else {
                        return "commentlike";
                    }
                }

                @Override
                public String getSpmd() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (String) $ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                    } else {
                        return "1";
                    }
                }
            });
        }
    }

}
