package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.util.text.StringUtil;

import org.apache.commons.vfs2.provider.UriParser;
import org.jetbrains.annotations.NotNull;

public class FileTransferConfig {
  private static final char[] RESERVED = {':', '@', '/'};
  private final AccessType myAccessType;
  private final AdvancedOptionsConfig myAdvancedOptions = new AdvancedOptionsConfig();
  private final String myHost;
  private final int myPort;
  private final String myUserName;
  private final String myPassword;
  private final String myRootFolder;

  public FileTransferConfig(@NotNull AccessType accessType, String host, int port, String userName, String password, String rootFolder) {
    myAccessType = accessType;
    myHost = host;
    myPort = port;
    myUserName = userName;
    myPassword = password;
    myRootFolder = rootFolder;
  }

  public AccessType getAccessType() { return myAccessType; }
  public AuthType getAuthType() { return AuthType.PASSWORD; }
  public AdvancedOptionsConfig getAdvancedOptions() { return myAdvancedOptions; }
  public String getHost() { return myHost; }
  public String getRootFolder() { return myRootFolder; }

  @NotNull
  public String getUrl() {
    if (myAccessType == AccessType.MOUNT) return myRootFolder;
    return StringUtil.toLowerCase(myAccessType.name()) + "://" + UriParser.encode(myUserName, RESERVED) + ":" +
           UriParser.encode(myPassword, RESERVED) + "@" + myHost + (myPort > 0 ? ":" + myPort : "") + myRootFolder;
  }
}
