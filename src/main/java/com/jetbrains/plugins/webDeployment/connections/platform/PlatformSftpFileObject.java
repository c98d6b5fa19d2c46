/*
 * Adapts a remote SFTP handle (RemoteFileObject) to the Apache Commons VFS file object model, so
 * VFS operations on a PlatformSftpFileSystem become calls on that handle. Each object keeps its
 * path relative to the file system and builds its handle by passing the file system's path prefix
 * plus that path to a factory function. After a rename or a change, the handle is rebuilt the same
 * way. Transport failures are rethrown as VFS FileSystemExceptions with provider message keys, and
 * permission checks combine the handle's mode bits with the user and group ids of the file system.
 */
package com.jetbrains.plugins.webDeployment.connections.platform;

import com.intellij.ssh.RemoteFileObject;
import com.intellij.ssh.SftpChannelNoSuchFileException;
import com.intellij.ssh.SshTransportException;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.plugins.webDeployment.CustomFileSystemException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileNotFoundException;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystem;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileType;
import org.apache.commons.vfs2.NameScope;
import org.apache.commons.vfs2.provider.AbstractFileObject;
import org.apache.commons.vfs2.provider.GenericFileName;
import org.apache.commons.vfs2.provider.URLFileName;
import org.apache.commons.vfs2.provider.UriParser;
import org.apache.commons.vfs2.util.PosixPermissions;
import org.jetbrains.annotations.NotNull;

class PlatformSftpFileObject extends AbstractFileObject<PlatformSftpFileSystem> {
  /**
   * Turns a full remote path into a handle; it is kept so the handle can be rebuilt after a rename
   * or a change.
   */
  @NotNull private final Function<String, RemoteFileObject> myRemoteFileObjectFactory;
  /**
   * Path relative to the file system, without the prefix; onChange uses it to rebuild handles and
   * to walk up to the root.
   */
  @NotNull private final String myPath;
  /**
   * Not final because doRename and onChange replace it.
   */
  @NotNull private RemoteFileObject myRemoteFileObject;

  PlatformSftpFileObject(@NotNull Function<String, RemoteFileObject> remoteFileObjectFactory,
                         @NotNull String path,
                         @NotNull PlatformSftpFileSystem fs) {
    // The full remote path is the prefix plus the relative path, e.g. prefix "/home/u" and path
    // "/a.txt" give "/home/u/a.txt".
    this(remoteFileObjectFactory, path, fs, remoteFileObjectFactory.apply(fs.getPathPrefix() + path));
  }
  PlatformSftpFileObject(@NotNull Function<String, RemoteFileObject> remoteFileObjectFactory,
                         @NotNull String path,
                         @NotNull PlatformSftpFileSystem fs,
                         @NotNull RemoteFileObject fileObject) {
    // The name comes from a static helper because the super call must run before any field is
    // assigned.
    super(makeFileName(fileObject, path, fs), fs);
    myRemoteFileObjectFactory = remoteFileObjectFactory;
    myPath = path;
    myRemoteFileObject = fileObject;
  }

  @NotNull
  private static URLFileName makeFileName(@NotNull RemoteFileObject fileObject,
                                          @NotNull String path,
                                          @NotNull PlatformSftpFileSystem fs) {
    GenericFileName root = (GenericFileName)fs.getRootName();
    // Takes the scheme, host, port and credentials from the root name, passes 22 as the default
    // port, and fixes the file type from the handle at construction time; the query part is null.
    return new URLFileName(root.getScheme(), root.getHostName(), root.getPort(), 22, root.getUserName(), root.getPassword(), path, fs.getFileType(fileObject), null);
  }

  PlatformSftpFileSystem getPlatformSftpFileSystem() {
    return (PlatformSftpFileSystem)getFileSystem();
  }

  @Override
  protected long doGetContentSize() {
    return myRemoteFileObject.size();
  }

  @Override
  protected InputStream doGetInputStream() throws IOException {
    try {
      return myRemoteFileObject.inputStream();
    }
    catch (SftpChannelNoSuchFileException err) {
      // A missing remote file becomes the VFS FileNotFoundException, so callers can tell it apart
      // from other read failures.
      throw new FileNotFoundException(err);
    }
    catch (SshTransportException err) {
      throw new FileSystemException("vfs.provider/read.error", getName(), err);
    }
  }

  @Override
  protected FileType doGetType() {
    return getPlatformSftpFileSystem().getFileType(myRemoteFileObject);
  }

  @Override
  protected String[] doListChildren() throws IOException {
    try {
      // Returns only the bare child names.
      return ArrayUtil.toStringArray(ContainerUtil.map(myRemoteFileObject.list(), RemoteFileObject::name));
    }
    catch (SshTransportException err) {
      throw new FileSystemException("vfs.provider/list-children.error", err, getName());
    }
  }

  @Override
  protected void doCreateFolder() throws IOException {
    try {
      myRemoteFileObject.mkdir();
    }
    catch (SshTransportException err) {
      throw new FileSystemException("vfs.provider/create-folder.error", getName(), err);
    }
  }

  @Override
  protected void doDelete() throws IOException {
    try {
      myRemoteFileObject.rm();
    }
    catch (SshTransportException err) {
      throw new FileSystemException("vfs.provider/delete.error", err, getName());
    }
  }

  @Override
  protected long doGetLastModifiedTime() {
    // The handle reports seconds and VFS expects milliseconds, e.g. 90 s becomes 90000 ms.
    return Duration.ofSeconds(myRemoteFileObject.getLastModifiedTime()).toMillis();
  }

  @Override
  protected OutputStream doGetOutputStream(boolean append) throws IOException {
    try {
      return myRemoteFileObject.outputStream(append);
    }
    catch (SshTransportException err) {
      throw new FileSystemException("vfs.provider/write.error", err, getName());
    }
  }

  @Override
  protected boolean doIsExecutable() throws IOException {
    return getPosixPermissions().isExecutable();
  }

  protected int doGetPermissions() {
    return myRemoteFileObject.getPermissions();
  }

  @NotNull
  private PosixPermissions getPosixPermissions() throws IOException {
    // Ownership compares the handle's uid with the file system's uid, and group membership checks
    // the file system's group ids; PosixPermissions uses both flags to choose which mode bits
    // apply.
    boolean isOwner = myRemoteFileObject.getUId() == getPlatformSftpFileSystem().getUId();
    boolean isInGroup =
      getPlatformSftpFileSystem().getGroupsIds().contains(myRemoteFileObject.getGroupId());
    return new PosixPermissions(myRemoteFileObject.getPermissions(), isOwner, isInGroup);
  }

  @Override
  protected boolean doIsHidden() {
    // Follows the Unix convention that a name with a leading dot is hidden.
    return myRemoteFileObject.name().startsWith(".");
  }

  @Override
  protected boolean doIsReadable() throws IOException {
    return getPosixPermissions().isReadable();
  }

  @Override
  protected boolean doIsSameFile(FileObject destFile) {
    // Compares VFS names only, so two names that reach the same remote file through a link count
    // as different.
    return getName().equals(destFile.getName());
  }

  @Override
  protected boolean doIsWriteable() throws IOException {
    return getPosixPermissions().isWritable();
  }

  @Override
  protected FileObject[] doListChildrenResolved() throws FileSystemException {
    List<FileObject> result = new ArrayList<>();
    for (var child : myRemoteFileObject.list()) {
      FileSystem fs = getFileSystem();
      // The child name is URI-encoded so that characters such as spaces or '%' survive name
      // resolution as one child segment.
      FileName fileName = fs.getFileSystemManager().resolveName(getName(), UriParser.encode(child.name()), NameScope.CHILD);
      // Registers a file object for the listed handle in the file system's cache, then resolves
      // the same name through the file system.
      getPlatformSftpFileSystem().createFileAndCacheIt(child, fileName);
      result.add(fs.resolveFile(fileName));
    }
    return result.toArray(new FileObject[0]);
  }

  @Override
  protected void doRename(FileObject newFile) throws IOException {
    String newPath = newFile.getName().getPath();
    try {
      // VFS names are relative to the root, so the move target gets the path prefix, just as the
      // constructor does.
      myRemoteFileObject.moveTo(getPlatformSftpFileSystem().getPathPrefix() + newPath);
    }
    catch (SshTransportException err) {
      throw new FileSystemException("vfs.provider/rename.error", err, getName(), newFile.getName());
    }
    // This runs only after a successful move; if moveTo throws, the old handle is kept.
    myRemoteFileObject = myRemoteFileObjectFactory.apply(getPlatformSftpFileSystem().getPathPrefix() + newPath);
  }

  // Refreshes the remote handles of this file and its ancestors up to the root.
  @Override
  protected void onChange() throws FileSystemException {
    // Ancestors are refreshed until the next parent is the root, so the root's own handle is not
    // rebuilt. For "/a/b" under root "/", the handles for "/a/b" and "/a" are rebuilt, and the
    // loop stops when the parent "/" is reached.
    String rootPath = getFileSystem().getRootName().getPath();

    PlatformSftpFileObject target = this;
    PlatformSftpFileSystem fs = getPlatformSftpFileSystem();
    do {
      target.myRemoteFileObject = target.myRemoteFileObjectFactory.apply(fs.getPathPrefix() + target.myPath);
      String parentPath = PathUtil.getParentPath(target.myPath);
      // The cast relies on the file system returning objects of this class.
      target = (PlatformSftpFileObject)fs.resolveFile(parentPath);
    }
    while (!target.myPath.equals(rootPath));
  }

  @Override
  protected boolean doSetExecutable(boolean executable, boolean ownerOnly) throws IOException {
    // The new mask is derived from the current mode bits and written back; true is returned
    // without checking the result.
    myRemoteFileObject.setPermissions(getPosixPermissions().makeExecutable(executable, ownerOnly));
    return true;
  }

  @Override
  protected boolean doSetLastModifiedTime(long modtime) {
    // Milliseconds are truncated to whole seconds, e.g. 1999 ms becomes 1 s.
    myRemoteFileObject.setLastModifiedTime(Duration.ofMillis(modtime).getSeconds());
    return true;
  }

  @Override
  protected boolean doSetReadable(boolean readable, boolean ownerOnly) throws IOException {
    myRemoteFileObject.setPermissions(getPosixPermissions().makeReadable(readable, ownerOnly));
    return true;
  }

  @Override
  protected boolean doSetWritable(boolean writable, boolean ownerOnly) throws IOException {
    myRemoteFileObject.setPermissions(getPosixPermissions().makeWritable(writable, ownerOnly));
    return true;
  }

  protected boolean doSetPermissions(int mask) {
    myRemoteFileObject.setPermissions(mask);
    return true;
  }

  protected String doGetCurrentDir() {
    String pathPrefix = getPlatformSftpFileSystem().getPathPrefix();
    // An empty prefix means paths start at the remote root, so "/" is returned as the current
    // directory.
    return pathPrefix.isEmpty() ? "/" : pathPrefix;
  }

  protected boolean doIsSymbolicLink() {
    return myRemoteFileObject.isSymbolicLink();
  }

  public FileObject getLinkDestination() throws Exception {
    try {
      // The resolution runs while holding the file system's monitor.
      synchronized (getFileSystem()) {
        return getFileSystem().resolveFile(myRemoteFileObject.canonicalPath());
      }
    }
    catch (Exception err) {
      // Any failure, including one from resolveFile, is wrapped with the file's name in the
      // message.
      throw new CustomFileSystemException("Could not get link destination for \"" + getName() + "\"", err);
    }
  }
}
