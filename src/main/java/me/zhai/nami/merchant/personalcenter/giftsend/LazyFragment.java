package me.zhai.nami.merchant.personalcenter.giftsend;

import android.support.v4.app.Fragment;

/**
 * A pager page that loads its data only once it is shown. isVisible follows the pager's
 * visibility hint; each time the page becomes visible, lazyLoad is called, and the subclass loads
 * when its view is ready as well.
 */
public abstract class LazyFragment extends Fragment {

    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    protected abstract void lazyLoad();
}
