// Stand-in for the host IDE's SSH library: an SFTP channel over one SSH session, through MINA SSHD's SFTP client.
package com.intellij.ssh;

import java.io.IOException;

import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.keyverifier.AcceptAllServerKeyVerifier;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.sftp.client.SftpClient;
import org.apache.sshd.sftp.client.SftpClientFactory;
import org.apache.sshd.sftp.common.SftpConstants;
import org.apache.sshd.sftp.common.SftpException;

public final class SftpChannel implements AutoCloseable {
  private final SshClient myClient = SshClient.setUpDefaultClient();
  private final SftpClient mySftp;

  record Remote(SftpClient sftp, String path) implements RemoteFileObject {
  }

  interface SftpCall<T> {
    T run() throws IOException;
  }

  public SftpChannel(String host, int port, String user, String password) {
    // Any server host key is accepted; the IDE checks it against known hosts.
    myClient.setServerKeyVerifier(AcceptAllServerKeyVerifier.INSTANCE);
    myClient.start();
    mySftp = call(() -> {
      ClientSession session = myClient.connect(user, host, port).verify(30_000).getSession();
      session.addPasswordIdentity(password);
      session.auth().verify(30_000);
      // Version 3 sends uid, gid and times in seconds.
      return SftpClientFactory.instance().createSftpClient(session, 3);
    });
  }

  static <T> T call(SftpCall<T> call) {
    try {
      return call.run();
    }
    catch (SftpException e) { throw e.getStatus() == SftpConstants.SSH_FX_NO_SUCH_FILE ? new SftpChannelNoSuchFileException(e) : new SshTransportException(e); }
    catch (IOException e) {
      throw new SshTransportException(e);
    }
  }

  public RemoteFileObject file(String path) { return new Remote(mySftp, path); }

  @Override
  public void close() { myClient.stop(); }
}
