/*
 * Holds the constant integer resource ID of a single drawable.
 */
package com.ixvadex.notificationlibrary;

public final class R$drawable
{
  public static final int ntf_alarm = 2131231531;
}
