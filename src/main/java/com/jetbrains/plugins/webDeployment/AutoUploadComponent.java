/*
 * Keeps one local file system listener attached to a project exactly while automatic upload should
 * run, and lets callers mute chosen paths for that listener. The constructor subscribes to
 * deployment config changes and to project open and close events, and each of these calls
 * addOrRemoveListener. That method works from a PublishConfig clone and the valid default servers,
 * and creates, reconfigures or detaches the listener. Mute filters are kept in a concurrent map
 * under MuteLock keys, and the listener asks isMuted about each file. The static save helpers
 * register a filter, run their saves inside a write action, then remove the filter, so the
 * listener sees those paths as muted while the saves run.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ContentRevision;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.MessageBusConnection;
import com.jetbrains.plugins.webDeployment.autoupload.FileListenerImpl;
import com.jetbrains.plugins.webDeployment.autoupload.MuteFilter;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AutoUploadComponent {
  public static final Logger LOG = Logger.getInstance(AutoUploadComponent.class);
  /**
   * Null while auto upload is off; once created it is reused, and later config changes only call
   * setConfigs on it.
   */
  private FileListenerImpl myListener;
  /**
   * Keyed by a fresh MuteLock per mutePaths call, so the same filter can be registered twice and
   * each registration removed on its own; the concurrent map keeps iteration in isMuted from
   * failing if entries change meanwhile.
   */
  private final Map<MuteLock, MuteFilter> myMutedPaths;

  /**
   * Used only as an identity key: with no equals override, each instance matches only itself in
   * the mute map.
   */
  public static class MuteLock {}

  private AutoUploadComponent(@NotNull Project project) {
    myMutedPaths = new ConcurrentHashMap<>();
    MessageBusConnection connection = project.getMessageBus().connect();
    // Each of the three config notifications re-runs addOrRemoveListener, so the listener's
    // presence and settings follow the current options.
    connection.subscribe(WebDeploymentTopics.DEPLOYMENT_CONFIG, new DeploymentConfigChangeListener() {
      @Override
      public void deploymentConfigChanged() {
        addOrRemoveListener(project);
      }

      @Override
      public void optionsChanged() {
        addOrRemoveListener(project);
      }

      @Override
      public void excludedPathsChanged() {
        addOrRemoveListener(project);
      }
    });
    // The listener's own parameter shadows project, so the outer one is captured here;
    // ProjectManager.TOPIC also reports other projects, which the identity check filters out.
    Project thisProject = project;
    connection.subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
      @Override
      public void projectOpened(@NotNull Project project) {
        if (thisProject == project) {
          addOrRemoveListener(project);
        }
      }

      @Override
      public void projectClosed(@NotNull Project project) {
        if (thisProject == project) {
          addOrRemoveListener(project);
        }
      }
    });
  }

  public static AutoUploadComponent getInstance(@NotNull Project project) {
    return project.getComponent(AutoUploadComponent.class);
  }

  /**
   * Listening needs an open, undisposed project, a state other than NEVER and at least one valid
   * default transferable server. For example, state ON_EXPLICIT_SAVE with no such server leaves
   * shouldBeListening false, and any existing listener is removed.
   */
  public void addOrRemoveListener(@NotNull Project project) {
    PublishConfig publishConfig = PublishConfig.getInstance(project).clone();
    List<WebServerConfig> defaultServers = Collections.emptyList();
    boolean shouldBeListening = project.isOpen() && !project.isDisposed() && publishConfig.getAutoUploadState() != PublishConfig.AutoUploadState.NEVER;
    if (shouldBeListening) {
      defaultServers = publishConfig.findValidDefaultTransferableServers();
      shouldBeListening = !defaultServers.isEmpty();
    }

    if (shouldBeListening) {
      if (myListener == null) {
        // The anonymous subclass sends both mute checks back to this component's map, so filters
        // added later also apply to a listener that already exists.
        LocalFileSystem.getInstance().addVirtualFileListener(myListener = new FileListenerImpl(project, publishConfig, defaultServers) {
          @Override
          protected boolean isMuted(@NotNull VirtualFile virtualFile) {
            return AutoUploadComponent.this.isMuted(virtualFile);
          }

          @Override
          protected boolean isMuted(@NotNull VirtualFile parent, @NotNull String fileName) {
            return AutoUploadComponent.this.isMuted(parent, fileName);
          }
        });
      }
      else {
        myListener.setConfigs(publishConfig, defaultServers);
      }

      // Runs on both new and reused listeners, so switching between ON_EXPLICIT_SAVE and another
      // enabled state turns the action listener on or off.
      if (publishConfig.getAutoUploadState() == PublishConfig.AutoUploadState.ON_EXPLICIT_SAVE) {
        myListener.registerActionListener();
      }
      else {
        myListener.unregisterActionListener();
      }
    }
    else {
      if (myListener != null) {
        // Detaches from the file system first, then stops its other work; clearing the field makes
        // the next enable create a fresh listener.
        LocalFileSystem.getInstance().removeVirtualFileListener(myListener);
        myListener.unregisterActionListener();
        myListener.stopUpload();
        myListener = null;
      }
    }
  }

  @NotNull
  public MuteLock mutePaths(@NotNull MuteFilter filter) {
    MuteLock lock = new MuteLock();
    myMutedPaths.put(lock, filter);
    return lock;
  }

  public void unmutePaths(@NotNull MuteLock lock) {
    myMutedPaths.remove(lock);
  }

  /**
   * True if any registered filter mutes the file; with no filters registered nothing is muted.
   */
  private boolean isMuted(@NotNull VirtualFile virtualFile) {
    for (MuteFilter filter : myMutedPaths.values()) {
      if (filter.isMuted(virtualFile)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The same check, made by parent directory and file name instead of by file object.
   */
  private boolean isMuted(@NotNull VirtualFile parent, @NotNull String fileName) {
    for (MuteFilter filter : myMutedPaths.values()) {
      if (filter.isMuted(parent, fileName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Asserts it runs on the dispatch thread, then does the muting and the runnable together inside
   * one write action.
   */
  public static void executeWriteActionSilently(@Nullable final Project project, @NotNull final MuteFilter muteFilter, final Runnable runnable) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    ApplicationManager.getApplication().runWriteAction(() -> executeSilently(project, muteFilter, runnable));
  }

  /**
   * With a null or disposed project the runnable still runs, only without a mute filter.
   */
  private static void executeSilently(Project project, @NotNull final MuteFilter muteFilter, final Runnable runnable) {
    ApplicationManager.getApplication().assertWriteAccessAllowed();
    MuteLock lock = null;
    if (project != null && !project.isDisposed()) {
      lock = getInstance(project).mutePaths(muteFilter);
    }
    try {
      runnable.run();
    } finally {
      // A non-null lock means project was non-null when muting; the finally block drops the filter
      // even if the runnable throws, unless the project was disposed in the meantime.
      if (lock != null && !project.isDisposed()) {
        getInstance(project).unmutePaths(lock);
      }
    }
  }

  /**
   * Saves the open document behind each change's after revision; changes without one, such as
   * deletions, and files that are gone or invalid are skipped.
   */
  public static void saveDocumentsSilently(final Project project, final Change[] changes) {
    executeWriteActionSilently(project, MuteFilter.create(changes), () -> {
      final FileDocumentManager mgr = FileDocumentManager.getInstance();
      for (Change change : changes) {
        ContentRevision contentRevision = change.getAfterRevision();
        if (contentRevision != null) {
          VirtualFile file = contentRevision.getFile().getVirtualFile();
          if (file != null && file.isValid()) {
            Document document = mgr.getDocument(file);
            if (document != null) {
              mgr.saveDocument(document);
            }
          }
        }
      }
    });
  }

  /**
   * Saves only unsaved documents lying under one of the roots; with strict set to false a root
   * file itself counts, so root /src matches /src and /src/a.js but not /lib/b.js.
   */
  public static void saveDocumentsSilently(final Project project, final Collection<VirtualFile> roots) {
    executeWriteActionSilently(project, MuteFilter.create(roots), () -> {
      final FileDocumentManager mgr = FileDocumentManager.getInstance();
      for (Document document : mgr.getUnsavedDocuments()) {
        VirtualFile file = mgr.getFile(document);
        if (file != null && file.isValid()) {
          boolean save = false;
          for (VirtualFile root : roots) {
            if (VfsUtilCore.isAncestor(root, file, false)) {
              save = true;
              break;
            }
          }
          if (save) {
            mgr.saveDocument(document);
          }
        }
      }
    });
  }

}
