/*
 * Binds AccountSettingsActivity's layout to its fields and click handlers for ButterKnife. inject
 * looks up seven views by id from the source and stores them in the target's package-visible
 * fields. It then attaches seven debounced click listeners that call the target's handler methods.
 * reset later nulls the seven view fields, while the click listeners stay on the views. inject
 * must run after the layout is in place, because every lookup is required.
 */
package me.zhai.nami.merchant.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

/**
 * ButterKnife 代码生成的view注入器
 */
public class AccountSettingsActivity$$ViewInjector<T extends AccountSettingsActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView throws when the id is absent from the source and puts the quoted
     * description in its message, so a layout missing any of these ids fails at injection rather
     * than later with a null field. castView casts to the field's declared type, for example
     * Toolbar for toolbar.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.switchShock = finder.castView((View) finder.findRequiredView(source, R.id.open_shake_btn, "field 'switchShock'"), R.id.open_shake_btn, "field 'switchShock'");
        // castView is not used here because the target field is declared as plain View.
        target.userSettingParentLayout = finder.findRequiredView(source, R.id.user_setting_parent, "field 'userSettingParentLayout'");
        target.account = finder.castView((View) finder.findRequiredView(source, R.id.account, "field 'account'"), R.id.account, "field 'account'");
        target.schoolName = finder.castView((View) finder.findRequiredView(source, R.id.school_name, "field 'schoolName'"), R.id.school_name, "field 'schoolName'");
        target.aliAccount = finder.castView((View) finder.findRequiredView(source, R.id.ali_account, "field 'aliAccount'"), R.id.ali_account, "field 'aliAccount'");
        target.payeeName = finder.castView((View) finder.findRequiredView(source, R.id.payee, "field 'payeeName'"), R.id.payee, "field 'payeeName'");
        ((View) finder.findRequiredView(source, R.id.change_password_wrap, "method 'changePasswrod'")).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    // DebouncingOnClickListener ignores clicks that arrive before the previous
                    // click has been re-enabled, so a quick double tap opens one password dialog,
                    // not two.
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        // target is final so the anonymous listener can call back into it; the
                        // clicked view p0 is not used.
                        target.changePasswrod();
                    }
                });
        ((View) finder.findRequiredView(source, R.id.set_draw_psw_wrap, "method 'setDrawPsw'")).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.setDrawPsw();
                    }
                });
        ((View) finder.findRequiredView(source, R.id.change_ali_wrap, "method 'changeAlipayAccount'")).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.changeAlipayAccount();
                    }
                });
        ((View) finder.findRequiredView(source, R.id.change_payee_wrap, "method 'changePayeeName'")).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.changePayeeName();
                    }
                });
        ((View) finder.findRequiredView(source, R.id.about_wrap, "method 'toAbout'")).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.toAbout();
                    }
                });
        ((View) finder.findRequiredView(source, R.id.update_wrap, "method 'update'")).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.update();
                    }
                });
        ((View) finder.findRequiredView(source, R.id.quit_account, "method 'quitAccount'")).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        // Debouncing matters most here, since a repeated tap would otherwise start
                        // a second logout sequence with its own delayed navigation.
                        target.quitAccount();
                    }
                });
    }

    /**
     * Clears only the seven view fields so the target stops holding the views. The listeners set
     * in inject remain attached to the views themselves.
     */
    @Override public void reset(T target) {
        target.toolbar = null;
        target.switchShock = null;
        target.userSettingParentLayout = null;
        target.account = null;
        target.schoolName = null;
        target.aliAccount = null;
        target.payeeName = null;
    }
}
