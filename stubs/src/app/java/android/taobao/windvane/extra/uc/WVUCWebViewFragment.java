// Stand-in for the web container SDK's fragment of the same name (android.taobao.windvane.extra.uc.WVUCWebViewFragment):
// the SDK is not had here.
package android.taobao.windvane.extra.uc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Shows one container web view, which loads the address given in its arguments under {@link #URL}. */
public class WVUCWebViewFragment extends Fragment {
    public static final String URL = "url";

    private final Activity activity;
    private WVUCWebView webView;

    public WVUCWebViewFragment() {
        this(null);
    }

    /** The activity lets the web view be made before the fragment is attached. */
    public WVUCWebViewFragment(Activity activity) {
        this.activity = activity;
    }

    public WVUCWebView getWebView() {
        if (webView == null) {
            Context context = activity != null ? activity : getActivity();
            if (context != null) {
                webView = new WVUCWebView(context);
            }
        }
        return webView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WVUCWebView view = getWebView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        Bundle args = getArguments();
        String url = args == null ? null : args.getString(URL);
        if (url != null && savedInstanceState == null) {
            view.loadUrl(url);
        }
        return view;
    }

    /** Goes back in the page's history: false when there is nowhere to go back to. */
    public boolean onBackPressed() {
        return webView != null && webView.back();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
