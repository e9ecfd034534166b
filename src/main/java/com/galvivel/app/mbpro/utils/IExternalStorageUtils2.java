/*
 * Contract exposing internal and general home folders, a Context, and an init step.
 */
package com.galvivel.app.mbpro.utils;

import android.content.Context;

import java.io.File;

public interface IExternalStorageUtils2{
  // internal storage
  File getInternalHomeDir();
  
  Context getContext();

  File getHomeDir();

  void init();
  
}
