// Stand-in for the host IDE's PathUtil.
package com.intellij.util;

public final class PathUtil {
  public static String getParentPath(String path) {
    int end = path.lastIndexOf('/');
    return end <= 0 ? "/" : path.substring(0, end);
  }
}
