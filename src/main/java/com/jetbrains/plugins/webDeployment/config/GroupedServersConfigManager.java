package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public class GroupedServersConfigManager {
  private final List<WebServerConfig> myServers = new CopyOnWriteArrayList<>();

  public static GroupedServersConfigManager getInstance(@NotNull Project project) { return project.getService(GroupedServersConfigManager.class); }

  @NotNull
  public List<WebServerConfig> getFlattenedServers() { return myServers; }
}
