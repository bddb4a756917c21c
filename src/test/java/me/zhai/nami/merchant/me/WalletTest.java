/*
 * Drives the wallet screen under Robolectric against a freshly reset backend. setUp signs in a
 * store account, records that it has a withdrawal password, starts the activity and waits for the
 * first statements. Each test acts through the balance-operation popup and its single dialog. It
 * then compares what the header row shows with the balance the backend keeps, and it reads backend
 * state only while holding the backend's lock. balanceShown and balanceKept read those two sides,
 * and withdraw runs the two-step amount-then-password flow.
 */
package me.zhai.nami.merchant.me;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.State;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.ui.activity.WalletActivity;
import me.zhai.nami.merchant.utils.UserProfileUtils;

import static org.junit.Assert.assertEquals;

/** Balance and statements with load more; withdrawal to Alipay, checked by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private Backend backend;
    private WalletActivity wallet;
    private RecyclerView list;

    @Before
    public void setUp() {
        // The reset comes first so that the sign-in and the activity's first requests run against
        // the seed data that every assertion below counts on.
        backend = TestBackend.reset();
        Context context = Session.signIn(Session.SIGNED_STORE);
        // What the Me tab records from the profile: this account has a withdrawal password.
        UserProfileUtils.setHasSetWithdrawPassword(context, true);
        // setupActivity carries the activity through create, start and resume, so its first load
        // request is already under way when the wait below starts.
        wallet = Robolectric.setupActivity(WalletActivity.class);
        list = (RecyclerView) wallet.findViewById(R.id.balance_unit_rv);
        // Position 0 of the adapter is the balance header, so a count above 1 means the first page
        // of statements has arrived.
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getItemCount() > 1;
            }
        });
    }

    private String balanceShown() {
        // The balance is split over two TextViews in the header row. Joining them gives one string
        // that can be compared whole, for example "128.5".
        View header = MeScreens.row(list, 0);
        return ((TextView) header.findViewById(R.id.wallet_sum)).getText().toString()
                + ((TextView) header.findViewById(R.id.wallet_decimal)).getText();
    }

    private double balanceKept() {
        // The lock keeps a request being answered on another thread from changing the state
        // mid-read. The -1 default fails every balance assertion if account 1 has no balance
        // field.
        synchronized (backend.lock()) {
            return State.getDouble(backend.state().byId("accounts", 1), "balance", -1);
        }
    }

    private void withdraw(String amount, String password) {
        // The same dialog serves both steps. The amount goes into the input, next moves the dialog
        // on, and the same input then takes the password before confirm.
        wallet.findViewById(R.id.balance_operation_tv).performClick();
        MeScreens.popupView().findViewById(R.id.withdraw_tv).performClick();
        View dialog = MeScreens.dialogView();
        TextInputLayout input = (TextInputLayout) dialog.findViewById(R.id.check_out_input_wrap);
        input.getEditText().setText(amount);
        dialog.findViewById(R.id.next_tv).performClick();
        input.getEditText().setText(password);
        dialog.findViewById(R.id.confirm_tv).performClick();
    }

    @Test
    public void balanceAndStatementsLoadMore() {
        assertEquals("128.5", balanceShown());
        // 14 statements, 10 a page: the first page, then the rest as the list reaches its end.
        assertEquals(11, list.getAdapter().getItemCount());
        // Row 1 is the first statement under the header, so this checks that the newest statement
        // is listed first.
        assertEquals("2026-11-30 20:00:00",
                ((TextView) MeScreens.row(list, 1).findViewById(R.id.consume_time)).getText().toString());
        // Scrolling far past the end makes the list ask for its next page. 15 is the header plus
        // all 14 statements.
        list.scrollBy(0, 5000);
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getItemCount() == 15;
            }
        });
    }

    @Test
    public void withdrawWithThePassword() {
        withdraw("28.5", "654321");
        Wait.toast("提现申请已提交,将转入支付宝账号");
        // 128.5 - 28.5 = 100.0 in the kept balance. The header is refreshed by a later answer, so
        // the shown value is waited for rather than asserted at once.
        assertEquals(100.0, balanceKept(), 0.001);
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return "100.0".equals(balanceShown());
            }
        });
    }

    @Test
    public void aTopUpOpensAStatementThatThePaymentLeavesUnpaid() {
        wallet.findViewById(R.id.balance_operation_tv).performClick();
        MeScreens.popupView().findViewById(R.id.recharge_tv).performClick();
        View dialog = MeScreens.dialogView();
        ((TextInputLayout) dialog.findViewById(R.id.check_out_input_wrap)).getEditText().setText("50");
        dialog.findViewById(R.id.next_tv).performClick();
        // The payment step does not complete here. A recharge order for 50 is still recorded,
        // while the balance stays at the seed's 128.5.
        Wait.toast("支付未完成");
        synchronized (backend.lock()) {
            assertEquals(50.0, State.getDouble(backend.state().list("rechargeOrders").get(0).getAsJsonObject(), "amount", 0), 0.001);
        }
        assertEquals(128.5, balanceKept(), 0.001);
    }

    @Test
    public void emptyAmountOrWrongPasswordIsRefused() {
        wallet.findViewById(R.id.balance_operation_tv).performClick();
        MeScreens.popupView().findViewById(R.id.withdraw_tv).performClick();
        // Next with an empty amount is refused with a toast before the password step is reached.
        MeScreens.dialogView().findViewById(R.id.next_tv).performClick();
        Wait.toast("请输入提现金额");

        withdraw("10", "111111");
        Wait.toast("提现密码错误");
        // A wrong password leaves the kept balance at 128.5.
        assertEquals(128.5, balanceKept(), 0.001);
    }
}
