/*
 * Collects a merchant's personal and shop details, three uploaded images and a picked map
 * location, then submits them to the server. Tapping an image view opens a single-select gallery
 * through startPhoto with request code 2, 3 or 4. onActivityResult then uploads the picked file
 * and stores the returned URL in img01, img02 or img03. Request code 1 opens SelectWzActivity, and
 * its result fills dz, jd and wd. submit checks the text fields, all three URLs and the location,
 * in that order, then calls postData. postData sends everything with the stored userId and, on
 * code 200, opens TiJiaoDataActivity and closes this screen.
 */
package com.valrador.securityapplication.View.UserData;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.UploadImgsEntity;
import com.valrador.securityapplication.Mode.PostUserInfo;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.FuzhiFile;
import com.valrador.securityapplication.Utils.GlideEngine;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;
import com.valrador.securityapplication.View.SelectWzActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own click listener, and onClick routes every tap by view id.
 */
public class ShopDataActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 实名认证的页面商户版
     */
    private ImageView
            back_ShopDataActivity//返回键
            , sfzz_ShopDataActivity//身份证正面
            , sfzf_ShopDataActivity//身份证反面
            , yyzgz_ShopDataActivity;//营业执照
    private TextView
            dpdz_ShopDataActivity//店铺地址
            , tj_ShopDataActivity;//提交
    private EditText
            name_ShopDataActivity//姓名
            , sjh_ShopDataActivity//手机号
            , spmc_ShopDataActivity//商家名称
            , xxdz_ShopDataActivity;//详细地址
    private RadioButton
            nam_ShopDataActivity//性别男
            , nv_ShopDataActivity;//性别女
    /**
     * Holds the image file picked most recently for request codes 2 to 4; each pick overwrites it,
     * so it only describes the latest upload.
     */
    private File file;
    //上传图片后返回的图片地址
    private String img01;
    /**
     * img01, img02 and img03 are set only by the success callbacks for request codes 2, 3 and 4,
     * and stay null until an upload returns code 200; submit refuses to send while any of them is
     * empty.
     */
    private String img02;
    private String img03;
    /**
     * These start as empty strings rather than null, so submit's equals("") checks work before any
     * location is picked; onActivityResult sets all three together or clears all three together.
     */
    private String jd = "", wd = "",dz="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after setContentView, or findViewById has no layout to search.
        setContentView(R.layout.activity_shop_data);
        initView();
    }

    private void initView() {
        back_ShopDataActivity = findViewById(R.id.back_ShopDataActivity);
        name_ShopDataActivity = findViewById(R.id.name_ShopDataActivity);
        sjh_ShopDataActivity = findViewById(R.id.sjh_ShopDataActivity);
        sfzz_ShopDataActivity = findViewById(R.id.sfzz_ShopDataActivity);
        sfzf_ShopDataActivity = findViewById(R.id.sfzf_ShopDataActivity);
        spmc_ShopDataActivity = findViewById(R.id.spmc_ShopDataActivity);
        dpdz_ShopDataActivity = findViewById(R.id.dpdz_ShopDataActivity);
        xxdz_ShopDataActivity = findViewById(R.id.xxdz_ShopDataActivity);
        yyzgz_ShopDataActivity = findViewById(R.id.yyzgz_ShopDataActivity);
        tj_ShopDataActivity = findViewById(R.id.tj_ShopDataActivity);
        nam_ShopDataActivity = findViewById(R.id.nam_ShopDataActivity);
        nv_ShopDataActivity = findViewById(R.id.nv_ShopDataActivity);
        // Only these six views are clickable; the EditTexts and RadioButtons are read directly
        // when submit runs.
        back_ShopDataActivity.setOnClickListener(this);
        sfzf_ShopDataActivity.setOnClickListener(this);
        sfzz_ShopDataActivity.setOnClickListener(this);
        dpdz_ShopDataActivity.setOnClickListener(this);
        yyzgz_ShopDataActivity.setOnClickListener(this);
        tj_ShopDataActivity.setOnClickListener(this);
    }

    /**
     * Validation stops at the first gap and shows one toast, so the user sees one problem at a
     * time, and nothing is sent until every check passes.
     */
    private void submit() {
        // validate
        String name = name_ShopDataActivity.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.qsrxm_shopdata, Toast.LENGTH_SHORT).show();
            return;
        }
        String sjh = sjh_ShopDataActivity.getText().toString().trim();
        if (TextUtils.isEmpty(sjh)) {
            Toast.makeText(this, R.string.qsrxb_shopdata, Toast.LENGTH_SHORT).show();
            return;
        }
        String spmc = spmc_ShopDataActivity.getText().toString().trim();
        if (TextUtils.isEmpty(spmc)) {
            Toast.makeText(this, R.string.sjmc_shopdata, Toast.LENGTH_SHORT).show();
            return;
        }
        String xxdz = xxdz_ShopDataActivity.getText().toString().trim();
        if (TextUtils.isEmpty(xxdz)) {
            Toast.makeText(this, R.string.xxdz_shopdata, Toast.LENGTH_SHORT).show();
            return;
        }
        // All three image checks share one message and pass only after each upload's success
        // callback has stored its URL.
        if (TextUtils.isEmpty(img01)) {
            Toast.makeText(this, getText(R.string.toast_tp_shopdata), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(img02)) {
            Toast.makeText(this, getText(R.string.toast_tp_shopdata), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(img03)) {
            Toast.makeText(this, getText(R.string.toast_tp_shopdata), Toast.LENGTH_SHORT).show();
            return;
        }
        // The two branches differ only in the gender value: 1 when nam_ShopDataActivity is
        // checked, and 2 in every other case, including when neither button is checked.
        if (nam_ShopDataActivity.isChecked()) {
            //性别 1男 2女
            if (!jd.equals("") &&!wd.equals("") &&!dz.equals("")) {
                //调用发送数据的方法
                postData(name, 1, xxdz, spmc, jd, wd, dz, sjh);
                // postData only starts an asynchronous request, so the dialog opens after the call
                // and is dismissed in the PostUserInfo callback.
                LoadDialog.show(this);
            } else {
                Toast.makeText(ShopDataActivity.this, R.string.djdt_selectView, Toast.LENGTH_SHORT).show();
            }
        } else {
            //性别 1男 2女
            if (!jd.equals("") &&!wd.equals("") &&!dz.equals("")) {
                //调用发送数据的方法
                postData(name, 2, xxdz, spmc, jd, wd, dz, sjh);
                LoadDialog.show(this);
            } else {
                Toast.makeText(ShopDataActivity.this, R.string.djdt_selectView, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ShopDataActivity:
                finish();
                break;
            case R.id.yyzgz_ShopDataActivity:
                // The request code chosen here decides which URL field and image view
                // onActivityResult fills: 4 goes to img03, 3 to img02, 2 to img01.
                startPhoto(4);
                break;
            case R.id.sfzf_ShopDataActivity:
                startPhoto(3);
                break;
            case R.id.sfzz_ShopDataActivity:
                startPhoto(2);
                break;
            case R.id.dpdz_ShopDataActivity:
                Intent intent = new Intent(ShopDataActivity.this, SelectWzActivity.class);
                // Request code 1 is reserved for the location picker and is handled separately
                // from the image codes in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.tj_ShopDataActivity:
                submit();
                break;

        }
    }

    //选择照片
    public void startPhoto(int requestCode) {
        // 进入相册
        PictureSelector.create(ShopDataActivity.this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .isPreviewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isEnableCrop(false)// 是否裁剪 true or false
                .isCompress(true)// 是否压缩 true or false
                .minimumCompressSize(100)//小于100kb的图片不压缩
                .forResult(requestCode);//结果回调onActivityResult code
    }

    /**
     * Returns true as soon as any character in the range U+4E00 to U+9FA5 appears; for example, a
     * path with one such character anywhere gives true, and a pure ASCII path gives false.
     */
    private static boolean isContainChinese(String str) {
        //判断字符串中是否包含中文的正则表达式
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so earlier images and location stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {
                        // If the picker sends back the same text as R.string.djdt_selectView, no
                        // real place was chosen and all three location fields are cleared. An
                        // exception, such as one from a null intent or a missing "dizhi" extra,
                        // goes to the catch, which only resets the label and leaves dz, jd and wd
                        // unchanged.
                        if (!(data.getStringExtra("dizhi").equals(getString(R.string.djdt_selectView)+""))) {
                            dz = data.getStringExtra("dizhi");
                            jd = data.getStringExtra("jd");
                            wd = data.getStringExtra("wd");
                            dpdz_ShopDataActivity.setText(dz);
                        }else {
                            dz="";
                            jd="";
                            wd="";
                        }
                    }catch (Exception e){
                        dpdz_ShopDataActivity.setText(getText(R.string.qsrsjdz_shopdata));
                    }
                    break;
                case 2:
                    // Selection mode is single, so only the first item is read, and its compressed
                    // path is what gets uploaded.
                    List<LocalMedia> selectListSFZZ = PictureSelector.obtainMultipleResult(data);
                    String path = selectListSFZZ.get(0).getCompressPath();
                    // A path containing those characters is copied to a new file under /sdcard/
                    // with a Math.random() name and a .gif suffix, and the copy is uploaded;
                    // otherwise the file at the original path is uploaded.
                    if (isContainChinese(path)){
                        File oldFile=new File(path);
                        file=new File("/sdcard/"+Math.random()+".gif");
                        FuzhiFile.copyfile(oldFile,file,true);
                        Log.e("Tag","有中文");
                    }else {
                        file=new File(path);
                        Log.e("Tag","==无==");
                    }
                    // file is assigned in both branches just above, so this check passes whenever
                    // execution reaches it.
                    if (file!=null){
                        // The image is posted as the multipart field "pic", and the response JSON
                        // is parsed into UploadImgsEntity.
                        PostRequest<String> upImg = OkGo.<String>post("https://app.upload-service.example/api/common/uploadImgs")
                                .params("pic", file);
                        upImg.execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String rep = response.body();
                                Gson gson = new Gson();
                                UploadImgsEntity uploadImgsEntity = gson.fromJson(rep, UploadImgsEntity.class);
                                // On code 200 the first URL in the response becomes img01 and is
                                // loaded into the front image view; any other code only shows the
                                // server message and leaves img01 as it was.
                                if (uploadImgsEntity.getCode() == 200) {
                                    img01 = uploadImgsEntity.getData().getUrl().get(0);
                                    Picasso.get().load(img01).into(sfzz_ShopDataActivity);
                                    Toast.makeText(ShopDataActivity.this, uploadImgsEntity.getMsg() + "", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ShopDataActivity.this, uploadImgsEntity.getMsg() + "", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // A network failure logs and shows the exception message, and
                                // img01 keeps its earlier value.
                                Log.e("UpLoged", "" + response.getException().getMessage());
                                Toast.makeText(ShopDataActivity.this, "" + response.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    break;
                case 3:
                    // Same flow as request code 2, but a successful upload fills img02 and
                    // sfzf_ShopDataActivity.
                    List<LocalMedia> selectListSFZF = PictureSelector.obtainMultipleResult(data);
                    String path2 = selectListSFZF.get(0).getCompressPath();
                    if (isContainChinese(path2)){
                        File oldFile2=new File(path2);
                        file=new File("/sdcard/"+Math.random()+".gif");
                        FuzhiFile.copyfile(oldFile2,file,true);
                        Log.e("Tag","有中文");
                    }else {
                        file=new File(path2);
                        Log.e("Tag","==无==");
                    }
                    if (file!=null){
                        PostRequest<String> upImg2 = OkGo.<String>post("https://app.upload-service.example/api/common/uploadImgs")
                                .params("pic", file);
                        upImg2.execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String rep = response.body();
                                Gson gson = new Gson();
                                UploadImgsEntity uploadImgsEntity = gson.fromJson(rep, UploadImgsEntity.class);
                                // Only code 200 replaces img02; other codes leave any earlier URL
                                // in place.
                                if (uploadImgsEntity.getCode() == 200) {
                                    img02 = uploadImgsEntity.getData().getUrl().get(0);
                                    Picasso.get().load(img02).into(sfzf_ShopDataActivity);
                                    Toast.makeText(ShopDataActivity.this, uploadImgsEntity.getMsg() + "", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ShopDataActivity.this, uploadImgsEntity.getMsg() + "", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                Log.e("UpLoged", "" + response.getException().getMessage());
                                Toast.makeText(ShopDataActivity.this, "" + response.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    break;
                case 4:
                    // Same flow again for request code 4, which fills img03 and
                    // yyzgz_ShopDataActivity.
                    List<LocalMedia> selectListYYZGZ = PictureSelector.obtainMultipleResult(data);
                    String path3 = selectListYYZGZ.get(0).getCompressPath();
                    if (isContainChinese(path3)){
                        File oldFile3=new File(path3);
                        file=new File("/sdcard/"+Math.random()+".gif");
                        FuzhiFile.copyfile(oldFile3,file,true);
                        Log.e("Tag","有中文");
                    }else {
                        file=new File(path3);
                        Log.e("Tag","==无==");
                    }
                    if (file!=null){
                        PostRequest<String> upImg3 = OkGo.<String>post("https://app.upload-service.example/api/common/uploadImgs")
                                .params("pic", file);
                        upImg3.execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String rep = response.body();
                                Gson gson = new Gson();
                                UploadImgsEntity uploadImgsEntity = gson.fromJson(rep, UploadImgsEntity.class);
                                // Only code 200 replaces img03, the last URL submit checks for.
                                if (uploadImgsEntity.getCode() == 200) {
                                    img03 = uploadImgsEntity.getData().getUrl().get(0);
                                    Picasso.get().load(img03).into(yyzgz_ShopDataActivity);
                                    Toast.makeText(ShopDataActivity.this, uploadImgsEntity.getMsg() + "", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ShopDataActivity.this, uploadImgsEntity.getMsg() + "", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                Log.e("UpLoged", "" + response.getException().getMessage());
                                Toast.makeText(ShopDataActivity.this, "" + response.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    break;
            }
        }
    }

    /**
     * submit passes xxdz as fullAddress, jd as lng, wd as lat, dz as address and sjh as contact,
     * and this method reads the three image URLs straight from the fields.
     */
    private void postData(String username, int gender, String fullAddress, String shopName, String lng, String lat, String address, String contact) {
        PostUserInfo postUserInfo = new PostUserInfo(new PostUserInfo.PostUserInfoI() {
            @Override
            public void postUserInfo_I(int code, String msg) {
                // All UI work in the callback goes through runOnUiThread; the dialog is dismissed
                // and the message shown for every code, but only 200 moves on to
                // TiJiaoDataActivity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadDialog.dismiss(ShopDataActivity.this);
                        Toast.makeText(ShopDataActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                        if (code == 200) {
                            startActivity(new Intent(ShopDataActivity.this, TiJiaoDataActivity.class));
                            // finish removes this screen from the back stack, so the confirmation
                            // screen returns past it.
                            finish();
                        }
                    }
                });
            }
        });
        // The argument order must match PostUserInfo.postUserInfo exactly: userId first, the two
        // ID image URLs before the address, and img03 after the shop name.
        postUserInfo.postUserInfo(read(), username, gender, img01, img02, fullAddress, shopName, img03, lng, lat, address, contact);
    }

    /**
     * Returns -1 when no "userId" has been stored, and that -1 is passed to the request unchanged.
     */
    private int read() {
        SharedPreferences preferences = getSharedPreferences("securityUserInfo", Context.MODE_PRIVATE);
        return preferences.getInt("userId", -1);
    }
}
