// Stand-in for the host IDE's usage statistics event factory.
package com.intellij.internal.statistic.beans;

import com.intellij.internal.statistic.eventLog.FeatureUsageData;

public final class MetricEventFactoryKt {
  public static MetricEvent newMetric(String eventId, FeatureUsageData data) { return new MetricEvent(eventId, data); }

  public static MetricEvent newMetric(String eventId, Enum<?> value) { return newMetric(eventId, new FeatureUsageData().addData("value", value.name())); }

  public static MetricEvent newMetric(String eventId, int count) { return newMetric(eventId, new FeatureUsageData().addData("count", count)); }

  public static MetricEvent newBooleanMetric(String eventId, boolean enabled) { return newMetric(eventId, new FeatureUsageData().addData("enabled", enabled)); }
}
