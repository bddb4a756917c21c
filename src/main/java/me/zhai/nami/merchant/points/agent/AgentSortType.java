/*
 * Six sort orders for agent lists, by time, sales or price, each in an UP and a DOWN form.
 */
package me.zhai.nami.merchant.points.agent;

/**
 * 排序方式
 */
public enum AgentSortType {
    UP_TIME, DOWN_TIME, UP_SALE, DOWN_SALE, UP_PRICE, DOWN_PRICE
}
