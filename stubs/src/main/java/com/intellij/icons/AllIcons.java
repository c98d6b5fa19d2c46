// Stand-in for the host IDE's AllIcons.
package com.intellij.icons;

public final class AllIcons {
}
