/*
 * Collects a feedback message (title, content, contact and a type chosen in a spinner) and posts
 * it through the application API. onCreate inflates the layout, applies the font, binds the views
 * and fills the spinner from typeList. clickComplete checks the form, turns the spinner position
 * into a type code and sends a Feedback object, closing the screen once the server accepts it.
 */
package me.zhai.nami.merchant.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.ApplicationAPI;
import me.zhai.nami.merchant.datamodel.Feedback;
import me.zhai.nami.merchant.ui.adapter.FeedbackTypeAdapter;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 反馈的界面
 */
public class FeedbackActivity extends AppCompatActivity{

    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.feedback_title) TextView feedbackTitle;
    @InjectView(R.id.content) TextView content;
    @InjectView(R.id.contact) TextView contact;
    @InjectView(R.id.feedback_type) AppCompatSpinner feedbackTypeSpinner;
    /**
     * Order matters: clickComplete turns a position in this list into the type code sent to the
     * server.
     */
    private List<String> typeList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Inflating by hand gives the root view that FontHelper then restyles as a whole.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_feedback,null);
        setContentView(view);
        FontHelper.applyFont(this,view, "fonts/Zhaimi-Medium.ttf");
        //调整界面让软件盘顶上来
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Binding after setContentView lets the finder locate views in the activity's content.
        ButterKnife.inject(FeedbackActivity.this);
        typeList.add("建议");
        typeList.add("投诉");
        typeList.add("业务咨询");
        typeList.add("技术问题");
        typeList.add("款项");
        typeList.add("商品问题");
        typeList.add("其他");
        FeedbackTypeAdapter adapter = new FeedbackTypeAdapter(typeList);
        feedbackTypeSpinner.setAdapter(adapter);
        initToolbar();
    }

    @OnClick(R.id.feedback_submit)
    void clickComplete(){
        Feedback f = new Feedback();
        String titleString = feedbackTitle.getText().toString().trim();
        String contentString = content.getText().toString().trim();
        String contactString = contact.getText().toString().trim();
        // Each field is trimmed first, so one holding only spaces counts as empty and blocks the
        // submit.
        if (TextUtils.isEmpty(titleString) || TextUtils.isEmpty(contentString) || TextUtils.isEmpty(contactString)){
            ShowUtils.show("内容不能留空!");
        }else{
            int typeSelected = 0;
            int selectedIndex = feedbackTypeSpinner.getSelectedItemPosition();
            // Position -1 means no entry is selected.
            if (selectedIndex == -1){
                ShowUtils.show("请选择反馈类型");
            }else{
                // The last entry, the catch-all other type, is sent as 0 and every other entry as
                // position plus one: with seven entries, position 6 gives 0 and position 0, the
                // suggestion type, gives 1.
                if (selectedIndex == typeList.size() -1){
                    typeSelected = 0;
                }else{
                    typeSelected  = selectedIndex +1;
                }
                f.setTitle(titleString);
                f.setContent(contentString);
                f.setContact(contactString);
                f.setReportChannel(5);
                f.setType(typeSelected);
                ApplicationAPI applicationAPI = APIServiceGenerator.generate(ApplicationAPI.class,getApplicationContext());
                // The reply body is ignored, so any successful response counts as accepted; on
                // failure the screen stays open with the typed text kept for a retry.
                applicationAPI.feedbacks(f, new Callback<Object>() {
                    @Override public void success(Object o, Response response){
                        ShowUtils.show("提交成功");
                        finish();
                    }

                    @Override public void failure(RetrofitError error){
                        ShowUtils.show("网络错误，请重试");
                    }
                });
            }
        }
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Hides the action bar title while keeping the up arrow.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
    @Override protected void onResume(){
        super.onResume();
        // Page start and onResume pair with page end and onPause, so the analytics page time
        // covers only the spell when this screen is in front.
        MobclickAgent.onPageStart("FeedbackActivity");
        MobclickAgent.onResume(this);
    }
    @Override protected void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("FeedbackActivity");
        MobclickAgent.onPause(this);
    }
}
