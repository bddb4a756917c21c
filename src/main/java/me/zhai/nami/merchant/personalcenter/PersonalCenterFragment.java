/*
 * Shows the merchant's personal center: profile figures, avatar, store name, two toggles for
 * order-taking and bookings, and entries that open other screens. On view creation it wires the
 * click listeners and, unless one was injected through setPresenter, creates a
 * PersonalCenterPresenter over the remote data source, then calls start; pull-to-refresh and the
 * error dialog call start again. Results come back through the View callbacks. Toggle changes
 * reach the presenter only on real presses, so the setChecked calls made here are ignored. The
 * avatar flow runs from a picker result through an upload dialog to a profile reload.
 */
package me.zhai.nami.merchant.personalcenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseFragment;
import me.zhai.nami.merchant.data.source.personalcenter.PersonalRemoteDataSource;
import me.zhai.nami.merchant.datamodel.StoreWrap;
import me.zhai.nami.merchant.datamodel.UserProfile;
import me.zhai.nami.merchant.personalcenter.datacenter.DataCenterActivity;
import me.zhai.nami.merchant.personalcenter.giftsend.GiftSendActivity;
import me.zhai.nami.merchant.personalcenter.leadboard.LeadBoardActivity;
import me.zhai.nami.merchant.points.MyPointsActivity;
import me.zhai.nami.merchant.purchasemanager.PurchaseActivity;
import me.zhai.nami.merchant.ui.activity.AccountSettingsActivity;
import me.zhai.nami.merchant.ui.activity.BonusFactoryActivity;
import me.zhai.nami.merchant.ui.activity.BonusForMeActivity;
import me.zhai.nami.merchant.ui.activity.ExperienceActivity;
import me.zhai.nami.merchant.ui.activity.FeedListActivity;
import me.zhai.nami.merchant.ui.activity.InviteNewBeeActivity;
import me.zhai.nami.merchant.ui.activity.PromoCodeConvertActivity;
import me.zhai.nami.merchant.ui.activity.StoreSettingActivity;
import me.zhai.nami.merchant.ui.activity.WalletActivity;
import me.zhai.nami.merchant.utils.DensityUtil;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ImageUtils;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.UserProfileUtils;
import me.zhai.nami.merchant.utils.WXShareUtils;

/**
 * 个人中心fragment
 */
public class PersonalCenterFragment extends BaseFragment implements PersonalCenterContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Request code for the image picker; onActivityResult matches it to know the result holds the
     * chosen avatar path.
     */
    public static final int REQUEST_IMAGE = 1;
    private TextView mSettingsIconTv; //设置
    private ImageView mClassMedalIv; //兰花图片
    private TextView mClassInfoTv; //兰花文字
    private TextView mWalletContentTv; //钱包
    private TextView mPointContentTv; //点数
    private TextView mRedPacketsContentTv; //红包个数
    private CircleImageView mUserLogoImg; //用户头像
    private ToggleButton mStoreLightTbn; //店铺接单按钮
    private ToggleButton mStoreBookTbn; //店铺预约按钮
    private TextView mStoreNameTv; //店铺名字
    /**
     * Paths from the last picker result; they are handed back to the picker as its default
     * selection, and each successful result replaces the whole list.
     */
    private ArrayList<String> mSelectedPath = new ArrayList<>();
    /**
     * Kept as a double so MyPointsActivity receives the unrounded value while the label shows only
     * the integer part.
     */
    private double mPoints;
    /**
     * Either injected through setPresenter or created in onViewCreated while still null.
     */
    private PersonalCenterContract.Presenter mPresenter;
    /**
     * Held so avatarUpdated can close the progress dialog that showUploadingDialog opened.
     */
    private MaterialDialog avatarDialog;
    /**
     * Unresized avatar URL from the last profile load, sent on to the store settings screen; the
     * displayed image uses a resized variant instead.
     */
    private String thumb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_center, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.style_color_accent);
        // The spinner moves from offset 0 to a resting point 64dp down from the top.
        refreshLayout.setProgressViewOffset(false, 0, DensityUtil.dip2px(getActivity(), 64));
        //下拉刷新事件绑定
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the same entry point as the first load.
                mPresenter.start();
            }
        });

        //设置icon
        mSettingsIconTv = (TextView) view.findViewById(R.id.settings_icon_tv);
        // Every clickable area registers this fragment, so onClick dispatches on the view id.
        mSettingsIconTv.setOnClickListener(this);

        //分享按钮
        TextView storeShareTv = (TextView) view.findViewById(R.id.store_share_icon_tv);
        storeShareTv.setOnClickListener(this);



        //兰花图片
        mClassMedalIv = (ImageView) view.findViewById(R.id.class_medal_iv);
        //等级区域
        mClassInfoTv = (TextView) view.findViewById(R.id.class_info_tv);
        //钱包内容
        mWalletContentTv = (TextView) view.findViewById(R.id.wallet_content_tv);
        //用户logo
        mUserLogoImg = (CircleImageView) view.findViewById(R.id.user_logo_img);
        mUserLogoImg.setOnClickListener(this);
        //点数内容
        mPointContentTv = (TextView) view.findViewById(R.id.points_content_tv);
        //红包个数
        mRedPacketsContentTv = (TextView) view.findViewById(R.id.bonus_self_content_tv);
        //店铺名称
        mStoreNameTv = (TextView) view.findViewById(R.id.store_name_tv);
        //店铺接单按钮
        mStoreLightTbn = (ToggleButton) view.findViewById(R.id.store_light_tbn);
        //店铺预约按钮
        mStoreBookTbn = (ToggleButton) view.findViewById(R.id.store_book_tbn);
        //更改字体
        FontHelper.applyFont(getActivity(), mStoreLightTbn, "fonts/Zhaimi-Medium.ttf");
        FontHelper.applyFont(getActivity(), mStoreBookTbn, "fonts/Zhaimi-Medium.ttf");

        //兰花点击区域
        ViewGroup classVg = (ViewGroup) view.findViewById(R.id.class_info_wrap);
        classVg.setOnClickListener(this);
        //钱包点击区域
        ViewGroup walletVg = (ViewGroup) view.findViewById(R.id.wallet_wrap);
        walletVg.setOnClickListener(this);
        //红包点击区域
        ViewGroup bonusVg = (ViewGroup) view.findViewById(R.id.bonus_self_wrap);
        bonusVg.setOnClickListener(this);
        //点数点击区域
        ViewGroup pointsVg = (ViewGroup) view.findViewById(R.id.points_wrap);
        pointsVg.setOnClickListener(this);
        //兰花兑换点击区域
        ViewGroup convertVg = (ViewGroup) view.findViewById(R.id.class_revert_wrap);
        convertVg.setOnClickListener(this);
        //创建红包点击区域
        ViewGroup bonusCreateVg = (ViewGroup) view.findViewById(R.id.create_bonus_wrap);
        bonusCreateVg.setOnClickListener(this);
        //优惠码兑换点击区域
        ViewGroup promoCodeVg = (ViewGroup) view.findViewById(R.id.promo_code_wrap);
        promoCodeVg.setOnClickListener(this);
        //邀请新猿点击区域
        ViewGroup inviteVg = (ViewGroup) view.findViewById(R.id.invite_wrap);
        inviteVg.setOnClickListener(this);
        //数据中心点击区域
        ViewGroup dataCenterVg = (ViewGroup) view.findViewById(R.id.data_center_wrap);
        dataCenterVg.setOnClickListener(this);
        //高富帅榜点击区域
        ViewGroup leaderBoardVg = (ViewGroup) view.findViewById(R.id.leader_board_wrap);
        leaderBoardVg.setOnClickListener(this);
        //点猿送礼点击区域
        ViewGroup sendGiftVg = (ViewGroup) view.findViewById(R.id.send_gift_wrap);
        sendGiftVg.setOnClickListener(this);
        //反馈中心点击区域
        ViewGroup feedbackWrap = (ViewGroup) view.findViewById(R.id.feedback_wrap);
        feedbackWrap.setOnClickListener(this);
        //客服电话点击区域
        ViewGroup callWrap = (ViewGroup) view.findViewById(R.id.service_phone_wrap);
        callWrap.setOnClickListener(this);

        // A default presenter is built only when none was injected, so one set through
        // setPresenter before the view exists is kept.
        if (mPresenter==null){
            mPresenter = new PersonalCenterPresenter(PersonalRemoteDataSource.getINSTANCE(),this);
        }
        //页面初始化开始
        mPresenter.start();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getPageId() {
        return 18;
    }

    @Override
    public String getPageTitle() {
        return "个人中心";
    }

    @Override
    public void setPresenter(PersonalCenterContract.Presenter presenter) {
        mPresenter =  presenter;
    }

    @Override
    public void showErrorMsg(String message) {
        ShowUtils.show(message);
    }

    @Override
    public void loadInfoError() {
        // Modal retry prompt; its only button calls start again, rerunning the initial load.
        new MaterialDialog.Builder(getActivity())
                .title("提示")
                .content("加载页面关键信息出错")
                .positiveText("重新加载")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        mPresenter.start();
                        super.onPositive(dialog);
                    }
                })
                .build().show();
    }

    @Override
    public void initPersonalInfo(UserProfile userProfile) {
        // Results can arrive after the fragment has detached; without an activity, both the
        // preference writes and the Picasso loads are skipped.
        if(getActivity()!=null){
            //商家id
            UserProfileUtils.setMerchantId(getActivity(), userProfile.getId());
            //用户头像
            UserProfileUtils.setMerchantHead(getActivity(),userProfile.getThumb());
            //是否设置过提现密码
            UserProfileUtils.setHasSetWithdrawPassword(getActivity(), userProfile.isSetWithdrawPassword());
            /*设置个人信息参数开始*/
            //兰花信息
            int level = userProfile.getStoreIntegral().getLv();
            // The medal image loads from the integral's image URL, while the level number and
            // level name fill the class_info format string.
            Picasso.with(getActivity()).load(userProfile.getStoreIntegral().getImgUrl())
                    .into(mClassMedalIv);
            //经验文字
            String classInfoString = getString(R.string.class_info,level,userProfile.getStoreIntegral().getLvName());
            mClassInfoTv.setText(classInfoString);
            //余额
            mWalletContentTv.setText(String.format("$%s",userProfile.getBalance()));
            //积分
            mPoints = userProfile.getPoints();
            // The cast truncates toward zero: 12.7 points shows as 12.
            mPointContentTv.setText(String.valueOf((int)mPoints));

            //红包个数
            mRedPacketsContentTv.setText(String.valueOf(userProfile.getBonusCount()));

            thumb = userProfile.getThumb();


            // A resize query is appended so a 120x120 version is fetched; the default head
            // drawable shows while loading and on failure.
            Picasso.with(getActivity()).load(thumb + "?imageMogr/v2/thumbnail/120x120")
                    .placeholder(R.drawable.head)
                    .error(R.drawable.head)
                    .into(mUserLogoImg);
        }
    }

    @Override
    public boolean isActive() {
        // True while the fragment is attached to an activity; it says nothing about whether the
        // view still exists.
        return getActivity()!=null;
    }

    @Override
    public void initStoreInfo(StoreWrap.DataEntity storeInfo) {
        //店铺接单是否打开
        mStoreLightTbn.setChecked(storeInfo.isOpen());
        //店铺预约是否打开
        mStoreBookTbn.setChecked(storeInfo.isBookable());
        //开启监听事件
        mStoreLightTbn.setOnCheckedChangeListener(this);
        // The listeners are attached after the first setChecked calls, and onCheckedChanged also
        // requires isPressed, so showing the loaded state never sends a change request.
        mStoreBookTbn.setOnCheckedChangeListener(this);
        //设置店铺名称
        mStoreNameTv.setText(storeInfo.getName());
        //设置用户店铺存储
        UserProfileUtils.setStoreName(getActivity(),storeInfo.getName());
    }


    @Override
    public void confirmToCall(final String contacts) {
        // The callback may come after detach, and without an activity no dialog can be built.
        if (getActivity() == null) {
            return;
        }
        new MaterialDialog.Builder(getActivity())
                .title("联系客服")
                .content("确定拨打客服电话吗？")
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contacts));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                })
                .show();
    }

    @Override
    public void disableLightBtn() {
        // Blocks further taps on the order-taking switch until enableLightBtn runs.
        mStoreLightTbn.setEnabled(false);
    }

    @Override
    public void enableLightBtn(boolean finalStatus, boolean success, boolean sendNotify) {
        // The switch is re-enabled in every case; on success only a toast reports the state, e.g.
        // (true, true, true) shows the opened-and-notified message.
        mStoreLightTbn.setEnabled(true);
        if (success){
            if (finalStatus){
                if (sendNotify){
                    ShowUtils.show("店铺已打开,并发送通知");
                }else{
                    ShowUtils.show("店铺已打开");
                }
            }else{
                ShowUtils.show("店铺已关闭");
            }
        }else {
            // On failure the switch is set to finalStatus without a toast; because this is not a
            // press, onCheckedChanged ignores it and no new request goes out.
            mStoreLightTbn.setChecked(finalStatus);
        }
    }

    @Override
    public void disableBookBtn() {
        mStoreBookTbn.setEnabled(false);
    }

    @Override
    public void enableBookBtn(boolean finalStatus, boolean success) {
        // Same pattern as enableLightBtn, without the notification variant.
        mStoreBookTbn.setEnabled(true);
        if (success){
            if (finalStatus){
                ShowUtils.show("已接受预约订单");
            }else{
                ShowUtils.show("已关闭预约");
            }
        }else{
            mStoreBookTbn.setChecked(finalStatus);
        }
    }

    @Override
    public void showUploadingDialog() {
        // An indeterminate, non-cancelable progress dialog, kept in avatarDialog until
        // avatarUpdated closes it.
        avatarDialog = new MaterialDialog.Builder(getActivity())
                .content("正在上传头像...")
                .progress(true,0)
                .cancelable(false)
                .build();
        avatarDialog.show();
    }

    //头像是否更新完毕,更新完毕更新头像
    @Override
    public void avatarUpdated(boolean result) {
        // The guard covers a callback that arrives with no dialog, or after the dialog has already
        // closed.
        if (avatarDialog != null && avatarDialog.isShowing()){
            avatarDialog.dismiss();
        }
        if (result) {
            // Success reloads the profile, so the avatar and the stored head URL come from the
            // server's data.
            mPresenter.loadPersonalInfo();
        }
    }


    /*
    点击事件
     */
    @Override
    public void onClick(View v) {
        Intent toPersonal;
        switch (v.getId()){
            case R.id.points_wrap:
                // Passes the unrounded points to the points screen.
                toPersonal = MyPointsActivity.getInstance(getActivity(),mPoints);
                startActivity(toPersonal);
                break;
            case R.id.settings_icon_tv:
                showSettingPopupWindow();
                break;
            case R.id.store_share_icon_tv:
                // Store info can be null until the store load succeeds, and the share sheet needs
                // it for the store id and share data.
                if (mPresenter.getStoreInfo() != null){
                    showSharePopupWindow(mPresenter.getStoreInfo());
                }else{
                    ShowUtils.show("获取店铺信息出错，请刷新页面");
                }
                break;
            case R.id.user_logo_img:
                //选择用户头像
                Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
                // The picker opens with the camera option and with the previous selection
                // preselected; the result returns through onActivityResult under REQUEST_IMAGE.
                intent.putExtra("show_camera", true);
                intent.putExtra("select_count_mode", 0);
                intent.putStringArrayListExtra("default_list", mSelectedPath);
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
            case R.id.class_info_wrap:
                //跳转到经验界面
                startActivity(new Intent(getActivity(), ExperienceActivity.class));
                break;
            case R.id.wallet_wrap:
                //跳转到钱包界面
                startActivity(new Intent(getActivity(), WalletActivity.class));
                break;
            case R.id.bonus_self_wrap:
                //跳转到自己的红包界面
                startActivity(new Intent(getActivity(), BonusForMeActivity.class));
                break;
            case R.id.class_revert_wrap:
                //采购界面
                startActivity(PurchaseActivity.getInstance(getActivity()));
                break;
            case R.id.create_bonus_wrap:
                //新建红包
                startActivity(new Intent(getActivity(), BonusFactoryActivity.class));
                break;
            case R.id.promo_code_wrap:
                //兑换优惠码
                startActivity(new Intent(getActivity(), PromoCodeConvertActivity.class));
                break;
            case R.id.invite_wrap:
                //邀请新猿
                startActivity(new Intent(getActivity(), InviteNewBeeActivity.class));
                break;
            case R.id.data_center_wrap:
                //数据中心
                startActivity(new Intent(getActivity(), DataCenterActivity.class));
                break;
            case R.id.leader_board_wrap:
                //高富帅榜
                startActivity(new Intent(getActivity(), LeadBoardActivity.class));
                break;
            case R.id.send_gift_wrap:
                //点猿送礼
                startActivity(new Intent(getActivity(), GiftSendActivity.class));
                break;
            case R.id.feedback_wrap:
                //反馈中心
                startActivity(new Intent(getActivity(), FeedListActivity.class));
                break;
            case R.id.service_phone_wrap:
                // This only asks the presenter; the call dialog appears later through
                // confirmToCall, once a number is known.
                mPresenter.getPhoneNum();
                break;
            default:
                break;
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            // A cancelled pick leaves mSelectedPath unchanged.
            if (resultCode == Activity.RESULT_OK) {
                mSelectedPath = data.getStringArrayListExtra("select_result");
                // Only the first selected path is uploaded.
                mPresenter.uploadUserLogo(mSelectedPath.get(0));
            }
        }
    }


    /*
    显示设置内容
     */
    private void showSettingPopupWindow(){
        //setContentView
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_setting_choice,null);
        // The final true makes the window focusable so it can take input.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View mStoreSettingWrapper = contentView.findViewById(R.id.store_setting_wrap);
        View mAccountSettingWrapper = contentView.findViewById(R.id.account_setting_wrap);

        // Each choice closes the popup before starting its activity.
        mStoreSettingWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The store settings screen receives the raw avatar URL under THUMB_KEY.
                Intent toSSIntent = new Intent(getActivity(), StoreSettingActivity.class);
                //传输用户头像到店铺编辑页
                toSSIntent.putExtra("THUMB_KEY",thumb);
                startActivity(toSSIntent);
            }
        });

        mAccountSettingWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startActivity(new Intent(getActivity(), AccountSettingsActivity.class));
            }
        });

        // A background drawable, together with outside-touchable, lets taps outside the window
        // close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        //设置popupWindow创建所需的属性
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Anchored below the settings icon, shifted 8dp right and 16dp up.
        popupWindow.showAsDropDown(mSettingsIconTv, DensityUtil.dip2px(getActivity(), 8), -DensityUtil.dip2px(getActivity(), 16));
    }

    /*
    显示分享popupwindow
     */
    private void showSharePopupWindow(final StoreWrap.DataEntity storeInfo){
        //setContentView
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_share,null);
        // The share sheet is a MaterialDialog wrapped around the inflated layout; false leaves out
        // the scroll wrapper.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .customView(contentView,false)
                .build();
        ImageView URLImage = (ImageView) contentView.findViewById(R.id.url_image);
        ImageButton closeBtn = (ImageButton) contentView.findViewById(R.id.close_img_btn);
        final RadioGroup shareChoice = (RadioGroup) contentView.findViewById(R.id.share_select);
        final Button sendShare = (Button) contentView.findViewById(R.id.send_share_btn);
        FontHelper.applyFont(getActivity(),sendShare,"fonts/Zhaimi-Medium.ttf");

        // The store page address is built from the store id and drawn into the sheet as a 200x200
        // QR code.
        String shareUrl = "http://mobile.shop.example/#/store?id=" + storeInfo.getId();
        Bitmap bitmap = ImageUtils.createQRImage(shareUrl,200,200);
        URLImage.setImageBitmap(bitmap);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });

        shareChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button text follows the chosen target; any other id leaves it unchanged.
                switch (checkedId) {
                    case R.id.friend_checked:
                        sendShare.setText("分享店铺给好友");
                        break;
                    case R.id.moment_checked:
                        sendShare.setText("分享店铺到朋友圈");
                        break;
                    default:
                        break;
                }
            }
        });

        sendShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag passed to WXShareUtils: 1 when the friend option is checked, 2 for moments,
                // and 0 when no radio button is checked.
                int SENDTOFLAG = 0;
                switch (shareChoice.getCheckedRadioButtonId()) {
                    case R.id.friend_checked:
                        SENDTOFLAG = 1;
                        break;
                    case R.id.moment_checked:
                        SENDTOFLAG = 2;
                        break;
                    default:
                        break;
                }

                // The current avatar bitmap is taken from the image view's drawable and sent along
                // with the store data.
                WXShareUtils.shareStore(getActivity(),SENDTOFLAG
                        ,((BitmapDrawable) mUserLogoImg.getDrawable()).getBitmap()
                        ,storeInfo);
            }
        });
        materialDialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed separates real taps from the setChecked calls made by initStoreInfo and the
        // enable methods.
        if (buttonView.isPressed()){
            switch (buttonView.getId()){
                case R.id.store_light_tbn:
                    // Order-taking goes through shouldShowPushDialog first, so the presenter can
                    // ask for the push prompt before any status change; bookings go straight to
                    // changeBookStatus.
                    mPresenter.shouldShowPushDialog(isChecked);
                    break;
                case R.id.store_book_tbn:
                    mPresenter.changeBookStatus(isChecked);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showLoadingIndicator(final Boolean active) {
        // Returns when the fragment has no view, such as after its view is destroyed.
        if (getView() == null){
            return;
        }
        final SwipeRefreshLayout srl = (SwipeRefreshLayout) getView().findViewById(R.id.refresh_layout);
        // A disabled refresh layout keeps its spinner state as it is.
        if (srl.isEnabled()){
            // Posting defers setRefreshing to the view's message queue on the UI thread.
            srl.post(new Runnable() {
                @Override
                public void run() {
                    srl.setRefreshing(active);
                }
            });
        }
    }

    @Override
    public void showPushDialog() {
        // No dialog can be shown after detach.
        if (getActivity() == null) {
            return;
        }
        new MaterialDialog.Builder(getActivity())
                .content("您今天还有一次开店后通知到用户的权限，使用后关注您店铺的用户将收到推送。现在使用吗？")
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissed without an answer: nothing was sent, so the toggle goes back
                        // to closed.
                        enableLightBtn(false, false, false);
                    }
                })
                .positiveText("确定")
                .negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Both buttons open the store: positive asks for the push notification and
                        // negative opens without it.
                        mPresenter.changeLightStatus(true,true);
                        super.onPositive(dialog);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        mPresenter.changeLightStatus(true,false);
                        super.onNegative(dialog);
                    }
                }).build().show();
    }
}
