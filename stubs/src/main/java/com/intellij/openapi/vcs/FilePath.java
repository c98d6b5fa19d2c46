// Stand-in for the host IDE's VCS file path.
package com.intellij.openapi.vcs;

import com.intellij.openapi.vfs.VirtualFile;

public interface FilePath {
  VirtualFile getVirtualFile();
}
