package com.jetbrains.plugins.webDeployment.config;

public class DeploymentPathMapping {
  private final String myLocalPath;
  private final String myDeployPath;
  private final String myWebPath;

  public DeploymentPathMapping(String localPath, String deployPath, String webPath) {
    myLocalPath = localPath;
    myDeployPath = deployPath;
    myWebPath = webPath;
  }

  public String getLocalPath() { return myLocalPath; }
  public String getDeployPath() { return myDeployPath; }
  public String getWebPath() { return myWebPath; }
}
