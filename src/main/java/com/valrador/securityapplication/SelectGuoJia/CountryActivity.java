/*
 * Shows a list built from two parallel string arrays, each row the name and its code joined by two
 * spaces, and finishes with the tapped pair as result extras; the row position indexes both
 * arrays, so their order and length must match.
 */
package com.valrador.securityapplication.SelectGuoJia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.valrador.securityapplication.R;
import com.valrador.securityapplication.View.BaseActivity;

/**
 * 选择国家/地区：点一项返回 RESULT_OK 及 countryName、countryNumber（如 "+86"）；返回键为 RESULT_CANCELED。
 * 名称和区号是 arrays.xml 中一一对应的两个数组。
 */
public class CountryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView back_CountryActivity;//返回
    private ListView list_CountryActivity;//国家列表
    private String[] names;//国家名
    private String[] numbers;//区号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        initView();
    }

    private void initView() {
        back_CountryActivity = (ImageView) findViewById(R.id.back_CountryActivity);
        list_CountryActivity = (ListView) findViewById(R.id.list_CountryActivity);

        names = getResources().getStringArray(R.array.guojia_name);
        numbers = getResources().getStringArray(R.array.guojia_number);
        // Sized from names; if numbers held fewer entries the loop would throw, so both arrays
        // need the same length.
        String[] items = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // For example, a name "A" with number "+86" becomes the row "A  +86".
            items[i] = names[i] + "  " + numbers[i];
        }
        list_CountryActivity.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));

        back_CountryActivity.setOnClickListener(this);
        list_CountryActivity.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Read from the arrays, not the row text, so the caller gets the name and code separately.
        intent.putExtra("countryName", names[position]);
        intent.putExtra("countryNumber", numbers[position]);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_CountryActivity://返回
                finish();
                break;
        }
    }
}
