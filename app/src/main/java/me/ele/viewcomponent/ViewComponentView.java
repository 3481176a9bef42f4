/*
 * Shows a page of server-described components in a two-column grid. loadData must be called first.
 * It builds an HTTPS client with a certificate from assets and extra request headers, wires a
 * cache, data source and presenter, and asks the presenter for the page. The presenter is attached
 * to this view only while the recycler is on a window, and it calls back through the PageView
 * methods. showContent turns each JSON element into a component through a type registry and
 * reflection, then hands them to a fresh adapter. If the page has a sticky item, an overlay
 * container is added, and a scroll listener moves that item into and out of it. Title, errors and
 * toolbar height go to an optional Delegate.
 */
package me.ele.viewcomponent;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import me.ele.AppUtils;
import me.ele.CertificateTrustManagers;
import me.ele.TitleBarConfig;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class ViewComponentView extends FrameLayout implements PageContracts.PageView {

    /**
     * Same value as View.OVER_SCROLL_NEVER, passed to the recycler to turn off the over-scroll
     * glow.
     */
    public static final int OVER_SCROLL_NEVER = 2;

    private RecyclerView recyclerView;
    /**
     * Created in initRecyclerView from the context cast to Activity, and shared with each adapter
     * in showContent.
     */
    private LoadingOverlay lifecycleHelper;
    private PageContracts.Presenter presenter;
    /**
     * Kept from loadData so showContent can merge them with the page params for the adapter.
     */
    private Map<String, String> headers;
    private Delegate delegate;
    /**
     * Only created when a page has a sticky element. Otherwise it stays null and the sticky scroll
     * listener is never added.
     */
    private FrameLayout headerContainer;

    public ViewComponentView(@NonNull Context context) {
        super(context);
    }

    public ViewComponentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Order matters: initHttp creates the presenter that requestPage needs. The recycler built
     * afterwards is what attaches the presenter to this view once it reaches a window. The headers
     * are sent to the presenter as JSON.
     */
    public void loadData(@NonNull Map<String, String> headers, @Nullable Map<String, String> bizHeaders) {
        this.headers = headers;
        this.initHttp(bizHeaders);
        this.presenter.requestPage(AppUtils.jsonFromMap(headers));
        this.initRecyclerView();
    }

    /**
     * Any failure to open the asset or set up TLS is rethrown unchecked, so a missing certificate
     * file fails loading right away.
     */
    private void initHttp(@Nullable Map<String, String> bizHeaders) {
        Context ctx = this.getContext();
        X509TrustManager trustManager;
        SSLSocketFactory sslSocketFactory;
        try {
            InputStream certStream = ctx.getAssets().open("GeoTrust_Global_CA.pem");
            trustManager = CertificateTrustManagers.createTrustManager(certStream);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The SSL context gets only this one trust manager, so which server certificates are
            // accepted depends entirely on it.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Every request from this client goes through the header interceptor before it is sent.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(this.createHeaderInterceptor(bizHeaders))
                .sslSocketFactory(sslSocketFactory, trustManager)
                .build();
        ViewComponentCache cache = new ViewComponentCache(ctx);
        CachingPageDataSource pageDataSource = new CachingPageDataSource(client, cache);
        this.presenter = new PagePresenter(pageDataSource);
    }

    /**
     * With a non-empty map, each entry with a non-null value is added with addHeader, which
     * appends rather than replaces, so a header the request already has stays alongside it. A null
     * or empty map passes the request through unchanged.
     */
    private Interceptor createHeaderInterceptor(@Nullable final Map<String, String> bizHeaders) {
        return new Interceptor() {
            public Response intercept(Chain chain) throws IOException {
                if (bizHeaders != null && !bizHeaders.isEmpty()) {
                    Request.Builder builder = chain.request().newBuilder();
                    Iterator keys = bizHeaders.keySet().iterator();

                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        String value = (String) bizHeaders.get(key);
                        if (value != null) {
                            builder.addHeader(key, value);
                        }
                    }

                    return chain.proceed(builder.build());
                } else {
                    return chain.proceed(chain.request());
                }
            }
        };
    }

    private void initRecyclerView() {
        Context ctx = this.getContext();
        // Throws ClassCastException unless the view's context is an Activity.
        this.lifecycleHelper = new LoadingOverlay((Activity) ctx);
        this.recyclerView = new RecyclerView(ctx);
        // Two spans per row. The adapter's span lookup, set in showContent, decides how many spans
        // each item takes.
        GridLayoutManager layoutManager = new GridLayoutManager(ctx, 2);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        // Clearing the presenter's view with null on detach keeps it from calling into a view that
        // is off screen.
        this.recyclerView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                ViewComponentView.this.presenter.attachView(ViewComponentView.this);
            }

            public void onViewDetachedFromWindow(View v) {
                ViewComponentView.this.presenter.attachView(null);
            }
        });
        this.addView(this.recyclerView, new LayoutParams(-1, -1));
    }

    /**
     * Both scroll-listener methods need loadData first, since the recycler does not exist before
     * then.
     */
    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void removeScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.removeOnScrollListener(listener);
    }

    // Pins the sticky item into the header container once it scrolls past the top offset.
    private RecyclerView.OnScrollListener createScrollListener(int topOffset) {
        final int top = topOffset;
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Assumes the adapter set in showContent. A sticky position of -1 means the page
                // has no sticky item.
                ComponentAdapter adapter = (ComponentAdapter) recyclerView.getAdapter();
                if (adapter != null) {
                    int sticky = adapter.getStickyPosition();
                    if (sticky != -1) {
                        GridLayoutManager m = (GridLayoutManager) recyclerView.getLayoutManager();
                        int firstPos = m.findFirstVisibleItemPosition();
                        int lastPos = m.findLastVisibleItemPosition();
                        // Three cases: the sticky item is below the visible range, so it goes back
                        // into the list; it has scrolled above the first visible row, so it is
                        // pinned; or it is visible, so its top edge is compared with the offset.
                        if (lastPos < sticky) {
                            detachHeader(recyclerView, sticky);
                        } else if (sticky < firstPos) {
                            attachHeader(recyclerView, sticky);
                        } else {
                            RecyclerView.ViewHolder stickyHolder = recyclerView.findViewHolderForAdapterPosition(sticky);
                            if (stickyHolder != null) {
                                // With top 56, an item at y 80 is still under the offset and is
                                // put back in the list. At y 40 it has crossed the offset and is
                                // pinned.
                                if (stickyHolder.itemView.getY() > top) {
                                    detachHeader(recyclerView, sticky);
                                } else {
                                    attachHeader(recyclerView, sticky);
                                }
                            }
                        }

                    }
                }
            }
        };
    }

    /**
     * Pins only while the container is empty, so repeated scroll events do not pin twice. If the
     * holder is not laid out, or is not a WrapperViewHolder, nothing happens.
     */
    private void attachHeader(RecyclerView recyclerView, int sticky) {

        if (headerContainer.getChildCount() == 0) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(sticky);
            if (holder != null && holder instanceof WrapperViewHolder) {
                ((WrapperViewHolder) holder).attachToLayout(headerContainer);
            }
        }
    }

    /**
     * The reverse of attachHeader: it acts only when something is pinned, and hands the content
     * back to the holder's own layout.
     */
    private void detachHeader(RecyclerView recyclerView, int sticky) {
        if (headerContainer.getChildCount() != 0) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(sticky);
            if (holder != null && holder instanceof WrapperViewHolder) {
                ((WrapperViewHolder) holder).attachWrapped();
            }
        }
    }

    /**
     * Added after the recycler, so it draws above the list. Its top margin places it just below
     * the toolbar, and its height wraps the pinned content.
     */
    private void addHeaderContainer(int topOffset) {
        Context context = getContext();
        headerContainer = new FrameLayout(context);
        LayoutParams params = new LayoutParams(-1, -2);
        params.gravity = Gravity.TOP;
        params.topMargin = topOffset;
        addView(headerContainer, params);
    }

    @Override
    public void showLoading() {
        this.lifecycleHelper.show();
    }

    @Override
    public void hideLoading() {
        // Posting to the recycler's queue hides the overlay on a later pass of the UI thread,
        // after the work now running has finished.
        this.recyclerView.post(new Runnable() {
            public void run() {
                ViewComponentView.this.lifecycleHelper.hide();
            }
        });
    }

    @Override
    public void setupTitle(TitleBarConfig config) {
        if (this.delegate != null) {
            this.delegate.setTitle2(config);
        }
    }

    /**
     * Falls back to 0 when no delegate is set, so the pinned header then sits at the very top.
     */
    private int getToolbarHeight() {
        return this.delegate == null ? 0 : this.delegate.getHeaderHeight();
    }

    @Override
    public void showError(String message) {
        if (this.delegate != null) {
            this.delegate.onError(message);
        }
    }

    @Override
    public void showContent(List<JSONObject> elements, JSONObject params, boolean hasToolbar) {

        List<PageComponent> components = new ArrayList<>();
        ComponentAdapter adapter = new ComponentAdapter(AppUtils.mergeMaps(AppUtils.jsonToMap(params), this.headers));
        PageComponent componentUsingLoadMore = null;
        SparseArray<PageComponent> componentsWithParams = new SparseArray<>();
        boolean hasSticky = false;
        for (JSONObject ele : elements) {
            PageComponent componentStub = this.createComponent(adapter, ele);
            if (componentStub != null) {
                components.add(componentStub);
                // Only positive keys are registered. If two elements share a key, the later one
                // replaces the earlier.
                int paramKey = ele.optInt("param_provider", -1);
                if (paramKey > 0) {
                    componentsWithParams.put(paramKey, componentStub);
                }

                // If more than one element sets load_more, the last one wins.
                if (ele.optBoolean("load_more")) {
                    componentUsingLoadMore = componentStub;
                }

                // One sticky element anywhere on the page is enough to set up the header
                // container.
                hasSticky |= ele.optBoolean("sticky");
            }
        }

        adapter.setComponents(components, componentsWithParams, componentUsingLoadMore);
        adapter.setLoadingOverlay(this.lifecycleHelper);
        GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(adapter.createSpanSizeLookup());
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.addOnScrollListener(adapter.createScrollListener());

        if (hasSticky) {
            // The toolbar offset is used only when the page reports a toolbar. Otherwise pinned
            // items sit at the top edge.
            int topMargin = hasToolbar ? getToolbarHeight() : 0;
            this.addHeaderContainer(topMargin);
            this.recyclerView.addOnScrollListener(this.createScrollListener(topMargin));
        }
        // onAttached runs only after the adapter and layout are in place, so components can rely
        // on their host being set up.
        for(PageComponent component : components){
            component.onAttached();
        }
    }

    /**
     * The type string selects a class from PageConfig's registry. An unknown type returns null
     * when the element is marked optional and throws otherwise. The class needs a public
     * (ComponentHost, JSONObject) constructor, and any reflection failure is rethrown unchecked.
     */
    private PageComponent createComponent(ComponentHost adapter, JSONObject element) {
        String typeStr = element.optString("type");
        if (typeStr == null) {
            return null;
        } else {
            Class typeClass = (Class) PageConfig.getComponentTypes().get(typeStr);
            if (typeClass == null) {
                if (element.optBoolean("optional")) {
                    return null;
                } else {
                    throw new IllegalStateException("Not exist ViewComponentStub type: " + typeStr);
                }
            } else {
                try {
                    Constructor constructor = typeClass.getConstructor(ComponentHost.class, JSONObject.class);
                    return (PageComponent) constructor.newInstance(adapter, element);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Optional callbacks from the host. Without a delegate, titles and errors are dropped and the
     * toolbar height counts as 0.
     */
    public interface Delegate {

        void setTitle2(TitleBarConfig config);

        void onError(String error);

        /**
         * Used as the pinned header's top offset when the page has a toolbar.
         */
        int getHeaderHeight();
    }
}
