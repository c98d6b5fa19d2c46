package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PublishConfig implements Cloneable {
  public enum AutoUploadState { ALWAYS, ON_EXPLICIT_SAVE, NEVER }
  public enum PromptOnRemoteOverwrite { NEVER, ALWAYS }
  public enum TraceLevel { BRIEF, DETAILED }

  private final Project myProject;
  private AutoUploadState myAutoUploadState = AutoUploadState.NEVER;
  private boolean myAutoUploadExternalChanges;
  private boolean myStopOnFirstError;
  private boolean myOverwriteAll;
  private boolean myDeleteMissingItems;
  private boolean myCreateEmptyDirectories;
  private boolean myPromptOnLocalOverwrite;
  private PromptOnRemoteOverwrite myPromptOnRemoteOverwrite = PromptOnRemoteOverwrite.NEVER;
  private int myFilePermissions = -1;
  private int myFolderPermissions = -1;
  private boolean myNotifyRemoteChanges;
  private boolean myShowDialogOnRemoteDnD;
  private TraceLevel myTraceLevel = TraceLevel.BRIEF;
  private String myDefaultServerId;
  private Map<String, List<DeploymentPathMapping>> myPathMappings = new HashMap<>();

  public PublishConfig(@NotNull Project project) {
    myProject = project;
  }

  public static PublishConfig getInstance(@NotNull Project project) { return project.getService(PublishConfig.class); }

  @Override
  public PublishConfig clone() {
    try {
      PublishConfig result = (PublishConfig)super.clone();
      result.myPathMappings = new HashMap<>(myPathMappings);
      return result;
    }
    catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }

  @NotNull
  public List<WebServerConfig> findValidDefaultTransferableServers() {
    for (WebServerConfig server : GroupedServersConfigManager.getInstance(myProject).getFlattenedServers()) {
      FileTransferConfig config = server.getFileTransferConfig();
      AccessType type = config.getAccessType();
      boolean valid = !StringUtil.isEmpty(type == AccessType.MOUNT ? config.getRootFolder() : config.getHost());
      if (server.getId().equals(myDefaultServerId) && type != AccessType.LOCAL && valid) {
        return Collections.singletonList(server);
      }
    }
    return Collections.emptyList();
  }

  @NotNull
  public List<DeploymentPathMapping> getPathMappings(@NotNull String serverId) { return myPathMappings.getOrDefault(serverId, Collections.emptyList()); }

  public void setPathMappings(@NotNull String serverId, @NotNull List<DeploymentPathMapping> mappings) {
    myPathMappings.put(serverId, List.copyOf(mappings));
  }

  @Nullable
  public String getDefaultServerId() { return myDefaultServerId; }
  public void setDefaultServerId(@Nullable String defaultServerId) { myDefaultServerId = defaultServerId; }
  public AutoUploadState getAutoUploadState() { return myAutoUploadState; }
  public void setAutoUploadState(@NotNull AutoUploadState autoUploadState) { myAutoUploadState = autoUploadState; }
  public boolean isAutoUploadExternalChanges() { return myAutoUploadExternalChanges; }
  public void setAutoUploadExternalChanges(boolean autoUploadExternalChanges) { myAutoUploadExternalChanges = autoUploadExternalChanges; }
  public boolean isStopOnFirstError() { return myStopOnFirstError; }
  public boolean isOverwriteAll() { return myOverwriteAll; }
  public boolean isDeleteMissingItems() { return myDeleteMissingItems; }
  public boolean isCreateEmptyDirectories() { return myCreateEmptyDirectories; }
  public boolean isPromptOnLocalOverwrite() { return myPromptOnLocalOverwrite; }
  public PromptOnRemoteOverwrite getPromptOnRemoteOverwrite() { return myPromptOnRemoteOverwrite; }
  public int getFilePermissions() { return myFilePermissions; }
  public void setFilePermissions(int filePermissions) { myFilePermissions = filePermissions; }
  public int getFolderPermissions() { return myFolderPermissions; }
  public boolean isNotifyRemoteChanges() { return myNotifyRemoteChanges; }
  public boolean isShowDialogOnRemoteDnD() { return myShowDialogOnRemoteDnD; }
  public TraceLevel getTraceLevel() { return myTraceLevel; }
}
