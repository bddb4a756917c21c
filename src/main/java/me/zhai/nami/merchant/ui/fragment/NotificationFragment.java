/*
 * Lists notifications filtered by a read status passed in as an argument, loading them page by
 * page from the server. Each resume and each swipe-to-refresh loads page 1, which replaces
 * notifyList on success. Scrolling near the end asks for the page after the last one stored. The
 * adapter is always handed the whole accumulated notifyList, and markAllAsRead passes that same
 * list to a callback supplied by the caller.
 */
package me.zhai.nami.merchant.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.ShareAPI;
import me.zhai.nami.merchant.datamodel.NotificationWrap;
import me.zhai.nami.merchant.ui.adapter.NotificationAdapter;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.TrackerUtils;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationFragment extends Fragment {

    /**
     * Argument key for the read status; onCreate copies its value into the request options as
     * readStatus.
     */
    private static final String READ = "read";

    /**
     * These fields are filled by the generated view injector when ButterKnife.inject runs in
     * onCreateView.
     */
    @InjectView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;

    @InjectView(R.id.notification_recycler_view)
    RecyclerViewEmptySupport recyclerView;

    @InjectView(R.id.empty_v)
    View emptyView;

    private NotificationAdapter adapter;

    /**
     * Set while a request is out; only the scroll listener checks it, and loadNotification itself
     * does not.
     */
    private boolean isLoadingData;
    private boolean isLoadComp;
    /**
     * Last page loaded successfully; it starts at 0, so a scroll-triggered load before any success
     * asks for page 1.
     */
    private int page;
    /**
     * Shared request options: readStatus is set once in onCreate, and page is overwritten on every
     * call.
     */
    private HashMap<String, Object> options = new HashMap<>();
    private List<NotificationWrap.DataEntity.NotifyListEntity> notifyList = new ArrayList<>();

    public static NotificationFragment newInstance(int readStatue) {
        NotificationFragment fragment = new NotificationFragment();

        Bundle args = new Bundle();
        args.putInt(READ, readStatue);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int isRead = getArguments().getInt(READ);
            options.put("readStatus", isRead);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        ButterKnife.inject(this, view);
        FontHelper.applyFont(getActivity(), view, "fonts/Zhaimi-Medium.ttf");

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NotificationAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy >= 0) {
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findLastCompletelyVisibleItemPosition();
                    // Uses the same trigger as the item list: visible children plus the last fully
                    // visible position reaching the total, e.g. 6 + 14 >= 20, asks for the page
                    // after the stored one.
                    if ((visibleItemCount + lastVisibleItemPosition) >= totalItemCount) {
                        if (!isLoadingData && !isLoadComp) {
                            int current = page + 1;
                            loadNotification(current);
                        }
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            }
        });

        refreshLayout.setColorSchemeResources(R.color.style_color_accent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads page 1, which clears the list before the new entries are
                // added.
                loadNotification(1);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read status 0 and any other value are tracked as two different pages, and onPause
        // mirrors the same choice.
        if ((int) options.get("readStatus") == 0) {
            TrackerUtils.onPageStart(6, "已读");
        } else {
            TrackerUtils.onPageStart(5, "未读");
        }

        // Page 1 is reloaded on every resume, so returning to the fragment replaces the list with
        // fresh data.
        loadNotification(1);
    }

    public void loadNotification(final int page) {
        // The page is stored only after a successful reply, so a failed page is requested again on
        // the next scroll.
        isLoadingData = true;
        refreshLayout.setRefreshing(true);
        // Written into the shared map before the call, so this request carries this page number.
        options.put("page", page);
        ShareAPI notifyAPI = APIServiceGenerator.generate(ShareAPI.class, getActivity());
        notifyAPI.getNotification(options, new Callback<NotificationWrap>() {
            @Override
            public void success(NotificationWrap notificationWrap, Response response) {
                isLoadingData = false;
                refreshLayout.setRefreshing(false);
                if (!notificationWrap.isSuccess()) {
                    ShowUtils.show(notificationWrap.getData().getError());
                } else {
                    // Stores the parameter into the field only after a successful reply.
                    NotificationFragment.this.page = page;
                    // Page 1 clears the collected list first; other pages append to it.
                    if (page == 1) {
                        notifyList.clear();
                    }
                    notifyList.addAll(notificationWrap.getData().getNotifyList());
                    isLoadComp = notificationWrap.getData().getPage().getCurrent() >=
                            notificationWrap.getData().getPage().getPages();
                    // The whole accumulated list is passed each time.
                    adapter.refresh(notifyList);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                isLoadingData = false;
                refreshLayout.setRefreshing(false);
                ShowUtils.show("网络错误，请稍后重试");
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        if ((int) options.get("readStatus") == 0) {
            TrackerUtils.onPageEnd(6, "已读");
        } else {
            TrackerUtils.onPageEnd(5, "未读");
        }
    }

    /**
     * Hands over the fragment's own list, so any changes the callback makes show up in it.
     */
    public void markAllAsRead(IMarkAsRead iMarkAsRead) {
        iMarkAsRead.markAsRead(notifyList);
    }

    public interface IMarkAsRead {
        void markAsRead(List<NotificationWrap.DataEntity.NotifyListEntity> data);
    }
}
