// Stand-in for the host IDE's StringUtil.
package com.intellij.openapi.util.text;

import java.util.Locale;

public final class StringUtil {
  public static String toLowerCase(String s) { return s.toLowerCase(Locale.ENGLISH); }

  public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }
  /**
   * IntelliJ tests chars <= ' ', not isBlank.
   */
  public static boolean isEmptyOrSpaces(String s) { return s == null || s.isBlank(); }
}
