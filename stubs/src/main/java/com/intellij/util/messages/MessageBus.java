// Stand-in for the host IDE's message bus: a publisher calls each subscriber of its topic.
package com.intellij.util.messages;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageBus {
  private final Map<Topic<?>, List<Object>> mySubscribers = new ConcurrentHashMap<>();

  public MessageBusConnection connect() { return new MessageBusConnection(this); }

  List<Object> subscribers(Topic<?> topic) { return mySubscribers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()); }

  public <L> L syncPublisher(Topic<L> topic) {
    Class<L> cls = topic.listenerClass();
    return cls.cast(Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls}, (proxy, method, args) -> {
      for (Object subscriber : subscribers(topic)) {
        // A throwing subscriber stops the rest here; the IDE still calls them.
        method.invoke(subscriber, args);
      }
      return null;
    }));
  }
}
