package me.ele.mvp;

import androidx.lifecycle.LifecycleOwner;

/**
 * 任何Presenter都要实现本接口，这样Presenter就可以自由使用{@link androidx.lifecycle.Lifecycle}.
 *
 */
public interface BasePresenter extends LifecycleOwner {

}
