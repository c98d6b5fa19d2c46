// Stand-in for the host IDE's SSH library: the remote file is missing.
package com.intellij.ssh;

public class SftpChannelNoSuchFileException extends SshTransportException {
  public SftpChannelNoSuchFileException(Throwable cause) { super(cause); }
}
