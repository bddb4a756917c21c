/*
 * Shows a merchant's catalogs beside a paged list of their items and keeps both in step with the
 * server. Picking a catalog, changing the sort map or getting a result from an editor screen
 * resets mPage to 1 and calls loadMerItems, which builds the query from the page, the catalog and
 * the sort options. Scrolling near the end raises mPage to fetch the next page. mIsLoadingData and
 * mIsReloadPending together allow one item request at a time, while catalog requests run on their
 * own. Dragging catalogs reorders mCatalogList locally and then on the server, and checked-state
 * toggles in the item list update each item's shown state remotely.
 */
package me.zhai.nami.merchant.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.CatalogAPI;
import me.zhai.nami.merchant.api.ItemAPI;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.ItemData;
import me.zhai.nami.merchant.datamodel.ItemsDataWrap;
import me.zhai.nami.merchant.datamodel.MerchandiseCatalogWrap;
import me.zhai.nami.merchant.datamodel.UpdateShow;
import me.zhai.nami.merchant.helpers.draghelper.ItemTouchHelperAdapter;
import me.zhai.nami.merchant.helpers.draghelper.SimpleItemTouchHelperCallback;
import me.zhai.nami.merchant.ui.activity.CatalogEditorActivity;
import me.zhai.nami.merchant.ui.activity.MerItemActivity;
import me.zhai.nami.merchant.ui.adapter.CatalogInsideAdapter;
import me.zhai.nami.merchant.ui.adapter.MerchandiseAdapter;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.TrackerUtils;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the listener for catalog clicks, item clicks, item toggles, the edit-catalog button and
 * catalog drags, so all of these feed into the same fields.
 */
public class MerchandiseItemsFragment extends Fragment implements CatalogInsideAdapter.OnCatalogItemClickListener,
        CompoundButton.OnCheckedChangeListener, MerchandiseAdapter.OnMerchandiseItemClickListener, View.OnClickListener,
        ItemTouchHelperAdapter {

    private static final String TAG = MerchandiseItemsFragment.class.getSimpleName();

    /**
     * Id of the 'all' entry that loadCatalogs puts at the head of the catalog list. While it is
     * the checked id, item queries carry no catalogId and the edit button stays hidden.
     */
    public static final int CATALOG_ALL_ID = 0;

    /**
     * Request codes for the two editor screens, which are launched through the parent fragment and
     * matched in onActivityResult.
     */
    public static final int CATALOG_EDIT_REQ = 1;
    public static final int ITEM_EDIT_REQ = 10;

    /* catalog begin */
    private RecyclerView mCatalogRv;
    private CatalogInsideAdapter mCatalogInsideAdapter;

    private TextView mCatalogTitleTv;
    private TextView mCatalogEditTv;
    /* catalog end */

    RecyclerViewEmptySupport mMerItemRv;
    private MerchandiseAdapter mMerchandiseAdapter;

    private CircularProgressView mProgressView;


    /* form datas begin */
    private boolean mIsLoadingData;
    // A first-page load, for a new catalog or sort, asked for while another load runs.
    private boolean mIsReloadPending;
    /**
     * Set from the paging data of each successful item reply; once true, scrolling to the end
     * shows a finished message instead of asking for another page. Example: current 3 of 3 pages
     * gives true.
     */
    private boolean mIsLoadComp;

    /**
     * 1-based page of the newest item request. Every reset path sets it to 1, the scroll listener
     * raises it, and a failed later page lowers it again.
     */
    private int mPage = 1;
    /**
     * Catalog whose items are listed; it is kept across catalog reloads so the adapter can mark it
     * again.
     */
    private int mCatalogCheckedId = CATALOG_ALL_ID;

    /**
     * Cleared before each item request, so no key from an earlier query carries over.
     */
    private HashMap<String, Object> mQueryOptions = new HashMap<>();
    /**
     * Sort and filter keys merged into every item query. It starts with show=true and its contents
     * are replaced as a whole by setSortCondition.
     */
    private HashMap<String, Object> mSortOptions = new HashMap<>();

    /**
     * Server catalogs in display order, with the local 'all' entry at index 0; the drag callbacks
     * edit it by adapter position.
     */
    private List<MerchandiseCatalogWrap.DataEntity> mCatalogList = new ArrayList<>();
    /* retrofit begin */
    private CatalogAPI mCatalogAPI;
    /* retrofit end */

    public MerchandiseItemsFragment() {
        mSortOptions.put("show", true);
    }

    /**
     * Refetches catalogs asynchronously but sets a non-empty name on the title right away, so the
     * title can change before the list does; an empty name leaves the title as it is.
     */
    public void notifyCatalogChanged(String newCatalogName) {
        loadCatalogs();
        if (!TextUtils.isEmpty(newCatalogName)) {
            mCatalogTitleTv.setText(newCatalogName);
        }
    }

    /**
     * Both methods reload from the first page; this one covers the list with the progress view
     * while waiting, and notifyCollectionChange does not.
     */
    public void notifyMerItemChanged() {
        mPage = 1;
        loadMerItems(true);
    }

    public void notifyCollectionChange() {
        mPage = 1;
        loadMerItems(false);
    }

    /**
     * Returns the live field, so changes a caller makes to the map reach the next item query.
     */
    public Map<String, Object> getSortCondition() {
        return mSortOptions;
    }

    /**
     * Copies the given entries into the existing map instead of keeping the caller's map, then
     * reloads page 1 without the progress view.
     */
    public void setSortCondition(Map<String, Object> sortCondition) {
        this.mPage = 1;
        this.mSortOptions.clear();
        this.mSortOptions.putAll(sortCondition);
        this.loadMerItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_merchandise_items, container, false);
        FontHelper.applyFont(getActivity(), view, "fonts/Zhaimi-Medium.ttf");

        mProgressView = (CircularProgressView) view.findViewById(R.id.progress_view);
        mCatalogRv = (RecyclerView) view.findViewById(R.id.catalog_rv);
        mMerItemRv = (RecyclerViewEmptySupport) view.findViewById(R.id.merchandise_item_list);
        View emptyV = view.findViewById(R.id.empty_v);
        mCatalogTitleTv = (TextView) view.findViewById(R.id.catalog_title_tv);
        mCatalogEditTv = (TextView) view.findViewById(R.id.catalog_edit_tv);
        // Starts hidden; onCatalogItemClick shows it only for catalogs other than the 'all' entry.
        mCatalogEditTv.setVisibility(View.GONE);
        mCatalogEditTv.setOnClickListener(this);

        mCatalogRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCatalogInsideAdapter = new CatalogInsideAdapter();
        mCatalogInsideAdapter.setOnCatalogItemClickListener(this);
        mCatalogRv.setAdapter(mCatalogInsideAdapter);

        mMerItemRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMerchandiseAdapter = new MerchandiseAdapter(getActivity());
        mMerchandiseAdapter.setOnCheckedChangeListener(this);
        mMerchandiseAdapter.setOnMerchandiseItemClickListener(this);
        mMerItemRv.setAdapter(mMerchandiseAdapter);
        mMerItemRv.setEmptyView(emptyV);
        mMerItemRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pages only on downward or zero scrolls. The test adds the on-screen child count
                // to the last fully visible position, so it fires about a screen before the end:
                // with 20 items, 8 children and position 12 visible, 8 + 12 = 20 reaches the
                // total.
                if (dy >= 0) {
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findLastCompletelyVisibleItemPosition();
                    if ((visibleItemCount + lastVisibleItemPosition) >= totalItemCount) {
                        if (!mIsLoadingData) {
                            // When all pages are in, the message appears only once the very last
                            // item is fully shown, e.g. position 19 of 20.
                            if (mIsLoadComp) {
                                if ((lastVisibleItemPosition + 1) == totalItemCount) {
                                    ShowUtils.show(R.string.merchandise_load_cpl);
                                }
                            } else {
                                // The page is raised before the request, and the failure path
                                // lowers it again so that the same page is retried.
                                mPage++;
                                loadMerItems();
                            }
                        }
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /* drag helper */
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(this);
        // Drag events on the catalog list come back to this fragment through the
        // ItemTouchHelperAdapter methods at the end of the class.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mCatalogRv);

        /* load catalog list */
        mCatalogAPI = APIServiceGenerator.generate(CatalogAPI.class, getActivity());
        // Catalogs and the first item page are requested side by side; neither waits for the
        // other.
        loadCatalogs();
        loadMerItems(true);
    }

    @Override
    public void onResume() {
        // Page tracking starts here and is paired with the end call in onPause, which uses the
        // same id and name.
        TrackerUtils.onPageStart(12, "单品列表");
        super.onResume();
    }

    @Override
    public void onPause() {
        TrackerUtils.onPageEnd(12, "单品列表");
        super.onPause();
    }

    private void loadCatalogs() {
        mCatalogAPI.listSelfCatalogs(new Callback<MerchandiseCatalogWrap>() {
            @Override
            public void success(MerchandiseCatalogWrap merchandiseCatalogWrap, Response response) {
                // The reply can arrive after the fragment is detached, and getResources below
                // needs an attached fragment, so the answer is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (!merchandiseCatalogWrap.isSuccess()) {
                    ShowUtils.show(R.string.net_error_message);
                } else {
                    mCatalogList.clear();
                    mCatalogList.addAll(merchandiseCatalogWrap.getData());
                    // A local entry with CATALOG_ALL_ID goes in front of the server list, so each
                    // catalog's adapter position is one higher than its index in the reply.
                    MerchandiseCatalogWrap.DataEntity dataEntity = new MerchandiseCatalogWrap.DataEntity();
                    dataEntity.setId(CATALOG_ALL_ID);
                    dataEntity.setName(getResources().getString(R.string.catalog_all));
                    mCatalogList.add(0, dataEntity);
                    mCatalogInsideAdapter.refreshData(mCatalogList);
                    // Marks the current selection again on the fresh data.
                    mCatalogInsideAdapter.refreshCheckedId(mCatalogCheckedId);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ShowUtils.show(R.string.net_error_message);
                ShowUtils.logE(TAG, error.getMessage());
            }
        });
    }

    /**
     * Paging entry point; loads without showing the progress view.
     */
    private void loadMerItems() {
        this.loadMerItems(false);
    }

    private void loadMerItems(final boolean isInit) {

        // While a request is in flight, a further call for a later page returns without doing
        // anything. A first-page call is kept and sent in place of the running request's answer.
        if (mIsLoadingData) {
            // Only a pending call for page 1 is remembered. The flag stays set until a reply
            // arrives, so several such calls collapse into one reload.
            mIsReloadPending |= mPage == 1;
        } else {
            // isInit swaps the list for the progress view until the reply comes back.
            if (isInit) {
                mProgressView.setVisibility(View.VISIBLE);
                mProgressView.setActivated(true);
                mMerItemRv.setVisibility(View.INVISIBLE);
            }
            mIsLoadingData = true;
            mQueryOptions.clear();
            // The page goes out as a string and the catalog id as an int. Sort entries are merged
            // last, so a sort key named page or catalogId would override these.
            mQueryOptions.put("page", String.valueOf(mPage));
            if (mCatalogCheckedId != CATALOG_ALL_ID) {
                mQueryOptions.put("catalogId", mCatalogCheckedId);
            } else {
                mQueryOptions.remove("catalogId");
            }
            mQueryOptions.putAll(mSortOptions);
            // A fresh ItemAPI service is generated for every request.
            ItemAPI mItemAPI = APIServiceGenerator.generate(ItemAPI.class, getActivity());
            mItemAPI.lists(mQueryOptions, new Callback<ItemsDataWrap>() {
                @Override
                public void success(ItemsDataWrap itemsDataWrap, Response response) {
                    // Cleared before sendPendingReload so that the reload it starts is not taken
                    // as a second concurrent call and deferred again.
                    mIsLoadingData = false;
                    // A waiting first-page load wins. This reply is thrown away, and the new
                    // request inherits this request's isInit, so the progress view stays up only
                    // if it was already shown.
                    if (sendPendingReload(isInit)) {
                        return;
                    }
                    if (isInit) {
                        mProgressView.setActivated(false);
                        mProgressView.setVisibility(View.GONE);
                        mMerItemRv.setVisibility(View.VISIBLE);
                    }
                    if (!itemsDataWrap.isSuccess()) {
                        ShowUtils.show(itemsDataWrap.getData().getError());
                    } else {
                        // Page 1 scrolls back to position 0 and goes through addHead; later pages
                        // go through addTail.
                        if (mPage == 1) {
                            mMerItemRv.scrollToPosition(0);
                            mMerchandiseAdapter.addHead(itemsDataWrap.getData().getItems());
                        } else {
                            mMerchandiseAdapter.addTail(itemsDataWrap.getData().getItems());
                        }
                        // Only a successful reply updates the end-of-data flag; an error reply
                        // leaves it as it was.
                        mIsLoadComp = itemsDataWrap.getData().getPaging().getCurrent() >=
                                itemsDataWrap.getData().getPaging().getPages();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    ShowUtils.show(R.string.net_error_message);
                    mIsLoadingData = false;
                    if (sendPendingReload(isInit)) {
                        return;
                    }
                    // With no reload waiting, a failed later page lowers mPage so the next scroll
                    // asks for it again: page 3 fails, mPage goes back to 2, and the next scroll
                    // raises it to 3.
                    if (mPage > 1) mPage--;
                    if (isInit) {
                        mProgressView.setActivated(false);
                        mProgressView.setVisibility(View.GONE);
                        mMerItemRv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Sends the first-page load asked for while the answered request ran, whose answer is then
     * dropped; true if one was sent.
     */
    private boolean sendPendingReload(boolean isInit) {
        if (!mIsReloadPending) {
            return false;
        }
        mIsReloadPending = false;
        loadMerItems(isInit);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Deleting the open catalog falls back to the 'all' entry, hides the edit button and
        // reloads both lists; a rename only refreshes the catalogs and the title.
        if (requestCode == CATALOG_EDIT_REQ) {
            switch (resultCode) {
                case CatalogEditorActivity.CATALOG_DELETED:
                    this.mCatalogCheckedId = CATALOG_ALL_ID;
                    mCatalogEditTv.setVisibility(View.GONE);
                    this.notifyCatalogChanged(data.getStringExtra(CatalogEditorActivity.CATALOG_NEW_NAME));
                    this.notifyMerItemChanged();
                    break;
                case CatalogEditorActivity.CATALOG_RENAMED:
                    this.notifyCatalogChanged(data.getStringExtra(CatalogEditorActivity.CATALOG_NEW_NAME));
                    break;
            }
        } else if (requestCode == ITEM_EDIT_REQ) {
            switch (resultCode) {
                // Any item change reloads page 1 with the progress view.
                case MerItemActivity.ITEM_CHG:
                    this.notifyMerItemChanged();
                    break;
            }
        }
    }

    @Override
    public void onCatalogItemClick(int position, int id, String catalogName) {
        mCatalogInsideAdapter.refreshCheckedId(id);
        mCatalogCheckedId = id;
        mPage = 1;
        mCatalogTitleTv.setText(catalogName);
        if (id == CATALOG_ALL_ID) {
            mCatalogEditTv.setVisibility(View.GONE);
        } else {
            mCatalogEditTv.setVisibility(View.VISIBLE);
        }
        loadMerItems(true);


    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

        // Only presses by the user start a request. The setChecked calls below that confirm or
        // roll back the state are not presses, so they pass through without sending anything.
        if (buttonView.isPressed()) {

            // The button's tag must hold the ItemData for its row. The button stays disabled until
            // the server answers, so a second toggle cannot be sent meanwhile.
            final ItemData itemData = (ItemData) buttonView.getTag();
            buttonView.setEnabled(false);
            ItemAPI itemAPI = APIServiceGenerator.generate(ItemAPI.class, getActivity());
            UpdateShow updateShow = new UpdateShow(isChecked);
            itemAPI.updateShow(itemData.getId(), updateShow, new Callback<CommonWrap>() {
                @Override
                public void success(CommonWrap commonWrap, Response response) {
                    // On success the model is updated to match the button. On an error reply or a
                    // network failure, the button is re-enabled and flipped back to its state
                    // before the press.
                    if (commonWrap.isSuccess()) {
                        if (isChecked) {
                            ShowUtils.show(R.string.on_shelf);
                        } else {
                            ShowUtils.show(R.string.off_shelf);
                        }
                        itemData.setShow(isChecked);
                        buttonView.setChecked(isChecked);
                        buttonView.setEnabled(true);
                    } else {
                        ShowUtils.show(commonWrap.getData().getError());
                        buttonView.setEnabled(true);
                        buttonView.setChecked(!isChecked);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    buttonView.setEnabled(true);
                    ShowUtils.show(R.string.net_error_message);
                    buttonView.setChecked(!isChecked);
                }
            });
        }
    }

    @Override
    public void onMerItemClick(ItemData itemData, View transView) {
        Intent intent = new Intent(getActivity(), MerItemActivity.class);
        intent.putExtra("MER_ITEM_TAG", itemData);
        // Started through the parent fragment with ITEM_EDIT_REQ; an ITEM_CHG result in
        // onActivityResult reloads the list.
        getParentFragment().startActivityForResult(intent, ITEM_EDIT_REQ);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.catalog_edit_tv:
                // Looks up the checked catalog's entry to pass to the editor; if no entry has that
                // id, null is sent as the extra.
                MerchandiseCatalogWrap.DataEntity catalogChecked = null;
                for (MerchandiseCatalogWrap.DataEntity catalog : mCatalogList) {
                    if (catalog.getId() == mCatalogCheckedId) {
                        catalogChecked = catalog;
                        break;
                    }
                }
                Intent intent = new Intent(getActivity(), CatalogEditorActivity.class);
                intent.putExtra("CATALOG_TAG", catalogChecked);
                getParentFragment().startActivityForResult(intent, CATALOG_EDIT_REQ);
                break;
        }
    }

    @Override
    public void onItemMoving(int fromPosition, int endPosition) {
        // Called for each step of a drag, so adjacent swaps move the entry one place at a time;
        // the server is told only once, in onItemMoved.
        Collections.swap(mCatalogList, fromPosition, endPosition);
        mCatalogInsideAdapter.notifyItemMoved(fromPosition, endPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the entry only from the local list and adapter; no request is sent here.
        mCatalogList.remove(position);
        mCatalogInsideAdapter.notifyItemRemoved(position);
    }

    @Override
    public void onItemMoved(int fromPosition, int endPosition) {

        // The two positions span the whole drag. Example: a drag from 1 to 4 sends flag down and
        // times 3, with the id found at position 4, which holds the dragged catalog after the
        // swaps.
        if (fromPosition != endPosition) {
            String flag = (endPosition - fromPosition) < 0 ? "up" : "down";
            int id = mCatalogList.get(endPosition).getId();
            Map<String, Object> options = new HashMap<>();
            options.put("flag", flag);
            options.put("times", Math.abs(endPosition - fromPosition));
            mCatalogAPI.reOrder(id, options, new Callback<CommonWrap>() {
                @Override
                public void success(CommonWrap commonWrap, Response response) {
                    if (!commonWrap.isSuccess()) {
                        ShowUtils.show(commonWrap.getData().getError());
                    } else {
                        ShowUtils.show(R.string.catalog_reordered);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    ShowUtils.show(R.string.net_error_message);
                    ShowUtils.logE(TAG, error.getMessage());
                    // On a network failure the catalogs are refetched, so the order on screen goes
                    // back to the server's; the empty name keeps the current title.
                    notifyCatalogChanged("");
                }
            });
        }
    }
}
