/*
 * Shows a share panel for an agent product and hands it to WXShareUtils, QQ or Qzone. getInstance
 * packs the title text, link, name, thumbnail bitmap, description, product id and origin into
 * Intent extras. onCreate reads them back into fields, sets the title and routes every tappable
 * area to onClick. The two WXShareUtils branches first log a tracking event chosen by origin and
 * then share the stored fields. The QQ and Qzone branches share through one static Tencent
 * instance that is built on first use, and tapping the background or the close icon ends the
 * activity.
 */
package me.zhai.nami.merchant.points.agent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.TrackerUtils;
import me.zhai.nami.merchant.utils.WXShareUtils;

public class AgentShareActivity extends BaseActivity implements View.OnClickListener{
    /**
     * App id passed to Tencent.createInstance when the QQ or Qzone branch first builds the shared
     * instance.
     */
    private final static String mAppid = "YOUR_QQ_APP_ID";//分享所需的信息
    /**
     * Extra keys used by both getInstance and onCreate; a value only arrives if both sides use the
     * same key.
     */
    private static final String EARN_INFO_TAG = "EARN_INFO_TAG";
    private static final String SHARE_URL_TAG = "SHARE_URL_TAG";
    private static final String AGENT_NAME_TAG = "AGENT_NAME_TAG";
    private static final String AGENT_THUMB_TAG = "AGENT_THUMB_TAG";
    private static final String AGENT_DSP_TAG = "AGENT_DSP_TAG";
    private static final String PRODUCT_ID_TAG = "PRODUCT_ID_TAG";
    private static final String FROM_TAG = "FROM_TAG";
    /**
     * Values for the from argument; onClick picks a tracking code from them, and any other value
     * skips tracking but still shares.
     */
    public static final int FROM_PRODUCT_INFO = 0;
    public static final int FROM_MY_AGENT = 1;

    /**
     * Static, so once built it outlives this activity and is reused by later instances; only the
     * QQ or Qzone branch of onClick creates it.
     */
    public static Tencent mTencent;

    private String mEarnInfoString;

    private String mShareUrl;

    private String mAgentName;

    private Bitmap mAgentLogoBitmap;

    private String mAgentDsp;

    private int mProductId;

    private int mFromTag;

    /**
     * Builds the launch Intent but does not start it; from should be FROM_PRODUCT_INFO or
     * FROM_MY_AGENT, and the thumbnail goes into the extras as a Parcelable.
     */
    public static Intent getInstance(Context context, String earnInfo, String shareUrl,
                                     String agentName, Bitmap agentThumb, String agentDsp,
                                     int productId, int from) {
        Intent intent = new Intent(context, AgentShareActivity.class);
        intent.putExtra(EARN_INFO_TAG, earnInfo);
        intent.putExtra(SHARE_URL_TAG, shareUrl);
        intent.putExtra(AGENT_NAME_TAG, agentName);
        intent.putExtra(AGENT_THUMB_TAG, agentThumb);
        intent.putExtra(AGENT_DSP_TAG, agentDsp);
        intent.putExtra(PRODUCT_ID_TAG, productId);
        intent.putExtra(FROM_TAG, from);
        return  intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated here rather than by layout id so the same root view can be handed to
        // FontHelper.applyFont.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_agent_share, null, false);
        setContentView(view);
        FontHelper.applyFont(this, view, "fonts/Zhaimi-Medium.ttf");
        ViewGroup backgroundVg = (ViewGroup) findViewById(R.id.agent_share_bg);
        ImageView closeIv = (ImageView) findViewById(R.id.close_img_btn);
        ViewGroup momentVg = (ViewGroup) findViewById(R.id.moment_share_wrapper);
        ViewGroup friendVg = (ViewGroup) findViewById(R.id.friend_share_wrapper);
        ViewGroup qqVg = (ViewGroup) findViewById(R.id.qq_share_wrapper);
        ViewGroup qzoneVg = (ViewGroup) findViewById(R.id.qzone_share_wrapper);
        ViewGroup contentVg = (ViewGroup) findViewById(R.id.share_content_bg);
        TextView titleTv = (TextView) findViewById(R.id.title_tv);

        Intent intent = getIntent();
        if (intent != null) {
            mEarnInfoString = intent.getStringExtra(EARN_INFO_TAG);
            mShareUrl = intent.getStringExtra(SHARE_URL_TAG);
            mAgentName = intent.getStringExtra(AGENT_NAME_TAG);
            mAgentDsp = intent.getStringExtra(AGENT_DSP_TAG);
            mAgentLogoBitmap = intent.getParcelableExtra(AGENT_THUMB_TAG);
            // Missing extras fall back to product id -1 and origin 1 (FROM_MY_AGENT); with no
            // intent at all the fields keep their zero values, so the origin reads as
            // FROM_PRODUCT_INFO.
            mProductId = intent.getIntExtra(PRODUCT_ID_TAG, -1);
            mFromTag = intent.getIntExtra(FROM_TAG, 1);
        }


        // If no earn info was passed, String.format writes the null as the text "null" after the
        // prefix.
        titleTv.setText(String.format(Locale.CHINA, "去赚钱 %s", mEarnInfoString));
        backgroundVg.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        momentVg.setOnClickListener(this);
        friendVg.setOnClickListener(this);
        qqVg.setOnClickListener(this);
        qzoneVg.setOnClickListener(this);
        // The content area also gets a listener, but onClick has no case for it, so a tap there is
        // consumed and does nothing.
        contentVg.setOnClickListener(this);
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
    public void onClick(View v) {
        switch (v.getId()) {
            // Background and close icon share one branch: both only finish the activity.
            case R.id.agent_share_bg:
            case R.id.close_img_btn:
                finish();
                break;
            case R.id.moment_share_wrapper:
                Map<String, Object> extraMap = new HashMap<>();
                extraMap.put("item_id", mProductId);
                // Tracking code depends on origin: FROM_MY_AGENT sends "34" and FROM_PRODUCT_INFO
                // sends "45"; the friend branch uses "35" and "46" the same way.
                if (mFromTag == FROM_MY_AGENT)
                    TrackerUtils.trackNormalBtn(extraMap, "34");
                else if (mFromTag == FROM_PRODUCT_INFO)
                    TrackerUtils.trackNormalBtn(extraMap, "45");
                // Passes mode 2 with the fields read in onCreate; the friend branch differs only
                // in mode 1 and its tracking codes.
                WXShareUtils.shareAgent(this, 2, mAgentLogoBitmap, mAgentName, mAgentDsp, mShareUrl);
                break;
            case R.id.friend_share_wrapper:
                Map<String, Object> extraMap1 = new HashMap<>();
                extraMap1.put("item_id", mProductId);
                if (mFromTag == FROM_MY_AGENT)
                    TrackerUtils.trackNormalBtn(extraMap1, "35");
                else if (mFromTag == FROM_PRODUCT_INFO)
                    TrackerUtils.trackNormalBtn(extraMap1, "46");
                WXShareUtils.shareAgent(this, 1, mAgentLogoBitmap, mAgentName, mAgentDsp, mShareUrl);
                break;
            case R.id.qq_share_wrapper:
                // Created on the first QQ or Qzone tap with this activity as context, then kept in
                // the static field for later taps and instances.
                if (mTencent == null) {
                    mTencent = Tencent.createInstance(mAppid, this);
                }

                final Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", "要分享的标题");
                params.putString("summary",  "要分享的摘要");
                params.putString("targetUrl",  "http://www.qq.com/news/1.html");
                params.putString("imageUrl", "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
                params.putString("appName",  "测试应用222222");

                // Each of the three outcomes (complete, error, cancel) is reported to the user
                // through ShowUtils.show.
                mTencent.shareToQQ(this, params,new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        ShowUtils.show("分享成功");
                    }

                    @Override
                    public void onError(UiError uiError) {
                        ShowUtils.show("分享失败");
                    }

                    @Override
                    public void onCancel() {
                        ShowUtils.show("取消分享");
                    }
                });
                break;
            case R.id.qzone_share_wrapper:
                if (mTencent == null) {
                    mTencent = Tencent.createInstance(mAppid, this);
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", "标题");
                bundle.putString("summary", "摘要");
                bundle.putString("targetUrl", "跳转URL");
                // Reports the same three outcome messages as the QQ branch.
                mTencent.shareToQzone(this, bundle, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        ShowUtils.show("分享成功");
                    }

                    @Override
                    public void onError(UiError uiError) {
                        ShowUtils.show("分享失败");
                    }

                    @Override
                    public void onCancel() {
                        ShowUtils.show("取消分享");
                    }
                });
                break;
            default:
                break;
        }
    }
}
