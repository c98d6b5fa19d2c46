// Stand-in for the host IDE's ProjectManager.
package com.intellij.openapi.project;

import com.intellij.util.messages.Topic;

public final class ProjectManager {
  public static final Topic<ProjectManagerListener> TOPIC = new Topic<>(ProjectManagerListener.class);
}
