// Stand-in for the host IDE's usage statistics data.
package com.intellij.internal.statistic.eventLog;

import java.util.LinkedHashMap;

public final class FeatureUsageData extends LinkedHashMap<String, Object> {
  public FeatureUsageData addData(String key, Object value) {
    put(key, value);
    return this;
  }
}
