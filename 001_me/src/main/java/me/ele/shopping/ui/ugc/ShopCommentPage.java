/*
 * Shows a shop's comments under a header holding the rating summary and tags, loading data in two
 * stages. When the content view appears, one summary request fills the header, picks the selected
 * tag and shows the first comments. After that, list requests run for the selected tag, the
 * content filter and each further page. The paging parameter, selected tag and filter flag are
 * shared state read by every list request, so each trigger updates them before calling
 * requestCommentList. All results go through handleCommentResponse, which replaces the data on a
 * fresh page and appends it on load-more.
 */
package me.ele.shopping.ui.ugc;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import javax.inject.Inject;

import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ExposureTracker;
import me.ele.base.utils.PriceUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtil;
import me.ele.base.paging.PagingParameter;
import me.ele.component.ContentLoadingWithErrorLayout;
import me.ele.component.widget.LoadMoreListener;
import me.ele.component.widget.RecyclerViewScrollBar;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.service.address.AddressService;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.api.CommentApi;
import me.ele.shopping.biz.callback.ShopCallback;
import me.ele.shopping.biz.model.CommentItem;
import me.ele.shopping.biz.model.CommentSummary;
import me.ele.shopping.biz.model.CommentTag;

import retrofit2.Call;

/**
 * Implements the tag listener so that taps on tags in the header view arrive at onTagClicked.
 */
public class ShopCommentPage extends ContentLoadingWithErrorLayout implements CommentTagGroupView.OnSelectRateTagListener {

    /**
     * The paging parameter and the load-more listener both use this value, so they agree on how
     * many items make a page.
     */
    public static final int PAGE_SIZE = 20;

    @BindView(R.id.comment_list)
    public EMRecyclerView listView;
    @BindView(R.id.vg)
    public RecyclerViewScrollBar scrollBar;
    @Inject
    public AddressService addressService;
    @Inject
    public ShopBiz shopBiz;
    public String shopId;
    /**
     * Starts true and is sent with every list request; onContentFilterChecked overwrites it.
     */
    private boolean hasContent = true;
    private PagingParameter pagingParameter = new PagingParameter(PAGE_SIZE);
    @Nullable
    private String initialTagName;
    private RateHeaderView headerView;
    /**
     * Stays null until the summary names a tag; while it is null, requestCommentList sends
     * nothing.
     */
    private CommentTag selectedTag;
    private CommentAdapter adapter;
    private TextView footerView;
    /**
     * Holds the latest list request so that a newer request can cancel it.
     */
    private Call<List<CommentItem>> commentListCall;

    public ShopCommentPage(Context context, String shopId) {
        this(context, shopId, null);
    }

    /**
     * A non-empty initialTagName makes the summary request return that tag's comments and
     * preselects the matching header tag.
     */
    public ShopCommentPage(Context context, String shopId, @Nullable String initialTagName) {
        super(context);
        this.shopId = shopId;
        this.initialTagName = initialTagName;

        setContentView(R.layout.sp_include_comment_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommentAdapter(shopId, OrderCommentViewHolder.Type.SHOP);
        listView.setAdapter(adapter);

        headerView = new RateHeaderView(getContext());
        headerView.setOnSelectRateTagListener(this);
        listView.addHeaderView(headerView);

        listView.setOnMoreListener(new LoadMoreListener(listView, PAGE_SIZE) {
            @Override
            public void onLoadMoreAsked(int page) {
                // The listener supplies the page number; setting it before the request makes
                // handleCommentResponse append rather than replace.
                pagingParameter.setPage(page);
                requestCommentList();
            }
        });

        scrollBar.attach(listView.getRecyclerView());

        // Passes minus 90dp to the bounce progress offset.
        offsetBounceProgress(ScreenUtil.dpToPx(-90.0F));
    }

    @Override
    public void onContentViewPresent(View view) {
        requestComment();
    }

    @Override
    public void onContentFilterChecked(View view, boolean hasContent) {
        this.hasContent = hasContent;
        // Resetting paging makes the new filter's result replace the list instead of being
        // appended to old pages.
        pagingParameter.reset();
        requestCommentList();
    }

    @Override
    public void onTagClicked(CommentTag tag, int position) {
        this.selectedTag = tag;
        pagingParameter.reset();
        requestCommentList();
        // type is 1 for a satisfied tag, 0 otherwise
        ExposureTracker.trackEvent(getActivity(), 2027, "type", tag.isSatisfied() ? 1 : 0);
    }

    /**
     * Sends initialTagName and the current paging with the current address; loading is shown from
     * onCreate until onFinish.
     */
    private void requestComment() {
        shopBiz.getCommentSummary(this.shopId, this.addressService.getCurrentAddress(),
                this.initialTagName, this.pagingParameter,
                new ShopCallback<CommentApi.Result>(getActivity()) {

                    @Override
                    public void onCreate() {
                        ShopCommentPage.this.showLoading();
                    }

                    @Override
                    public void onSuccess(CommentApi.Result result) {
                        handleCommentResult(result);
                    }

                    @Override
                    public void onFinish() {
                        ShopCommentPage.this.hideLoading();
                    }

                    public void handleCommentResult(CommentApi.Result result) {
                        // Tags are handled first because handleCommentTags sets selectedTag, which
                        // later list requests need.
                        if (CollectionUtils.isNotEmpty(result.getTags())) {
                            handleCommentTags(result.getSummary(), result.getTags());
                        }

                        // With no initial tag the default comments are shown, otherwise the
                        // comments for that tag.
                        if (PriceUtils.isEmpty(initialTagName)) {
                            handleCommentResponse(result.getDefaultComments());
                        } else {
                            handleCommentResponse(result.getTagComments());
                        }

                    }
                });
    }

    private void requestCommentList() {
        // A still-pending previous request is cancelled when d() returns false, so a late response
        // from an old tag or page cannot overwrite the new one.
        if (commentListCall != null && !commentListCall.d()) {
            commentListCall.cancel();
        }

        // The check runs after cancelling, so with no tag the old request is still stopped.
        if (selectedTag == null) {
            return;
        }

        commentListCall = shopBiz.getCommentList(this.shopId, this.hasContent, this.selectedTag.getName(),
                this.selectedTag.getType(), this.selectedTag.getId(),
                this.pagingParameter, new ShopCallback<List<CommentItem>>(getActivity()) {

                    @Override
                    public void onSuccess(List<CommentItem> comments) {
                        handleCommentList(comments);
                    }

                    public void handleCommentList(List<CommentItem> comments) {
                        handleCommentResponse(comments);
                    }

                    @Override
                    public void onFinish() {
                        // Runs whether or not the request succeeded, so the load-more spinner is
                        // always cleared.
                        listView.hideMoreProgress();
                    }
                });
    }

    private void handleCommentTags(CommentSummary summary, List<CommentTag> commentTags) {
        headerView.update(summary, commentTags);
        if (!PriceUtils.isEmpty(initialTagName)) {
            // If no tag name matches, selectedTag keeps its previous value, which is null on the
            // first load.
            for (CommentTag tag : commentTags) {
                if (tag.getName().equals(initialTagName)) {
                    this.selectedTag = tag;
                    break;
                }
            }

            headerView.selectTagView(initialTagName);
        } else {
            // Safe because handleCommentTags is only called when the tag list is non-empty.
            selectedTag = commentTags.get(0);
        }

    }

    private void handleCommentResponse(List<CommentItem> comments) {
        if (!pagingParameter.isLoadingMore()) {
            adapter.replaceData(comments);
        } else {
            adapter.appendData(comments);
            // The footer is managed only on load-more pages: an empty appended page shows it, and
            // a non-empty one removes it.
            if (CollectionUtils.isEmpty(comments)) {
                addEmptyFooter();
            } else {
                removeEmptyFooter();
            }
        }
    }

    private void addEmptyFooter() {
        // The old footer is removed first, so repeated empty pages never stack footers.
        listView.removeFooterView(footerView);
        footerView = new TextView(getContext());
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.sp_bg_top_border_only);
        footerView.setTextSize(14);
        footerView.setPadding(0, ScreenUtil.dpToPx(58.0F), 0, ScreenUtil.dpToPx(58.0F));
        footerView.setTextColor(ResourceUtils.getColor(R.color.light));
        // A tag with a count of zero gets a no-comments message, using the general one when its
        // name equals the literal and the per-type one otherwise; any other case reports that
        // there are no more comments.
        if (selectedTag != null && selectedTag.getCount() == 0) {
            footerView.setText(selectedTag.getName().equals("全部") ? R.string.sp_no_comment_yet : R.string.sp_no_comment_type);
        } else {
            footerView.setText(R.string.sp_no_more_comment);
        }
        listView.addFooterView(footerView);
    }

    private void removeEmptyFooter() {
        listView.removeFooterView(footerView);
    }

}
