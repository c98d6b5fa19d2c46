// Stand-in for the host IDE's VirtualFileEvent.
package com.intellij.openapi.vfs;

public record VirtualFileEvent(VirtualFile getFile) {
  public VirtualFile getParent() { return getFile.getParent(); }
  public String getFileName() { return getFile.getName(); }
}
