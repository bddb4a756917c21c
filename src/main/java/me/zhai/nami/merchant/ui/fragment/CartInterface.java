/*
 * Gives implementers a single method that returns a finished Cart.
 */
package me.zhai.nami.merchant.ui.fragment;

import me.zhai.nami.merchant.datamodel.Cart;

public interface CartInterface {
    Cart getFinalCart();
}
