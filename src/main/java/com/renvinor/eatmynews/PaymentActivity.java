/*
 * Declares an activity with no behaviour beyond what AppCompatActivity supplies.
 */
package com.renvinor.eatmynews;

import android.support.v7.app.AppCompatActivity;

public class PaymentActivity extends AppCompatActivity {
}
