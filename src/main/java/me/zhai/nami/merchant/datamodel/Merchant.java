package me.zhai.nami.merchant.datamodel;

/**
 * Response of PATCH /profile (jpush id update); no caller reads its content.
 */
public class Merchant {
}
