/*
 * Shows a titled, horizontally scrolling row of recommended topic tags. The constructor inflates
 * the layout, finds the title and list views, and gives the list a horizontal LinearLayoutManager
 * with spacing rules for its items. updateTopicData is where data enters: it creates the inner
 * adapter on first use and refills it on later calls, then hides the whole layout when there is
 * nothing to show. Each bound TopicViewHolder shows a topic title and reports an exposure event.
 * When tapped, it reports a click event and opens the topic's scheme through the router.
 */
package me.ele.warlock.o2olifecircle.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.UrlRouter;
import me.ele.warlock.o2olifecircle.net.response.RecommendTopicBean;

public class DeliciousRecommendTopicLayout extends FrameLayout {
    public static transient volatile IpChange $ipChange;

    private TextView mTvTopicTitle;
    private RecyclerView mRecyclerViewTopic;
    private ViewGroup mTopicContainer;

    static {
        ReportUtil.addClassCallTime(-1422849301);
    }

    public DeliciousRecommendTopicLayout(@NonNull Context context) {
        this(context, null);
    }

    public DeliciousRecommendTopicLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliciousRecommendTopicLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.o2olc_layout_detail_topic, this);
        mTvTopicTitle = findViewById(R.id.tv_topic_recommend_title);
        mRecyclerViewTopic = findViewById(R.id.rv_topic);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        mRecyclerViewTopic.setLayoutManager(layoutManager);
        // With an 8dp left inset on the first item and an 8dp right inset on every item, the row
        // gets 8dp at both ends and exactly 8dp between neighbouring tags.
        mRecyclerViewTopic.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("b4b6efc6", new Object[]{this, outRect, view, parent, state});
                    return;
                }
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first item gets a left inset; every item gets a right inset
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = DensityUtils.dp2px(8.0F);
                } else {
                    outRect.left = DensityUtils.dp2px(0.0F);
                }
                outRect.right = DensityUtils.dp2px(8.0F);
            }
        });
    }


    /**
     * Exposes the horizontal list so outside code can work on it directly.
     */
    public RecyclerView getRecyclerView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (RecyclerView) ipChange.ipc$dispatch("c7371823", new Object[]{this});
        }
        return mRecyclerViewTopic;
    }

    /**
     * A null context hides the layout and returns, leaving any existing adapter and its data as
     * they were.
     */
    public void updateTopicData(Context eContext, List<RecommendTopicBean> list) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("43e86b62", new Object[]{this, eContext, list});
            return;
        }
        if (eContext == null) {
            setVisibility(GONE);
            return;
        }
        // The first call wraps the given list object itself in a new adapter. Later calls go
        // through refreshTopicData, which clears and refills the list the adapter holds, so the
        // row keeps one adapter instance.
        if (mAdapter == null) {
            mAdapter = new DeliciousTopicAdapter(eContext, list);
            mRecyclerViewTopic.setAdapter(mAdapter);
        } else {
            mAdapter.refreshTopicData(list);
        }
        // Visibility follows the adapter's count, so a null or empty list hides the row. Otherwise
        // the row scrolls back to the first topic, so newly loaded data is shown from its start.
        if (mAdapter.getItemCount() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mRecyclerViewTopic.scrollToPosition(0);
        }
    }

    /**
     * Null until the first updateTopicData call with a non-null context creates it.
     */
    private DeliciousTopicAdapter mAdapter;

    public class DeliciousTopicAdapter extends RecyclerView.Adapter<TopicViewHolder> {
        private Context mContext;
        private List<RecommendTopicBean> mListData;


        public DeliciousTopicAdapter(Context context, List<RecommendTopicBean> listData) {
            this.mContext = context;
            this.mListData = listData;
        }

        /**
         * Replaces the contents in place: the held list is cleared (or created if null) and the
         * new items are copied in, while a null argument leaves it empty. notifyDataSetChanged
         * then rebinds every visible item.
         */
        public void refreshTopicData(List<RecommendTopicBean> data) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("d8199d56", new Object[]{this, data});
                return;
            }
            if (mListData != null) {
                mListData.clear();
            } else {
                mListData = new ArrayList<>();
            }
            if (data != null) {
                mListData.addAll(data);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (TopicViewHolder) ipChange.ipc$dispatch("fa5685ad", new Object[]{this, parent, new Integer(viewType)});
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.o2olc_layout_topic_item, null, false);
            return new TopicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("3a26e187", new Object[]{this, holder, new Integer(position)});
                return;
            }
            // Skips positions past the current count, so a bind arriving after the list shrank
            // does not read past its end.
            if (position >= getItemCount()) {
                return;
            }
            holder.updateData(mListData.get(position), position);
        }

        @Override
        public int getItemCount() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("970ddc80", new Object[]{this})).intValue();
            }
            // A null list counts as zero items, which updateTopicData treats as a reason to hide
            // the row.
            return mListData == null ? 0 : mListData.size();
        }


    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup mContainer;
        public TextView mTvTag;

        public TopicViewHolder(View itemView) {
            super(itemView);
            mContainer = itemView.findViewById(R.id.cl_topic_container);
            mTvTag = itemView.findViewById(R.id.tv_topic_tag);
        }

        public void updateData(final RecommendTopicBean bean, final int position) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("8f298afe", new Object[]{this, bean, new Integer(position)});
                return;
            }
            // A null entry returns early, so the holder keeps the text and click listener from its
            // previous binding.
            if (bean == null) {
                return;
            }
            // The tracking id ends in the item's position, e.g. position 2 gives
            // "a13.b18898.c47653.Topic_2", and the map sent with it holds the topic id and index
            // "2".
            final String spmId = "a13.b18898.c47653." + "Topic_" + position;
            final Map utMap = new HashMap<String, String>();
            utMap.put("topic_tag_id", bean.topicId);
            utMap.put("index", String.valueOf(position));
            mTvTag.setText(bean.title == null ? "" : bean.title);
            // Each bind replaces the container's click listener, so a recycled holder opens the
            // topic it currently shows. A tap first reports the click with the same id and map as
            // the exposure, then opens bean.scheme using the layout's context.
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("8dfcefe2", new Object[]{this, v});
                        return;
                    }
                    UTTrackerUtil.trackClick(spmId, utMap, new UTTrackerUtil.SpmProvider() {

                        // The provider returns the last two segments of spmId, "c47653" and
                        // "Topic_" plus the position, so both values match the id passed to the
                        // tracker.
                        @Override
                        public String getSpmd() {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                return (String) ipChange.ipc$dispatch("4e8d0c0f", new Object[]{this});
                            }
                            return "Topic_" + position;
                        }

                        @Override
                        public String getSpmc() {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                return (String) ipChange.ipc$dispatch("c8075170", new Object[]{this});
                            }
                            return "c47653";
                        }

                    });
                    UrlRouter.from(getContext(), bean.scheme).open();
                }
            });

            // Exposure is reported on every bind, so a topic that is scrolled back into view or
            // rebound after a refresh is reported again.
            UTTrackerUtil.trackExpo(spmId, utMap, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmd() {

                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        return (String) ipChange.ipc$dispatch("4e8d0c0f", new Object[]{this});
                    }
                    return "Topic_" + position;
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        return (String) ipChange.ipc$dispatch("c8075170", new Object[]{this});
                    }
                    return "c47653";
                }
            });
        }

    }

}
