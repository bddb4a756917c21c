/*
 * Shows the store's invitation code and lets the merchant share it to WeChat, open the invite
 * history, or read an explanation dialog. onResume fetches the code through StoreAPI each time the
 * screen returns to the front, and keeps it in mInvitationCode and the code text view. One onClick
 * handles both the screen's text views and the two buttons inside the share popup, because the
 * popup registers this activity as their listener. Sharing needs a fetched code, so the popup
 * shows a toast instead of opening until a successful fetch has filled mInvitationCode.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.StoreAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.InvitationCodeWrap;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.WXShareUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InviteNewBeeActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Created once in onCreate and reused by every onResume fetch.
     */
    private StoreAPI   mStoreAPI;
    /**
     * Root of the inflated layout, kept so the share popup has a view to anchor to at the bottom
     * of the screen.
     */
    private View       mParentV;
    private TextView   mInvitationCodeTv;
    /**
     * Null until a fetch succeeds; showSharePopupWindow checks it, and both share cases in onClick
     * send it.
     */
    private String     mInvitationCode;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Inflated by hand rather than by layout id so the root view can be passed to FontHelper
        // and used as the popup anchor.
        mParentV = LayoutInflater.from(this).inflate(R.layout.activity_invite_newbee,null,false);
        setContentView(mParentV);

        //toolbar
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar()!=null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView inviteHistoryTv = (TextView) findViewById(R.id.invite_history_tv);
        inviteHistoryTv.setOnClickListener(this);

        TextView invitationCodeShareTv = (TextView) findViewById(R.id.invitation_share_tv);
        invitationCodeShareTv.setOnClickListener(this);

        mInvitationCodeTv = (TextView) findViewById(R.id.invitation_code_tv);

        TextView invitationDetailTv = (TextView) findViewById(R.id.invitation_detail_tv);
        invitationDetailTv.setOnClickListener(this);

        // The font is applied to the whole root after all views are looked up; the popup gets the
        // same font separately because it is inflated later.
        FontHelper.applyFont(this,mParentV,"fonts/Zhaimi-Medium.ttf");

        mStoreAPI = APIServiceGenerator.generate(StoreAPI.class,this);
    }

    @Override protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so a code changed elsewhere is shown on return; until the first
        // success the code text keeps whatever the layout gives it.
        mStoreAPI.getInvitationCode(new Callback<InvitationCodeWrap>()
        {
            @Override public void success(InvitationCodeWrap invitationCodeWrap, Response response)
            {
                if (invitationCodeWrap.isSuccess())
                {
                    mInvitationCode = invitationCodeWrap.getData().getInvitationCode();
                    mInvitationCodeTv.setText(mInvitationCode);
                }
                else
                {
                    // On a failed response the server's error text from the same data object is
                    // shown, and mInvitationCode keeps its previous value.
                    ShowUtils.show(invitationCodeWrap.getData().getError());
                }
            }

            @Override public void failure(RetrofitError error)
            {
                // A transport failure only shows a toast; the next attempt happens on the next
                // resume.
                ShowUtils.show(R.string.net_error_message);
            }
        });
    }

    @Override
    public String getPageTitle()
    {
        return null;
    }

    @Override
    public int getPageId()
    {
        return 0;
    }

    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.invite_history_tv:
                startActivity(new Intent(InviteNewBeeActivity.this,InviteHistoryActivity.class));
                break;
            case R.id.invitation_share_tv:
                showSharePopupWindow();
                break;
            case R.id.invitation_detail_tv:
                showInvitationDetailDialog();
                break;
            // These two ids belong to the share popup layout; the cases differ only in the second
            // argument, 2 for moment and 1 for friend.
            case R.id.moment:
                WXShareUtils.shareInvitationCode(this,2,mInvitationCode);
                break;
            case R.id.friend:
                WXShareUtils.shareInvitationCode(this,1,mInvitationCode);
                break;
            default:
                break;
        }
    }

    private void showInvitationDetailDialog()
    {
        MaterialDialog dialog = new MaterialDialog.Builder(InviteNewBeeActivity.this)
            .content(R.string.ivitation_detail_explation)
            .positiveText(R.string.confirm)
            .build();
        dialog.show();
    }

    private void showSharePopupWindow()
    {
        // Blocks sharing before the code has been fetched, showing a toast instead of the popup.
        if (TextUtils.isEmpty(mInvitationCode))
        {
            ShowUtils.show("暂未生成邀请码,请稍后重试");
        }
        else
        {
            View popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_share_choice,null);
            // Full-screen and focusable, so the popup covers the activity and its background view
            // catches taps.
            final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            FontHelper.applyFont(this,popupView, "fonts/Zhaimi-Medium.ttf");
            View bgView = popupView.findViewById(R.id.popup_parent);
            ImageButton friendChosen = (ImageButton) popupView.findViewById(R.id.friend);
            ImageButton momentChosen = (ImageButton) popupView.findViewById(R.id.moment);
            // Outside touches do not dismiss it; the full-screen background view below is the
            // dismissal target instead.
            popupWindow.setOutsideTouchable(false);
            popupWindow.showAtLocation(mParentV, Gravity.BOTTOM, 0,0);

            // These clicks go back to this activity's onClick, which maps the ids to a WeChat
            // share.
            friendChosen.setOnClickListener(this);
            momentChosen.setOnClickListener(this);
            bgView.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    popupWindow.dismiss();
                }
            });
        }
    }
}
