/*
 * Shows one patrol record's details: the reporter line, the text content and up to three photos.
 * onCreate binds the views, reads the record id from the "id" extra and starts the request through
 * PatrolDetail with a callback. The loading dialog stays up until that callback dismisses it. The
 * callback fills the views only on code 200 but always closes the dialog, so a failed request
 * leaves an empty screen rather than a hanging dialog.
 */
package com.valrador.securityapplication.View.XunLuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrador.securityapplication.Entitys.PatrolDetailEntity;
import com.valrador.securityapplication.Mode.PatrolDetail;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;
import com.squareup.picasso.Picasso;

public class XunLuoDataActivity extends BaseActivity {

    private ImageView back_XunLuoDataActivity;
    private TextView abry_XunLuoDataActivity;
    private TextView xx_XunLuoDataActivity;
    private ImageView img1_XunLuoDataActivity;
    private ImageView img2_XunLuoDataActivity;
    private ImageView img3_XunLuoDataActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xun_luo_data);
        initView();
        Intent intent = this.getIntent();
        // When the starting intent set no "id" extra, -1 is passed on unchanged; the list screen
        // sets it from the tapped record.
        int patrolRecordId = intent.getIntExtra("id", -1);
        getData(patrolRecordId);
        LoadDialog.show(this);
    }


    /**
     * Must run after setContentView, since the lookups search the inflated layout.
     */
    private void initView() {
        back_XunLuoDataActivity = (ImageView) findViewById(R.id.back_XunLuoDataActivity);
        abry_XunLuoDataActivity = (TextView) findViewById(R.id.abry_XunLuoDataActivity);
        xx_XunLuoDataActivity = (TextView) findViewById(R.id.xx_XunLuoDataActivity);
        img1_XunLuoDataActivity = (ImageView) findViewById(R.id.img1_XunLuoDataActivity);
        img2_XunLuoDataActivity = (ImageView) findViewById(R.id.img2_XunLuoDataActivity);
        img3_XunLuoDataActivity = (ImageView) findViewById(R.id.img3_XunLuoDataActivity);

        back_XunLuoDataActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }



    private void getData(int PatrolId) {
        PatrolDetail patrolDetail = new PatrolDetail(new PatrolDetail.PatrolDetailI() {
            @Override
            public void patrolDetail_I(int Code, final PatrolDetailEntity.DataBean data) {
                // The view updates are posted with runOnUiThread so that they run on the main
                // thread, whichever thread delivers the callback.
                XunLuoDataActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Code == 200) {
                            // The line is the abry string resource, then the user name, then the
                            // id code in parentheses after "No：".
                            abry_XunLuoDataActivity.setText(XunLuoDataActivity.this.getString(R.string.abry)+data.getUsername()+"   (No："+data.getIdCode()+")");
                            xx_XunLuoDataActivity.setText(data.getContent());
                            // Photos map in order onto the three fixed image views; a list of zero
                            // or more than three entries loads none of them.
                            if (data.getImgs().size() == 1) {
                                Picasso.get().load(data.getImgs().get(0)).into(img1_XunLuoDataActivity);
                            }else if (data.getImgs().size() == 2) {
                                Picasso.get().load(data.getImgs().get(0)).into(img1_XunLuoDataActivity);
                                Picasso.get().load(data.getImgs().get(1)).into(img2_XunLuoDataActivity);
                            }else if (data.getImgs().size() == 3) {
                                Picasso.get().load(data.getImgs().get(0)).into(img1_XunLuoDataActivity);
                                Picasso.get().load(data.getImgs().get(1)).into(img2_XunLuoDataActivity);
                                Picasso.get().load(data.getImgs().get(2)).into(img3_XunLuoDataActivity);
                            }
                        }
                        // Runs for every code, so the dialog closes even when the request did not
                        // return 200.
                        LoadDialog.dismiss(XunLuoDataActivity.this);
                    }
                });
            }
        });
        patrolDetail.patrolDetail(PatrolId);

    }
}
