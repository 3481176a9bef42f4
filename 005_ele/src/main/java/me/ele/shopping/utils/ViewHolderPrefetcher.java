/*
 * Builds holders of one view type on the io scheduler, then on the main thread raises the pool
 * limit for that type and moves the holders into the RecyclerView's pool. Work starts in the
 * constructor. The Builder gathers the recycler view, adapter, type, count and an optional list
 * that new holders are appended to, and cancel stops any pending work.
 */
package me.ele.shopping.utils;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 预先创建 ViewHolder，设置 RecycledView 的池子大小；这样能在真正需要时节省创建 Item 的时间。
 */
public class ViewHolderPrefetcher {

    public static final int DEFAULT_MAX_RECYCLED = 8;

    private Subscription subscription;
    /**
     * This list is shared with the caller when one is passed in. New holders are appended to it,
     * and any holders already in it are pooled as well.
     */
    private List<RecyclerView.ViewHolder> holders;
    private int count;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private int viewType;

    public ViewHolderPrefetcher(RecyclerView recyclerView,
            RecyclerView.Adapter adapter,
            int viewType, int maxRecycled,
            List<RecyclerView.ViewHolder> holderList) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.viewType = viewType;
        this.count = maxRecycled;
        this.holders = holderList;
        prefetch();
    }

    private void prefetch() {
        // range emits 0 to count - 1, creating one holder per value. With a count of 0 nothing is
        // created and the pool is left alone.
        subscription = rx.Observable.range(0, this.count)
                .map(new Func1<Integer, List<RecyclerView.ViewHolder>>() {
                    @Override
                    public List<RecyclerView.ViewHolder> call(Integer integer) {
                        // This runs on the io scheduler chosen below, so the adapter's
                        // createViewHolder is called off the main thread.
                        RecyclerView.ViewHolder vHolder = adapter.createViewHolder(recyclerView, viewType);
                        holders.add(vHolder);
                        return holders;
                    }
                })
                .filter(new Func1<List<RecyclerView.ViewHolder>, Boolean>() {
                    @Override
                    public Boolean call(List<RecyclerView.ViewHolder> viewHolders) {
                        // Only the emission that brings the list to exactly count passes. With an
                        // empty starting list and a count of 8, only the eighth emission does.
                        return holders.size() == count;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RecyclerView.ViewHolder>>() {
                    @Override
                    public void call(List<RecyclerView.ViewHolder> holders) {
                        // The limit is raised before pooling because the pool discards holders
                        // beyond its limit for a type, and that limit defaults to 5.
                        recyclerView.getRecycledViewPool().setMaxRecycledViews(viewType, holders.size());
                        recycleHolders();
                    }
                }, new Action1<Throwable>() {
                    // Errors are swallowed here, which leaves the pool unchanged.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }

    public void cancel() {
        // After unsubscribing, any remaining holders are not created and the pool step does not
        // run.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Puts every holder in the list into the pool. It is public, so it can also be called
     * directly.
     */
    public void recycleHolders() {
        if (CollectionUtils.isNotEmpty(holders)) {
            for (RecyclerView.ViewHolder vHolder : holders) {
                recyclerView.getRecycledViewPool().putRecycledView(vHolder);
            }
        }
    }

    public static class Builder {
        private RecyclerView.Adapter adapter;
        /**
         * The type stays -1 unless setViewType is called.
         */
        private int viewType = -1;
        private int count = 8;
        private RecyclerView recyclerView;
        /**
         * Each builder gets a fresh list unless setHolders supplies one.
         */
        private List<RecyclerView.ViewHolder> holders = new ArrayList<>();

        public Builder setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder setAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        /** 要预先创建的 viewType，RecycledView 的池子大小也按此 viewType 设置 */
        public Builder setViewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        /** 预先生成几个 */
        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        /**
         * 将已经创建的 ViewHolder 一块添加进去
         */
        public Builder setHolders(List<RecyclerView.ViewHolder> holders) {
            this.holders = holders;
            return this;
        }

        public ViewHolderPrefetcher build() {
            return new ViewHolderPrefetcher(recyclerView, adapter, viewType, count, holders);
        }
    }
}
