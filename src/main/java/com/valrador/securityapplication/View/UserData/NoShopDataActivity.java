/*
 * Collects a person's name, a sex choice, two ID-card photos and a home location, then posts them
 * as the user's info record. Photos are picked through PictureSelector with request codes 2 and 3.
 * onActivityResult uploads each photo at once and keeps the returned URL in img01 or img02, while
 * request code 1 brings back the place chosen in SelectWzActivity into jd, wd and dz. submit
 * checks that every field is filled and hands them to postData, which sends them with the stored
 * userId and opens TiJiaoDataActivity when the server answers 200. The photo fields are only set
 * by a finished upload, so a submit has to wait until both uploads are done.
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
import com.lzy.okgo.request.PostRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoShopDataActivity extends BaseActivity implements View.OnClickListener {


    private ImageView back_NoShopDataActivity;//返回
    private EditText name_NoShopDataActivity;//名字
    private ImageView sfzz_NoShopDataActivity;//身份证正
    private ImageView sfzf_NoShopDataActivity;//身份证反
    private TextView zsdz_NoShopDataActivity;//住所地址
    private EditText xxdz_NoShopDataActivity;//详细地址
    private TextView tj_NoShopDataActivity;//提交
    private RadioButton nam_NoShopDataActivity;//男
    /**
     * Both photo cases in onActivityResult share this field; each new pick overwrites it with the
     * file about to be uploaded.
     */
    private File file;//待上传的图片
    /**
     * Stays null until the upload for request code 2 returns code 200, and submit refuses to send
     * while it is empty; img02 works the same way for request code 3.
     */
    private String   img01;//身份证正
    private String   img02;//身份证反
    /**
     * jd, wd and dz start empty and are only filled together from a location result; submit
     * rejects the form while any one of them is still empty.
     */
    private String jd="";//经度
    private String wd="";//维度
    private String dz="";//地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_shop_data);
        initView();

    }


    /**
     * Binds the views and routes clicks on five of them to onClick; the name field, the
     * detail-address field and the radio button are only read later, in submit.
     */
    private void initView() {

        back_NoShopDataActivity = (ImageView) findViewById(R.id.back_NoShopDataActivity);
        name_NoShopDataActivity = (EditText) findViewById(R.id.name_NoShopDataActivity);
        sfzz_NoShopDataActivity = (ImageView) findViewById(R.id.sfzz_NoShopDataActivity);
        sfzf_NoShopDataActivity = (ImageView) findViewById(R.id.sfzf_NoShopDataActivity);
        zsdz_NoShopDataActivity = (TextView) findViewById(R.id.zsdz_NoShopDataActivity);
        xxdz_NoShopDataActivity = (EditText) findViewById(R.id.xxdz_NoShopDataActivity);
        tj_NoShopDataActivity = (TextView) findViewById(R.id.tj_NoShopDataActivity);
        nam_NoShopDataActivity = (RadioButton) findViewById(R.id.nam_NoShopDataActivity);

        back_NoShopDataActivity.setOnClickListener(this);
        sfzz_NoShopDataActivity.setOnClickListener(this);
        sfzf_NoShopDataActivity.setOnClickListener(this);
        zsdz_NoShopDataActivity.setOnClickListener(this);
        tj_NoShopDataActivity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.back_NoShopDataActivity://返回

                this.finish();

                break;
            case R.id.sfzz_NoShopDataActivity://身份证正

                // Request codes 2 and 3 tell onActivityResult which side of the ID card the picked
                // image belongs to.
                startPhoto(2);

                break;
            case R.id.sfzf_NoShopDataActivity://身份证反

                startPhoto(3);

                break;
            case R.id.zsdz_NoShopDataActivity://住所地址

                Intent intent=new Intent(this, SelectWzActivity.class);

                // Request code 1 marks the location result that onActivityResult handles.
                startActivityForResult(intent,1);

                break;
            case R.id.tj_NoShopDataActivity://提交

                submit();

                break;
        }


    }

    /******************************** 提交 ******************************/
    private void submit(){

        //姓名
        String name=name_NoShopDataActivity.getText().toString().trim();

        // The checks run in screen order and stop at the first empty field, each with its own
        // toast; the two photo checks share one message.
        if (TextUtils.isEmpty(name)){
            Toast.makeText(this,R.string.xm_mydata,Toast.LENGTH_SHORT).show();
            return;
        }

        //住所地址
        String zsdz=zsdz_NoShopDataActivity.getText().toString().trim();

        if (TextUtils.isEmpty(zsdz)){
            Toast.makeText(this,R.string.zsdz_mydata,Toast.LENGTH_SHORT).show();
            return;
        }

        //详细地址（补充）
        String xxdz=xxdz_NoShopDataActivity.getText().toString().trim();

        if (TextUtils.isEmpty(xxdz)){

            Toast.makeText(this,R.string.xxdz_shopdata,Toast.LENGTH_SHORT).show();
            return;

        }

        if (TextUtils.isEmpty(img01)){
            Toast.makeText(this,getText(R.string.toast_tp_shopdata),Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(img02)){
            Toast.makeText(this,getText(R.string.toast_tp_shopdata),Toast.LENGTH_SHORT).show();
            return;
        }

        // A checked radio button gives sex 1, otherwise sex 2. Both branches repeat the same
        // location check, so a form with no picked location is rejected either way.
        if (nam_NoShopDataActivity.isChecked()){//男

            if (jd.equals("") || wd.equals("") || dz.equals("")){

                Toast.makeText(this,R.string.djdt_selectView,Toast.LENGTH_SHORT).show();
                return;
            }

            // postData starts the request before the loading dialog appears; the callback
            // dismisses the dialog on the UI thread.
            postData(name,1,xxdz,jd,wd,dz);

            LoadDialog.show(this);

        }else {//女

            if (jd.equals("") || wd.equals("") || dz.equals("")){

                Toast.makeText(this,R.string.djdt_selectView,Toast.LENGTH_SHORT).show();
                return;
            }

            postData(name,2,xxdz,jd,wd,dz);

            LoadDialog.show(this);

        }



    }

    /******************************** 获取相册 ******************************/
    public void startPhoto(int code){


        // selectionMode(PictureConfig.SINGLE) allows one item only, which is why the result
        // handler reads index 0 alone.
        PictureSelector.create(this)

                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll() 图片.ofImage  视频.ofVideo  音频.ofAudio

                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项

                .imageSpanCount(4)//每行显示个数 int

                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE

                .isPreviewImage(true)// 是否可预览图片 true or false

                .isCamera(true)// 是否显示拍照按钮 ture or false

                .isEnableCrop(false)// 是否裁剪 true or false

                .isCompress(true)// 是否压缩 true or false

                .minimumCompressSize(100)// 小于100kb的图片不压缩

                .forResult(code); //结果回调onActivityResult code

    }

    /******************************** 检查中文 ******************************/
    private static boolean isContainChinese(String str) {

        // Matches any single character from U+4E00 to U+9FA5 anywhere in the string. For example,
        // "/storage/a.jpg" gives false, while a path with one such character in a folder name
        // gives true.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");

        Matcher m = p.matcher(str);

        if (m.find()) {

            return true;
        }

        return false;
    }

    /******************************** 选择照片回调 ******************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so earlier photos and locations stay as they
        // were.
        if (resultCode == RESULT_OK) {//操作成功

            switch (requestCode) {

                case 1://获取位置

                    try {

                        // If the returned address equals the djdt_selectView text, no place was
                        // chosen, so the three location fields are cleared and the address view
                        // keeps its old text.
                        if (!data.getStringExtra("dizhi").equals(getString(R.string.djdt_selectView))){
                            dz=data.getStringExtra("dizhi");
                            jd=data.getStringExtra("jd");
                            wd=data.getStringExtra("wd");
                            zsdz_NoShopDataActivity.setText(dz);

                        }else {
                            dz="";
                            jd="";
                            wd="";
                        }


                    }catch (Exception e){
                        // Reached on any exception in this block, such as a null data intent or a
                        // missing dizhi extra. The view then shows the srzs_mydata text, and jd,
                        // wd and dz are left as they were when the check itself throws.
                        zsdz_NoShopDataActivity.setText(getText(R.string.srzs_mydata));
                    }

                    break;


                case 2: //身份证正

                    // Only the first item is read, and its compressed path is used, which matches
                    // the isCompress(true) setting in startPhoto.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                    String  picturePath01=selectList.get(0).getCompressPath();

                    //判断地址当中是否有中文

                    if (isContainChinese(picturePath01)){

                        File file1=new File(picturePath01);

                        // A path with such characters is copied to a new file under /sdcard named
                        // from Math.random(), for example /sdcard/0.4172.gif, and that copy is
                        // uploaded instead of the original.
                        file=new File("/sdcard/"+Math.random()+".gif");

                        FuzhiFile.copyfile(file1,file,true);

                        Log.e("Tag","有中文");

                    }else {

                        file=new File(picturePath01);

                        Log.e("Tag","==无==");
                    }

                    if (file!=null){

                        //上传图片

                        PostRequest postRequest01 = OkGo.post("https://app.upload-service.example/api/common/uploadImgs").params("pic", file);

                        // The file is posted as form field pic. The JSON reply is parsed into
                        // UploadImgsEntity, and only code 200 stores the first returned URL.
                        postRequest01.execute(new StringCallback() {
                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                                String body = response.body();

                                UploadImgsEntity uploadImgsEntity = new Gson().fromJson(body, UploadImgsEntity.class);

                                if (uploadImgsEntity.getCode() == 200) {

                                    // Storing this URL is what lets submit pass the img01 check;
                                    // the same URL is also loaded into the front image view.
                                    img01=uploadImgsEntity.getData().getUrl().get(0);

                                    Picasso.get().load(img01).into(sfzz_NoShopDataActivity);

                                    // The server's msg is shown in both branches, so the user sees
                                    // the reason when the code is not 200.
                                    Toast.makeText(NoShopDataActivity.this,""+uploadImgsEntity.getMsg(),Toast.LENGTH_SHORT).show();

                                }else {

                                    Toast.makeText(NoShopDataActivity.this,""+uploadImgsEntity.getMsg(),Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(com.lzy.okgo.model.Response<String> response) {

                                super.onError(response);

                                // A failed request is logged and its message shown. img01 keeps its
                                // old value, so submit still asks for the image.
                                Log.e("UpLoged", "" + response.getException().getMessage());
                                Toast.makeText(NoShopDataActivity.this, "" + response.getException().getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        });

                    }

                    break;

                case 3: //身份证反

                    // Same flow as request code 2, except that the URL goes to img02 and is shown
                    // in the back image view.
                    List<LocalMedia> selectList1 = PictureSelector.obtainMultipleResult(data);


                    String picturePath02=selectList1.get(0).getCompressPath();

                    //判断地址当中是否有中文

                    if (isContainChinese(picturePath02)){//有

                        File file1=new File(picturePath02);

                        file=new File("/sdcard/"+Math.random()+".gif");

                        FuzhiFile.copyfile(file1,file,true);

                        Log.e("Tag","有中文");

                    }else {//无

                        file=new File(picturePath02);

                        Log.e("Tag","==无==");
                    }

                    if (file!=null){
                        //------------------- 上传图片 ------------------------------------

                        PostRequest postRequest01 = OkGo.post("https://app.upload-service.example/api/common/uploadImgs").params("pic", file);

                        postRequest01.execute(new StringCallback() {
                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                                String body = response.body();

                                UploadImgsEntity uploadImgsEntity = new Gson().fromJson(body, UploadImgsEntity.class);

                                if (uploadImgsEntity.getCode() == 200) {

                                    // Setting img02 here is the only way submit's second photo
                                    // check can pass.
                                    img02=uploadImgsEntity.getData().getUrl().get(0);

                                    Picasso.get().load(img02).into(sfzf_NoShopDataActivity);

                                    Toast.makeText(NoShopDataActivity.this,""+uploadImgsEntity.getMsg(),Toast.LENGTH_SHORT).show();

                                }else {

                                    Toast.makeText(NoShopDataActivity.this,""+uploadImgsEntity.getMsg(),Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(com.lzy.okgo.model.Response<String> response) {

                                super.onError(response);

                                Log.e("UpLoged", "" + response.getException().getMessage());

                                Toast.makeText(NoShopDataActivity.this, "" + response.getException().getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        });

                    }

                    break;

            }

        }

    }

    /******************************** 上传数据接口 ******************************/
    private void postData(String name,int sex,String address,String lng,String lat,String storeArea){

        // The request carries userId, name, sex, both photo URLs and the detail address, then two
        // empty strings, then lng, lat and storeArea (jd, wd and dz from submit), and one more
        // empty string.
        new PostUserInfo(new PostUserInfo.PostUserInfoI() {
            @Override
            public void postUserInfo_I(int state, String message) {


                // The callback dismisses the dialog and touches views, so that work is posted to
                // the UI thread.
                NoShopDataActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        LoadDialog.dismiss(NoShopDataActivity.this);

                        Toast.makeText(NoShopDataActivity.this,""+message,Toast.LENGTH_SHORT).show();

                        // Only state 200 moves on to TiJiaoDataActivity and closes this screen;
                        // any other state just shows the message and leaves the form open for
                        // another try.
                        if (state==200){

                            NoShopDataActivity.this.startActivity(new Intent(NoShopDataActivity.this,TiJiaoDataActivity.class));

                            NoShopDataActivity.this.finish();

                        }

                    }
                });

            }
        }).postUserInfo(read(),name,sex,img01,img02,address,"","",lng,lat,storeArea,"");

    }

    /******************************** UserId ******************************/
    private int read(){

        SharedPreferences preferences=getSharedPreferences("securityUserInfo", Context.MODE_PRIVATE);

        // Returns -1 when no userId has been saved under securityUserInfo, and postData sends that
        // value unchanged.
        int userId = preferences.getInt("userId", -1);

        return userId;

    }

}
