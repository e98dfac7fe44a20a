/*
 * Shows the six call-for-action labels in a list and returns the chosen one with result code 4
 * under "MESSAGE". Back also returns code 4, so the caller always gets a result with that extra.
 */
package com.renvinor.eatmynews;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Call-for-action picker. A pick or back always returns the label under "MESSAGE"; back returns
 * "choose call for action", which stands for none.
 */
public class CallForAction extends ListActivity {
    String[] actions = {"Download", "Install Now", "Learn More", "Shop Now", "Sign Up", "Visit Website"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_for_action);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, actions));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent();
        // The position indexes the same array the adapter shows, so the returned label is exactly
        // the tapped row's text.
        intent.putExtra("MESSAGE", actions[position]);
        setResult(4, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "choose call for action");
        setResult(4, intent);
        finish();
    }
}
