/*
 * Defines the presenter and view sides of the personal-center screen. The presenter takes user
 * actions: loading the profile, switching order-taking or bookings, uploading an avatar and
 * fetching the service phone number. The view exposes the display callbacks. The toggle callbacks
 * come in pairs: a disable method, and an enable method that carries the final state and whether
 * the request succeeded.
 */
package me.zhai.nami.merchant.personalcenter;

import me.zhai.nami.merchant.base.BasePresenter;
import me.zhai.nami.merchant.base.BaseView;
import me.zhai.nami.merchant.datamodel.StoreWrap;
import me.zhai.nami.merchant.datamodel.UserProfile;

/**
 * 个人中心模块契约类
 */
public interface PersonalCenterContract {
    /**
     * getStoreInfo is the only method here that returns data directly; every other presenter
     * method returns void.
     */
    interface Presenter extends BasePresenter {
        //加载个人信息
        void loadPersonalInfo();
        //改变接单状态
        void changeLightStatus(boolean finalStatus,boolean showNotify);
        //改变预约状态
        void changeBookStatus(boolean isChecked);
        //拿到店铺信息
        StoreWrap.DataEntity getStoreInfo();
        //拿到商家客服电话
        void getPhoneNum();
        //改变用户logo
        void uploadUserLogo(String path);
        //改变状态时判断是否发送推送
        void shouldShowPushDialog(boolean isChecked);
    }

    interface View extends BaseView<Presenter> {
        //显示错误信息
        void showErrorMsg(String message);
        //加载错误
        void loadInfoError();
        //展示个人信息
        void initPersonalInfo(UserProfile userProfile);
        //activity是否生存
        boolean isActive();
        //显示店铺信息
        void initStoreInfo(StoreWrap.DataEntity data);
        //显示加载指示器
        void showLoadingIndicator(Boolean active);

        //确认拨打客服电话
        void confirmToCall(String phoneNum);
        //禁用接单按钮
        void disableLightBtn();
        //店铺最终接单状态，请求是否成功，是否发送通知
        void enableLightBtn(boolean finalStatus, boolean success, boolean sendNotify);
        //禁用预约按钮
        void disableBookBtn();
        //店铺最终预约状态，请求是否成功
        void enableBookBtn(boolean finalStatus, boolean success);
        //显示上传头像指示
        void showUploadingDialog();
        //显示开店推送通知确认框
        void showPushDialog();
        //头像已经更新
        void avatarUpdated(boolean result);
    }
}
