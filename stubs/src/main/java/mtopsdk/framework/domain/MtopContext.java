/*
 * Stand-in for the maker's network client SDK's MtopContext: everything about one request while it is
 * sent (the API request, its settings, the network request the before-actions may change, the response
 * the after-actions see).
 */
package mtopsdk.framework.domain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.domain.Request;

public class MtopContext {

    public String seqNo;
    public Mtop mtopInstance;
    public MtopBuilder mtopBuilder;
    public MtopRequest mtopRequest;
    public MtopNetworkProp property = new MtopNetworkProp();
    public MtopListener mtopListener;
    public MtopResponse mtopResponse;
    public List<MtopResponse> streamMtopResponseList;
    public Request networkRequest;
    public Map<String, String> protocolParams = new HashMap<>();
    public MtopStatistics stats = new MtopStatistics();
    public boolean upstreamCompress;
}
