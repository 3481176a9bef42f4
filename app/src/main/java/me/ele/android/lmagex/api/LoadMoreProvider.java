package me.ele.android.lmagex.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;

/**
 * Page-wide loading and error views for a host, registered as a service. The loading actions
 * answer NOT_FOUND_ADAPTER when none is registered.
 */
public interface LoadMoreProvider extends Component2 {

    void showLoading(PageContext2 host, Map<String, Object> options);

    void hideLoading(PageContext2 host);

    View createErrorView(PageContext2 host, ViewGroup parent, Throwable throwable);
}
