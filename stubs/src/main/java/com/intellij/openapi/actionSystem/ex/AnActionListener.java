// Stand-in for the host IDE's AnActionListener.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.util.messages.Topic;

public interface AnActionListener {
  Topic<AnActionListener> TOPIC = new Topic<>(AnActionListener.class);

  /**
   * Takes no event, unlike the IDE's.
   */
  default void beforeActionPerformed(AnAction action) {
  }

  default void afterActionPerformed(AnAction action) {
  }
}
