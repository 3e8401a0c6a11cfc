/*
 * Holds constant integer resource IDs for six views in this library. Code passes one of these
 * values to a view lookup to reach the matching widget.
 */
package com.ixvadex.notificationlibrary;

public final class R$id
{
  public static final int buttonEditNotification = 2131361960;
  public static final int imageViewListNotificationPreview = 2131362270;
  public static final int imageViewNotificationSelected = 2131362340;
  public static final int imageViewZipNotificationBackground = 2131362383;
  public static final int listViewNotificationsList = 2131362619;
  public static final int styleTextRadioButtonSelectNotification = 2131363002;
}
