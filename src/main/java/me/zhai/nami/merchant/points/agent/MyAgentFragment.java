/*
 * Shows the merchant's agented items in a paged, pull-to-refresh list and acts as the view side of
 * MyAgentContract. User gestures are passed to the presenter: load a page, re-agent, cancel, or
 * fetch a spread image. The presenter calls back initAgents, addAgents, cancelAgent and the apply
 * and show methods to update the screen. Paging state is shared through mPage, mPerSize, mCount
 * and mCurrentSize: initAgents resets it from the server's page info, and the scroll listener and
 * addAgents advance it. A local AGENT_CHANGED broadcast restarts the presenter, and the share
 * actions can render a QR card or a downloaded spread image into a JPEG in external storage and
 * the media store.
 */
package me.zhai.nami.merchant.points.agent;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.points.AgentModel;
import me.zhai.nami.merchant.points.agent.agentshare.ShareActivity;
import me.zhai.nami.merchant.points.agent.commodity.AgentRuleActivity;
import me.zhai.nami.merchant.points.agent.commodity.CommodityContainerActivity;
import me.zhai.nami.merchant.points.agent.product.ProductActivity;
import me.zhai.nami.merchant.ui.activity.WebViewActivity;
import me.zhai.nami.merchant.utils.DensityUtil;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ImageUtils;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.TrackerUtils;
import me.zhai.nami.merchant.utils.UserProfileUtils;
import me.zhai.nami.merchant.views.EndlessRecyclerOnScrollListener;
import me.zhai.nami.merchant.views.HeaderAndFooterRecyclerViewAdapter;
import me.zhai.nami.merchant.views.LoadingFooter;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;
import me.zhai.nami.merchant.views.RecyclerViewStateUtils;

/**
 * 代理管理Fragment
 */
public class MyAgentFragment extends Fragment implements MyAgentContract.View, AgentAdapter.ItemClickListener {

    /**
     * Action of the local broadcast that makes this fragment reload; getBroadCastIntent builds the
     * matching Intent so senders need not repeat the string.
     */
    private static final String AGENT_CHANGED = "AGENT_CHANGED";
    /**
     * Argument key read in onCreate; when true the fragment runs in search mode, with pull refresh
     * disabled and no presenter start in onViewCreated.
     */
    private static final String ARG_SEARCH = "ARG_SEARCH";

    /**
     * Set through setPresenter and used by every load and action, so it must be set before
     * onViewCreated runs in list mode, where start() is called on it.
     */
    private MyAgentContract.Presenter mPresenter;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerViewEmptySupport mItemRv;
    /**
     * Inner adapter that holds the data; the RecyclerView gets it wrapped in
     * HeaderAndFooterRecyclerViewAdapter so a loading footer can be attached.
     */
    private AgentAdapter adapter;

    /**
     * Number of items loaded so far; compared with mCount to decide whether scrolling to the end
     * asks for another page.
     */
    private int mCurrentSize;
    /**
     * Total item count from the server's page info, set only in initAgents.
     */
    private int mCount;
    /**
     * Page last requested or reported; starts at 1, is reset to 1 on refresh and is overwritten by
     * initAgents.
     */
    private int mPage = 1;
    /**
     * Page size, 20 until initAgents reads it from the server; it is also passed to
     * RecyclerViewStateUtils when the footer state changes.
     */
    private int mPerSize = 20;
    /**
     * Null whenever no receiver is registered; onResume creates and registers it, onDestroyView
     * unregisters it and clears it.
     */
    private BroadcastReceiver broadcastReceiver;
    private boolean mIsSearching;


    /**
     * Senders must use LocalBroadcastManager, because the receiver is registered there and a
     * global sendBroadcast does not reach it.
     */
    public static Intent getBroadCastIntent() {
        Intent intent = new Intent();
        intent.setAction(AGENT_CHANGED);
        return intent;
    }

    public MyAgentFragment() {

    }

    /**
     * Keeps the search flag in the arguments Bundle so it is still there when the framework
     * re-creates the fragment through the empty constructor.
     */
    public static MyAgentFragment newInstance(boolean isSearch) {
        MyAgentFragment fragment = new MyAgentFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_SEARCH, isSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as with the plain constructor, the flag stays false and the fragment
        // runs in normal list mode.
        if (getArguments() != null) {
            mIsSearching = getArguments().getBoolean(ARG_SEARCH);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_agent, container, false);
    }

    /**
     * Wires the add button, the refresh layout, and the list with its empty view and
     * endless-scroll paging, then starts the presenter unless in search mode.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CommodityContainerActivity.getInstance(getActivity()));
            }
        });

        View mEmptyView = view.findViewById(R.id.empty_view);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.style_color_accent);
        // Sets the spinner's end position to 64dp converted to pixels, with a start offset of 0.
        mRefreshLayout.setProgressViewOffset(false, 0, DensityUtil.dip2px(getActivity(), 64));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from the first page, so later scroll loads count up
                // from 1 again.
                mPage = 1;
                mPresenter.loadAgents(mPage);
            }
        });
        // In search mode pull refresh is off, and because showLoadingIndicator checks isEnabled,
        // the spinner is never shown there either.
        mRefreshLayout.setEnabled(!mIsSearching);

        mItemRv = (RecyclerViewEmptySupport) view.findViewById(R.id.item_rv);
        mItemRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The empty view is shown while the list has no items.
        mItemRv.setEmptyView(mEmptyView);
        adapter = new AgentAdapter();
        adapter.setClickListener(this);
        HeaderAndFooterRecyclerViewAdapter adapterWrapper = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mItemRv.setAdapter(adapterWrapper);
        mItemRv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                // Ignores scroll events while a page is already loading, so one scroll burst
                // cannot request the same page twice; addAgents sets the footer back to Normal.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mItemRv);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }

                // With mCount 45 and 20 per page, after two pages mCurrentSize is 40 < 45, so page
                // 3 is requested; once it is added mCurrentSize is 45 and the next scroll shows
                // TheEnd.
                if (mCurrentSize < mCount) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mItemRv, mPerSize, LoadingFooter.State.Loading, null);
                    // Pre-increment, so mPage holds the page number that was just requested.
                    mPresenter.loadAgents(++mPage);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mItemRv, mPerSize, LoadingFooter.State.TheEnd, null);
                }
            }
        });

        // In search mode start is skipped, so nothing is loaded here.
        if (!mIsSearching) {
            mPresenter.start();
        }
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onResume() {
        // The receiver stays registered until onDestroyView, so register it only once
        if (broadcastReceiver == null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AGENT_CHANGED);
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Any AGENT_CHANGED broadcast restarts the presenter, for example after
                    // another screen changes the agented items.
                    mPresenter.start();
                }
            };
            localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Pairs with registration in onResume; nulling the field lets the first onResume after a
        // new view register again.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void setPresenter(MyAgentContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 拷贝链接事件处理
     *
     * @param v
     * @param shareUrl
     */
    @Override
    public void onCopyClick(View v, String shareUrl, int id) {
        // Puts the share link on the clipboard as plain text labelled "label", then confirms with
        // a toast.
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("label", shareUrl);
        clipboardManager.setPrimaryClip(clipData);
        ShowUtils.show("已将分享链接拷贝到粘贴板");

        // Records the click with the item id through TrackerUtils under the event code given as
        // the second argument.
        Map<String, Object> map = new HashMap<>();
        map.put("item_id", id);
        TrackerUtils.trackNormalBtn(map, "37");
    }

    /**
     * 二维码分享事件处理
     *
     * @param v
     * @param shareUrl
     * @param logoUrl  商品logo
     */
    @Override
    public void onQrcodeClick(View v, String shareUrl, String logoUrl, int id) {
        Context context = getActivity();
        // Inflated with a null parent because the dialog hosts it; saveToGallery later renders
        // this whole root view, so the saved picture is the full card.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_agent_qrcode, null, false);
        FontHelper.applyFont(context, view, "fonts/Zhaimi-Medium.ttf");
        ImageView closeIv = (ImageView) view.findViewById(R.id.close_img_btn);
        final CircleImageView storeLogoIv = (CircleImageView) view.findViewById(R.id.store_logo_civ);
        TextView storeName = (TextView) view.findViewById(R.id.store_name_tv);
        ImageView qrCodeIv = (ImageView) view.findViewById(R.id.share_qrcode_iv);
        ImageView agentItemLogoIv = (ImageView) view.findViewById(R.id.store_recommend_logo_iv);
        final TextView saveIconTv = (TextView) view.findViewById(R.id.save_icon_tv);
        final ViewGroup saveWrapper = (ViewGroup) view.findViewById(R.id.save_wrapper);

        // Passing false means the custom view is not wrapped in a ScrollView.
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(view, false)
                .build();
        dialog.show();
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        Picasso.with(getActivity()).load(logoUrl).into(agentItemLogoIv);
        // Encodes shareUrl into a 200 by 200 QR bitmap through ImageUtils.
        Bitmap bitmap = ImageUtils.createQRImage(shareUrl, 200, 200);
        qrCodeIv.setImageBitmap(bitmap);

        String merchantUrl = UserProfileUtils.getMerchantHead(context);
        // An empty head URL loads the placeholder drawable directly; otherwise the URL is loaded
        // and the same placeholder is used if loading fails.
        if (TextUtils.isEmpty(merchantUrl)) {
            Picasso.with(context).load(R.drawable.login_potrait).into(storeLogoIv);
        } else {
            Picasso.with(context).load(UserProfileUtils.getMerchantHead(context)).error(R.drawable.login_potrait).into(storeLogoIv);
        }
        // A long press on the QR code and a tap on the save area both save the same card view.
        qrCodeIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveToGallery(view, getActivity());
                return false;
            }
        });
        storeName.setText(UserProfileUtils.getStoreName(context));
        FontHelper.applyFont(context, saveIconTv, "fonts/iconfont.ttf");
        saveWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToGallery(view, getActivity());
            }
        });

        Map<String, Object> map = new HashMap<>();
        map.put("item_id", id);
        TrackerUtils.trackNormalBtn(map, "36");
    }

    /**
     * Renders the view through its drawing cache; getDrawingCache can return null, for example for
     * a view with zero size, and saveBtmToGallery turns that into an error toast.
     */
    private void saveToGallery(View view, Context context) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        final Bitmap bm = view.getDrawingCache();
        saveBtmToGallery(bm, context);
    }

    /**
     * Writes the bitmap as a quality 100 JPEG in the root of external storage, registers it with
     * MediaStore, then requests a media scan; if the write fails, a toast is shown and the later
     * steps are skipped.
     */
    private void saveBtmToGallery(Bitmap bitmap, Context context) {
        File appDir = null;
        if (bitmap == null) {
            ShowUtils.show("保存出错了...");
            return;
        } else {
            // Appending "" turns the File into its path string.
            appDir = new File(Environment.getExternalStorageDirectory() + "");
            if (!appDir.exists()) {
                appDir.mkdir();
            }
        }

        // A millisecond timestamp names the file, so 1234567890123 gives "1234567890123.jpg"; two
        // saves in the same millisecond would get the same name.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // compress reports a failed write (such as a full storage) by returning false.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("jpeg not written");
            }
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            // Thrown when the output file cannot be opened, such as when external storage is not
            // writable.
            ShowUtils.show("文件未发现");
            e.printStackTrace();
            return;
        } catch (Exception e) {
            ShowUtils.show("保存出错了...");
            e.printStackTrace();
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //把文件插入到系统图库
        try {
            // Inserting into MediaStore happens after the file write, and the scan broadcast below
            // follows it. Neither runs when the write above threw.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        //保存图片后发送广播通知更新数据库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan request carries a file URI that points at the saved JPEG.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        ShowUtils.show("已成功保存到相册");
    }

    /**
     * 分享事件处理
     *
     * @param v
     * @param earnInfo
     */
    @Override
    public void onShareClick(View v, String earnInfo, int productId) {
        Map<String, Object> map = new HashMap<>();
        map.put("item_id", productId);
        TrackerUtils.trackNormalBtn(map, "33");

        startActivity(ShareActivity.getInstance(getActivity(), earnInfo, productId));
        // Passing zero for both animations makes ShareActivity appear without a transition.
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onItemClick(View v, int id) {
        // Opens the product screen for the tapped item's id.
        startActivity(ProductActivity.getInstance(getActivity(), id));

    }

    @Override
    public void onReAgentClick(View v, final int id) {
        String content = "确认再次代理该商品吗?";
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .content(content)
                .positiveText("确定")
                .negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Only the positive button sends the request; pressing cancel or
                        // dismissing the dialog does nothing.
                        mPresenter.reAgent(id);
                        Map<String, Object> map = new HashMap<>();
                        map.put("item_id", id);
                        TrackerUtils.trackNormalBtn(map, "38");
                        super.onPositive(dialog);
                    }
                })
                .build();

        dialog.show();
    }

    @Override
    public void onCancelClick(View v, int id) {
        // Cancels at once, without a confirmation dialog.
        mPresenter.cancelAgent(id);
    }

    @Override
    public void onSpreadClick(View v, int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("item_id", id);
        TrackerUtils.trackNormalBtn(map, "49");

        // Passes the id to the presenter; showSpreadDialog is the view method that shows a spread
        // image.
        mPresenter.getSpreadUrl(id);
    }

    @Override
    public void initAgents(AgentModel.DataEntity data) {
        // Replaces the paging state with the server's page info, so a first page of 20 out of 45
        // gives mPage 1, mCount 45 and mCurrentSize 20.
        mPage = data.getPage().getCurrent();
        mPerSize = data.getPage().getPer();
        mCount = data.getPage().getCount();

        mCurrentSize = data.getAgentModelList().size();

        // The items are given to the adapter through addHead, while later pages go through addTail
        // in addAgents.
        adapter.addHead(data.getAgentModelList());

        // Stops the pull-refresh spinner once the first page has arrived.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showErrorMsg(String error) {
        ShowUtils.show(error);
    }

    @Override
    public void addAgents(List<AgentModel.DataEntity.AgentResultModel> agentModelList) {
        // Appends the next page, adds its size to the loaded count and sets the footer back to
        // Normal, which lets the scroll listener load again.
        adapter.addTail(agentModelList);
        mCurrentSize += agentModelList.size();
        RecyclerViewStateUtils.setFooterViewState(mItemRv, LoadingFooter.State.Normal);
    }

    @Override
    public void showLoadingIndicator(final Boolean active) {
        // The view can be gone when a presenter callback arrives, so nothing is done then.
        if (getView() != null) {
            final SwipeRefreshLayout srl =
                    (SwipeRefreshLayout) getView().findViewById(R.id.refresh_layout);
            // Make sure setRefreshing() is called after the layout is done with everything else.
            if (srl.isEnabled()) {
                srl.post(new Runnable() {
                    @Override
                    public void run() {
                        srl.setRefreshing(active);
                    }
                });
            }

        }
    }

    @Override
    public boolean isActived() {
        // Reports whether the fragment is still attached; getActivity returns null after detach.
        return getActivity() != null;
    }

    @Override
    public void applySuccessfully(String message) {
        // After a successful re-agent, reloads the first page and shows a success toast.
        mPresenter.loadAgents(1);
        ShowUtils.show("重新代理成功");
    }

    @Override
    public void applyFailForPoints(String message) {
        // Offers a dialog whose positive button opens the agent rules screen; the message is also
        // shown as a toast when it is not empty.
        new MaterialDialog.Builder(getActivity())
                .content(message)
                .positiveText("去看看")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        startActivity(new Intent(getActivity(), AgentRuleActivity.class));
                        super.onPositive(dialog);
                        // Finishes the host activity after starting the rules screen, so going
                        // back does not return here.
                        getActivity().finish();
                    }
                }).build().show();

        if (!TextUtils.isEmpty(message)) {
            ShowUtils.show(message);
        }
    }

    @Override
    public void applyFailForClass(String message) {
        new MaterialDialog.Builder(getActivity())
                .content(message)
                .positiveText("去看看")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Same flow as applyFailForPoints, but it opens the rules page from the
                        // exp_rule_url string resource in a WebView.
                        startActivity(WebViewActivity.getInstance(getActivity(), "规则说明", getString(R.string.exp_rule_url)));
                        super.onPositive(dialog);
                        getActivity().finish();
                    }
                })
                .build()
                .show();
        if (!TextUtils.isEmpty(message)) {
            ShowUtils.show(message);
        }
    }

    @Override
    public void displayShare(String itemLogo, String title, String describe, String shareUrl) {
    }

    @Override
    public void itemScrollTop() {
        if (getView() != null) {
            final RecyclerView recyclerView =
                    (RecyclerView) getView().findViewById(R.id.item_rv);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(0);
                }
            });
        }
    }

    @Override
    public void cancelAgent(int id) {
        // Removes the agent through the adapter by id, without reloading from the server.
        ShowUtils.show("已取消代理");
        adapter.cancelAgent(id);
    }

    @Override
    public void showSpreadDialog(final String spreadImage) {
        // Shows the spread image at 300dp width; until Picasso finishes, the save button only
        // shows a wait message, then onSuccess or onError replaces its listener.
        View spreadView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_spread, null, false);

        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .customView(spreadView, false)
                .build();
        materialDialog.show();
        final TextView saveTv = (TextView) spreadView.findViewById(R.id.save_tv);
        ImageView spreadIv = (ImageView) spreadView.findViewById(R.id.spread_iv);
        final CircularProgressView progressView = (CircularProgressView) spreadView.findViewById(R.id.progress_view);
        progressView.setActivated(true);
        final MaterialDialog dialog = materialDialog;
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowUtils.show("推广图片正在加载,请稍后");
            }
        });

        int width = DensityUtil.dip2px(getActivity(), 300);
        ViewGroup.LayoutParams lp = spreadIv.getLayoutParams();
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        spreadIv.setLayoutParams(lp);
        spreadIv.setMaxWidth(width);
        // Caps the height at twelve times the width so very tall images still fit.
        spreadIv.setMaxHeight(width * 12);
        // The preview loads the URL with a fixed query appended, while DownloadImgTask saves from
        // spreadImage without it.
        String realURL =spreadImage + "?imageMogr2/thumbnail/!30p";
        Picasso.with(getActivity()).load(realURL).into(spreadIv, new Callback() {
            @Override
            public void onSuccess() {
                progressView.setActivated(false);
                progressView.setVisibility(View.GONE);
                saveTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Closes the dialog and downloads spreadImage again, this time as a Bitmap
                        // to save.
                        new DownloadImgTask().execute(spreadImage);
                    }
                });
            }

            @Override
            public void onError() {
                saveTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The dialog closes and a toast asks the user to retry.
                        ShowUtils.show("推广图片加载失败,请重试");
                    }
                });
            }
        });
    }

    /**
     * Downloads a URL into a Bitmap with Picasso's blocking get on the background thread, shows an
     * uncancelable progress dialog meanwhile, then saves the result on the main thread.
     */
    class DownloadImgTask extends AsyncTask<String, Void, Boolean> {
        private Bitmap itemLogo;
        private MaterialDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new MaterialDialog.Builder(getActivity())
                    .title("提示")
                    .progress(true, 0)
                    .content("保存图片...")
                    .cancelable(false)
                    .build();
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean b;
            try {
                // Loads with the application context; any IOException becomes a false result
                // instead of a crash.
                itemLogo = Picasso.with(MerchantApp.getAppContext()).load(params[0]).get();
                b = true;
            } catch (IOException e) {
                e.printStackTrace();
                b = false;
            }

            return b;
        }

        @Override
        protected void onPostExecute(Boolean loadResult) {
            // The progress dialog is closed first, whether or not the download succeeded.
            dialog.dismiss();
            if (loadResult) {
                // The application context is enough to send the media scan broadcast and reach the
                // content resolver.
                saveBtmToGallery(itemLogo, MerchantApp.getAppContext());
            } else {
                ShowUtils.show("加载图片出错,请重试");
            }
            super.onPostExecute(loadResult);
        }
    }
}
