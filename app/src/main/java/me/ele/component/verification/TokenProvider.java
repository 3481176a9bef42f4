package me.ele.component.verification;

/**
 * Lets callers get a verification token without depending on where it comes from; what is returned
 * before verification is up to the implementation.
 */
public interface TokenProvider {

    /**
     * Return verification token if has verified
     *
     * @return ValidateToken
     */
    String getToken();
}
