// Stand-in for the host IDE's AnAction: performing it tells AnActionListener.TOPIC before and after.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.actionSystem.ex.AnActionListener;
import com.intellij.openapi.application.ApplicationManager;

public abstract class AnAction {
  public abstract void actionPerformed();

  public final void perform() {
    AnActionListener publisher = ApplicationManager.getApplication().getMessageBus().syncPublisher(AnActionListener.TOPIC);
    publisher.beforeActionPerformed(this);
    try {
      actionPerformed();
    }
    finally {
      publisher.afterActionPerformed(this);
    }
  }
}
