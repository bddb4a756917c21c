/*
 * Reports page start and end to a tracker and writes a log line whenever a fragment becomes
 * visible or hidden. It covers both visibility signals Android gives: the user-visible hint set by
 * pagers and the hidden state set by fragment show and hide transactions. Subclasses supply the
 * page id and title used for each report.
 */
package me.zhai.nami.merchant.base;

import android.support.v4.app.Fragment;

import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.TrackerUtils;

public abstract class BaseFragment extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            TrackerUtils.onPageStart(getPageId(), getPageTitle());
            ShowUtils.logI("HINT", "visiable:" +getPageTitle());
        }else{
            TrackerUtils.onPageEnd(getPageId(),getPageTitle());
            ShowUtils.logI("HINT","invisiable:" +getPageTitle());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            TrackerUtils.onPageEnd(getPageId(),getPageTitle());
            ShowUtils.logI("CHANGE","invisiable:" +getPageTitle());
        }else{
            TrackerUtils.onPageStart(getPageId(),getPageTitle());
            ShowUtils.logI("CHANGE","visiable:" +getPageTitle());
        }
    }

    public abstract int getPageId();

    public abstract String getPageTitle();
}
