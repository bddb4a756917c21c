/*
 * Draws three hint pictures over a full-screen layout, each placed relative to an on-screen point
 * the caller passes in. The screen closes only when the confirm text is tapped. Confirming stores
 * false under a preference key in the default SharedPreferences and finishes without a transition
 * animation.
 */
package me.zhai.nami.merchant.points;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.utils.DensityUtil;

public class SelfHintActivity extends AppCompatActivity{

    private static final String TAG_EXP = "TAG_EXP";
    private static final String TAG_POI = "TAG_POI";
    private static final String TAG_CON = "TAG_CON";

    /**
     * In each array, index 0 feeds a left margin and index 1 a top margin inside the hint layout.
     * All three arrays must be present in the Intent with at least two elements, or onCreate
     * throws when reading them.
     */
    private int[] expLoc;
    private int[] poiLoc;
    private int[] conLoc;

    public static Intent getInstance(Context context, int[] expLoc, int[] poiLoc, int[] conLoc){
        Intent intent = new Intent(context,SelfHintActivity.class);
        intent.putExtra(TAG_EXP,expLoc);
        intent.putExtra(TAG_POI,poiLoc);
        intent.putExtra(TAG_CON,conLoc);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null){
            expLoc = getIntent().getIntArrayExtra(TAG_EXP);
            poiLoc = getIntent().getIntArrayExtra(TAG_POI);
            conLoc = getIntent().getIntArrayExtra(TAG_CON);
        }
        setContentView(R.layout.activity_self_hint);

        RelativeLayout rlbg = findViewById(R.id.hint_bg);

        ImageView expHintIv = new ImageView(this);
        expHintIv.setImageResource(R.drawable.exp_group);
        RelativeLayout.LayoutParams expParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // This picture sits up and to the left of its point. With expLoc {300, 600} and dip2px
        // giving 120 and 234 for 40 and 78, the margins are 180 and 366.
        expParams.leftMargin = expLoc[0] - DensityUtil.dip2px(this,40);
        expParams.topMargin = expLoc[1] - DensityUtil.dip2px(this,78);
        rlbg.addView(expHintIv,expParams);

        ImageView poiHintIv = new ImageView(this);
        poiHintIv.setImageResource(R.drawable.points_group);
        RelativeLayout.LayoutParams poiParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        poiParams.leftMargin = poiLoc[0] - DensityUtil.dip2px(this,68);
        poiParams.rightMargin = DensityUtil.dip2px(this,16);
        poiParams.topMargin = poiLoc[1] - DensityUtil.dip2px(this,32);
        rlbg.addView(poiHintIv,poiParams);

        ImageView conHintIv = new ImageView(this);
        conHintIv.setImageResource(R.drawable.convert_group);
        RelativeLayout.LayoutParams conParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Unlike the other two, this picture starts to the right of its point, shifted by dip2px
        // of 16.
        conParams.leftMargin = conLoc[0] + DensityUtil.dip2px(this,16);
        conParams.topMargin = conLoc[1] - DensityUtil.dip2px(this,18);
        rlbg.addView(conHintIv,conParams);

        TextView confirmTv = findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sdf = PreferenceManager.getDefaultSharedPreferences(SelfHintActivity.this);
                SharedPreferences.Editor editor = sdf.edit();
                // apply writes asynchronously, so finish need not wait for the disk.
                editor.putBoolean("TAG_NECESSARY_SHOW_SELF_HINT",false);
                editor.apply();
                SelfHintActivity.this.finish();
                // Called right after finish with 0 and 0, so the screen leaves with no animation.
                SelfHintActivity.this.overridePendingTransition(0,0);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back is ignored; the hint is closed only through the confirm button.
    }

}
