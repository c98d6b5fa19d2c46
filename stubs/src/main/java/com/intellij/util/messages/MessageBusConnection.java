// Stand-in for the host IDE's message bus connection.
package com.intellij.util.messages;

import java.util.*;

public final class MessageBusConnection {
  private final MessageBus myBus;
  private final List<Map.Entry<Topic<?>, Object>> mySubscriptions = new ArrayList<>();

  MessageBusConnection(MessageBus bus) { myBus = bus; }

  public <L> void subscribe(Topic<L> topic, L handler) {
    myBus.subscribers(topic).add(handler);
    mySubscriptions.add(Map.entry(topic, handler));
  }

  public void disconnect() {
    mySubscriptions.forEach(s -> myBus.subscribers(s.getKey()).remove(s.getValue()));
    mySubscriptions.clear();
  }
}
