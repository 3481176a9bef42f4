/*
 * Serializable holder with one public, mutable string field for a user token.
 */
package com.alibaba.triver.alibaba.api.ucc;

import java.io.Serializable;

public class UserTokenModel implements Serializable {

    public String userToken;

}
