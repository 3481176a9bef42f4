/*
 * Hosts a Weex page given by the url and pageName extras and acts as its container. The Weex view
 * calls back into this activity to set the title, close the page, show a share button, and set or
 * clear menu buttons, while fireEvent sends events the other way. onCreate wires the view to this
 * activity as container and download listener before loading, attaches the menu helper, and gives
 * order-success pages a close button. Back presses go to an interceptor, then to the page's back
 * event, then to Weex history, and finish the activity otherwise. When the bundle download fails,
 * the activity opens the configured H5 fallback page or shows an error view, and each method first
 * defers to an InstantFixClassMap change object when one is returned.
 */
package me.ele.component.weex;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.taobao.weex.WXEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.DebugConfig;
import me.ele.base.config.H5Site;
import me.ele.base.ui.ErrorPageHelper;
import me.ele.base.utils.StringUtils;
import me.ele.component.BaseContainerActivity;
import me.ele.component.ContentContainer;
import me.ele.component.share.ShareHelper;
import me.ele.component.web.MenuButton;
import me.ele.eleweex.weex.WeexPageContainer;
import me.ele.eleweex.weex.WeexPageView;
import me.ele.h5manager.H5Manager;
import me.ele.h5manager.H5PageConfig;
import me.ele.inject.extra.Extra;

public class AppWeexActivity extends BaseContainerActivity implements WeexPageContainer, WeexPageView.DownloadListener {
    @Inject
    @Extra(key = "url")
    public String url;
    @Inject
    @Extra(key = "pageName")
    public String pageName;
    /**
     * Serves as both content view and content container, and receives the load, goBack and
     * fireEvent calls.
     */
    public WeexPageView weexDelegate;
    /**
     * Assigned in onPrepareOptionsMenu and kept hidden until showShareButton runs.
     */
    public MenuItem shareItem;
    /**
     * Payload stored by showShareButton and used when the share item is tapped.
     */
    public Map<String, Object> shareData;
    /**
     * Created on the first showFallbackView call and reused after that.
     */
    public ErrorPageHelper fallbackView;

    public AppWeexActivity() {
        InstantFixClassMap.get(11281, 55317);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IncrementalChange change = InstantFixClassMap.get(11281, 55318);
        if (change != null) {
            change._access$dispatch(55318, this, savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(2130968676);
        initViews();
        // A null pageTitle becomes an empty string, so setPageTitle never receives null.
        this.pageTitle = this.pageTitle == null ? "" : this.pageTitle;
        setPageTitle(this.pageTitle);
        // load is called only after both the container and the download listener are set.
        this.weexDelegate.setContainer(this);
        this.weexDelegate.setDownloadListener(this);
        // Without a url nothing is loaded, but the menu helper and close button are still set up.
        if (this.url != null) {
            this.weexDelegate.load(this.url, this.pageName);
        }
        this.menuHelper.attach(this);
        setupCloseButton();
    }

    // Pages under the order-success base URL get a close button instead of the back arrow
    private void setupCloseButton() {
        IncrementalChange change = InstantFixClassMap.get(11281, 55319);
        if (change != null) {
            change._access$dispatch(55319, this);
            return;
        }
        // Base URL of the order-success H5 site, looked up with the Weex SDK version.
        String orderSuccessBaseUrl = H5Manager.getInstance().getBaseUrl(H5Site.ORDER_SUCCESS.getSiteName(), WXEnvironment.WXSDK_VERSION);
        Toolbar toolbar = this.toolbarLayout.getToolbar();
        // All four checks must pass. With base URL B, a url of B followed by any path or query
        // passes the prefix test; an empty base URL is excluded before startsWith could match
        // everything.
        if (!StringUtils.isEmpty(this.url) && !StringUtils.isEmpty(orderSuccessBaseUrl) && this.url.startsWith(orderSuccessBaseUrl) && toolbar != null) {
            // Clearing both the listener and the icon removes the back arrow, leaving the inflated
            // text view as the toolbar's only way to close the page.
            toolbar.setNavigationOnClickListener(null);
            toolbar.setNavigationIcon(null);
            // attachToRoot is false, so the view is added to the toolbar explicitly on the next
            // line.
            TextView textView = (TextView) getLayoutInflater().inflate(2130968834, toolbar, false);
            toolbar.addView(textView);
            textView.setEnabled(true);
            textView.setOnClickListener(new View.OnClickListener() {
                {
                    InstantFixClassMap.get(11280, 55315);
                }

                @Override
                public void onClick(View v) {
                    IncrementalChange change = InstantFixClassMap.get(11280, 55316);
                    if (change != null) {
                        change._access$dispatch(55316, this, v);
                    } else {
                        AppWeexActivity.this.finish();
                    }
                }
            });
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        IncrementalChange change = InstantFixClassMap.get(11281, 55320);
        if (change != null) {
            return (Boolean) change._access$dispatch(55320, this, menu);
        }
        this.shareItem = menu.findItem(2131820853);
        // The share item is added only once; later calls find it by id and skip this block, so the
        // debug reload item is also added only once.
        if (this.shareItem == null) {
            menu.add(0, 2131820853, 0, 2131362773);
            this.shareItem = menu.findItem(2131820853);
            // The value 2 is MenuItem.SHOW_AS_ACTION_IF_ROOM.
            this.shareItem.setShowAsAction(2);
            this.shareItem.setVisible(false);
            // The reload item exists only when DebugConfig.DEBUG is true; selecting it reloads the
            // page in onOptionsItemSelected.
            if (DebugConfig.DEBUG) {
                menu.add(0, 2131820818, 0, 2131362707);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        IncrementalChange change = InstantFixClassMap.get(11281, 55321);
        if (change != null) {
            change._access$dispatch(55321, this);
        } else if (!interceptBackPressed()) {
            if (StringUtils.isNotEmpty(this.backEventName)) {
                // A page that registered a back event handles back itself, so the activity neither
                // navigates nor finishes here.
                fireEvent(this.backEventName, Collections.EMPTY_MAP);
            } else if (!this.weexDelegate.goBack()) {
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        IncrementalChange change = InstantFixClassMap.get(11281, 55322);
        boolean booleanValue;
        if (change != null) {
            booleanValue = (Boolean) change._access$dispatch(55322, this, item);
        } else {
            // Both branches still fall through to the base class, whose result is returned.
            if (item.getItemId() == 2131820853) {
                share(this.shareData);
            } else if (item.getItemId() == 2131820818) {
                // Reloads using the original url and pageName.
                this.weexDelegate.load(this.url, this.pageName);
            }
            booleanValue = super.onOptionsItemSelected(item);
        }
        return booleanValue;
    }

    @Override
    public void setPageTitle(String title) {
        IncrementalChange change = InstantFixClassMap.get(11281, 55323);
        if (change != null) {
            change._access$dispatch(55323, this, title);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void closePage() {
        IncrementalChange change = InstantFixClassMap.get(11281, 55324);
        if (change != null) {
            change._access$dispatch(55324, this);
        } else {
            finish();
        }
    }

    @Override
    public void showShareButton(Map<String, Object> args) {
        IncrementalChange change = InstantFixClassMap.get(11281, 55325);
        if (change != null) {
            change._access$dispatch(55325, this, args);
            return;
        }
        // Shows the item and keeps args for the next tap; a later call replaces the stored data.
        this.shareItem.setVisible(true);
        this.shareData = args;
    }

    @Override
    public void share(Map<String, Object> value) {
        IncrementalChange change = InstantFixClassMap.get(11281, 55326);
        if (change != null) {
            change._access$dispatch(55326, this, value);
            return;
        }
        // Each entry read from the map is cast to String, so each must be a String or null.
        String imageUrl = (String) value.get("imageUrl");
        ShareHelper.share(getActivity(), (String) value.get("title"), (String) value.get("description"), imageUrl, (String) value.get(imageUrl));
    }

    @Override
    public void setMenuButtons(List<MenuButton> buttons) {
        IncrementalChange change = InstantFixClassMap.get(11281, 55327);
        if (change != null) {
            change._access$dispatch(55327, this, buttons);
        } else {
            // Button handling goes to menuHelper, the same helper attached in onCreate.
            this.menuHelper.setButtons(buttons);
        }
    }

    @Override
    public void clearMenuButtons() {
        IncrementalChange change = InstantFixClassMap.get(11281, 55328);
        if (change != null) {
            change._access$dispatch(55328, this);
        } else {
            this.menuHelper.clear();
        }
    }

    @Override
    public void fireEvent(String eventName, Map<String, Object> args) {
        IncrementalChange change = InstantFixClassMap.get(11281, 55329);
        if (change != null) {
            change._access$dispatch(55329, this, eventName, args);
        } else {
            // Passes native events into the Weex page; onBackPressed uses this for the page's back
            // event.
            this.weexDelegate.fireEvent(eventName, args);
        }
    }

    @Override
    public ContentContainer getContentContainer() {
        IncrementalChange change = InstantFixClassMap.get(11281, 55330);
        return change != null ? (ContentContainer) change._access$dispatch(55330, this) : this.weexDelegate;
    }

    @Override
    public View getContentView() {
        IncrementalChange change = InstantFixClassMap.get(11281, 55331);
        return change != null ? (View) change._access$dispatch(55331, this) : this.weexDelegate;
    }

    @Override
    public void onDownloadFailed() {
        IncrementalChange change = InstantFixClassMap.get(11281, 55332);
        if (change != null) {
            change._access$dispatch(55332, this);
            return;
        }
        try {
            // finish runs only when the redirect returns normally. Any exception, including a
            // missing fallback, leaves the activity open and shows the error view instead.
            redirectToFallbackUrl(this.url);
            finish();
        } catch (Exception ex) {
            showFallbackView();
        }
    }

    // Opens the configured H5 fallback page, carrying over everything after the path of the original URL
    private void redirectToFallbackUrl(String url) throws Exception {
        IncrementalChange change = InstantFixClassMap.get(11281, 55333);
        if (change != null) {
            change._access$dispatch(55333, this, url);
            return;
        }
        Uri uri = Uri.parse(url);
        String rawUrl = uri.getScheme() + "://" + uri.getAuthority() + uri.getEncodedPath();
        H5PageConfig fallbackUrlConfig = H5Manager.getInstance().getPageConfig(rawUrl);
        if (fallbackUrlConfig == null || StringUtils.isEmpty(fallbackUrlConfig.getFallbackUrl())) {
            // Thrown as a signal: onDownloadFailed catches it and shows the error view.
            throw new NullPointerException("fallback url not exist");
        }
        // Keeps the tail after rawUrl, ?id=7 in the example above, and appends it to the fallback,
        // so a fallback F yields F?id=7.
        String fallbackUrl = url.substring(rawUrl.length());
        fallbackUrl = fallbackUrlConfig.getFallbackUrl() + fallbackUrl;
        Uri.Builder builder = new Uri.Builder().scheme("deliveryapp").authority("web").appendQueryParameter("url", fallbackUrl);
        if (StringUtils.isNotEmpty(this.pageTitle)) {
            builder.appendQueryParameter("title", this.pageTitle);
        }
        if (StringUtils.isNotEmpty(this.navColor)) {
            builder.appendQueryParameter("navColor", this.navColor);
        }
        // A navType of 0 counts as unset and is not forwarded.
        if (this.navType != 0) {
            builder.appendQueryParameter("navType", String.valueOf(this.navType));
        }
        me.ele.router.Router.open(this, builder.toString());
    }

    private void showFallbackView() {
        IncrementalChange change = InstantFixClassMap.get(11281, 55334);
        if (change != null) {
            change._access$dispatch(55334, this);
            return;
        }
        if (this.fallbackView == null) {
            this.fallbackView = new ErrorPageHelper();
        }
        // Shows the error page inside the view returned by getContentView, which must be a
        // ViewGroup for this cast to succeed.
        this.fallbackView.show((ViewGroup) getContentView(), 18);
    }
}
