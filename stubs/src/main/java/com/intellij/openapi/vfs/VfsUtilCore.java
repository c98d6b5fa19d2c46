// Stand-in for the host IDE's VfsUtilCore.
package com.intellij.openapi.vfs;

import com.intellij.openapi.util.io.FileUtil;

public final class VfsUtilCore {
  public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) { return FileUtil.isAncestor(ancestor.getPath(), file.getPath(), strict); }
}
