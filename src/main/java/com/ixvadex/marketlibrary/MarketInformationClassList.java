/*
 * Wraps a list of MarketInformationClass items behind a getter and setter; the list is null until
 * set, and the setter keeps the caller's list itself rather than a copy.
 */
package com.ixvadex.marketlibrary;

import java.util.List;

public class MarketInformationClassList {
	 private List<MarketInformationClass> MarketInformationClassLists;

	public List<MarketInformationClass> getMarketInformationClassLists() {
		return MarketInformationClassLists;
	}

	public void setMarketInformationClassLists(
			List<MarketInformationClass> marketInformationClassLists) {
		MarketInformationClassLists = marketInformationClassLists;
	}

}
