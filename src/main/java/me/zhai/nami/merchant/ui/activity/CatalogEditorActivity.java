/*
 * Edits a catalog. onCreate reads the catalog from CATALOG_TAG and uses isNewCatalog to choose
 * between add mode and edit mode. Save routes to addCatalog or renameCatalog, and delete goes
 * through a confirmation dialog. Each request gets a ResultCallback holding the result code and
 * name to return. That callback re-enables the buttons, then either shows the server error or
 * finishes with the result. The buttons are disabled while a request is out, so a second tap
 * cannot send a duplicate.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.CatalogAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.CatalogUpdateWrap;
import me.zhai.nami.merchant.datamodel.MerchandiseCatalogWrap;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Creates, renames or deletes one of the store's own catalogs. CATALOG_TAG carries the catalog; an
 * entity without an id (0) means a new catalog. The result tells the caller what happened:
 * CATALOG_DELETED, CATALOG_RENAMED or CATALOG_ADDED, with the name to show under CATALOG_NEW_NAME
 * (none for an added catalog, which the caller does not select).
 */
public class CatalogEditorActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CatalogEditorActivity.class.getSimpleName();
    public static final String CATALOG_TAG = "CATALOG_TAG";
    public static final String CATALOG_NEW_NAME = "CATALOG_NEW_NAME";
    /**
     * Codes 2–4 differ from RESULT_OK (-1), RESULT_CANCELED (0) and RESULT_FIRST_USER (1), so the
     * caller can tell them apart from a plain back or up, which yields RESULT_CANCELED.
     */
    public static final int CATALOG_DELETED = 2;
    public static final int CATALOG_RENAMED = 3;
    public static final int CATALOG_ADDED = 4;

    private EditText mCatalogNameEt;
    private Button mSaveBtn;
    private Button mDeleteBtn;
    /**
     * May be null when no extra was passed. isNewCatalog treats that the same as an id of 0.
     */
    private MerchandiseCatalogWrap.DataEntity mCatalog;
    private CatalogAPI mCatalogAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View parentV = LayoutInflater.from(this).inflate(R.layout.activity_catalog_editor, null, false);
        setContentView(parentV);
        FontHelper.applyFont(this, parentV, "fonts/Zhaimi-Medium.ttf");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView titleTv = (TextView) findViewById(R.id.catalog_editor_title_tv);
        mCatalogNameEt = (EditText) findViewById(R.id.catalog_name_et);
        mSaveBtn = (Button) findViewById(R.id.catalog_save_btn);
        mSaveBtn.setOnClickListener(this);
        mDeleteBtn = (Button) findViewById(R.id.catalog_delete_btn);
        mDeleteBtn.setOnClickListener(this);

        mCatalogAPI = APIServiceGenerator.generate(CatalogAPI.class, this);
        mCatalog = (MerchandiseCatalogWrap.DataEntity) getIntent().getSerializableExtra(CATALOG_TAG);
        // Add mode hides delete, because there is nothing on the server to delete yet.
        if (isNewCatalog()) {
            titleTv.setText(R.string.catalog_add);
            mDeleteBtn.setVisibility(View.GONE);
        } else {
            titleTv.setText(R.string.catalog_edit);
            mCatalogNameEt.setText(mCatalog.getName());
            // Puts the cursor after the existing name, ready for editing.
            mCatalogNameEt.setSelection(mCatalogNameEt.getText().length());
            mDeleteBtn.setVisibility(View.VISIBLE);
        }
    }

    private boolean isNewCatalog() {
        // Null or id 0 counts as new. Every other id is treated as an existing catalog.
        return mCatalog == null || mCatalog.getId() == 0;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.catalog_save_btn:
                // Trimmed before the check, so a name of only spaces is rejected as empty.
                String name = mCatalogNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ShowUtils.show(R.string.catalog_name_empty);
                } else if (isNewCatalog()) {
                    addCatalog(name);
                } else {
                    renameCatalog(name);
                }
                break;
            case R.id.catalog_delete_btn:
                showDelConfirmDialog();
                break;
        }
    }

    private void addCatalog(final String name) {
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        // Disabled until ResultCallback answers. This blocks a second add while the first is in
        // flight.
        mSaveBtn.setEnabled(false);
        // An added catalog returns no name, because the caller does not select it.
        mCatalogAPI.addCatalog(body, new ResultCallback(CATALOG_ADDED, null));
    }

    private void renameCatalog(final String name) {
        Map<String, Object> body = new HashMap<>();
        // Rename sends the existing id with the new name. The new name is what the caller will
        // show.
        body.put("id", mCatalog.getId());
        body.put("name", name);
        mSaveBtn.setEnabled(false);
        mCatalogAPI.updateCatalog(body, new ResultCallback(CATALOG_RENAMED, name));
    }

    private void showDelConfirmDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.catalog_delete)
                .content(getString(R.string.catalog_delete_content, mCatalog.getName()))
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Disabled while the delete is in flight and re-enabled by the callback.
                        // The id comes from the catalog this screen was opened with.
                        mDeleteBtn.setEnabled(false);
                        // After a delete the caller goes back to "all", so that is the name to show.
                        mCatalogAPI.deleteCatalog(mCatalog.getId(),
                                new ResultCallback(CATALOG_DELETED, getString(R.string.catalog_all)));
                        super.onPositive(dialog);
                    }
                })
                .show();
    }

    /**
     * Finishes with the given result and name once the server accepts the change; otherwise shows
     * why and lets the user try again.
     */
    private class ResultCallback implements Callback<CatalogUpdateWrap> {
        private final int mResultCode;
        private final String mNewName;

        /**
         * resultCode is passed straight to setResult. newName may be null, as it is for an add.
         */
        ResultCallback(int resultCode, String newName) {
            mResultCode = resultCode;
            mNewName = newName;
        }

        @Override
        public void success(CatalogUpdateWrap catalogUpdateWrap, Response response) {
            // Both buttons are re-enabled on every reply. On an error this lets the user retry,
            // and on success the activity finishes right after.
            mSaveBtn.setEnabled(true);
            mDeleteBtn.setEnabled(true);
            if (!catalogUpdateWrap.isSuccess()) {
                ShowUtils.show(catalogUpdateWrap.getData().getError());
            } else {
                Intent data = new Intent();
                // Always put, even when null, so the caller reads CATALOG_NEW_NAME without
                // checking for its presence.
                data.putExtra(CATALOG_NEW_NAME, mNewName);
                setResult(mResultCode, data);
                finish();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // On a network failure nothing changes on screen except the buttons: the typed name
            // stays, and the user can try again.
            mSaveBtn.setEnabled(true);
            mDeleteBtn.setEnabled(true);
            ShowUtils.show(R.string.net_error_message);
            ShowUtils.logE(TAG, error.getMessage());
        }
    }

    @Override
    public String getPageTitle() {
        return "编辑分类";
    }

    @Override
    public int getPageId() {
        return 0;
    }
}
