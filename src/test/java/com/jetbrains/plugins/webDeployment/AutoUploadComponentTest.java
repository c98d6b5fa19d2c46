package com.jetbrains.plugins.webDeployment;

import com.intellij.ide.actions.SaveAllAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.plugins.webDeployment.autoupload.MuteFilter;
import com.jetbrains.plugins.webDeployment.config.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.swing.SwingUtilities;

import org.apache.sshd.server.SshServer;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import sftp.LocalSftpServer;

import static com.jetbrains.plugins.webDeployment.config.AccessType.*;
import static com.jetbrains.plugins.webDeployment.config.PublishConfig.AutoUploadState.*;
import static org.junit.Assert.*;

public class AutoUploadComponentTest {
  @Rule public TemporaryFolder myTemp = new TemporaryFolder();
  private Path myDir;
  private Path myServer;
  private Project myProject;
  private PublishConfig myConfig;

  @Before
  public void setUp() throws Exception {
    myDir = myTemp.newFolder("project").toPath();
    myServer = myTemp.newFolder("server").toPath();
    myProject = new Project();
    myConfig = PublishConfig.getInstance(myProject);
    addServer(MOUNT, 0);
    addServer(LOCAL, 0);
    myProject.open();
  }

  @After
  public void tearDown() { myProject.close(); }

  private void addServer(AccessType type, int port) {
    FileTransferConfig config = new FileTransferConfig(type, "127.0.0.1", port, "user", "p@ss word", type == SFTP ? "" : myServer.toString());
    GroupedServersConfigManager.getInstance(myProject).getFlattenedServers().add(new WebServerConfig(type.name(), config));
    myConfig.setPathMappings(type.name(), List.of(new DeploymentPathMapping(myDir.toString(), "/", "")));
  }

  private void configure(PublishConfig.AutoUploadState state, AccessType server) {
    myConfig.setAutoUploadState(state);
    myConfig.setDefaultServerId(server == null ? null : server.name());
    myProject.getMessageBus().syncPublisher(WebDeploymentTopics.DEPLOYMENT_CONFIG).deploymentConfigChanged();
  }

  private VirtualFile file(String name) throws Exception {
    Path path = myDir.resolve(name);
    if (!Files.exists(path)) Files.createFile(path);
    return LocalFileSystem.getInstance().findFileByPath(path.toString());
  }

  private Document edit(String name) throws Exception {
    Document document = FileDocumentManager.getInstance().getDocument(file(name));
    document.setText(name);
    return document;
  }

  private void save(String name) throws Exception { FileDocumentManager.getInstance().saveDocument(edit(name)); }

  // Uploads run in turn: a file saved before this one is on the server now, if it was uploaded.
  private void assertUploaded(String name, String... notUploaded) throws Exception {
    Path path = myServer.resolve(name);
    for (int i = 0; i < 200 && !(Files.exists(path) && Files.readString(path).equals(name)); i++) Thread.sleep(50);
    assertEquals(name, Files.readString(path));
    for (String other : notUploaded) assertFalse(other, Files.exists(myServer.resolve(other)));
  }

  @Test
  public void testUploadsFollowSettings() throws Exception {
    configure(NEVER, MOUNT);
    save("never.txt");
    configure(ALWAYS, null);
    save("noServer.txt");
    configure(ALWAYS, LOCAL);
    save("local.txt");
    configure(ALWAYS, MOUNT);
    Files.createDirectory(myDir.resolve("sub"));
    file("sub").createChildData(this, "new.txt");
    save("sub/saved.txt");
    assertUploaded("sub/saved.txt", "never.txt", "noServer.txt", "local.txt");
    assertTrue(Files.exists(myServer.resolve("sub/new.txt")));
    myProject.close();
    save("closed.txt");
    myProject.open();
    save("reopened.txt");
    assertUploaded("reopened.txt", "closed.txt");
    configure(ON_EXPLICIT_SAVE, MOUNT);
    save("plain.txt");
    edit("explicit.txt");
    new SaveAllAction().perform();
    assertUploaded("explicit.txt", "plain.txt");
  }

  @Test
  public void testMutedFilesAreNotUploaded() throws Exception {
    configure(ALWAYS, MOUNT);
    AutoUploadComponent component = AutoUploadComponent.getInstance(myProject);
    AutoUploadComponent.MuteLock lock = component.mutePaths(MuteFilter.create(List.of(file(""))));
    save("muted.txt");
    file("").createChildData(this, "new.txt");
    component.unmutePaths(lock);
    assertThrows(IllegalStateException.class, () -> AutoUploadComponent.executeWriteActionSilently(myProject, MuteFilter.create(List.of()), () -> {}));
    save("unmuted.txt");
    assertUploaded("unmuted.txt", "muted.txt", "new.txt");
  }

  @Test
  public void testSaveDocumentsSilently() throws Exception {
    configure(ALWAYS, MOUNT);
    Files.createDirectory(myDir.resolve("root"));
    for (String name : List.of("changed.txt", "deleted.txt", "root/in.txt", "out.txt")) edit(name);
    VirtualFile changed = file("changed.txt");
    VirtualFile deleted = file("deleted.txt");
    List<VirtualFile> roots = List.of(file("root"));
    SwingUtilities.invokeAndWait(() -> {
      AutoUploadComponent.saveDocumentsSilently(myProject, new Change[]{new Change(null, () -> () -> changed), new Change(() -> () -> deleted, null)});
      AutoUploadComponent.saveDocumentsSilently(myProject, roots);
    });
    save("after.txt");
    assertUploaded("after.txt", "changed.txt", "root/in.txt");
    assertEquals("changed.txt", Files.readString(changed.nioPath()));
    assertEquals(2, FileDocumentManager.getInstance().getUnsavedDocuments().length);
  }

  @Test
  public void testUploadToSftpServer() throws Exception {
    try (SshServer server = LocalSftpServer.start(0, myServer, "user", "p@ss word")) {
      addServer(SFTP, server.getPort());
      configure(ALWAYS, SFTP);
      save("remote.txt");
      assertUploaded("remote.txt");
    }
  }
}
