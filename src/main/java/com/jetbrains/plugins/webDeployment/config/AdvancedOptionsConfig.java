package com.jetbrains.plugins.webDeployment.config;

public class AdvancedOptionsConfig {
  private boolean myPassiveMode;
  private boolean myShowHiddenFiles;
  private boolean myCompatibilityMode;

  public boolean isPassiveMode() { return myPassiveMode; }
  public void setPassiveMode(boolean passiveMode) { myPassiveMode = passiveMode; }
  public boolean isShowHiddenFiles() { return myShowHiddenFiles; }
  public boolean isCompatibilityMode() { return myCompatibilityMode; }
  public void setCompatibilityMode(boolean compatibilityMode) { myCompatibilityMode = compatibilityMode; }
}
