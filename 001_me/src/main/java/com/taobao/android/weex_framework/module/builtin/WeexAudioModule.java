/*
 * Bridges script audio calls to an IWeexAudioResolver fetched once from MUSDKManager when the
 * module is built. Each method passes the owning instance and a script-chosen id, so the resolver
 * can keep separate audio objects per instance and id. With no resolver, every call does nothing,
 * and the queries return 0 or false. Commands are marked to run on the UI thread, while the state
 * queries are marked uiThread = false. onDestroy asks the resolver to clean up everything held for
 * this instance.
 */
package com.taobao.android.weex_framework.module.builtin;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.IWeexAudioResolver;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

public class WeexAudioModule extends MUSModule {
  public static final String NAME = "audio";
  private IWeexAudioResolver weexAudioResolver;

  public WeexAudioModule(String puuid, MUSDKInstance instance) {
    super(puuid, instance);

    // Read only once, so a resolver registered after this module was built is not picked up by it.
    weexAudioResolver = MUSDKManager.getInstance().getWxAudioResolver();
  }

  @MUSMethod(uiThread = true)
  public void create(int id, JSONObject jsonObject) {
    if (weexAudioResolver != null) {
      weexAudioResolver.createAudio(getInstance(), id, jsonObject);
    }
  }

  @MUSMethod(uiThread = true)
  public void play(int id, MUSCallback success, MUSCallback fail) {
    if (weexAudioResolver != null) {
      weexAudioResolver.play(getInstance(), id, success, fail);
    }
  }

  @MUSMethod(uiThread = true)
  public void pause(int id) {
    if (weexAudioResolver != null) {
      weexAudioResolver.pause(getInstance(), id);
    }
  }

  @MUSMethod(uiThread = true)
  public void destroy(int id) {
    if (weexAudioResolver != null) {
      weexAudioResolver.destroy(getInstance(), id);
    }
  }

  @MUSMethod(uiThread = true)
  public void setSrc(int id, String src) {
    if (weexAudioResolver != null) {
      weexAudioResolver.setSrc(getInstance(), id, src);
    }
  }

  @MUSMethod(uiThread = true)
  public void setCurrentTime(int id, int currentTime) {
    if (weexAudioResolver != null) {
      weexAudioResolver.setCurrentTime(getInstance(), id, currentTime);
    }
  }

  @MUSMethod(uiThread = false)
  public int getCurrentTime(int id) {
    if (weexAudioResolver != null) {
      return weexAudioResolver.getCurrentTime(getInstance(), id);
    }
    // With no resolver this reports 0, the same as a resolver that returns 0, so the caller cannot
    // tell the two cases apart.
    return 0;
  }

  @MUSMethod(uiThread = false)
  public long getDuration(int id) {
    if (weexAudioResolver != null) {
      return weexAudioResolver.getDuration(getInstance(), id);
    }
    return 0l;
  }

  @MUSMethod(uiThread = true)
  public void setMuted(int id, boolean muted) {
    if (weexAudioResolver != null) {
      weexAudioResolver.setMuted(getInstance(), id, muted);
    }
  }

  @MUSMethod(uiThread = false)
  public boolean isMuted(int id) {
    if (weexAudioResolver != null) {
      return weexAudioResolver.isMuted(getInstance(), id);
    }
    // Without a resolver this reports not muted; isPaused and isEnded likewise report false.
    return false;
  }

  @MUSMethod(uiThread = false)
  public boolean isPaused(int id) {
    if (weexAudioResolver != null) {
      return weexAudioResolver.isPaused(getInstance(), id);
    }
    return false;
  }

  @MUSMethod(uiThread = false)
  public boolean isEnded(int id) {
    if (weexAudioResolver != null) {
      return weexAudioResolver.isEnded(getInstance(), id);
    }
    return false;
  }

  @MUSMethod(uiThread = true)
  public void setLoop(int id, boolean loop) {
    if (weexAudioResolver != null) {
      weexAudioResolver.setLoop(getInstance(), id, loop);
    }
  }

  @MUSMethod(uiThread = true)
  public void setAutoPlay(int id, boolean autoPlay) {
    if (weexAudioResolver != null) {
      weexAudioResolver.setAutoPlay(getInstance(), id, autoPlay);
    }
  }

  @MUSMethod(uiThread = true)
  public void addEventListener(int id, String reference) {
    if (weexAudioResolver != null) {
      weexAudioResolver.addEventListener(getInstance(), id, reference);
    }
  }

  @MUSMethod(uiThread = true)
  public void removeEventListener(int id, String reference) {
    if (weexAudioResolver != null) {
      weexAudioResolver.removeEventListener(getInstance(), id, reference);
    }
  }

  @Override
  protected void onDestroy() {
    if (weexAudioResolver != null) {
      // Frees the resolver's state for every id under this instance's id, before the base class
      // tears the module down.
      weexAudioResolver.clean(getInstance().getInstanceId());
    }
    super.onDestroy();
  }
}
