package com.jetbrains.plugins.webDeployment.connections.platform;

import java.io.OutputStream;
import java.nio.file.*;
import java.util.List;
import java.util.stream.Stream;

import org.apache.commons.vfs2.*;
import org.apache.commons.vfs2.impl.StandardFileSystemManager;
import org.apache.sshd.server.SshServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import sftp.LocalSftpServer;

import static org.junit.Assert.*;

public class PlatformSftpFileObjectTest {
  @Rule public TemporaryFolder myTemp = new TemporaryFolder();

  @Test
  public void testFileObjectOverSftp() throws Exception {
    Path root = myTemp.getRoot().toPath();
    Path hidden = Files.createFile(Files.createDirectory(root.resolve("dir")).resolve(".hidden"));
    Files.createSymbolicLink(root.resolve("link"), Path.of("dir/.hidden"));
    try (SshServer server = LocalSftpServer.start(0, root, "user", "secret"); StandardFileSystemManager manager = new StandardFileSystemManager()) {
      manager.init();
      manager.addProvider("sftp", new PlatformSftpFileProvider());
      FileObject dir = manager.resolveFile("sftp://user:secret@127.0.0.1:" + server.getPort() + "/dir");
      FileObject file = dir.resolveFile("a/b.txt");
      for (String text : List.of("hello", " world")) {
        try (OutputStream out = file.getContent().getOutputStream(text.startsWith(" "))) {
          out.write(text.getBytes());
        }
      }
      assertEquals("hello world", file.getContent().getString("UTF-8"));
      assertEquals(11, file.getContent().getSize());
      assertTrue(file.getParent().isFolder());
      file.getParent().moveTo(dir.resolveFile("c"));
      assertEquals("hello world", Files.readString(root.resolve("dir/c/b.txt")));
      dir.resolveFile("c/b.txt").delete();
      dir.resolveFile("c").delete();
      dir.resolveFile("d").createFolder();
      FileObject[] children = dir.getChildren();
      assertEquals(List.of(".hidden", "d"), Stream.of(children).map(child -> child.getName().getBaseName()).sorted().toList());
      file = dir.resolveFile(".hidden");
      assertTrue(children[0].exists() && children[1].exists() && file.isHidden() && !dir.isHidden() && file.isFile());
      file.getContent().setLastModifiedTime(1700000000900L);
      assertEquals(1700000000000L, file.getContent().getLastModifiedTime());
      assertTrue(file.isReadable() && file.isWriteable() && !file.isExecutable());
      assertTrue(file.setExecutable(true, true) && file.isExecutable() && Files.isExecutable(hidden));
      PlatformSftpFileObject link = (PlatformSftpFileObject)dir.resolveFile("../link");
      assertTrue(link.isSymbolicLink() && !file.isSymbolicLink());
      assertEquals(file.getName(), link.getLinkDestination().getName());
      assertThrows(FileNotFoundException.class, () -> dir.resolveFile("missing").getContent().getInputStream());
    }
  }
}
