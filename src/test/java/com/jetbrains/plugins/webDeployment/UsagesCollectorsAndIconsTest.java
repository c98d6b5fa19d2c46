package com.jetbrains.plugins.webDeployment;

import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.openapi.project.Project;
import com.jetbrains.plugins.webDeployment.config.*;
import icons.WebDeploymentIcons;

import java.lang.reflect.Field;
import java.util.stream.Stream;

import org.junit.Test;

import static org.junit.Assert.*;

public class UsagesCollectorsAndIconsTest {
  private final Project myProject = new Project();
  private final PublishConfig myConfig = PublishConfig.getInstance(myProject);

  private String metrics(int index) throws Exception {
    String name = Project.pluginXml("projectUsagesCollector implementation=\"(.*?)\"").get(index);
    ProjectUsagesCollector collector = (ProjectUsagesCollector)Class.forName(name).getDeclaredConstructor().newInstance();
    return String.join("\n", collector.getMetrics(myProject).stream().map(m -> m.eventId() + m.data()).sorted().toList());
  }

  private AdvancedOptionsConfig addServer(AccessType type, String rootFolder, String... localPaths) {
    FileTransferConfig config = new FileTransferConfig(type, "host", 0, "user", "password", rootFolder);
    GroupedServersConfigManager.getInstance(myProject).getFlattenedServers().add(new WebServerConfig(type.name(), config));
    myConfig.setPathMappings(type.name(), Stream.of(localPaths).map(path -> new DeploymentPathMapping(path, path, path)).toList());
    return config.getAdvancedOptions();
  }

  @Test
  public void testPublishConfigCollectorReportsEverySetting() throws Exception {
    myConfig.setAutoUploadState(PublishConfig.AutoUploadState.ON_EXPLICIT_SAVE);
    myConfig.setAutoUploadExternalChanges(true);
    myConfig.setFilePermissions(0644);
    assertEquals("""
      AutoUpload.external.changes{enabled=true}
      AutoUpload{value=ON_EXPLICIT_SAVE}
      Create.empty.dirs{enabled=false}
      Delete.target.items{enabled=false}
      Logging.verbosity{value=BRIEF}
      Notify.remote.changes{enabled=false}
      Overwrite.up.to.date.files{enabled=false}
      Permissions.on.files{count=420}
      Permissions.on.folder{count=-1}
      Prompt.on.local.overwrite{enabled=false}
      Prompt.on.remote.overwrite{value=NEVER}
      Show.warning.dialog.on.Remote.Host{enabled=false}
      Stop.on.first.error{enabled=false}""", metrics(0));
  }

  @Test
  public void testServersCollectorReportsServersInUse() throws Exception {
    assertEquals("", metrics(1));
    addServer(AccessType.SFTP, " ");
    addServer(AccessType.FTP, "/", "/p", "", "/p/a").setCompatibilityMode(true);
    addServer(AccessType.FTPS, "/var/www", "/p").setPassiveMode(true);
    addServer(AccessType.MOUNT, "/srv", "");
    myConfig.setDefaultServerId("SFTP");
    assertEquals("""
      server{type=ftp, passiveMode=false, hiddenFiles=false, compatibilityMode=true, mappingsTogether=3, mappingsDeploy=2, mappingsWeb=2, rootPath=trivial}
      server{type=ftps, passiveMode=true, hiddenFiles=false, mappingsTogether=1, mappingsDeploy=1, mappingsWeb=1, rootPathSize=8, rootPath=nontrivial}
      server{type=sftp, auth=password, mappingsTogether=0, mappingsDeploy=0, mappingsWeb=0, rootPath=empty}""", metrics(1));
  }

  @Test
  public void testEveryIconLoads() throws Exception {
    for (Field field : WebDeploymentIcons.class.getFields()) {
      assertNotNull(field.getName(), field.get(null));
    }
  }
}
