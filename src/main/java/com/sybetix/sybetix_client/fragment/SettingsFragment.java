/*
 * Builds the settings screen from settings_fragment and wires three rows: one opens AboutActivity,
 * one runs an on-demand Umeng update check and reports the outcome, and one asks for confirmation
 * before opening the phone dialer. The dialer path takes two steps: the help row shows the
 * alerDialog inherited from BaseFragment with this fragment set as its callback, and OnOkClick
 * then dials and dismisses that dialog.
 */
package com.sybetix.sybetix_client.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.activity.AboutActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingsFragment extends BaseFragment {
    TextView tvAbout;
    TextView tvVersion;
    TextView tvHelpe;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        // navigationBar comes from BaseFragment; its title is set and its right side cleared each
        // time the view is created.
        navigationBar.setTitle(getResources().getString(R.string.setting));
        navigationBar.setRightClean();
        tvAbout = (TextView)view.findViewById(R.id.tv_about_sybetix);
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),AboutActivity.class);
                startActivity(intent);
            }
        });
        tvVersion = (TextView)view.findViewById(R.id.tv_version);
        tvVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is static on UmengUpdateAgent, so each tap replaces any earlier
                // one; it is registered before forceUpdate so that the result of this check is
                // delivered here.
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

                    @Override
                    public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
                        // Any status not handled below, such as 2, falls to default and gives the
                        // user no feedback.
                        switch (updateStatus) {
                            case 0: // has update
                                // The response is passed through unchanged so the library's own
                                // dialog can display it.
                                UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
                                break;
                            case 1: // has no update
                                Toast.makeText(getActivity(), "已是最新版本", Toast.LENGTH_SHORT)
                                        .show();
                                break;
                            case 3: // time out
                                Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_SHORT)
                                        .show();
                                break;
                            default:
                                break;
                        }
                    }
                });
                UmengUpdateAgent.forceUpdate(getActivity());
            }
        });
        tvHelpe = (TextView)view.findViewById(R.id.tv_contect_for_help);
        tvHelpe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alerDialog.setTitle("确定拨打客服（400-000-0000）？");
                // The callback is set before show(), so the dialog's confirmation reaches this
                // fragment, where OnOkClick below handles it.
                alerDialog.callback = SettingsFragment.this;
                alerDialog.show();
            }
        });
        return view;
    }

    @Override
    public void OnOkClick() {
        String phonenumber = "4000000000";
        Uri number = Uri.parse("tel:" + phonenumber);
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still places
        // the call and no call permission is required.
        Intent i = new Intent(Intent.ACTION_DIAL, number);
        startActivity(i);
        // The dialog is dismissed after the dialer is started, so it is closed when the user
        // returns.
        alerDialog.dismiss();
    }
}
