// Stand-in for the Umeng update SDK listener com.umeng.update.UmengUpdateListener (not served by
// any registry).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
