// Stand-in for the host IDE's project usage statistics collector.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.openapi.project.Project;

import java.util.Set;

public abstract class ProjectUsagesCollector {
  public abstract String getGroupId();

  public abstract Set<MetricEvent> getMetrics(Project project);

  public abstract int getVersion();
}
