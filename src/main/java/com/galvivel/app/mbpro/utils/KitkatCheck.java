/*
 * True when the device runs API level 19 or higher.
 */
package com.galvivel.app.mbpro.utils;

import android.os.Build;

public class KitkatCheck {

  public static boolean isKitkatAndUp(){
    return(Build.VERSION.SDK_INT > 18);
  }

}
