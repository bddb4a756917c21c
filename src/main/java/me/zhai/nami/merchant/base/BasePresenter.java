/*
 * Minimal presenter contract whose only requirement is a no-argument start method.
 */
package me.zhai.nami.merchant.base;

/**
 * BasePresenter
 */
public interface BasePresenter<T> {

    void start();
}
