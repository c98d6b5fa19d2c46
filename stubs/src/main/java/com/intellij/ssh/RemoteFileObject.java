// Stand-in for the host IDE's SSH library: a file of an SFTP channel, handed to MINA SSHD's SFTP client.
package com.intellij.ssh;

import com.intellij.util.PathUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.sshd.sftp.client.SftpClient;
import org.apache.sshd.sftp.client.SftpClient.*;

import static com.intellij.ssh.SftpChannel.call;

public interface RemoteFileObject {
  SftpClient sftp();

  String path();

  private Attributes stat() { return call(() -> sftp().stat(path())); }

  private void setStat(Attributes attributes) {
    call(() -> {
      sftp().setStat(path(), attributes);
      return null;
    });
  }

  default boolean exists() {
    try {
      return stat() != null;
    }
    catch (SftpChannelNoSuchFileException e) { return false; }
  }

  default boolean isDir() { return stat().isDirectory(); }

  default String name() { return path().substring(path().lastIndexOf('/') + 1); }

  default long size() { return stat().getSize(); }

  default InputStream inputStream() { return call(() -> sftp().read(path())); }

  default OutputStream outputStream(boolean append) { return call(() -> sftp().write(path(), OpenMode.Write, OpenMode.Create, append ? OpenMode.Append : OpenMode.Truncate)); }

  default List<RemoteFileObject> list() {
    List<RemoteFileObject> result = new ArrayList<>();
    for (DirEntry entry : call(() -> sftp().readDir(path()))) {
      String name = entry.getFilename();
      if (!name.matches("\\.\\.?")) result.add(new SftpChannel.Remote(sftp(), path().replaceAll("/$", "") + "/" + name));
    }
    return result;
  }

  default void mkdir() {
    call(() -> {
      sftp().mkdir(path());
      return null;
    });
  }

  default void rm() {
    call(() -> {
      if (sftp().lstat(path()).isDirectory()) sftp().rmdir(path());
      else sftp().remove(path());
      return null;
    });
  }

  default void moveTo(String path) {
    call(() -> {
      sftp().rename(path(), path);
      return null;
    });
  }

  default long getLastModifiedTime() { return stat().getModifyTime().to(TimeUnit.SECONDS); }

  default void setLastModifiedTime(long seconds) { setStat(new Attributes().accessTime(stat().getAccessTime()).modifyTime(seconds)); }

  default int getPermissions() { return stat().getPermissions(); }

  default void setPermissions(int permissions) { setStat(new Attributes().perms(permissions)); }

  default int getUId() { return stat().getUserId(); }

  default int getGroupId() { return stat().getGroupId(); }

  default boolean isSymbolicLink() { return call(() -> sftp().lstat(path())).isSymbolicLink(); }

  // The server's realpath leaves a link as it is, so the link is read first.
  default String canonicalPath() {
    return call(() -> {
      String link = isSymbolicLink() ? sftp().readLink(path()) : path();
      return sftp().canonicalPath(link.startsWith("/") ? link : PathUtil.getParentPath(path()) + "/" + link);
    });
  }
}
