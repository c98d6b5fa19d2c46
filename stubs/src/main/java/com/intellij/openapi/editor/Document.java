// Stand-in for the host IDE's Document.
package com.intellij.openapi.editor;

public final class Document {
  private String myText;

  public Document(String text) { myText = text; }

  public String getText() { return myText; }
  public void setText(String text) { myText = text; }
}
