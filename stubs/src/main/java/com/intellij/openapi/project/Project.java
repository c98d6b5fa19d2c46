// Stand-in for the host IDE's Project; it creates the project components of META-INF/plugin.xml.
package com.intellij.openapi.project;

import com.intellij.util.messages.MessageBus;

import java.io.*;
import java.lang.reflect.Constructor;
import java.util.*;
import java.util.regex.Pattern;

public final class Project {
  private final MessageBus myMessageBus = new MessageBus();
  private final Map<Class<?>, Object> myComponents = new HashMap<>();
  private final Map<Class<?>, Object> myServices = new HashMap<>();
  private final List<String> myServiceClasses = pluginXml("serviceImplementation=\"(.*?)\"");
  private boolean myOpen;

  public Project() {
    for (String name : pluginXml("<implementation-class>(.*?)</")) {
      Object component = create(name);
      myComponents.put(component.getClass(), component);
    }
  }

  public static List<String> pluginXml(String pattern) {
    try (InputStream in = Project.class.getResourceAsStream("/META-INF/plugin.xml")) {
      return Pattern.compile(pattern).matcher(new String(in.readAllBytes())).results().map(m -> m.group(1)).toList();
    }
    catch (IOException e) { throw new UncheckedIOException(e); }
  }

  private Object create(String className) {
    try {
      Constructor<?> constructor = Class.forName(className).getDeclaredConstructors()[0];
      constructor.setAccessible(true);
      return constructor.getParameterCount() == 0 ? constructor.newInstance() : constructor.newInstance(this);
    }
    catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
  }

  public MessageBus getMessageBus() { return myMessageBus; }
  /**
   * Found only by implementation class, so an interface class gives null, unlike the IDE.
   */
  public <T> T getComponent(Class<T> cls) { return cls.cast(myComponents.get(cls)); }

  public synchronized <T> T getService(Class<T> cls) {
    if (!myServiceClasses.contains(cls.getName())) return null;
    return cls.cast(myServices.computeIfAbsent(cls, c -> create(c.getName())));
  }

  public boolean isOpen() { return myOpen; }
  /**
   * Always false here, unlike the IDE.
   */
  public boolean isDisposed() { return false; }

  public void open() {
    myOpen = true;
    myMessageBus.syncPublisher(ProjectManager.TOPIC).projectOpened(this);
  }

  public void close() {
    myOpen = false;
    myMessageBus.syncPublisher(ProjectManager.TOPIC).projectClosed(this);
  }
}
