package me.zhai.nami.merchant.datamodel;

/**
 * Response of GET /purchase_orders; no caller reads its content.
 */
public class PurchaseWrap {
}
