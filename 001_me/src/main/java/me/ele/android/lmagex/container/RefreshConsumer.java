/*
 * An RxJava Consumer that stores the arguments of one page-state request. When a PageStateModel
 * arrives, it forwards all of them together with that model to the static
 * LMagexViewModel.onPageStateReceived.
 */
package me.ele.android.lmagex.container;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;

public final class RefreshConsumer implements Consumer {
    private final LMagexViewModel viewModel;

    private final String name;

    private final PageStateModel state;

    private final RefreshItem item;

    private final boolean flag;

    private final String tag;

    private final List cards;

    private final TrackerFactory.Tracker tracker;

    public RefreshConsumer(LMagexViewModel viewModel, String name, PageStateModel pageStateModel, RefreshItem refreshItem, boolean flag, String tag, List list, TrackerFactory.Tracker tracker) {
        this.viewModel = viewModel;
        this.name = name;
        this.state = pageStateModel;
        this.item = refreshItem;
        this.flag = flag;
        this.tag = tag;
        this.cards = list;
        this.tracker = tracker;
    }

    @Override
    public final void accept(Object obj) {
        LMagexViewModel.onPageStateReceived(this.viewModel, this.name, this.state, this.item, this.flag, this.tag, this.cards, this.tracker, (PageStateModel) obj);
    }
}
