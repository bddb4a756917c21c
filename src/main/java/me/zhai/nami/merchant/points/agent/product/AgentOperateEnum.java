package me.zhai.nami.merchant.points.agent.product;

/**
 * ProductActivity.operateHint maps each state to the action buttons it shows.
 */
public enum AgentOperateEnum {
    HAS_AGENT, // 已代理
    NOT_AGENT, // 代理（未代理时）
    AGAIN_AGENT, // 再次代理
    OFF_AGENT // 无法代理
}
