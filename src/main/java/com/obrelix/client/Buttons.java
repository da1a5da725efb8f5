/*
 * Binds toolbar buttons to document properties, giving each button index an optional property key
 * and a value to set. init loads the table from framework records. preset keeps each button's
 * pushed look in step with current property values, and onButtonClick writes the property. Before
 * init every key is 0, so the other methods do nothing.
 */
package com.obrelix.client;

import com.obrelix.doc.Operations;

public abstract class Buttons
{
  private Buttons() {}

  private static int key[] = new int[Framework.BUTTON_MAX + 1];
  private static int value[] = new int[Framework.BUTTON_MAX + 1];
  private static boolean toggle[] = new boolean[Framework.BUTTON_MAX + 1];

  private static boolean isPreset[] = new boolean[Framework.BUTTON_MAX + 1];

  static void init(Framework.Record[] records)
  {
    for(int i=0; i<records.length; i++)
    {
      Framework.Record record = records[i];
      // group 20 holds the button records
      if(record.group!=Framework.GROUP_BUTTON) continue;
      key[record.index] = record.key;
      value[record.index] = record.value;     
      toggle[record.index] = record.toggle!=0;
    }
  }

  public static void preset(Properties p)
  {
    for(int i=1; i<=Framework.BUTTON_MAX; i++)
    {
      int j = key[i];
      // A key of 0 or below means the button is bound to no property.
      if(j<=0) continue;
      boolean b = (p.getValue(j)==value[i]);
      // isPreset remembers the last state sent to the app, so only changed buttons are updated.
      if(b==isPreset[i]) continue;
      isPreset[i] = b;
      App.app.setButtonPushed(i, b);
    }
  }

  static boolean onButtonClick(int j)
  {
    int k = key[j];
    if(k<=0) return false;
    int i;
    // Clicking a toggle button that is already active sets the property to 0. Otherwise the click
    // sets the button's configured value.
    if(toggle[j]&&isPreset[j]) i = 0;
    else i = value[j];
    Operations.setProperty(k, i);
    return true;
  }
}
