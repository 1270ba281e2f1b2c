// Stand-in for the Umeng common SDK (not served here): receives the device's OAID.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {

    void onGetOaid(String oaid);
}
