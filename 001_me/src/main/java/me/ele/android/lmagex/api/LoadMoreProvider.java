package me.ele.android.lmagex.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import me.ele.android.lmagex.PageHost;

/**
 * Page-wide loading and error views for a host, registered as a service. The loading actions
 * answer NOT_FOUND_ADAPTER when none is registered.
 */
public interface LoadMoreProvider extends Component2 {

    void showLoading(PageHost host, Map<String, Object> options);

    void hideLoading(PageHost host);

    View createErrorView(PageHost host, ViewGroup parent, Throwable throwable);
}
