// Stand-in for the WindVane SDK's web view fragment (android.taobao.windvane.fragment): only the members that the program calls.
// In pending because it extends AndroidX Fragment, which the stubs module does not have.
package android.taobao.windvane.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/** Shows the page named by the "url" argument in a plain web view. */
public class WVWebViewFragment extends Fragment {

    public static final String URL = "url";

    protected Activity mActivity;

    public WVWebViewFragment() {
    }

    public WVWebViewFragment(Activity activity) {
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        Bundle args = getArguments();
        String url = args == null ? null : args.getString(URL);
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
