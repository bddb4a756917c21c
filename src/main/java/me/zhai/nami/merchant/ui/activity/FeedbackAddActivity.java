/*
 * Lets the user fill in a feedback form with a title, content, type, phone number and up to five
 * image attachments, then posts it through FeedAPI. Attachments are uploaded as soon as they are
 * picked: onAddItemClick opens a multi-image picker, onActivityResult compresses and uploads each
 * chosen image, and each upload that succeeds adds a prefixed URL to mAttachUrls. The adapter
 * shows that same list, where items can be deleted or opened full screen. The submit click checks
 * each field in turn, strips the URL prefix off every attachment and sends one request, closing
 * the screen only when the server reports success.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.FeedAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.AttachWrap;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.helpers.numberpickerhelper.ItemPopupWindowHelper;
import me.zhai.nami.merchant.ui.adapter.AttachAdapter;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ImageUtils;
import me.zhai.nami.merchant.utils.ShowUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class FeedbackAddActivity extends BaseActivity implements View.OnClickListener, AttachAdapter.OnAttachItemClickListener {

    public static final int REQUEST_IMAGE = 1;
    /**
     * Put in front of the name returned by each upload so the adapter gets a full URL, and cut off
     * again by length before submitting, so every entry in mAttachUrls has to start with it.
     */
    private static final String QINIU_PRE = "http://attach-cdn.example/uploads/attach/";
    private EditText mTitleEt;
    private View mParentV;
    private TextView mSubmitTv;
    private EditText mContentEt;
    private View mTypeWrapperView;
    private TextView mTypeTv;
    private TextView mTypeDropdownTv;
    /**
     * Filled in onCreate from the feedback_type array resource; positions in this list decide the
     * numeric type code sent on submit.
     */
    private List<String> mTypeList = new ArrayList<>();
    private EditText mPhoneEt;
    private RecyclerView mPictureAttachRv;
    private AttachAdapter mAttachAdapter;
    /**
     * The same list instance is handed to the adapter and refreshed after each change; it holds
     * full URLs, at most five, added only by successful uploads.
     */
    private List<String> mAttachUrls = new ArrayList<>();

    private FeedAPI mFeedAPI;

    /**
     * Passed to the picker as its preselection; it is replaced by each picker result, and each
     * path is removed once its upload succeeds.
     */
    private ArrayList<String> mSelectedPath = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParentV = LayoutInflater.from(this).inflate(R.layout.activity_feedback_add, null);
        setContentView(mParentV);
        FontHelper.applyFont(this, mParentV, "fonts/Zhaimi-Medium.ttf");
        // ADJUST_PAN shifts the window so the focused field stays visible above the soft keyboard,
        // without resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitleEt = (EditText) findViewById(R.id.feedback_title_ed);
        mContentEt = (EditText) findViewById(R.id.feedback_content_et);
        mPhoneEt = (EditText) findViewById(R.id.feed_phone_et);
        mTypeTv = (TextView) findViewById(R.id.feed_type_tv);
        mTypeDropdownTv = (TextView) findViewById(R.id.feed_type_dropdown_tv);
        FontHelper.applyFont(this, mTypeDropdownTv, "fonts/iconfont.ttf");
        mSubmitTv = (TextView) findViewById(R.id.feedback_submit_tv);
        mSubmitTv.setOnClickListener(this);
        mTypeWrapperView = findViewById(R.id.feed_type_wrapper_rl);
        mTypeWrapperView.setOnClickListener(this);

        String[] mItems = getResources().getStringArray(R.array.feedback_type);
        Collections.addAll(mTypeList, mItems);

        mPictureAttachRv = (RecyclerView) findViewById(R.id.photo_attach_rv);
        mAttachAdapter = new AttachAdapter(mAttachUrls, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A reversed horizontal layout places item 0 at the right edge, with later items extending
        // to the left.
        linearLayoutManager.setReverseLayout(true);
        mAttachAdapter.setOnAttachItemClickListener(this);
        mPictureAttachRv.setLayoutManager(linearLayoutManager);
        mPictureAttachRv.setAdapter(mAttachAdapter);

        mFeedAPI = APIServiceGenerator.generate(FeedAPI.class, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_type_wrapper_rl:
                // The popup preselects whatever type is shown now; the chosen value is written
                // back into mTypeTv, which is the only place the submit branch reads the type
                // from.
                ItemPopupWindowHelper.from(this)
                        .initDisplayNums(mTypeList)
                        .initDisplayValue(mTypeTv.getText().toString())
                        .initTitle(R.string.select_type_name)
                        .initParentView(mParentV)
                        .initOnSubmitClick(new ItemPopupWindowHelper.OnSubmitButtonClicked() {
                            @Override
                            public void onSubmitButtonClicked(View v, String selectedResult) {
                                mTypeTv.setText(selectedResult);
                            }
                        })
                        .build();
                break;
            case R.id.feedback_submit_tv:
                // Fields are checked in a fixed order: title, content, type, phone. The first
                // failure shows its message and breaks out, so no request is built.
                String title = mTitleEt.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ShowUtils.show(R.string.please_input_title);
                    break;
                }
                // Limits apply to the trimmed text, so a 22-character entry with two trailing
                // spaces passes.
                if (title.length() > 20) {
                    ShowUtils.show("标题不得超过20个字符");
                    break;
                }
                String content = mContentEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ShowUtils.show(R.string.feed_content_cannot_leave_blank);
                    break;
                }
                if (content.length() > 100) {
                    ShowUtils.show("内容长度不得超过100个字符");
                    break;
                }
                String typeSelected = mTypeTv.getText().toString();
                if (TextUtils.isEmpty(typeSelected)) {
                    ShowUtils.show(R.string.select_type_name);
                    break;
                }
                // The last type is sent as 0, the others as their position plus one
                int typeTagSelected = mTypeList.indexOf(typeSelected);
                // With four types, indexes 0, 1 and 2 become 1, 2 and 3, and index 3 becomes 0;
                // text missing from the list gives indexOf -1, which also becomes 0.
                if (typeTagSelected == mTypeList.size() - 1) {
                    typeTagSelected = 0;
                } else {
                    typeTagSelected = typeTagSelected + 1;
                }
                ShowUtils.logI("typeSelectId", String.valueOf(typeTagSelected));
                String phoneNum = mPhoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ShowUtils.show(R.string.please_input_your_phone_num);
                    break;
                }
                // Only the length is checked; the characters are not.
                if (phoneNum.length() != 11) {
                    ShowUtils.show("请输入正确的手机号");
                    break;
                }

                Map<String, Object> feedMap = new HashMap<>();
                feedMap.put("title", title);
                feedMap.put("content", content);
                feedMap.put("type", typeTagSelected);
                feedMap.put("contact", phoneNum);

                List<Map<String, Object>> attachUrls = new ArrayList<>();
                for (int i = 0; i < mAttachUrls.size(); i++) {
                    // Turns a full URL back into the bare uploaded name by dropping QINIU_PRE's
                    // characters; the same name fills both realName and uploadName.
                    String upload = mAttachUrls.get(i).substring(QINIU_PRE.length());
                    Map<String, Object> item = new HashMap<>();
                    item.put("realName", upload);
                    item.put("uploadName", upload);
                    attachUrls.add(item);
                }
                feedMap.put("attachmentsInf", attachUrls);
                mFeedAPI.sendFeedback(feedMap, new Callback<CommonWrap>() {
                    @Override
                    public void success(CommonWrap commonWrap, Response response) {
                        // When the server reports no success, nothing is shown and the form stays
                        // open for another try.
                        if (commonWrap.isSuccess()) {
                            ShowUtils.show("工单提交成功");
                            finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ShowUtils.show(R.string.net_error_message);
                        ShowUtils.logE("Attach", error.getMessage());
                    }
                });

                break;
        }
    }

    @Override
    public void onAddItemClick(View view) {
        // The cap of five counts uploaded attachments only, not picks whose uploads are still
        // pending.
        if (mAttachUrls.size() == 5) {
            ShowUtils.show("最多只能上传五个附件");
        } else {
            // For example, with two attachments already uploaded, the picker allows three more
            // selections.
            int numLeave = 5 - mAttachUrls.size();
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, numLeave);
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity
                    .MODE_MULTI);
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST,
                    mSelectedPath);
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    @Override
    public String getPageTitle() {
        return "提交咨询反馈";
    }

    @Override
    public int getPageId() {
        return 31;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The picker's result becomes the new preselection list, and any paths it held
                // before are dropped.
                mSelectedPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                for (final String path : mSelectedPath) {
                    File attachImg = ImageUtils.imageCompress(path);
                    // If compression returns null, the method returns, so no later path in this
                    // result is uploaded.
                    if (attachImg == null) return;
                    // Every compressed file is sent with an image/png type, whatever the source
                    // format.
                    TypedFile typedFile = new TypedFile("image/png", attachImg);
                    mFeedAPI.updateAttach(typedFile, new Callback<AttachWrap>() {
                        @Override
                        public void success(AttachWrap attachWrap, Response response) {
                            if (attachWrap.isSuccess()) {
                                // Uploads finish in any order, so attachments appear in completion
                                // order, not selection order.
                                mAttachUrls.add(QINIU_PRE + attachWrap.getData());
                                mAttachAdapter.refresh(mAttachUrls);
                                // Removing the path on success leaves only failed uploads
                                // preselected the next time the picker opens.
                                mSelectedPath.remove(path);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            ShowUtils.logE("upload Attach", error.getMessage());
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDelClick(View view, String imgUrl) {
        // Only the URL list changes; mSelectedPath is not touched, so a deleted image's path is
        // not preselected again.
        mAttachUrls.remove(imgUrl);
        mAttachAdapter.refresh(mAttachUrls);
    }

    @Override
    public void onAttachItemClick(View view, String imageUrl) {
        startPictureActivity(imageUrl, view);
    }

    /**
     * The tapped view and the name "picture" drive a shared-element transition; the URL goes in
     * the "image_url" extra.
     */
    private void startPictureActivity(String imageUrl, View transitView) {
        Intent i = new Intent(this, PictureActivity.class);
        i.putExtra("image_url", imageUrl);
        ActivityOptionsCompat optionsCompat =
                ActivityOptionsCompat.makeSceneTransitionAnimation(this, transitView,
                        "picture");
        ActivityCompat.startActivity(this, i, optionsCompat.toBundle());
    }

}
