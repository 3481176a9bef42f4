/*
 * One entry of a status response, pairing a user id with a status string that transformFromString
 * accepts.
 */
package me.ele.im.limoo.status;

public class UserStatus {

    public String userId;
    public String userStatus;
}
