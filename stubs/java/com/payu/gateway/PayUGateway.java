/*
 * Stand-in for the PayU payment gateway, which cannot be reached here. It is billing: a payment is
 * answered unpaid unless a test has called setPaying(true), and a request without a transaction
 * id, hash or positive amount is never paid.
 */
package com.payu.gateway;

import android.util.Log;

import java.util.Map;

public class PayUGateway {

    private static boolean paying;

    /** For tests only; no app code calls it. */
    public static void setPaying(boolean paying) {
        PayUGateway.paying = paying;
    }

    /** Takes PayU's request fields (txnid, amount, hash, ...) and answers whether the payment went through. */
    public static boolean pay(Map<String, String> params) {
        String txnid = params.get("txnid"), hash = params.get("hash"), amount = params.get("amount");
        boolean valid = txnid != null && !txnid.isEmpty() && hash != null && !hash.isEmpty()
                && amount != null && amount.matches("\\d+") && Integer.parseInt(amount) > 0;
        boolean paid = paying && valid;
        Log.d("PayUGateway", "payment " + txnid + " of " + amount + (paid ? ": paid" : ": not paid"));
        return paid;
    }
}
