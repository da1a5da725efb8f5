/*
 * A toolbar button that latches in a selected state, which only setPressed can set or clear. A
 * press shows the down face, and a release or cancel returns the button to up. A selected face
 * survives press, release and cancel, and the two disabled states ignore all three.
 */
package com.obrelix.awt;

import com.obrelix.blob.Blob;
import com.obrelix.client.ButtonFace;

public class ToggleButton extends AwtButton
{
  public ToggleButton(Blob data, int color, String hint, int buttonIndex, int barIndex)
  {
    super(data, color, hint, buttonIndex, barIndex, new int[] {ButtonFace.UP_STATE, ButtonFace.DOWN_STATE, ButtonFace.SELECTED_STATE, ButtonFace.DISABLED_UP_STATE});
  }

  public void setPressed(boolean pressed)
  {
    setState(pressed?ButtonFace.SELECTED_STATE:ButtonFace.UP_STATE);
  }

  public boolean getPressed()
  {
    return getState()==ButtonFace.SELECTED_STATE;
  }

  protected void press()
  {
    switch(getState())
    {
      case ButtonFace.SELECTED_STATE:
      case ButtonFace.DISABLED_STATE:
      case ButtonFace.DISABLED_UP_STATE:
      break;
      default:
      setState(ButtonFace.DOWN_STATE);
    }
  }

  protected void release()
  {
    switch(getState())
    {
      // Falls through into the selected case, so every state except the disabled ones reaches
      // click(). Only a button that is not selected is reset to up first. Disabled states return
      // before clicking.
      default:
      setState(ButtonFace.UP_STATE);
      case ButtonFace.SELECTED_STATE:
      break;
      case ButtonFace.DISABLED_STATE:
      case ButtonFace.DISABLED_UP_STATE:
      return;
    }
    click();
  }

  protected void cancel()
  {
    switch(getState())
    {
      case ButtonFace.SELECTED_STATE:
      case ButtonFace.DISABLED_STATE:
      case ButtonFace.DISABLED_UP_STATE:
      break;
      default:
      setState(ButtonFace.UP_STATE);
    }
  }
}
