// Stand-in for the host IDE's save-all action.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.fileEditor.FileDocumentManager;

public final class SaveAllAction extends AnAction {
  @Override
  public void actionPerformed() { FileDocumentManager.getInstance().saveAllDocuments(); }
}
