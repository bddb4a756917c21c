package me.zhai.nami.merchant.datamodel;

/**
 * Response of a purchase order submission; no caller reads its content.
 */
public class SubmitResult {
}
