// Stand-in for the host IDE's start: opens a project with a default server, saves edits, prints usage statistics.
package com.intellij.idea;

import com.intellij.ide.actions.SaveAllAction;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.plugins.webDeployment.WebDeploymentTopics;
import com.jetbrains.plugins.webDeployment.config.*;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.swing.SwingUtilities;

public final class Main {
  public static void main(String[] args) throws Exception {
    Path dir = Path.of(args[0]).toAbsolutePath();
    Project project = new Project();
    FileTransferConfig transfer = new FileTransferConfig(AccessType.MOUNT, null, 0, null, null, Path.of(args[1]).toAbsolutePath().toString());
    if (args[1].contains("://")) {
      URI uri = URI.create(args[1]);
      String[] user = uri.getUserInfo().split(":", 2);
      AccessType type = AccessType.valueOf(uri.getScheme().toUpperCase());
      transfer = new FileTransferConfig(type, uri.getHost(), uri.getPort(), user[0], user[1], uri.getPath());
    }
    GroupedServersConfigManager.getInstance(project).getFlattenedServers().add(new WebServerConfig("default", transfer));
    PublishConfig config = PublishConfig.getInstance(project);
    config.setDefaultServerId("default");
    config.setPathMappings("default", List.of(new DeploymentPathMapping(dir.toString(), "/", "")));
    config.setAutoUploadState(PublishConfig.AutoUploadState.ALWAYS);
    project.open();
    project.getMessageBus().syncPublisher(WebDeploymentTopics.DEPLOYMENT_CONFIG).deploymentConfigChanged();

    for (int i = 2; i < args.length; i++) {
      String[] edit = args[i].split("=", 2);
      Path path = dir.resolve(edit[0]);
      Files.createDirectories(path.getParent());
      SwingUtilities.invokeAndWait(() -> {
        VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path.toString());
        try {
          if (file == null) file = new VirtualFile(path.getParent()).createChildData(null, path.getFileName().toString());
        }
        catch (Exception e) { throw new IllegalStateException(e); }
        FileDocumentManager.getInstance().getDocument(file).setText(edit[1]);
        new SaveAllAction().perform();
      });
    }

    for (String name : Project.pluginXml("projectUsagesCollector implementation=\"(.*?)\"")) {
      ProjectUsagesCollector collector = (ProjectUsagesCollector)Class.forName(name).getDeclaredConstructor().newInstance();
      System.out.println(collector.getGroupId());
      collector.getMetrics(project).forEach(metric -> System.out.println("  " + metric));
    }
    project.close();
  }
}
