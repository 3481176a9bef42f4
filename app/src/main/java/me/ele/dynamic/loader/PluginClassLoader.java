/*
 * A PathClassLoader that logs every class request and then defers to the standard lookup, so
 * resolution behaves exactly as in PathClassLoader apart from the log lines.
 */
package me.ele.dynamic.loader;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dalvik.system.PathClassLoader;

import me.ele.base.log.LogUtil2;

public class PluginClassLoader extends PathClassLoader {

  private static transient IpChange $ipChange;

  private static final String TAG = "CustomClassloader";

  public PluginClassLoader(String dexPath, ClassLoader parent) {
    super(dexPath, parent);
  }

  public PluginClassLoader(String dexPath, String librarySearchPath, ClassLoader parent) {
    super(dexPath, librarySearchPath, parent);
  }

  /**
   * loadClass calls this only after the parent fails to supply the class, so these lines show the
   * names this loader tries to find in its own dex path.
   */
  @Override
  protected Class<?> findClass(String name) throws ClassNotFoundException {
    if (AndroidInstantRuntime.support($ipChange, "65039")) {
      return (Class<?>)$ipChange.ipc$dispatch("65039", new Object[] { this, name });
    }

    LogUtil2.error(TAG, "findClass: " + name);
    return super.findClass(name);
  }

  /**
   * Logged for every request, including those the parent then satisfies, so a name can appear here
   * with no matching findClass line.
   */
  @Override
  protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
    if (AndroidInstantRuntime.support($ipChange, "65040")) {
      return (Class<?>)$ipChange.ipc$dispatch("65040", new Object[] { this, name, resolve });
    }

    LogUtil2.error(TAG, "loadClass: " + name);
    return super.loadClass(name, resolve);
  }
}
