// Stand-in for the host IDE's VCS change.
package com.intellij.openapi.vcs.changes;

public class Change {
  private final ContentRevision myAfterRevision;

  public Change(ContentRevision beforeRevision, ContentRevision afterRevision) { myAfterRevision = afterRevision; }

  public ContentRevision getAfterRevision() { return myAfterRevision; }
}
