/*
 * Minimal view contract: a view receives its presenter of type T through setPresenter.
 */
package me.zhai.nami.merchant.base;

/**
 * BaseView
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
