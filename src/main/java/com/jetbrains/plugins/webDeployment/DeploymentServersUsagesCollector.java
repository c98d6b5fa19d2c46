/*
 * Reports one "server" usage metric for each server the project uses, giving its transfer type,
 * protocol options, mapping counts and the shape of its root folder but never the folder text.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.beans.MetricEventFactoryKt;
import com.intellij.internal.statistic.eventLog.FeatureUsageData;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.AdvancedOptionsConfig;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class DeploymentServersUsagesCollector extends ProjectUsagesCollector {
  @NotNull
  @Override
  public String getGroupId() {
    return "deployment.servers";
  }

  @NotNull
  @Override
  public Set<MetricEvent> getMetrics(@NotNull Project project) {
    List<WebServerConfig> servers = GroupedServersConfigManager.getInstance(project).getFlattenedServers();
    // Returns early with no servers, before the publish config is even read.
    if (servers.isEmpty()) return Collections.emptySet();

    PublishConfig publishConfig = PublishConfig.getInstance(project);
    Set<MetricEvent> result = new HashSet<>();
    for (WebServerConfig server : servers) {
      // Servers not used in the project add nothing, so the result can be empty even when servers
      // exist.
      if (!server.isUsedInProject(project, publishConfig, true)) continue;
      FeatureUsageData data = new FeatureUsageData();
      AccessType type = server.getFileTransferConfig().getAccessType();
      // The enum name is lowercased, so SFTP is reported as "sftp".
      data.addData("type", StringUtil.toLowerCase(type.name()));
      // Only SFTP reports auth; FTP and FTPS report passive mode and hidden files, and only plain
      // FTP adds compatibilityMode; any other type reports its type alone.
      if (type == AccessType.SFTP) {
        data.addData("auth", StringUtil.toLowerCase(server.getFileTransferConfig().getAuthType().name()));
      }
      else if (type == AccessType.FTP || type == AccessType.FTPS) {
        AdvancedOptionsConfig options = server.getFileTransferConfig().getAdvancedOptions();
        data.addData("passiveMode", options.isPassiveMode());
        data.addData("hiddenFiles", options.isShowHiddenFiles());
        if (type == AccessType.FTP) {
          data.addData("compatibilityMode", options.isCompatibilityMode());
        }
      }

      List<DeploymentPathMapping> mappings = publishConfig.getPathMappings(server.getId());
      int deploy = 0;
      int web = 0;
      // Mappings without a local path are left out of the deploy and web counts but still count in
      // mappingsTogether. For example, three mappings, one with no local path, the other two with
      // a deploy path and one of them with a web path, give together 3, deploy 2, web 1.
      for (DeploymentPathMapping mapping : mappings) {
        if (StringUtil.isEmpty(mapping.getLocalPath())) continue;
        if (!StringUtil.isEmpty(mapping.getDeployPath())) ++deploy;
        if (!StringUtil.isEmpty(mapping.getWebPath())) ++web;
      }

      data.addData("mappingsTogether", mappings.size());
      data.addData("mappingsDeploy", deploy);
      data.addData("mappingsWeb", web);

      // A blank or whitespace-only root is "empty", exactly "/" is "trivial", and anything else is
      // "nontrivial" with only its length kept, so "/var/www" reports rootPathSize 8.
      String rootPathKey;
      String folder = server.getFileTransferConfig().getRootFolder();
      if (StringUtil.isEmptyOrSpaces(folder)) {
        rootPathKey = "empty";
      }
      else if ("/".equals(folder)) {
        rootPathKey = "trivial";
      }
      else {
        rootPathKey = "nontrivial";
        data.addData("rootPathSize", folder.length()); //anonymous length, rootPathSize, no way to reconstruct folder itself
      }
      data.addData("rootPath", rootPathKey);
      // Every server's metric has the same name "server" and differs only in its data.
      result.add(MetricEventFactoryKt.newMetric("server", data));
    }

    return result;
  }

  @Override
  public int getVersion() {
    return 2;
  }
}
