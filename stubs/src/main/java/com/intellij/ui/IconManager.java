// Stand-in for the host IDE's IconManager: finds the icon's resource, gives an icon that paints nothing.
package com.intellij.ui;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class IconManager {
  private static final IconManager ourInstance = new IconManager();

  public static IconManager getInstance() { return ourInstance; }

  public Icon getIcon(String path, Class<?> cls) {
    if (cls.getResource(path) == null) throw new IllegalArgumentException("No icon " + path);
    return new ImageIcon();
  }
}
