/*
 * Shows the merchant's collections in a RecyclerView with an empty-state view. The data comes from
 * CollectionAPI and is cached in mCollections. onViewCreated builds the API client, binds the
 * parent fragment as the change listener and runs the first load, and each successful
 * loadCollections replaces the cached list. Tapping an item opens CollectionEditorActivity through
 * the parent fragment. Toggling an item's shelf status sends a patch and copies the outcome into
 * the cached entry. When the editor reports a change, the list reloads and the parent is told
 * through OnCollectionChanged.
 */
package me.zhai.nami.merchant.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.CollectionAPI;
import me.zhai.nami.merchant.datamodel.CollectionWrap;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.ui.activity.CollectionEditorActivity;
import me.zhai.nami.merchant.ui.adapter.CollectionAdapter;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.TrackerUtils;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CollectionFragment extends Fragment implements CollectionAdapter.OnCollectionItemClickListener {

    /**
     * Request code for the editor launch; onActivityResult acts only when this code comes back
     * together with CollectionEditorActivity.COL_CHANGED.
     */
    public final static int COLLECTION_EDIT_REQ = 2;
    private static String TAG = CollectionFragment.class.getSimpleName();

    /**
     * Holds the last successful fetch; loadCollections clears and refills it in place, and
     * onStatusChanged patches it entry by entry.
     */
    private List<CollectionWrap.DataEntity> mCollections = new ArrayList<>();
    private CollectionAPI mCollectionAPI;
    private CollectionAdapter mCollectionAdapter;
    private View mEmptyView;
    private RecyclerViewEmptySupport mCollectionRv;
    /**
     * The parent fragment, cast in onViewCreated; it is called after the editor reports a change.
     */
    private OnCollectionChanged mOnCollectionChanged;
    private View mParentView;

    public CollectionFragment() {
        // Required empty public constructor
    }

    /**
     * Refetches the whole list; onViewCreated must have run first, because mCollectionAPI is only
     * created there.
     */
    public void notifyNewCollectionAdded() {
        loadCollections();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_collection, container, false);
        mCollectionRv = (RecyclerViewEmptySupport) mParentView.findViewById(R.id.collection_ryv);
        mEmptyView = mParentView.findViewById(R.id.empty_view);
        TextView emptyContentTv = (TextView) mParentView.findViewById(R.id.empty_content_tv);
        emptyContentTv.setText("暂无套餐");
        mCollectionRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCollectionAdapter = new CollectionAdapter();
        mCollectionAdapter.setOnCollectionItemClickListener(this);
        mCollectionRv.setAdapter(mCollectionAdapter);
        mCollectionRv.setEmptyView(mEmptyView);
        return mParentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FontHelper.applyFont(getActivity(), mParentView, "fonts/Zhaimi-Medium.ttf");
        mCollectionAPI = APIServiceGenerator.generate(CollectionAPI.class, getActivity());
        // The parent fragment must implement OnCollectionChanged, otherwise this cast throws
        // ClassCastException.
        mOnCollectionChanged = (OnCollectionChanged) getParentFragment();
        // The first fetch runs here, after the API client exists; loading any earlier would hit a
        // null mCollectionAPI.
        loadCollections();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Page tracking start and end are paired in onResume and onPause with the same id and
        // name.
        TrackerUtils.onPageStart(13, "套餐搭配");
        super.onResume();
    }

    @Override
    public void onPause() {
        TrackerUtils.onPageEnd(13, "套餐搭配");
        super.onPause();
    }

    @Override
    public void onItemClick(int id) {
        Intent intent = new Intent(getActivity(), CollectionEditorActivity.class);
        Bundle bundle = new Bundle();
        // The collection id travels under the COL_ID_TAG key for the editor to read.
        bundle.putInt("COL_ID_TAG", id);
        intent.putExtras(bundle);
        // Launched from the parent fragment, so the result is delivered to the parent's
        // onActivityResult with code COLLECTION_EDIT_REQ.
        getParentFragment().startActivityForResult(intent, COLLECTION_EDIT_REQ);
    }

    @Override
    public void onStatusChanged(final int id, final boolean isOnShelf) {
        Map<String, Object> patchInfo = new HashMap<>();
        // The patch body carries only the show flag, e.g. show=true to put collection id on shelf.
        patchInfo.put("show", isOnShelf);
        mCollectionAPI.changeInfo(id, patchInfo, new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                if (commonWrap.isSuccess()) {
                    if (isOnShelf) {
                        ShowUtils.show(R.string.collection_is_on_shelf);
                    } else {
                        ShowUtils.show(R.string.collection_is_off_shelf);
                    }
                    // On success only the first cached entry with this id gets the new flag; if no
                    // entry matches, nothing changes.
                    for (CollectionWrap.DataEntity c : mCollections) {
                        if (c.getId() == id) {
                            c.setShow(isOnShelf);
                            break;
                        }
                    }
                } else {
                    ShowUtils.show("状态修改失败");
                    // restore the status
                    for (CollectionWrap.DataEntity c : mCollections) {
                        if (c.getId() == id) {
                            // Sets the entry to the opposite of the requested flag, which is the
                            // state it had before the toggle.
                            c.setShow(!isOnShelf);
                            break;
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure leaves the cached entry untouched and only shows a message.
                ShowUtils.show(R.string.net_error_message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled editor returns here before super is called, so nothing reloads.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // Any other code pair is ignored; only a reported change triggers the refetch and the
        // parent callback.
        if (requestCode == COLLECTION_EDIT_REQ && resultCode == CollectionEditorActivity.COL_CHANGED) {
            loadCollections();
            mOnCollectionChanged.onCollectionChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadCollections() {
        mCollectionAPI.getCollectionList(new Callback<CollectionWrap>() {
            @Override
            public void success(CollectionWrap collectionWrap, Response response) {
                if (collectionWrap.isSuccess()) {
                    // Contents are replaced in place, so the same list object is kept; an
                    // unsuccessful response leaves the old contents.
                    mCollections.clear();
                    mCollections.addAll(collectionWrap.getData());
                    mCollectionAdapter.refreshCollections(mCollections);
                } else {
                    ShowUtils.show(R.string.collection_fetch_error);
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
     * Callback the parent fragment implements to learn that a collection was edited.
     */
    public interface OnCollectionChanged {
        void onCollectionChanged();
    }
}
