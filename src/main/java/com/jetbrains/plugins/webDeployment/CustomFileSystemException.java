package com.jetbrains.plugins.webDeployment;

import org.apache.commons.vfs2.FileSystemException;

public class CustomFileSystemException extends FileSystemException {
  public CustomFileSystemException(String message, Throwable cause) {
    super(message, cause);
  }
}
