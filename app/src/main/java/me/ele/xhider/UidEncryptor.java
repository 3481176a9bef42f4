/*
 * Hides a numeric user ID by replacing each digit through a fixed digit-to-digit table, and
 * restores it with the inverse table. The table sends each of 0–9 to a different digit, so decrypt
 * undoes encrypt one character at a time. Characters outside the table are copied unchanged.
 */
package me.ele.xhider;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class UidEncryptor {

  private static transient /* synthetic */ IpChange $ipChange;
  /**
   * The substitution table is filled in an anonymous HashMap initializer. For example, 1→3, 2→9
   * and 0→7, so "120" encrypts to "397".
   */
  private static final Map<Character, Character> encryptMap = new HashMap<Character, Character>() {
    {
      Character c0 = '0';
      Character c7 = '7';
      put(c0, c7);

      Character c1 = '1';
      Character c3 = '3';
      put(c1, c3);

      Character c2 = '2';
      Character c9 = '9';
      put(c2, c9);

      Character c5 = '5';
      put(c3, c5);

      put('4', c1);
      put(c5, '8');
      put('6', c0);
      put(c7, c2);
      put('8', '6');
      put(c9, '4');
    }
  };

  private static final Map<Character, Character> decryptMap = new HashMap<>();

  static {
    // This static block runs after encryptMap's initializer, because static initializers run in
    // textual order. Inverting the table gives a full inverse only because its ten values are all
    // different.
    for (Map.Entry<Character, Character> entry : encryptMap.entrySet()) {
      decryptMap.put(entry.getValue(), entry.getKey());
    }
  }

  public static String encrypt(String uid) throws IllegalArgumentException {
    IpChange s$ = $ipChange;
    if (AndroidInstantRuntime.support(s$, "")) {
      return (String) s$.ipc$dispatch("", new Object[]{uid});
    }


    // Input that fails the pattern check is logged and returned as given, with no substitution.
    if (!Pattern.matches("", uid)) {
      TLog.loge("UIDEncryptor", "encryptUID", "Invalid UID. Must be a number with 1-10 digits.");
      return uid;
    }

    StringBuilder encryptedUID = new StringBuilder();

    // Each character is looked up in the table. A mapped digit is replaced and any other character
    // is appended as it is.
    for (char digit : uid.toCharArray()) {
      encryptedUID.append(encryptMap.containsKey(digit) ? String.valueOf(encryptMap.get(digit)) : digit);
    }
    return encryptedUID.toString();
  }

  public static String decrypt(String uid) throws IllegalArgumentException {
    IpChange s$ = $ipChange;
    if (AndroidInstantRuntime.support(s$, "")) {
      return (String) s$.ipc$dispatch("", new Object[]{uid});
    }


    if (!Pattern.matches("", uid)) {
      TLog.loge("UIDEncryptor", "decryptUID", "Invalid encrypted UID. Must be a number with 1-10 digits.");
    }

    StringBuilder decryptedUID = new StringBuilder();

    // The inverse table reverses encrypt, so decrypting "397" gives back "120". Input that fails
    // the pattern check is logged and then processed the same way.
    for (char digit : uid.toCharArray()) {
      decryptedUID.append(decryptMap.containsKey(digit) ? String.valueOf(decryptMap.get(digit)) : digit);
    }
    return decryptedUID.toString();
  }
}
