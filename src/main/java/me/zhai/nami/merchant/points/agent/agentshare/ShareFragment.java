/*
 * Shows the share sheet and sends product share links to WeChat, QQ and Qzone. Each resume asks
 * the presenter to start, which sets the caption through showEarnInfo and later delivers share
 * data through prepareSharing. That call stores the link, title, description and logo URL in
 * fields and starts a background thumbnail download. Click handling then reads those fields, so a
 * share made before the data arrives sends whatever they hold at that moment. The Tencent client
 * is static and is created on the first QQ or Qzone tap.
 */
package me.zhai.nami.merchant.points.agent.agentshare;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.points.ShareInfoResult;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.TrackerUtils;
import me.zhai.nami.merchant.utils.WXShareUtils;

public class ShareFragment extends Fragment implements ShareContract.View, View.OnClickListener {

    private ShareContract.Presenter mPresenter;

    private TextView titleTv;
    private static final String mAppid = "YOUR_QQ_APP_ID";// 填写申请的APP_ID
    /**
     * Shared by all instances of this fragment; once created it is reused by later taps.
     */
    public static Tencent mTencent;

    private String shareUrl;
    private String shareTitle;
    private String shareDescription;
    private String itemLogoUrl;
    /**
     * Set only by DownloadImgTask on a background thread and used only by the two WeChat shares;
     * QQ and Qzone send itemLogoUrl instead.
     */
    private Bitmap itemLogo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ViewGroup backgroundVg = (ViewGroup) view.findViewById(R.id.agent_share_bg);
        backgroundVg.setOnClickListener(this);
        ImageView closeIv = (ImageView) view.findViewById(R.id.close_img_btn);
        closeIv.setOnClickListener(this);

        ViewGroup momentVg = (ViewGroup) view.findViewById(R.id.moment_share_wrapper);
        momentVg.setOnClickListener(this);
        ViewGroup friendVg = (ViewGroup) view.findViewById(R.id.friend_share_wrapper);
        friendVg.setOnClickListener(this);
        ViewGroup qqVg = (ViewGroup) view.findViewById(R.id.qq_share_wrapper);
        qqVg.setOnClickListener(this);
        ViewGroup qzoneVg = (ViewGroup) view.findViewById(R.id.qzone_share_wrapper);
        qzoneVg.setOnClickListener(this);

        ViewGroup contentVg = (ViewGroup) view.findViewById(R.id.share_content_bg);
        contentVg.setOnClickListener(this);

        titleTv = (TextView) view.findViewById(R.id.title_tv);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning to the screen fetches the share info again; it relies
        // on the SharePresenter constructor having called setPresenter, which
        // ShareActivity.onCreate does before the fragment resumes.
        mPresenter.start();
        super.onResume();
    }

    @Override
    public void setPresenter(ShareContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showEarnInfo(String earn) {
        // For example, an earn value of 12.50 shows the caption 去赚钱 12.50.
        titleTv.setText(String.format(Locale.CHINA, "去赚钱 %s", earn));
    }

    @Override
    public void showErrorMsg(String msg) {
        ShowUtils.show(msg);
    }

    @Override
    public void prepareSharing(ShareInfoResult shareInfoResult) {
        shareUrl = shareInfoResult.getData().getShareUrl();
        shareTitle = shareInfoResult.getData().getTitle();
        shareDescription = shareInfoResult.getData().getDescribe();
        itemLogoUrl = shareInfoResult.getData().getItemLogo();

        // The bitmap is fetched off the main thread; until that finishes, itemLogo keeps its
        // previous value, which is null on the first load.
        new DownloadImgTask().execute(shareInfoResult.getData().getItemLogo());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the background or the close button ends the whole activity; share_content_bg
            // also has this listener but matches no case, so taps on it do nothing.
            case R.id.agent_share_bg:
            case R.id.close_img_btn:
                getActivity().finish();
                break;
            case R.id.moment_share_wrapper:
                // The moment and friend wrappers differ only in the integer passed to
                // WXShareUtils.shareAgent, 2 and 1 respectively.
                WXShareUtils.shareAgent(getActivity(), 2, itemLogo, shareTitle, shareDescription, shareUrl);
                break;
            case R.id.friend_share_wrapper:
                WXShareUtils.shareAgent(getActivity(), 1, itemLogo, shareTitle, shareDescription, shareUrl);
                break;
            case R.id.qq_share_wrapper: {
                Map<String, Object> extraMap = new HashMap<>();
                // Logs the tap with the product id before sharing; the Qzone branch does the same
                // with its own code.
                extraMap.put("item_id", mPresenter.getProductId());
                TrackerUtils.trackNormalBtn(extraMap, "51");
                if (mTencent == null) {
                    mTencent = Tencent.createInstance(mAppid, getActivity());
                }
                Bundle params = new Bundle();
                // Both Tencent branches send req_type 1 with the same text fields; QQ takes a
                // single image URL string, while Qzone takes an ArrayList of URLs.
                params.putInt("req_type", 1);
                params.putString("title", shareTitle);
                params.putString("summary", shareDescription);
                params.putString("targetUrl", shareUrl);
                params.putString("imageUrl", itemLogoUrl);
                params.putString("appName", "示例应用");
                // The outcome is reported only as a toast: success, the SDK's error message, or
                // cancel.
                mTencent.shareToQQ(getActivity(), params, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        ShowUtils.show("分享成功");
                    }

                    @Override
                    public void onError(UiError uiError) {
                        ShowUtils.show(uiError.errorMessage);
                    }

                    @Override
                    public void onCancel() {
                        ShowUtils.show("取消分享");
                    }
                });
                break;
            }
            case R.id.qzone_share_wrapper: {
                Map<String, Object> extraMap = new HashMap<>();
                extraMap.put("item_id", mPresenter.getProductId());
                TrackerUtils.trackNormalBtn(extraMap, "52");
                if (mTencent == null) {
                    mTencent = Tencent.createInstance(mAppid, getActivity());
                }
                final Bundle bundle = new Bundle();
                bundle.putInt("req_type", 1);
                bundle.putString("title", shareTitle);
                bundle.putString("summary", shareDescription);
                bundle.putString("targetUrl", shareUrl);
                List<String> imgs = new ArrayList<>();
                imgs.add(itemLogoUrl);
                // The cast holds because imgs was created as an ArrayList.
                bundle.putStringArrayList("imageUrl", (ArrayList<String>) imgs);
                mTencent.shareToQzone(getActivity(), bundle, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        ShowUtils.show("分享成功");
                    }

                    @Override
                    public void onError(UiError uiError) {
                        ShowUtils.show(uiError.errorMessage);
                    }

                    @Override
                    public void onCancel() {
                        ShowUtils.show("取消分享");
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    class DownloadImgTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Appends a thumbnail request to the logo URL; an IOException is printed and
                // leaves itemLogo unchanged, and the returned value goes unused because no
                // onPostExecute is overridden.
                itemLogo = Picasso.with(MerchantApp.getAppContext()).load(params[0] + "?imageMogr/v2/thumbnail/240x240").get();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
