// Stand-in for the host IDE's message bus topic.
package com.intellij.util.messages;

public record Topic<L>(Class<L> listenerClass) {
}
