/*
 * Callback interface whose onClipboardChange is called on clipboard changes.
 */
package com.obrelix.client;

public interface ClipboardListener 
{
  void onClipboardChange();
}
