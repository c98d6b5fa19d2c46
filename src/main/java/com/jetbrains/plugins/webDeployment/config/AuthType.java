package com.jetbrains.plugins.webDeployment.config;

public enum AuthType {
  PASSWORD
}
