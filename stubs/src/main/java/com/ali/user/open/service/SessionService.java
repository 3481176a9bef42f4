/* Stand-in for the sign-in SDK's session store: the session of each site's account. */
package com.ali.user.open.service;

import com.ali.user.open.session.Session;

public interface SessionService {

    /** The session of the site's account; null when no one is signed in there. */
    Session getSession(String site);

    /** Whether the account of the default site has a session that has not expired. */
    boolean isSessionValid();
}
