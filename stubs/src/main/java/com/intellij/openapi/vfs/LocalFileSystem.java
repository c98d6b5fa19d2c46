// Stand-in for the host IDE's LocalFileSystem.
package com.intellij.openapi.vfs;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class LocalFileSystem {
  private static final LocalFileSystem ourInstance = new LocalFileSystem();
  private final List<VirtualFileListener> myListeners = new CopyOnWriteArrayList<>();

  public static LocalFileSystem getInstance() { return ourInstance; }

  public VirtualFile findFileByPath(String path) { return Files.exists(Path.of(path)) ? new VirtualFile(Path.of(path)) : null; }

  public void addVirtualFileListener(VirtualFileListener listener) { myListeners.add(listener); }

  public void removeVirtualFileListener(VirtualFileListener listener) { myListeners.remove(listener); }

  /**
   * Only writes through VirtualFile fire here; direct disk edits never do, unlike an IDE refresh.
   */
  void fire(Consumer<VirtualFileListener> event) { myListeners.forEach(event); }
}
