/*
 * Supplies the empty-state view for search: either a login prompt or a plain no-results layout.
 * Each is built the first time it is requested and reused on later calls. The login prompt's
 * button first tries to resubmit the current search through the hosting search activity's
 * provider, with true as the second argument. If the host is not that activity or there is no
 * query, it opens the login route instead.
 */
package me.ele.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.OnSingleClickListener;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.search.SearchViewProvider;
import me.ele.search.XSearchActivity;

public class NoSearchResultManager {

    private static transient IpChange $ipChange;

    /**
     * Kept in separate fields, so switching withLogin returns the other view without discarding
     * the first. Each view keeps the context given on its first request.
     */
    private WithLoginEmptyView loginEmptyView;
    private View noResultView;

    public View getEmptyView(Context context, boolean withLogin, FrameLayout container) {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for this method id, the call is forwarded there
        // with the arguments packed in order, and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "23688")) {
            return (View) ipChange.ipc$dispatch("23688", new Object[]{this, context, withLogin, container});
        } else if (withLogin) {
            if (this.loginEmptyView == null) {
                this.loginEmptyView = new WithLoginEmptyView(context);
            }
            return this.loginEmptyView;
        } else {
            if (this.noResultView == null) {
                // Passing attachToRoot false means container only supplies layout params, so the
                // caller must add the returned view itself.
                this.noResultView = LayoutInflater.from(context).inflate(R.layout.sc_search_no_results_layout, container, false);
            }
            return this.noResultView;
        }
    }

    public static class WithLoginEmptyView extends LinearLayout {

        private static transient IpChange $ipChange;

        public WithLoginEmptyView(Context context) {
            this(context, null);
        }

        public WithLoginEmptyView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public WithLoginEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Inflates the children straight into this LinearLayout, so the btn_login lookup below
            // has to run after it.
            inflate(getContext(), R.layout.sc_search_no_results_login_layout, this);
            findViewById(R.id.btn_login).setOnClickListener(new OnSingleClickListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onSingleClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24296")) {
                        ipChange.ipc$dispatch("24296", new Object[]{this, v});
                        return;
                    }
                    WithLoginEmptyView.this.onClickLogin();
                }
            });
        }

        public void onClickLogin() {
            // z marks the fallback to the login route.
            boolean z = false;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23994")) {
                ipChange.ipc$dispatch("23994", new Object[]{this});
                return;
            }
            try {
                if (getContext() instanceof XSearchActivity) {
                    if (!useQueryWithLogin(((XSearchActivity) getContext()).getSearchViewProvider())) {
                        z = true;
                    }
                } else {
                    // Outside XSearchActivity there is no provider to ask, so login is opened
                    // directly. Example: inside XSearchActivity with no query, useQueryWithLogin
                    // returns false, z becomes true and the route opens.
                    z = true;
                }
                if (z) {
                    UrlRouter.from(getContext(), "eleme://login").open();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Re-runs the current query with login when the provider has one; returns whether it did.
        private boolean useQueryWithLogin(SearchViewProvider searchViewProvider) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24001")) {
                return (Boolean) ipChange.ipc$dispatch("24001", new Object[]{this, searchViewProvider});
            } else if (!searchViewProvider.hasQuery()) {
                return false;
            } else {
                searchViewProvider.onSubmit(searchViewProvider.getQuery(), true);
                return true;
            }
        }
    }
}
