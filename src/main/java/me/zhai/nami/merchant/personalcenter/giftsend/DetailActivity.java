/*
 * Shows the details of one gift, passed in as a serializable Intent extra that is built by
 * getInstance. onCreate reads the extra, fills the toolbar, text, thumbnail and validity fields,
 * and lists the gift's rules in a RecyclerView through DetailItemAdapter.
 */
package me.zhai.nami.merchant.personalcenter.giftsend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.Locale;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.data.source.personalcenter.GiftModel;

public class DetailActivity extends BaseActivity {

    private static final String MODEL_TAG = "MODEL_TAG";

    private GiftModel.Gift gift;

    /**
     * Start this screen with this Intent, because onCreate expects the MODEL_TAG extra and reads
     * it back with getSerializableExtra.
     */
    public static Intent getInstance(Context context, GiftModel.Gift model) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(MODEL_TAG, model);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The gift is read before the layout is set, and every view filled below depends on it.
        gift = (GiftModel.Gift) getIntent().getSerializableExtra(MODEL_TAG);
        setContentView(R.layout.activity_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The toolbar shows only the up arrow and no title.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        TextView activityIntroTv = (TextView) findViewById(R.id.activity_intro_tv);
        activityIntroTv.setText(gift.getDesc());

        ImageView itemLogoIv = (ImageView) findViewById(R.id.item_logo_iv);
        Picasso.with(this).load(gift.getThumb()).into(itemLogoIv);

        TextView itemNameTv = (TextView) findViewById(R.id.item_name_tv);
        itemNameTv.setText(gift.getName());
        TextView itemStockTv = (TextView) findViewById(R.id.item_stock_tv);
        itemStockTv.setText(String.format(Locale.CHINA, "库存:%d", gift.getStock()));

        TextView itemValidateTv = (TextView) findViewById(R.id.activity_valid_tv);
        // Splitting on a space keeps only the text before the first space, so a date-time value
        // shows just its date part, and a value with no space shows in full.
        itemValidateTv.setText(String.format(Locale.CHINA, "有效期:%s至%s", gift.getStartAt().split(" ")[0],
                gift.getEndAt().split(" ")[0]));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each rule of the gift becomes one row of the list.
        recyclerView.setAdapter(new DetailItemAdapter(gift.getSampleActivityRule()));
        recyclerView.addItemDecoration(new RuleItemDivider(this, 1));
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public int getPageId() {
        return 0;
    }
}
