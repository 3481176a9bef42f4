/*
 * Supplies the page framework's views: refresh header, load-more binder, a white loading
 * placeholder, a centred error view and a loading dialog shown on errors. createErrorView wraps
 * the EleErrorView from buildErrorView, which picks a layout from the exception type and wires its
 * buttons to a page refresh, a login state update, or an address change followed by a refresh once
 * a location message arrives. onError and onRecycle share one LoadingDialog2 per page, kept in the
 * controller's card data under the key LoadingDialog, so onRecycle only has something to dismiss
 * after onError has run.
 */
package me.ele.android.emagex.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.emagex.container.widget.loadmore.LoadMoreCardBinder;
import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.ViewProvider;
import me.ele.android.lmagex.state.StateProvider;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.exception.LocationException;
import me.ele.android.lmagex.exception.NetworkException;
import me.ele.android.lmagex.exception.UnloginException;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.MagexResponse;
import me.ele.android.lmagex.render.impl.card.loadmore.LoadMoreBinder;
import me.ele.android.lmagex.utils.UiUtils;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.refresh.AlscLoadingRefreshManagerWrapper;
import me.ele.design.loading.AlscLoadingView;
import me.ele.design.loading.LoadingDialog2;
import me.ele.router.UriRequest;

public class LmagexViewFactory implements ViewProvider {
	/**
	 * When AndroidInstantRuntime reports support for a method's string id, that method forwards
	 * its arguments to ipc$dispatch and returns its result instead of running its own body.
	 */
	private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-912412502);
        ReportUtil.addClassCallTime(-207493676);
    }

    @Override
    public EMSwipeRefreshLayout.RefreshManager getRefreshHeader(PageContext2 pageContext) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "51759")) {
			return (EMSwipeRefreshLayout.RefreshManager)ipChange.ipc$dispatch("51759", new Object[]{this, pageContext});
		}

        // A new instance on each call; this factory caches neither header nor binder.
        return new AlscLoadingRefreshManagerWrapper(pageContext.getContext());
    }

    @Override
    public LoadMoreBinder getLoadMoreView(PageContext2 pageContext) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "51792")) {
			return (LoadMoreBinder)ipChange.ipc$dispatch("51792", new Object[]{this, pageContext});
		}

        return new LoadMoreCardBinder();
    }

    @Override
    public View createErrorView(final PageContext2 pageContext, ViewGroup container, Throwable err) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "51774")) {
			return (View)ipChange.ipc$dispatch("51774", new Object[]{this, pageContext, container, err});
		}

        // Full-size white frame that covers the page content beneath, with the error view centred
        // at its natural size.
        FrameLayout root = new FrameLayout(container.getContext());
        root.setBackgroundColor(Color.WHITE);
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View errorView = buildErrorView(pageContext, container, err);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER;
        root.addView(errorView, lp2);
        return root;
    }

    private View buildErrorView(final PageContext2 pageContext, ViewGroup container, Throwable err) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "51701")) {
			return (View)ipChange.ipc$dispatch("51701", new Object[]{this, pageContext, container, err});
		}

        // Branches are tested in order and the first matching type wins. Trace: a NetworkException
        // whose response status is exactly the string 401 gets the login layout; one with a null
        // response or any other status gets type 1 with a retry button only; any other Throwable
        // gets type 0 with retry.
        EleErrorView errorView = new EleErrorView(container.getContext());
        if (err instanceof UnloginException) {
            bindLoginError(pageContext, errorView);
        } else if (err instanceof LocationException) {
            bindLocationError(pageContext, errorView);
        } else if (err instanceof NetworkException) {
            MagexResponse magexResponse = ((NetworkException) err).getResponse();
            if (magexResponse != null && TextUtils.equals(magexResponse.getStatusCode(), "401")) {
                bindLoginError(pageContext, errorView);
            } else {
                errorView.setErrorType(1);
                // Only the positive button stays active, and it reloads through refresh2(true).
                errorView.setNegativeButtonEnable(false);
                errorView.setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "51881")) {
							ipChange.ipc$dispatch("51881", new Object[]{this, v});
							return;
						}

                        pageContext.refresh2(true);
                    }
                });
            }
        } else {
            errorView.setErrorType(0);
            errorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					IpChange ipChange = $ipChange;
					if (AndroidInstantRuntime.support(ipChange, "51894")) {
						ipChange.ipc$dispatch("51894", new Object[]{this, v});
						return;
					}

                    pageContext.refresh2(true);
                }
            });
        }
        return errorView;
    }

    private void bindLoginError(final PageContext2 pageContext, EleErrorView errorView) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "51744")) {
			ipChange.ipc$dispatch("51744", new Object[]{this, pageContext, errorView});
			return;
		}

        // Type 2 with its own title and button text and the subtitle cleared; tapping hands the
        // page to the StateProvider service rather than refreshing directly.
        errorView.setErrorType(2);
        errorView.setErrorTitle("登录后可获取更多优质服务");
        errorView.setErrorSubtitle(null);
        errorView.setPositiveButtonText("去登录");
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "51846")) {
					ipChange.ipc$dispatch("51846", new Object[]{this, v});
					return;
				}

                LMagexManager.getService(StateProvider.class).updateState(pageContext);
            }
        });
    }

    private void bindLocationError(final PageContext2 pageContext, EleErrorView errorView) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "51741")) {
			ipChange.ipc$dispatch("51741", new Object[]{this, pageContext, errorView});
			return;
		}

        // Type 8; only the negative button gets a listener here.
        errorView.setErrorType(8);
        errorView.setOnNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "51866")) {
					ipChange.ipc$dispatch("51866", new Object[]{this, v});
					return;
				}

                // Drops listeners registered earlier under this click listener as owner, so
                // repeated taps leave at most one pending location listener instead of one per
                // tap.
                pageContext.getListener().unregisterAll(this);
                // Inside the anonymous MessageListener, this means the message listener, so the
                // click listener is captured here to unregister under the same owner key used in
                // register.
                final View.OnClickListener clickListener = this;
                pageContext.getListener().register(this, "location", new MessageListener() {
                    @Override
                    public void onMessage(PageContext2 messageContext, Message2 message) {
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "51677")) {
							ipChange.ipc$dispatch("51677", new Object[]{this, messageContext, message});
							return;
						}

                        // One-shot: the listener removes itself before refreshing, so later
                        // location messages trigger no further refreshes.
                        pageContext.getListener().unregister(clickListener, "location", this);
                        pageContext.refresh2(true);
                    }
                });
                // The route opens only after the listener is registered, so a location message
                // sent as soon as the address changes still finds it.
                UriRequest.builder(pageContext.getContext(), "eleme://change_address").open();
            }
        });
    }

    @Override
    public View createView(final PageContext2 pageContext, ViewGroup container) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "51808")) {
			return (View)ipChange.ipc$dispatch("51808", new Object[]{this, pageContext, container});
		}

        FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlp.gravity = Gravity.CENTER;
        FrameLayout root = new FrameLayout(container.getContext());
        // A clickable root consumes touches, so taps do not reach views beneath the placeholder
        // while it is shown.
        root.setClickable(true);
        root.setBackgroundColor(Color.WHITE);
        root.setLayoutParams(rlp);
        // A 34 dp spinner converted to pixels for the screen density, centred in the full-size
        // frame.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(UiUtils.dpToPx(34), UiUtils.dpToPx(34));
        lp.gravity = Gravity.CENTER;
        AlscLoadingView loadingView = new AlscLoadingView(container.getContext());
        loadingView.setLayoutParams(lp);
        root.addView(loadingView);
        return root;
    }

    @Override
    public void onError(PageContext2 pageContext, String error) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "51823")) {
			ipChange.ipc$dispatch("51823", new Object[]{this, pageContext, error});
			return;
		}

        if (pageContext == null) {
            return;
        }

        // Precondition: pageContext must be an LMagexController, otherwise this cast throws
        // ClassCastException.
        LMagexController lMagexController = (LMagexController) pageContext;
        LoadingDialog2 loadingDialog = (LoadingDialog2) lMagexController.getCardData("LoadingDialog");
        // Created once per controller and cached; later calls re-show the cached dialog, which
        // keeps the message from its first creation, so a new error string is not displayed. A
        // null or empty error gives a dialog with no message.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog2.builder(pageContext.getContext())
                    .setMessage(TextUtils.isEmpty(error) ? null : error)
                    .show();

            lMagexController.putCardData("LoadingDialog", loadingDialog);
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void onRecycle(PageContext2 pageContext) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "51720")) {
			ipChange.ipc$dispatch("51720", new Object[]{this, pageContext});
			return;
		}

        if (pageContext == null) {
            return;
        }

        LMagexController lMagexController = (LMagexController) pageContext;
        // Only dismisses; the dialog stays stored under LoadingDialog, so the next onError shows
        // the same instance again.
        LoadingDialog2 loadingDialog = (LoadingDialog2) lMagexController.getCardData("LoadingDialog");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
