/*
 * Tiny wrappers returning a bitwise AND, the clockwise Path direction and the platform home-button
 * id.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.Path;

public class MUtils{

  public static int mand(int a, int b){
    return a&b;
  }

  public static Path.Direction getPathDirectionCw(){
    return (Path.Direction.CW);
  }

  public static int getHomeId(){
    return(android.R.id.home);
  }
}
