/*
 * Lists fifteen generated Category entries in a RecyclerView. onCreate installs ExceptionHandler
 * as the default handler for uncaught exceptions, inflates the layout and finds the recycler. It
 * then fills categoryList and hands it to CategroyDataAdapter under a vertical
 * LinearLayoutManager.
 */
package com.renvinor.eatmynews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renvinor.eatmynews.Adapters.CategroyDataAdapter;
import com.renvinor.eatmynews.Model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends AppCompatActivity {

    private RecyclerView myRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private List<Category> categoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_category);
        findViews();
        //Set adapter data
        categoryList = new ArrayList<>();
        // Builds entries 1 through 15 inclusive, each carrying its number in both strings and the
        // flag false.
        for (int i = 1; i <= 15; i++) {
            Category st = new Category("Student " + i, "user" + i + "@mail.example", false);
            categoryList.add(st);
        }
        // Tells RecyclerView that adapter changes don't alter its own size, so it can skip a full
        // relayout on item changes.
        myRecyclerView.setHasFixedSize(true);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CategroyDataAdapter(categoryList);
        myRecyclerView.setAdapter(mAdapter);

    }

    private void findViews() {
        myRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
    }
}
