package com.jetbrains.plugins.webDeployment.connections.platform;

import com.intellij.ssh.RemoteFileObject;
import com.intellij.ssh.SftpChannel;

import java.util.Collection;
import java.util.Set;

import org.apache.commons.vfs2.Capability;
import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileSystem;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.provider.AbstractOriginatingFileProvider;
import org.apache.commons.vfs2.provider.GenericFileName;
import org.apache.commons.vfs2.provider.URLFileNameParser;

public class PlatformSftpFileProvider extends AbstractOriginatingFileProvider {
  public PlatformSftpFileProvider() {
    setFileNameParser(new URLFileNameParser(22));
  }

  @Override
  protected FileSystem doCreateFileSystem(FileName name, FileSystemOptions options) {
    GenericFileName root = (GenericFileName)name;
    SftpChannel channel = new SftpChannel(root.getHostName(), root.getPort(), root.getUserName(), root.getPassword());
    RemoteFileObject start = channel.file(".");
    return new PlatformSftpFileSystem(root, options, channel, "", start.getUId(), Set.of(start.getGroupId()));
  }

  @Override
  public Collection<Capability> getCapabilities() {
    return PlatformSftpFileSystem.CAPABILITIES;
  }
}
