package com.jetbrains.plugins.webDeployment.autoupload;

import com.intellij.ide.actions.SaveAllAction;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.ex.AnActionListener;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.util.messages.MessageBusConnection;
import com.jetbrains.plugins.webDeployment.AutoUploadComponent;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.platform.PlatformSftpFileProvider;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.Selectors;
import org.apache.commons.vfs2.impl.StandardFileSystemManager;
import org.jetbrains.annotations.NotNull;

public abstract class FileListenerImpl implements VirtualFileListener, AnActionListener {
  private final ExecutorService myExecutor = Executors.newSingleThreadExecutor();
  private final StandardFileSystemManager myManager = new StandardFileSystemManager();
  private volatile PublishConfig myConfig;
  private volatile List<WebServerConfig> myServers;
  private volatile boolean myExplicitSave;
  private MessageBusConnection myActionConnection;

  public FileListenerImpl(@NotNull Project project, @NotNull PublishConfig config, @NotNull List<WebServerConfig> servers) {
    setConfigs(config, servers);
    try {
      myManager.init();
      myManager.addProvider("sftp", new PlatformSftpFileProvider());
    }
    catch (FileSystemException e) {
      throw new IllegalStateException(e);
    }
  }

  public void setConfigs(@NotNull PublishConfig config, @NotNull List<WebServerConfig> servers) {
    myConfig = config;
    myServers = servers;
  }

  protected abstract boolean isMuted(@NotNull VirtualFile virtualFile);

  protected abstract boolean isMuted(@NotNull VirtualFile parent, @NotNull String fileName);

  @Override
  public void contentsChanged(@NotNull VirtualFileEvent event) {
    if (!isMuted(event.getFile())) upload(event.getFile());
  }

  @Override
  public void fileCreated(@NotNull VirtualFileEvent event) {
    if (!isMuted(event.getParent(), event.getFileName())) upload(event.getFile());
  }

  private void upload(@NotNull VirtualFile file) {
    PublishConfig config = myConfig;
    List<WebServerConfig> servers = myServers;
    if (file.isDirectory() || config.getAutoUploadState() == PublishConfig.AutoUploadState.ON_EXPLICIT_SAVE && !myExplicitSave) return;
    myExecutor.execute(() -> {
      for (WebServerConfig server : servers) {
        for (DeploymentPathMapping mapping : config.getPathMappings(server.getId())) {
          String localPath = mapping.getLocalPath();
          if (StringUtil.isEmpty(localPath) || !FileUtil.isAncestor(localPath, file.getPath(), false)) continue;
          String url = server.getFileTransferConfig().getUrl() + mapping.getDeployPath() + "/" + file.getPath().substring(localPath.length());
          try {
            myManager.resolveFile(url).copyFrom(myManager.resolveFile(file.getPath()), Selectors.SELECT_SELF);
          }
          catch (Exception e) {
            AutoUploadComponent.LOG.warn("Cannot upload " + file.getPath() + " to " + server.getId(), e);
          }
        }
      }
    });
  }

  public void registerActionListener() {
    if (myActionConnection != null) return;
    myActionConnection = ApplicationManager.getApplication().getMessageBus().connect();
    myActionConnection.subscribe(AnActionListener.TOPIC, this);
  }

  @Override
  public void beforeActionPerformed(@NotNull AnAction action) {
    if (action instanceof SaveAllAction) myExplicitSave = true;
  }

  @Override
  public void afterActionPerformed(@NotNull AnAction action) {
    myExplicitSave = false;
  }

  public void unregisterActionListener() {
    if (myActionConnection == null) return;
    myActionConnection.disconnect();
    myActionConnection = null;
  }

  public void stopUpload() {
    myExecutor.execute(myManager::close);
    myExecutor.shutdown();
  }
}
