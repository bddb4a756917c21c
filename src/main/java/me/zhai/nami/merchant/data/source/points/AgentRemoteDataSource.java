/*
 * Forwards each AgentResource call, unchanged, to a PointsAPI method and passes the caller's
 * Retrofit callback straight through. The caller therefore handles all success flags and failures
 * itself. Two names differ from their targets: getAgentList calls getAgentApplied and cancelAgent
 * calls cancel.
 */
package me.zhai.nami.merchant.data.source.points;

import java.util.Map;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.PointsAPI;

import retrofit.Callback;

public class AgentRemoteDataSource implements AgentResource {

    /**
     * Created on the first getINSTANCE call and returned to every later caller.
     */
    private static AgentRemoteDataSource INSTANCE;
    private PointsAPI mPointsAPI;

    private AgentRemoteDataSource(){
        mPointsAPI = APIServiceGenerator.generate(PointsAPI.class, MerchantApp.getAppContext());
    }

    public static AgentRemoteDataSource getINSTANCE(){
        if (INSTANCE == null)
            INSTANCE = new AgentRemoteDataSource();
        return INSTANCE;
    }

    @Override
    public void getAgentList(Map<String, Object> queryMap, Callback<AgentModel> callback) {
        // The caller's map is sent exactly as given, and no keys are added here.
        mPointsAPI.getAgentApplied(queryMap, callback);
    }

    @Override
    public void reagent(int id, Callback<CommodityApplyResult> callback) {
        // The id goes to PointsAPI unchanged, and the response type is CommodityApplyResult, the
        // same type CommodityRemoteDataSource.apply uses.
        mPointsAPI.reagent(id, callback);
    }

    @Override
    public void cancelAgent(int id, Callback<CommodityCancelResult> callback) {
        mPointsAPI.cancel(id, callback);
    }

    @Override
    public void loadSpreadUrl(int id, Callback<SpreadURLResult> callback) {
        mPointsAPI.getSpreadUrl(id, callback);
    }

    @Override
    public void getShareInfo(int id, Callback<ShareInfoResult> callback) {
        mPointsAPI.getShareInfo(id, callback);
    }
}
