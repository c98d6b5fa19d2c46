// Stand-in for the host IDE's Application.
package com.intellij.openapi.application;

import com.intellij.util.messages.MessageBus;

import javax.swing.SwingUtilities;

public final class Application {
  private final MessageBus myMessageBus = new MessageBus();
  private boolean myWriteAccess;

  public void assertIsDispatchThread() { if (!SwingUtilities.isEventDispatchThread()) throw new IllegalStateException("Not on the event dispatch thread"); }

  /**
   * Takes no lock, and the flag counts for every thread, unlike the IDE.
   */
  public void runWriteAction(Runnable action) {
    myWriteAccess = true;
    try {
      action.run();
    }
    finally {
      myWriteAccess = false;
    }
  }

  public void assertWriteAccessAllowed() { if (!myWriteAccess) throw new IllegalStateException("Not in a write action"); }

  public MessageBus getMessageBus() { return myMessageBus; }
}
