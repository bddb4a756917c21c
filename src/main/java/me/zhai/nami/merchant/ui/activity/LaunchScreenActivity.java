/*
 * Entry screen that shows the app version, optionally sends first-run users to the splash screen,
 * and then decides in a background task where the merchant goes next. BackgroundTask checks the
 * saved token, loads store info synchronously, saves it, and encodes the outcome as one of the
 * private result strings while filling a shared Intent with the target screen. onPostExecute maps
 * each result string to an action: open the target, show the claim dialog for stores that have not
 * signed, or show an error dialog whose confirm button logs the account out and closes this
 * screen. The claim dialog loads sign info, fills its text, and on confirm starts the claim
 * request and opens home.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;

import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.account.AccountUtils;
import me.zhai.nami.merchant.account.LoginActivity;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.StoreAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.SignInfoWrap;
import me.zhai.nami.merchant.datamodel.StoreWrap;
import me.zhai.nami.merchant.service.ZMIntentService;
import me.zhai.nami.merchant.service.ZMService;
import me.zhai.nami.merchant.utils.CartUtils;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.StoreWrapUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LaunchScreenActivity extends BaseActivity
{
    @InjectView(R.id.logo) TextView logo;
    @InjectView(R.id.launch_parent_layout) View launchParentLayout;
    @InjectView(R.id.version) TextView version;

    public static final String MERCHANT_ID = "MERCHANT_ID";
    /**
     * Preference key written in doInBackground with the store's isClickPackage flag for every
     * successfully loaded store that is not new.
     */
    public static final String HAS_CHECKED_COLLECTION = "HAS_CHECKED_COLLECTION";

    /**
     * Result codes passed from doInBackground to onPostExecute; any other returned string is a
     * server error message and is shown as is.
     */
    private static final String NOT_LOGIN= "notLogin";
    private static final String TOKEN_INVALID = "tokenInvalid";
    private static final String NET_ERROR = "netError";
    private static final String SUCCESS = "success";
    private static final String NEW_BEE = "NEW_BEE";
    private static final String NOT_SIGNED = "NOT_SIGNED";
    /**
     * Filled in onPreExecute; stays null if the package lookup fails.
     */
    private PackageInfo packageInfo;

    /**
     * Preference key read by isNecessary; its value differs from the constant's name, so lookups
     * must go through the constant.
     */
    public static final String TAG_CONVERT_INTRO = "TAG_DATA_INTRO";
    public static final String SAVEDVC = "SAVED_VERSION_CODE";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_screen);
        // Hides the status bar for the launch screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must follow setContentView so the annotated views can be found, and precede the font
        // calls that use them.
        ButterKnife.inject(this);
        FontHelper.applyFont(this, launchParentLayout, "fonts/Zhaimi-Medium.ttf");
        // Applied after the layout-wide font, so the logo ends up with the icon font.
        FontHelper.applyFont(this,logo,"fonts/iconfont.ttf");

        //需要时先进入引导页
        if (isNecessary()) {
            // The background task below is still started; because finish has been called, its
            // onPostExecute returns early without navigating.
            jumpToSplashScreen();
        }
        //后台检查账户状态
        new BackgroundTask(new WeakReference<AppCompatActivity>(this)).execute();
    }

    private void jumpToSplashScreen() {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        startActivity(intent);
        finish();
    }

    private boolean isNecessary() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true, so the splash screen opens whenever the key has never been written.
        boolean dataIntro = preferences .getBoolean(TAG_CONVERT_INTRO,true);

        return dataIntro;
    }

    @Override
    public String getPageTitle()
    {
        return "启动页";
    }

    @Override
    public int getPageId()
    {
        return 1;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with the call in onPause so JPush follows this screen's lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * Inner, non-static class: besides the weak reference, it reads the activity's fields and
     * calls its methods directly. The intent field is built across steps: created in onPreExecute,
     * given a target in doInBackground, and used in onPostExecute.
     */
    class BackgroundTask extends AsyncTask<Void,Void,String>
    {
        /**
         * Used only in onPostExecute, to skip navigation once the activity is gone or finishing.
         */
        private WeakReference<AppCompatActivity> loginActivityWeakRef;
        Intent intent;

        public BackgroundTask(WeakReference<AppCompatActivity> loginActivityWeakRef)
        {
            this.loginActivityWeakRef = loginActivityWeakRef;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            try {
                // Runs on the main thread, so the version label can be set directly here.
                packageInfo = getApplicationContext().getPackageManager()
                        .getPackageInfo(getPackageName(), 0);
                version.setText(packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Created before doInBackground so each branch there only has to set its target class.
            intent = new Intent();
        }

        @Override
        protected String doInBackground(Void... params)
        {
            String result;
            // No saved token means no session, so the login screen is chosen without calling the
            // server.
            if (AccountUtils.getToken(LaunchScreenActivity.this) == null) {
                intent.setClass(LaunchScreenActivity.this,LoginActivity.class);
                result = NOT_LOGIN;
            } else {
                StoreAPI storeAPI = APIServiceGenerator.generate(StoreAPI.class, LaunchScreenActivity.this);
                StoreWrap storeWrap;
                try {
                    // Synchronous call on the worker thread; any exception thrown in this block,
                    // network or otherwise, lands in the catch below as NET_ERROR.
                    storeWrap = storeAPI.getStoreInfo();
                    if (!storeWrap.isSuccess()) {
                        // Server code "401" means the saved token was rejected, which sends the
                        // merchant to login with a token-invalid message.
                        if ("401".equals(storeWrap.getData().getCode())) {
                            intent.setClass(LaunchScreenActivity.this,LoginActivity.class);
                            result = TOKEN_INVALID;
                        } else {
                            if (AccountUtils.getOwnerId(LaunchScreenActivity.this) == 0) {
                            }
                            // Any other failure returns the server's error text, which
                            // onPostExecute shows through its final else branch; the intent gets
                            // no target class.
                            result = storeWrap.getData().getError();
                        }
                    } else {
                        // Store info is saved for every successful response, before the branch on
                        // store state.
                        StoreWrapUtils.set(LaunchScreenActivity.this,storeWrap);
                        // Checked first, so a new store goes to ApplyNewBeeActivity whatever its
                        // sign state.
                        if(storeWrap.getData().isNewStore()){
                            intent.setClass(LaunchScreenActivity.this,ApplyNewBeeActivity.class);
                            result = NEW_BEE;
                        } else if(!storeWrap.getData().isSign()){
                            // Unsigned stores also target HomeActivity, but onPostExecute shows
                            // the claim dialog before opening it.
                            intent.setClass(LaunchScreenActivity.this,HomeActivity.class);
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LaunchScreenActivity.this);
                            SharedPreferences.Editor editor = prefs.edit();
                            // apply writes asynchronously; the stored value is the store's
                            // isClickPackage flag.
                            editor.putBoolean(HAS_CHECKED_COLLECTION,storeWrap.getData().isClickPackage());
                            editor.apply();
                            result = NOT_SIGNED;
                        }else{
                            intent.setClass(LaunchScreenActivity.this,HomeActivity.class);
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LaunchScreenActivity.this);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(HAS_CHECKED_COLLECTION,storeWrap.getData().isClickPackage());
                            editor.apply();
                            result = SUCCESS;
                        }
                    }
                }catch (Exception e) {
                    // The intent is dropped; the NET_ERROR branch of onPostExecute shows a dialog
                    // and never reads it.
                    intent = null;
                    result = NET_ERROR;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String resultString)
        {
            // Covers the splash-screen jump from onCreate as well as the activity being closed
            // before the check ends.
            if (loginActivityWeakRef.get() == null || loginActivityWeakRef.get().isFinishing()) {
                return;
            } else if (NOT_LOGIN.equals(resultString)){
                startActivity(intent);
                finish();
            } else if (TOKEN_INVALID.equals(resultString)){
                ShowUtils.show(R.string.token_invalid);
                startActivity(intent);
                finish();
            } else if (NEW_BEE.equals(resultString)){
                ShowUtils.show(R.string.welcome_new_bee_message);
                startActivity(intent);
                finish();
            } else if (NOT_SIGNED.equals(resultString)){
                // Unlike the other success paths, this branch does not finish here; the claim
                // dialog finishes the activity once confirmed.
                showClaimDialog(LaunchScreenActivity.this,intent);
            } else if (SUCCESS.equals(resultString)){
                ShowUtils.show(R.string.welcome_back);
                startActivity(intent);
                finish();
            } else if(NET_ERROR.equals(resultString)){
                // Both error branches open the same dialog, whose confirm button logs the account
                // out.
                ShowErrorDialog(LaunchScreenActivity.this,getResources().getString(R.string.network_error));
            } else {
                ShowErrorDialog(LaunchScreenActivity.this,resultString);
            }
        }
    }

    /**
     * next is the HomeActivity intent built by BackgroundTask, started only after the merchant
     * confirms the claim.
     */
    private void showClaimDialog(final Context context, final Intent next)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_claim_content,null,false);
        final TextView claimHeadTv = (TextView) view.findViewById(R.id.claim_paragraph_1);
        final TextView claimSignTv = (TextView) view.findViewById(R.id.claim_paragraph_sign);
        final TextView claimConfirmTv = (TextView) view.findViewById(R.id.disclaim_confirm_tv);
        final TextView storeOpenDateTv = (TextView) view.findViewById(R.id.store_open_date_tv);
        final View signContentWrap = view.findViewById(R.id.sign_content_wrap);
        final View confirmWrap = view.findViewById(R.id.confirm_wrap);
        final CircularProgressView progressView = (CircularProgressView) view.findViewById(R.id.circular_view);

        // The content stays hidden and the spinner visible until sign info arrives.
        signContentWrap.setVisibility(View.GONE);
        confirmWrap.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);

        // Not cancelable, so the dialog closes only through the confirm click or the failure path.
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
            .title(R.string.disclaimer_title)
            .customView(view, false)
            .cancelable(false)
            .build();
        dialog.show();
        StoreAPI storeAPI = APIServiceGenerator.generate(StoreAPI.class,context);
        storeAPI.getSignInfo(new Callback<SignInfoWrap>()
        {
            @Override public void success(SignInfoWrap signInfoWrap, Response response)
            {
                String name = signInfoWrap.getData().getName();
                String address = signInfoWrap.getData().getAddress();
                String phone = signInfoWrap.getData().getPhone();
                String createAt = signInfoWrap.getData().getCreatedAt();
                // Today's date in yyyy-MM-dd form; splitting on '-' gives year, month and day as
                // times[0], times[1] and times[2] for the first paragraph, while the sign
                // paragraph gets the whole date string.
                String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());
                String[] times =  todayDate.split("-");
                claimHeadTv.setText(getString(R.string.claim_paragraph_1,name, times[0], times[1], times[2]));
                claimSignTv.setText(getString(R.string.claim_paragraph_sign, name,address,phone,name,todayDate));

                signContentWrap.setVisibility(View.VISIBLE);
                confirmWrap.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                // createAt is shown as the server returned it, without parsing.
                storeOpenDateTv.setText(String.format("开店日期:%s", createAt));
            }

            @Override public void failure(RetrofitError error)
            {
                // The claim dialog is closed first, so only the error dialog remains on screen.
                dialog.dismiss();
                ShowErrorDialog(context, getResources().getString(R.string.network_error));
            }
        });

        claimConfirmTv.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // markedAsSigned starts ZMIntentService with the claim request. Home opens without
                // waiting for it to finish.
                markedAsSigned();
                dialog.dismiss();
                ShowUtils.show(R.string.welcome_back);
                startActivity(next);
                finish();
            }
        });
    }

    /**
     * Confirming this dialog ends the session: it clears the account and local store data, then
     * finishes the launch screen.
     */
    private void ShowErrorDialog(Context context,String content) {

        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title("警告")
                .content(content)
                .positiveText("确定")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        AccountUtils.removeAccount(LaunchScreenActivity.this);
                        // Stops ZMService before the local carts and store data are cleared.
                        Intent intent = new Intent(LaunchScreenActivity.this, ZMService.class);
                        stopService(intent);
                        // Both carts, keyed "jd" and "zm", are cleared.
                        CartUtils.clear(LaunchScreenActivity.this,"jd");
                        CartUtils.clear(LaunchScreenActivity.this,"zm");
                        StoreWrapUtils.clear(LaunchScreenActivity.this);
                        // Passes an empty alias to JPush; the callback ignores the result.
                        JPushInterface.setAlias(LaunchScreenActivity.this,"",new TagAliasCallback()
                        {
                            @Override public void gotResult(int i, String s, Set<String> set)
                            {

                            }
                        });
                        // The activity finishes without opening another screen.
                        finish();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * Starts ZMIntentService with the claim request tag; the service does the work, and this
     * method returns without waiting for it.
     */
    private void markedAsSigned()
    {
        Intent intent = new Intent(this,ZMIntentService.class);
        intent.putExtra(ZMIntentService.REQ_TAG, ZMIntentService.REQ_TAG_FOR_CLAIM);
        startService(intent);
    }
}
