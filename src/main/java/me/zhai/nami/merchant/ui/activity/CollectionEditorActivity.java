/*
 * Screen for creating a bundle of items (a collection) or editing an existing one, with the mode
 * chosen in onCreate by whether the launching extras carry an item list under COL_ITEM_TAG. In
 * create mode the list comes from the extras. In edit mode LoadCollectionTask fetches the
 * collection by id, caches it in mCollectionItemWrap and fills the form. notifyCollectionSum
 * derives mStock, which caps the choices in the quantity picker, and the head image view's tag
 * carries the chosen image id. The right button validates the form, then either posts a new
 * collection or sends a patch of changed fields; the left button, shown only in edit mode, deletes
 * after confirmation.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.CollectionAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.CollectionImageWrap;
import me.zhai.nami.merchant.datamodel.CollectionItemWrap;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.ItemData;
import me.zhai.nami.merchant.helpers.numberpickerhelper.ImagePickerHelper;
import me.zhai.nami.merchant.helpers.numberpickerhelper.ItemPopupWindowHelper;
import me.zhai.nami.merchant.ui.adapter.CollectionItemAdapter;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CollectionEditorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extras keys: COL_ID_TAG holds the id of the collection to edit, and COL_ITEM_TAG holds a
     * serializable item list whose presence selects create mode.
     */
    public static final String COL_ID_TAG = "COL_ID_TAG";
    public static final String COL_ITEM_TAG = "COL_ITEM_TAG";
    public static final String BUNDLE_TAG = "BUNDLE_TAG";

    private static final String TAG = CollectionEditorActivity.class.getSimpleName();

    private View mParentV;
    private Button mLeftBtn;
    private Button mRightBtn;
    private TextView mCollectionSummaryTv;
    private TextView mCollectionQuantityTv;
    private EditText mCollectionPriceEt;
    private EditText mCollectionNameEt;
    private EditText mCollectionIntroEt;
    private RoundedImageView mCollectionHeadIv;
    private View mCollectionIconV;
    private SwitchCompat mCollectionHotSc;

    /**
     * Upper bound for the quantity picker, recomputed by notifyCollectionSum; it stays 0 until
     * that runs, so the picker has no choices before then.
     */
    private int mStock;
    /**
     * Items in the collection, replaced by the extras list in create mode or by the server list in
     * edit mode; used for the price cap and for the new-collection body.
     */
    private List<ItemData> mItemInList = new ArrayList<>();
    private CollectionItemAdapter mCollectionItemAdapter;
    private CollectionAPI mCollectionAPI;

    // Net data
    private CollectionItemWrap mCollectionItemWrap = null;
    /**
     * Result code set just before finishing after a successful update or delete, so the caller can
     * tell the collection changed.
     */
    public static final int COL_CHANGED = 11;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mParentV = LayoutInflater.from(this).inflate(R.layout.activity_collection_editor, null, false);
        setContentView(mParentV);
        FontHelper.applyFont(this, mParentV, "fonts/Zhaimi-Medium.ttf");

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Falls back to -1 when absent; it is only used in edit mode, where it is handed to
        // LoadCollectionTask.
        final int collectionId = bundle.getInt(COL_ID_TAG, -1);
        // A non-null value means create mode, and this same captured value later decides whether
        // the right button creates or updates.
        final Serializable serializable = bundle.getSerializable(COL_ITEM_TAG);

        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mCollectionSummaryTv = (TextView) findViewById(R.id.editor_collection_detail_tv);
        mCollectionQuantityTv = (TextView) findViewById(R.id.editor_collection_quantity_tv);
        mCollectionQuantityTv.setOnClickListener(this);
        mCollectionPriceEt = (EditText) findViewById(R.id.editor_collection_price_et);
        mCollectionNameEt = (EditText) findViewById(R.id.editor_collection_name_et);
        mCollectionIntroEt = (EditText) findViewById(R.id.editor_collection_intro_et);
        mCollectionHeadIv = (RoundedImageView) findViewById(R.id.editor_collection_icon_iv);
        mCollectionIconV = findViewById(R.id.editor_collection_icon_rlyt);
        mCollectionIconV.setOnClickListener(this);
        mCollectionHotSc = (SwitchCompat) findViewById(R.id.editor_collection_hot_sc);
        mLeftBtn = (Button) findViewById(R.id.editor_collection_left_btn);
        mRightBtn = (Button) findViewById(R.id.editor_collection_right_btn);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure with a toast: price
                // present, price parses and is not negative, price cap, quantity, name, intro,
                // image.
                String priceContent = mCollectionPriceEt.getText().toString().trim();
                if (TextUtils.isEmpty(priceContent)) {
                    ShowUtils.show("请设置套餐价格");
                    return;
                }
                final float price;
                try {
                    // Any parse failure, such as "1.2.3", lands in the catch; negative values are
                    // rejected but zero passes.
                    price = Float.parseFloat(priceContent);
                    if (price < 0) {
                        ShowUtils.show("套餐价格不能小于零");
                        return;
                    }
                } catch (Exception e) {
                    ShowUtils.show("套餐价格格式错误,请重试");
                    return;
                }
                // Caps the bundle price at twice the summed item prices: items costing 5 x 2 and 3
                // x 1 give 13, so 26 is accepted and 26.5 is rejected.
                float originTotalPrice = getOriginTotalPrice(mItemInList);
                if (price > 2 * originTotalPrice) {
                    ShowUtils.show("套餐价格不得高于原价两倍");
                    return;
                }

                String quantityContent = mCollectionQuantityTv.getText().toString().trim();
                if (TextUtils.isEmpty(quantityContent)) {
                    ShowUtils.show("请设置套餐数量");
                    return;
                }
                final int quantity = Integer.parseInt(quantityContent);
                String name = mCollectionNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ShowUtils.show("请输入套餐名称");
                    return;
                }
                // Length counts Java chars, so 20 Chinese characters pass and 21 fail; the intro
                // below has the same limit.
                if (name.length() > 20) {
                    ShowUtils.show("套餐名称不得超过二十个字符");
                    return;
                }
                final String intro = mCollectionIntroEt.getText().toString().trim();
                if (TextUtils.isEmpty(intro)) {
                    ShowUtils.show("请输入套餐简介");
                    return;
                }
                if (intro.length() > 20) {
                    ShowUtils.show("套餐简介不得超过二十个字符");
                    return;
                }
                // The tag is set only when a loaded collection is shown or an image is picked, so
                // a null tag means no image has been chosen yet.
                if (mCollectionHeadIv.getTag() == null) {
                    ShowUtils.show("请选择套餐图片");
                    return;
                }
                int id = (int) mCollectionHeadIv.getTag();
                final boolean isHot = mCollectionHotSc.isChecked();
                // Create mode posts the full collection with its items, while edit mode sends only
                // the fields that differ from the loaded data.
                if (serializable != null) {
                    sendNewCollectionReq(mItemInList, price, quantity, name, intro, id, isHot);
                } else {
                    updateCollectionInfo(price, quantity, name, intro, id, isHot);
                }


            }
        });

        // adapter init
        mCollectionAPI = APIServiceGenerator.generate(CollectionAPI.class, this);
        // The adapter gets its data only through refresh and refreshCollection, called below in
        // create mode or after loading in edit mode.
        mCollectionItemAdapter = new CollectionItemAdapter();
        RecyclerView collectionItemRv = (RecyclerView) findViewById(R.id.collection_items_rv);
        collectionItemRv.setLayoutManager(new LinearLayoutManager(this));
        collectionItemRv.setAdapter(mCollectionItemAdapter);

        // draw
        if (serializable != null) {
            // for add
            mItemInList = (ArrayList) bundle.getSerializable(COL_ITEM_TAG);
            mCollectionItemAdapter.refresh(mItemInList);
            mCollectionItemAdapter.refreshCollection(mItemInList);
            // The remaining stock is 0 for a new collection, so mStock comes only from how many
            // bundles the items' own stock allows.
            notifyCollectionSum(mItemInList, 0);
            // There is no delete action in create mode, so the left button is hidden and only the
            // create button remains.
            mLeftBtn.setVisibility(View.GONE);
            mRightBtn.setText("新建套餐");
        } else {
            // for edit
            new LoadCollectionTask(this, collectionId).execute();
        }


    }

    /**
     * Sums price times quantity over the items, giving the undiscounted cost of one bundle; an
     * empty list gives 0, which makes any positive price fail the cap.
     */
    private float getOriginTotalPrice(List<ItemData> mItemInList) {
        float result = 0;
        for (ItemData itemData : mItemInList) {
            result += itemData.getPrice() * itemData.getQuantity();
        }
        return result;
    }

    /**
     * Fills the form from the loaded collection and caches it. updateCollectionInfo refuses to run
     * until this has stored mCollectionItemWrap, and compares against it to build the patch. The
     * image id goes into the head view's tag, which the save handler requires.
     */
    private void notifyCollectionDetail(CollectionItemWrap collectionItemWrap) {
        this.mCollectionItemWrap = collectionItemWrap;

        mCollectionHotSc.setChecked(collectionItemWrap.getData().isHighlight());
        mCollectionQuantityTv.setText(String.valueOf(collectionItemWrap.getData().getStock()));
        mCollectionPriceEt.setText(String.valueOf(collectionItemWrap.getData().getPrice()));
        mCollectionNameEt.setText(collectionItemWrap.getData().getName());
        mCollectionIntroEt.setText(collectionItemWrap.getData().getComment());
        Picasso.with(this).load(collectionItemWrap.getData().getThumb()).error(R.drawable.logo).into(mCollectionHeadIv);
        mCollectionHeadIv.setTag(collectionItemWrap.getData().getThumbId());

    }

    /**
     * Builds the summary line and sets mStock. Each item allows stock / quantity whole bundles
     * (integer division), and the smallest value limits the total: item A with stock 10 and 3 per
     * bundle gives 3, item B with stock 8 and 2 per bundle gives 4, so 3; with remainStock 5 from
     * an edited collection, mStock becomes 8. The list must be non-empty and every quantity
     * nonzero.
     */
    private void notifyCollectionSum(List<ItemData> items, int remainStock) {
        int amount = 0;
        float totalPrice = 0f;
        List<Integer> stockList = new ArrayList<>();
        for (ItemData itemData : items) {
            amount += itemData.getQuantity();
            totalPrice += itemData.getPrice() * itemData.getQuantity();
            stockList.add(itemData.getStock() / itemData.getQuantity());
        }
        mStock = remainStock + getMin(stockList);
        String summaryInfo = getString(R.string.collection_summary_detail_content, amount, mStock, totalPrice);
        // Colours everything from the first ¥ in the formatted resource string to its end, which
        // is the price part, in the accent colour; this relies on the string containing ¥.
        int highLightStartIndex = summaryInfo.indexOf("¥");
        Spannable spannable = new SpannableString(summaryInfo);
        ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.style_color_accent));
        spannable.setSpan(color, highLightStartIndex, summaryInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCollectionSummaryTv.setText(spannable);
    }

    /**
     * Linear scan for the minimum; index 0 is read first, so an empty list throws
     * IndexOutOfBoundsException.
     */
    private int getMin(List<Integer> nums) {
        int min = nums.get(0);
        for (int i = 0; i < nums.size(); i++) {
            if (nums.get(i) < min) {
                min = nums.get(i);
            }
        }
        return min;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editor_collection_quantity_tv:
                // Offers 1 through mStock as strings, e.g. mStock 3 gives "1", "2", "3"; with
                // mStock 0 the array is empty.
                String[] display = new String[mStock];
                for (int i = 0; i < mStock; i++) {
                    display[i] = String.valueOf(i + 1);
                }
                ItemPopupWindowHelper
                        .from(this)
                        .initParentView(mParentV)
                        .initTitle("选择套餐数量")
                        .initDisplayValue(mCollectionQuantityTv.getText().toString().trim())
                        .initDisplayNums(display)
                        .initOnSubmitClick(new ItemPopupWindowHelper.OnSubmitButtonClicked() {
                            @Override
                            public void onSubmitButtonClicked(View view, String selectedResult) {
                                mCollectionQuantityTv.setText(selectedResult);
                            }
                        })
                        .build();
                break;
            case R.id.editor_collection_icon_rlyt:
                // Icons are fetched from the server on every tap, then the picker opens with the
                // current tag so the chosen image is preselected.
                mCollectionAPI.getCollectionIcons(new Callback<CollectionImageWrap>() {
                    @Override
                    public void success(CollectionImageWrap commonWrap, Response response) {
                        if (commonWrap.isSuccess()) {
                            showImgPicker(commonWrap.getData(), mCollectionHeadIv.getTag());
                        } else {
                            ShowUtils.show("获取图片出错,请重试");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ShowUtils.show(R.string.net_error_message);
                        ShowUtils.logE(TAG, error.getMessage());
                    }
                });
                break;
        }
    }

    /**
     * imgTag is the head view's tag, either an Integer image id or null; 0 is passed as the
     * initial selection when nothing has been chosen yet.
     */
    private void showImgPicker(List<CollectionImageWrap.DataEntity> images, Object imgTag) {
        int initImgId = 0;
        if (imgTag != null) {
            initImgId = (int) imgTag;
        }
        ImagePickerHelper.from(this)
                .initTitle("选择套餐图片")
                .initParentView(mParentV)
                .initDisplayValue(initImgId)
                .initOnSubmitClick(new ImagePickerHelper.OnSubmitButtonClicked() {
                    @Override
                    public void onSubmitButtonClicked(View view, int selectedId, String path) {
                        // Only a non-null path updates both the picture and the tag, which keeps
                        // them in step; a null path leaves the previous choice in place.
                        if (path != null) {
                            Picasso.with(CollectionEditorActivity.this).load(path).error(R.drawable.logo).into(mCollectionHeadIv);
                            mCollectionHeadIv.setTag(selectedId);
                        } else {
                            ShowUtils.show("图片选择出错");
                        }
                    }
                })
                .initImgs(images)
                .build();
    }


    /**
     * Sends a partial update containing only the fields that differ from the loaded data. The
     * cached data is overwritten only after the server accepts the update.
     */
    private void updateCollectionInfo(final float price, final int quantity, final String title, final String intro, final int imgId, final boolean isHot) {
        // mCollectionItemWrap is set only by notifyCollectionDetail after a successful load, so
        // without it there is nothing to diff against and the screen closes.
        if (mCollectionItemWrap == null) {
            ShowUtils.show("内部错误,请重试");
            this.finish();
            return;
        }
        Map<String, Object> patchBody = new HashMap<>();
        if (price != mCollectionItemWrap.getData().getPrice()) {
            patchBody.put("price", price);
        }
        if (quantity != mCollectionItemWrap.getData().getStock()) {
            // Quantity is sent as a delta from the stored stock: stored 8 and chosen 10 sends 2,
            // while chosen 5 sends -3.
            patchBody.put("quantity", quantity - mCollectionItemWrap.getData().getStock());
        }
        if (!TextUtils.equals(title, mCollectionItemWrap.getData().getName())) {
            patchBody.put("name", title);
        }
        if (!TextUtils.equals(intro, mCollectionItemWrap.getData().getComment())) {
            patchBody.put("comment", intro);
        }
        if (imgId != mCollectionItemWrap.getData().getThumbId()) {
            patchBody.put("thumbId", imgId);
        }
        if (isHot != mCollectionItemWrap.getData().isHighlight()) {
            patchBody.put("highlight", isHot);
        }
        // When nothing changed, no request is sent and the screen stays open.
        if (patchBody.size() == 0) {
            ShowUtils.show("没有修改信息需要提交");
            return;
        }
        mCollectionAPI.changeInfo(mCollectionItemWrap.getData().getId(), patchBody, new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                if (commonWrap.isSuccess()) {
                    // All six fields are written back, unchanged ones included, so the cache
                    // matches the submitted form; the stock stores the absolute quantity, not the
                    // delta that was sent.
                    mCollectionItemWrap.getData().setPrice(price);
                    mCollectionItemWrap.getData().setStock(quantity);
                    mCollectionItemWrap.getData().setName(title);
                    mCollectionItemWrap.getData().setComment(intro);
                    mCollectionItemWrap.getData().setThumbId(imgId);
                    mCollectionItemWrap.getData().setHighlight(isHot);
                    ShowUtils.show("套餐已更新");
                    // The result code is set before finishing so the launching screen receives
                    // COL_CHANGED.
                    CollectionEditorActivity.this.setResult(COL_CHANGED);
                    CollectionEditorActivity.this.finish();
                } else {
                    ShowUtils.show(commonWrap.getData().getError());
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
     * Builds the full creation body: the collection fields plus an items array of itemId/quantity
     * maps, one per list entry and in list order.
     */
    private void sendNewCollectionReq(List<ItemData> itemList, float price, int quantity, String title, String intro, int imgId, boolean isHot) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("name", title);
        bodyMap.put("price", price);
        bodyMap.put("highlight", isHot);
        bodyMap.put("thumbId", imgId);
        bodyMap.put("quantity", quantity);
        bodyMap.put("comment", intro);
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("itemId", itemList.get(i).getId());
            map.put("quantity", itemList.get(i).getQuantity());
            items.add(map);
        }
        bodyMap.put("items", items);
        mCollectionAPI.sendCollectionInfo(bodyMap, new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                if (commonWrap.isSuccess()) {
                    ShowUtils.show("套餐创建成功");
                    // On success this opens HomeActivity with COLLECTION_ADD_TAG set to true
                    // instead of returning a result code.
                    Intent intent = new Intent(CollectionEditorActivity.this, HomeActivity.class);
                    intent.putExtra("COLLECTION_ADD_TAG", true);
                    startActivity(intent);
                } else {
                    // A rejection from the server shows the error text carried in the response
                    // body.
                    ShowUtils.show(commonWrap.getData().getError());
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
     * Asks for confirmation, then deletes by id. The result code and finish happen only when the
     * server reports success.
     */
    private void showDelConfirmDialog(final int collectionId) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("警告")
                .content("确认删除该套餐吗?")
                .autoDismiss(true)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The request is asynchronous; autoDismiss closes the dialog on the button
                        // press, before the response arrives.
                        mCollectionAPI.delCollection(collectionId, new Callback<CommonWrap>() {
                            @Override
                            public void success(CommonWrap commonWrap, Response response) {
                                if (commonWrap.isSuccess()) {
                                    ShowUtils.show("成功删除该套餐");
                                    CollectionEditorActivity.this.setResult(COL_CHANGED);
                                    CollectionEditorActivity.this.finish();
                                } else {
                                    ShowUtils.show(commonWrap.getData().getError());
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                ShowUtils.show(R.string.net_error_message);
                                ShowUtils.logE(TAG, error.getMessage());
                            }
                        });
                        super.onPositive(dialog);
                    }
                })
                .build();
        dialog.show();
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public int getPageId() {
        return 0;
    }

    /**
     * Loads one collection for edit mode. It shows a blocking progress dialog, calls the API
     * synchronously off the main thread, then either fills the screen or offers only a close
     * button.
     */
    class LoadCollectionTask extends AsyncTask<Void, Void, CollectionItemWrap> {
        MaterialDialog mProgressDialog;
        private Context context;
        private int collectionId;

        public LoadCollectionTask(Context context, int collectionId) {
            super();
            this.context = context;
            this.collectionId = collectionId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the empty form cannot be used while loading.
            mProgressDialog = new MaterialDialog.Builder(context)
                    .progress(true, 0)
                    .content("加载套餐信息")
                    .cancelable(false)
                    .build();
            mProgressDialog.show();
        }

        @Override
        protected CollectionItemWrap doInBackground(Void... params) {
            CollectionItemWrap collectionInfo = null;
            try {
                // This is the blocking API call; any exception is caught and becomes a null
                // result, which onPostExecute treats as failure.
                collectionInfo = mCollectionAPI.getCollectionList(collectionId);
            } catch (Exception e) {
                ShowUtils.show("获取套餐详情出错:" + e.getMessage());
            }
            return collectionInfo;
        }

        @Override
        protected void onPostExecute(final CollectionItemWrap collectionItemWrap) {
            mProgressDialog.dismiss();
            // A null result from an exception and an unsuccessful response are handled alike: the
            // dialog's only button closes the screen.
            if (collectionItemWrap == null || !collectionItemWrap.isSuccess()) {
                new MaterialDialog.Builder(CollectionEditorActivity.this)
                        .title("失败")
                        .content("获取套餐信息失败")
                        .positiveText("关闭")
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                CollectionEditorActivity.this.finish();
                                super.onPositive(dialog);
                            }
                        })
                        .build()
                        .show();
            } else {
                // notifyCollectionSum adds the collection's own stock as the remainder when
                // computing mStock, and notifyCollectionDetail caches the data that saving depends
                // on, so both must run before the user can save.
                mItemInList = collectionItemWrap.getData().getItems();
                notifyCollectionSum(mItemInList, collectionItemWrap.getData().getStock());
                notifyCollectionDetail(collectionItemWrap);
                // This adapter flag is set only in edit mode; create mode leaves it at the
                // adapter's default.
                mCollectionItemAdapter.setUseItemNamePlease(true);
                mCollectionItemAdapter.refresh(mItemInList);
                mCollectionItemAdapter.refreshCollection(mItemInList);
                mLeftBtn.setVisibility(View.VISIBLE);
                // Delete uses the id from the loaded data rather than the id from the extras.
                mLeftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDelConfirmDialog(collectionItemWrap.getData().getId());
                    }
                });
                mRightBtn.setVisibility(View.VISIBLE);
                mRightBtn.setText("保存修改");
                super.onPostExecute(collectionItemWrap);
            }
        }


    }


}
