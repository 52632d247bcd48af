/*
 * Download-and-install service: the start intent carries the app name for toasts and the package
 * URL. The whole body is fetched through the shared Volley queue into memory. It is then written
 * to a file in the cache directory, and the package installer is opened on that file through a
 * FileProvider content URI. Every outcome ends with stopSelf for that start only.
 */
package com.selneto.chehangjinfu.Service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selneto.chehangjinfu.api.http.VolleySingleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 下载新版本（Key_Down_Url）到文件，然后打开安装界面
 */
public class UpdateService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String appName = intent.getStringExtra("Key_App_Name");
        String url = intent.getStringExtra("Key_Down_Url");
        // The file name is the text after the last '/', for example ".../app.apk" gives "app.apk";
        // a URL with no '/' gives lastIndexOf -1, so the whole URL is used.
        final File apk = new File(getCacheDir(), url.substring(url.lastIndexOf('/') + 1));
        Toast.makeText(this, appName + " 正在下载", Toast.LENGTH_SHORT).show();
        VolleySingleton.getVolleySingleton(getApplicationContext()).addToRequestQueue(new Request<byte[]>(Request.Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(UpdateService.this, appName + " 下载失败", Toast.LENGTH_SHORT).show();
                // Stopping by startId leaves the service running if a newer start request is still
                // downloading.
                stopSelf(startId);
            }
        }) {
            @Override
            protected Response<byte[]> parseNetworkResponse(com.android.volley.NetworkResponse response) {
                // Passing a null cache entry means Volley never caches the package body.
                return Response.success(response.data, null);
            }

            @Override
            protected void deliverResponse(byte[] data) {
                try (FileOutputStream out = new FileOutputStream(apk)) {
                    out.write(data);
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    // The authority has to match a FileProvider declared with this package name
                    // plus ".fileprovider" whose paths include the cache directory.
                    Uri uri = FileProvider.getUriForFile(UpdateService.this, getPackageName() + ".fileprovider", apk);
                    install.setDataAndType(uri, "application/vnd.android.package-archive");
                    // NEW_TASK is needed to start an activity from a service, and the read grant
                    // lets the installer open the content URI.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(install);
                } catch (IOException e) {
                    Toast.makeText(UpdateService.this, appName + " 下载失败", Toast.LENGTH_SHORT).show();
                }
                stopSelf(startId);
            }
        });
        // If the process is killed, the service is not restarted, so an unfinished download is
        // dropped.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
