/* Stand-in for the sign-in SDK: which of the app's own pages replace the SDK's sign-in pages, and which bars show. */
package com.ali.user.mobile.common.api;

public class LoginApprearanceExtensions {
    private Class<?> fullyCustomizeLoginFragment;
    private Class<?> fullyCustomizeMobileLoginFragment;
    private Class<?> fullyCustomizedOneKeyLoginFragment;
    private Class<?> fullyCustomizedSNSToSMSLoginFragment;
    private Class<?> fullyCustomizedVerificationFragment;
    private Class<?> fingerFragment;
    private Class<?> smallUserLoginFragment;
    private Class<?> smallMobileLoginFragment;
    private Class<?> smallOnekeyLoginFragment;
    private Class<?> smallOneKeyLoginHistoryFragment;
    private Class<?> smallFaceLoginFragment;
    private Class<?> smallRecommendLoginFragmemt;
    private Class<?> smallSMSVerificationLoginFragment;
    private Class<?> uccHelper;
    private boolean needToolbar = true;
    private boolean needLoginToolbar = true;
    private boolean needRegister = true;
    private boolean needHelp = true;

    public void setFullyCustomizeLoginFragment(Class<?> c) { fullyCustomizeLoginFragment = c; }
    public Class<?> getFullyCustomizeLoginFragment() { return fullyCustomizeLoginFragment; }
    public void setFullyCustomizeMobileLoginFragment(Class<?> c) { fullyCustomizeMobileLoginFragment = c; }
    public Class<?> getFullyCustomizeMobileLoginFragment() { return fullyCustomizeMobileLoginFragment; }
    public void setFullyCustomizedOneKeyLoginFragment(Class<?> c) { fullyCustomizedOneKeyLoginFragment = c; }
    public Class<?> getFullyCustomizedOneKeyLoginFragment() { return fullyCustomizedOneKeyLoginFragment; }
    public void setFullyCustomizedSNSToSMSLoginFragment(Class<?> c) { fullyCustomizedSNSToSMSLoginFragment = c; }
    public Class<?> getFullyCustomizedSNSToSMSLoginFragment() { return fullyCustomizedSNSToSMSLoginFragment; }
    public void setFullyCustomizedVerificationFragment(Class<?> c) { fullyCustomizedVerificationFragment = c; }
    public Class<?> getFullyCustomizedVerificationFragment() { return fullyCustomizedVerificationFragment; }
    public void setFingerFragment(Class<?> c) { fingerFragment = c; }
    public Class<?> getFingerFragment() { return fingerFragment; }
    public void setSmallUserLoginFragment(Class<?> c) { smallUserLoginFragment = c; }
    public Class<?> getSmallUserLoginFragment() { return smallUserLoginFragment; }
    public void setSmallMobileLoginFragment(Class<?> c) { smallMobileLoginFragment = c; }
    public Class<?> getSmallMobileLoginFragment() { return smallMobileLoginFragment; }
    public void setSmallOnekeyLoginFragment(Class<?> c) { smallOnekeyLoginFragment = c; }
    public Class<?> getSmallOnekeyLoginFragment() { return smallOnekeyLoginFragment; }
    public void setSmallOneKeyLoginHistoryFragment(Class<?> c) { smallOneKeyLoginHistoryFragment = c; }
    public Class<?> getSmallOneKeyLoginHistoryFragment() { return smallOneKeyLoginHistoryFragment; }
    public void setSmallFaceLoginFragment(Class<?> c) { smallFaceLoginFragment = c; }
    public Class<?> getSmallFaceLoginFragment() { return smallFaceLoginFragment; }
    public void setSmallRecommendLoginFragmemt(Class<?> c) { smallRecommendLoginFragmemt = c; }
    public Class<?> getSmallRecommendLoginFragmemt() { return smallRecommendLoginFragmemt; }
    public void setSmallSMSVerificationLoginFragment(Class<?> c) { smallSMSVerificationLoginFragment = c; }
    public Class<?> getSmallSMSVerificationLoginFragment() { return smallSMSVerificationLoginFragment; }
    public void setUccHelper(Class<?> c) { uccHelper = c; }
    public Class<?> getUccHelper() { return uccHelper; }
    public void setNeedToolbar(boolean v) { needToolbar = v; }
    public boolean isNeedToolbar() { return needToolbar; }
    public void setNeedLoginToolbar(boolean v) { needLoginToolbar = v; }
    public boolean isNeedLoginToolbar() { return needLoginToolbar; }
    public void setNeedRegister(boolean v) { needRegister = v; }
    public boolean needRegister() { return needRegister; }
    public void setNeedHelp(boolean v) { needHelp = v; }
    public boolean needHelp() { return needHelp; }
}
