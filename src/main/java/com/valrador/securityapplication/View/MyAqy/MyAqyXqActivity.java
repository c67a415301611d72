/*
 * Shows the details of one entry whose id comes from the "id" intent extra, fetched through
 * MySpecGuardDetail while a loading dialog is shown. On code 200 the callback fills the avatar,
 * name, gender and number line, info text, date range, time range, duration and price views. The
 * button opens an alert with a fixed string resource and an "ok" button that only closes it.
 */
package com.valrador.securityapplication.View.MyAqy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrador.securityapplication.Entitys.MySpecGuardDetailEntity;
import com.valrador.securityapplication.Mode.MySpecGuardDetail;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

public class MyAqyXqActivity extends BaseActivity {

    private ImageView back_MyAqyXqActivity;
    private RoundedImageView tx_MyAqyXqActivity;
    private TextView name_MyAqyXqActivity;
    private TextView xx_MyAqyXqActivity;
    private TextView grjs_MyAqyXqActivity;
    private TextView hwrq_MyAqyXqActivity;
    private TextView hwsj_MyAqyXqActivity;
    private TextView gzsc_MyAqyXqActivity;
    private TextView jg_MyAqyXqActivity;
    private TextView btn_MyAqyXqActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_aqy_xq);
        initView();
        // The id is the one put in by the list screen; -1 is used when the extra is absent.
        getData(getIntent().getIntExtra("id", -1));
        LoadDialog.show(this);
    }

    private void initView() {
        back_MyAqyXqActivity = (ImageView) findViewById(R.id.back_MyAqyXqActivity);
        tx_MyAqyXqActivity = (RoundedImageView) findViewById(R.id.tx_MyAqyXqActivity);
        name_MyAqyXqActivity = (TextView) findViewById(R.id.name_MyAqyXqActivity);
        xx_MyAqyXqActivity = (TextView) findViewById(R.id.xx_MyAqyXqActivity);
        grjs_MyAqyXqActivity = (TextView) findViewById(R.id.grjs_MyAqyXqActivity);
        hwrq_MyAqyXqActivity = (TextView) findViewById(R.id.hwrq_MyAqyXqActivity);
        hwsj_MyAqyXqActivity = (TextView) findViewById(R.id.hwsj_MyAqyXqActivity);
        gzsc_MyAqyXqActivity = (TextView) findViewById(R.id.gzsc_MyAqyXqActivity);
        jg_MyAqyXqActivity = (TextView) findViewById(R.id.jg_MyAqyXqActivity);
        btn_MyAqyXqActivity = (TextView) findViewById(R.id.btn_MyAqyXqActivity);
        back_MyAqyXqActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The dialog is purely informational: it changes no state, and "ok" only dismisses it.
        btn_MyAqyXqActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyAqyXqActivity.this);
                builder.setMessage(getText(R.string.sqxqview_wdaqyXxzlView));
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    private void getData(int id) {
        new MySpecGuardDetail(new MySpecGuardDetail.MySpecGuardDetailI() {
            @Override
            public void mySpecGuardDetail_I(int code, MySpecGuardDetailEntity.DataBean data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before the code check so the loading dialog closes on every
                        // result, not only on success.
                        LoadDialog.dismiss(MyAqyXqActivity.this);
                        // For any other code the views keep their layout defaults.
                        if (code == 200) {
                            // Picasso loads the avatar URL asynchronously and sets it into the
                            // rounded image view once it arrives.
                            Picasso.get().load(data.getAvatar()).into(tx_MyAqyXqActivity);
                            name_MyAqyXqActivity.setText(data.getUsername());
                            // Gender 1 selects R.string.nan and every other value selects
                            // R.string.nv; the id code follows after five spaces and "No：", for
                            // example gender 1 with id code A12 gives the nan text, the spaces,
                            // then "No：A12".
                            if (data.getGender() == 1) {
                                xx_MyAqyXqActivity.setText(getText(R.string.nan) + "     No：" + data.getId_code());
                            } else {
                                xx_MyAqyXqActivity.setText(getText(R.string.nv) + "     No：" + data.getId_code());
                            }
                            grjs_MyAqyXqActivity.setText(data.getInfo());
                            // Start and end are joined with a hyphen, so a start day of 3 and an
                            // end day of 9 gives "3-9"; the next line builds the time range the
                            // same way.
                            hwrq_MyAqyXqActivity.setText(data.getStartDay() + "-" + data.getEndDay());
                            hwsj_MyAqyXqActivity.setText(data.getStartTime() + "-" + data.getEndTime());
                            gzsc_MyAqyXqActivity.setText(data.getDuration());
                            jg_MyAqyXqActivity.setText(data.getPrice());
                        }
                    }
                });
            }
        }).mySpecGuardDetail(id);
    }
}
