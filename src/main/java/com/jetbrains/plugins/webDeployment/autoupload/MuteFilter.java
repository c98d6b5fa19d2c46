package com.jetbrains.plugins.webDeployment.autoupload;

import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ContentRevision;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public final class MuteFilter {
  private final Predicate<String> myMutedPath;

  private MuteFilter(@NotNull Predicate<String> mutedPath) {
    myMutedPath = mutedPath;
  }

  @NotNull
  public static MuteFilter create(@NotNull Change[] changes) {
    Set<String> paths = new HashSet<>();
    for (Change change : changes) {
      ContentRevision revision = change.getAfterRevision();
      VirtualFile file = revision == null ? null : revision.getFile().getVirtualFile();
      if (file != null) paths.add(file.getPath());
    }
    return new MuteFilter(paths::contains);
  }

  @NotNull
  public static MuteFilter create(@NotNull Collection<VirtualFile> roots) {
    return new MuteFilter(path -> roots.stream().anyMatch(root -> FileUtil.isAncestor(root.getPath(), path, false)));
  }

  public boolean isMuted(@NotNull VirtualFile file) {
    return myMutedPath.test(file.getPath());
  }

  public boolean isMuted(@NotNull VirtualFile parent, @NotNull String fileName) {
    return myMutedPath.test(parent.getPath() + "/" + fileName);
  }
}
