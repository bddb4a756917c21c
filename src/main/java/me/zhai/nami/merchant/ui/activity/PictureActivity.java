/*
 * Shows one image full screen: the URL comes from the EXTRA_IMAGE_URL intent extra, Picasso loads
 * it into the image view, and a tap on the image acts like the back button.
 */
package me.zhai.nami.merchant.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;

public class PictureActivity extends BaseActivity {
    private ImageView mPictureIv;
    public static final String TRANSIT_PIC = "picture";
    public static final String EXTRA_IMAGE_URL = "image_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_picture, null, false);
        setContentView(view);
        mPictureIv = (ImageView) view.findViewById(R.id.picture_iv);

        String imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);

        // A shared-element transition pairs views by name, so the screen that launches this one
        // must give its view the same TRANSIT_PIC name.
        ViewCompat.setTransitionName(mPictureIv, TRANSIT_PIC);
        Picasso.with(this).load(imageUrl).into(mPictureIv);
        mPictureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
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
}
