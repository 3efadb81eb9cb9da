/*
 * Logs a lib's version by reflection, but only while LogHelper reports debug mode.
 */
package com.nf.adapter;

import util.LogHelper;
import util.ReflectHelper;

public class LoggingBase {
  // LogV 版本
  public void LogVersionName(String mapKey, String buildConfigName) {
    if (LogHelper.isDebug())
      ReflectHelper.logVersion(mapKey, buildConfigName);
  }
}
