/*
 * Collects the payment fields from the starting intent into the params map during onCreate, shows
 * the product and amount, and on Pay hands the whole map to PayUGateway.pay. If the caller marked
 * the payment as coming from an order, the gateway's boolean outcome and the ad's unique_id go on
 * to TransactionSummary. The screen finishes after Pay whether or not the payment succeeded.
 */
package com.renvinor.eatmynews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.payu.gateway.PayUGateway;

import java.util.HashMap;

/**
 * Pays an ad through the PayU gateway with the transaction id and hash the server made; an order's
 * outcome goes on to TransactionSummary with the ad's unique_id.
 */
public class PayUMoneyActivity extends AppCompatActivity implements View.OnClickListener {
    HashMap<String, String> params = new HashMap<>();
    String unique_id = "";
    boolean isFromOrder = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_pay_u_money);

        Intent intent = getIntent();
        // A missing "amt" extra gives 0, so the gateway is then sent the string "0" as amount and
        // the screen shows "Rs. 0".
        int amt = intent.getIntExtra("amt", 0);
        params.put("txnid", intent.getStringExtra("id"));
        params.put("amount", String.valueOf(amt));
        params.put("productinfo", intent.getStringExtra("productinfo"));
        params.put("firstname", intent.getStringExtra("name"));
        params.put("email", intent.getStringExtra("email"));
        params.put("phone", intent.getStringExtra("phone"));
        params.put("hash", intent.getStringExtra("hash"));
        params.put("udf1", intent.getStringExtra("newsid"));
        // Kept apart from params because only TransactionSummary needs it, not the gateway.
        unique_id = intent.getStringExtra("unique_id");
        // The sender's key ends with a space.
        isFromOrder = "true".equals(intent.getStringExtra("isFromOrder "));

        ((TextView) findViewById(R.id.productinfo)).setText(params.get("productinfo"));
        ((TextView) findViewById(R.id.amount)).setText("Rs. " + amt);
        findViewById(R.id.paybtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The result is used only on the order path; otherwise it is dropped and the screen just
        // closes.
        boolean status = PayUGateway.pay(params);
        if (isFromOrder) {
            Intent i = new Intent(this, TransactionSummary.class);
            i.putExtra("status", status);
            i.putExtra("unique_id", unique_id);
            startActivity(i);
        }
        finish();
    }
}
