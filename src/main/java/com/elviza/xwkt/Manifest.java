/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.elviza.xwkt;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.elviza.xwkt.permission.JPUSH_MESSAGE";
  }
}
