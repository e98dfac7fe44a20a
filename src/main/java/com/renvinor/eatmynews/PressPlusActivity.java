/*
 * Shows a prompt made from a string resource plus the caller's remaining time, and opens
 * AdvertiseFilter with the given news id when the press button is tapped; cancel closes the
 * screen.
 */
package com.renvinor.eatmynews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PressPlusActivity extends AppCompatActivity implements View.OnClickListener {

    Button press;

    TextView message,cancel;
    String newsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_press_plus);

        message = (TextView)findViewById(R.id.message);
        press = (Button)findViewById(R.id.btn_press);
        cancel = (TextView)findViewById(R.id.text_cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        Intent i = getIntent();
        String remaining_time = i.getStringExtra("remaining_time");
        newsid = i.getStringExtra("newsid");

        // The resource text is read back and the remaining time is appended after a space. If the
        // extra is missing, string concatenation appends the word null.
        message.setText(R.string.pressplusmsg);
        String formattted_msg = message.getText().toString()+" "+remaining_time;
        message.setText(formattted_msg);
        press.setOnClickListener(this);

        Log.e("newsid_press",newsid);

    }

    @Override
    public void onClick(View v) {
        if (v == press) {

            // This screen is not finished here, so it stays underneath AdvertiseFilter.
            Intent i = new Intent(this, AdvertiseFilter.class);
            i.putExtra("newsid",newsid);
            startActivity(i);

        }
    }
}
