/*
 * Compares a version number supplied by the caller with the installed one. If it is newer, asks
 * the user whether to update, and on confirm starts UpdateService to download the package. The
 * prompt text depends on the network flags in AppMessage, and only the confirm button has an
 * action. When no update exists, is_hint decides whether a toast tells the user the version is
 * current.
 */
package com.selneto.chehangjinfu.Util;

import android.app.Activity;
import android.content.Intent;

import com.selneto.chehangjinfu.Service.UpdateService;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;

public class UpdataApp {

    public static void Update(final Activity activity, int versions_num, boolean is_hint){

        String app = Utils.getAppInfo(activity);
        // Dots are stripped so the version name becomes a plain integer, e.g. "2.1.3" gives 213,
        // which is then compared with versions_num.
        int current_versions = Integer.parseInt(app.replace(".",""));
        if(versions_num>current_versions) {

            // Stays empty when neither the wifi flag nor the network flag is set, so the prompt
            // then has an empty message.
            String msg = "";
            if (AppMessage.wifi_state) {
                msg = "当前为wifi环境,发现新版本是否更新。";
            }
            if (!AppMessage.wifi_state && AppMessage.network_state) {
                msg = "当前为移动网络环境,下载会计费，发现新版本是否更新。";
            }

            ShowDialog.twoDialogShow(activity, "发现新版本", msg, new ShowDialog.DialogLeftOnclickListener() {
                @Override
                public void DialogleftOnclick() {

                }
            }, new ShowDialog.DialogRightOnclickListener() {
                @Override
                public void DialogRightOnclick() {
                    // Hands the app name and a download URL built from AppMessage.url_head to
                    // UpdateService, which the confirm callback starts.
                    Intent updateIntent = new Intent(activity, UpdateService.class);
                    updateIntent.putExtra("Key_App_Name", "车行金服");        //应用名称
                    updateIntent.putExtra("Key_Down_Url", AppMessage.url_head+"/download/chjf.apk");//下载路径

                    activity.startService(updateIntent);
                }
            });

        }else {

            if(is_hint) {
                ToastUtil.toastInfo(activity,"当前版本为"+Utils.getAppInfo(activity)+"   是最新版本!");
            }
        }
    }

}
