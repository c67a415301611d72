/*
 * Settings hub for the signed-in user. It shows the avatar, opens the password, feedback, about
 * and profile screens, and handles logout and avatar replacement. getUserData runs on create and
 * on each resume: it fetches the user by the id stored in "securityUserInfo", loads the avatar and
 * keeps the account type that decides which profile screen opens. Replacing the avatar takes three
 * steps. startPhoto opens the picker under request code 1, onActivityResult uploads the chosen
 * compressed image and reads back its URL, and setTx hands that URL to ChangeAvatar and shows it
 * once accepted.
 */
package com.valrador.securityapplication.View.Setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.GetUserInfoEntity;
import com.valrador.securityapplication.Entitys.UploadImgsEntity;
import com.valrador.securityapplication.Mode.ChangeAvatar;
import com.valrador.securityapplication.Mode.GetUserInfo;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.FuzhiFile;
import com.valrador.securityapplication.Utils.GlideEngine;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;
import com.valrador.securityapplication.View.Home.HomeActivity;
import com.valrador.securityapplication.View.LogIn.LoginActivity;
import com.valrador.securityapplication.View.UserData.NoShopActivity;
import com.valrador.securityapplication.View.UserData.ShopActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back_SettingActivity, imgTx_SettingActivity;
    private RelativeLayout tx_SettingActivity, grzl_SettingActivity, dlmm_SettingActivity, yjfk_SettingActivity, gywm_SettingActivity;
    /**
     * Holds the account type from the latest user-info reply. It is 0 until the first reply
     * arrives, so an early tap on the profile row opens NoShopActivity.
     */
    private int type;
    /**
     * Holds the image to upload, set in onActivityResult to either the picked file or a renamed
     * copy of it.
     */
    private File file;
    private TextView tcdl_SettingActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        getUserData();
        LoadDialog.show(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching again on resume lets changes made in the screens opened from here show when the
        // user comes back.
        getUserData();
        LoadDialog.show(this);
    }

    private void initView() {
        back_SettingActivity = findViewById(R.id.back_SettingActivity);
        tx_SettingActivity = findViewById(R.id.tx_SettingActivity);
        dlmm_SettingActivity = findViewById(R.id.dlmm_SettingActivity);
        yjfk_SettingActivity = findViewById(R.id.yjfk_SettingActivity);
        gywm_SettingActivity = findViewById(R.id.gywm_SettingActivity);
        tcdl_SettingActivity = findViewById(R.id.tcdl_SettingActivity);
        imgTx_SettingActivity = findViewById(R.id.imgTx_SettingActivity);
        grzl_SettingActivity = findViewById(R.id.grzl_SettingActivity);
        back_SettingActivity.setOnClickListener(this);
        tx_SettingActivity.setOnClickListener(this);
        dlmm_SettingActivity.setOnClickListener(this);
        yjfk_SettingActivity.setOnClickListener(this);
        gywm_SettingActivity.setOnClickListener(this);
        tcdl_SettingActivity.setOnClickListener(this);
        grzl_SettingActivity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back opens HomeActivity without finishing this activity.
            case R.id.back_SettingActivity:
                //返回
                startActivity(new Intent(this, HomeActivity.class));
                break;
            case R.id.tx_SettingActivity:
                //更换头像
                startPhoto();
                break;
            case R.id.dlmm_SettingActivity:
                //修改密码
                startActivity(new Intent(this, SetMiMaActivity.class));
                break;
            case R.id.yjfk_SettingActivity:
                //意见反馈
                startActivity(new Intent(this, YiJianFanKuiActivity.class));
                break;
            case R.id.gywm_SettingActivity:
                //关于我们
                startActivity(new Intent(this, GuanYuWoMenActivity.class));
                break;
            // Logout writes login=false and userId=-1. -1 is also the default that read() falls
            // back to, so later reads see no user. write uses commit(), which finishes writing
            // before LoginActivity is started.
            case R.id.tcdl_SettingActivity:
                //退出登录
                write(false, -1);
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            // Type 3 opens ShopActivity and any other value opens NoShopActivity; both receive the
            // extra "type" set to false.
            case R.id.grzl_SettingActivity:
                //个人资料
                if (type == 3) {
                    startActivity(new Intent(this, ShopActivity.class).putExtra("type", false));
                } else {
                    startActivity(new Intent(this, NoShopActivity.class).putExtra("type", false));
                }
                break;
        }
    }

    /**
     * 储存
     *
     * @param isLogin 是否登录
     * @param userId  用户id
     */
    private void write(Boolean isLogin, int userId) {
        // This is the same preference file and key that read() here and the order fragments read
        // the user id from.
        SharedPreferences sp = getSharedPreferences("securityUserInfo", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("login", isLogin);
        edit.putInt("userId", userId);
        edit.commit();
    }

    private void getUserData() {
        new GetUserInfo(new GetUserInfo.GetUserInfoI() {
            @Override
            public void getUserInfo_I(int code, GetUserInfoEntity.DataBean data) {
                // The reply's data is applied on the UI thread. The avatar URL goes straight to
                // Picasso, and type is updated before the dialog is dismissed.
                SettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Picasso.get().load(data.getAvatar()).into(imgTx_SettingActivity);
                        type = data.getType();
                        LoadDialog.dismiss(SettingActivity.this);
                    }
                });
            }
        }).getUserInfo(read());
    }

    private int read() {
        SharedPreferences sp = getSharedPreferences("securityUserInfo", Context.MODE_PRIVATE);
        // Returns -1 when no id is stored, which includes after logout.
        int userId = sp.getInt("userId", -1);
        return userId;
    }

    /**
     * Opens a single-image picker over gallery and camera, with compression on and cropping off.
     * The result comes back to onActivityResult under request code 1, where the compressed path is
     * what gets uploaded.
     */
    public void startPhoto() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isPreviewImage(true)
                .isCamera(true)
                .isEnableCrop(false)
                .isCompress(true)
                .minimumCompressSize(100)
                .forResult(1);//返回码
    }

    private static boolean isContainChinese(String str) {
        // The pattern matches one character in the range U+4E00 to U+9FA5, and find() succeeds on
        // the first such character anywhere. For example, "/storage/相册/a.jpg" gives true and
        // "/storage/DCIM/a.jpg" gives false.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");//这个是验证中文字符
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and within those only request code 1.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    //图片选择结果
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used, which fits the single selection mode
                    // set in startPhoto.
                    String path = selectList.get(0).getCompressPath();
                    // A path with such characters is replaced by a copy whose name is built from
                    // Math.random(), so the uploaded file has no such characters in its name. For
                    // example, ".../相册/x.jpg" is copied to something like "/sdcard/0.4213….gif",
                    // while ".../DCIM/x.jpg" is sent as it is.
                    if (isContainChinese(path)) {
                        //进行文件复制，重命名
                        File fromFile = new File(path);
                        file = new File("/sdcard/" + Math.random() + ".gif");
                        FuzhiFile.copyfile(fromFile, file, true);
                        Log.e("Tag", "有中文");
                    } else {
                        //无中文包含
                        file = new File(path);
                        Log.e("Tag", "==无==");
                    }
                    if (file != null) {
                        // The file is posted as the multipart field "pic". The reply body is
                        // parsed with Gson as UploadImgsEntity.
                        OkGo.<String>post("https://app.shopservice.example/api/common/uploadImgs")
                                .params("pic", file)
                                .execute(new StringCallback() {

                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String body = response.body();
                                        UploadImgsEntity uploadImgsEntity = new Gson().fromJson(body, UploadImgsEntity.class);

                                        int code = uploadImgsEntity.getCode();
                                        // On 200 the first entry of the returned URL list becomes
                                        // the new avatar through setTx. Any other code shows the
                                        // server's msg.
                                        if (code == 200) {
                                            String url = uploadImgsEntity.getData().getUrl().get(0);
                                            //提交个人头像
                                            setTx(url);
                                        } else {
                                            Toast.makeText(SettingActivity.this, "" + uploadImgsEntity.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        super.onError(response);
                                        // Upload failures are logged and shown to the user as the
                                        // exception's message.
                                        Log.e("UpLoged", "" + response.getException().getMessage());
                                        Toast.makeText(SettingActivity.this, "" + response.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                    break;
            }
        }
    }

    private void setTx(String url) {
        // ChangeAvatar gets the stored user id and the uploaded URL. On 200 the image view loads
        // that same URL directly, without a new user-info fetch.
        new ChangeAvatar(new ChangeAvatar.ChangeAvatarI() {
            @Override
            public void changeAvatar_I(int code, String message) {
                SettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //更换头像
                        if (code == 200) {
                            Picasso.get().load(url).into(imgTx_SettingActivity);
                        } else {
                            Toast.makeText(SettingActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).changeAvatar(read(), url);
    }
}
