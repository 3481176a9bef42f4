/*
 * Starts a data preload for the fragment's scene before the normal creation runs. onCreate wraps
 * getSceneName() in a PreloadRequest, passes it to the shared PreloadRepository instance, and then
 * calls the superclass onCreate. ipc$super and super$onCreate let calls forwarded through
 * $ipChange reach EMagexBaseFragment.onCreate.
 */
package me.ele.newretail.emagex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.lmagex.request.PreloadRequest;
import me.ele.android.lmagex.repository.impl.PreloadRepository;

public abstract class EMagexPreLoadFragment extends EMagexBaseFragment {

  public static transient volatile IpChange $ipChange;
  
static {
    ReportUtil.addClassCallTime(435650003);
  }
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    IpChange ipChange = $ipChange;
    // When the hook is set, neither the preload nor super.onCreate runs here, and the hook takes
    // over both.
    if(ipChange!=null&&ipChange instanceof IpChange){
      ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V",new Object[]{this,savedInstanceState});
      return;
    }
    // Start loading the scene's data before the fragment itself is created.
    PreloadRepository.getInstance().preload(new PreloadRequest(getSceneName()));
    super.onCreate(savedInstanceState);
  }

  // Lets patched code call the super implementation of a method by its signature.
  public static Object ipc$super(EMagexPreLoadFragment fragment, String methodSignature, Object... args) throws InstantReloadException {
    // Switches on the signature's hash code. The one case calls super$onCreate with the first
    // argument cast to Bundle, and any other signature throws InstantReloadException naming the
    // signature, its hash and this class.
    switch (methodSignature.hashCode()) {
      case -641568046:
        fragment.super$onCreate((Bundle) args[0]);
        return null;
      default:
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
            methodSignature, Integer.valueOf(methodSignature.hashCode()), "me/ele/newretail/emagex/fragment/EMagexPreLoadFragment"));
    }
  }

  /**
   * A static method cannot call super on another instance, so this private bridge gives ipc$super
   * a way to reach the superclass onCreate.
   */
  private void super$onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }
}
