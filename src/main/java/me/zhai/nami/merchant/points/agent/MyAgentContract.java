/*
 * Pairs the agent list screen with its presenter. The View receives results and state: a loading
 * flag, errors, initial data through initAgents, added items through addAgents, and cancel and
 * restore outcomes. The Presenter takes user input such as keywords, sort order, page number and
 * agent or product ids. View extends BaseView<Presenter> and Presenter extends BasePresenter.
 */
package me.zhai.nami.merchant.points.agent;

import java.util.List;

import me.zhai.nami.merchant.base.BasePresenter;
import me.zhai.nami.merchant.base.BaseView;
import me.zhai.nami.merchant.data.source.points.AgentModel;

public interface MyAgentContract {
    interface View extends BaseView<Presenter> {

        /**
         * 是否处于活动状态
         * @return
         */
        boolean isActived();

        /**
         * 展示加载状态按钮
         * @param show
         */
        void showLoadingIndicator(Boolean show);

        /**
         * 错误信息
         * @param msg
         */
        void showErrorMsg(String msg);

        /**
         * 初始化数据
         * @param agentData
         */
        void initAgents(AgentModel.DataEntity agentData);

        /**
         * 添加代理
         * @param agentData
         */
        void addAgents(List<AgentModel.DataEntity.AgentResultModel> agentData);

        /**
         * 取消代理成功
         * @param position 列表位置
         */
        void cancelAgent(int position);

        /**
         * Both applyFail callbacks take only a message and have the same signature, so the view
         * tells the two failure cases apart only by which one is called.
         */
        void applyFailForClass(String msg);

        void applyFailForPoints(String msg);

        /**
         * 恢复代理完成
         */
        void applySuccessfully(String msg);

        /**
         * 滚动到顶部
         */
        void itemScrollTop();

        void showSpreadDialog(String img_path);

        /**
         * All four values arrive as strings, the price included, so any formatting is left to the
         * view.
         */
        void displayShare(String earnInfo, String productDetailsUrl, String agentProductPrice, String productImgPath);
    }

    /**
     * Its cancelAgent takes an agent id, while View.cancelAgent takes a list position, so a caller
     * needs both for the same row.
     */
    interface Presenter extends BasePresenter {

        /**
         * 根据搜索关键词
         * @param keywords
         */
        void setKeywords(String keywords);

        /**
         * 根据参数页面
         * @param page
         */
        void loadAgents(int page);

        /**
         * 获取排序方式
         * @return
         */
        AgentSortType getSortBy();

        /**
         * 设置排序方式
         * @param sortType
         */
        void setSortBy(AgentSortType sortType);

        /**
         * 取消代理
         * @param agentId
         */
        void cancelAgent(int agentId);

        /**
         * 恢复代理
         * @param agentId
         */
        void reAgent(int agentId);

        /**
         * 滚动到顶部
         */
        void scrollToTop();

        /**
         * Unlike cancelAgent and reAgent, which take an agent id, this method and getShareInfo
         * take a product id; both return nothing, so any result has to come back some other way.
         */
        void getSpreadUrl(int productId);

        void getShareInfo(int productId);
    }
}
