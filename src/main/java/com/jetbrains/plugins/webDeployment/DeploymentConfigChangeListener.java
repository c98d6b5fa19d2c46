package com.jetbrains.plugins.webDeployment;

public interface DeploymentConfigChangeListener {
  void deploymentConfigChanged();

  void optionsChanged();

  void excludedPathsChanged();
}
