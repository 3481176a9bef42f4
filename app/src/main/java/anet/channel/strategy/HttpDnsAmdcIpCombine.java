/*
 * Merges host addresses from an injected HttpDNS lookup into an AMDC strategy JSON whose "dns"
 * array holds one config per host. combine works on a reparsed copy, so the caller's object comes
 * back unchanged when no lookup is set or any step throws. Hosts in the DNS set get HttpDNS
 * addresses placed ahead of the first AMDC address, and hosts in the h2s set gain an h2s aisle.
 * Hosts from either set that the response lacks are appended as new entries built from fixed JSON
 * templates, and lookupWrapperError turns lookup failures into null.
 */
package anet.channel.strategy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.android.network.http.IpSourceResult;
import me.ele.android.network.Dns2;
import me.ele.android.network.log.NetLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpDnsAmdcIpCombine implements IpCombine {
    private static final String TAG = "Strategy";

    /**
     * Hosts whose addresses should come from the HttpDNS lookup; held by reference and not
     * modified here, since combine copies it.
     */
    private final Set<String> dnsHost;
    /**
     * Hosts that must carry an h2s aisle, whether or not the AMDC response already lists them.
     */
    private final Set<String> h2sHosts;
    /**
     * When null, combine returns its input as is and lookupWrapperError yields null.
     */
    private final Dns2 extraDnsLooker;

    public HttpDnsAmdcIpCombine(@NonNull Set<String> dnsHost, @NonNull Set<String> h2sHosts, Dns2 httpDns) {
        extraDnsLooker = httpDns;
        this.dnsHost = dnsHost;
        this.h2sHosts = h2sHosts;
    }

    @Override
    public JSONObject combine(JSONObject jsonObject) {
        if (extraDnsLooker == null) {
            return jsonObject;
        }

        // Working copies: each host is removed once the response array handles it, so what is left
        // after the loop is the hosts the response never listed, and the fields stay whole for the
        // next call.
        Set<String> created = new HashSet<>(dnsHost);
        Set<String> createdH2s = new HashSet<>(h2sHosts);

        try {
            // Deep copy by serializing and parsing again, so edits below never reach the caller's
            // object if an exception makes combine fall back to it.
            JSONObject clone = (JSONObject) new JSONTokener(jsonObject.toString()).nextValue();

            JSONArray array = clone.optJSONArray("dns");

            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject config = array.optJSONObject(i);
                String host = config.getString("host");
                if (host == null || host.isEmpty()) {
                    //ignore
                    continue;
                }

                // Removing here also means a host listed twice in the array is only rewritten the
                // first time.
                if (created.contains(host)) {
                    created.remove(host);

                    // Only the first AMDC address is kept, as a fallback after the HttpDNS ones.
                    String ipFromAmds = null;
                    JSONArray ips = config.optJSONArray("ips");
                    if (ips.length() != 0) {
                        ipFromAmds = ips.getString(0);
                    }

                    // HttpDNS addresses go first, the first AMDC address is kept after them
                    IpSourceResult dnsResponse = lookupWrapperError(host);
                    // put with an index overwrites in place, so AMDC [a, b] with HttpDNS [x, y]
                    // becomes [x, y, a]. If the lookup failed or gave no list, the AMDC addresses
                    // are left untouched.
                    if (dnsResponse != null && dnsResponse.getAddresses() != null) {
                        List<InetAddress> ipList = dnsResponse.getAddresses();
                        for (int ix = 0, size = ipList.size(); ix < size; ix++) {
                            ips.put(ix, ipList.get(ix).getHostAddress());
                        }
                        if (ipFromAmds != null) {
                            ips.put(ipList.size(), ipFromAmds);
                        }
                    }
                }

                if (createdH2s.contains(host)) {
                    //需要强行加上h2s
                    createdH2s.remove(host);
                    // Appends at the end, so aisles already in the response keep their order ahead
                    // of h2s.
                    JSONArray aisles = config.optJSONArray("aisles");
                    aisles.put(aisles == null ? 0 : aisles.length(), getH2sObj());
                }
            }

            // Hosts absent from the response get a new entry; one also in the h2s set uses the h2s
            // template and is removed so the next loop does not add it a second time.
            for (String host : created) {
                JSONObject dnsObj = null;
                if (createdH2s.contains(host)) {
                    dnsObj = createHostDnsAndH2sInfo(host);
                    createdH2s.remove(host);
                } else {
                    dnsObj = createHostDnsInfo(host);
                }
                // Null means the lookup failed, so the host is left out rather than added with no
                // addresses.
                if (dnsObj != null) {
                    array.put(array.length(), dnsObj);
                }
            }

            // Hosts that only need h2s get an entry with an empty ips list, and no lookup is made
            // for them.
            for (String host : createdH2s) {
                JSONObject dnsObj = createHostH2sInfo(host);
                if (dnsObj != null) {
                    array.put(array.length(), dnsObj);
                }
            }


            return clone;
        } catch (Exception e) {
            // Any failure, such as a missing "dns" array or "host" field, discards the clone and
            // returns the input unchanged.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Aisle using protocol h2s on port 443 with cto and rto of 10000, heartbeat 0 and one retry.
     */
    private JSONObject getH2sObj() throws JSONException{
        JSONObject aislesH2s = new JSONObject();
        aislesH2s.put("cto", 10000);
        aislesH2s.put("heartbeat", 0);
        aislesH2s.put("port", 443);
        aislesH2s.put("protocol", "h2s");
        aislesH2s.put("retry", 1);
        aislesH2s.put("rto", 10000);
        return aislesH2s;
    }

    private JSONObject createHostDnsInfo(String host) throws JSONException {

        // Template with two identical https aisles and a ttl of 300; the placeholder text is
        // swapped for the host name.
        String template = "{\"strategies\":[],\"host\":\"replaceHost\",\"aisles\":[{\"protocol\":\"https\",\"heartbeat\":0,\"port\":443,\"rto\":10000,\"retry\":1,\"cto\":10000},{\"protocol\":\"https\",\"heartbeat\":0,\"port\":443,\"rto\":10000,\"retry\":1,\"cto\":10000}],\"ips\":[],\"ttl\":300}";
        template = template.replace("replaceHost", host);
        // Returns null on a failed lookup so the caller skips this host.
        IpSourceResult dns = lookupWrapperError(host);
        if (dns == null) {
            return null;
        }
        JSONTokener tokener = new JSONTokener(template);
        JSONObject clone = (JSONObject) tokener.nextValue();

        JSONArray ips = clone.optJSONArray("ips");
        List<InetAddress> ipList = dns.getAddresses();

        for (int i = 0, size = ipList.size(); i < size; i++) {
            ips.put(i, ipList.get(i).getHostAddress());
        }
        return clone;
    }

    /**
     * Builds an entry without any lookup: the h2s aisle comes first, then https, and ips stays
     * empty.
     */
    private JSONObject createHostH2sInfo(String host) throws JSONException {

        String template = "{\"strategies\":[],\"host\":\"replaceHost\",\"aisles\":[{\"protocol\":\"h2s\",\"heartbeat\":0,\"port\":443,\"rto\":10000,\"retry\":1,\"cto\":10000},{\"protocol\":\"https\",\"heartbeat\":0,\"port\":443,\"rto\":10000,\"retry\":1,\"cto\":10000}],\"ips\":[],\"ttl\":300}";
        template = template.replace("replaceHost", host);
        JSONTokener tokener = new JSONTokener(template);
        JSONObject clone = (JSONObject) tokener.nextValue();

        return clone;
    }

    /**
     * Same template as createHostH2sInfo, but filled with HttpDNS addresses and returned as null
     * when the lookup fails.
     */
    private JSONObject createHostDnsAndH2sInfo(String host) throws JSONException {
        String template = "{\"strategies\":[],\"host\":\"replaceHost\",\"aisles\":[{\"protocol\":\"h2s\",\"heartbeat\":0,\"port\":443,\"rto\":10000,\"retry\":1,\"cto\":10000},{\"protocol\":\"https\",\"heartbeat\":0,\"port\":443,\"rto\":10000,\"retry\":1,\"cto\":10000}],\"ips\":[],\"ttl\":300}";
        template = template.replace("replaceHost", host);
        IpSourceResult dns = lookupWrapperError(host);
        if (dns == null) {
            return null;
        }
        JSONTokener tokener = new JSONTokener(template);
        JSONObject clone = (JSONObject) tokener.nextValue();

        JSONArray ips = clone.optJSONArray("ips");
        List<InetAddress> ipList = dns.getAddresses();

        for (int i = 0, size = ipList.size(); i < size; i++) {
            ips.put(i, ipList.get(i).getHostAddress());
        }
        return clone;
    }

    /**
     * Wraps the lookup so an UnknownHostException is logged and becomes null; other exceptions
     * from lookup pass through to the caller.
     */
    @Nullable
    private IpSourceResult lookupWrapperError(String host) {
        if (extraDnsLooker == null) {
            return null;
        }
        IpSourceResult dnsResponse = null;
        try {
            dnsResponse = extraDnsLooker.lookup(host);
        } catch (UnknownHostException e) {
            NetLogger.error(TAG, "combine " + host + " error, UnknownHostException");
        }
        return dnsResponse;
    }
}
