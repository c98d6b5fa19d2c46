// Stand-in for the host IDE's VirtualFile: a file or folder on disk.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public record VirtualFile(Path nioPath) {
  public VirtualFile {
    nioPath = nioPath.toAbsolutePath().normalize();
  }

  public String getPath() { return nioPath.toString(); }
  public String getName() { return nioPath.getFileName().toString(); }
  /**
   * At the root this throws NullPointerException, where the IDE gives null.
   */
  public VirtualFile getParent() { return new VirtualFile(nioPath.getParent()); }
  public boolean isValid() { return Files.exists(nioPath); }
  public boolean isDirectory() { return Files.isDirectory(nioPath); }

  /**
   * No write action needed, unlike the IDE.
   */
  public void setBinaryContent(byte[] content) throws IOException {
    Files.write(nioPath, content);
    LocalFileSystem.getInstance().fire(listener -> listener.contentsChanged(new VirtualFileEvent(this)));
  }

  public VirtualFile createChildData(Object requestor, String name) throws IOException {
    VirtualFile child = new VirtualFile(Files.createFile(nioPath.resolve(name)));
    LocalFileSystem.getInstance().fire(listener -> listener.fileCreated(new VirtualFileEvent(child)));
    return child;
  }
}
