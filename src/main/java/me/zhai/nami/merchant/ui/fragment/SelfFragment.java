/*
 * Runs a merchant's personal-center screen. On every resume it fetches the merchant profile and
 * the store record, then fills in the level, balance, points, bonus count, avatar, store name and
 * the two store toggle buttons. Taps on the rows reach onClick, which dispatches by view id to
 * other activities, popups or dialogs. The two toggles push open/bookable changes to the server
 * and revert themselves if the request fails. Changing the avatar runs a chain of activity
 * results: camera or gallery, then a crop that writes croppedFile, then a Handler message that
 * uploads that file and reloads the profile.
 */
package me.zhai.nami.merchant.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.MerchantAPI;
import me.zhai.nami.merchant.api.StoreAPI;
import me.zhai.nami.merchant.api.StoreCloseAPI;
import me.zhai.nami.merchant.base.BaseFragment;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.StoreWrap;
import me.zhai.nami.merchant.datamodel.UserProfileWrap;
import me.zhai.nami.merchant.datamodel.updatestoreinfo.UpdateStoreOnOrOff;
import me.zhai.nami.merchant.points.MyPointsActivity;
import me.zhai.nami.merchant.points.SelfHintActivity;
import me.zhai.nami.merchant.ui.activity.AccountSettingsActivity;
import me.zhai.nami.merchant.ui.activity.BonusFactoryActivity;
import me.zhai.nami.merchant.ui.activity.BonusForMeActivity;
import me.zhai.nami.merchant.ui.activity.ExperienceActivity;
import me.zhai.nami.merchant.ui.activity.FeedListActivity;
import me.zhai.nami.merchant.ui.activity.InviteNewBeeActivity;
import me.zhai.nami.merchant.ui.activity.PromoCodeConvertActivity;
import me.zhai.nami.merchant.ui.activity.StoreExpIntroActivity;
import me.zhai.nami.merchant.ui.activity.StoreSettingActivity;
import me.zhai.nami.merchant.ui.activity.WalletActivity;
import me.zhai.nami.merchant.utils.DensityUtil;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ImageUtils;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.UserProfileUtils;
import me.zhai.nami.merchant.utils.WXShareUtils;
import me.zhai.nami.merchant.views.AlwaysMarqueeTextView;
import me.zhai.nami.merchant.views.ContentCache;
import me.zhai.nami.merchant.views.IconFontTextView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class SelfFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ContentCache.GotContactCallback {
    /**
     * Default-preferences key read by necessaryToShowHint. When the key is absent the default is
     * true, so the hint overlay is shown. This class only reads the key.
     */
    public static final String TAG_NECESSARY_SHOW_SELF_HINT = "TAG_NECESSARY_SHOW_SELF_HINT";
    /**
     * Key read by showExpIntroPages; as with the hint key, an absent value means the intro is
     * shown.
     */
    public static final String EXP_INTRO_READ = "EXP_INTRO_READ";
    @InjectView(R.id.store_name_tv)
    AlwaysMarqueeTextView mStoreNameTv;
    @InjectView(R.id.class_info_tv)
    TextView mClassInfoTv;
    @InjectView(R.id.class_medal_iv)
    ImageView mClassMedalIv;
    @InjectView(R.id.wallet_content_tv)
    TextView mWalletContentTv;
    @InjectView(R.id.wallet_wrap)
    View mWalletWrap;
    @InjectView(R.id.bonus_self_content_tv)
    TextView mRedPacketsContentTv;
    @InjectView(R.id.bonus_self_wrap)
    View mRedPacketsWrap;
    @InjectView(R.id.points_wrap)
    View mPointsWrap;
    @InjectView(R.id.points_content_tv)
    TextView mPointContentTv;
    @InjectView(R.id.store_light_tbn)
    ToggleButton mStoreLightTbn;
    @InjectView(R.id.store_book_tbn)
    ToggleButton mStoreBookTbn;
    @InjectView(R.id.class_revert_wrap)
    View mInventoryHistoryWrap;
    @InjectView(R.id.create_bonus_wrap)
    View mCreateBonusWrap;
    @InjectView(R.id.promo_code_wrap)
    View mPromoCodeWrap;
    @InjectView(R.id.invite_wrap)
    View mInviteWrap;
    @InjectView(R.id.feedback_wrap)
    View mFeedbackWrap;
    @InjectView(R.id.service_phone_wrap)
    View mCallWrap;
    @InjectView(R.id.settings_icon_tv)
    IconFontTextView mSettingsIconTv;
    @InjectView(R.id.store_share_icon_tv)
    IconFontTextView mStoreShareTv;
    private static final int PHOTO = 0;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. TAKE_PHOTO and
     * CHOOSE_PHOTO each lead into a crop, and CUT_PHOTO ends the chain with the upload.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int CHOOSE_PHOTO = 2;
    private static final int CUT_PHOTO = 3;
    /**
     * The camera writes its capture here through EXTRA_OUTPUT, and the TAKE_PHOTO result then
     * crops from this file.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory() + "/image.png");
    /**
     * Crop output target. setAvatar uploads this file as image/png, so it must already hold the
     * cropped image when the upload starts.
     */
    private File croppedFile = new File(Environment.getExternalStorageDirectory() + "/image.png");
    /**
     * Kept so the camera and gallery branches of onClick can dismiss it. It is set only by
     * initSelectAvatarDialog, and those two ids exist only inside that dialog.
     */
    private MaterialDialog mSelectAvatarDialog;
    @InjectView(R.id.user_logo_img)
    CircleImageView mUserLogoImg;
    /**
     * Points from the last successful profile fetch, passed on to MyPointsActivity. It stays 0
     * until a fetch succeeds.
     */
    private double points = 0.00;
    /**
     * Store record from the last successful initStoreStatus. It is null before that and again
     * after onPause, and sharing the store refuses to run while it is null.
     */
    private StoreWrap.DataEntity mStoreInfo;
    /**
     * Avatar URL from the profile, forwarded to StoreSettingActivity under THUMB_KEY. It is null
     * until the first successful profile fetch.
     */
    private String thumb;

    @OnClick(R.id.class_info_wrap)
    void gotoExpHistory() {
        startActivity(new Intent(getActivity(), ExperienceActivity.class));
    }

    /**
     * Uploads croppedFile with an empty options map while a progress dialog blocks the screen. On
     * success it reloads the profile so the new avatar and stored head URL appear; on failure it
     * shows the generic network error. Both outcomes dismiss the dialog. It is reached only
     * through the handler message posted at the end of the crop step.
     */
    private void setAvatar() {
        // cancelable(false) means only the upload callbacks can close this dialog, so the user
        // cannot leave it while the request is in flight.
        final MaterialDialog alertDialog = new MaterialDialog.Builder(
                getActivity())
                .content("正在上传头像...")
                .progress(true, 0)
                .cancelable(false).build();
        alertDialog.show();
        Map<String, Object> options = new HashMap<>();
        TypedFile typedFile = new TypedFile("image/png",
                croppedFile);
        StoreCloseAPI storeCloseAPI = APIServiceGenerator.generate(
                StoreCloseAPI.class, getActivity());
        storeCloseAPI.setAvatar(options, typedFile,
                new Callback<CommonWrap>() {

                    @Override
                    public void success(CommonWrap commonWrap,
                                        Response response) {
                        initMerchantProfile();
                        alertDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        alertDialog.dismiss();
                        ShowUtils.show(R.string.net_error_message);
                    }
                });
    }

    /**
     * Built in onCreate without a Looper argument, so it is bound to the thread that creates the
     * fragment, and handleMessage runs setAvatar there.
     */
    private Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Only what == 0 is acted on. setAvatar reads croppedFile from disk, so
                        // the message just triggers the upload.
                        SelfFragment.this.setAvatar();
                        break;
                    default:
                        break;
                }
            }
        };
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_self, container, false);
        // Must come before onViewCreated and onActivityCreated, which both dereference injected
        // fields.
        ButterKnife.inject(this, v);


        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        final ViewTreeObserver observer = view.getViewTreeObserver();
        // The listener runs after every layout pass, when the three views have real screen
        // coordinates. Those coordinates are passed to SelfHintActivity. The listener is removed
        // once the hint is started, so the hint is not launched again on later passes.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getLocationOnScreen fills each array as {x, y} in screen pixels. The three
                // positions are taken on every layout pass, even those where no hint is launched.
                int[] expLocation = new int[2];
                mClassInfoTv.getLocationOnScreen(expLocation);
                int[] pointLocation = new int[2];
                mPointsWrap.getLocationOnScreen(pointLocation);
                int[] convertLocation = new int[2];
                mInventoryHistoryWrap.getLocationOnScreen(convertLocation);
                // While the flag reads false the listener stays registered and repeats this check
                // on each later layout pass.
                if (necessaryToShowHint()) {
                    // The view's current observer is used because an observer fetched earlier can
                    // stop being alive, and removing a listener from a dead observer throws.
                    mClassInfoTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    startActivity(SelfHintActivity.getInstance(getActivity(), expLocation, pointLocation, convertLocation));
                    // Zero enter and exit animations make the overlay appear in place over this
                    // screen.
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // This row is made visible here regardless of any layout default.
        mInventoryHistoryWrap.setVisibility(View.VISIBLE);
        // Every row registered here reports to onClick, which switches on the view id. A row not
        // registered here never reaches onClick; class_info_wrap instead uses the injected
        // listener.
        mPointsWrap.setOnClickListener(this);
        mCreateBonusWrap.setOnClickListener(this);
        mPromoCodeWrap.setOnClickListener(this);
        mInviteWrap.setOnClickListener(this);
        mUserLogoImg.setOnClickListener(this);
        // Both toggles report to onCheckedChanged. Its press check means the setChecked calls in
        // initStoreStatus only update the display and send nothing to the server.
        mStoreLightTbn.setOnCheckedChangeListener(this);
        mStoreBookTbn.setOnCheckedChangeListener(this);
        FontHelper.applyFont(getActivity(), mStoreLightTbn, "fonts/Zhaimi-Medium.ttf");
        FontHelper.applyFont(getActivity(), mStoreBookTbn, "fonts/Zhaimi-Medium.ttf");

        mRedPacketsWrap.setOnClickListener(this);
        mWalletWrap.setOnClickListener(this);
        mInventoryHistoryWrap.setOnClickListener(this);
        mFeedbackWrap.setOnClickListener(this);
        mCallWrap.setOnClickListener(this);
        mStoreShareTv.setOnClickListener(this);
        mSettingsIconTv.setOnClickListener(this);

    }

    private boolean necessaryToShowHint() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return prefs.getBoolean(TAG_NECESSARY_SHOW_SELF_HINT, true);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so changes made in launched activities show on
        // return. They are independent and may finish in either order.
        initMerchantProfile();
        initStoreStatus();

    }

    @Override
    public int getPageId() {
        return 18;
    }


    @Override
    public String getPageTitle() {
        return "个人中心";
    }

    /**
     * Starts StoreExpIntroActivity unless EXP_INTRO_READ is stored as false.
     */
    private void showExpIntroPages(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isNecessary = prefs.getBoolean(EXP_INTRO_READ, true);
        if (isNecessary) {
            startActivity(new Intent(context, StoreExpIntroActivity.class));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forces a fresh store record after returning. Until initStoreStatus succeeds again, the
        // share icon shows an error toast instead of the share dialog.
        mStoreInfo = null;

    }

    /**
     * Fetches the merchant profile. On a successful response, and only while the fragment is still
     * attached, it stores the id, head URL and withdraw-password flag through UserProfileUtils and
     * then fills the views. The attach check covers a response that arrives after the user has
     * left the screen. A failed request only shows the generic network error.
     */
    private void initMerchantProfile() {
        MerchantAPI merchantAPI = APIServiceGenerator.generate(
                MerchantAPI.class, getActivity());
        merchantAPI.getProfile(new Callback<UserProfileWrap>() {
            @Override
            public void success(UserProfileWrap userProfileWrap,
                                Response response) {
                if (userProfileWrap.isSuccess() && getActivity() != null) {
                    UserProfileUtils.setMerchantId(getActivity(),
                            userProfileWrap.getData().getId());
                    UserProfileUtils.setMerchantHead(getActivity(),
                            userProfileWrap.getData().getThumb());
                    UserProfileUtils.setHasSetWithdrawPassword(getActivity(),
                            userProfileWrap.getData().isSetWithdrawPassword());
                    int level = userProfileWrap.getData()
                            .getStoreIntegral().getLv();
                    Picasso.with(getActivity()).load(userProfileWrap.getData().getStoreIntegral().getImgUrl()).into(mClassMedalIv);
                    // The level number and the level name are the two format arguments of
                    // R.string.class_info, in that order.
                    String classInfoString = getString(R.string.class_info,
                            level, userProfileWrap.getData()
                            .getStoreIntegral().getLvName());
                    mClassInfoTv.setText(classInfoString);
                    // The balance is printed unchanged after a "$" prefix; for example, a balance
                    // of 12.50 shows "$12.50".
                    mWalletContentTv.setText(String.format("$%s", userProfileWrap
                            .getData().getBalance()));
                    points = userProfileWrap.getData().getPoints();
                    // The cast truncates toward zero for display, so 87.9 shows "87", while the
                    // field keeps 87.9 for MyPointsActivity.
                    mPointContentTv.setText(String.valueOf((int) points));
                    mRedPacketsContentTv.setText(String.valueOf(userProfileWrap
                            .getData().getBonusCount()));
                    thumb = userProfileWrap.getData().getThumb();
                    // A fixed query suffix is appended to the avatar URL. The head drawable is
                    // shown both while loading and when loading fails.
                    Picasso.with(getActivity()).load(thumb + "?imageMogr/v2/thumbnail/120x120").placeholder(R.drawable.head).error(R.drawable.head).into(mUserLogoImg);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                ShowUtils.show(R.string.net_error_message);

            }
        });
    }

    /**
     * Fetches the store record. On success it caches the record, sets both toggles and the name,
     * and saves the name while attached. When the server reports failure it shows the error
     * carried in the response data, and a network failure shows the generic message.
     */
    private void initStoreStatus() {
        StoreAPI storeAPI = APIServiceGenerator.generate(StoreAPI.class, getActivity());
        storeAPI.getStoreInfo(new Callback<StoreWrap>() {


            @Override
            public void success(StoreWrap storeWrap, Response response) {
                if (storeWrap.isSuccess()) {
                    mStoreInfo = storeWrap.getData();
                    // These setChecked calls are not presses, so onCheckedChanged ignores them and
                    // no update is sent back.
                    mStoreLightTbn.setChecked(mStoreInfo.isOpen());
                    mStoreBookTbn.setChecked(mStoreInfo.isBookable());
                    mStoreNameTv.setText(mStoreInfo.getName());
                    if (getActivity() != null) {
                        UserProfileUtils.setStoreName(getActivity(), mStoreInfo.getName());
                    }
                } else {
                    ShowUtils.show(storeWrap.getData().getError());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                ShowUtils.show(R.string.net_error_message);

            }
        });
    }

    /**
     * Dispatches taps by view id. The camera and gallery ids belong to views in the avatar dialog,
     * which initSelectAvatarDialog registers with this same listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.points_wrap:
                startActivity(MyPointsActivity.getInstance(getActivity(), points));
                break;
            case R.id.camera:

                // EXTRA_OUTPUT makes the camera write the image to tempFile, which is why the
                // TAKE_PHOTO result reads tempFile and not the returned intent.
                Intent takeIntent = new Intent(
                        "android.media.action.IMAGE_CAPTURE");
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(tempFile));
                startActivityForResult(takeIntent, TAKE_PHOTO);
                mSelectAvatarDialog.dismiss();
                break;

            case R.id.gallery:
                Intent chooseIntent = new Intent(Intent.ACTION_PICK);
                chooseIntent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(chooseIntent, CHOOSE_PHOTO);
                mSelectAvatarDialog.dismiss();
                break;
            case R.id.settings_icon_tv:
                showSettingPopupWindow();
                break;
            case R.id.store_share_icon_tv:
                // mStoreInfo is null before the first successful store fetch and after each
                // onPause. In that case a toast replaces the dialog.
                if (mStoreInfo != null)
                    showSharePopupWindow(mStoreInfo);
                else
                    ShowUtils.show("获取店铺信息出错，请重试");
                break;
            case R.id.user_logo_img:
                initSelectAvatarDialog();
                break;
            case R.id.wallet_wrap:
                startActivity(new Intent(getActivity(), WalletActivity.class));
                break;
            case R.id.bonus_self_wrap:
                startActivity(new Intent(getActivity(), BonusForMeActivity.class));
                break;
            case R.id.create_bonus_wrap:
                startActivity(new Intent(getActivity(), BonusFactoryActivity.class));
                break;
            case R.id.promo_code_wrap:
                startActivity(new Intent(getActivity(), PromoCodeConvertActivity.class));
                break;
            case R.id.invite_wrap:
                startActivity(new Intent(getActivity(), InviteNewBeeActivity.class));
                break;
            case R.id.feedback_wrap:
                startActivity(new Intent(getActivity(), FeedListActivity.class));
                break;
            case R.id.service_phone_wrap:
                makeACall();
                break;
            default:
                break;
        }

    }

    /**
     * The service number comes back through GotContact, which this fragment implements as the
     * ContentCache callback.
     */
    private void makeACall() {
        ContentCache contentCache=new ContentCache(getActivity());
        contentCache.getContact(this);
    }

    /**
     * Shows a dialog with a 200 by 200 QR code of the store page address, which is built from a
     * fixed prefix plus the store id. A radio group picks where to share; its choice only relabels
     * the send button until send is pressed. Send passes the chosen flag, the currently displayed
     * avatar bitmap and the store record to WXShareUtils.shareStore. The dialog stays open after
     * sending and closes only through the close button.
     */
    private void showSharePopupWindow(final StoreWrap.DataEntity storeInfo) {
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popupwindow_share, null);
        final MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .customView(contentView, false).build();
        ImageView URLImage = (ImageView) contentView.findViewById(R.id.url_image);

        ImageButton closeBtn = (ImageButton) contentView.findViewById(R.id.close_img_btn);
        final RadioGroup shareChoice = (RadioGroup) contentView.findViewById(R.id.share_select);
        final Button sendShare = (Button) contentView.findViewById(R.id.send_share_btn);
        FontHelper.applyFont(getActivity(), sendShare, "fonts/Zhaimi-Medium.ttf");
        String sharUrl = "http://mobile.shop.example/#/store?id=" + storeInfo.getId();
        Bitmap bp = ImageUtils.createQRImage(sharUrl, 200, 200);
        URLImage.setImageBitmap(bp);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
        shareChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.friend_checked:
                        sendShare.setText("分享店铺给好友");
                        break;
                    case R.id.moment_checked:
                        sendShare.setText("分享店铺到朋友圈");
                        break;
                }
            }
        });
        sendShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // friend_checked gives 1 and moment_checked gives 2. With neither checked the
                // value stays 0.
                int SENDTOFLAG = 0;
                switch (shareChoice.getCheckedRadioButtonId()) {
                    case R.id.friend_checked:
                        SENDTOFLAG = 1;
                        break;
                    case R.id.moment_checked:
                        SENDTOFLAG = 2;
                        break;
                }
                WXShareUtils.shareStore(getActivity(), SENDTOFLAG, ((BitmapDrawable)mUserLogoImg.getDrawable()).getBitmap(), storeInfo);
            }
        });
        materialDialog.show();
    }

    /**
     * Shows a small popup below the settings icon, shifted 8dp right and 16dp up after conversion
     * to pixels. Each of its two rows dismisses the popup before opening its activity.
     */
    private void showSettingPopupWindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popupwindow_setting_choice, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View storeSettingWrapper = contentView.findViewById(R.id.store_setting_wrap);
        View accountSettingWrapper = contentView.findViewById(R.id.account_setting_wrap);
        storeSettingWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent toSSIntent = new Intent(getActivity(), StoreSettingActivity.class);
                // thumb is null here if no profile fetch has succeeded yet.
                toSSIntent.putExtra("THUMB_KEY", thumb);
                startActivity(toSSIntent);
            }
        });
        accountSettingWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startActivity(new Intent(getActivity(),AccountSettingsActivity.class));
            }
        });
        // A non-null background together with outside touch lets a tap outside the popup dismiss
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(mSettingsIconTv, DensityUtil.dip2px(getActivity(), 8.0F), -DensityUtil.dip2px(getActivity(), 16.0F));
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Only react to user taps, not to programmatic setChecked calls
        if (buttonView.isPressed()) {
            // Each branch disables the tapped toggle until its callback runs, so a second request
            // cannot start meanwhile. When the server rejects the change or the network fails, the
            // toggle is set back to !isChecked so it matches the stored state again.
            switch (buttonView.getId()) {
                case R.id.store_light_tbn:
                    buttonView.setEnabled(false);
                    UpdateStoreOnOrOff updateStoreOnOrOff = new UpdateStoreOnOrOff(isChecked, false);
                    StoreCloseAPI storeCloseAPI = APIServiceGenerator.generate(StoreCloseAPI.class, getActivity());
                    storeCloseAPI.updateStoreStatus(updateStoreOnOrOff, new Callback<CommonWrap>() {
                        @Override
                        public void success(CommonWrap commonWrap, Response response) {
                            buttonView.setEnabled(true);
                            if (commonWrap.isSuccess()) {
                                ShowUtils.show(isChecked ? "店铺已打开" : "店铺已关闭");
                            } else {
                                mStoreLightTbn.setChecked(!isChecked);
                                ShowUtils.show(commonWrap.getData().getError());
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            buttonView.setEnabled(true);
                            ShowUtils.show(R.string.net_error_message);
                            mStoreLightTbn.setChecked(!isChecked);
                        }
                    });
                    break;
                case R.id.store_book_tbn:
                    buttonView.setEnabled(false);
                    HashMap<String, Boolean> hashMap = new HashMap<>();
                    // Only the isBookable field is sent, carrying the new checked state.
                    hashMap.put("isBookable", isChecked);
                    StoreAPI storeAPI = APIServiceGenerator.generate(StoreAPI.class, getActivity());
                    storeAPI.updateStoreInfo(hashMap, new Callback<CommonWrap>() {
                        @Override
                        public void success(CommonWrap commonWrap, Response response) {
                            buttonView.setEnabled(true);
                            if (commonWrap.isSuccess()) {
                                ShowUtils.show(isChecked ? "已接受预约" : "已关闭预约");
                                // After a successful booking change the store record is
                                // re-fetched, so mStoreInfo matches the server. The open/close
                                // branch above does not re-fetch.
                                initStoreStatus();
                            } else {
                                mStoreBookTbn.setChecked(!isChecked);
                                ShowUtils.show(commonWrap.getData().getError());
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            buttonView.setEnabled(true);
                            ShowUtils.show(R.string.net_error_message);
                            mStoreBookTbn.setChecked(!isChecked);
                        }
                    });
                    break;
            }


        }
    }

    /**
     * Shows a cancelable dialog offering camera or gallery. Both choices route to onClick on this
     * fragment, which dismisses the dialog through mSelectAvatarDialog.
     */
    private void initSelectAvatarDialog() {
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_camera, null);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(
                getActivity()).customView(contentView, false);
        builder.cancelable(true);
        // builder.show() builds and displays the dialog in one step, so the window animation is
        // set on an already-visible dialog.
        mSelectAvatarDialog = builder.show();
        mSelectAvatarDialog.getWindow().setWindowAnimations(
                R.style.dialogWindowAnim);
        FontHelper.applyFont(getActivity(), contentView, "fonts/Zhaimi-Medium.ttf");
        TextView toCamera = (TextView) contentView.findViewById(R.id.camera);
        TextView toGallery = (TextView) contentView.findViewById(R.id.gallery);


        toCamera.setOnClickListener(SelfFragment.this);
        toGallery.setOnClickListener(SelfFragment.this);

    }

    /**
     * resultCode 0 is Activity.RESULT_CANCELED, so a step the user cancels ends the chain without
     * effect. For example, a camera result crops tempFile into croppedFile. The crop result then
     * decodes croppedFile and posts message 0, and the handler turns that message into the upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != 0) {
            switch (requestCode) {
                case TAKE_PHOTO:
                    cutPhoto(Uri.fromFile(tempFile), 300,
                            Uri.fromFile(croppedFile));
                    break;
                case CHOOSE_PHOTO:
                    Uri uri = data.getData();
                    cutPhoto(uri, 300, Uri.fromFile(croppedFile));
                    break;
                case CUT_PHOTO:
                    Uri croppedUri = Uri.fromFile(croppedFile);
                    Bitmap bitmap = ImageUtils.decodeUriAsBitmap(getActivity(),
                            croppedUri);

                    // The upload is handed to the handler rather than started here, so it begins
                    // on a later turn of the main loop.
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                    break;
            }
        }
    }

    /**
     * Asks a crop activity for a square (1:1) crop of size by size pixels, written to outputUri;
     * both callers pass 300. The result returns to onActivityResult under CUT_PHOTO.
     */
    private void cutPhoto(Uri inputUri, int size, Uri outputUri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(intent, CUT_PHOTO);
    }

    /**
     * Ignores the callback when the fragment is detached, for example when the user leaves before
     * the number arrives. Otherwise it asks for confirmation. On confirm, ACTION_DIAL opens the
     * dialer pre-filled with the number, and the user still has to place the call.
     */
    @Override
    public void GotContact(final String contactContent) {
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
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactContent));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                }).show();
    }
}
