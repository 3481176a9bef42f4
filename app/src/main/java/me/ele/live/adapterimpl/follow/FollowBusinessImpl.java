/*
 * Sends follow, unfollow and follow-status requests for a public account through the
 * BaseDetailBusiness base class, using the INetworkListener given at construction. Each request
 * gets its own request code: 10 for follow, 20 for unfollow and 30 for the status check. The class
 * is also its own factory, since constructor() builds a fresh instance bound to a given listener.
 * Every method first asks AndroidInstantRuntime whether it supports that method's key for
 * $ipChange; if so, the call and its arguments go to ipc$dispatch and the body below is skipped.
 */
package me.ele.live.adapterimpl.follow;

import com.gardelix.adapter.business.IFollowBusiness;
import com.gardelix.adapter.business.IFollowBusinessFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.account.follow.FollowDetailRequest;
import com.taobao.taolive.room.business.account.follow.FollowDetailResponse;
import com.taobao.taolive.room.business.account.follow.FollowRequest;
import com.taobao.taolive.room.business.account.follow.UnFollowRequest;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class FollowBusinessImpl extends BaseDetailBusiness implements IFollowBusiness, IFollowBusinessFactory {
    /**
     * Static and not set in this class, so it is null by default; when the runtime supports it for
     * a method's key, that method's work is dispatched through it.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1446989965);
        ReportUtil.addClassCallTime(213152862);
        ReportUtil.addClassCallTime(1341345484);
    }

    public FollowBusinessImpl() {
        // Passes a null listener to the base class; constructor() returns an instance that has a
        // listener.
        super(null);
    }

    public FollowBusinessImpl(INetworkListener networkListener) {
        super(networkListener);
    }

    @Override
    public void follow(String followedId, int accountType, String originPage, String originFlag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32725")) {
            ipChange.ipc$dispatch("32725", new Object[]{this, followedId, new Integer(accountType), originPage, originFlag});
            return;
        }
        FollowRequest mtopRequest = new FollowRequest();
        mtopRequest.pubAccountId = followedId;
        mtopRequest.accountType = accountType;
        mtopRequest.originPage = originPage;
        mtopRequest.originFlag = originFlag;
        // Request code 10 marks a follow, and no response class is named.
        startRequest(10, mtopRequest, null);
    }

    @Override
    public void unFollow(String followedId, int accountType, String originPage, String originFlag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32756")) {
            ipChange.ipc$dispatch("32756", new Object[]{this, followedId, new Integer(accountType), originPage, originFlag});
            return;
        }
        UnFollowRequest unFollowRequest = new UnFollowRequest();
        unFollowRequest.pubAccountId = followedId;
        // Only the account id is placed on the request, under code 20.
        startRequest(20, unFollowRequest, null);
    }

    @Override
    public void isFollow(String accountId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32747")) {
            ipChange.ipc$dispatch("32747", new Object[]{this, accountId});
            return;
        }
        FollowDetailRequest detailRequest = new FollowDetailRequest();
        // StringUtil.parseLong turns the id into a long here, while follow and unFollow send it as
        // the raw string.
        detailRequest.followedId = StringUtil.parseLong(accountId);
        // Code 30 is the only request in this class that names a response class.
        startRequest(30, detailRequest, FollowDetailResponse.class);
    }

    @Override
    public int getIFollowBusinessVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32739")) {
            return ((Integer) ipChange.ipc$dispatch("32739", new Object[]{this})).intValue();
        }
        // Reports version 0 unless the dispatch path supplies a value.
        return 0;
    }

    @Override
    public IFollowBusiness constructor(INetworkListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32717")) {
            return (IFollowBusiness) ipChange.ipc$dispatch("32717", new Object[]{this, listener});
        }
        // Each call returns a new instance bound to the given listener, and this instance's own
        // listener is not reused.
        return new FollowBusinessImpl(listener);
    }
}
