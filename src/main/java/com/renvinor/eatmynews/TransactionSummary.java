package com.renvinor.eatmynews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionSummary extends AppCompatActivity implements UpdateheartListener{

    public Boolean status = false;
    public String ads_unique_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transaction_history);

        /*get intent */

        Intent i = getIntent();
        status = i.getBooleanExtra("status",true);
        ads_unique_id = i.getStringExtra("unique_id");


        update_payment(status,ads_unique_id);

    }

    public  void  update_payment(Boolean status ,String ads_unique_id )
    {
        /*URL construct*/


        Endpoints.urlactionname = "UpdateAdsPayment";
        HashMap<String, String> params = new HashMap<>();
        params.put("news_unique_id",ads_unique_id);
        params.put("profile_id", AppUtility.getuserid(this));

        if(status == true){
            params.put("payment_response","success");
        }
        else
        {
            params.put("payment_response","failed");
        }

        /*call async task for request and response*/

        Updatehearted(params);

    }

    private void Updatehearted(HashMap<String, String> array_string) {
        TaskUpdatehearted updatehearted = new TaskUpdatehearted(this,array_string);
        updatehearted.execute();
    }

    @Override
    public void onUpdatehearted(String response) {

        /*display Toast*/
        try {
            JSONObject json = new JSONObject(response);
            String response_message = json.getString("message");
            Toast.makeText(TransactionSummary.this, response_message,Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
