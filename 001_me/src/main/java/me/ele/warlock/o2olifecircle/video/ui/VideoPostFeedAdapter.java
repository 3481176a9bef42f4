/*
 * Backs a RecyclerView with a list of video post beans, giving each row one full-size
 * VideoPostView and binding a bean to it by position. Callers replace, append, clear or remove
 * posts, and edit one post's praise, comment or follow fields found by content id through
 * getPostIndex. The list-changing calls notify the RecyclerView, but the field edits do not, so
 * rows already bound keep their old values until rebound. Paging info from the last list response
 * is kept beside the posts for hasMore, and setActivty should run before rows bind. Each method
 * except the constructors first checks the static $ipChange and, when it is set, passes its
 * arguments to ipc$dispatch with a signature string instead of running its own body.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.warlock.o2olifecircle.video.response.VideoInfoResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoListInfoResponse;

/**
 * 短视频详情页的frame adapter
 */
public final class VideoPostFeedAdapter extends RecyclerView.Adapter<VideoPostFeedAdapter.MyViewHolder> {

    /**
     * Shared by all instances. When non-null, each method routes its call through it and skips its
     * own body. Being volatile, a value set on one thread is seen by calls on any other.
     */
    public static transient volatile IpChange $ipChange;
    private static final boolean LOG = true;
    /**
     * Set once in the static block to the simple class name.
     */
    private static final String TAG;
    @NonNull
    private final Context context;
    @Nullable
    private List<VideoInfoResponse.VideoInfoBean> posts;
    /**
     * Handed to every VideoPostView in onBindViewHolder; it stays null until setActivty is called.
     */
    private FragmentActivity mActivity;
    /**
     * Paging info from the last list response; hasMore returns false while this is null.
     */
    private VideoListInfoResponse.PageInfo mPageInfo;

    static {
        ReportUtil.addClassCallTime(-1917892350);
        TAG = VideoPostFeedAdapter.class.getSimpleName();
    }

    /**
     * Keeps the given list as is. Null is allowed and gives an item count of zero.
     */
    public  VideoPostFeedAdapter( @NonNull  Context context, @Nullable  List<VideoInfoResponse.VideoInfoBean> posts) {
        this.context = context;
        this.posts = posts;
        registerReceivers();
    }

    public @Nullable List<VideoInfoResponse.VideoInfoBean> getPosts() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("getPosts.()Ljava/util/List;", new Object[]{this});
        } else {
            return posts;
        }
    }

    /**
     * Replaces the whole list, and notifyDataSetChanged makes the RecyclerView rebind every
     * visible row. Passing null empties the adapter.
     */
    public void setPosts(@Nullable List<VideoInfoResponse.VideoInfoBean> posts) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (LOG) {
                logV("---setPosts------------------------------------------------------------------------");
                logI("---setPosts---posts---" + posts);
            }
            this.posts = posts;
            addIndex(this.posts, 1);
            notifyDataSetChanged();
            return;
        }
        ipChange.ipc$dispatch("setPosts.(Ljava/util/List;)V", new Object[]{this, posts});
    }

    /**
     * Empties the held list in place, which also empties the caller's list, then rebinds. With no
     * list held, only the notify runs.
     */
    public void clearAll() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("clearAll.()V", new Object[]{this});
        } else {
            if (this.posts != null) {
                this.posts.clear();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Copies the detail fields of bean onto the item at position 0 but keeps that item's object
     * and contentId, so id lookups still find it. The list must hold at least one item. No notify
     * is sent, so the bound view changes only when it is next rebound.
     */
    public void setFirstData(VideoInfoResponse.VideoInfoBean bean) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            VideoInfoResponse.VideoInfoBean first = this.posts.get(0);
            first.dishInfoList = bean.dishInfoList;
            first.isOwner = bean.isOwner;
            first.authorInfo = bean.authorInfo;
            first.commentCount = bean.commentCount;
            first.tags = bean.tags;
            first.followStatus = bean.followStatus;
            first.shopInfo = bean.shopInfo;
            first.praiseCount = bean.praiseCount;
            first.praiseStatus = bean.praiseStatus;
            first.videoInfo = bean.videoInfo;
            return;
        }
        ipChange.ipc$dispatch("setFirstData.(Lme/ele/warlock/o2olifecircle/video/response/VideoInfoResponse$VideoInfoBean;)V", new Object[]{this, bean});
    }

    /**
     * Unknown ids are ignored. For a match, a praiseCount of 5 becomes 6 and praiseStatus becomes
     * true.
     */
    public void praiseItem(String id) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int index = getPostIndex(id);
            if (index >= 0) {
                VideoInfoResponse.VideoInfoBean bean = this.posts.get(index);
                bean.praiseCount++;
                bean.praiseStatus = true;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("praiseItem.(Ljava/lang/String;)V", new Object[]{this, id});
    }

    /**
     * Overwrites the stored count with the given total rather than adding to it. Unknown ids are
     * ignored.
     */
    public void setCommentCount(String id, long count) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int index = getPostIndex(id);
            if (index >= 0) {
                this.posts.get(index).commentCount = count;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setCommentCount.(Ljava/lang/String;J)V", new Object[]{this, id, new Long(count)});
    }

    /**
     * Stores the status string exactly as given on the matching post; unknown ids are ignored.
     */
    public void setFollowStatus(String id, String followStatus) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int index = getPostIndex(id);
            if (index >= 0) {
                this.posts.get(index).followStatus = followStatus;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setFollowStatus.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, id, followStatus});
    }

    /**
     * The count never drops below zero: 3 becomes 2, while 0 stays 0. praiseStatus is cleared in
     * both cases.
     */
    public void unPraiseItem(String id) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int index = getPostIndex(id);
            if (index >= 0) {
                VideoInfoResponse.VideoInfoBean bean = this.posts.get(index);
                if (bean.praiseCount > 0) {
                    bean.praiseCount--;
                }
                bean.praiseStatus = false;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("unPraiseItem.(Ljava/lang/String;)V", new Object[]{this, id});
    }

    /**
     * An empty batch changes nothing. If no list is held yet, the batch itself becomes the held
     * list and every row is redrawn. Otherwise the new items go on the end, and only their range
     * is announced.
     */
    public void appendPosts(@NonNull List<VideoInfoResponse.VideoInfoBean> posts) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("appendPosts.(Ljava/util/List;)V", new Object[]{this, posts});
        } else {
            if (LOG) {
                logV("---appendPosts---------------------------------------------------------------------");
                logI("---appendPosts---posts---" + posts);
            }
            if (!posts.isEmpty()) {
                if (this.posts == null) {
                    this.posts = posts;
                    addIndex(this.posts, 1);
                    notifyDataSetChanged();
                    return;
                }
                // Read before addAll so it is the position of the first new item. With 4 posts
                // held and 3 appended, positions 4 to 6 are reported as inserted.
                int start = this.posts.size();
                this.posts.addAll(posts);
                addIndex(this.posts, 1);
                notifyItemRangeInserted(start, posts.size());
            }
        }
    }

    /**
     * Returns false when no list is held or the id matches nothing. Otherwise it removes the first
     * match and notifies just that position, so the rows below it shift up.
     */
    public boolean removePost(@NonNull String id) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("removePost.(Ljava/lang/String;)Z", new Object[]{this, id})).booleanValue();
        } else if (this.posts == null) {
            return false;
        } else {
            int index = getPostIndex(id);
            if (index < 0) {
                return false;
            }
            this.posts.remove(index);
            addIndex(this.posts, 1);
            notifyItemRemoved(index);
            return true;
        }
    }

    /**
     * True when at least one post's content id matches id.
     */
    public boolean containsPost(@NonNull String id) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return getPostIndex(id) >= 0;
        }
        return ((Boolean) ipChange.ipc$dispatch("containsPost.(Ljava/lang/String;)Z", new Object[]{this, id})).booleanValue();
    }

    /**
     * A null list counts as empty.
     */
    public boolean isEmpty() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.posts == null || this.posts.isEmpty();
        }
        return ((Boolean) ipChange.ipc$dispatch("isEmpty.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Scans the list from the start and returns the first position whose contentId, made a string
     * by joining it to "", equals id exactly. Null beans are skipped. Returns -1 for a null or
     * empty id, for a null list and when nothing matches. For example, a contentId of 123 matches
     * only the id "123".
     */
    public int getPostIndex(@NonNull String id) {
        IpChange ipChange = $ipChange;
        int i = 0;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TextUtils.isEmpty(id)) {
                return -1;
            }
            if (this.posts == null) {
                return -1;
            }
            while (i < this.posts.size()) {
                VideoInfoResponse.VideoInfoBean bean = this.posts.get(i);
                if (bean != null && id.equals("" + bean.contentId)) {
                    return i;
                }
                i++;
            }
            return -1;
        }
        return ((Number) ipChange.ipc$dispatch("getPostIndex.(Ljava/lang/String;)I", new Object[]{this, id})).intValue();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (MyViewHolder) ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Lme/ele/warlock/o2olifecircle/video/ui/VideoPostFeedAdapter$MyViewHolder;", new Object[]{this, viewGroup, new Integer(pos)});
        }
        if (LOG) {
            logV("---onCreateViewHolder--------------------------------------------------------------");
            logI("---onCreateViewHolder---group---" + viewGroup);
            logI("---onCreateViewHolder---index---" + pos);
        }
        VideoPostView view = new VideoPostView(this.context);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int pos) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (LOG) {
                logV("---onBindViewHolder----------------------------------------------------------------");
                logI("---onBindViewHolder---holder---" + myViewHolder);
                logI("---onBindViewHolder---index----" + pos);
            }
            // The position must be inside the held list, which holds as long as getItemCount and
            // the notifications above match the list's real size.
            VideoInfoResponse.VideoInfoBean videoInfoBean = this.posts.get(pos);
            VideoInfoResponse.Bean post = new VideoInfoResponse.Bean();
            post.result = videoInfoBean;
            post.businessSuccess = true;
            myViewHolder.post.update(post, true, pos);
            myViewHolder.post.setParentActivity(this.mActivity);
            return;
        }
        ipChange.ipc$dispatch("onBindViewHolder.(Lme/ele/warlock/o2olifecircle/video/ui/VideoPostFeedAdapter$MyViewHolder;I)V", new Object[]{this, myViewHolder, new Integer(pos)});
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int i = 0;
            if (LOG) {
                logV("---getItemCount--------------------------------------------------------------------");
            }
            if (this.posts != null) {
                i = this.posts.size();
            }
            return i;
        } else {
            return ((Number) ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
        }
    }

    private void addIndex(List<VideoInfoResponse.VideoInfoBean> posts, int start) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int i = 0;
            if (posts != null) {
                int N = posts.size();
                while (i < N) {
                    if (posts.get(i) == null) {
                    }
                    i++;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("addIndex.(Ljava/util/List;I)V", new Object[]{this, posts, new Integer(start)});
    }

    private void registerReceivers() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("registerReceivers.()V", new Object[]{this});
    }

    private static void logV(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("logV.(Ljava/lang/String;)V", new Object[]{message});
    }

    private static void logI(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("logI.(Ljava/lang/String;)V", new Object[]{message});
    }

    /**
     * A non-static inner class, so each holder refers to its adapter. It keeps the row's
     * VideoPostView typed for onBindViewHolder, so the view need not be cast from itemView.
     */
    public final class MyViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;
        private final VideoPostView post;

        static {
            ReportUtil.addClassCallTime(-1734045697);
        }

        /**
         * The view passed in becomes both itemView and the post that onBindViewHolder updates.
         */
        public MyViewHolder(VideoPostView view) {
            super(view);
            if (VideoPostFeedAdapter.LOG) {
                VideoPostFeedAdapter.logV("---MyViewHolder----------------------------------------------------------------");
                VideoPostFeedAdapter.logI("---MyViewHolder---view---" + view);
            }
            this.post = view;
        }
    }

    /**
     * Replaces the stored paging info rather than merging it. Passing null makes hasMore return
     * false.
     */
    public void addPageInfo(VideoListInfoResponse.PageInfo pageInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mPageInfo = pageInfo;
        } else {
            ipChange.ipc$dispatch("addPageInfo.(Lme/ele/warlock/o2olifecircle/video/response/VideoListInfoResponse$PageInfo;)V", new Object[]{this, pageInfo});
        }
    }

    public VideoListInfoResponse.PageInfo getPageInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mPageInfo;
        }
        return (VideoListInfoResponse.PageInfo) ipChange.ipc$dispatch("getPageInfo.()Lme/ele/warlock/o2olifecircle/video/response/VideoListInfoResponse$PageInfo;", new Object[]{this});
    }

    /**
     * Returns false until page info has been added; after that, the hasMore flag of the last
     * stored response.
     */
    public boolean hasMore() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mPageInfo != null) {
                return this.mPageInfo.hasMore;
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("hasMore.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Only rows bound after this call receive the new activity. Views already bound keep the one
     * they were given until they are rebound.
     */
    public void setActivty(FragmentActivity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mActivity = activity;
        } else {
            ipChange.ipc$dispatch("setActivty.(Landroid/support/v4/app/FragmentActivity;)V", new Object[]{this, activity});
        }
    }
}
