package com.jetbrains.plugins.webDeployment.connections.platform;

import com.intellij.ssh.RemoteFileObject;
import com.intellij.ssh.SftpChannel;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.vfs2.Capability;
import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.FileType;
import org.apache.commons.vfs2.provider.AbstractFileName;
import org.apache.commons.vfs2.provider.AbstractFileSystem;
import org.jetbrains.annotations.NotNull;

import static org.apache.commons.vfs2.Capability.*;

public class PlatformSftpFileSystem extends AbstractFileSystem {
  static final List<Capability> CAPABILITIES = List.of(CREATE, DELETE, RENAME, GET_TYPE, LIST_CHILDREN, READ_CONTENT, WRITE_CONTENT,
    APPEND_CONTENT, URI, GET_LAST_MODIFIED, SET_LAST_MODIFIED_FILE, SET_LAST_MODIFIED_FOLDER);
  private final SftpChannel myChannel;
  private final String myPathPrefix;
  private final int myUId;
  private final Set<Integer> myGroupsIds;

  PlatformSftpFileSystem(@NotNull FileName rootName, @NotNull FileSystemOptions options, @NotNull SftpChannel channel,
                         @NotNull String pathPrefix, int uid, @NotNull Set<Integer> groupsIds) {
    super(rootName, null, options);
    myChannel = channel;
    myPathPrefix = pathPrefix;
    myUId = uid;
    myGroupsIds = groupsIds;
  }

  String getPathPrefix() { return myPathPrefix; }
  int getUId() { return myUId; }

  Set<Integer> getGroupsIds() { return myGroupsIds; }

  @NotNull
  FileType getFileType(@NotNull RemoteFileObject fileObject) {
    if (!fileObject.exists()) return FileType.IMAGINARY;
    return fileObject.isDir() ? FileType.FOLDER : FileType.FILE;
  }

  @Override
  protected FileObject createFile(AbstractFileName name) {
    return new PlatformSftpFileObject(myChannel::file, name.getPath(), this);
  }

  void createFileAndCacheIt(@NotNull RemoteFileObject fileObject, @NotNull FileName name) {
    putFileToCache(new PlatformSftpFileObject(myChannel::file, name.getPath(), this, fileObject));
  }

  @Override
  protected void addCapabilities(Collection<Capability> caps) {
    caps.addAll(CAPABILITIES);
  }

  @Override
  protected void doCloseCommunicationLink() {
    myChannel.close();
  }
}
