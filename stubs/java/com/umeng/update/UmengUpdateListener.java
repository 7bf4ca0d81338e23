// Stand-in for Umeng's update check (com.umeng.update), which no registry serves: the check's answer.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
