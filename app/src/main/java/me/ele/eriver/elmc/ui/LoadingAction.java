/*
 * Supplies a navigation-bar action whose view is a full-size clock loading animation. getView
 * inflates the layout once, caches it and starts the animation, and later calls return the same
 * container. onResume and onPause restart and stop the animation on the cached view, so they
 * depend on getView having run first.
 */
package me.ele.eriver.elmc.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.windmill.bundle.container.widget.navbar.Action;

import me.ele.components.refresh.ClockLoadingView;
import me.ele.eriver.elmc.R;

public class LoadingAction extends Action {

    private View loadingContainer;
    private ClockLoadingView loadingView;

    @Override
    public View getView(Context context) {
        if (loadingContainer != null) {
            return loadingContainer;
        }
        // The layout is inflated with a null parent, so the match-parent layout params are set
        // explicitly on the next line.
        loadingContainer = LayoutInflater.from(context).inflate(R.layout.miniapp_loading_layout, null);
        loadingContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = (ClockLoadingView) loadingContainer.findViewById(R.id.content_loading_view);
        loadingView.startAnimate();

        return loadingContainer;
    }

    @Override
    public void setStyle(String style) {

    }

    @Override
    public void onResume() {
        loadingView.startAnimate();
    }

    @Override
    public void onPause() {
        loadingView.stopAnimate();
    }
}
