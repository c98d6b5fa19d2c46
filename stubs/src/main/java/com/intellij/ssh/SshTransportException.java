// Stand-in for the host IDE's SSH library: a failed SSH or SFTP call.
package com.intellij.ssh;

public class SshTransportException extends RuntimeException {
  public SshTransportException(Throwable cause) { super(cause); }
}
