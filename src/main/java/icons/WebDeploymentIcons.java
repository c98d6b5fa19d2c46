/*
 * Provides the web deployment icons as public static constants. Each constant is looked up once,
 * when the class initializes, through the platform IconManager. The one-argument loader resolves a
 * resource path against this class. The two-argument loader resolves it against another class;
 * here that is always AllIcons, which lets a constant reuse a platform icon.
 */
package icons;

import com.intellij.icons.AllIcons;
import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;

public final class WebDeploymentIcons {

  /**
   * The path is absolute, so "/images/ftp.svg" is resolved from the root of the resources visible
   * to this class and not relative to its package.
   */
  private static Icon load(String path) {
    return IconManager.getInstance().getIcon(path, WebDeploymentIcons.class);
  }

  /**
   * Every caller passes AllIcons.class, so these constants point at platform icons and not at this
   * module's images.
   */
  private static Icon load(String path, Class<?> clazz) {
    return IconManager.getInstance().getIcon(path, clazz);
  }

  /**
   * Static fields initialize in declaration order on first use of the class, so every icon below
   * is loaded at that moment, even if only one is read.
   */
  public static final Icon ChangePermissions = load("/images/changePermissions.svg");
  public static final Icon FileTransfer = load("/images/fileTransfer.svg");

  public static final Icon Ftp = load("/images/ftp.svg");

  public static final Icon Ftps = load("/images/ftps.svg");

  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon CreateWebProject = load("/images/createWebProject.png");

  /**
   * Deprecated constants still load during class initialization like the rest.
   */
  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon DefaultServer = load("/actions/setDefault.svg", AllIcons.class);

  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon Download = load("/actions/download.svg", AllIcons.class);

  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon DownloadFrom = load("/images/downloadFrom.png");
  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon ExcludeFromDownload = load("/actions/cancel.svg", AllIcons.class);
  public static final Icon Local = load("/images/local.svg");
  public static final Icon Mounted = load("/images/mounted.svg");
  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon RemoteSync = load("/actions/refresh.svg", AllIcons.class);
  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon RemoteSyncWith = load("/images/remoteSyncWith.png");

  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon Server = load("/webreferences/server.svg", AllIcons.class);

  public static final Icon Sftp = load("/images/sftp.svg");

  public static final Icon TransferToolWindow = load("/images/transferToolWindow.svg");

  public static final Icon WebServerToolWindow = load("/images/webServerToolWindow.svg");

  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon Upload = load("/actions/upload.svg", AllIcons.class);

  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon UploadTo = load("/images/uploadTo.png");

  /**
   * This path comes from the platform's general icon set, not its actions set.
   */
  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon WarningDecorator = load("/general/warningDecorator.svg", AllIcons.class);
}
