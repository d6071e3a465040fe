/*
 * Exposes the native library's version string through one static call.
 */
package com.teltano.mrcore;

public class messagecore_java {
  public static String getVersion() {
    return messagecore_javaJNI.getVersion();
  }

}
