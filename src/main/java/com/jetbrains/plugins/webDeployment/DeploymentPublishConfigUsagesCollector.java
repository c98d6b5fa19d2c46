/*
 * Reports a project's publish settings as usage statistics under the group
 * "deployment.publish.config". getMetrics reads the project's PublishConfig and emits thirteen
 * metrics, each under its own name: boolean options through newBooleanMetric, and the auto-upload
 * state, remote-overwrite prompt, permissions and trace level through newMetric.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.beans.MetricEventFactoryKt;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.openapi.project.Project;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class DeploymentPublishConfigUsagesCollector extends ProjectUsagesCollector {
  @NotNull
  @Override
  public String getGroupId() {
    return "deployment.publish.config";
  }

  @NotNull
  @Override
  public Set<MetricEvent> getMetrics(@NotNull Project project) {
    // Reads the live instance without cloning it, so the values are the settings at collection
    // time.
    PublishConfig instance = PublishConfig.getInstance(project);
    Set<MetricEvent> result = new HashSet<>();
    result.add(MetricEventFactoryKt.newMetric("AutoUpload", instance.getAutoUploadState()));
    result.add(MetricEventFactoryKt.newBooleanMetric("AutoUpload.external.changes", instance.isAutoUploadExternalChanges()));
    result.add(MetricEventFactoryKt.newBooleanMetric("Stop.on.first.error", instance.isStopOnFirstError()));
    result.add(MetricEventFactoryKt.newBooleanMetric("Overwrite.up.to.date.files", instance.isOverwriteAll()));
    result.add(MetricEventFactoryKt.newBooleanMetric("Delete.target.items", instance.isDeleteMissingItems()));
    result.add(MetricEventFactoryKt.newBooleanMetric("Create.empty.dirs", instance.isCreateEmptyDirectories()));
    result.add(MetricEventFactoryKt.newBooleanMetric("Prompt.on.local.overwrite", instance.isPromptOnLocalOverwrite()));
    result.add(MetricEventFactoryKt.newMetric("Prompt.on.remote.overwrite", instance.getPromptOnRemoteOverwrite()));
    result.add(MetricEventFactoryKt.newMetric("Permissions.on.files", instance.getFilePermissions()));
    result.add(MetricEventFactoryKt.newMetric("Permissions.on.folder", instance.getFolderPermissions()));
    result.add(MetricEventFactoryKt.newBooleanMetric("Notify.remote.changes", instance.isNotifyRemoteChanges()));
    result.add(MetricEventFactoryKt.newBooleanMetric("Show.warning.dialog.on.Remote.Host", instance.isShowDialogOnRemoteDnD()));
    result.add(MetricEventFactoryKt.newMetric("Logging.verbosity", instance.getTraceLevel()));
    return result;
  }

  @Override
  public int getVersion() {
    return 2;
  }
}
