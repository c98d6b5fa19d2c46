// Stand-in for the host IDE's ContainerUtil.
package com.intellij.util.containers;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class ContainerUtil {
  public static <T, V> List<V> map(Collection<? extends T> collection, Function<? super T, ? extends V> mapping) { return collection.stream().map(mapping).collect(Collectors.toList()); }
}
