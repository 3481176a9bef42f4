package me.ele.havana.fragment.ui.model;

/**
 * A login page that can offer biometric login after a successful login.
 */
public interface BiometricLoginListener {

    /**
     * Returns true when the offer was shown.
     */
    boolean onOpenBiometric(String loginToken, String type);
}
