/*
 * Holds constant integer resource IDs for three layouts, passed when inflating a layout or setting
 * a screen's content.
 */
package com.ixvadex.notificationlibrary;

public final class R$layout
{
  public static final int custom_notification_with_zip = 2131558477;
  public static final int list_view_notification_element = 2131558541;
  public static final int select_notification_activity = 2131558648;
}
