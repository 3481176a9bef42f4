/*
 * An RxJava Consumer that stores a view model and five other values when it is built, then on each
 * accept passes them all, together with the emitted item, to one static method of LMagexViewModel.
 */
package me.ele.android.lmagex.container;

import io.reactivex.functions.Consumer;

import me.ele.android.lmagex.model.LoadTask;
import me.ele.android.lmagex.model.RefreshItem;

public final class _$$Lambda$LMagexViewModel$M37UNGKuczvF112NtqY190pTvqc implements Consumer {
    private final LMagexViewModel f$0;
    private final String f$1;
    private final LoadTask f$2;
    private final RefreshItem f$3;
    private final boolean f$4;
    private final String f$5;

    public _$$Lambda$LMagexViewModel$M37UNGKuczvF112NtqY190pTvqc(LMagexViewModel lMagexViewModel, String str, LoadTask loadTask, RefreshItem refreshItem, boolean z, String str2) {
        this.f$0 = lMagexViewModel;
        this.f$1 = str;
        this.f$2 = loadTask;
        this.f$3 = refreshItem;
        this.f$4 = z;
        this.f$5 = str2;
    }

    @Override
    public final void accept(Object obj) {
        // The emitted object is cast to LoadTask, so any other type throws ClassCastException
        // here.
        LMagexViewModel._lambda$M37UNGKuczvF112NtqY190pTvqc(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, (LoadTask) obj);
    }
}
