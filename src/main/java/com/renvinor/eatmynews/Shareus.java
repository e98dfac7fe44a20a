/*
 * Lets a signed-in user send their referral code and moves them on to other screens. onCreate
 * sends users whose status is NA or 0 to verification with request code 7. It then puts the
 * session's referral code in the sharecode label and wires three buttons that each send the same
 * text/plain ACTION_SEND message, built from that label at click time. onActivityResult refreshes
 * the label after verification (code 7) or login (code 8). The options menu and the drawer either
 * start other activities or replace the content of fragment_container with a posting fragment.
 */
package com.renvinor.eatmynews;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Newsobj;
import com.renvinor.eatmynews.Model.User;

import java.util.ArrayList;

public class Shareus extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private MenuItem mSearchAction;
    private Toolbar toolbar;
    ImageView fbshare, moreshare, watsappshare;
    ArrayList<Newsobj> newsArray;
    TextView sharecode;
    /**
     * Snapshot of the session user, taken once in onCreate; the post action's login check in
     * onOptionsItemSelected reads this value, not the session.
     */
    User loggedinuser;
    SessionManager session;
    TextView termsandcondition,username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Thread.setDefaultUncaughtExceptionHandler is process-wide, so this handler receives
        // uncaught exceptions from every thread, not only from this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_shareus);
        MyApplication.getInstance().trackScreenView("Shareus Screen");
        session = new SessionManager();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loggedinuser = session.getUserDetails();
        newsArray = new ArrayList<Newsobj>();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // Status NA or 0 starts verification. startActivityForResult does not block, so the rest
        // of onCreate still runs and fills the label with whatever code the session holds now.
        // Request code 7 is what onActivityResult matches on return.
        if (session.getUserDetails().getStatus().equalsIgnoreCase("NA")||session.getUserDetails().getStatus().equalsIgnoreCase("0")) {
            Intent i = new Intent(Shareus.this, MobileverifyActivity.class);
            startActivityForResult(i, 7);

        }

        // The status check above used the no-argument SessionManager; from here on the field holds
        // one built with the application context, and onActivityResult's non-verified and code-8
        // branches read through it.
        session = new SessionManager(getApplicationContext());
        fbshare = (ImageButton) findViewById(R.id.facebook);
        sharecode = (TextView) findViewById(R.id.sharecode);
        String refercode = session.getUserDetails().getReferral_code();
        sharecode.setText(refercode);
        watsappshare = (ImageButton) findViewById(R.id.whatsapp);
        moreshare = (ImageButton) findViewById(R.id.sharethis);
        termsandcondition = (TextView) findViewById(R.id.terms);
        termsandcondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Shareus.this, TermsCondition.class);
                startActivity(i);
            }
        });
        // All three buttons send this text with the code the label shows at the time of the share,
        // which onActivityResult refreshes after verification.
        final String sharedata = getResources().getString(R.string.title_sharetitle) + "\n" + "https://goo.gl/SKRPoc Please consider using my referral code - ";
        fbshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // setPackage limits the send to that single package; when it is not installed,
                // startActivity throws ActivityNotFoundException and the catch below shows a toast
                // instead of crashing.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.setPackage("com.facebook.katana");
                Uri uri = Uri.parse("https://goo.gl/SKRPoc2130838108");
                // The link Uri goes in EXTRA_STREAM, while the message, link sentence and code go
                // in EXTRA_TEXT; the type stays text/plain.
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, sharedata + sharecode.getText());
                try {

                    startActivity(shareIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(Shareus.this, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
                }


            }
        });
        watsappshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                whatsappIntent.setPackage("com.whatsapp");
                Uri uri = Uri.parse("https://goo.gl/SKRPoc2130838108");
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, sharedata + sharecode.getText());
                try {

                    startActivity(whatsappIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(Shareus.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        moreshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setPackage here, so Android offers any activity that accepts a text/plain
                // ACTION_SEND; the catch runs only when no such activity exists on the device.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                Uri uri = Uri.parse("https://goo.gl/SKRPoc2130838108");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, sharedata + sharecode.getText());
                try {

                    startActivity(shareIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(Shareus.this, " have not been installed.", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 7 and 8 are handled; 100, used by the menu and drawer, gets nothing
        // but the base call. resultCode is never checked, so backing out of a child screen still
        // runs the matching branch.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 7) {
            // The branch follows AppUtility.statuscode rather than resultCode: 1 means verified,
            // and any other value just reloads the label from the session.
            if (AppUtility.statuscode(getApplication()).equalsIgnoreCase("1")) {
                SessionManager session = new SessionManager();
                // A verified user flagged as new (is_new_user 1) is sent to LoginActivity with
                // code 8, and the label is refreshed only when that screen returns; otherwise the
                // label updates at once.
                if (session.getUserDetails().getIs_new_user().equalsIgnoreCase("1")) {
                    Intent i = new Intent(Shareus.this, LoginActivity.class);
                    startActivityForResult(i, 8);
                } else {
                    String refercode = session.getUserDetails().getReferral_code();
                    Log.e("referal_code", refercode);
                    sharecode.setText(refercode);
                }
            } else {
                String refercode = session.getUserDetails().getReferral_code();
                sharecode.setText(refercode);
            }

        } else if (requestCode == 8) {
            // Return from the LoginActivity started for a new user; the label is reloaded through
            // the session field.
            String refercode = session.getUserDetails().getReferral_code();
            sharecode.setText(refercode);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        int id = item.getItemId();
        // Each handled id returns true after starting its action; unknown ids go to the base
        // class, whose result is returned as is.
        if (id == R.id.action_notify) {
            // Code 100 has no branch in onActivityResult, so nothing runs here when that screen
            // returns.
            Intent i = new Intent(Shareus.this, NotificationFragment.class);
            newsArray = new ArrayList<Newsobj>();
            i.putExtra("Viewtype", "Newsfeed");
            this.startActivityForResult(i, 100);
        } else if (id == R.id.action_follow) {


            Intent i = new Intent(Shareus.this, Allusers.class);
            startActivity(i);
        } else if (id == R.id.action_post) {
            boolean isvalid = false;
            // A user counts as logged in only with a non-null, non-empty nicename. For example, a
            // null loggedinuser or a nicename of "" both leave isvalid false and open
            // LoginActivity instead of the post form.
            if (loggedinuser != null && loggedinuser.getNicename() != null && loggedinuser.getNicename().length() > 0) {
                isvalid = true;
            } else {
                isvalid = false;
            }

            if (isvalid) {
                // Replaces whatever fragment_container holds without adding it to the back stack;
                // back is handled by onBackPressed, which closes the activity.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new PostnewsFragment()).commit();
            } else {
                Intent i = new Intent(Shareus.this, LoginActivity.class);
                newsArray = new ArrayList<Newsobj>();
                i.putExtra("Viewtype", "Newsfeed");
                this.startActivityForResult(i, 100);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }


    @Override
    public void onBackPressed() {

        // The base back handling is not called, so back always closes this activity, even when a
        // fragment was put into fragment_container.
        finish();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The drawer is closed after displayView, even when displayView has just called finish();
        // returning true marks the item as selected.
        displayView(id);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * itemId is a drawer menu item id. Only postnow and postqa produce a
     * fragment. Every other case, including those that open another screen, reaches the else
     * branch and logs the error line.
     */
    private void displayView(int itemId) {
        Fragment fragment = null;

        switch (itemId) {
            case R.id.unread:
                // finish() only marks the activity to close, so the startActivity below still
                // runs. NewsDetailsPageFragment.difference is a static field that is reset to 0
                // for the unread and read views, but not for all news.
                finish();
                NewsDetailsPageFragment.difference = 0;
                newsArray = new ArrayList<Newsobj>();
                Intent myIntent6 = new Intent(Shareus.this, News_Mainactivity.class);
                startActivity(myIntent6);
                break;
            case R.id.readnews:

                finish();
                NewsDetailsPageFragment.difference = 0;
                Intent myintent8 = new Intent(Shareus.this, News_Mainactivity.class);
                myintent8.putExtra("viewtype", "read");
                startActivity(myintent8);
                break;
            case R.id.allnews:
                finish();
                Intent myIntent7 = new Intent(Shareus.this, News_Mainactivity.class);
                myIntent7.putExtra("viewtype", "allnews");
                newsArray = new ArrayList<Newsobj>();
                startActivity(myIntent7);
                break;
            // Unlike the three cases above, hearted does not call finish(), so this screen stays
            // under the news list on the back stack; the same holds for every case below.
            case R.id.hearted:
                Intent myIntent5 = new Intent(Shareus.this, News_Mainactivity.class);
                myIntent5.putExtra("viewtype", "hearted");
                newsArray = new ArrayList<Newsobj>();
                startActivity(myIntent5);
                break;
            case R.id.categories:
                Intent myIntent4 = new Intent(Shareus.this, SearchCategory.class);
                myIntent4.putExtra("Viewtype", "Newsfeed");
                this.startActivityForResult(myIntent4, 100);
                break;
            case R.id.leaderboard:
                Intent myIntent3 = new Intent(Shareus.this, LeaderboardActivity.class);
                startActivity(myIntent3);
                break;
            case R.id.refer:
                // Starts a new instance of this same activity on top of the current one, which
                // reruns onCreate and its status check.
                Intent referIntent = new Intent(Shareus.this, Shareus.class);
                startActivity(referIntent);
                break;
            case R.id.contactus:
                Intent myIntent1 = new Intent(Shareus.this, FeedbackActivity.class);
                startActivity(myIntent1);
                break;

            case R.id.settings:
                Intent myIntent2 = new Intent(Shareus.this, SettingsActivity.class);
                startActivity(myIntent2);


                break;
            case R.id.rateapp:
                Intent intent = new Intent(Shareus.this, RateAppActivity.class);
                startActivity(intent);
                break;
            // The two posting cases only set fragment; the code after the switch puts it into
            // fragment_container.
            case R.id.postnow:
                fragment = new PostnewsFragment();

                break;
            case R.id.postqa:
                fragment = new PostQA();
                break;
            default:
                break;
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, fragment).commit();
        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }
    }
}
