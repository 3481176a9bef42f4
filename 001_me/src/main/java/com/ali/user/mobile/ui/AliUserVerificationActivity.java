/*
 * Shows the split verification screen by hosting one fragment, tagged "verification", in
 * root_layout. initViews sets the action bar title and then calls openFragmentByConfig with the
 * launch intent. That method builds either the custom fragment class from
 * AliUserLogin.mAppreanceExtentions or a default AliUserVerificationFragment, gives it the intent
 * extras and stores it in mCurrentFragment. onBackPressed later asks that stored fragment whether
 * it handled the press before finishing. Each guarded method first checks $ipChange and, when it
 * is set, hands the call to it and skips its own body.
 */
package com.ali.user.mobile.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *
 * @file AliUserVerificationActivity.java
 * @Description 分体校验activity
 */
public class AliUserVerificationActivity extends BaseActivity{
    /**
     * When non-null, each guarded method passes its signature string and arguments here through
     * ipc$dispatch; ipc$super lets it reach the superclass versions.
     */
    public static transient volatile IpChange $ipChange;

    public static final String LOG_TAG = "VerifyActivity";
    
    /**
     * Written only by openFragmentByConfig and read by onBackPressed; it stays null until a
     * fragment has been built.
     */
    private Fragment mCurrentFragment;
    
    public static String PAGE_NAME;

    static {
        ReportUtil.addClassCallTime(-1315236736);
        PAGE_NAME = "Page_Slide";
    }

    /* (non-Javadoc)
     * @see com.ali.user.mobile.base.ui.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	IpChange change = $ipChange;
    	if(change != null && change instanceof IpChange){
    		change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
    		return;
    	}
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public int getLayoutContent() {
    	IpChange change = $ipChange;
    	if(change != null && change instanceof IpChange){
    		return ((Number)change.ipc$dispatch("getLayoutContent.()I", new Object[]{this})).intValue();
    	}
        return R.layout.activity_verification;
    }
    
    @SuppressLint("ClickableViewAccessibility")
	@Override
    public void initViews() {
    	IpChange change = $ipChange;
    	if(change != null && change instanceof IpChange){
    		change.ipc$dispatch("initViews.()V", new Object[]{this});
    		return;
    	}
        super.initViews();
        // Any throwable from setting the title is printed and ignored, so the fragment below is
        // still opened.
        try {
    		if(getSupportActionBar() != null){
    			getSupportActionBar().setTitle(R.string.aliuser_dialog_title);
    		}
    	} catch (Throwable e) {
    		e.printStackTrace();
    	}
        openFragmentByConfig(getIntent());
           
    }
       
    public void openFragmentByConfig(Intent intent){
        try {
			LoginApprearanceExtensions mAppreanceExtentions = AliUserLogin.mAppreanceExtentions;
			
			Fragment mFragment;
			// The custom class is used only when the extensions object exists and returns a class.
			// It is created through its no-argument constructor; if that throws, the catch below
			// prints it and no fragment is added.
			if(mAppreanceExtentions != null && mAppreanceExtentions.getFullyCustomizedVerificationFragment() != null){
			    mFragment = (Fragment) mAppreanceExtentions.getFullyCustomizedVerificationFragment().newInstance();
			}else{
			    mFragment = new AliUserVerificationFragment();
			}
			
			if(intent != null){
			    // getExtras returns null when the intent has no extras; otherwise the "sid" set by
			    // startVerifyActivity arrives here as a fragment argument.
			    mFragment.setArguments(intent.getExtras());
			}
			mCurrentFragment = mFragment;
			// Removing an earlier fragment with the same tag means repeated calls leave only one
			// verification fragment attached.
			Fragment oldFragment= getSupportFragmentManager().findFragmentByTag("verification");
			if(oldFragment != null){
			    getSupportFragmentManager().beginTransaction().remove(oldFragment).commitAllowingStateLoss();
			}
			getSupportFragmentManager().beginTransaction().add(R.id.root_layout, mFragment, "verification").commitAllowingStateLoss();
			getSupportFragmentManager().beginTransaction().show(mFragment).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	IpChange change = $ipChange;
    	if(change != null && change instanceof IpChange){
    		return ((Boolean)change.ipc$dispatch("onTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, event})).booleanValue();
    	}
        // Returns false so the activity does not consume touch events itself.
        return false;
    }

    @Override
    public void onBackPressed() {
    	IpChange change = $ipChange;
    	if(change != null && change instanceof IpChange){
    		change.ipc$dispatch("onBackPressed.()V", new Object[]{this});
    		return;
    	}
        // The click is reported before the check below, so it is sent even when the fragment
        // handles the press.
        UserTrackAdapter.sendControlUT(PAGE_NAME, "Button-Back");
    	// Short-circuiting means the fragment is asked only while the fragment manager exists and
    	// is not destroyed. finish runs when the manager is missing or destroyed, or when the
    	// fragment returns false; any throwable from finish is swallowed.
    	if(getSupportFragmentManager() == null || getSupportFragmentManager().isDestroyed() || !((BaseFragment)mCurrentFragment).onBackPressed() ){
        	try {
    			finish();
    		} catch (Throwable e) {
    		}
    	}
    }
    
    /**
     * 启动AliUserVerificationActivity
     */
    public static void startVerifyActivity(Activity activity, String sid, int requestCode){
    	IpChange change = $ipChange;
    	if(change != null && change instanceof IpChange){
    		change.ipc$dispatch("startVerifyActivity.(Landroid/app/Activity;Ljava/lang/String;I)V", new Object[]{activity, sid, new Integer(requestCode)});
    		return;
    	}
        // The caller receives the outcome in onActivityResult under requestCode.
        Intent intent = new Intent(activity, AliUserVerificationActivity.class);
        intent.putExtra("sid", sid);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Object ipc$super(AliUserVerificationActivity activity, String methodName, Object... args)
            throws InstantReloadException {
        // Switches on the hash of methodName to call the private super$ helpers; an unmatched hash
        // throws InstantReloadException naming the method and this class.
        switch (methodName.hashCode()) {
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                break;
            case -3136315:
                activity.super$initViews();
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/ali/user/mobile/ui/AliUserVerificationActivity"));
        }
        return null;
    }

    /**
     * Gives the static ipc$super a way to call the superclass onCreate on a given instance.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$initViews() {
        super.initViews();
    }
    
}
