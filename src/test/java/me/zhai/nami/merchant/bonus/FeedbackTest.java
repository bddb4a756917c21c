/*
 * Tests the feedback ticket screens under Robolectric against a fresh TestBackend seed: the ticket
 * list reached from the Me tab, filing a ticket with a picked image, refusal of empty content, and
 * a ticket thread with a reply and an attachment. Each test reaches its screen either through
 * BonusScreens.fromMe and the intent the app sends, or by building the activity directly, then
 * polls with Wait for rows and toasts. What the app sent is checked in the backend's JSON lists,
 * which are read only under backend.lock().
 */
package me.zhai.nami.merchant.bonus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.Backend;
import backend.State;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.ui.activity.FeedListActivity;
import me.zhai.nami.merchant.ui.activity.FeedMessageActivity;
import me.zhai.nami.merchant.ui.activity.FeedbackAddActivity;
import me.zhai.nami.merchant.ui.activity.PictureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My tickets, file a ticket with an image (empty content refused), read a thread, reply, open an attachment. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Replaced by TestBackend.reset in each setUp; size and the filing test read its state through
     * it.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.reset();
        Session.signIn(Session.SIGNED_STORE);
    }

    /**
     * Polls until the adapter holds exactly count items; getAdapter is called without a null
     * check, so the list's adapter must already be set.
     */
    private static void waitRows(final RecyclerView list, final int count) {
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getItemCount() == count;
            }
        });
    }

    /**
     * Counts the rows of a named backend list under its lock, so a request being answered at the
     * same time cannot change it mid-read.
     */
    private int size(String list) {
        synchronized (backend.lock()) {
            return backend.state().list(list).size();
        }
    }

    @Test
    public void ticketsAreListedAndOpen() {
        // The seed holds one ticket; its row shows hint "1", and tapping it must pass ticket id 1
        // under FEED_ID_TAG.
        FeedListActivity feeds = Robolectric.buildActivity(FeedListActivity.class,
                BonusScreens.fromMe(R.id.feedback_wrap)).setup().get();
        RecyclerView list = (RecyclerView) feeds.findViewById(R.id.feed_list_rv);
        waitRows(list, 1);
        View row = BonusScreens.row(list, 0);
        assertEquals("提现到账慢", ((TextView) row.findViewById(R.id.feed_item_title_tv)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.feed_item_hint_tv)).getText().toString());
        row.performClick();
        Intent next = Wait.forNextActivity(feeds);
        assertEquals(1, next.getIntExtra(FeedMessageActivity.FEED_ID_TAG, 0));
    }

    @Test
    public void ticketWithImageIsFiled() throws Exception {
        FeedListActivity feeds = Robolectric.setupActivity(FeedListActivity.class);
        feeds.findViewById(R.id.feed_add_icon).performClick();
        Intent next = Wait.forNextActivity(feeds);
        // The intent the list sent is built into the form, which is then filled with title,
        // content, phone and type.
        FeedbackAddActivity add = Robolectric.buildActivity(FeedbackAddActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.feedback_title_ed)).setText("打印机连不上");
        ((EditText) add.findViewById(R.id.feedback_content_et)).setText("蓝牙打印机配对后打印没有反应");
        ((EditText) add.findViewById(R.id.feed_phone_et)).setText("13800000000");
        BonusScreens.pick(add.findViewById(R.id.feed_type_wrapper_rl), 0);   // 功能建议 → type 1

        RecyclerView attachList = (RecyclerView) add.findViewById(R.id.photo_attach_rv);
        // Row 0 of the attachment list starts MultiImageSelectorActivity; the test writes an 8x8
        // PNG to a temp file and hands its path back as the picker's result, so the list grows to
        // two rows.
        BonusScreens.row(attachList, 0).performClick();
        Intent picker = shadowOf(add).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        File picked = File.createTempFile("feed", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getPath());
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        waitRows(attachList, 2);

        // After submit the toast shows and the form finishes; the new ticket is stored as id 2
        // with title, type 1 and one attachment.
        add.findViewById(R.id.feedback_submit_tv).performClick();
        Wait.toast("工单提交成功");
        assertTrue(add.isFinishing());
        synchronized (backend.lock()) {
            JsonObject filed = backend.state().byId("feedbacks", 2);
            assertEquals("打印机连不上", State.getStr(filed, "title", ""));
            assertEquals(1, State.getInt(filed, "type", -1));
            assertEquals(1, filed.getAsJsonArray("attachments").size());
        }
    }

    @Test
    public void emptyContentIsRefused() {
        // Only a title is set; the content check refuses it with a toast, and feedbacks still
        // holds just the one seeded ticket, so nothing was sent.
        FeedbackAddActivity add = Robolectric.setupActivity(FeedbackAddActivity.class);
        ((EditText) add.findViewById(R.id.feedback_title_ed)).setText("标题");
        add.findViewById(R.id.feedback_submit_tv).performClick();
        Wait.toast("反馈内容不能为空");
        assertEquals(1, size("feedbacks"));
    }

    @Test
    public void threadIsReadRepliedAndItsImageOpens() {
        // The thread is opened directly with ticket id 1; it must load two messages and the
        // ticket's title before replying.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedMessageActivity.class);
        intent.putExtra(FeedMessageActivity.FEED_ID_TAG, 1);
        FeedMessageActivity thread = Robolectric.buildActivity(FeedMessageActivity.class, intent).setup().get();
        RecyclerView messages = (RecyclerView) thread.findViewById(R.id.message_rv);
        waitRows(messages, 2);
        final TextView title = (TextView) thread.findViewById(R.id.feed_title_tv);
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return title.getText().toString().equals("提现到账慢");
            }
        });

        ((EditText) thread.findViewById(R.id.message_content_et)).setText("好的,谢谢");
        // Sending adds a third row on screen and a second record to feedbackDialogs in the
        // backend.
        thread.findViewById(R.id.send_btn).performClick();
        waitRows(messages, 3);
        assertEquals(2, size("feedbackDialogs"));

        // Tapping the card shows the ticket's attachments; the single row opens PictureActivity
        // with the attachment's address in the image_url extra.
        thread.findViewById(R.id.card_view).performClick();
        RecyclerView attachments = (RecyclerView) thread.findViewById(R.id.attach_rv);
        waitRows(attachments, 1);
        BonusScreens.row(attachments, 0).performClick();
        Intent picture = Wait.forNextActivity(thread);
        assertEquals(PictureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("http://attach-cdn.example/uploads/attach/fb1_0.png", picture.getStringExtra("image_url"));
    }
}
