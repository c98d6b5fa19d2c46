// Stand-in for the host IDE's FileDocumentManager.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FileDocumentManager {
  private static final FileDocumentManager ourInstance = new FileDocumentManager();
  private final Map<VirtualFile, Document> myDocuments = new ConcurrentHashMap<>();

  public static FileDocumentManager getInstance() { return ourInstance; }
  /**
   * Throws UncheckedIOException for a folder or unreadable file, where the IDE gives null.
   */
  public Document getDocument(VirtualFile file) { return myDocuments.computeIfAbsent(file, f -> new Document(text(f))); }
  public VirtualFile getFile(Document document) { return myDocuments.keySet().stream().filter(f -> myDocuments.get(f) == document).findFirst().orElse(null); }
  public Document[] getUnsavedDocuments() { return myDocuments.values().stream().filter(this::isUnsaved).toArray(Document[]::new); }

  public void saveDocument(Document document) {
    try {
      if (isUnsaved(document)) getFile(document).setBinaryContent(document.getText().getBytes());
    }
    catch (IOException e) { throw new UncheckedIOException(e); }
  }

  public void saveAllDocuments() {
    for (Document document : getUnsavedDocuments()) {
      saveDocument(document);
    }
  }

  /**
   * Compares with the disk right now, while the IDE tracks edits instead.
   */
  private boolean isUnsaved(Document document) {
    VirtualFile file = getFile(document);
    return file != null && file.isValid() && !document.getText().equals(text(file));
  }

  private static String text(VirtualFile file) {
    try {
      return Files.readString(file.nioPath());
    }
    catch (IOException e) { throw new UncheckedIOException(e); }
  }
}
