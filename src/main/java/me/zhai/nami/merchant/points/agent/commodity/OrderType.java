/*
 * Six sort orders; the presenter maps each to a field and a direction.
 */
package me.zhai.nami.merchant.points.agent.commodity;

/**
 * 交易主界面商品排序方式
 */
public enum OrderType {
    UP_CLASS, DOWN_CLASS, UP_SELLER, DOWN_SELLER, UP_EARN, DOWN_EARN
}
