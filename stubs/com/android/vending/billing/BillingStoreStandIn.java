/*
 * Stand-in for the Play store's billing service, which is not rebuilt. It answers unpaid: nothing
 * is owned, every purchase is refused as cancelled by the user, so nothing is ever bought or
 * consumed. It lists the products of the catalogue it is given.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class BillingStoreStandIn extends IInAppBillingService.Stub {

	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;
	private static final int RESULT_ITEM_NOT_OWNED = 8;

	private final String[][] catalogue;

	/**
	 * @param catalogue one row per product: productId, price, description
	 */
	public BillingStoreStandIn(String[][] catalogue) {
		this.catalogue = catalogue;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", RESULT_OK);
		result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
		return result;
	}

	/** Details of each requested product that the catalogue has, in the catalogue's order. */
	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> requested = skusBundle.getStringArrayList("ITEM_ID_LIST");
		ArrayList<String> details = new ArrayList<String>();
		for (String[] product : catalogue) {
			if (requested.contains(product[0])) {
				HashMap<String, String> json = new HashMap<String, String>();
				json.put("productId", product[0]);
				json.put("price", product[1]);
				json.put("description", product[2]);
				details.add(new JSONObject(json).toString());
			}
		}
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", RESULT_OK);
		result.putStringArrayList("DETAILS_LIST", details);
		return result;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
		return result;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return RESULT_ITEM_NOT_OWNED;
	}
}
