/*
 * Hosts a primary web view plus a stack of extra web views opened on top of it, with at most one
 * shown and resumed at a time. Construction creates the primary view on the main thread and
 * attaches it as the first stack entry. openWebView pushes a new view, copies the primary's
 * settings, clients and JavaScript interfaces into it, covers it with a loading overlay and pauses
 * the view below. popWebView destroys the top view and reveals the one below it, never removing
 * the primary. Calls from other threads are marshalled to the main thread, and the synchronous
 * ones wait up to 2.5 seconds for the result.
 */
package com.lorradex.webview2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lorradex.handler.MainHandler2;
import com.lorradex.ohi.ClientHolder;
import com.lorradex.ohi.ExceptionReporter;
import com.lorradex.webview.BrowserHost;
import com.lorradex.webview.BrowserView;
import com.lorradex.webview.WebTouchEvents;
import com.lorradex.zs.VersionInfo;

import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@VersionInfo({0, 1, 323, 800})
public class MultiWebview extends FrameLayout implements BrowserHost{
	// Total number of views allowed, counting the primary; the default of 1 leaves no room for
	// extras, so openWebView refuses with code 2.
	public static int maxWebViewCount = 1;
	// Creation progress: 1 while construction starts, 2 while the primary view is being built, 3
	// once it is built, and 4 if building it threw.
	public final AtomicInteger createState = new AtomicInteger();
	public long createDuration;
	public WebViewImpl webViewImpl;
	// Stack of views with the primary first and the newest last; popLastWebView relies on this
	// order to keep the primary at the bottom.
	public Deque<BrowserView> webViews = new LinkedList<>();
	// Top of the stack, the view currently shown; volatile so threads other than the main thread
	// read the latest value.
	public volatile BrowserView currentWebView;
	
	public ManagerCallback listener;
	
	// Per-view sets of event names that dispatchEvent uses to pick receivers.
	public Map<BrowserView, Set<String>> eventNames = new ConcurrentHashMap<>();
	// Loading overlays keyed by the view they cover; only views made by openWebView get one.
	public Map<BrowserView, LoadingOverlayView> overlays = new ConcurrentHashMap<>();
	public MultiWebview(Context context){
		this(context, null);
	}
	public MultiWebview(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	public MultiWebview(final Context context, final AttributeSet attrs, final int defStyleAttr){
		super(context, attrs, defStyleAttr);
		final long start = System.currentTimeMillis();
		createState.set(1);
		// Off the main thread the primary view is built later by a posted task, so webViewImpl
		// stays null and createState stays 1 until that task runs.
		if(this.isOnMainThread()){
			webViewImpl = createWebViewImpl(context, attrs, defStyleAttr);
			attachWebViewImpl();
			createDuration = System.currentTimeMillis() - start;
		}else{
			runOnMainThreadOptionally(new Runnable(){
				@Override
				public void run(){
					webViewImpl = createWebViewImpl(context, attrs, defStyleAttr);
					attachWebViewImpl();
					createDuration = System.currentTimeMillis() - start;
				}
			}, false);
		}
	}
	
	public static void setMaxWebViewCount(int count){
		// The extra 1 reserves a slot for the primary view: setMaxWebViewCount(2) stores 3,
		// allowing the primary plus two opened views.
		maxWebViewCount = count + 1;
	}
	public static ExceptionReporter exceptionReporter;
	public static void setExceptionReport(ExceptionReporter reporter){
		exceptionReporter = reporter;
	}
	
	// Picks the three- or four-argument constructor by whether a style attribute was given; any
	// failure is reported when a reporter is set, and the method then returns null.
	private WebViewImpl createWebViewImpl(Context context, AttributeSet attrs, int defStyleAttr){
		WebViewImpl webViewImpl = null;
		try{
			createState.set(2);
			if(defStyleAttr == 0) webViewImpl = new WebViewImpl(this, context, attrs);
			else webViewImpl =  new WebViewImpl(this, context, attrs, defStyleAttr);
			createState.set(3);
		}catch(Throwable t){
			createState.set(4);
			if(exceptionReporter != null){
				String threadName = Thread.currentThread().getName();
				exceptionReporter.report(threadName, t);
			}
		}
		return webViewImpl;
	}
	// Returns null when the view cannot be built, after reporting the failure when a reporter is
	// set.
	private BrowserView createWebView(){
		String threadName = Thread.currentThread().getName();
		BrowserView webView = null;
		try{
			webView = new WebViewImpl(this, getContext());
		}catch(Throwable t){
			if(exceptionReporter != null) exceptionReporter.report(threadName, t);
		}
		return webView;
	}
	
	// Does nothing when the primary view failed to build; otherwise it replaces any existing
	// children so the primary becomes the only child and the first stack entry.
	private void attachWebViewImpl(){
		if(this.webViewImpl == null) return;
		removeAllViews();
		setBackground(null);
		// Setting the fixed id may throw, which is ignored so attachment still completes.
		try{
			this.webViewImpl.getView().setId(0x7b06fffd);
		}catch(Throwable t){
			// ignore
		}
		this.addView(this.webViewImpl.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.webViews.add(this.webViewImpl);
		this.currentWebView = this.webViewImpl;
	}
	
	// Drops all event subscriptions and closes every extra web view on the main thread.
	public void reset(){
		// Subscriptions and the listener are dropped at once on the calling thread, while view
		// removal runs on the main thread.
		this.eventNames.clear();
		this.listener = null;
		this.runOnMainThread(new Runnable(){
			@Override
			public void run(){
				clearWebViews(MultiWebview.this);
			}
		});
	}
	private void removeAllWebViews(){
		BrowserView wv;
		// popWebView returns null once only the primary remains, so the loop ends with the primary
		// still attached; it is then reset instead of removed.
		while((wv = this.popWebView()) != null){
			this.removeView(wv.getView());
		}
		if(this.webViewImpl != null){
			this.webViewImpl.reset();
		}
	}
	@Override
	public int openWebView(final String url){
		if(TextUtils.isEmpty(url)) return -1;
		if(MultiWebview.maxWebViewCount == 1) return 2;// not allowed
		if(this.getWebViewCount() >= MultiWebview.maxWebViewCount) return 1;
		final BrowserView webView;
		if(this.isOnMainThread()) webView = loadNewWebView(url);
		else{
			final BrowserView[] results = new BrowserView[1];
			final Object lock = new Object();
			this.runOnMainThread(new Runnable(){
				@Override
				public void run(){
					results[0] = loadNewWebViewOf(MultiWebview.this, url);
					synchronized(lock){
						lock.notifyAll();
					}
				}
			});
			try{
				// The check covers the case where the task already ran synchronously, so the
				// thread does not wait for a notification that has already fired.
				if(results[0] == null){
					synchronized(lock){
						lock.wait(2500);
					}
				}
			}catch(InterruptedException t){
				// ignore
			}
			webView = results[0];
		}
		return webView != null ? 0 : -999;
	}
	// Order matters: the overlay is added after the web view so it is drawn above it, settings and
	// clients are applied before loadUrl so they govern the first load, and the previous top view
	// is paused and hidden only after the new one is in place.
	private BrowserView loadNewWebView(String url){
		BrowserView webView = this.createWebView();
		if(webView == null) return null;
		BrowserView oldView = this.currentWebView;
		this.webViews.add(webView);
		this.currentWebView = webView;
		View nativeWebView = webView.getView();
		nativeWebView.setBackground(new ColorDrawable(Color.WHITE));
		this.addView(nativeWebView, new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT
		));
		addOverlay(webView);
		this.applySettings(webView);
		this.startOverlay(webView);
		webView.loadUrl(url);
		if(oldView != null){
			oldView.onPause();
			oldView.setVisibility(View.GONE);
		}
		return webView;
	}
	private void addOverlay(BrowserView webView){
		if(webView == null) return;
		// The overlay's close action pops the top view, which is the view this overlay covers
		// while it is shown.
		LoadingOverlayView overlay = new LoadingOverlayView(getContext(), new Runnable(){
			@Override
			public void run(){
				popWebView();
			}
		});
		overlays.put(webView, overlay);
		addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
	private LoadingOverlayView getOverlay(BrowserView webView){
		if(webView == null) return null;
		return overlays.get(webView);
	}
	private void showOverlay(BrowserView webView){
		LoadingOverlayView overlay = this.getOverlay(webView);
		if(overlay != null) overlay.show();
	}
	// Shows the overlay with its progress indicator for a page that is starting to load.
	private void startOverlay(BrowserView webView){
		LoadingOverlayView overlay = this.getOverlay(webView);
		if(overlay != null){
			overlay.show();
			overlay.showProgress();
		}
	}
	// Hides only the progress indicator; the overlay itself stays shown.
	private void hideOverlay(BrowserView webView){
		LoadingOverlayView overlay = this.getOverlay(webView);
		if(overlay != null){
			overlay.hideProgress();
		}
	}
	@Override
	public boolean setCloseButtonVisible(final boolean flag){
		// Returns false for the primary view, which has no overlay, so the caller can tell whether
		// the request applies.
		final LoadingOverlayView overlay = this.getOverlay(this.currentWebView);
		if(overlay != null){
			this.runOnMainThread(new Runnable(){
				@Override
				public void run(){
					if(overlay != null) overlay.setCloseButtonVisible(flag);
				}
			});
			return true;
		}
		return false;
	}

	private void removeOverlay(BrowserView webView){
		LoadingOverlayView overlay = overlays.remove(webView);
		if(overlay != null){
			overlay.hide();
			removeView(overlay);
		}
	}
	
	// Copies every setting that the primary reports as non-null; a null getter result leaves the
	// target's own default in place.
	private void applySettings(final BrowserView target){
		final WebViewImpl source = this.webViewImpl;
		if(source == null || target == null) return;
		
		Integer backgroundColor = source.getBackgroundColor();
		if(backgroundColor != null){
			target.setBackgroundColor(backgroundColor);
		}
		
		Boolean allowFileAccess = source.getAllowFileAccess();
		if(allowFileAccess != null){
			target.setAllowFileAccess(allowFileAccess);
		}
		Boolean databaseEnabled = source.getDatabaseEnabled();
		if(databaseEnabled != null){
			target.setDatabaseEnabled(databaseEnabled);
		}
		Boolean appCacheEnabled = source.getAppCacheEnabled();
		if(appCacheEnabled != null){
			target.setAppCacheEnabled(appCacheEnabled);
		}
		Boolean domStorageEnabled = source.getDomStorageEnabled();
		if(domStorageEnabled != null){
			target.setDomStorageEnabled(domStorageEnabled);
		}
		Boolean supportZoom = source.getSupportZoom();
		if(supportZoom != null){
			target.setSupportZoom(supportZoom);
		}
		Boolean builtInZoomControls = source.getBuiltInZoomControls();
		if(builtInZoomControls != null){
			target.setBuiltInZoomControls(builtInZoomControls);
		}
		Boolean useWideViewPort = source.getUseWideViewPort();
		if(useWideViewPort != null){
			target.setUseWideViewPort(useWideViewPort);
		}
		WebSettings.LayoutAlgorithm layoutAlgorithm = source.getLayoutAlgorithm();
		if(layoutAlgorithm != null){
			target.setLayoutAlgorithm(layoutAlgorithm);
		}
		Boolean javaScriptEnabled = source.getJavaScriptEnabled();
		if(javaScriptEnabled != null){
			target.setJavaScriptEnabled(javaScriptEnabled);
		}
		Boolean javaScriptCanOpenWindowsAutomatically = source.getJavaScriptCanOpenWindowsAutomatically();
		if(javaScriptCanOpenWindowsAutomatically != null){
			target.setJavaScriptCanOpenWindowsAutomatically(javaScriptCanOpenWindowsAutomatically);
		}
		View.OnScrollChangeListener onScrollChangeListener = source.getOnScrollChangeListener();
		if(onScrollChangeListener != null){
			target.setOnScrollChangeListener(onScrollChangeListener);
		}
		
		Boolean mediaPlaybackRequiresUserGesture = source.getMediaPlaybackRequiresUserGesture();
		if(mediaPlaybackRequiresUserGesture != null){
			target.setMediaPlaybackRequiresUserGesture(mediaPlaybackRequiresUserGesture);
		}
		
		Boolean savePassword = source.getSavePassword();
		if(savePassword != null){
			target.setSavePassword(savePassword);
		}
		
		Boolean allowFileAccessFromFileURLs = source.getAllowFileAccessFromFileURLs();
		if(allowFileAccessFromFileURLs != null){
			target.setAllowFileAccessFromFileURLs(allowFileAccessFromFileURLs);
		}
		Boolean allowUniversalAccessFromFileURLs = source.getAllowUniversalAccessFromFileURLs();
		if(allowUniversalAccessFromFileURLs != null){
			target.setAllowUniversalAccessFromFileURLs(allowUniversalAccessFromFileURLs);
		}
		Boolean blockNetworkImage = source.getBlockNetworkImage();
		if(blockNetworkImage != null){
			target.setBlockNetworkImage(blockNetworkImage);
		}
		
		Integer defaultFontSize = source.getDefaultFontSize();
		if(defaultFontSize != null){
			target.setDefaultFontSize(defaultFontSize);
		}
		String defaultTextEncodingName = source.getDefaultTextEncodingName();
		if(defaultTextEncodingName != null){
			target.setDefaultTextEncodingName(defaultTextEncodingName);
		}
		Integer cacheMode = source.getCacheMode();
		if(cacheMode != null){
			target.setCacheMode(cacheMode);
		}
		Boolean displayZoomControls = source.getDisplayZoomControls();
		if(displayZoomControls != null){
			target.setDisplayZoomControls(displayZoomControls);
		}
		Boolean loadWithOverviewMod = source.getLoadWithOverviewMod();
		if(loadWithOverviewMod != null){
			target.setLoadWithOverviewMode(loadWithOverviewMod);
		}
		String userAgentString = source.getUserAgentString();
		if(userAgentString != null){
			target.setUserAgentString(userAgentString);
		}
		WebTouchEvents.TouchEventListener touchEventListener = source.getOnTouchEventListener();
		if(touchEventListener != null){
			target.setTouchEventListener(touchEventListener);
		}
		DownloadListener downloadListener = source.getDownloadListener();
		if(downloadListener != null){
			target.setDownloadListener(downloadListener);
		}
		// Handed to both delegating clients, which may run it to hide the target's progress
		// indicator.
		final Runnable finishAction = new Runnable(){
			@Override
			public void run(){
				hideOverlay(target);
			}
		};
		
		{
			WebChromeClient delegate = source.getChromeClient();
			// Unwraps an existing wrapper so the new wrapper forwards to the underlying client
			// rather than to another wrapper.
			if(delegate instanceof DelegatingChromeClient){
				delegate = ((DelegatingChromeClient)delegate).getDelegate();
			}
			DelegatingChromeClient chromeClient = new DelegatingChromeClient(delegate, finishAction);
			target.setWebChromeClient(chromeClient);
		}
		{
			ClientHolder clientHolder = source.getClient();
			WebViewClient delegate = null;
			if(clientHolder != null){
				delegate = clientHolder.getWebViewClient();
				if(delegate instanceof DelegatingWebViewClient){
					delegate = ((DelegatingWebViewClient)delegate).getDelegate();
				}
			}
			DelegatingWebViewClient client = new DelegatingWebViewClient(delegate, finishAction);
			target.setWebViewClient(client);
		}
		// Registers the same interface objects under the same names, so pages in extra views reach
		// the same JavaScript bridges as the primary.
		Map<String, JsBridge2> javascriptInterfaces = source.getJavascriptInterfaces();
		if(javascriptInterfaces != null){
			Set<String> names = javascriptInterfaces.keySet();
			for(String name:names){
				if(name == null) continue;
				JsBridge2 jb = javascriptInterfaces.get(name);
				if(jb != null){
					Object jbo = jb.getInterfaceObject();
					if(jbo != null){
						target.addJavascriptInterface(jbo, name);
					}
				}
			}
		}
	}
	@Override
	public BrowserView popWebView(){
		// On the main thread the pop runs directly; from other threads the result may be null if
		// the main thread takes longer than 2.5 seconds.
		if(this.isOnMainThread()) return this.popLastWebView();
		final BrowserView[] results = new BrowserView[1];
		final Object lock = new Object();
		this.runOnMainThread(new Runnable(){
			@Override
			public void run(){
				results[0] = popLastWebViewOf(MultiWebview.this);
				synchronized(lock){
					lock.notifyAll();
				}
			}
		});
		try{
			if(results[0] == null){
				synchronized(lock){
					lock.wait(2500);
				}
			}
		}catch(InterruptedException t){
			// ignore
		}
		return results[0];
	}
	/*
	 * 如果小于等于 1 个webView, 不关闭
	 */
	private BrowserView popLastWebView(){
		// With only the primary left nothing is removed; the current view is pointed back at the
		// primary and null tells callers that nothing was popped.
		if(webViews.size() < 2){
			this.currentWebView = webViewImpl;
			return null;
		}
		// The popped view is removed from the layout with its overlay, destroyed, and dropped from
		// event routing so it receives no more events.
		BrowserView wv = webViews.pollLast();
		if(wv != null){
			this.removeView(wv.getView());
			removeOverlay(wv);
			wv.destroy();
			eventNames.remove(wv);
		}
		// The new top is made visible, its overlay shown again and the view resumed, undoing the
		// pause applied when a view was opened over it.
		BrowserView last = webViews.getLast();
		if(last != null){
			last.setVisibility(View.VISIBLE);
			showOverlay(last);
			last.onResume();
			this.currentWebView = last;
		}
		return wv;
	}
	// Destroys every view including the primary and clears all state, after which
	// getCurrentWebView returns null.
	public void destroy(){
		BrowserView wv;
		while((wv = webViews.pollLast()) != null){
			this.removeOverlay(wv);
			wv.destroy();
			if(this.listener != null){

			}
		}
		webViewImpl = null;
		currentWebView = null;
		eventNames.clear();
		overlays.clear();
		this.listener = null;
	}
	public BrowserView getCurrentWebView(){
		return currentWebView;
	}
	public int getWebViewCount(){
		return webViews.size();
	}
	// Forwards an event to every other web view registered for its name.
	@Override
	public void dispatchEvent(BrowserView wv, String message, String name, Object data){
		if(name == null || wv == null) return;
		for(BrowserView wview:eventNames.keySet()){
			if(wview == null || wv == wview) continue;
			Set<String> names = eventNames.get(wview);
			if(names != null && names.contains(name)){
				wview.onEvent(message, name, data);
			}
		}
	}
	@Override
	public void registerEvent(BrowserView wv, String name){
		if(wv == null || name == null) return;
		Set<String> names = eventNames.get(wv);
		if(names == null){
			names = new HashSet<>();
			eventNames.put(wv, names);
		}
		names.add(name);
	}
	@Override
	public void unregisterEvent(BrowserView wv, String name){
		if(wv == null) return;
		if(name == null){
			eventNames.remove(wv);
			return;
		}
		Set<String> names = eventNames.get(wv);
		if(names != null){
			names.remove(name);
			if(names.isEmpty()) eventNames.remove(wv);
		}
	}
	public long getCreateDuration(){
		return this.createDuration;
	}
	
	public boolean isOnMainThread(){
		return Looper.getMainLooper() == Looper.myLooper();
	}
	public void runOnMainThread(Runnable run){
		this.runOnMainThreadOptionally(run, false);
	}
	// On the main thread the task runs at once and synchronously; otherwise it is posted either
	// through the view, rechecking the thread when it runs, or straight to the shared main
	// handler.
	public void runOnMainThreadOptionally(final Runnable runnable, boolean post){
		if(this.isOnMainThread()){
			runnable.run();
			return;
		}
		if(post){
			post(new Runnable(){
				@Override
				public void run(){
					if(isOnMainThread()){
						runnable.run();
					}else{
						MainHandler2.getInstance().post(runnable);
					}
				}
			});
		}else{
			MainHandler2.getInstance().post(runnable);
		}
	}
	
	// Static entry points forwarding to the private instance methods; clearWebViews,
	// popLastWebViewOf and loadNewWebViewOf are the ones the posted tasks above call.
	public static void clearWebViews(MultiWebview host){
		host.removeAllWebViews();
	}
	public static BrowserView popLastWebViewOf(MultiWebview host){
		return host.popLastWebView();
	}
	// Overwrites the recorded creation time and returns the same value.
	public static long setCreateDuration(MultiWebview host, long duration){
		host.createDuration = duration;
		return duration;
	}
	public static BrowserView loadNewWebViewOf(MultiWebview host, String url){
		return host.loadNewWebView(url);
	}
	public static WebViewImpl createWebViewImplOf(MultiWebview host, Context context, AttributeSet attrs, int defStyleAttr){
		return host.createWebViewImpl(context, attrs, defStyleAttr);
	}
	public static void attachWebViewImplOf(MultiWebview host){
		host.attachWebViewImpl();
	}
	public static void hideOverlayOf(MultiWebview host, BrowserView target){
		host.hideOverlay(target);
	}
}
