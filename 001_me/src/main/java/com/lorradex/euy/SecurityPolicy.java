/*
 * Decides the access level a handler gets for a page URL by layering several sources: a
 * public-method set, trusted host suffixes, an optional URL matcher and, on the sync path, a
 * PolicyStore decision that overrides the rest when it yields a level. A null result means no
 * access was granted. The sets are copied at construction and the access methods are synchronized
 * on the instance.
 */
package com.lorradex.euy;

import android.net.Uri;

import com.lorradex.zs.VersionInfo;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 访问控制策略。
 * <p>
 * 维护受信域名白名单与公开方法集合，并结合 PolicyStore 与 UrlMatcher
 * 通过 {@link #resolveAccess(boolean, String, AbstractHandler)} 判定处理器的访问级别。
 *
 * @see PolicyStore
 * @see AccessLevel
 */
@VersionInfo(value = {0, 1, 981, 216})
public class SecurityPolicy {
    public final PolicyStore policyStore;
    public final Set<String> trustedHosts;
    public final Set<String> publicMethods;

    public MagexPageContract.UrlMatcher urlMatcher;

    // Captured once from JsBridge2's static adapter when this policy is created; the listener
    // methods do nothing if it was null then.
    public final HostAdapter fallback = JsBridge2.hostAdapter;

    public SecurityPolicy(PolicyStore policyStore, Set<String> trustedHosts, Set<String> publicMethods) {
        this.policyStore = policyStore;
        // Copied into new insertion-ordered sets, so later changes to the caller's sets have no
        // effect; null or empty input gives an empty set.
        if (trustedHosts != null && !trustedHosts.isEmpty()) {
            this.trustedHosts = new LinkedHashSet<>(trustedHosts);
        } else {
            this.trustedHosts = new LinkedHashSet<>();
        }
        if (publicMethods != null && !publicMethods.isEmpty()) {
            this.publicMethods = new LinkedHashSet<>(publicMethods);
        } else {
            this.publicMethods = new LinkedHashSet<>();
        }
    }

    public synchronized final AccessLevel resolveAccess(boolean isSync, String url, AbstractHandler handler) throws PolicyStore.PolicyException {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // URLs without a host, such as relative or malformed ones, get no access.
        if (host == null) return null;
        AccessLevel decided = null;
        if (publicMethods.contains(handler.getName())) {
            decided = AccessLevel.PUBLIC;
        }
        boolean trustedMatch = false;
        for (String trusted : trustedHosts) {
            // A trusted entry t matches the host t itself or any host ending in ".t", so "x.t"
            // matches but "xt" does not; a match replaces PUBLIC with PRIVATE.
            if (uri.getHost().equals(trusted) || host.endsWith("." + trusted)) {
                trustedMatch = true;
                break;
            }
        }
        if (trustedMatch) {
            decided = AccessLevel.PRIVATE;
        }
        // The matcher is consulted only when neither check above decided; a blocked method on a
        // matching URL returns null at once, skipping the policy store.
        if (decided == null && urlMatcher != null && urlMatcher.matches(url)) {
            if (urlMatcher.isBlocked(url, handler.getName())) return null;
            decided = AccessLevel.PRIVATE;
        }
        // The async lookup always returns null, so there the layered decision stands; on the sync
        // path a non-null store result wins over everything above.
        var policyAccess = isSync ? resolveSyncAccess(url, handler) : resolveAsyncAccess(url, handler);
        if (policyAccess != null) return policyAccess;
        return decided;
    }

    public synchronized final AccessLevel resolveSyncAccess(String url, AbstractHandler handler) throws PolicyStore.PolicyException {
        return lookupAccess(url, handler, true);
    }

    public synchronized final AccessLevel resolveAsyncAccess(String url, AbstractHandler handler) {
        return lookupAccess(url, handler, false);
    }

    public void setUrlMatcher(MagexPageContract.UrlMatcher matcher) {
        urlMatcher = matcher;
    }

    public void addListener(HostAdapter.Listener listener) {
        if (fallback != null) fallback.addListener(listener);
    }

    public void removeListener(HostAdapter.Listener listener) {
        if (fallback != null) fallback.removeListener(listener);
    }

    private AccessLevel lookupAccess(String url, AbstractHandler handler, boolean isSync) {
        // Without a policy store the sync path also returns null and leaves resolveAccess with its
        // own decision.
        if (isSync && policyStore != null) {
            PolicyStore.PolicyDecision decision = policyStore.lookup(url, trustedHosts);
            if (decision.denied.contains(handler.getName())) return null;
            if (decision.privateMethods.contains(handler.getName())) return AccessLevel.PRIVATE;
            // The store's minimum level is granted only if it compares at or above the handler's
            // default level, PROTECTED unless a subclass overrides it.
            if (decision.minLevel.compareTo(handler.getDefaultAccessLevel()) >= 0) {
                return decision.minLevel;
            }
            return null;
        }
        return null;
    }
}
