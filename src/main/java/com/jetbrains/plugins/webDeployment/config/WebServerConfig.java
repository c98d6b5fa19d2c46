package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public class WebServerConfig {
  private final String myId;
  private final FileTransferConfig myFileTransferConfig;

  public WebServerConfig(@NotNull String id, @NotNull FileTransferConfig fileTransferConfig) {
    myId = id;
    myFileTransferConfig = fileTransferConfig;
  }

  public String getId() { return myId; }
  public FileTransferConfig getFileTransferConfig() { return myFileTransferConfig; }

  public boolean isUsedInProject(@NotNull Project project, @NotNull PublishConfig publishConfig, boolean includeDefault) {
    for (DeploymentPathMapping mapping : publishConfig.getPathMappings(myId)) {
      if (!StringUtil.isEmpty(mapping.getLocalPath())) return true;
    }
    return includeDefault && myId.equals(publishConfig.getDefaultServerId());
  }
}
