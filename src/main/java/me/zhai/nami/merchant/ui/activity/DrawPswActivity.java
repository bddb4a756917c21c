/*
 * Collects and submits the merchant's withdrawal password, either setting it for the first time or
 * changing an existing one. onCreate reads the stored profile flag into mIsSetPsw; in set mode the
 * old-password field is hidden. onClick checks the trimmed fields in order and stops at the first
 * empty one, and updatePsw checks that the two new entries match before sending them. A successful
 * first-time set stores the profile flag as true, so the next visit opens in change mode.
 */
package me.zhai.nami.merchant.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.MerchantAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.UserProfileUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 设置或者更新提现密码
 */
public class DrawPswActivity extends BaseActivity implements View.OnClickListener{
    private TextView mOldPswTv;
    private TextView mNewPswTv;
    private TextView mRepeatPswTv;

    private boolean mIsSetPsw=false;//判断是设置密码还是更新密码
    /**
     * 提交按钮的点击回调，校验输入后更新密码
     *
     * @param v 触控的View
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_btn:
                // Stays null in set mode, which later keeps the old-password key out of the
                // request.
                String oldPsw=null;
                if (!mIsSetPsw){
                    // Because the text is trimmed, input made only of spaces counts as empty.
                    oldPsw=mOldPswTv.getText().toString().trim();
                    if (TextUtils.isEmpty(oldPsw)){
                        ShowUtils.show("请输入旧密码");
                        // break leaves the switch, so only the first missing field is reported.
                        break;
                    }
                }

                String newPsw=mNewPswTv.getText().toString().trim();
                if (TextUtils.isEmpty(newPsw)){
                    ShowUtils.show("新密码不能为空");
                    break;
                }

                String repeatPsw=mRepeatPswTv.getText().toString().trim();
                if (TextUtils.isEmpty(repeatPsw)){
                    ShowUtils.show("需要输入确认密码");
                    break;
                }

                updatePsw(oldPsw,newPsw,repeatPsw);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View parentView= LayoutInflater.from(this).inflate(R.layout.activity_draw_psw,null);
        FontHelper.applyFont(this,parentView,"fonts/Zhaimi-Medium.ttf");
        setContentView(parentView);
        Toolbar toolbar=(Toolbar)parentView.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mOldPswTv=(TextView)findViewById(R.id.old_psw_tv);
        mNewPswTv=(TextView)findViewById(R.id.new_psw_tv);
        mRepeatPswTv=(TextView)findViewById(R.id.repeat_psw_tv);

        // True when the profile has no withdrawal password yet. This choice drives the form layout
        // here and also the messages and profile update after submit.
        mIsSetPsw=!UserProfileUtils.getHasDrawPsw(this);
        if (mIsSetPsw){
            mOldPswTv.setVisibility(View.GONE);
            mNewPswTv.setHint("密码为6位数字");
        }else {
            mOldPswTv.setVisibility(View.VISIBLE);
            mNewPswTv.setHint("新密码为六位数字");
        }

        TextView submitBtn=(TextView)findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public int getPageId() {
        return 0;
    }

    /**
     * 设置或者更新提现密码的方法
     */
    private void updatePsw(String oldPsw, String newPsw, String repeatPsw){
        // TextUtils.equals compares string contents; both values are already known to be non-empty
        // here.
        if (!TextUtils.equals(newPsw,repeatPsw)){
            ShowUtils.show("确认密码不相符");
        }else{
            // Not cancelable, so it cannot be dismissed by back or an outside touch while the
            // request runs; both callbacks dismiss it first.
            final MaterialDialog progressDialog=new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .cancelable(false)
                    .content("正在更新...")
                    .build();
            progressDialog.show();
            Map<String,String> pswMap=new HashMap<>();
            // isEmpty is true for the null passed in set mode, so only a change request carries
            // oldWithdrawPassword.
            if (!TextUtils.isEmpty(oldPsw))
                pswMap.put("oldWithdrawPassword",oldPsw);
            pswMap.put("withdrawPassword",newPsw);
            MerchantAPI merchantAPI= APIServiceGenerator.generate(MerchantAPI.class,this);
            merchantAPI.updatePassword(pswMap, new Callback<CommonWrap>() {
                @Override
                public void success(CommonWrap commonWrap, Response response) {
                    progressDialog.dismiss();
                    if (commonWrap.isSuccess()){
                        // Only a first-time set updates the stored flag; a change leaves it as it
                        // is. Either kind of success closes the screen.
                        if (mIsSetPsw){
                            ShowUtils.show("密码设置成功");
                            UserProfileUtils.setHasSetWithdrawPassword(DrawPswActivity.this,true);
                        }else{
                            ShowUtils.show("密码已更新");
                        }
                        finish();
                    }else{
                        // A failure reported by the server shows its error text and keeps the form
                        // open for another try.
                        ShowUtils.show(commonWrap.getData().getError());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    // A transport failure shows the error's message and also leaves the form open.
                    ShowUtils.show(error.getMessage());
                }
            });
        }
    }
}
