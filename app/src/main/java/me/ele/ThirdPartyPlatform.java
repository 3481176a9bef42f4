package me.ele;

/** A third-party platform that an account signs in with or is bound to. */
public class ThirdPartyPlatform {

    /** The platforms; a request carries the constant's name as its sns type. */
    public enum PlatformType {
        QQ,
        TAOBAO,
        WEI_BO,
        WEI_XIN
    }
}
