package com.jetbrains.plugins.webDeployment.config;

public enum AccessType {
  FTP, FTPS, SFTP, MOUNT, LOCAL
}
