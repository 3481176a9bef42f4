/*
 * A placeholder tab fragment that shows its tag string as text. The tag travels in the arguments
 * bundle under the key "tag", so it is kept when the fragment is recreated. The tag is copied into
 * a field only in onCreateView. Until then getPageName reports the plain "testTab". After that, a
 * tag of "a" gives "testTab_a".
 */
package me.ele.newretail.pack.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class PackStubFragment extends RetailTabFragment {
    private static transient IpChange $ipChange;

    private TextView titleView;

    private String tag;

    /**
     * Builds the fragment through arguments rather than a constructor parameter, because the
     * framework recreates fragments with the no-argument constructor.
     */
    public static PackStubFragment newInstance(String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13537")) {
            return (PackStubFragment) ipChange.ipc$dispatch("13537", new Object[]{tag});
        }
        Bundle bundle = new Bundle();
        PackStubFragment fragment = new PackStubFragment();
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13547")) {
            return (View) ipChange
                    .ipc$dispatch("13547", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Inflates with no parent, so the layout root gets no layout params generated from its XML
        // attributes; the host container supplies its own.
        View view = inflater.inflate(R.layout.fragment_pack, (ViewGroup)null);
        titleView = view.findViewById(R.id.tv);
        Bundle bundle = getArguments();
        // Assumes newInstance set the arguments; a fragment created another way would have null
        // arguments and fail here.
        tag = bundle.getString("tag");
        titleView.setText(tag);
        return view;
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13522")) {
            return (String) ipChange.ipc$dispatch("13522", new Object[]{this});
        } else if (tag != null) {
            return "testTab_" + tag;
        } else {
            return "testTab";
        }
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13532")) {
            return (String) ipChange.ipc$dispatch("13532", new Object[]{this});
        }
        return "66666";
    }

    /**
     * Nothing happens here apart from the dispatch check, because this tab has no
     * address-dependent data to reload.
     */
    @Override
    public void onAddressChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13540")) {
            ipChange.ipc$dispatch("13540", new Object[]{this});
        }
    }
}
