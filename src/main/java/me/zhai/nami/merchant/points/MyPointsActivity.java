/*
 * Shows the point total passed in its launch Intent. Tapping one of two rows opens the points
 * record or the convert record screen. Callers build the Intent with getInstance, so the extra is
 * stored under the key onCreate reads.
 */
package me.zhai.nami.merchant.points;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.points.convertrecord.ConvertRecordActivity;
import me.zhai.nami.merchant.points.pointsrecord.PointsRecordActivity;

public class MyPointsActivity extends BaseActivity implements View.OnClickListener{
    private static final String POINTS_TAG = "POINTS_TAG";

    /**
     * Holds the extra read in onCreate; it stays 0 when the Intent carries none.
     */
    private double points = 0;

    public static Intent getInstance(Context context, double points){
        Intent intent = new Intent(context,MyPointsActivity.class);
        intent.putExtra(POINTS_TAG,points);
        return intent;
    }


    @Override
    public void onClick(View v) {
        // Only the two rows registered in onCreate use this listener, so no other id reaches it.
        switch (v.getId()){
            case R.id.points_wrap:
                startActivity(PointsRecordActivity.getInstance(this));
                break;
            case R.id.convert_record_wrap:
                startActivity(ConvertRecordActivity.getInstance(this));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_points);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is set from the toolbar just above, but this check guards the case where
        // none is available.
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        points = getIntent().getDoubleExtra(POINTS_TAG,0);

        View pointsWrap = findViewById(R.id.points_wrap);
        View recordWrap = findViewById(R.id.convert_record_wrap);
        pointsWrap.setOnClickListener(this);
        recordWrap.setOnClickListener(this);

        TextView pointContent = findViewById(R.id.points_tv);
        // String.valueOf on a double keeps a decimal part, so 120 points shows as 120.0, and very
        // large totals use exponent form such as 1.0E7.
        pointContent.setText(String.valueOf(points));

    }

    @Override
    public String getPageTitle() {
        return "我的积分";
    }

    @Override
    public int getPageId() {
        return 40;
    }

}
