/*
 * A fragment that shows the news list held in News_Mainactivity.listarray in a RecyclerView. A
 * left swipe on a row passes its adapter position to NewsRecyclerAdapter.movetocard. While a row
 * is being swiped, a grey box with the app icon is painted in the space it uncovers. Scrolling
 * toggles the host activity's static toolbar through hideViews and showViews. Creating the view
 * also writes static state on News_Mainactivity, namely listreload and the icon of its fifth menu
 * item, so the host's menu and toolbar must exist before this view is created.
 */
package com.renvinor.eatmynews;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.renvinor.eatmynews.Adapters.NewsRecyclerAdapter;
import com.renvinor.eatmynews.DBHelper.Databasehelper;
import com.renvinor.eatmynews.Extras.HidingScrollListener;
import com.renvinor.eatmynews.Extras.SimpleDividerItemDecoration;
import com.renvinor.eatmynews.Model.Notificationsobj;
import com.renvinor.eatmynews.Model.User;

import java.util.ArrayList;

public class NewsListViewActivity extends Fragment {

     View v;


    ArrayList<Notificationsobj> optionslist;
    Databasehelper myDbHelper;
    Toolbar toolbar;
    TextView nodata;
    String query="";
    User loggedinuser;

    private LinearLayoutManager mLinearLayoutManager;

    RecyclerView mListView;
    NewsRecyclerAdapter mAdapter;
    /**
     * One Paint is reused for every swipe frame. Only its colour is set before each draw.
     */
    private Paint p = new Paint();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the process-wide uncaught exception handler with one bound to the host
        // activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity()));


        v=inflater.inflate(R.layout.activity_news_list_view, container, false);

        nodata = (TextView) v.findViewById(R.id.nodata);

        SessionManager session = new SessionManager();
        loggedinuser = session.getUserDetails();
        // The toolbar is hidden, with the hide animation, each time this view is created.
        hideViews();
        News_Mainactivity.listreload=1;
        // getItem(4) is the fifth item, so the host menu must hold at least five items.
        News_Mainactivity.menu.getItem(4).setIcon(getResources().getDrawable(R.drawable.refresh));

        mListView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(mLinearLayoutManager);
        mListView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));

        mAdapter = new NewsRecyclerAdapter(getActivity(),getActivity());

        // The rows come from News_Mainactivity.listarray as it stands when the view is created.
        mAdapter.setNews(News_Mainactivity.listarray);
        mListView.setAdapter(mAdapter);


        // There are no drag directions and LEFT is the only swipe direction. Rows can therefore
        // only be swiped left, and onMove's false result never reorders anything.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

                //add item to cart
                if (swipeDir == 4) {
                    // 4 is the value of ItemTouchHelper.LEFT, the only swipe direction enabled
                    // above. movetocard is a static call that receives the row's current adapter
                    // position.
                    NewsRecyclerAdapter.movetocard(viewHolder.getAdapterPosition());
                }


            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    // The icon box starts one third of the row height in from the uncovered edge
                    // and the top. For a 90px row, width is 30, and the icon sits at
                    // right-60..right-30 on a left swipe, by top+30..bottom-30.
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    float width = height / 3;

                    if (dX > 0) {
                        p.setColor(Color.parseColor("#c0c0c0"));
                        // A positive dX paints from the row's left edge to x = dX.
                        RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom());
                        c.drawRect(background, p);
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_eatmynews);
                        RectF icon_dest = new RectF((float) itemView.getLeft() + width, (float) itemView.getTop() + width, (float) itemView.getLeft() + 2 * width, (float) itemView.getBottom() - width);
                        c.drawBitmap(icon, null, icon_dest, p);
                    } else {
                        p.setColor(Color.parseColor("#c0c0c0"));
                        // A leftward swipe has a negative dX, so the box runs from right + dX to
                        // the right edge. With right at 1080 and dX at -200, it covers x 880 to
                        // 1080.
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, p);
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_eatmynews);
                        RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                        c.drawBitmap(icon, null, icon_dest, p);
                    }
                }
                // super.onChildDraw applies the default translation of the row by dX, so the row
                // slides aside and uncovers the grey box painted above.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(mListView);


        // setOnScrollListener keeps a single listener and replaces any set before it.
        mListView.setOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                showViews();
            }

            @Override
            public void onShow() {
                hideViews();
            }

        });

        return v;

    }



    /**
     * Starts the hide animation, then marks the toolbar INVISIBLE, which keeps its layout space.
     * Both steps act on the host's static toolbar.
     */
    private void hideViews() {
        Animation animHide = AnimationUtils.loadAnimation(getContext(), R.anim.view_hide);


        (News_Mainactivity.toolbar).startAnimation(animHide);

        News_Mainactivity.toolbar.setVisibility(View.INVISIBLE);

    }

    /**
     * The toolbar is made visible before the show animation starts, so the animation plays on a
     * shown view.
     */
    private void showViews() {

        Animation animShow = AnimationUtils.loadAnimation(getContext(), R.anim.view_show);

        News_Mainactivity.toolbar.setVisibility(View.VISIBLE);

        News_Mainactivity.toolbar.startAnimation(animShow);
    }


}
