// Stand-in for the host IDE's usage statistics event.
package com.intellij.internal.statistic.beans;

import com.intellij.internal.statistic.eventLog.FeatureUsageData;

public record MetricEvent(String eventId, FeatureUsageData data) {
}
