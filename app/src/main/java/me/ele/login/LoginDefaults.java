/*
 * Holds no members; it provides only the class name itself.
 */
package me.ele.login;

public class LoginDefaults {
}
