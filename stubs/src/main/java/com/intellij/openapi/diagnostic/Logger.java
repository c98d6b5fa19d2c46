// Stand-in for the host IDE's Logger, over java.util.logging.
package com.intellij.openapi.diagnostic;

import java.util.logging.Level;

public final class Logger {
  private final java.util.logging.Logger myLogger;

  private Logger(String name) { myLogger = java.util.logging.Logger.getLogger(name); }

  /**
   * Unlike IntelliJ's getInstance, adds no '#' prefix.
   */
  public static Logger getInstance(Class<?> cls) { return new Logger(cls.getName()); }

  public void warn(String message, Throwable t) { myLogger.log(Level.WARNING, message, t); }
}
