/*
 * Builds the address-change screen's locate header and, for logged-in users, a list of recent
 * delivery addresses. Once the content view exists, the fragment gets the LocationManager,
 * attaches locate click handlers and requests the user's addresses. The response callback hands
 * the addresses to showRecentAddresses, which inflates the ViewStub into a LinearListLayout and
 * gives it a header, an adapter and an item click listener.
 */
package me.ele.app.ui.address;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.List;

import javax.inject.Inject;

import me.ele.R;
import me.ele.CollectionUtils;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.RequestManager;
import me.ele.ResponseCallback;
import me.ele.UserSession;
import me.ele.base.PushService;
import me.ele.base.ui.BaseFragment;
import me.ele.base.widget.LinearListLayout;
import me.ele.account.ui.deliveraddress.DeliverAddressAdapter;
import me.ele.LocationManager;
import me.ele.LocationCallback;

public class ChangeAddressFragment extends BaseFragment {

    @InjectView(R.id.address_suggestion_list_header_locate)
    protected TextView currentLocationAddress;

    @InjectView(R.id.address_suggestion_locate_icon)
    protected ImageView locateIcon;

    @InjectView(R.id.address_suggestion_locating)
    protected ProgressBar locating;

    @InjectView(R.id.user_addresses)
    protected ViewStub userAddressedViewStub;

    LocationManager locator;

    /**
     * Built with the fragment when the fragment is constructed, before any view exists.
     */
    LocationCallback locationCallback = new LocationCallbackImpl(this);

    @Inject
    protected PushService pushService;
    @Inject
    protected RequestManager requestManager;
    @Inject
    protected UserSession userSession;

    @Inject
    protected AddressSelectionListener addressSelectionListener;
    @Inject
    protected Activity hostActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_change_address);
    }

    @Override
    public void onContentViewCreated(View view, Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        // locator is assigned only here, so it stays null until the content view has been created.
        locator = LocationManager.getInstance(getHostContext());
        bindClickListeners();
        loadRecentAddresses();
    }

    private void loadRecentAddresses() {
        // Guests get no request, and the stub stays uninflated.
        if (userSession.isLogin()) {
            ResponseCallback<List<DeliverAddress>> callback = new RecentAddressCallback(this);
            // The callback is bound to this fragment before build() produces the object passed to
            // the request manager.
            callback.bind(this);
            requestManager.execute(userSession.getAddressRequest(), callback.build());
        }
    }

    final void showRecentAddresses(List<DeliverAddress> addresses) {
        if (CollectionUtils.isNotEmpty(addresses)) {
            // A ViewStub can be inflated only once, so this branch must run at most once per view.
            // A null or empty list leaves the stub untouched.
            LinearListLayout addressList = (LinearListLayout) userAddressedViewStub.inflate();

            // Inflated against the list so it gets layout params but is not attached;
            // setHeaderView adds it.
            TextView header = (TextView) hostActivity.getLayoutInflater().inflate(R.layout.change_address_header, addressList, false);
            header.setText(R.string.user_address_history);

            addressList.setHeaderView(header, false);
            addressList.setAdapter(new DeliverAddressAdapter(addressList, addresses));
            addressList.setItemClickListener(new RecentAddressClickListener(this));
        }
    }

    private void bindClickListeners() {
        LocateClickListener listener = new LocateClickListener(this);
        // The icon uses the listener directly, while the text wraps the same listener instance in
        // LocateClickAction.
        currentLocationAddress.setOnClickListener(new LocateClickAction(this, listener));
        locateIcon.setOnClickListener(listener);
    }
}
