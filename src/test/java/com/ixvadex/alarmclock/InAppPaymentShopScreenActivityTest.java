/*
 * Exercises the shop activity under Robolectric: it opens on the category passed as an intent
 * extra, pays for styles out of the in-app gold balance, sends real-money items to the store
 * helper, seeds the item catalogue, and applies purchases and revocations that the store reports.
 * Each test starts from Robolectric's fresh preferences, with default market information written
 * in the @Before method. The private helpers open an activity, find an item's view in the gallery
 * by its description, and click its price area. They idle the main looper after each step, so
 * posted work has run before any preference is read.
 */
package com.ixvadex.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvadex.alarmclock.util.IabHelper;
import com.ixvadex.marketlibrary.ConstantsMarketLibrary;
import com.ixvadex.marketlibrary.HelperMarketLibrary;
import com.ixvadex.marketlibrary.MarketInformationClass;
import com.ixvadex.mobilerisecommonlibrary.CommonLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppPaymentShopScreenActivityTest {

    /**
     * Product id of the pack bought with real money; the market preferences hold a boolean under
     * this id once the pack counts as owned.
     */
    static final String GOLD_PACK = "com.ixvadex.alarmclock.coin6";
    static final String REMOVE_ADS = "com.ixvadex.removeads";

    Application app;
    SharedPreferences prefs;
    SharedPreferences market;

    /**
     * Runs before every test. The prefs and market handles read the same files the activity
     * writes, so the assertions see whatever it committed.
     */
    @Before
    public void firstStart() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        market = app.getSharedPreferences(ConstantsMarketLibrary.MARKET_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        InAppPaymentShopScreenActivity.setDefaultValuesOfMarketInformations(app);
    }

    /** The shop opens on the asked category; each tab shows its own items and turns red. */
    @Test
    public void opensOnEachCategory() {
        // Category 1 opens on the 1x4 widget tab, which has 7 items; the starting balance reads
        // 120.
        InAppPaymentShopScreenActivity shop = open(1);
        assertEquals(7, gallery(shop).getAdapter().getCount());
        assertRed(shop, R.id.imageViewForShopWidgets1x4Icon);
        assertEquals("120", ((TextView) shop.findViewById(R.id.textViewTotalDiamondQuantity)).getText().toString());

        // Each row is a tab's clickable layout, its icon, and the item count the gallery must show
        // after that tab is clicked.
        int[][] tabs = {
                {R.id.linearLayoutForShopMainClocks, R.id.imageViewForShopMainClocksIcon, 10},
                {R.id.linearLayoutForShopWidgets2x4, R.id.imageViewForShopWidgets2x4Icon, 9},
                {R.id.linearLayoutForShopFullScreenClocks, R.id.imageViewForShopFullScreenClocksIcon, 10},
                {R.id.linearLayoutForShopOthers, R.id.imageViewForShopOthersIcon, 1}};
        for (int[] tab : tabs) {
            shop.findViewById(tab[0]).performClick();
            assertEquals(tab[2], gallery(shop).getAdapter().getCount());
            assertRed(shop, tab[1]);
            // The 1x4 icon is checked on every pass, which proves that selecting another tab turns
            // the first one back to blue.
            assertBlue(shop, R.id.imageViewForShopWidgets1x4Icon);
        }
        View others = itemView(shop, app.getString(R.string.win_125_gold_from_no_ads));
        assertEquals("$1.99", ((TextView) others.findViewById(R.id.textViewPrice)).getText().toString());
    }

    /** Gold that covers the price (exactly here) unlocks the style on the next page of its pager. */
    @Test
    public void unlocksAStyleWithGoldWhenTheBalanceCoversItsPrice() {
        // The balance equals the 50-gold price exactly, so the buy must succeed and leave 50 - 50
        // = 0 rather than be refused.
        Constants.setTotalDiamondQuantity(prefs.edit(), 50);
        InAppPaymentShopScreenActivity shop = open(3);

        buy(shop, R.string.full_screen_item_2_info); // -62, 50 gold

        assertEquals(0, Constants.getTotalDiamondQuantity(prefs));
        assertEquals("0", ((TextView) shop.findViewById(R.id.textViewTotalDiamondQuantity)).getText().toString());
        MarketInformationClass stored = new HelperMarketLibrary().readMarketInformationClassFromSharedPreferences(app, -62);
        assertTrue(stored.isItemPurchased());
        // Page 1 is the first page after page 0, and the category's max page count goes from its
        // default of 1 to 2.
        assertEquals(1, stored.getFragmentPageNumber());
        assertEquals(2, prefs.getInt("fullscreen_fragment_max_page_number", 1));
        assertTrue(prefs.getBoolean("is_full_screen_tutorial_needed", false));
        // The activity's static table must show the purchase too, not only the record stored in
        // preferences.
        assertTrue(InAppPaymentShopScreenActivity.getHashtableMarketInformationClass(app).get(-62).isItemPurchased());
        View item = itemView(shop, app.getString(R.string.full_screen_item_2_info));
        assertEquals(app.getString(R.string.shop_purchased), ((TextView) item.findViewById(R.id.textViewPrice)).getText().toString());
    }

    /** Each category counts its own pages: the second buy in one gets page 2, the first in another page 1. */
    @Test
    public void pageNumbersCountPerCategory() {
        // 1000 gold covers all three buys, so the test checks only the page numbering and the 50 +
        // 55 + 100 taken off.
        Constants.setTotalDiamondQuantity(prefs.edit(), 1000);
        InAppPaymentShopScreenActivity shop = open(3);
        buy(shop, R.string.full_screen_item_2_info);
        buy(shop, R.string.full_screen_item_3_info);
        shop.findViewById(R.id.linearLayoutForShopWidgets1x4).performClick();
        buy(shop, R.string.widget_1x4_item_2_info);

        HelperMarketLibrary helper = new HelperMarketLibrary();
        // -63 was the second full-screen buy, so it gets page 2 and raises that category's max to
        // 3. -32 is the first 1x4 buy, so it gets page 1 and that max becomes 2.
        assertEquals(2, helper.readMarketInformationClassFromSharedPreferences(app, -63).getFragmentPageNumber());
        assertEquals(3, prefs.getInt("fullscreen_fragment_max_page_number", 1));
        assertEquals(1, helper.readMarketInformationClassFromSharedPreferences(app, -32).getFragmentPageNumber());
        assertEquals(2, prefs.getInt("widget_fragment_1x4_max_page_number", 1));
        assertEquals(1000 - 50 - 55 - 100, Constants.getTotalDiamondQuantity(prefs));
    }

    /** Too little gold buys nothing; an owned style is not sold again. */
    @Test
    public void refusesAnUnaffordableOrOwnedStyle() {
        // One gold short of the 50-gold price.
        Constants.setTotalDiamondQuantity(prefs.edit(), 49);
        InAppPaymentShopScreenActivity shop = open(3);

        buy(shop, R.string.full_screen_item_2_info); // 50 gold
        assertEquals(49, Constants.getTotalDiamondQuantity(prefs));
        assertFalse(new HelperMarketLibrary().readMarketInformationClassFromSharedPreferences(app, -62).isItemPurchased());
        // No page was given out, because the max-page key was never written.
        assertFalse(prefs.contains("fullscreen_fragment_max_page_number"));

        // An item owned from the start is refused even at price 0: the balance does not change, no
        // page key is written, and its page stays 0.
        buy(shop, R.string.full_screen_item_1_info); // -61, owned from the start, price 0
        assertEquals(49, Constants.getTotalDiamondQuantity(prefs));
        assertFalse(prefs.contains("fullscreen_fragment_max_page_number"));
        assertEquals(0, new HelperMarketLibrary().readMarketInformationClassFromSharedPreferences(app, -61).getFragmentPageNumber());
    }

    /** The gold pack and remove-ads go to the store stand-in, which sells nothing. */
    @Test
    public void realMoneyItemsStayUnbought() {
        InAppPaymentShopScreenActivity shop = open(0);

        // Each click hands the item to the store flow. Idling runs any result it posts, yet
        // nothing is recorded as owned, the balance stays at 120 and the pack's label keeps its
        // price.
        shop.findViewById(R.id.linearLayoutForBuy2800).performClick();
        idle();
        shop.findViewById(R.id.linearLayoutForShopOthers).performClick();
        itemView(shop, app.getString(R.string.win_125_gold_from_no_ads)).findViewById(R.id.linearLayoutForPrice).performClick();
        idle();

        assertFalse(market.getBoolean(GOLD_PACK, false));
        assertFalse(market.getBoolean(REMOVE_ADS, false));
        assertEquals(120, Constants.getTotalDiamondQuantity(prefs));
        assertEquals(app.getString(R.string.shop_gold_pack_price),
                ((TextView) shop.findViewById(R.id.textView2800GoldPrice)).getText().toString());
    }

    /** As the main screen runs it: the first start seeds every item; an update from before 197 keeps what was bought, rewrites the item's resources and adds -48, -49. */
    @Test
    public void catalogueSeededOnFirstStartAndRefilledAfterUpdate() {
        // With the market file empty, the next call takes the first-start path.
        market.edit().clear().commit();
        FragmentPagerSupport.manageFirstInstallorUpdate(app);

        HelperMarketLibrary helper = new HelperMarketLibrary();
        for (int itemId : Constants.ITEMS_ALL) {
            assertNotNull("item " + itemId, helper.readMarketInformationClassFromSharedPreferences(app, itemId));
        }
        // The stored table's size matches ITEMS_ALL, so no item is missing or stored twice.
        assertEquals(Constants.ITEMS_ALL.length, helper.readMarketInformationHashtableFromSharedPreferences(app).size());
        assertTrue(helper.readMarketInformationClassFromSharedPreferences(app, -1).isItemPurchased());
        assertEquals(80f, helper.readMarketInformationClassFromSharedPreferences(app, -2).getItemPrice(), 0f);
        // The version code saved by the first start reads 1 here.
        assertEquals(1, CommonLibrary.getSavedVersionCode(app, prefs));

        // Item -2 is marked bought and its thumbnail set to 0, so the update can be seen to keep
        // the first change and undo the second.
        MarketInformationClass bought = helper.readMarketInformationClassFromSharedPreferences(app, -2);
        bought.setItemPurchased(true);
        bought.setItemThumbnailId(0);
        helper.writeMarketInformationClassIntoSharedPreferences(app, bought, -2);
        // With -48 and -49 removed, the update path has to write them again.
        market.edit().remove(ConstantsMarketLibrary.STRING_FROM_OBJECT_MARKET_INFORMATION_CLASS + -48)
                .remove(ConstantsMarketLibrary.STRING_FROM_OBJECT_MARKET_INFORMATION_CLASS + -49).commit();
        // A saved version of 190 is below 197, so the next call takes the update path.
        prefs.edit().putInt("saved_version_code", 190).commit();

        FragmentPagerSupport.manageFirstInstallorUpdate(app);

        MarketInformationClass kept = helper.readMarketInformationClassFromSharedPreferences(app, -2);
        assertTrue(kept.isItemPurchased());
        // The purchase survives while the thumbnail id is rewritten from the resources.
        assertEquals(R.drawable.main_clock_2_thumbnail, kept.getItemThumbnailId());
        assertEquals(180f, helper.readMarketInformationClassFromSharedPreferences(app, -49).getItemPrice(), 0f);
        assertEquals(Constants.ITEMS_ALL.length, InAppPaymentShopScreenActivity.getHashtableMarketInformationClass(app).size());
        // After the update the saved version code is 1 again, so a later start is not seen as
        // another update.
        assertEquals(1, CommonLibrary.getSavedVersionCode(app, prefs));
    }

    /** A purchase the store reports is credited once; once reported revoked, it is taken back once. */
    @Test
    public void purchaseReportedByTheStoreThenRevoked() {
        // 0 records the pack as bought; 1, used below, reports it revoked.
        IabHelper.recordPurchase(app, GOLD_PACK, 0);
        open(0);
        assertTrue(market.getBoolean(GOLD_PACK, false));
        // Opening the shop applies the reported purchase: 120 + 2800.
        assertEquals(120 + 2800, Constants.getTotalDiamondQuantity(prefs));
        // A second open sees the same report and adds nothing.
        open(0);
        assertEquals(120 + 2800, Constants.getTotalDiamondQuantity(prefs));

        // Spends 50 of the 2920 gold on style -62.
        InAppPaymentShopScreenActivity shop = open(3);
        buy(shop, R.string.full_screen_item_2_info);
        IabHelper.recordPurchase(app, GOLD_PACK, 1);
        open(0);

        // After the revocation the flag is cleared and the balance is back to the starting 120.
        // Style -62, bought with that gold, is no longer owned, and its category's max page falls
        // back to 1.
        assertFalse(market.getBoolean(GOLD_PACK, false));
        assertEquals(120, Constants.getTotalDiamondQuantity(prefs));
        assertFalse(new HelperMarketLibrary().readMarketInformationClassFromSharedPreferences(app, -62).isItemPurchased());
        assertEquals(1, prefs.getInt("fullscreen_fragment_max_page_number", 0));

        shop = open(3);
        // Buying -62 again out of 120 leaves 70.
        buy(shop, R.string.full_screen_item_2_info);
        open(0); // the store still reports the revoked purchase: nothing more is taken
        assertTrue(new HelperMarketLibrary().readMarketInformationClassFromSharedPreferences(app, -62).isItemPurchased());
        assertEquals(120 - 50, Constants.getTotalDiamondQuantity(prefs));
    }

    /**
     * Each call builds a new activity through its whole startup with the category extra and then
     * idles. The launch logic runs again every time over the same stored preferences.
     */
    private InAppPaymentShopScreenActivity open(int category) {
        Intent intent = new Intent(app, InAppPaymentShopScreenActivity.class).putExtra("shop_category", category);
        InAppPaymentShopScreenActivity shop = Robolectric.buildActivity(InAppPaymentShopScreenActivity.class, intent).setup().get();
        idle();
        return shop;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Gallery gallery(InAppPaymentShopScreenActivity shop) {
        return (Gallery) shop.findViewById(R.id.galleryForShopCategory);
    }

    /** The gallery's view of the item with this description, as the gallery builds it. */
    private static View itemView(InAppPaymentShopScreenActivity shop, String info) {
        Gallery gallery = gallery(shop);
        Adapter adapter = gallery.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // With no convertView, every item view is inflated fresh, so the result does not
            // depend on which items the gallery is showing.
            View view = adapter.getView(i, null, gallery);
            if (info.contentEquals(((TextView) view.findViewById(R.id.textViewForItemInfo)).getText())) {
                return view;
            }
        }
        // Fails with the missing description instead of a null pointer later on.
        throw new AssertionError("no item " + info);
    }

    private void buy(InAppPaymentShopScreenActivity shop, int infoId) {
        // Clicking the price area starts the buy; idling lets its posted result land before the
        // caller asserts.
        itemView(shop, app.getString(infoId)).findViewById(R.id.linearLayoutForPrice).performClick();
        idle();
    }

    private static void assertRed(InAppPaymentShopScreenActivity shop, int iconId) {
        // Compares the resource id the Robolectric shadow says the drawable was created from,
        // since drawable objects cannot be compared directly.
        assertEquals(R.drawable.shop_red_icon, shadowOf(((ImageView) shop.findViewById(iconId)).getDrawable()).getCreatedFromResId());
    }

    private static void assertBlue(InAppPaymentShopScreenActivity shop, int iconId) {
        assertEquals(R.drawable.shop_blue_icon, shadowOf(((ImageView) shop.findViewById(iconId)).getDrawable()).getCreatedFromResId());
    }
}
