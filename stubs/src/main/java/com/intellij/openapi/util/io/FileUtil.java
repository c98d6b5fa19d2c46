// Stand-in for the host IDE's FileUtil.
package com.intellij.openapi.util.io;

public final class FileUtil {
  public static boolean isAncestor(String ancestor, String file, boolean strict) { return !strict && file.equals(ancestor) || file.startsWith(ancestor.endsWith("/") ? ancestor : ancestor + "/"); }
}
