package me.zhai.nami.merchant.datamodel;

/**
 * Response of PATCH /notifies/read/{nid}; the caller ignores its content.
 */
public class MarkReadResult {
}
