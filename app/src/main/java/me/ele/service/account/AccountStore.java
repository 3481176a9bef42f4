/*
 * Singleton contract for saving a UserProfile and reading back the stored token and secret.
 */
package me.ele.service.account;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;
import me.ele.service.account.model.UserProfile;

@Singleton
@TypeMarker
public interface AccountStore {

    public void updateProfile(UserProfile profile);

    public String getStoredToken();

    public String getSecret();
}
