package me.zhai.nami.merchant.datamodel;

/**
 * Response of GET /products/sale; no caller reads its content.
 */
public class SellWrap {
}
