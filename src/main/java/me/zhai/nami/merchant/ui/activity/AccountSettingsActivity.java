/*
 * Shows the merchant's account settings and edits them through dialogs and network calls. onCreate
 * binds the views, restores the vibration switch from the "status" preferences, sets up the
 * toolbar and requests the profile. The profile fills the name, school, Alipay account and payee
 * fields, or turns the account field into a retry button. Both edit dialogs route their save
 * buttons to this activity's onClick, which validates input and calls the matching update method;
 * changeUserParam and newUserInfo carry the choice and the input from opening a dialog to saving
 * it. Logout clears local data, stops the service and push, then returns to login after a delay.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.Set;

import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.account.AccountUtils;
import me.zhai.nami.merchant.account.LoginActivity;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.MerchantAPI;
import me.zhai.nami.merchant.api.StoreCloseAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.AlipayAccount;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.ReceiverName;
import me.zhai.nami.merchant.datamodel.UpdatePassword;
import me.zhai.nami.merchant.datamodel.UserProfileWrap;
import me.zhai.nami.merchant.service.ZMService;
import me.zhai.nami.merchant.utils.CartUtils;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.StoreWrapUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AccountSettingsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AccountSettingsActivity.class.getSimpleName();

    /**
     * Selects which update dialog_save triggers: 1 for the Alipay account, 2 for the payee name,
     * with the Alipay account as the default.
     */
    private static final int CHANGE_ALIACCOUNT = 1;
    private static final int CHANGE_PAYEENAME  = 2;

    /**
     * These are reassigned each time a dialog is opened, so they refer to the most recently shown
     * dialog, and they stay null until that dialog is first opened. onClick and the update
     * callbacks read them later.
     */
    private MaterialDialog changeUserInfoDialog;
    private EditText       newUserInfo;
    private MaterialDialog changePasswordDialog;
    private TextInputLayout passwordWrapper, newPasswordWrapper, confirmPasswordWrapper;
    private int changeUserParam = CHANGE_ALIACCOUNT;

    /**
     * Fields assigned by the injector must stay non-private so it can write them directly.
     */
    @InjectView(R.id.open_shake_btn)
    SwitchCompat switchShock;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.user_setting_parent)
    View userSettingParentLayout;

    @InjectView(R.id.account)
    TextView account;

    @InjectView(R.id.school_name)
    TextView schoolName;

    @InjectView(R.id.ali_account)
    TextView aliAccount;

    @InjectView(R.id.payee)
    TextView payeeName;


    @OnClick(R.id.change_password_wrap)
    void changePasswrod() {
        initChangePassword();
    }

    @OnClick(R.id.set_draw_psw_wrap)
    void setDrawPsw() {
        startActivity(new Intent(this, DrawPswActivity.class));
    }

    @OnClick(R.id.change_ali_wrap)
    void changeAlipayAccount() {
        // The mode must be set before the dialog opens because the save click reads it later. The
        // text currently shown prefills the input.
        changeUserParam = CHANGE_ALIACCOUNT;
        initChangeUserInfo("修改支付宝账号", "输入新的支付宝账号", aliAccount.getText().toString());
    }

    @OnClick(R.id.change_payee_wrap)
    void changePayeeName() {
        changeUserParam = CHANGE_PAYEENAME;
        initChangeUserInfo("修改收款人姓名", "输入收款人姓名", payeeName.getText().toString());
    }

    @OnClick(R.id.about_wrap)
    void toAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.update_wrap)
    void update() {
        // forceUpdate starts the check. In the listener, only status 1 shows a toast; other
        // statuses produce no message here.
        UmengUpdateAgent.forceUpdate(this);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    // no update available
                    case 1:
                        ShowUtils.show("已经是最新版本");break;
                }
            }
        });
    }

    @OnClick(R.id.quit_account)
    void quitAccount() {
        // cancelable(false) means back or an outside tap cannot close the progress dialog, so it
        // covers the whole logout, including the 3-second wait below.
        final MaterialDialog dialog = new MaterialDialog.Builder(AccountSettingsActivity.this)
                .content("正在注销...")
                .progress(true, 0)
                .cancelable(false)
                .build();
        dialog.show();

        // Local cleanup happens before any navigation: the account is removed, the background
        // service is stopped, both cart keys are cleared and saved store data is cleared.
        AccountUtils.removeAccount(AccountSettingsActivity.this);
        Intent stopIntent = new Intent(AccountSettingsActivity.this, ZMService.class);
        stopService(stopIntent);
        CartUtils.clear(this, "jd");
        CartUtils.clear(this, "zm");
        StoreWrapUtils.clear(this);

        // The alias call's result is ignored; the empty callback only satisfies the method
        // signature.
        JPushInterface.setAlias(this.getApplicationContext(), "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });

        // After 3000 ms on the main thread, notifications are cleared, push is stopped and
        // LoginActivity starts with CLEAR_TOP and NEW_TASK. The progress dialog is then dismissed
        // and both the home activity and this one finish, so back does not lead into the
        // logged-out screens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 清除通知栏
                JPushInterface.clearLocalNotifications(AccountSettingsActivity.this);
                JPushInterface.stopPush(AccountSettingsActivity.this);
                Intent intent = new Intent(AccountSettingsActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialog.dismiss();
                startActivity(intent);
                HomeActivity.instance.finish();
                AccountSettingsActivity.this.finish();
            }
        }, 3000);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        // inject must follow setContentView because the required views are looked up in the
        // inflated layout. applyFont needs userSettingParentLayout and initViews needs
        // switchShock, and both are set by inject.
        ButterKnife.inject(this);
        FontHelper.applyFont(this, userSettingParentLayout, "fonts/Zhaimi-Medium.ttf");
        initViews();
        initToolbar();
        initUserProfile();
    }

    public void initViews() {
        SharedPreferences sharedPreferences = getSharedPreferences("status", Context.MODE_PRIVATE);
        // The vibration flag defaults to false when it has never been saved. setChecked runs
        // before the listener is attached, so restoring the value writes nothing back.
        boolean vibrationOn = sharedPreferences.getBoolean("me.zhai.nami.merchant.PushReceiver.isReadyRock", false);
        switchShock.setChecked(vibrationOn);
        switchShock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // isPressed limits saving to changes made by touching the switch, so programmatic
                // changes do not write the preference. apply writes the change asynchronously.
                if (compoundButton.isPressed()) {
                    SharedPreferences sharedPreferences = getSharedPreferences("status", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("me.zhai.nami.merchant.PushReceiver.isReadyRock", b);
                    editor.apply();
                }
            }
        });
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set just above, so it is non-null at this point.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initChangePassword() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_change_password, false);
        builder.cancelable(true);
        // show builds and displays the dialog, so the custom view and the wrappers looked up below
        // already exist.
        changePasswordDialog = builder.show();

        View view = changePasswordDialog.getCustomView();
        passwordWrapper = (TextInputLayout) view.findViewById(R.id.oldPasswordWrapper);
        passwordWrapper.setHint("原密码");

        newPasswordWrapper = (TextInputLayout) view.findViewById(R.id.newPasswordWrapper);
        newPasswordWrapper.setHint("新密码");
        newPasswordWrapper.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This is a live hint only: fewer than 7 characters (for example 6) shows the
                // short-password error, and 7 or more hides it. The submit path checks only
                // emptiness and matching.
                if (s.length() < 7) {
                    newPasswordWrapper.setError("密码过短");
                    newPasswordWrapper.setErrorEnabled(true);
                } else {
                    newPasswordWrapper.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmPasswordWrapper = (TextInputLayout) view.findViewById(R.id.confirmPasswordWrapper);
        confirmPasswordWrapper.setHint("确认新密码");
        confirmPasswordWrapper.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares the raw text of the new-password field with the confirmation on every
                // keystroke. The error stays until both match exactly, whitespace included, while
                // onClick compares trimmed values.
                if (newPasswordWrapper.getEditText().getText().toString().equals(s.toString())) {
                    confirmPasswordWrapper.setErrorEnabled(false);
                } else {
                    confirmPasswordWrapper.setErrorEnabled(true);
                    confirmPasswordWrapper.setError("确认密码不一致");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Button saveInfo = (Button) view.findViewById(R.id.dialog_submit);
        saveInfo.setOnClickListener(this);
    }

    private void initChangeUserInfo(String title, String childTitle, String oldContent) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_change_store_info, false);
        builder.cancelable(true);
        changeUserInfoDialog = builder.show();
        changeUserInfoDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        View view = changeUserInfoDialog.getCustomView();
        FontHelper.applyFont(this, view, "fonts/Zhaimi-Medium.ttf");

        TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextInputLayout inputWrapper = (TextInputLayout) view.findViewById(R.id.dialog_input_wrapper);
        newUserInfo = inputWrapper.getEditText();
        // The input starts with the current value, so saving unchanged text passes the non-empty
        // check and sends the same value again.
        newUserInfo.setText(oldContent);//初始化新信息输入框
        dialogTitle.setText(title);
        newUserInfo.setHint(childTitle);
        Button saveInfo = (Button) view.findViewById(R.id.dialog_save);
        saveInfo.setOnClickListener(this);
    }

    private void initUserProfile() {
        MerchantAPI merchantAPI = APIServiceGenerator.generate(MerchantAPI.class, this);
        merchantAPI.getProfile(new Callback<UserProfileWrap>() {
            @Override
            public void success(UserProfileWrap userProfileWrap, Response response) {
                // A response with isSuccess false and a transport failure both turn the account
                // field into a retry link, and each tap reissues the request.
                if (userProfileWrap.isSuccess()) {
                    account.setText(userProfileWrap.getData().getName());
                    schoolName.setText(userProfileWrap.getData().getSchoolName());
                    aliAccount.setText(userProfileWrap.getData().getAlipayAccount());
                    payeeName.setText(userProfileWrap.getData().getReceiverName());
                } else {
                    account.setText("点击重试");
                    account.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initUserProfile();
                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {
                account.setText("点击重试");
                account.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initUserProfile();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_submit:
                // Values are trimmed, so whitespace-only input counts as empty. The checks run in
                // order and stop at the first failure: old, new, confirm, then equality. For
                // example, new "abc1234" with confirm "abc123" clears the confirm field and shows
                // the mismatch error.
                String password = passwordWrapper.getEditText().getText().toString().trim();
                String newPassword = newPasswordWrapper.getEditText().getText().toString().trim();
                String confirmPassword = confirmPasswordWrapper.getEditText().getText().toString().trim();
                if (StringUtils.isEmpty(password)) {
                    passwordWrapper.requestFocus();
                    passwordWrapper.setError("密码不能为空");
                } else if (StringUtils.isEmpty(newPassword)) {
                    newPasswordWrapper.requestFocus();
                    newPasswordWrapper.setError("新密码不能为空");
                } else if (StringUtils.isEmpty(confirmPassword)) {
                    confirmPasswordWrapper.requestFocus();
                    confirmPasswordWrapper.setError("新密码不能为空");
                } else if (!newPassword.equals(confirmPassword)) {
                    confirmPasswordWrapper.getEditText().setText("");
                    confirmPasswordWrapper.setError("两次密码不相同");
                    confirmPasswordWrapper.requestFocus();
                } else {
                    updatePassword(password, newPassword);
                }
                break;
            case R.id.dialog_save:
                // The text is not trimmed here, so a value of only spaces counts as non-empty.
                if (StringUtils.isEmpty(newUserInfo.getText().toString())) {
                    ShowUtils.show("修改信息不能为空");
                } else {
                    // A value other than the two constants does nothing.
                    switch (changeUserParam) {
                        case CHANGE_ALIACCOUNT:
                            updateAlipayAccount();
                            break;
                        case CHANGE_PAYEENAME:
                            updatePayeeName();
                            break;
                    }
                }
                break;
        }
    }

    private void updateAlipayAccount() {
        // newUserInfo is read again in the success callback, so the account shown is whatever the
        // field holds when the response arrives.
        AlipayAccount alipayAccount = new AlipayAccount(newUserInfo.getText().toString());
        StoreCloseAPI storeCloseAPI = APIServiceGenerator.generate(StoreCloseAPI.class, this);
        storeCloseAPI.updateAlipayAccount(alipayAccount, new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                if (commonWrap.isSuccess()) {
                    ShowUtils.show("修改成功");
                    aliAccount.setText(newUserInfo.getText().toString());
                    changeUserInfoDialog.dismiss();
                } else {
                    // On a rejected request, the server's error text from the response data is
                    // shown and the dialog stays open for another try.
                    ShowUtils.show(commonWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ShowUtils.show("账号修改出错,请重试");
            }
        });
    }

    private void updatePayeeName() {
        ReceiverName receiverName = new ReceiverName(newUserInfo.getText().toString());
        StoreCloseAPI storeCloseAPI = APIServiceGenerator.generate(StoreCloseAPI.class, this);
        storeCloseAPI.updateReceiverName(receiverName, new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                if (commonWrap.isSuccess()) {
                    ShowUtils.show("修改成功");
                    payeeName.setText(newUserInfo.getText().toString());
                    changeUserInfoDialog.dismiss();
                } else {
                    ShowUtils.show(commonWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ShowUtils.show("修改出错,请重试");
            }
        });
    }

    private void updatePassword(String oldPassword, String newPassword) {
        MerchantAPI merchantAPI = APIServiceGenerator.generate(MerchantAPI.class, AccountSettingsActivity.this);
        // The constructor takes the new password first, then the old one.
        UpdatePassword updatePassword = new UpdatePassword(newPassword, oldPassword);
        merchantAPI.updatePassword(updatePassword, new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                if (commonWrap.isSuccess()) {
                    ShowUtils.show("密码修改成功");
                    changePasswordDialog.dismiss();
                } else {
                    // As with the other updates, a rejection keeps the password dialog open and
                    // shows the server's error.
                    ShowUtils.show(commonWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ShowUtils.show("密码修改失败，请重试:");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The update listener is an anonymous inner class that holds this activity, so clearing it
        // stops the update agent from referencing the activity after destruction.
        UmengUpdateAgent.setUpdateListener(null);
        super.onDestroy();
    }

    @Override
    public String getPageTitle() {
        // Fixed title for this screen, returned through the BaseActivity override.
        return "账户管理";
    }

    @Override
    public int getPageId() {
        return 21;
    }


}
