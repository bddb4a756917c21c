package me.zhai.nami.merchant.views;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import me.zhai.nami.merchant.R;

/**
 * Footer row of a paged list. It inflates view_loading_footer and shows one part per state:
 * nothing for Normal, a spinner for Loading, an end note for TheEnd, a tap-to-retry note for
 * NetWorkError and a link to the expired records for Expired.
 */
public class LoadingFooter extends RelativeLayout {

    public enum State {
        /**
         * Idle: the footer keeps its place in the list but shows nothing.
         */
        Normal,
        /**
         * Every page is loaded.
         */
        TheEnd,
        /**
         * A page request is in flight.
         */
        Loading,
        /**
         * The last page request failed; a tap should retry.
         */
        NetWorkError,
        /**
         * The current list ended; a tap opens the expired records.
         */
        Expired
    }

    private State mState = State.Normal;

    private View mLoadingView;
    private View mTheEndView;
    private View mNetworkErrorView;
    private View mExpiredView;

    public LoadingFooter(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_loading_footer, this);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.loading_footer_height));
        mLoadingView = findViewById(R.id.loading_footer_loading_view);
        mTheEndView = findViewById(R.id.loading_footer_end_view);
        mNetworkErrorView = findViewById(R.id.loading_footer_network_error_view);
        mExpiredView = findViewById(R.id.loading_footer_expired_view);
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        if (state == null) {
            state = State.Normal;
        }
        mState = state;
        mLoadingView.setVisibility(state == State.Loading ? VISIBLE : GONE);
        mTheEndView.setVisibility(state == State.TheEnd ? VISIBLE : GONE);
        mNetworkErrorView.setVisibility(state == State.NetWorkError ? VISIBLE : GONE);
        mExpiredView.setVisibility(state == State.Expired ? VISIBLE : GONE);
    }
}
