/*
 * Shows notifications in two tabs, each a NotificationFragment page, with a mark-as-read action on
 * the first tab. onCreate inflates the layout, injects the views through ButterKnife and sets up
 * the toolbar. It then builds the pager adapter and links the tab strip to the pager; the tabs
 * take their titles from the adapter, so the adapter must be set first. Clicking mark asks the
 * selected fragment for its notifications. If there are any, MarkReadTask calls the mark-as-read
 * API once per notification on a background thread, then has the fragment load again with argument
 * 1.
 */
package me.zhai.nami.merchant.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.ShareAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.NotificationWrap;
import me.zhai.nami.merchant.ui.fragment.NotificationFragment;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

public class NotificationCenterActivity extends BaseActivity {

    private static final String TAG = NotificationCenterActivity.class.getSimpleName();

    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.mark_as_read) TextView mark;
    @InjectView(R.id.tabs) TabLayout tabs;
    @InjectView(R.id.viewpager) ViewPager viewPager;

    private Adapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_noticify_center, null, false);
        setContentView(view);
        // Must follow setContentView, because injection finds the views by id in the inflated
        // content; toolbar, mark, tabs and viewPager are null until this line runs.
        ButterKnife.inject(this);

        FontHelper.applyFont(this, view, "fonts/Zhaimi-Medium.ttf");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupViewPager(viewPager);
        tabs.setupWithViewPager(viewPager);
        // Applied to tabs a second time after setupWithViewPager, because that call creates the
        // tab views, and the earlier pass over the layout ran before they existed.
        FontHelper.applyFont(this, tabs, "fonts/Zhaimi-Medium.ttf");
        mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItem returns the instance that addFragment stored for that tab position. mark
                // is hidden whenever page 1 is selected, so a click normally reaches the first
                // tab's fragment.
                final NotificationFragment unReadFragment = (NotificationFragment) adapter.getItem(tabs.getSelectedTabPosition());
                unReadFragment.markAllAsRead(new NotificationFragment.IMarkAsRead() {
                    @Override
                    public void markAsRead(List<NotificationWrap.DataEntity.NotifyListEntity> notifyList) {
                        // An empty list means there is nothing to mark, so only a toast is shown
                        // and no task or network call starts.
                        if(notifyList.size() == 0){
                            ShowUtils.show("暂无未读通知");
                        } else {
                            new MarkReadTask(notifyList, unReadFragment).execute();
                        }
                    }
                });
            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        adapter = new Adapter(getSupportFragmentManager());
        // Order matters here: position 0 is the only page on which onPageSelected shows mark, and
        // its fragment is created with 1, the same argument MarkReadTask later passes to
        // loadNotification.
        adapter.addFragment(NotificationFragment.newInstance(1), "未读");
        adapter.addFragment(NotificationFragment.newInstance(0), "已读");
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the first page keeps the mark action; on position 1 it is set to GONE,
                // which also removes it from the toolbar layout.
                if (position == 0) {
                    mark.setVisibility(View.VISIBLE);
                } else {
                    mark.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public class MarkReadTask extends AsyncTask<Void, Void, Void> {

        private List<NotificationWrap.DataEntity.NotifyListEntity> notifyList;
        private NotificationFragment fragment;
        private ShareAPI markAPI;

        /**
         * Built when the task object is created, on the main thread inside the click handler. It
         * is not cancelable, so the user cannot close it while the requests run.
         */
        MaterialDialog dialog = new MaterialDialog.Builder(NotificationCenterActivity.this)
                .cancelable(false)
                .progress(true, 0)
                .content("请稍候")
                .build();


        public MarkReadTask(List<NotificationWrap.DataEntity.NotifyListEntity> notifyList, NotificationFragment fragment) {
            this.notifyList = notifyList;
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // The API client is created here on the main thread, before doInBackground uses it.
            markAPI = APIServiceGenerator.generate(ShareAPI.class, NotificationCenterActivity.this);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each id is sent in its own request, in list order, and return values are not read.
            // Three notifications mean three calls followed by one reload.
            for (NotificationWrap.DataEntity.NotifyListEntity notify : notifyList) {
                markAPI.markAsRead(String.valueOf(notify.getId()));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            // Runs after every call in doInBackground has returned, so the fragment fetches its
            // list again with 1, the argument its tab was created with.
            fragment.loadNotification(1);
        }
    }

    @Override
    public String getPageTitle() {
        return "通知";
    }

    @Override
    public int getPageId() {
        return 4;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The up arrow enabled in onCreate arrives as android.R.id.home; finishAfterTransition
        // closes the activity and plays the return transition where the platform supports one.
        if (item.getItemId() == android.R.id.home) {
            ActivityCompat.finishAfterTransition(this);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment fills together, so index i
     * in each list belongs to tab i; getCount follows the fragment list.
     */
    public class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }
}
