/*
 * Hosts the nearby feed as a child fragment and refreshes it after the delivery address changes.
 * lazyLoad creates and attaches the child and starts listening on the address service. The
 * listener only raises isAddressChanged, and onResume turns that flag into a single refresh of the
 * child's page context before clearing it. onDestroyView stops listening, and hasMore reads the
 * feed card's paging flag from the child's page model. ipc$super and the super$ helpers let a
 * patch object call the superclass versions of the overridden lifecycle methods.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.android.emagex.container.EMagexFragment;
import me.ele.android.lmagex.container.LMagexConfig;
import me.ele.base.BaseApplication;
import me.ele.service.address.AddressService;
import me.ele.service.address.model.Address;
import me.ele.wp.apfanswers.Answers;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.emagex.fragment.EmagexDeliciousNearbyFragment;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class TransformNearbyFragment extends BaseDeliciousFragment {
    public static transient volatile IpChange $ipChange;

    private final String LOG_TAG = "TransformNearbyFragment";

    private AddressService addressService;

    private EMagexFragment mNearbyFragment;
    private ViewGroup mFlRoot;

    static {
        ReportUtil.addClassCallTime(1540412087);
    }

    /**
     * Fetches the address service from the application on first use and keeps it, so register and
     * unregister talk to the same instance.
     */
    public AddressService getAddressService() {
        if ($ipChange instanceof IpChange) return (AddressService) $ipChange.ipc$dispatch("getAddressService.()Lme/ele/service/b/a;", new Object[]{this});
        if (addressService == null) {
            addressService = BaseApplication.getInstance(AddressService.class);
        }
        return addressService;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.fl_root, the container that lazyLoad fills with the child
        // fragment.
        setContentView(R.layout.life_fragment_transform_nearby);
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onFragmentViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onFragmentViewCreated(view, savedInstanceState);
        mFlRoot = (ViewGroup) view.findViewById(R.id.fl_root);
    }

    @Override
    public void lazyLoad() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("lazyLoad.()V", new Object[]{this});
            return;
        }
        super.lazyLoad();
        LifeTrackerUtils.trackLog(LOG_TAG, 3, "变3 真香附近懒加载");
        // Reports an ELEME_DELICIOUS_NEARBY event with type transform3 each time lazy loading
        // runs.
        Answers.getInstance().track("ELEME_DELICIOUS_NEARBY", new HashMap<String, Object>() {
            public static transient volatile IpChange $ipChange;

            {
                put("type", "transform3");
            }
        }, null);

        // Looking up the tag first keeps a repeated lazyLoad from stacking a second child; in that
        // case the existing child is kept and mNearbyFragment is not reassigned here.
        if (getChildFragmentManager().findFragmentByTag("LMagexNearbyFragment") == null) {
            mNearbyFragment = getNearbyFragment();
            // commitNowAllowingStateLoss attaches the child synchronously, so it exists when this
            // method returns, and does not throw if the host's state was already saved.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_root, mNearbyFragment, "LMagexNearbyFragment")
                    .commitNowAllowingStateLoss();
        }
        // Registration happens on every lazyLoad and is undone only in onDestroyView, keyed by
        // this fragment.
        registerAddressChange();
    }

    @Override
    public void onResume() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        LifeTrackerUtils.trackLog(LOG_TAG, 3, "变3 真香附近onResume懒加载: " + isLazyLoadExecuted() + ", 位置变化:" + isAddressChanged);
        // A refresh needs a pending address change, a finished lazy load and the whole child view
        // chain. For example, an address change followed by a return to this tab gives one
        // refresh(true), and a second resume with no new change gives none.
        if (isAddressChanged && isLazyLoadExecuted() && mNearbyFragment != null && mNearbyFragment.getlMagexView() != null && mNearbyFragment.getlMagexView().getLMagexContext() != null) {
            LifeTrackerUtils.trackLog(LOG_TAG, 3, "变3 真香附近onResume 触发刷新");
            mNearbyFragment.getlMagexView().getLMagexContext().refresh(true);
        }
        // The flag is cleared on every resume, so a change that arrives before lazy loading has
        // run is dropped, not replayed later.
        isAddressChanged = false;
    }

    @Override
    public void onDestroyView() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDestroyView.()V", new Object[]{this});
            return;
        }
        super.onDestroyView();
        unregisterAddressChange();
    }

    /**
     * Set from the address listener's callback and consumed by onResume; only a non-null address
     * sets it.
     */
    public boolean isAddressChanged;

    /**
     * Returns true only when the child's page model has a card with id
     * ELEME_DELICIOUS_NEARBY_FEEDS whose extend block maps hasMore to Boolean true; any missing
     * link in the chain, a missing key or a non-Boolean value gives false.
     */
    public boolean hasMore() {
        boolean hasMore = false;
        if ($ipChange instanceof IpChange) return (boolean) $ipChange.ipc$dispatch("hasMore.()Z", new Object[]{this});
        if (mNearbyFragment != null && mNearbyFragment.getlMagexView() != null && mNearbyFragment.getlMagexView().getLMagexContext() != null
                && mNearbyFragment.getlMagexView().getLMagexContext().getPageModel() != null
                && mNearbyFragment.getlMagexView().getLMagexContext().getPageModel().getCardModelById("ELEME_DELICIOUS_NEARBY_FEEDS") != null
                && mNearbyFragment.getlMagexView().getLMagexContext().getPageModel().getCardModelById("ELEME_DELICIOUS_NEARBY_FEEDS").getExtendBlock() != null) {
            Object objHasMore = mNearbyFragment.getlMagexView().getLMagexContext().getPageModel().getCardModelById("ELEME_DELICIOUS_NEARBY_FEEDS").getExtendBlock().get("hasMore");
            hasMore = objHasMore != null && objHasMore instanceof Boolean ? (boolean) objHasMore : false;
        }

        return hasMore;
    }


    private void registerAddressChange() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("registerAddressChange.()V", new Object[]{this});
            return;
        }

        // The listener does no reload itself; it only marks the change, so the refresh waits until
        // the fragment is resumed.
        getAddressService().registerListener(this, new AddressService.AddressChangeListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onAddressChange(Address address) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onAddressChange.(Lme/ele/service/b/b/h;)V", new Object[]{this, address});
                    return;
                }
                if (address == null) return;

                isAddressChanged = true;
                LifeTrackerUtils.trackLog(LOG_TAG, 3, "registerAddressChange notify address:" + address);
            }
        });
    }

    private void unregisterAddressChange() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unregisterAddressChange.()V", new Object[]{this});
            return;
        }

        getAddressService().unregisterListener(this);
    }

    /**
     * Builds a fresh child on each call and passes it two arguments: the scene name
     * ELEME_DELICIOUS_TAB and a serialized LMagexConfig with a #f5f5f5 background.
     */
    private final EMagexFragment getNearbyFragment() {
        if ($ipChange instanceof IpChange) return (EMagexFragment) $ipChange.ipc$dispatch("getNearbyFragment.()Lme/ele/android/emagex/container/EMagexFragment;", new Object[]{this});
        EMagexFragment nearbyFragment = new EmagexDeliciousNearbyFragment();

        Bundle bundle = new Bundle();
        bundle.putString("scene_name", "ELEME_DELICIOUS_TAB");
        LMagexConfig config = new LMagexConfig();
        config.setBackgroundColor("#f5f5f5");
        bundle.putSerializable("lmagex", config);


        nearbyFragment.setArguments(bundle);

        return nearbyFragment;
    }

    /**
     * Picks the superclass method by the hash code of the requested name and runs it with the
     * given arguments; an unknown name throws InstantReloadException naming this class.
     */
    public static Object ipc$super(TransformNearbyFragment that, String str, Object... args) throws InstantReloadException {
        switch (str.hashCode()) {
            case -1698977279:
                that.super$lazyLoad();
                return null;
            case -1512649357:
                that.super$onResume();
                return null;
            case -641568046:
                that.super$onCreate((Bundle) args[0]);
                return null;
            case 462397159:
                that.super$onDestroyView();
                return null;
            case 1558225085:
                that.super$onFragmentViewCreated((View) args[0], (Bundle) args[1]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, str.hashCode(), "me/ele/warlock/o2olifecircle/fragment/TransformNearbyFragment"));
        }
    }

    private void super$lazyLoad() {
        super.lazyLoad();
    }

    private void super$onResume() {
        super.onResume();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onDestroyView() {
        super.onDestroyView();
    }

    private void super$onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
    }
}
