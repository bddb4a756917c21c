package me.zhai.nami.merchant.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.StoreWrap;

/**
 * Shares to WeChat through Android's share intent, aimed at WeChat's own share screens: type 1
 * sends to a friend (text with the link), type 2 posts to moments (the picture, captioned). When
 * WeChat is missing or refuses the intent, the system chooser is offered instead, or a toast when
 * nothing can share.
 */
public class WXShareUtils {

    private static final String TAG = WXShareUtils.class.getSimpleName();

    private static final int TYPE_FRIEND = 1;
    private static final int TYPE_MOMENTS = 2;

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WECHAT_MOMENTS_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    /**
     * Caption extra read by WeChat's moments screen.
     */
    private static final String EXTRA_WECHAT_DESCRIPTION = "Kdescription";

    private static final String STORE_SHARE_URL = "http://mobile.store.example/#/store?id=";

    private WXShareUtils() {
        throw new AssertionError();
    }

    /**
     * Shares an agent product (or gift) page: title, description and url, with thumb as the
     * moments picture.
     */
    public static void shareAgent(Context context, int type, Bitmap thumb, String title, String description, String url) {
        share(context, type, thumb, title, joinLines(title, description, url));
    }

    /**
     * Shares the store's invitation code.
     */
    public static void shareInvitationCode(Context context, int type, String invitationCode) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(invitationCode)) {
            ShowUtils.show(R.string.wx_share_no_invitation_code);
            return;
        }
        String title = context.getString(R.string.wx_share_invitation_title);
        String text = context.getString(R.string.wx_share_invitation_text, invitationCode);
        share(context, type, null, title, joinLines(title, text));
    }

    /**
     * Shares the store's page: its name, notice and link, with logo as the moments picture.
     */
    public static void shareStore(Context context, int type, Bitmap logo, StoreWrap.DataEntity store) {
        if (context == null) {
            return;
        }
        if (store == null) {
            ShowUtils.show(R.string.wx_share_failed);
            return;
        }
        String title = context.getString(R.string.wx_share_store_title, nonNull(store.getName()));
        String description = !TextUtils.isEmpty(store.getNotice()) ? store.getNotice() : store.getBusinessScope();
        share(context, type, logo, title, joinLines(title, description, STORE_SHARE_URL + store.getId()));
    }

    private static void share(Context context, int type, Bitmap image, String title, String text) {
        if (context == null) {
            return;
        }
        if (type != TYPE_FRIEND && type != TYPE_MOMENTS) {
            ShowUtils.show(R.string.wx_share_choose_target);
            return;
        }
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        textIntent.putExtra(Intent.EXTRA_TEXT, text);

        if (!isWeChatInstalled(context)) {
            ShowUtils.show(R.string.wx_share_not_installed);
            startChooser(context, textIntent);
            return;
        }

        Intent weChatIntent;
        if (type == TYPE_MOMENTS) {
            // Moments only take a picture; without one, the text goes to the chooser.
            Uri imageUri = saveToGallery(context, image, title);
            if (imageUri == null) {
                startChooser(context, textIntent);
                return;
            }
            weChatIntent = new Intent(Intent.ACTION_SEND);
            weChatIntent.setType("image/*");
            weChatIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            weChatIntent.putExtra(EXTRA_WECHAT_DESCRIPTION, text);
            weChatIntent.putExtra(Intent.EXTRA_TEXT, text);
            weChatIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            weChatIntent.setComponent(new ComponentName(WECHAT_PACKAGE, WECHAT_MOMENTS_UI));
        } else {
            weChatIntent = new Intent(textIntent);
            weChatIntent.setComponent(new ComponentName(WECHAT_PACKAGE, WECHAT_FRIEND_UI));
        }

        if (!start(context, weChatIntent)) {
            // WeChat may have moved its share screen: let it pick, then let the user pick.
            weChatIntent.setComponent(null);
            weChatIntent.setPackage(WECHAT_PACKAGE);
            if (!start(context, weChatIntent)) {
                startChooser(context, textIntent);
            }
        }
    }

    private static boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Puts the picture in the gallery so that another app can read it; null when that fails.
     */
    private static Uri saveToGallery(Context context, Bitmap image, String title) {
        if (image == null || image.isRecycled()) {
            return null;
        }
        try {
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), image, title, title);
            return uri == null ? null : Uri.parse(uri);
        } catch (Exception e) {
            // No storage permission, or no media provider.
            ShowUtils.logE(TAG, "cannot save the share picture: " + e.getMessage());
            return null;
        }
    }

    private static void startChooser(Context context, Intent intent) {
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.wx_share_chooser_title));
        if (!start(context, chooser)) {
            ShowUtils.show(R.string.wx_share_failed);
        }
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            ShowUtils.logE(TAG, "cannot share: " + e.getMessage());
            return false;
        }
    }

    private static String joinLines(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
