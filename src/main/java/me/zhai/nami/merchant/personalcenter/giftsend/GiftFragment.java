/*
 * Shows a paged list of gifts for the status passed to getInstance. The list is loaded by a
 * GiftContract.Presenter, which the fragment receives through setPresenter. The fragment asks it
 * for page 1 on the first visible load and on pull-to-refresh, and for the next page when the
 * endless scroll listener fires. The presenter answers through initGiftList, addGiftList,
 * showLoading and showMsg. Those callbacks share mPage, mCount, mCurrentSize and mPerSize, which
 * decide whether another page is requested. Adapter callbacks open a detail screen, a QR dialog
 * whose snapshot can be saved to the gallery, or a share popup.
 */
package me.zhai.nami.merchant.personalcenter.giftsend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.personalcenter.GiftModel;
import me.zhai.nami.merchant.utils.DensityUtil;
import me.zhai.nami.merchant.utils.ImageUtils;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.UserProfileUtils;
import me.zhai.nami.merchant.utils.WXShareUtils;
import me.zhai.nami.merchant.views.EndlessRecyclerOnScrollListener;
import me.zhai.nami.merchant.views.HeaderAndFooterRecyclerViewAdapter;
import me.zhai.nami.merchant.views.LoadingFooter;
import me.zhai.nami.merchant.views.RecyclerViewStateUtils;

/**
 * 礼物列表fragment
 */
public class GiftFragment extends LazyFragment implements GiftContract.View, GiftAdapter.OnGiftCLickListener {

    /**
     * Status codes passed to getInstance; STATUS_CURRENT also switches the adapter into its
     * current mode in onViewCreated.
     */
    public final static int STATUS_POST = 0;
    public final static int STATUS_CURRENT = 1;
    private static final String STATUS_TAG = "STATUS_TAG";

    /**
     * Set through setPresenter; it must be present before lazyLoad, refresh or scroll paging call
     * into it.
     */
    private GiftContract.Presenter mPresenter;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView giftRecyclerView;
    private int statusCode;
    /**
     * True from view creation until the first load starts, so the presenter's start runs once per
     * created view.
     */
    private boolean isPrepared;
    private GiftAdapter adapter;
    private View emptyView;
    /**
     * Number of items loaded so far, compared with mCount to decide whether another page exists.
     */
    private int mCurrentSize;
    private int mCount;
    /**
     * Page last requested: set back to 1 on refresh, raised by one for each next page, and lowered
     * again if that request fails.
     */
    private int mPage = 1;
    /**
     * Page size, replaced by the server's value in initGiftList and passed to the footer state
     * helper.
     */
    private int mPerSize = 20;

    /**
     * Stores the status in the fragment arguments, which the system keeps when it re-creates the
     * fragment.
     */
    public static GiftFragment getInstance(int status) {
        GiftFragment currentGiftFragment = new GiftFragment();
        Bundle args = new Bundle();
        args.putInt(STATUS_TAG, status);
        currentGiftFragment.setArguments(args);
        return currentGiftFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // getArguments is null for a fragment not built through getInstance, and this line would
        // then throw.
        statusCode = getArguments().getInt(STATUS_TAG);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_current_gift, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        giftRecyclerView = ((RecyclerView) view.findViewById(R.id.current_gift_recycler_view));
        giftRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GiftAdapter(getActivity(), statusCode == STATUS_CURRENT);
        adapter.setOnGiftClickListener(this);
        // The gift adapter is wrapped so that RecyclerViewStateUtils can attach the loading
        // footer.
        HeaderAndFooterRecyclerViewAdapter adapterWrapper = new HeaderAndFooterRecyclerViewAdapter(adapter);
        giftRecyclerView.setAdapter(adapterWrapper);
        giftRecyclerView.addOnScrollListener(mOnScrollListener);
        mRefreshLayout = ((SwipeRefreshLayout) view.findViewById(R.id.refresh_layout));
        // Pushes the refresh spinner 64dp down from the top, converted to pixels for the screen
        // density.
        mRefreshLayout.setProgressViewOffset(false, 0, DensityUtil.dip2px(getActivity(), 64));
        mRefreshLayout.setColorSchemeResources(R.color.style_color_accent);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1; the presenter then answers through initGiftList,
                // which resets the counters from that page.
                mPage = 1;
                mPresenter.loadGiftList(mPage);
            }
        });
        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        // Marks the view as ready and tries the first load now; if the fragment is not visible
        // yet, nothing loads here and isPrepared stays true for a later lazyLoad call.
        isPrepared = true;
        lazyLoad();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the views exist and the page is visible; clearing isPrepared stops
        // repeat loads on later visibility changes.
        if (isPrepared && isVisible) {
            mPresenter.start();
            isPrepared = false;
        }
    }

    protected EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            // Ignores scroll-end events while a page is already loading, so the same page is not
            // requested twice.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(giftRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                return;
            }

            // mCount is compared with the loaded item count, so it acts as the total. Example:
            // with mCount 45 and 20 per page, totals of 20 and 40 request pages 2 and 3, and at 45
            // the footer switches to the end state.
            if (mCurrentSize < mCount) {
                mPage += 1;
                // loading more
                RecyclerViewStateUtils.setFooterViewState(getActivity(), giftRecyclerView, mPerSize, LoadingFooter.State.Loading, null);
                mPresenter.loadGiftList(mPage);
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(getActivity(), giftRecyclerView, mPerSize, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    @Override
    public void setPresenter(GiftContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showMsg(String s) {
        ShowUtils.show(s);
        // A failure while the footer shows loading means a next-page request failed, so the page
        // number is stepped back and the next scroll asks for the same page again.
        if (RecyclerViewStateUtils.getFooterViewState(giftRecyclerView) == LoadingFooter.State.Loading) {
            mPage--;
            RecyclerViewStateUtils.setFooterViewState(giftRecyclerView, LoadingFooter.State.Normal);
        }
    }

    @Override
    public void showLoading(boolean refresh) {
        // Guards calls that arrive before onViewCreated has found the refresh layout.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(refresh);
        }
    }

    @Override
    public void addGiftList(List<GiftModel.Gift> resultList) {
        // Adds the appended page to the loaded count so the next scroll check compares the new
        // total with mCount.
        mCurrentSize += resultList.size();
        adapter.addTail(resultList);
        RecyclerViewStateUtils.setFooterViewState(giftRecyclerView, LoadingFooter.State.Normal);
    }

    @Override
    public void initGiftList(GiftModel giftModel) {
        // Takes the page number, total count and page size from the server's paging block so that
        // later page requests continue from it.
        mPage = giftModel.getData().getPage().getCurrent();
        mCount = giftModel.getData().getPage().getCount();
        mCurrentSize = giftModel.getData().getResultList().size();
        mPerSize = giftModel.getData().getPage().getPer();
        adapter.addHeader(giftModel.getData().getResultList());
        // The empty view is shown only when the first page has no items.
        if (giftModel.getData().getResultList().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a dialog with a QR code for url, the item logo from logoUrl, and the merchant avatar
     * and store name taken from the stored profile.
     */
    @Override
    public void onQRCodeClick(String url, String logoUrl) {
        final Context context = getActivity();
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_agent_qrcode, null, false);
        ImageView closeIv = ((ImageView) dialogView.findViewById(R.id.close_img_btn));
        CircleImageView storeLogoIv = ((CircleImageView) dialogView.findViewById(R.id.store_logo_civ));
        TextView storeName = ((TextView) dialogView.findViewById(R.id.store_name_tv));
        final ImageView qrCodeIv = ((ImageView) dialogView.findViewById(R.id.share_qrcode_iv));
        ImageView agentItemLogoIv = ((ImageView) dialogView.findViewById(R.id.store_recommend_logo_iv));
        final ViewGroup saveWrapper = ((ViewGroup) dialogView.findViewById(R.id.save_wrapper));
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(dialogView, false)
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
        // The QR bitmap is generated locally at 200 by 200 pixels rather than fetched.
        Bitmap bitmap = ImageUtils.createQRImage(url, 200, 200);
        qrCodeIv.setImageBitmap(bitmap);
        String merchantUrl = UserProfileUtils.getMerchantHead(context);
        // With no stored avatar URL the default portrait is loaded directly; otherwise the same
        // portrait is the error fallback.
        if (TextUtils.isEmpty(merchantUrl)) {
            Picasso.with(context).load(R.drawable.login_potrait).into(storeLogoIv);
        } else {
            Picasso.with(context).load(UserProfileUtils.getMerchantHead(context)).error(R.drawable.login_potrait).into(storeLogoIv);
        }
        qrCodeIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press and the save area both save a snapshot of the whole dialog view, not
                // only the QR image; returning false leaves the long press unconsumed.
                saveToGallery(dialogView, getActivity());
                return false;
            }
        });
        storeName.setText(UserProfileUtils.getStoreName(context));

        saveWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToGallery(dialogView, getActivity());
            }
        });
    }

    /**
     * Captures what the view currently draws through its drawing cache; a null cache is reported
     * as a save error by saveBtmToGallery.
     */
    private void saveToGallery(View view, Context context) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bm = view.getDrawingCache();
        saveBtmToGallery(bm, context);
    }

    private void saveBtmToGallery(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            ShowUtils.show("保存出错了...");
        } else {
            // The JPEG goes straight into the root of external storage, named by the current time
            // in milliseconds.
            File appDir = new File(Environment.getExternalStorageDirectory() + "");
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);

            FileOutputStream fos = null;
            try {
                // Any write or compress failure shows the error toast and returns before the
                // gallery steps run.
                fos = new FileOutputStream(file);
                // compress reports a failed write (such as a full storage) by returning false.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    throw new IOException("jpeg not written");
                }
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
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

            try {
                // Adds the file to the system image store under its file name; a
                // FileNotFoundException here is only logged, and the success toast still follows.
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        file.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // Asks the media scanner to index the new file so gallery apps can list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
            ShowUtils.show("已成功保存到相册");
        }
    }

    @Override
    public void onShareClick(String thumb, String title, String desc, String url) {
        showSharePopupWindow(thumb, title, desc, url);
    }

    @Override
    public void onItemClick(GiftModel.Gift gift) {
        startActivity(DetailActivity.getInstance(getActivity(), gift));
    }

    /**
     * Shows a full-screen share popup for one gift and fetches its thumbnail in the background;
     * each of the two share targets sends the thumbnail, title, description and url through
     * WXShareUtils.
     */
    private void showSharePopupWindow(final String thumb, final String title, final String desc, final String url) {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_gift_share_choice, null);
        // The final true makes the popup focusable, so it takes key and touch input while shown.
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        View bgView = popupView.findViewById(R.id.popup_parent);
        ViewGroup bgVg = ((ViewGroup) popupView.findViewById(R.id.share_bg));
        TextView closeTv = ((TextView) popupView.findViewById(R.id.close_icon_tv));
        ViewGroup momentShareWrapper = ((ViewGroup) popupView.findViewById(R.id.moment_share_wrapper));
        ViewGroup friendShareWrapper = ((ViewGroup) popupView.findViewById(R.id.friend_share_wrapper));
        popupWindow.setOutsideTouchable(false);

        // Anchored to the fragment's root view with bottom gravity; because the popup is
        // full-screen, it covers the whole page.
        popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // consumes clicks on the share panel so they don't reach the background
        bgVg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Taps on the background outside the share panel close the popup.
        bgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // A one-element array gives the worker thread and both click handlers a shared slot they
        // can write and read, since captured locals must be final.
        final Bitmap[] bitmap = new Bitmap[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Picasso's get blocks and is refused on the main thread, hence the worker
                    // thread; a failed download falls back to the app logo.
                    bitmap[0] = Picasso.with(MerchantApp.getAppContext()).load(thumb).get();
                } catch (IOException e) {
                    bitmap[0] = BitmapFactory.decodeResource(MerchantApp.getAppContext().getResources(), R.drawable.logo);
                    e.printStackTrace();
                }
            }
        }).start();

        friendShareWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the thread has stored a bitmap, sharing is refused with a wait message.
                if (bitmap[0] == null) {
                    ShowUtils.show("请等待图片加载完毕");
                } else {
                    WXShareUtils.shareAgent(getActivity(), 1, bitmap[0], title, desc, url);
                }
            }
        });
        momentShareWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap[0] == null) {
                    ShowUtils.show("请等待图片加载完毕");
                } else {
                    WXShareUtils.shareAgent(getActivity(), 2, bitmap[0], title, desc, url);
                }
            }
        });
    }
}
