package com.ixvadex.billing;

/**
 * Each callback receives only the productId. A subclass of IxvadexBillingAbstractActivity can
 * map it back to its request through requestIds, which keeps one id per productId.
 */
public interface IxvadexPurchasingObserverInterface {


	/**
     * This is called when a purchase completes successfully. It provides the Activity with the productId that was
     * purchased.
     *
     * @param productId The SKU of the purchased item.
     */
    public abstract void purchaseSuccessful(String productId);

    
    /**
     * This is called when a purchase is refunded. It provides the Activity with the productId that was
     * refunded.
     *
     * @param productId The SKU of the refunded item.
     */
    public abstract void purchaseRevoked(String productId);
    
    
  
    /**
     * This is called when a purchase fails. It provides the Activity with the productId of the
     * failed purchase.
     *
     * @param productId The SKU of the item whose purchase failed.
     */
    public abstract void purchaseFailed(String productId);

}
