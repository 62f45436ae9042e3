/*
 * Provides one static method, initAppsFlyer, whose body does nothing.
 */
package org.cocos2dx.lua;

public class AdjustSDK {
  public static void initAppsFlyer() {


  }

}
