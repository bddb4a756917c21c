/*
 * Runs the product detail screen. It sets up a toolbar, a slide-details layout whose lower pane is
 * a WebView, and a ProductFragment in the container. It then builds a ProductPresenter from the
 * remote data source, with that fragment as its view, and gives it the product id from the launch
 * intent. The fragment reports back through two listener callbacks, which turn into visibility
 * changes and click handlers on the share text and the two bottom image buttons; every click goes
 * to the presenter. Slide status changes load the detail HTML and swap the scroll hint.
 */
package me.zhai.nami.merchant.points.agent.product;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.data.source.points.ProductRemoteDataSource;
import me.zhai.nami.merchant.utils.TrackerUtils;
import me.zhai.nami.merchant.views.SlideDetailsLayout;

public class ProductActivity extends BaseActivity implements ProductFragment.OnProductOperateListener, SlideDetailsLayout.OnSlideDetailsListener {
    private SlideDetailsLayout mSlideDetailsLayout;
    private ImageView leftIv, rightIv, pointTopIv;
    /**
     * Intent extra key used by both getInstance and onCreate, so the id only arrives if the intent
     * was built by getInstance.
     */
    private static final String TAG_ID = "TAG_ID";
    private ProductFragment mFragment;
    private ProductPresenter mPresenter;
    private int productId;
    WebView webView;
    private TextView shareTv;

    /**
     * Builds the launch intent; onCreate reads the product id only from this extra.
     */
    public static Intent getInstance(Context context, int id) {
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra(TAG_ID, id);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mSlideDetailsLayout = (SlideDetailsLayout) findViewById(R.id.slidedetails);
        mSlideDetailsLayout.setOnSlideDetailsListener(this);
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // With JavaScript off, the detail HTML renders as static markup only; the wide viewport
        // plus overview mode below fit the page to the screen width.
        settings.setJavaScriptEnabled(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        // The anonymous object only wraps the call so that it is made on API level 7 and above.
        if (Build.VERSION.SDK_INT >= 7) {
            new Object() {
                public void setLoadWithOverviewMode(boolean overview) {
                    settings.setLoadWithOverviewMode(overview);
                }
            }.setLoadWithOverviewMode(true);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDefaultFontSize(16);
        leftIv = (ImageView) findViewById(R.id.left_iv);
        rightIv = (ImageView) findViewById(R.id.right_iv);
        pointTopIv = (ImageView) findViewById(R.id.point_top_hint_iv);
        // The top button scrolls the detail web view back to its start.
        pointTopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.scrollTo(0, 0);
                }
            }
        });
        shareTv = (TextView) findViewById(R.id.share_icon_tv);
        // If the extra is missing, the id is -1, and that value is still passed to the presenter
        // unchanged.
        productId = getIntent().getIntExtra(TAG_ID, -1);
        // A fragment the manager already restored is reused as is; only a newly created fragment
        // gets this activity registered as its listener here.
        mFragment = (ProductFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (mFragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            mFragment = new ProductFragment();
            mFragment.setOnProductOperateListener(this);
            transaction.add(R.id.fragment_container, mFragment);
            transaction.commit();
        }
        // The presenter is rebuilt on every onCreate, with whichever fragment instance is current
        // as its view.
        mPresenter = new ProductPresenter(ProductRemoteDataSource.getINSTANCE(), mFragment);
        mPresenter.setProductId(productId);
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
        // Page start here and page end in onPause use the same id and arguments, so each visible
        // period is bracketed by a matching pair.
        TrackerUtils.onPageStart(47, "商品详情", "item_id", String.valueOf(productId));
        super.onResume();
    }

    @Override
    protected void onPause() {
        TrackerUtils.onPageEnd(47, "商品详情", "item_id", String.valueOf(productId));
        super.onPause();
    }

    @Override
    public void shareStatusChanged(boolean shouldShow) {
        if (shouldShow) {
            shareTv.setVisibility(View.VISIBLE);
            shareTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.showShareDialog();
                }
            });
        } else {
            shareTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void operateHint(AgentOperateEnum agentOperateEnum) {
        switch (agentOperateEnum) {
            case OFF_AGENT:
                leftIv.setVisibility(View.GONE);
                rightIv.setVisibility(View.GONE);
                mPresenter.showAgentOff();
                break;
            case HAS_AGENT:
                leftIv.setImageResource(R.drawable.cancel_agent);
                leftIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.showCancelAgentDialog();
                    }
                });
                rightIv.setVisibility(View.VISIBLE);
                rightIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.showPriceEditor();
                    }
                });
                break;
            case AGAIN_AGENT:
                leftIv.setImageResource(R.drawable.reaply_agent);
                leftIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.showReAgentDialog();
                    }
                });
                rightIv.setVisibility(View.GONE);
                break;
            case NOT_AGENT:
                leftIv.setImageResource(R.drawable.apply_agent);
                leftIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.showAgentDialog();
                    }
                });
                rightIv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStatusChanged(SlideDetailsLayout.Status status) {
        switch (status) {
            case OPEN: {
                // The load is posted to the main thread's queue so it runs after this callback
                // returns. The presenter's string is loaded as HTML markup with a null base URL,
                // not navigated to as an address.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        String detailData = mPresenter.getDetailURL();
                        webView.loadDataWithBaseURL(null, detailData, "text/html", "UTF-8", null);
                    }
                });
                pointTopIv.setVisibility(View.VISIBLE);
                // The hint reads "release to return to the product home" when the pane is open and
                // "keep swiping up to see picture-and-text details" when it is closed.
                mPresenter.setScrollHint("释放,返回商品首页");
            }
            break;
            case CLOSE:
                pointTopIv.setVisibility(View.GONE);
                mPresenter.setScrollHint("继续上滑,查看图文详情");
                break;
            default:
                break;
        }
    }

}
