/*
 * Exercises HelperMarketLibrary's SharedPreferences storage of MarketInformationClass items, both
 * one at a time under an id-based key and as a whole Hashtable catalogue. The round-trip test
 * writes every item singly and then writes the table, and expects the table to read back with its
 * fields intact. The other test expects null both for a key that is absent and for a stored value
 * that cannot be decoded.
 */
package com.ixvadex.marketlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class HelperMarketLibraryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static MarketInformationClass item(int id, boolean purchased) {
        MarketInformationClass mic = new MarketInformationClass();
        mic.setItemId(id);
        mic.setItemPurchased(purchased);
        mic.setItemPrice(30f);
        // Item -1 goes on page 0 and every other id on page 1, which is why the read-back check on
        // -2 expects 1.
        mic.setFragmentPageNumber(id == -1 ? 0 : 1);
        return mic;
    }

    @Test
    public void catalogueIsWrittenAndReadBack() {
        HelperMarketLibrary helper = new HelperMarketLibrary();
        // Before anything is written, the read gives an empty table rather than null.
        assertTrue(helper.readMarketInformationHashtableFromSharedPreferences(context).isEmpty());

        Hashtable<Integer, MarketInformationClass> catalogue = new Hashtable<>();
        catalogue.put(-1, item(-1, true));
        catalogue.put(-2, item(-2, false));
        for (MarketInformationClass mic : catalogue.values()) {
            helper.writeMarketInformationClassIntoSharedPreferences(context, mic, mic.getItemId());
        }
        helper.writeMarketInformationHashtableIntoSharedPreferences(context, catalogue);

        Hashtable<Integer, MarketInformationClass> read =
                helper.readMarketInformationHashtableFromSharedPreferences(context);
        assertEquals(2, read.size());
        assertTrue(read.get(-1).isItemPurchased());
        assertEquals(1, read.get(-2).getFragmentPageNumber());
        assertEquals(30f, read.get(-2).getItemPrice(), 0f);
    }

    @Test
    public void missingOrUnreadableItemIsNull() {
        HelperMarketLibrary helper = new HelperMarketLibrary();
        assertNull(helper.readMarketInformationClassFromSharedPreferences(context, 42));
        // Plants undecodable text under the constant prefix followed by id 42, so the second read
        // has to fail to decode and still return null rather than throw.
        context.getSharedPreferences(ConstantsMarketLibrary.MARKET_SHARED_PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(ConstantsMarketLibrary.STRING_FROM_OBJECT_MARKET_INFORMATION_CLASS + 42, "not base64!")
                .commit();
        assertNull(helper.readMarketInformationClassFromSharedPreferences(context, 42));
    }
}
