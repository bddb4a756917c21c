/*
 * Screen for viewing and editing a store's settings. onResume fetches the store through
 * StoreCloseAPI and fills the name, notice, delivery time, address and business-hour views. The
 * rows for text fields, delivery time and business hours open a dialog or picker whose result is
 * sent with updateStoreInfo. Name, notice and address share one dialog and one save path in
 * onClick, and changeStoreParam records which row opened it. An avatar change runs from camera or
 * gallery, to the crop activity writing outFile, to onActivityResult, to a Handler message that
 * shows the bitmap and calls setAvatar to upload it.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.StoreCloseAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.StoreWrap;
import me.zhai.nami.merchant.helpers.numberpickerhelper.BusinessHourPopupHelper;
import me.zhai.nami.merchant.helpers.numberpickerhelper.ItemPopupWindowHelper;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ImageUtils;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.WXShareUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class StoreSettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = StoreSettingActivity.class.getSimpleName();
    /**
     * Intent extra key for the avatar image URL; onCreate loads a thumbnail from it when it is
     * present.
     */
    public static final String THUMB_KEY = "THUMB_KEY";
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.avatar)
    CircleImageView mAvatarIv;
    @InjectView(R.id.store_name)
    TextView mStoreNameTv;
    @InjectView(R.id.notice)
    TextView mNoticeTv;
    @InjectView(R.id.delivery_duration_tv)
    TextView mDeliveryDurationTv;
    @InjectView(R.id.address)
    TextView mAddressTv;
    @InjectView(R.id.businessHour)
    TextView mBusinessHourTv;

    /**
     * Stays null until the first successful getStoreStatue reply. The save branch of onClick and
     * code() check it for null before reading it.
     */
    StoreWrap.DataEntity store = null;

    /**
     * Kept so the save branch of onClick can dismiss the edit dialog; replaced each time
     * initChangeStoreInfo shows a new one.
     */
    private MaterialDialog changeStoreInfoDialog;
    private MaterialDialog selectAvatarDialog;
    private MaterialDialog alertDialog;
    /**
     * Edit box of the most recently shown edit dialog, read by the save branch of onClick.
     */
    private EditText newStoreInfo;
    private String thumb;

    /**
     * Root of the inflated layout, kept because both picker popups use it as their parent view.
     */
    private View view;
    private int storeId;
    private static final int CHANGE_STORE_NAME = 1;
    private static final int CHANGE_STORE_NOTICE = 2;
    private static final int CHANGE_DELIVERY_INITIATION = 3;
    private static final int CHANGE_ADDRESS = 4;
    /**
     * Which store field the shared edit dialog targets. Each row handler sets it before opening
     * its dialog or picker, and both initChangeStoreInfo and the save branch of onClick read it.
     */
    private int changeStoreParam = CHANGE_STORE_NAME;

    /**
     * Formats the store's start and end times as 24-hour HH:mm, e.g. 09:30, for the business-hour
     * text.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);

    //修改头像
    private static final int PHOTO = 0;//修改头像
    StoreCloseAPI storeCloseAPI = null;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. PHOTO is a
     * Handler message code and is never compared with these.
     */
    private static final int TAKE_PHOTO = 1; // 拍照
    private static final int CHOOSE_PHOTO = 2; // 选择图片
    private static final int CUT_PHOTO = 3; //裁剪图片
    /**
     * The camera writes its photo to tempFile, and the crop step writes its square result to
     * outFile, which setAvatar uploads. Both are fixed names in external storage, so each new
     * photo overwrites the last one.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory() + "/image.png");
    private File outFile = new File(Environment.getExternalStorageDirectory() + "/croped.png");

    /**
     * Created in onCreate. onActivityResult posts the cropped bitmap here, so the view update and
     * upload run later from the main message queue.
     */
    private Handler handler;
    /**
     * The drawable shown before the crop result replaced it, so a failed upload can put it back.
     */
    private Drawable previousAvatar;

    @OnClick(R.id.avatar_wrap)
    void selectAvatar() {
        initSelectAvatarDialog();
    }

    @OnClick(R.id.store_name_wrap)
    void changeStoreName() {
        // The param must be set before initChangeStoreInfo runs, because that method reads it to
        // pick single-line or multi-line input.
        changeStoreParam = CHANGE_STORE_NAME;
        initChangeStoreInfo("修改店铺名称", "输入店铺名称", mStoreNameTv.getText().toString());
    }

    @OnClick(R.id.notice_wrap)
    void changeStoreNotice() {
        changeStoreParam = CHANGE_STORE_NOTICE;
        initChangeStoreInfo("修改公告内容", "输入公告内容", mNoticeTv.getText().toString());
    }

    @OnClick(R.id.delivery_duration_wrap)
    void changeDeliveryInitiation() {
        // This row uses a number picker instead of the text dialog, and showSpeedPicker sends its
        // result directly rather than through onClick.
        changeStoreParam = CHANGE_DELIVERY_INITIATION;
        showSpeedPicker();
    }

    @OnClick(R.id.address_wrap)
    void changeAddress() {
        changeStoreParam = CHANGE_ADDRESS;
        initChangeStoreInfo("修改详细地址", "输入详细地址", mAddressTv.getText().toString());
    }

    @OnClick(R.id.deliveryRange_wrap)
    void deliveryRange() {
        Intent intent = new Intent(this, DeliverySettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.businessHourWrapper)
    void setBusinessHour() {
        showBusinessHourPicker();
    }

    @OnClick(R.id.store_code_wrap)
    void code() {
        // The QR code and share link are built from the store id, so nothing can be shared until a
        // fetch has succeeded.
        if (store == null) {
            ShowUtils.show(R.string.net_error_message);
            return;
        }
        showSharePopupWindow(store);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand so the root stays in the view field, where the font
        // helper and both picker popups use it.
        view = LayoutInflater.from(this).inflate(R.layout.activity_store_setting, null, false);
        setContentView(view);
        ButterKnife.inject(this);
        FontHelper.applyFont(this, view, "fonts/Zhaimi-Medium.ttf");
        // Created once and shared by the fetch and update calls; setAvatar builds its own instance
        // instead.
        storeCloseAPI = APIServiceGenerator.generate(StoreCloseAPI.class, this);

        thumb = getIntent().getStringExtra(THUMB_KEY);

        // The extra is optional, and without it the avatar keeps what the layout gives it. The URL
        // gets a 72x72 thumbnail suffix, and the head drawable is shown while loading and on
        // error.
        if ((thumb != null) && (!TextUtils.isEmpty(thumb))) {
            Picasso.with(this).load(thumb + "?imageMogr/v2/thumbnail/72x72")
                    .placeholder(R.drawable.head)
                    .error(R.drawable.head)
                    .into(mAvatarIv);
        }

        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Only PHOTO messages act. The current drawable is saved before it is replaced, and the
        // upload runs even when decoding returned null, in which case the old image stays on
        // screen.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case PHOTO:
                        Bitmap bitmap = (Bitmap) msg.obj;
                        previousAvatar = mAvatarIv.getDrawable();
                        if (bitmap != null) {
                            mAvatarIv.setImageBitmap(bitmap);
                        }
                        setAvatar();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Offers camera or gallery. Both text views route to this activity's onClick, which starts the
     * matching intent and dismisses this dialog.
     */
    private void initSelectAvatarDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_camera, null, false);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .customView(view, false);
        builder.cancelable(true);
        selectAvatarDialog = builder.show();
        //noinspection ConstantConditions
        selectAvatarDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        FontHelper.applyFont(this, view, "fonts/Zhaimi-Medium.ttf");
        TextView toCamera = (TextView) view.findViewById(R.id.camera);
        TextView toGallery = (TextView) view.findViewById(R.id.gallery);
        toCamera.setOnClickListener(this);
        toGallery.setOnClickListener(this);
    }

    /**
     * Shows a non-cancelable progress dialog, then uploads outFile as image/png. It is dismissed
     * on both success and failure so it cannot stay on screen. A failed upload shows a message
     * and restores the previous avatar.
     */
    private void setAvatar() {
        alertDialog = new MaterialDialog.Builder(this)
                .content("正在上传头像...")
                .progress(true, 0)
                .cancelable(false)
                .build();
        alertDialog.show();
        Map<String, Object> options = new HashMap<>();
        // Sends the file the crop step wrote, as image/png, with an empty options map.
        TypedFile typedFile = new TypedFile("image/png", outFile);
        StoreCloseAPI storeCloseAPI = APIServiceGenerator.generate(StoreCloseAPI.class, this);
        storeCloseAPI.setAvatar(options, typedFile, new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                alertDialog.dismiss();
                // A reply with success false shows the error from its body and reverts the avatar;
                // a successful reply keeps the new image and shows no message.
                if (!commonWrap.isSuccess()) {
                    ShowUtils.show(commonWrap.getData().getError());
                    mAvatarIv.setImageDrawable(previousAvatar);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                alertDialog.dismiss();
                ShowUtils.show(R.string.net_error_message);
                mAvatarIv.setImageDrawable(previousAvatar);
            }
        });
    }

    private void showBusinessHourPicker() {

        BusinessHourPopupHelper.from(this)
                .initParentView(view)
                .initOnSubmitClick(new BusinessHourPopupHelper.OnSubmitButtonClicked() {
                    @Override
                    public void onSubmitButtonClicked(View view, String start, String stop) {
                        // Equal start and stop values are rejected before the text view or the
                        // server is touched.
                        if (TextUtils.equals(start, stop)) {
                            ShowUtils.show("营业时间设置无效");
                            return;
                        }
                        // The text view changes before the request is sent and is not rolled back
                        // if the server refuses.
                        mBusinessHourTv.setText(generalTwoString(start, stop));

                        Map<String, Object> updateInfo = new HashMap<>();
                        // Only the part before the first dash of each value is sent, wrapped by
                        // parseTime, so a start of 09:30 goes out as 1970-01-01 09:30:00.
                        updateInfo.put("starTime", parseTime(start.split("-")[0]));
                        updateInfo.put("endTime", parseTime(stop.split("-")[0]));
                        storeCloseAPI.updateStoreInfo(updateInfo, new Callback<CommonWrap>() {
                            @Override
                            public void success(CommonWrap commonWrap, Response response) {
                                if (!commonWrap.isSuccess()) {
                                    ShowUtils.show(commonWrap.getData().getError());
                                } else {
                                    ShowUtils.show("店铺营业时间已修改");
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                ShowUtils.show(R.string.net_error_message);
                                ShowUtils.logE(TAG, error.getMessage());
                            }
                        });
                    }
                }).build();

    }

    private String parseTime(String s) {
        // Pins a clock time to a fixed date with zero seconds so the server gets a full date-time
        // string, e.g. 18:00 becomes 1970-01-01 18:00:00.
        return "1970-01-01 " + s + ":00";
    }

    private String generalTwoString(String start, String stop) {
        // Joins the two times with a dash, the same form initStoreInfo builds from sdf, e.g. 09:00
        // and 21:00 give 09:00-21:00.
        return start + "-" + stop;
    }

    /**
     * One layout serves name, notice and address, filled with the given title, hint and current
     * value. The save button routes to onClick, which reads newStoreInfo and changeStoreParam.
     */
    private void initChangeStoreInfo(String title, String childTitle, String old) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this).customView(R.layout.dialog_change_store_info, false);
        builder.cancelable(true);
        changeStoreInfoDialog = builder.show();
        //noinspection ConstantConditions
        changeStoreInfoDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        View view = changeStoreInfoDialog.getCustomView();
        FontHelper.applyFont(this, view, "fonts/Zhaimi-Medium.ttf");

        assert view != null;
        TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextInputLayout inputWrapper = (TextInputLayout) view.findViewById(R.id.dialog_input_wrapper);
        newStoreInfo = inputWrapper.getEditText();
        newStoreInfo.setText(old);
        // Only notice text may span several lines; the other fields are held to one line.
        if (changeStoreParam == CHANGE_STORE_NOTICE) {
            newStoreInfo.setSingleLine(false);
        } else {
            newStoreInfo.setSingleLine(true);
        }
        if (changeStoreParam == CHANGE_DELIVERY_INITIATION) {
            newStoreInfo.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        dialogTitle.setText(title);
        inputWrapper.setHint(childTitle);
        Button saveInfo = (Button) view.findViewById(R.id.dialog_save);
        saveInfo.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen comes to the foreground, so changes made on other
        // screens, such as the delivery settings opened from this one, are shown on return.
        initStoreInfo(true);
    }

    private void showSpeedPicker() {
        ItemPopupWindowHelper.from(this)
                .initParentView(view)
                .initTitle("选择配送速度")
                .initDisplayNums(generalSpeed())
                .initOnSubmitClick(new ItemPopupWindowHelper.OnSubmitButtonClicked() {
                    @Override
                    public void onSubmitButtonClicked(View view, String selectedResult) {
                        // The text view changes before the request is sent and is not reverted on
                        // failure.
                        mDeliveryDurationTv.setText(selectedResult);
                        // Strips the two-character unit suffix that every picker entry carries and
                        // sends the number as a string, e.g. 15分钟 becomes 15.
                        String newDuraTime = selectedResult.substring(0, selectedResult.length() - 2);
                        Map<String, Object> durationMap = new HashMap<>();
                        durationMap.put("deliverySpend", newDuraTime);
                        storeCloseAPI.updateStoreInfo(durationMap, new Callback<CommonWrap>() {
                            @Override
                            public void success(CommonWrap commonWrap, Response response) {
                                if (commonWrap.isSuccess()) {
                                    ShowUtils.show("已更新配送速度");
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
                })

                .build();
    }

    /**
     * Picker entries from 0分钟 to 100分钟 inclusive, 101 in all, each a minute count followed by the
     * unit that showSpeedPicker strips again.
     */
    private List<String> generalSpeed() {
        List<String> speeds = new ArrayList<>();
        for (int i = 0; i <= 100; i++) {
            speeds.add(i + "分钟");
        }
        return speeds;
    }

    /**
     * With refresh true, or no cached store, it fetches. A successful reply caches the data and
     * calls itself with false to fill the views. A server-reported failure shows the error, while
     * a network failure only shows a message.
     */
    private void initStoreInfo(boolean refresh) {
        if ((refresh) || (store == null)) {
            storeCloseAPI.getStoreStatue(new Callback<StoreWrap>() {
                @Override
                public void success(StoreWrap storeWrap, Response response) {
                    if (storeWrap.isSuccess()) {
                        store = storeWrap.getData();
                        initStoreInfo(false);
                    } else {
                        ShowUtils.show(storeWrap.getData().getError());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    ShowUtils.show(R.string.net_error_message);
                }
            });
        } else {
            mStoreNameTv.setText(store.getName());
            mNoticeTv.setText(store.getNotice());
            storeId = store.getId();
            // The server's minute count is shown with the same unit suffix the picker uses, so
            // both display forms match.
            mDeliveryDurationTv.setText(store.getDeliverySpend() + "分钟");
            mAddressTv.setText(store.getAddress());
            // If either time is missing, the business-hour text keeps whatever it showed before.
            if ((store.getStartTime() != null) && (store.getEndTime() != null)) {
                String startTime = sdf.format(store.getStartTime());
                String endTime = sdf.format(store.getEndTime());
                mBusinessHourTv.setText(startTime + "-" + endTime);
            }

        }
    }


    @Override
    public void onClick(View view) {
        // Handles clicks from both the avatar dialog and the edit dialog, told apart by view id.
        switch (view.getId()) {
            case R.id.camera://如果是调用相机拍照时
                //用于保存调用相机拍照后所生成的文件
                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full photo to tempFile, which onActivityResult then hands
                // to the crop step.
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(takeIntent, TAKE_PHOTO);
                selectAvatarDialog.dismiss();
                break;
            case R.id.gallery:
                Intent chooseIntent = new Intent(Intent.ACTION_PICK);
                chooseIntent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(chooseIntent, CHOOSE_PHOTO);
                selectAvatarDialog.dismiss();
                break;
            case R.id.dialog_save:
                // Input is trimmed, so whitespace-only text counts as empty, and the dialog stays
                // open for another try.
                String newInfo = newStoreInfo.getText().toString().trim();
                if (newInfo.isEmpty()) {
                    ShowUtils.show("修改信息不能为空");
                    break;
                }
                Map<String, Object> updateInfo = new HashMap<>();
                if (changeStoreInfoDialog != null) {
                    changeStoreInfoDialog.dismiss();
                }
                // The cached store is edited before the reply arrives, so a success can redraw
                // from the cache without a second fetch.
                switch (changeStoreParam) {
                    case CHANGE_STORE_NAME:
                        updateInfo.put("name", newInfo);
                        if (store != null) store.setName(newInfo);
                        break;
                    case CHANGE_STORE_NOTICE:
                        updateInfo.put("notice", newInfo);
                        if (store != null) store.setNotice(newInfo);
                        break;
                    case CHANGE_ADDRESS:
                        updateInfo.put("address", newInfo);
                        if (store != null) store.setAddress(newInfo);
                        break;
                }
                storeCloseAPI.updateStoreInfo(updateInfo, new Callback<CommonWrap>() {
                    @Override
                    public void success(CommonWrap commonWrap, Response response) {
                        if (!commonWrap.isSuccess()) {
                            ShowUtils.show(commonWrap.getData().getError());
                            // When the server refuses, a refetch replaces the edited cache with
                            // the server's data; on success the views are redrawn from the edited
                            // cache.
                            initStoreInfo(true);
                        } else {
                            ShowUtils.show("店铺信息修改成功");
                            initStoreInfo(false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ShowUtils.show(R.string.net_error_message);
                    }
                });
                break;
        }
    }

    @Override
    public String getPageTitle() {
        return "店铺管理";
    }

    @Override
    public int getPageId() {
        return 19;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled step ends the chain without any message; any other result code continues it.
        if (resultCode != RESULT_CANCELED)
            switch (requestCode) {
                case TAKE_PHOTO:
                    // Camera and gallery both lead into a 300-pixel square crop written to
                    // outFile, whose result returns as CUT_PHOTO.
                    cutPhoto(Uri.fromFile(tempFile), 300, Uri.fromFile(outFile));
                    break;
                case CHOOSE_PHOTO:
                    // 获得图片的uri
                    Uri originalUri = data.getData();
                    cutPhoto(originalUri, 300, Uri.fromFile(outFile));
                    break;
                case CUT_PHOTO:
                    // 裁剪后的图像
                    Bitmap bitmap = null;
                    // The bitmap is decoded from outFile rather than taken from the intent, then
                    // handed to the handler, which shows it and starts the upload.
                    bitmap = ImageUtils.decodeUriAsBitmap(this, Uri.fromFile(outFile));
                    Message msg = new Message();
                    msg.what = PHOTO;
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                    break;
            }
    }

    /**
     * 裁剪图片
     */
    private void cutPhoto(Uri originalUri, int edge, Uri imageUri) {
        // Asks an activity that handles the crop action for a 1:1 crop scaled to edge by edge
        // pixels, e.g. 300x300, written to imageUri. return-data also asks for the bitmap in the
        // result, but onActivityResult decodes outFile instead.
        Intent openAlbumIntent = new Intent(
                "com.android.camera.action.CROP");
        openAlbumIntent.setDataAndType(originalUri, "image/*");
        openAlbumIntent.putExtra("crop", "true");
        openAlbumIntent.putExtra("aspectX", 1);
        openAlbumIntent.putExtra("aspectY", 1);
        openAlbumIntent.putExtra("outputX", edge);
        openAlbumIntent.putExtra("outputY", edge);
        openAlbumIntent.putExtra("return-data", true);
        openAlbumIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openAlbumIntent, CUT_PHOTO);
    }

    /**
     * Builds a share dialog whose 200x200 QR code encodes a store page link ending in the store
     * id. The radio choice sets both the button label and the share target.
     */
    private void showSharePopupWindow(final StoreWrap.DataEntity storeInfo) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_share, null);
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .customView(contentView, false)
                .build();
        ImageView URLImage = (ImageView) contentView.findViewById(R.id.url_image);
        ImageButton closeBtn = (ImageButton) contentView.findViewById(R.id.close_img_btn);
        final RadioGroup shareChoice = (RadioGroup) contentView.findViewById(R.id.share_select);
        final Button sendShare = (Button) contentView.findViewById(R.id.send_share_btn);
        FontHelper.applyFont(this, sendShare, "fonts/Zhaimi-Medium.ttf");
        String shareUrl = "http://mobile.store.example/#/store?id=" + storeInfo.getId();
        Bitmap bitmap = ImageUtils.createQRImage(shareUrl, 200, 200);
        URLImage.setImageBitmap(bitmap);
        closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    materialDialog.dismiss();
                }
            }
        );
        shareChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.friend_checked:
                        sendShare.setText("分享店铺给好友");
                        break;
                    case R.id.moment_checked:
                        sendShare.setText("分享店铺到朋友圈");
                        break;
                }
            }
        });
        sendShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no radio checked the flag stays 0; the friend option gives 1 and the moment
                // option gives 2, passed on to WXShareUtils.
                int SENDTOFLAG = 0;
                switch (shareChoice.getCheckedRadioButtonId()) {
                    case R.id.friend_checked:
                        SENDTOFLAG = 1;
                        break;
                    case R.id.moment_checked:
                        SENDTOFLAG = 2;
                        break;
                }
                // The cast needs the avatar view to be holding a bitmap drawable when the button
                // is pressed.
                WXShareUtils.shareStore(
                        StoreSettingActivity.this,
                        SENDTOFLAG,
                        ((BitmapDrawable)mAvatarIv.getDrawable()).getBitmap(),
                        storeInfo
                );
            }
        });
        materialDialog.show();
    }

}
