package com.selneto.chehangjinfu.Activity.Member;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.selneto.chehangjinfu.Fragment.MemberFragment;
import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 设置头像：从相册选一张图片，会员页显示它
 */
public class SetHeadActivity extends Activitys {
    /**
     * Request code matched in onActivityResult.
     */
    private static final int PICK = 1;
    private ImageView head_image;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_set_head);
        HeaderLayout header = (HeaderLayout) findViewById(R.id.sethead_header);
        header.setActivity(this);
        head_image = (ImageView) findViewById(R.id.sethead_image);
        if (MemberFragment.head_bit != null) {
            head_image.setImageBitmap(MemberFragment.head_bit);
        }
        findViewById(R.id.sethead_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(Intent.ACTION_GET_CONTENT);
                it.setType("image/*");
                startActivityForResult(it, PICK);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled pick and a result without a URI.
        if (requestCode != PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // try-with-resources closes the stream on every path.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode.
            if (bitmap == null) {
                ToastUtil.toastInfo(this, "图片无法读取");
                return;
            }
            head_image.setImageBitmap(bitmap);
            // Both statics are set so the member page can pick up the new image.
            MemberFragment.head_bit = bitmap;
            MemberFragment.is_updatehead = true;
            finish();
        } catch (IOException e) {
            ToastUtil.toastInfo(this, "图片无法读取");
        }
    }
}
