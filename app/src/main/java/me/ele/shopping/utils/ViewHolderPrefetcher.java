/*
 * Creates a fixed number of view holders of one view type on an RxJava IO thread. Then, on the
 * main thread, it raises the RecyclerView pool's limit for that type and puts the holders into the
 * pool. Calling the constructor, directly or through Builder, starts the work at once, and cancel
 * stops delivery through the stored Subscription. The holders list is shared state: the map step
 * appends to it from the IO thread, the filter reads its size, and recycleToPool later walks it on
 * the main thread.
 */
package me.ele.shopping.utils;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Creates view holders of one view type in the background and puts them into the
 * RecyclerView's recycled view pool.
 */
public class ViewHolderPrefetcher {
    private static transient IpChange $ipChange;
    /**
     * Holder count the Builder uses when setCount is not called.
     */
    public static final int DEFAULT_RECYCLED_COUNT = 8;
    /**
     * Assigned by startPrefetch and read by cancel.
     */
    private Subscription subscription;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private int viewType;
    private int count;
    private List<RecyclerView.ViewHolder> holders;

    static {
        ReportUtil.addClassCallTime(943170785);
    }

    public ViewHolderPrefetcher(RecyclerView recyclerView, RecyclerView.Adapter adapter, int viewType, int count, List<RecyclerView.ViewHolder> holders) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.viewType = viewType;
        this.count = count;
        this.holders = holders;
        // All fields are assigned before this call because the Rx callbacks read them, so
        // constructing the object starts prefetching with no separate start step.
        startPrefetch();
    }

    private void startPrefetch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6323")) {
            ipChange.ipc$dispatch("6323", new Object[]{this});
            return;
        }
        // range emits count integers whose values are ignored; each one creates one holder, and a
        // count of zero emits nothing, so the subscriber never runs.
        subscription = Observable.range(0, count)
            .map(new Func1<Integer, List<RecyclerView.ViewHolder>>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(149026097);
                    ReportUtil.addClassCallTime(-301518704);
                }

                @Override
                public List<RecyclerView.ViewHolder> call(Integer prefetchCount) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6480")) {
                        return (List<RecyclerView.ViewHolder>) ipChange.ipc$dispatch("6480", new Object[]{this, prefetchCount});
                    }
                    // Because of subscribeOn(Schedulers.io()), the adapter creates the holder off
                    // the main thread; an exception here, for example from a null adapter, ends
                    // the stream through the error action.
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, viewType);
                    holders.add(holder);
                    // The same list instance is returned each time, so the filter sees its running
                    // size.
                    return holders;
                }
            })
            .filter(new Func1<List<RecyclerView.ViewHolder>, Boolean>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(149026096);
                    ReportUtil.addClassCallTime(-301518704);
                }

                @Override
                public Boolean call(List<RecyclerView.ViewHolder> vhs) {
                    IpChange ipChange2 = $ipChange;
                    // Lets an emission through only when the list size equals count: starting from
                    // an empty list with count 8, sizes run 1 to 8 and only the eighth passes, so
                    // onPrefetched runs once.
                    return AndroidInstantRuntime.support(ipChange2, "6468") ? (Boolean) ipChange2.ipc$dispatch("6468", new Object[]{this, vhs}) : holders.size() == count;
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<List<RecyclerView.ViewHolder>>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(149026094);
                    ReportUtil.addClassCallTime(1646208670);
                }

                @Override
                public void call(List<RecyclerView.ViewHolder> vhs) {
                    onPrefetched(vhs);
                }

                public void onPrefetched(List<RecyclerView.ViewHolder> vhs) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "6318")) {
                        ipChange2.ipc$dispatch("6318", new Object[]{this, vhs});
                        return;
                    }
                    // RecycledViewPool discards views beyond its per-type maximum, five by
                    // default, so the limit is set to the list size first; otherwise
                    // putRecycledView would keep only five of eight holders.
                    recyclerView.getRecycledViewPool().setMaxRecycledViews(viewType, vhs.size());
                    recycleToPool();
                }
            }, new Action1<Throwable>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(149026095);
                    ReportUtil.addClassCallTime(1646208670);
                }

                @Override
                public void call(Throwable throwable) {
                    onError(throwable);
                }

                // Unless the call is dispatched, the error is ignored, and holders already created
                // stay in the list without reaching the pool.
                public void onError(Throwable throwable) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "6451")) {
                        ipChange2.ipc$dispatch("6451", new Object[]{this, throwable});
                    }
                }
            });
    }

    /**
     * Guarded so repeated calls, or calls on an already finished subscription, do nothing; holders
     * created before cancelling remain in the list.
     */
    public void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6326")) {
            ipChange.ipc$dispatch("6326", new Object[]{this});
        } else if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void recycleToPool() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6325")) {
            ipChange.ipc$dispatch("6325", new Object[]{this});
        } else if (CollectionUtils2.isNotEmpty(holders)) {
            for (RecyclerView.ViewHolder viewHolder : holders) {
                recyclerView.getRecycledViewPool().putRecycledView(viewHolder);
            }
        }
    }

    /**
     * Collects the constructor arguments with defaults; build passes them on unchecked, so
     * recyclerView and adapter must be set before building.
     */
    public static class Builder {
        private static transient IpChange $ipChange;
        private RecyclerView recyclerView;
        private RecyclerView.Adapter adapter;
        private int viewType = -1;
        private int count = DEFAULT_RECYCLED_COUNT;
        /**
         * Created once per Builder and handed over by reference; building twice with the same
         * count shares one list whose size then passes count, so the second filter never lets an
         * emission through.
         */
        private List<RecyclerView.ViewHolder> holders = new ArrayList<>();

        static {
            ReportUtil.addClassCallTime(1159727800);
        }

        public Builder setRecyclerView(RecyclerView recyclerView) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6426")) {
                return (Builder) ipChange.ipc$dispatch("6426", new Object[]{this, recyclerView});
            }
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder setAdapter(RecyclerView.Adapter adapter) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6407")) {
                return (Builder) ipChange.ipc$dispatch("6407", new Object[]{this, adapter});
            }
            this.adapter = adapter;
            return this;
        }

        public Builder setViewType(int viewType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6431")) {
                return (Builder) ipChange.ipc$dispatch("6431", new Object[]{this, new Integer(viewType)});
            }
            this.viewType = viewType;
            return this;
        }

        public Builder setCount(int count) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6417")) {
                return (Builder) ipChange.ipc$dispatch("6417", new Object[]{this, new Integer(count)});
            }
            this.count = count;
            return this;
        }

        /**
         * Items already in the given list count toward count, so the filter passes after fewer
         * emissions.
         */
        public Builder setHolders(List<RecyclerView.ViewHolder> holders) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6422")) {
                return (Builder) ipChange.ipc$dispatch("6422", new Object[]{this, holders});
            }
            this.holders = holders;
            return this;
        }

        /**
         * Each call starts a new prefetch at once, because the constructor calls startPrefetch.
         */
        public ViewHolderPrefetcher build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6414")) {
                return (ViewHolderPrefetcher) ipChange.ipc$dispatch("6414", new Object[]{this});
            }
            return new ViewHolderPrefetcher(recyclerView, adapter, viewType, count, holders);
        }
    }
}
