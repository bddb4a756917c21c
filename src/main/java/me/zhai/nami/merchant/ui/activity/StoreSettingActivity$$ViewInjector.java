/*
 * Binds the views and click handlers of StoreSettingActivity for ButterKnife. inject finds each
 * required view in source by resource id and casts it into the matching field of the target. It
 * then attaches debounced click listeners to eight wrapper views, each forwarding to one handler
 * method on the target. reset clears only the seven view fields, leaving the listeners attached to
 * their views. findRequiredView is used for every id, so inject must run after the full layout is
 * in place, and the description strings name the field or method in the error raised when an id is
 * missing.
 */
package me.zhai.nami.merchant.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import me.zhai.nami.merchant.R;

public class StoreSettingActivity$$ViewInjector<T extends StoreSettingActivity> implements ButterKnife.Injector<T> {
    /**
     * One local view variable is reused for every lookup. Each pair of calls finds a view by id,
     * then casts it to the field's declared type, so a layout where an id belongs to a different
     * widget class fails during inject rather than later.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarIv'");
        target.mAvatarIv = finder.castView(view, R.id.avatar, "field 'mAvatarIv'");
        view = finder.findRequiredView(source, R.id.store_name, "field 'mStoreNameTv'");
        target.mStoreNameTv = finder.castView(view, R.id.store_name, "field 'mStoreNameTv'");
        view = finder.findRequiredView(source, R.id.notice, "field 'mNoticeTv'");
        target.mNoticeTv = finder.castView(view, R.id.notice, "field 'mNoticeTv'");
        view = finder.findRequiredView(source, R.id.delivery_duration_tv, "field 'mDeliveryDurationTv'");
        target.mDeliveryDurationTv = finder.castView(view, R.id.delivery_duration_tv, "field 'mDeliveryDurationTv'");
        view = finder.findRequiredView(source, R.id.address, "field 'mAddressTv'");
        target.mAddressTv = finder.castView(view, R.id.address, "field 'mAddressTv'");
        view = finder.findRequiredView(source, R.id.businessHour, "field 'mBusinessHourTv'");
        target.mBusinessHourTv = finder.castView(view, R.id.businessHour, "field 'mBusinessHourTv'");
        // Click bindings go on the wrapper rows, not on the text or image views, so a tap anywhere
        // on a row triggers its handler.
        view = finder.findRequiredView(source, R.id.avatar_wrap, "method 'selectAvatar'");
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a quick double tap opens one dialog or screen, not two. The clicked view p0
        // is ignored because the target methods take no arguments.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.selectAvatar();
            }
        });
        view = finder.findRequiredView(source, R.id.store_name_wrap, "method 'changeStoreName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.changeStoreName();
            }
        });
        view = finder.findRequiredView(source, R.id.notice_wrap, "method 'changeStoreNotice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.changeStoreNotice();
            }
        });
        view = finder.findRequiredView(source, R.id.delivery_duration_wrap, "method 'changeDeliveryInitiation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.changeDeliveryInitiation();
            }
        });
        view = finder.findRequiredView(source, R.id.address_wrap, "method 'changeAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.changeAddress();
            }
        });
        view = finder.findRequiredView(source, R.id.deliveryRange_wrap, "method 'deliveryRange'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.deliveryRange();
            }
        });
        view = finder.findRequiredView(source, R.id.businessHourWrapper, "method 'setBusinessHour'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.setBusinessHour();
            }
        });
        view = finder.findRequiredView(source, R.id.store_code_wrap, "method 'code'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.code();
            }
        });
    }

    /**
     * Nulls the seven view fields so the target no longer holds the views; the click listeners set
     * in inject stay on the views.
     */
    @Override public void reset(T target) {
        target.toolbar = null;
        target.mAvatarIv = null;
        target.mStoreNameTv = null;
        target.mNoticeTv = null;
        target.mDeliveryDurationTv = null;
        target.mAddressTv = null;
        target.mBusinessHourTv = null;
    }
}
