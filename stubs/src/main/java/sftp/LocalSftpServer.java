// The SFTP server for runs and tests (no stand-in): serves a folder on 127.0.0.1 with MINA SSHD and password auth.
package sftp;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

public final class LocalSftpServer {
  public static SshServer start(int port, Path folder, String user, String password) throws IOException {
    SshServer server = SshServer.setUpDefaultServer();
    server.setHost("127.0.0.1");
    server.setPort(port);
    server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
    server.setPasswordAuthenticator((u, p, session) -> user.equals(u) && password.equals(p));
    server.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
    server.setFileSystemFactory(new VirtualFileSystemFactory(folder.toAbsolutePath()));
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException, InterruptedException {
    start(Integer.parseInt(args[0]), Path.of(args[1]), args[2], args[3]);
    System.out.println("Serving " + args[1]);
    Thread.currentThread().join();
  }
}
