/*
 * Takes the name and password and runs the token request off the main thread in LoginTask. On
 * success it saves the token through AccountUtils, opens the launch screen and finishes. The task
 * reports its outcome as a string: null means success, and any other value is shown as a message
 * while the user stays on this screen.
 */
package me.zhai.nami.merchant.account;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.AuthenticationAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.RestError;
import me.zhai.nami.merchant.ui.activity.LaunchScreenActivity;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

/**
 * Signs in with name and password, keeps the token, then lets the launch screen route the store.
 */
public class LoginActivity extends BaseActivity {

    private EditText nameEt;
    private EditText passwordEt;
    private Button loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        nameEt = (EditText) findViewById(R.id.login_name_et);
        passwordEt = (EditText) findViewById(R.id.login_password_et);
        loginBtn = (Button) findViewById(R.id.login_btn);
        FontHelper.applyFont(this, findViewById(R.id.login_parent_layout), "fonts/Zhaimi-Medium.ttf");
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed but the password is sent as typed, so spaces around it
                // count.
                String name = nameEt.getText().toString().trim();
                String password = passwordEt.getText().toString();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                    ShowUtils.show(R.string.login_empty);
                    return;
                }
                // Stays disabled until onPostExecute, so repeated taps can't start overlapping
                // requests.
                loginBtn.setEnabled(false);
                new LoginTask().execute(name, password);
            }
        });
    }

    @Override
    public String getPageTitle() {
        return "登录";
    }

    @Override
    public int getPageId() {
        return 0;
    }

    class LoginTask extends AsyncTask<String, Void, String> {
        /**
         * Set on the background thread and read in onPostExecute; it holds a usable token only
         * when the task's result is null.
         */
        private AccessToken token;

        @Override
        protected String doInBackground(String... params) {
            try {
                token = APIServiceGenerator.generate(AuthenticationAPI.class, LoginActivity.this)
                        .getAccessToken(params[0], params[1]);
                return null;
            } catch (RetrofitError error) {
                if (error.getResponse() != null && error.getResponse().getBody() instanceof TypedByteArray) {
                    try {
                        RestError restError = new Gson().fromJson(
                                new String(((TypedByteArray) error.getResponse().getBody()).getBytes()), RestError.class);
                        if (restError != null && restError.getErrorDetails() != null) {
                            return restError.getErrorDetails();
                        }
                    } catch (JsonParseException ignored) {
                        // body is not JSON; fall through to the generic message
                    }
                }
                return getString(R.string.network_error);
            }
        }

        @Override
        protected void onPostExecute(String error) {
            // Re-enabled on either outcome so the user can try again.
            loginBtn.setEnabled(true);
            if (error != null) {
                ShowUtils.show(error);
                return;
            }
            // Saved before the launch screen is started, so the account is already stored when
            // that screen opens.
            AccountUtils.saveAccount(LoginActivity.this, token);
            startActivity(new Intent(LoginActivity.this, LaunchScreenActivity.class));
            // Finished so that back does not return to the sign-in form.
            finish();
        }
    }
}
