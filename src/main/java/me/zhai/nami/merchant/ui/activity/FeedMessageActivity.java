/*
 * Shows one feedback ticket (title, time, type, contact and attachments) along with its message
 * thread, and lets the merchant post replies. onCreate reads the ticket id from the intent and
 * fetches the ticket details once. onResume loads the thread, and a successful send loads it
 * again. Tapping the card expands or collapses the detail table, and tapping an attachment opens
 * it in PictureActivity with a shared-element transition. A layout listener scrolls the thread to
 * its last message whenever the content view becomes much shorter than the window.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.FeedAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.FeedBackDialogWrap;
import me.zhai.nami.merchant.datamodel.FeedBackInfoWrap;
import me.zhai.nami.merchant.ui.adapter.AttachAdapter;
import me.zhai.nami.merchant.ui.adapter.MessageAdapter;
import me.zhai.nami.merchant.utils.DateUtils;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.UserProfileUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedMessageActivity extends BaseActivity implements View.OnClickListener,
        AttachAdapter.OnAttachItemClickListener {
    /**
     * Intent extra key under which callers pass the ticket id, as FeedListActivity does.
     */
    public static final String FEED_ID_TAG = "FEED_ID_TAG";
    private static final String TAG = FeedMessageActivity.class.getSimpleName();
    private View mParent;
    private EditText mMessageContentEt;
    private TextView mSendBtn;

    private CardView mCardView;
    private TableLayout mWrapperTl;
    private TextView mTitleTv;
    private TextView mTimeTv;
    private TextView mContentTv;
    private TextView mTypeTv;
    private TextView mPhoneNumTv;
    private RecyclerView mAttachRv;
    private RecyclerView mMessageRv;
    private TextView mExColTv;

    private FeedAPI mFeedAPI;
    private AttachAdapter mAttachAdapter;
    private MessageAdapter mMessageAdapter;
    /**
     * Ticket id taken from the intent, 0 if it is absent. Every request on this screen uses it.
     */
    private int mFeedId;

    @Override
    public void onAttachItemClick(View view, String imgUrl) {
        startPictureActivity(imgUrl, view);
    }

    /**
     * Adding and removing attachments do nothing on this screen.
     */
    @Override
    public void onAddItemClick(View view) {

    }

    @Override
    public void onDelClick(View view, String imgUrl) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParent = LayoutInflater.from(this).inflate(R.layout.activity_feed_message, null, false);
        FontHelper.applyFont(this, mParent, "fonts/Zhaimi-Medium.ttf");

        setContentView(mParent);

        Toolbar toolbar = (Toolbar) mParent.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mCardView = (CardView) findViewById(R.id.card_view);
        mWrapperTl = (TableLayout) findViewById(R.id.wrapper_tl);
        mExColTv = (TextView) findViewById(R.id.expand_collapse_tv);
        mCardView.setOnClickListener(FeedMessageActivity.this);
        mTitleTv = (TextView) findViewById(R.id.feed_title_tv);
        mTimeTv = (TextView) findViewById(R.id.feed_time_tv);
        mContentTv = (TextView) findViewById(R.id.feed_content_tv);
        mTypeTv = (TextView) findViewById(R.id.feed_type_tv);
        mPhoneNumTv = (TextView) findViewById(R.id.feed_phone_tv);
        mAttachRv = (RecyclerView) findViewById(R.id.attach_rv);
        mAttachRv.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false)
        );

        mMessageContentEt = (EditText) findViewById(R.id.message_content_et);
        mSendBtn = (TextView) findViewById(R.id.send_btn);
        mSendBtn.setOnClickListener(this);

        mMessageRv = (RecyclerView) findViewById(R.id.message_rv);
        mMessageRv.setLayoutManager(new LinearLayoutManager(this));


        mMessageAdapter = new MessageAdapter(UserProfileUtils.getMerchantId(this));
        mMessageRv.setAdapter(mMessageAdapter);

        // One API instance is created here and shared by the details request, loadMessage and the
        // send request.
        mFeedAPI = APIServiceGenerator.generate(FeedAPI.class, this);

        mFeedId = getIntent().getIntExtra(FEED_ID_TAG, 0);

        // Ticket details are requested only in onCreate, so unlike the messages they are not
        // refreshed on resume.
        mFeedAPI.getFeedInfo(mFeedId, new retrofit.Callback<FeedBackInfoWrap>() {
            @Override
            public void success(FeedBackInfoWrap feedBackInfoWrap, Response response) {
                if (feedBackInfoWrap.isSuccess()) {
                    refreshFeedView(feedBackInfoWrap.getData().getFeedBack());
                } else {
                    // On a non-success response, the error text the server put in the data is
                    // shown.
                    ShowUtils.show(feedBackInfoWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ShowUtils.show(R.string.net_error_message);
                ShowUtils.logE(TAG, error.getMessage());
            }
        });

        mParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // Root view height minus this content view's height. For example, 1920 minus 1100
                // gives 820, which is above 100, so the thread scrolls to its last item. The
                // listener runs on every layout pass.
                int heightDiff = mParent.getRootView().getHeight() - mParent.getHeight();
                if (heightDiff > 100) { // which means Keyboard is open
                    mMessageRv.smoothScrollToPosition(mMessageAdapter.getItemCount() - 1);
                }
            }
        });

    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public int getPageId() {
        return 0;
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate, so this is the first load of the thread as well as the
        // refresh when coming back to the screen.
        loadMessage();
        super.onResume();
    }

    /**
     * 加载信息
     */
    private void loadMessage() {
        mFeedAPI.getFeedDialogs(mFeedId, new retrofit.Callback<FeedBackDialogWrap>() {
            @Override
            public void success(FeedBackDialogWrap feedBackDialogWrap, Response response) {
                // The adapter gets the whole list, replacing what it showed before, and the view
                // then jumps to the last position so the end of the thread is visible.
                mMessageAdapter.refresh(feedBackDialogWrap.getData().getFeedBackDialogList());
                mMessageRv.scrollToPosition(feedBackDialogWrap.getData().getFeedBackDialogList().size() - 1);
            }

            @Override
            public void failure(RetrofitError error) {
                ShowUtils.show(R.string.net_error_message);
                ShowUtils.logE(TAG, error.getMessage());
            }
        });
    }

    private void refreshFeedView(FeedBackInfoWrap.DataEntity.FeedBackEntity feedBack) {

        mContentTv.setText(feedBack.getContent());
        mTimeTv.setText(DateUtils.formatTimeStamp(feedBack.getCreateAt()));
        mTitleTv.setText(feedBack.getTitle());

        String[] types = getResources().getStringArray(R.array.feedback_type);
        // Type values 1 to n map to index type - 1, and type 0 maps to the last entry. With 5
        // entries, type 3 gives index 2 and type 0 gives index 4.
        int i = feedBack.getType() == 0 ? types.length - 1 : feedBack.getType() - 1;
        mTypeTv.setText(types[i]);

        // When the contact is empty, the text view keeps whatever the layout gave it.
        if (!TextUtils.isEmpty(feedBack.getContact())) {
            mPhoneNumTv.setText(String.valueOf(feedBack.getContact()));
        }

        // A new adapter is built each time details load, and the click listener is attached to
        // that same instance.
        mAttachAdapter =
                new AttachAdapter(feedBack.getAttachmentsInf(), false);
        mAttachRv.setAdapter(mAttachAdapter);

        mAttachAdapter.setOnAttachItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_view:
                // Switches the detail table between GONE and VISIBLE and swaps the indicator
                // glyph. The icon font is set again afterwards so the new glyph renders from that
                // font.
                if (mWrapperTl.getVisibility() == View.GONE) {
                    mWrapperTl.setVisibility(View.VISIBLE);
                    mExColTv.setText("\ue61c");
                } else {
                    mWrapperTl.setVisibility(View.GONE);
                    mExColTv.setText("\ue61d");
                }
                FontHelper.applyFont(this, mExColTv, "fonts/iconfont.ttf");
                break;
            case R.id.send_btn:
                // Trimmed first, so text made only of whitespace counts as empty and is rejected.
                final String message = mMessageContentEt.getText().toString().trim();
                if (TextUtils.isEmpty(message)) {
                    ShowUtils.show("消息不能为空");
                } else {
                    // Request body with the reply text and the ticket it belongs to.
                    Map<String, Object> messageMap = new HashMap<>();
                    messageMap.put("content", message);
                    messageMap.put("feedbackId", mFeedId);
                    // After a successful send, the whole thread is reloaded from the server rather
                    // than appended locally. On failure an error is shown and the text is put back.
                    mFeedAPI.sendFeedMessage(messageMap, new retrofit.Callback<CommonWrap>() {
                        @Override
                        public void success(CommonWrap commonWrap, Response response) {
                            loadMessage();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            ShowUtils.show(R.string.net_error_message);
                            ShowUtils.logE(TAG, error.getMessage());
                            // Restores the text only if the box is still empty, so anything the
                            // user typed since sending is not overwritten.
                            if (TextUtils.isEmpty(mMessageContentEt.getText())) {
                                mMessageContentEt.setText(message);
                            }
                        }
                    });
                    // The input is cleared as soon as the request is queued, without waiting for
                    // the result; it is restored if sending fails.
                    mMessageContentEt.setText("");
                }
                break;
        }
    }

    /**
     * 开启显示图片Activity
     */
    private void startPictureActivity(String imageUrl, View transitView) {
        Intent i = new Intent(this, PictureActivity.class);
        // The image is passed as a URL under the "image_url" extra.
        i.putExtra("image_url", imageUrl);
        // "picture" is the shared-element transition name. PictureActivity's receiving view has to
        // use the same name for the animation to link the two views.
        ActivityOptionsCompat optionsCompat =
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                        this, transitView, "picture"
                );
        ActivityCompat.startActivity(this, i, optionsCompat.toBundle());
    }
}
