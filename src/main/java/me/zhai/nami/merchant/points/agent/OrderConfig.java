/*
 * Integer codes sent to the server as the type (sort field) and sortMethod (direction) query
 * values when agents are loaded.
 */
package me.zhai.nami.merchant.points.agent;

public class OrderConfig {
    public static int orderByLevel = 0; // 等级排序
    public static int orderByCreatedAt = 1; // 创建时间排序
    public static int orderBySales = 2;  // 销量排序
    public static int orderByAgentMerchants = 3; // 代理商户排序
    public static int orderByCommission = 4; // 佣金排序
    public static int orderByPrice = 5; // 价格排序

    public static int orderAsc = 0; // 正序
    public static int orderDesc = 1; // 倒序
}
