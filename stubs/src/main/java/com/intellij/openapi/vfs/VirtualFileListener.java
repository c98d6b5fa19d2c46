// Stand-in for the host IDE's VirtualFileListener.
package com.intellij.openapi.vfs;

public interface VirtualFileListener {
  default void contentsChanged(VirtualFileEvent event) {
  }

  default void fileCreated(VirtualFileEvent event) {
  }
}
