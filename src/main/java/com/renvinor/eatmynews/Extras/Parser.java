/*
 * Turns JSON response strings from the news server into model objects and lists for the rest of
 * the app. Each public static method takes one raw response and returns an empty list for a null
 * or empty string (parseuserdetail returns null instead). Otherwise it reads the payload under the
 * top-level "info" key; parseSpeakers is the one exception and expects a bare array. Most of the
 * hand-written parsers copy each known key into a fresh model object and keep the string "NA" for
 * any key the Utils.contains check rejects. The Gson-based parsers near the end fill each model by
 * field name. No method touches shared state, so the methods can be called in any order and
 * independently of each other.
 */
package com.renvinor.eatmynews.Extras;

import android.util.Log;

import com.renvinor.eatmynews.Json.Utils;
import com.renvinor.eatmynews.Model.AdPricing;
import com.renvinor.eatmynews.Model.Comments;
import com.renvinor.eatmynews.Model.Follower;
import com.renvinor.eatmynews.Model.MentionSuggestion;
import com.renvinor.eatmynews.Model.NewsCategory;
import com.renvinor.eatmynews.Model.NewsLocation;
import com.renvinor.eatmynews.Model.Newsobj;
import com.renvinor.eatmynews.Model.Newssource;
import com.renvinor.eatmynews.Model.Notificationsobj;
import com.renvinor.eatmynews.Model.Reason;
import com.renvinor.eatmynews.Model.Replies;
import com.renvinor.eatmynews.Model.Speakers;
import com.renvinor.eatmynews.Model.SuggestedUser;
import com.renvinor.eatmynews.Model.User;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every list-returning parser fills its list inside one try block and swallows JSONException. A
 * malformed element stops parsing at that point but keeps what was already added. For example,
 * with an info array of five entries where the third is not an object, getJSONObject throws at
 * index 2 and the call returns the first two entries. A failure before the loop starts, such as
 * invalid JSON or a missing "info" key, yields an empty list.
 */
public class Parser {

    // KEY VALUES USER FEED OBJECT

    public static final String KEY_POST_FEEDS="posted_feeds";
    /**
     * The parsers in this class spell their JSON keys as string literals rather than through these
     * constants, so changing a constant here does not change what any parser reads. Each value
     * below matches a literal that some parser uses.
     */
    public static final String KEY_FOLLOWERS_COUNT="followers_count";
    public static final String KEY_FOLLOWING_COUNT="following_count";
    public static final String KEY_AM_FOLLOWING="am_following";
    /**
     * parseReasons reads this key into setFeedback_reason_id; the next constant matches the text
     * it reads into setFeedback_reason.
     */
    public static final String KEY_REASON_ID="feedback_reason_id";
    public static final String KEY_REASON="feedback_reason";
    public static final String KEY_USERNAME="username";
    public static final String KEY_NICENAME="nicename";
    public static final String KEY_MOBILE="mobile";
    /**
     * Same value as KEY_SPEAKER_IMAGE. Both the suggested-user image and the speaker image are
     * read from "profile_img".
     */
    public static final String KEY_USER_PROFILE_IMAGE="profile_img";
    /**
     * parseSuggestedUser reads this key and the next one as plain strings, each defaulting to "NA"
     * when absent.
     */
    public static final String KEY_USERID="user_id";
    /**
     * Same value as KEY_MENTION_USER_UNIQUEID, so suggested users and mention suggestions carry
     * their unique id under the same JSON key.
     */
    public static final String KEY_USER_UNIQUE_ID="user_unique_id";
    /**
     * parseSuggestedUser reads this key as a string and passes it to setIs_blocked without
     * converting it.
     */
    public static final String USER_ISBLOCKED="is_blocked";

    // KEY VALUES SPEAKERS OBJECT

    public static final String KEY_SPEAKER_IMAGE="profile_img";

    // VARIABLES
    public static String lastmodified_date = "";
    /**
     * All three news parsers read "comment_count" as a string, keeping "NA" when it is absent.
     */
    public static final String KEY_COMMENTS_COUNT = "comment_count";
    /**
     * Only parseNews reads this key; it passes the value to setPost_author_username.
     */
    public static final String KEY_AUTHOR_USERNAME = "post_author_username";
    /**
     * parseNews and parseboostedNews read this key into setPost_author_is_blocked; parseUserFeed
     * does not read it.
     */
    public static final String KEY_AUTHOR_ISBLOCKED = "post_author_is_blocked";
    /**
     * All three news parsers read this key. parseUserFeed reads it inline with a ternary instead
     * of through a local variable.
     */
    public static final String KEY_AUTHOR_UNIQUE_ID = "post_author_unique_id";
    /**
     * The news parsers read this key into setViews_count. It is a separate key from "visit_count",
     * which only parseUserFeed reads.
     */
    public static final String KEY_VIEW_COUNT = "views_count";
    /**
     * parseNews and parseboostedNews copy this key unchanged into setIs_pushed.
     */
    public static final String KEY_IS_PUSHED = "is_pushed";
    /**
     * Only parseNews reads this key and the two after it; parseboostedNews and parseUserFeed leave
     * the repost fields unset.
     */
    public static final String KEY_IS_REPOSTED = "is_reposted";
    public static final String KEY_REPOSTED_USERNAME = "reposted_username";
    public static final String KEY_REPOSTED_USER_UNIQUEID = "repost_emn_userunique_id";
    /**
     * Only parseNews reads this key. It also writes every value it finds to the error log under
     * the tag "poststatusid".
     */
    public static final String KEY_POST_STATUS_ID = "emn_mas_post_status_id";
    /**
     * parseNews and parseboostedNews store this key through setPost_mime_thumb_url, separately
     * from "post_mime_url", which goes to setPost_mime_url.
     */
    public static final String KEY_POST_MIME_URL = "post_mime_thumb_url";

    /**
     * parsergetMention reads this key and the three after it, mapping each one to the setter of
     * the same name on MentionSuggestion.
     */
    public static final String KEY_MENTION_USER_IMAGE = "user_image";
    public static final String KEY_MENTION_USER_UNIQUEID = "user_unique_id";
    /**
     * "user_name" goes to setUser_name, and the next key, "user_username", goes to
     * setUser_username. The two keys are stored in separate fields.
     */
    public static final String KEY_MENTION_USERNAME = "user_name";
    public static final String KEY_MENTION_AT_USERNAME = "user_username";
    /**
     * Only parseUserFeed reads this key, and it passes the value to setVisit_count.
     */
    public static final String KEY_VISIT_COUNT = "visit_count";

    /**
     * Parsing Location data form server
     */
    public static ArrayList<NewsLocation> parseLocation(String response) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Builds one NewsLocation per element of the info array, in array order. An element that
        // lacks a key still produces an entry, with "NA" in that field. Example:
        // {"info":[{"city_id":"7"}]} yields one location whose id is "7" and whose name is "NA".
        ArrayList<NewsLocation> location = new ArrayList<>();
        if (response != null && response.length() > 0) {
            try {
                JSONObject objects = new JSONObject(response);
                // getJSONArray throws when "info" is missing or is not an array, and the catch
                // below then returns the list still empty.
                JSONArray infoarray = objects.getJSONArray("info");
                for (int i = 0; i < infoarray.length(); i++) {

                    NewsLocation newsLocation=new NewsLocation();
                    JSONObject currentobj = infoarray.getJSONObject(i);

                    // "NA" is the marker for a missing key, so callers receive this string rather
                    // than null for an absent field.
                    String locationid="NA";
                    String locationname="NA";


                    if (Utils.contains(currentobj, "city_id")) {
                        // Android's org.json getString turns a numeric value into its text, so
                        // "city_id":7 is stored as "7".
                        locationid = currentobj.getString("city_id");

                    }

                    if (Utils.contains(currentobj, "city_name")) {
                        locationname = currentobj.getString("city_name");

                    }



                    newsLocation.setCity_id(locationid);
                    newsLocation.setCity_name(locationname);

                    // The entry is appended only after both setters have run, so an exception
                    // thrown while reading an element leaves no partly filled object in the list.
                    location.add(newsLocation);



                }

            } catch (JSONException e) {
            }
        }

        // The list is created before the null check and is never reassigned, so callers always get
        // a list, possibly empty, and never null.
        return location;
    }

    /**
     * Parsing notifications data form server
     */
    public static ArrayList<Notificationsobj> parseAlerts(String response) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Builds one Notificationsobj per info element. "message" becomes the push name,
        // "city_name" becomes the push description, and "area_id" becomes the push date.
        // "push_type" and "targetid" are copied under their own names.
        ArrayList<Notificationsobj> alerts = new ArrayList<>();
        if (response != null && response.length() > 0) {
            try {
                JSONObject objects = new JSONObject(response);
                JSONArray infoarray = objects.getJSONArray("info");
                for (int i = 0; i < infoarray.length(); i++) {

                    JSONObject currentobj = infoarray.getJSONObject(i);

                    String message = "NA";
                    String description = "NA";
                    String alertdate = "NA";
                    String targetid = "NA";
                    String push_type = "NA";

                    // targetid and push_type are copied as raw strings. Any decision about what a
                    // notification opens is left to the code that consumes these objects.
                    if (Utils.contains(currentobj, "targetid")) {
                        targetid = currentobj.getString("targetid");

                    }

                    if (Utils.contains(currentobj, "push_type")) {
                        push_type = currentobj.getString("push_type");

                    }


                    if (Utils.contains(currentobj, "message")) {
                        message = currentobj.getString("message");

                    }

                    // The description is read from the "city_name" key, not from a key named for a
                    // description.
                    if (Utils.contains(currentobj, "city_name")) {
                        description = currentobj.getString("city_name");

                    }


                    // The push date is taken from "area_id" as a plain string; no date parsing or
                    // formatting is applied here.
                    if (Utils.contains(currentobj, "area_id")) {
                        alertdate = currentobj.getString("area_id");

                    }


                    // The notification object is created only after every key has been read, then
                    // filled in one pass of setters.
                    Notificationsobj alert = new Notificationsobj();


                    alert.setPushname(message);
                    alert.setPushdescription(description);
                    alert.setPushdate(alertdate);
                    alert.setPush_type(push_type);
                    alert.setTargetid(targetid);


                    alerts.add(alert);

                }

            } catch (JSONException e) {
            }
        }

        return alerts;
    }

    /**
     * Parsing feedback reasons data form server
     */
    public static ArrayList<Reason> parseReasons(String response) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Builds one Reason per info element, pairing "feedback_reason_id" with "feedback_reason".
        // Example: {"info":[{"feedback_reason_id":"3","feedback_reason":"Spam"}]} gives one Reason
        // with id "3" and text "Spam". An element with neither key gives id "NA" and text "NA".
        ArrayList<Reason> reasons = new ArrayList<>();
        if (response != null && response.length() > 0) {
            try {
                JSONObject objects = new JSONObject(response);
                JSONArray infoarray = objects.getJSONArray("info");
                for (int i = 0; i < infoarray.length(); i++) {

                    Reason feedbackreason=new Reason();
                    JSONObject currentobj = infoarray.getJSONObject(i);

                    String reasonid="NA";
                    String reason="NA";


                    if (Utils.contains(currentobj, "feedback_reason_id")) {
                        reasonid = currentobj.getString("feedback_reason_id");

                    }

                    if (Utils.contains(currentobj, "feedback_reason")) {
                        reason = currentobj.getString("feedback_reason");

                    }



                    feedbackreason.setFeedback_reason_id(reasonid);
                    feedbackreason.setFeedback_reason(reason);

                    // The list order follows the server array order, so any ordering a screen
                    // shows comes from the response.
                    reasons.add(feedbackreason);



                }

            } catch (JSONException e) {
            }
        }

        return reasons;
    }


    /**
     * Parsing Category data form server
     */
    public static ArrayList<NewsCategory> parseCategories(String response) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Builds one NewsCategory per info element from four keys: id, name, image and the
        // "category_is_event" value. Each key falls back to "NA" independently when it is absent.
        ArrayList<NewsCategory> category = new ArrayList<>();
        if (response != null && response.length() > 0) {
            try {
                JSONObject objects = new JSONObject(response);
                JSONArray infoarray = objects.getJSONArray("info");
                for (int i = 0; i < infoarray.length(); i++) {

                    NewsCategory newcategory=new NewsCategory();
                    JSONObject currentobj = infoarray.getJSONObject(i);

                    String categoryid="NA";
                    String categoryname="NA";
                    String categoryimage="NA";
                    String categoryeventid="NA";


                    if (Utils.contains(currentobj, "category_id")) {
                        categoryid = currentobj.getString("category_id");

                    }

                    // "category_is_event" is stored as its raw string through setCategoryevent;
                    // this method does not turn it into a boolean.
                    if (Utils.contains(currentobj, "category_is_event")) {
                        categoryeventid = currentobj.getString("category_is_event");

                    }

                    if (Utils.contains(currentobj, "category_name")) {
                        categoryname = currentobj.getString("category_name");

                    }
                    if (Utils.contains(currentobj, "category_name")) {
                        categoryname = currentobj.getString("category_name");

                    }
                    // The image value is stored exactly as sent, without validation, or "NA" when
                    // the key is absent.
                    if (Utils.contains(currentobj, "category_img")) {
                        categoryimage = currentobj.getString("category_img");

                    }



                    newcategory.setCategoryid(categoryid);
                    newcategory.setCategory_name(categoryname);
                    newcategory.setCategoryimage(categoryimage);
                    newcategory.setCategoryevent(categoryeventid);

                    // Entries keep the server order of the info array.
                    category.add(newcategory);



                }

            } catch (JSONException e) {
            }
        }

        return category;
    }

    /**
     * Parsing ad pricing data form server
     */
    public static ArrayList<AdPricing> parsergetadpricing(String response) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Unlike the other parsers, this one reads "info" as a single object, so the list holds at
        // most one AdPricing. "users" and "cost" are read without a Utils.contains check. If
        // either key is missing, getString throws and the caller gets an empty list rather than an
        // entry with "NA" defaults.
        ArrayList<AdPricing> pricinglist = new ArrayList<>();
        if (response != null && response.length() > 0) {
            try {
                JSONObject objects = new JSONObject(response);
                JSONObject infoobj = objects.getJSONObject("info");


                    String user=infoobj.getString("users");
                    String amount=infoobj.getString("cost");


                // The single AdPricing keeps both values as strings. Example:
                // {"info":{"users":"100","cost":"50"}} yields one entry with users "100" and cost
                // "50".
                AdPricing pricing=new AdPricing();
                pricing.setUsers(user);
                pricing.setCost(amount);
                    pricinglist.add(pricing);



            } catch (JSONException e) {
            }
        }

        // An empty list here means either an empty response or a response missing "info", "users"
        // or "cost".
        return pricinglist;
    }

    /**
     * Parsing mention suggestions data form server
     */
    public static ArrayList<MentionSuggestion> parsergetMention(String response) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Builds one MentionSuggestion per info element, copying four user keys. Each key falls
        // back to "NA" on its own, so a suggestion may have a name but an image of "NA".
        ArrayList<MentionSuggestion> mentions = new ArrayList<>();
        if (response != null && response.length() > 0) {
            try {
                JSONObject objects = new JSONObject(response);
                JSONArray infoarray = objects.getJSONArray("info");
                for (int i = 0; i < infoarray.length(); i++) {

                    MentionSuggestion mention=new MentionSuggestion();
                    JSONObject currentobj = infoarray.getJSONObject(i);

                    String user_unique_id="NA";
                    String user_name="NA";
                    String user_image="NA";
                    String user_at_username="NA";


                    if (Utils.contains(currentobj, "user_unique_id")) {
                        user_unique_id = currentobj.getString("user_unique_id");

                    }

                    if (Utils.contains(currentobj, "user_name")) {
                        user_name = currentobj.getString("user_name");

                    }

                    if (Utils.contains(currentobj, "user_image")) {
                        user_image = currentobj.getString("user_image");

                    }
                    // "user_username" is kept separate from "user_name" and stored through
                    // setUser_username.
                    if (Utils.contains(currentobj, "user_username")) {
                        user_at_username = currentobj.getString("user_username");

                    }



                    mention.setUser_unique_id(user_unique_id);
                    mention.setUser_name(user_name);
                    mention.setUser_image(user_image);
                    mention.setUser_username(user_at_username);

                    // Suggestions keep the server's array order.
                    mentions.add(mention);



                }

            } catch (JSONException e) {
            }
        }

        return mentions;
    }



    /**
     * Parsing SuggestedUser data form server
     */
    public static ArrayList<SuggestedUser> parseSuggestedUser(String response) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Builds one SuggestedUser per info element from eleven keys. Ten are kept as strings with
        // "NA" as the fallback; the follow flag is the one integer.
        ArrayList<SuggestedUser> suggestedusers = new ArrayList<>();
        if (response != null && response.length() > 0) {
            try {
                JSONObject objects = new JSONObject(response);
                JSONArray infoarray = objects.getJSONArray("info");
                for (int i = 0; i < infoarray.length(); i++) {

                    SuggestedUser suggesteduser=new SuggestedUser();
                    JSONObject currentobj = infoarray.getJSONObject(i);


                    String user_id="NA";
                    String username="NA";
                    String nicename="NA";
                    String mobile="NA";
                    String profileimage="NA";
                    String user_unique_id="NA";
                    String posted_feeds="NA";
                    String followers_count="NA";
                    String following_count="NA";
                    String user_isblocked="NA";
                    // The follow flag is the only int read by the hand-written parsers, and it
                    // defaults to 0 rather than "NA" when "am_following" is absent.
                    int amfollowing=0;

                    if (Utils.contains(currentobj, "is_blocked")) {
                        user_isblocked = currentobj.getString("is_blocked");

                    }

                    if (Utils.contains(currentobj, "profile_img")) {
                        profileimage = currentobj.getString("profile_img");

                    }

                    if (Utils.contains(currentobj, "nicename")) {
                        nicename = currentobj.getString("nicename");

                    }

                    if (Utils.contains(currentobj, "am_following")) {
                        // getInt throws when the value cannot be read as an int. That ends the
                        // whole parse: users added before this element are kept, and this user and
                        // all later ones are lost.
                        amfollowing = currentobj.getInt("am_following");

                    }

                    // The post and follower counts stay as strings. For example,
                    // "followers_count":12 is stored as "12", so any arithmetic on them needs a
                    // conversion.
                    if (Utils.contains(currentobj, "posted_feeds")) {
                        posted_feeds = currentobj.getString("posted_feeds");

                    }

                    if (Utils.contains(currentobj, "followers_count")) {
                        followers_count = currentobj.getString("followers_count");

                    }

                    if (Utils.contains(currentobj, "following_count")) {
                        following_count = currentobj.getString("following_count");

                    }

                    if (Utils.contains(currentobj, "user_id")) {
                        user_id = currentobj.getString("user_id");

                    }

                    if (Utils.contains(currentobj, "user_unique_id")) {
                        user_unique_id = currentobj.getString("user_unique_id");

                    }
                    if (Utils.contains(currentobj, "username")) {
                        username = currentobj.getString("username");

                    }
                    if (Utils.contains(currentobj, "mobile")) {
                        mobile = currentobj.getString("mobile");

                    }


                    // All setters run only after every key has been read, so the object is filled
                    // in one pass before it is appended.
                    suggesteduser.setProfile_img(profileimage);
                    suggesteduser.setUser_id(user_id);
                    suggesteduser.setUser_unique_id(user_unique_id);
                    suggesteduser.setUsername(username);
                    suggesteduser.setMobile(mobile);
                    suggesteduser.setIs_blocked(user_isblocked);
                    suggesteduser.setNicename(nicename);
                    suggesteduser.setPosted_feeds(posted_feeds);
                    suggesteduser.setFollowers_count(followers_count);
                    suggesteduser.setFollowing_count(following_count);
                    suggesteduser.setAm_following(amfollowing);


                    suggestedusers.add(suggesteduser);



                }

            } catch (JSONException e) {
            }
        }

        return suggestedusers;
    }








    /**
     * Parsing Speakers data form server
     */
    public static ArrayList<Speakers> parseSpeakers(String response) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Expects the response itself to be a JSON array, not an object with an "info" key.
        // Example: [{"speaker_name":"A"}] gives one Speakers entry with name "A", id "NA" and
        // image "NA".
        ArrayList<Speakers> speakers = new ArrayList<>();
        if (response != null && response.length() > 0) {
            try {
                // If the server wraps the array in an object, this constructor throws and the
                // method returns an empty list.
                JSONArray speakersarray = new JSONArray(response);
                for (int i = 0; i < speakersarray.length(); i++) {

                    Speakers speaker=new Speakers();
                    JSONObject currentobj = speakersarray.getJSONObject(i);

                    String event_speaker_id="NA";
                    String speaker_name="NA";
                    String speakerimage="NA";


                    if (Utils.contains(currentobj, "event_speaker_id")) {
                        event_speaker_id = currentobj.getString("event_speaker_id");

                    }

                    if (Utils.contains(currentobj, "speaker_name")) {
                        speaker_name = currentobj.getString("speaker_name");

                    }
                    // The speaker image is read from "profile_img", the value held by
                    // KEY_SPEAKER_IMAGE.
                    if (Utils.contains(currentobj, "profile_img")) {
                        speakerimage = currentobj.getString("profile_img");

                    }



                    speaker.setEvent_speaker_id(event_speaker_id);
                    speaker.setSpeaker_name(speaker_name);
                    speaker.setProfile_img(speakerimage);



                    // Speakers keep the order of the response array.
                    speakers.add(speaker);



                }

            } catch (JSONException e) {
            }
        }

        return speakers;
    }





    /**
     * Parsing user feed data form server
     */
    public static ArrayList<Newsobj> parseUserFeed(String response) {


        // Reads info.feeds as one flat array and builds one Newsobj per element. It reads no
        // paging flag, so callers of this method cannot learn from it whether more pages exist.
        ArrayList<Newsobj> newslist = new ArrayList<>();
        if (response != null && response.length() > 0) {
            try {
                JSONObject objects = new JSONObject(response);
                JSONObject infoobj = objects.getJSONObject("info");
                // A missing "info" object or a "feeds" value that is not an array throws here, and
                // the list is returned empty.
                JSONArray feedsarray = infoobj.getJSONArray("feeds");
                for (int i = 0; i < feedsarray.length(); i++) {

                    Newsobj newsobject=new Newsobj();
                    JSONObject currentobj = feedsarray.getJSONObject(i);

                    String comment_count="NA";
                    String post_source_link_name="NA";
                    String views_count="NA";

                    String posts_unique_id="NA";
                    String comment_status="NA";
                    String post_parent="NA";

                    String createdat="NA";
                    String emn_mas_post_type_id="NA";
                    String post_content="NA";
                    String post_user_unique_id="NA";
                    String post_mime_type="NA";

                    String post_category_id="NA";
                    String post_date_gmt="NA";
                    String modifiedat="NA";
                    String post_excerpt="NA";
                    String post_source_link_unique_id="NA";

                    String post_category_name="NA";
                    String post_link_url="NA";
                    String post_source_link_feed_url="NA";
                    String post_title="NA";
                    String post_mime_url="NA";

                    String post_date="NA";
                    String post_author_name="NA";
                    String post_author_image="NA";
                    String post_created_at="NA";
                    String post_ishearted="NA";

                    String post_category_color_code="NA";
                    String post_follwing="NA";

                    String visit_count="NA";

                    // "visit_count" is read only by this parser; parseNews and parseboostedNews
                    // fill only views_count.
                    if (Utils.contains(currentobj, "visit_count")) {
                        visit_count = currentobj.getString("visit_count");

                    }
                    if (Utils.contains(currentobj, "views_count")) {
                        views_count = currentobj.getString("views_count");

                    }

                    if (Utils.contains(currentobj, "posts_unique_id")) {
                        posts_unique_id = currentobj.getString("posts_unique_id");

                    }
                    if (Utils.contains(currentobj, "comment_status")) {
                        comment_status = currentobj.getString("comment_status");

                    }
                    if (Utils.contains(currentobj, "post_parent")) {
                        post_parent = currentobj.getString("post_parent");

                    }

                    if (Utils.contains(currentobj, "post_category_color_code")) {
                        post_category_color_code = currentobj.getString("post_category_color_code");

                    }

                    if (Utils.contains(currentobj, "createdat")) {
                        createdat = currentobj.getString("createdat");

                    }
                    if (Utils.contains(currentobj, "emn_mas_post_type_id")) {
                        emn_mas_post_type_id = currentobj.getString("emn_mas_post_type_id");

                    }
                    if (Utils.contains(currentobj, "post_content")) {
                        post_content = currentobj.getString("post_content");

                    }

                    if (Utils.contains(currentobj, "post_user_unique_id")) {
                        post_user_unique_id = currentobj.getString("post_user_unique_id");

                    }
                    if (Utils.contains(currentobj, "post_mime_type")) {
                        post_mime_type = currentobj.getString("post_mime_type");

                    }
                    if (Utils.contains(currentobj, "post_category_id")) {
                        post_category_id = currentobj.getString("post_category_id");

                    }



                    if (Utils.contains(currentobj, "post_date_gmt")) {
                        post_date_gmt = currentobj.getString("post_date_gmt");

                    }
                    if (Utils.contains(currentobj, "modifiedat")) {
                        modifiedat = currentobj.getString("modifiedat");

                    }
                    if (Utils.contains(currentobj, "post_excerpt")) {
                        post_excerpt = currentobj.getString("post_excerpt");

                    }
                    if (Utils.contains(currentobj, "post_source_link_unique_id")) {
                        post_source_link_unique_id = currentobj.getString("post_source_link_unique_id");

                    }
                    // The "following" key is stored through setPost_following and keeps its raw
                    // string value.
                    if (Utils.contains(currentobj, "following")) {
                        post_follwing = currentobj.getString("following");

                    }


                    if (Utils.contains(currentobj, "post_category_name")) {
                        post_category_name = currentobj.getString("post_category_name");

                    }
                    if (Utils.contains(currentobj, "post_link_url")) {
                        post_link_url = currentobj.getString("post_link_url");

                    }
                    if (Utils.contains(currentobj, "post_source_link_feed_url")) {
                        post_source_link_feed_url = currentobj.getString("post_source_link_feed_url");

                    }
                    if (Utils.contains(currentobj, "post_title")) {
                        post_title = currentobj.getString("post_title");

                    }
                    if (Utils.contains(currentobj, "post_mime_url")) {
                        post_mime_url = currentobj.getString("post_mime_url");

                    }

                    if (Utils.contains(currentobj, "post_date")) {
                        post_date = currentobj.getString("post_date");

                    }
                    if (Utils.contains(currentobj, "post_author_name")) {
                        post_author_name = currentobj.getString("post_author_name");

                    }
                    if (Utils.contains(currentobj, "post_author_image")) {
                        post_author_image = currentobj.getString("post_author_image");

                    }



                    if (Utils.contains(currentobj, "post_created_at")) {
                        post_created_at = currentobj.getString("post_created_at");

                    }
                    // Here "hearted" is copied as is, so a value of "0" stays "0". parseNews and
                    // parseboostedNews turn "0" into "NA".
                    if (Utils.contains(currentobj, "hearted")) {
                        post_ishearted = currentobj.getString("hearted");

                    }
                    if (Utils.contains(currentobj, "post_source_link_name")) {
                        post_source_link_name = currentobj.getString("post_source_link_name");

                    }
                    if (Utils.contains(currentobj, "comment_count")) {
                        comment_count = currentobj.getString("comment_count");

                    }








                    // This parser never sets the last-page flag, reactions, thumbnail, push,
                    // call-for-action, block or repost fields on the Newsobj.
                    newsobject.setPost_author_unique_id(Utils.contains(currentobj, "post_author_unique_id") ? currentobj.getString("post_author_unique_id") : "NA");
                    // The setters only copy the local strings, so their order does not affect the
                    // result.
                    newsobject.setPost_link_url(post_link_url);
                    newsobject.setComment_count(comment_count);
                    newsobject.setComment_status(comment_status);
                    newsobject.setCreatedat(createdat);

                    newsobject.setEmn_mas_post_type_id(emn_mas_post_type_id);
                    newsobject.setModifiedat(modifiedat);
                    newsobject.setPost_category_id(post_category_id);
                    newsobject.setPost_category_name(post_category_name);
                    newsobject.setPost_mime_type(post_mime_type);

                    newsobject.setPost_mime_url(post_mime_url);
                    newsobject.setPost_category_name(post_category_name);
                    newsobject.setPost_parent(post_parent);
                    newsobject.setPost_user_unique_id(post_user_unique_id);
                    newsobject.setPost_content(post_content);

                    newsobject.setPost_date_gmt(post_date_gmt);
                    newsobject.setPost_source_link_name(post_source_link_name);
                    newsobject.setViews_count(views_count);
                    newsobject.setPost_date(post_date);
                    newsobject.setVisit_count(visit_count);
                    newsobject.setPost_mime_url(post_mime_url);

                    newsobject.setPost_title(post_title);
                    newsobject.setPost_source_link_feed_url(post_source_link_feed_url);
                    newsobject.setPost_source_link_unique_id(post_source_link_unique_id);
                    newsobject.setPost_excerpt(post_excerpt);
                    newsobject.setPost_author_image(post_author_image);

                    newsobject.setPost_author_name(post_author_name);
                    newsobject.setPost_created_at(post_created_at);

                    newsobject.setPosts_unique_id(posts_unique_id);
                    newsobject.setPost_ishearted(post_ishearted);

                    newsobject.setPost_category_color_code(post_category_color_code);
                    newsobject.setPost_following(post_follwing);
                    // The read state is not taken from the response; every item starts with "NA".
                    newsobject.setPost_isread("NA");

                    newslist.add(newsobject);


                }

            } catch (JSONException e) {
            }
        }

        return newslist;
    }

    /**
     * Current date and time as a formatted string
     */
    private String getDateTime() {
        // The pattern gives a 24-hour timestamp with slashes in the date, such as year/month/day
        // hour:minute:second. It is formatted in the device's default time zone and locale.
        // getDateTime is an instance method, so it needs a Parser object, unlike the static
        // parsers.
        DateFormat dateFormat = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss");
        // new Date() holds the current moment, so each call returns the time at which it was made.
        Date date = new Date();
        return dateFormat.format(date);
    }


    /**
     * Parsing news data form server
     */
    public static ArrayList<Newsobj> parseNews(String response){

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Reads info.isLastPage and info.feeds. Here feeds is an object whose values are arrays,
        // and the posts from every array are flattened into one list. Example:
        // {"info":{"isLastPage":true,"feeds":{"a":[p1,p2],"b":[p3]}}} yields three Newsobj
        // entries, each marked as the last page.
        ArrayList<Newsobj> newslist = new ArrayList<>();
        if (response != null && response.length() > 0) {
            try {
                JSONObject objects = new JSONObject(response);
                JSONObject infoobj = objects.getJSONObject("info");
                // getBoolean throws when "isLastPage" is missing or is not a boolean. That happens
                // before any post is read, so the result is an empty list.
                Boolean islastpage = infoobj.getBoolean("isLastPage");
                JSONObject infoobj1 =   infoobj.getJSONObject("feeds");

                // Groups are visited in the order keys() returns them. Posts within one group keep
                // their array order, but the order between groups follows the iterator, not the
                // position of each group in the response text.
                Iterator<?> json_keys = infoobj1.keys();

                while( json_keys.hasNext() ){
                    String json_key = (String) json_keys.next();
                    // If a group's value is not an array, getJSONArray throws. Groups already
                    // processed stay in the list, and any remaining groups are skipped.
                    JSONArray feedsarray = infoobj1.getJSONArray(json_key);

                for (int i = 0; i < feedsarray.length(); i++) {

                    Newsobj newsobject=new Newsobj();
                    JSONObject currentobj = feedsarray.getJSONObject(i);

                    String comment_count="NA";
                    String post_source_link_name="NA";
                    String views_count="NA";

                    String posts_unique_id="NA";
                    String is_pushed="NA";
                    String comment_status="NA";
                    String post_parent="NA";
                    String call_for_action="NA";
                    String android_url="NA";
                    String web_url="NA";

                    String createdat="NA";
                    String author_is_blocked="NA";
                    String emn_mas_post_type_id="NA";
                    String post_content="NA";
                    String post_user_unique_id="NA";
                    String post_mime_type="NA";
                    String post_status_id="NA";

                    String post_category_id="NA";
                    String post_date_gmt="NA";
                    String modifiedat="NA";
                    String post_excerpt="NA";
                    String post_source_link_unique_id="NA";

                    String post_category_name="NA";
                    String post_link_url="NA";
                    String post_source_link_feed_url="NA";
                    String post_title="NA";
                    String post_mime_url="NA";

                    String post_date="NA";
                    String post_author_name="NA";
                    String mime_url="NA";
                    String reactions="NA";
                    String post_author_image="NA";
                    String post_author_unique_id="NA";
                    String post_created_at="NA";
                    String post_ishearted="NA";

                    String post_category_color_code="NA";
                    String post_follwing="NA";
                    String is_reposted="NA";
                    String reposted_username="NA";
                    String reposted_user_unique_id="NA";
                    String author_username="NA";

                    // The repost fields are read only by this parser, so posts from the other news
                    // parsers never carry repost data.
                    if (Utils.contains(currentobj, "is_reposted")) {
                        is_reposted = currentobj.getString("is_reposted");

                    }


                        if (Utils.contains(currentobj, "emn_mas_post_status_id")) {
                            post_status_id = currentobj.getString("emn_mas_post_status_id");
                            // Log.e writes each status id at error level under the tag
                            // "poststatusid", once per post that has the key.
                            Log.e("poststatusid",post_status_id);

                        }

                        if (Utils.contains(currentobj, "post_author_is_blocked")) {
                            author_is_blocked = currentobj.getString("post_author_is_blocked");

                        }
                        if (Utils.contains(currentobj, "reposted_username")) {
                            reposted_username = currentobj.getString("reposted_username");

                        }
                        if (Utils.contains(currentobj, "repost_emn_userunique_id")) {
                            reposted_user_unique_id = currentobj.getString("repost_emn_userunique_id");

                        }
                        if (Utils.contains(currentobj, "post_author_username")) {
                            author_username = currentobj.getString("post_author_username");

                        }

                    // The thumbnail key "post_mime_thumb_url" is kept in its own variable and
                    // stored through setPost_mime_thumb_url, separately from post_mime_url.
                    if (Utils.contains(currentobj, "post_mime_thumb_url")) {
                        mime_url = currentobj.getString("post_mime_thumb_url");

                    }
                    if (Utils.contains(currentobj, "is_pushed")) {
                        is_pushed = currentobj.getString("is_pushed");

                    }
                    if (Utils.contains(currentobj, "call_for_action")) {
                        call_for_action = currentobj.getString("call_for_action");

                    }
                    // "users_reaction" is stored as its raw string; no parsing of the reaction
                    // value happens here.
                    if (Utils.contains(currentobj, "users_reaction")) {
                        reactions = currentobj.getString("users_reaction");

                    }
                    if (Utils.contains(currentobj, "post_author_unique_id")) {
                        post_author_unique_id = currentobj.getString("post_author_unique_id");

                    }
                    if (Utils.contains(currentobj, "android_url")) {
                        android_url = currentobj.getString("android_url");

                    }
                    if (Utils.contains(currentobj, "web_url")) {
                        web_url = currentobj.getString("web_url");

                    }





                    if (Utils.contains(currentobj, "post_source_link_name")) {
                        post_source_link_name = currentobj.getString("post_source_link_name");

                    }
                    if (Utils.contains(currentobj, "views_count")) {
                        views_count = currentobj.getString("views_count");

                    }

                    if (Utils.contains(currentobj, "posts_unique_id")) {
                        posts_unique_id = currentobj.getString("posts_unique_id");

                    }
                    if (Utils.contains(currentobj, "comment_status")) {
                        comment_status = currentobj.getString("comment_status");

                    }

                    if (Utils.contains(currentobj, "post_parent")) {
                        post_parent = currentobj.getString("post_parent");

                    }
                    if (Utils.contains(currentobj, "call_for_action")) {
                        call_for_action = currentobj.getString("call_for_action");

                    }

                    if (Utils.contains(currentobj, "post_category_color_code")) {
                        post_category_color_code = currentobj.getString("post_category_color_code");

                    }

                    if (Utils.contains(currentobj, "createdat")) {
                        createdat = currentobj.getString("createdat");

                    }
                    if (Utils.contains(currentobj, "emn_mas_post_type_id")) {
                        emn_mas_post_type_id = currentobj.getString("emn_mas_post_type_id");

                    }
                    if (Utils.contains(currentobj, "post_content")) {
                        post_content = currentobj.getString("post_content");

                    }

                    if (Utils.contains(currentobj, "post_user_unique_id")) {
                        post_user_unique_id = currentobj.getString("post_user_unique_id");

                    }
                    if (Utils.contains(currentobj, "post_mime_type")) {
                        post_mime_type = currentobj.getString("post_mime_type");

                    }
                    if (Utils.contains(currentobj, "post_category_id")) {
                        post_category_id = currentobj.getString("post_category_id");

                    }



                    if (Utils.contains(currentobj, "post_date_gmt")) {
                        post_date_gmt = currentobj.getString("post_date_gmt");

                    }
                    if (Utils.contains(currentobj, "modifiedat")) {
                        modifiedat = currentobj.getString("modifiedat");

                    }
                    if (Utils.contains(currentobj, "post_excerpt")) {
                        post_excerpt = currentobj.getString("post_excerpt");

                    }
                    if (Utils.contains(currentobj, "post_source_link_unique_id")) {
                        post_source_link_unique_id = currentobj.getString("post_source_link_unique_id");

                    }
                    if (Utils.contains(currentobj, "following")) {
                        post_follwing = currentobj.getString("following");

                    }


                    if (Utils.contains(currentobj, "post_category_name")) {
                        post_category_name = currentobj.getString("post_category_name");

                    }
                    if (Utils.contains(currentobj, "post_link_url")) {
                        post_link_url = currentobj.getString("post_link_url");

                    }
                    if (Utils.contains(currentobj, "post_source_link_feed_url")) {
                        post_source_link_feed_url = currentobj.getString("post_source_link_feed_url");

                    }
                    if (Utils.contains(currentobj, "post_title")) {
                        post_title = currentobj.getString("post_title");

                    }
                    if (Utils.contains(currentobj, "post_mime_url")) {
                        post_mime_url = currentobj.getString("post_mime_url");

                    }

                    if (Utils.contains(currentobj, "post_date")) {
                        post_date = currentobj.getString("post_date");

                    }
                    if (Utils.contains(currentobj, "post_author_name")) {
                        post_author_name = currentobj.getString("post_author_name");

                    }
                    if (Utils.contains(currentobj, "post_author_image")) {
                        post_author_image = currentobj.getString("post_author_image");

                    }

                    if (Utils.contains(currentobj, "comment_count")) {
                        comment_count = currentobj.getString("comment_count");

                    }


                    if (Utils.contains(currentobj, "post_created_at")) {
                        post_created_at = currentobj.getString("post_created_at");

                    }
                    if (Utils.contains(currentobj, "hearted")) {
                        post_ishearted = currentobj.getString("hearted");

                        // A heart value of "0" is turned into "NA", so an absent key and an
                        // explicit 0 look the same to callers. A numeric 0 read through getString
                        // also becomes "0" and is therefore mapped too, while "1" passes through
                        // unchanged.
                        if(post_ishearted.equalsIgnoreCase("0"))
                        {
                            post_ishearted="NA";
                        }

                    }


                    // The setters only copy the local strings, so their order does not change the
                    // resulting object.
                    newsobject.setPost_link_url(post_link_url);
                    newsobject.setUsers_reaction(reactions);
                    newsobject.setPost_mime_thumb_url(mime_url);
                    newsobject.setIs_pushed(is_pushed);
                    newsobject.setPost_author_is_blocked(author_is_blocked);
                    newsobject.setComment_count(comment_count);
                    newsobject.setComment_status(comment_status);
                    newsobject.setCreatedat(createdat);

                    newsobject.setEmn_mas_post_type_id(emn_mas_post_type_id);
                    newsobject.setModifiedat(modifiedat);
                    newsobject.setCall_for_action(call_for_action);
                    newsobject.setAndroid_url(android_url);
                    newsobject.setWeb_url(web_url);
                    newsobject.setPost_category_id(post_category_id);
                    newsobject.setPost_category_name(post_category_name);
                    newsobject.setPost_mime_type(post_mime_type);

                    newsobject.setPost_mime_url(post_mime_url);
                    newsobject.setEmn_mas_post_status_id(post_status_id);
                    newsobject.setPost_category_name(post_category_name);
                    newsobject.setPost_parent(post_parent);
                    newsobject.setPost_user_unique_id(post_user_unique_id);

                    newsobject.setPost_content(post_content);
                    newsobject.setPost_date_gmt(post_date_gmt);
                    newsobject.setPost_source_link_name(post_source_link_name);
                    newsobject.setViews_count(views_count);
                    newsobject.setPost_date(post_date);
                    newsobject.setPost_mime_url(post_mime_url);

                    newsobject.setPost_title(post_title);
                    newsobject.setPost_source_link_feed_url(post_source_link_feed_url);
                    newsobject.setPost_source_link_unique_id(post_source_link_unique_id);
                    newsobject.setPost_excerpt(post_excerpt);
                    newsobject.setPost_author_image(post_author_image);
                    newsobject.setPost_author_name(post_author_name);
                    newsobject.setPost_author_unique_id(post_author_unique_id);

                    newsobject.setPost_created_at(post_created_at);

                    newsobject.setPosts_unique_id(posts_unique_id);
                    newsobject.setPost_ishearted(post_ishearted);

                    newsobject.setPost_category_color_code(post_category_color_code);
                    newsobject.setPost_following(post_follwing);
                    newsobject.setIs_reposted(is_reposted);
                    newsobject.setReposted_username(reposted_username);
                    newsobject.setRepost_emn_userunique_id(reposted_user_unique_id);
                    newsobject.setPost_author_username(author_username);

                    // Every post gets the same three values: read state "NA", time spent 0, and
                    // the page-level isLastPage flag read before the loop.
                    newsobject.setPost_isread("NA");
                    newsobject.setSpenttime(0);
                    newsobject.setLastPage(islastpage);

                    // Posts are appended as they are read, so an exception on a later post keeps
                    // the earlier ones in the list.
                    newslist.add(newsobject);




                }

                }

            } catch (JSONException e) {
            }
        }


        return newslist;
    }

    /**
     * Parsing boosted news data form server
     */
    public static ArrayList<Newsobj> parseboostedNews(String response) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Each info element is a wrapper whose "news_info" object holds the post. One Newsobj is
        // built per wrapper in array order. No paging flag or repost fields are read here.
        ArrayList<Newsobj> newslist = new ArrayList<>();
        if (response != null && response.length() > 0) {
            try {
                JSONObject objects = new JSONObject(response);
                JSONArray infoobj = objects.getJSONArray("info");
                for (int i = 0; i < infoobj.length(); i++) {

                    Newsobj newsobject=new Newsobj();
                    // getJSONObject throws when a wrapper lacks "news_info" or it is not an
                    // object. Parsing stops at that wrapper, and the boosted posts already added
                    // are kept.
                    JSONObject currentobj = infoobj.getJSONObject(i).getJSONObject("news_info");

                    // The full JSON of every boosted post is written to the error log under the
                    // tag "testing_checking".
                    Log.e("testing_checking",currentobj.toString());

                    String comment_count="NA";
                    String post_source_link_name="NA";
                    String views_count="NA";

                    String posts_unique_id="NA";
                    String is_pushed="NA";
                    String comment_status="NA";
                    String post_parent="NA";
                    String call_for_action="NA";
                    String android_url="NA";
                    String web_url="NA";

                    String createdat="NA";
                    String emn_mas_post_type_id="NA";
                    String post_content="NA";
                    String post_user_unique_id="NA";
                    String post_mime_type="NA";

                    String post_category_id="NA";
                    String post_date_gmt="NA";
                    String modifiedat="NA";
                    String post_excerpt="NA";
                    String post_source_link_unique_id="NA";

                    String post_category_name="NA";
                    String post_link_url="NA";
                    String post_source_link_feed_url="NA";
                    String post_title="NA";
                    String post_mime_url="NA";

                    String post_date="NA";
                    String post_author_name="NA";
                    String mime_url="NA";
                    String reactions="NA";
                    String post_author_image="NA";
                    String post_author_unique_id="NA";
                    String post_created_at="NA";
                    String post_ishearted="NA";

                    String post_category_color_code="NA";
                    String author_isblocked="NA";
                    String post_follwing="NA";

                    if (Utils.contains(currentobj, "post_mime_thumb_url")) {
                        mime_url = currentobj.getString("post_mime_thumb_url");

                    }
                    if (Utils.contains(currentobj, "is_pushed")) {
                        is_pushed = currentobj.getString("is_pushed");

                    }
                    // The author block flag is read here and in parseNews, and stored as its raw
                    // string.
                    if (Utils.contains(currentobj, "post_author_is_blocked")) {
                        author_isblocked = currentobj.getString("post_author_is_blocked");

                    }
                    if (Utils.contains(currentobj, "call_for_action")) {
                        call_for_action = currentobj.getString("call_for_action");

                    }
                    if (Utils.contains(currentobj, "users_reaction")) {
                        reactions = currentobj.getString("users_reaction");

                    }
                    if (Utils.contains(currentobj, "post_author_unique_id")) {
                        post_author_unique_id = currentobj.getString("post_author_unique_id");

                    }
                    if (Utils.contains(currentobj, "android_url")) {
                        android_url = currentobj.getString("android_url");

                    }
                    if (Utils.contains(currentobj, "web_url")) {
                        web_url = currentobj.getString("web_url");

                    }





                    if (Utils.contains(currentobj, "post_source_link_name")) {
                        post_source_link_name = currentobj.getString("post_source_link_name");

                    }
                    if (Utils.contains(currentobj, "views_count")) {
                        views_count = currentobj.getString("views_count");

                    }

                    if (Utils.contains(currentobj, "posts_unique_id")) {
                        posts_unique_id = currentobj.getString("posts_unique_id");

                    }
                    if (Utils.contains(currentobj, "comment_status")) {
                        comment_status = currentobj.getString("comment_status");

                    }

                    if (Utils.contains(currentobj, "post_parent")) {
                        post_parent = currentobj.getString("post_parent");

                    }
                    if (Utils.contains(currentobj, "call_for_action")) {
                        call_for_action = currentobj.getString("call_for_action");

                    }

                    if (Utils.contains(currentobj, "post_category_color_code")) {
                        post_category_color_code = currentobj.getString("post_category_color_code");

                    }

                    if (Utils.contains(currentobj, "createdat")) {
                        createdat = currentobj.getString("createdat");

                    }
                    if (Utils.contains(currentobj, "emn_mas_post_type_id")) {
                        emn_mas_post_type_id = currentobj.getString("emn_mas_post_type_id");

                    }
                    if (Utils.contains(currentobj, "post_content")) {
                        post_content = currentobj.getString("post_content");

                    }

                    if (Utils.contains(currentobj, "post_user_unique_id")) {
                        post_user_unique_id = currentobj.getString("post_user_unique_id");

                    }
                    if (Utils.contains(currentobj, "post_mime_type")) {
                        post_mime_type = currentobj.getString("post_mime_type");

                    }
                    if (Utils.contains(currentobj, "post_category_id")) {
                        post_category_id = currentobj.getString("post_category_id");

                    }



                    if (Utils.contains(currentobj, "post_date_gmt")) {
                        post_date_gmt = currentobj.getString("post_date_gmt");

                    }
                    if (Utils.contains(currentobj, "modifiedat")) {
                        modifiedat = currentobj.getString("modifiedat");

                    }
                    if (Utils.contains(currentobj, "post_excerpt")) {
                        post_excerpt = currentobj.getString("post_excerpt");

                    }
                    if (Utils.contains(currentobj, "post_source_link_unique_id")) {
                        post_source_link_unique_id = currentobj.getString("post_source_link_unique_id");

                    }
                    if (Utils.contains(currentobj, "following")) {
                        post_follwing = currentobj.getString("following");

                    }


                    if (Utils.contains(currentobj, "post_category_name")) {
                        post_category_name = currentobj.getString("post_category_name");

                    }
                    if (Utils.contains(currentobj, "post_link_url")) {
                        post_link_url = currentobj.getString("post_link_url");

                    }
                    if (Utils.contains(currentobj, "post_source_link_feed_url")) {
                        post_source_link_feed_url = currentobj.getString("post_source_link_feed_url");

                    }
                    if (Utils.contains(currentobj, "post_title")) {
                        post_title = currentobj.getString("post_title");

                    }
                    if (Utils.contains(currentobj, "post_mime_url")) {
                        post_mime_url = currentobj.getString("post_mime_url");

                    }

                    if (Utils.contains(currentobj, "post_date")) {
                        post_date = currentobj.getString("post_date");

                    }
                    if (Utils.contains(currentobj, "post_author_name")) {
                        post_author_name = currentobj.getString("post_author_name");

                    }
                    if (Utils.contains(currentobj, "post_author_image")) {
                        post_author_image = currentobj.getString("post_author_image");

                    }

                    if (Utils.contains(currentobj, "comment_count")) {
                        comment_count = currentobj.getString("comment_count");

                    }


                    if (Utils.contains(currentobj, "post_created_at")) {
                        post_created_at = currentobj.getString("post_created_at");

                    }
                    if (Utils.contains(currentobj, "hearted")) {
                        post_ishearted = currentobj.getString("hearted");

                        // As in parseNews, a heart value of "0" becomes "NA", while any other
                        // value is kept as sent.
                        if(post_ishearted.equalsIgnoreCase("0"))
                        {
                            post_ishearted="NA";
                        }

                    }


                    // The local strings are copied into the object; the order of these calls has
                    // no effect on the result.
                    newsobject.setPost_link_url(post_link_url);
                    newsobject.setUsers_reaction(reactions);
                    newsobject.setPost_mime_thumb_url(mime_url);
                    newsobject.setIs_pushed(is_pushed);
                    newsobject.setComment_count(comment_count);
                    newsobject.setComment_status(comment_status);
                    newsobject.setCreatedat(createdat);

                    newsobject.setEmn_mas_post_type_id(emn_mas_post_type_id);
                    newsobject.setModifiedat(modifiedat);
                    newsobject.setCall_for_action(call_for_action);
                    newsobject.setAndroid_url(android_url);
                    newsobject.setWeb_url(web_url);
                    newsobject.setPost_category_id(post_category_id);
                    newsobject.setPost_category_name(post_category_name);
                    newsobject.setPost_mime_type(post_mime_type);

                    newsobject.setPost_mime_url(post_mime_url);
                    newsobject.setPost_category_name(post_category_name);
                    newsobject.setPost_parent(post_parent);
                    newsobject.setPost_user_unique_id(post_user_unique_id);

                    newsobject.setPost_content(post_content);
                    newsobject.setPost_date_gmt(post_date_gmt);
                    newsobject.setPost_author_is_blocked(author_isblocked);
                    newsobject.setPost_source_link_name(post_source_link_name);
                    newsobject.setViews_count(views_count);
                    newsobject.setPost_date(post_date);
                    newsobject.setPost_mime_url(post_mime_url);

                    newsobject.setPost_title(post_title);
                    newsobject.setPost_source_link_feed_url(post_source_link_feed_url);
                    newsobject.setPost_source_link_unique_id(post_source_link_unique_id);
                    newsobject.setPost_excerpt(post_excerpt);
                    newsobject.setPost_author_image(post_author_image);
                    newsobject.setPost_author_name(post_author_name);
                    newsobject.setPost_author_unique_id(post_author_unique_id);

                    newsobject.setPost_created_at(post_created_at);

                    newsobject.setPosts_unique_id(posts_unique_id);
                    newsobject.setPost_ishearted(post_ishearted);

                    newsobject.setPost_category_color_code(post_category_color_code);
                    newsobject.setPost_following(post_follwing);
                    // Read state starts at "NA" and time spent at 0 for every boosted post. The
                    // last-page flag is not set here.
                    newsobject.setPost_isread("NA");
                    newsobject.setSpenttime(0);

                    newslist.add(newsobject);


                }

            } catch (JSONException e) {
            }
        }

        return newslist;
    }




    // GET USER DETAILS

    public static User parseuserdetail(String response){

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        // obj stays null for a null or empty response, so callers must check for null before using
        // the result.
        User obj=null;
        if(response!=null&&response.length()>0)
        {
            // The User is created before the try block. If the JSON is invalid or "info" is
            // missing, the caller gets this empty User rather than null.
            obj=new User();
            try
            {
                JSONObject objects=new JSONObject(response);
                JSONObject infoobj=objects.getJSONObject("info");

                // Gson fills User by matching the JSON keys in "info" to field names, and skips
                // keys that have no matching field. A Gson mapping error is a runtime exception,
                // not a JSONException, so this catch does not handle it and it reaches the caller.
                Gson gson=new Gson();
                 obj=gson.fromJson(infoobj.toString(),User.class);

            } catch (JSONException e) {
            }

        }
        return obj;
    }

    // LEADERBOARD USERS

    public static ArrayList<User> parseleaderboard(String response){

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        User obj;
        // Maps each info element to a User with Gson, keeping the server order, so any ranking
        // order comes from the response.
        ArrayList<User> users=new ArrayList<>();
        if(response!=null&&response.length()>0)
        {

            try
            {
                JSONObject objects=new JSONObject(response);
                JSONArray infoarray=objects.getJSONArray("info");

                for(int i=0;i<infoarray.length();i++)
                {
                    JSONObject currentobj=infoarray.getJSONObject(i);
                    // This new User is replaced by the object Gson returns on the next line; only
                    // Gson's object reaches the list.
                    obj=new User();
                    Gson gson=new Gson();
                    // Each element is turned back into text and handed to Gson. Any key without a
                    // matching User field is ignored.
                    obj=gson.fromJson(currentobj.toString(),User.class);
                    users.add(obj);
                }

            } catch (JSONException e) {
            }

        }
        // An exception on element n keeps users 0 to n-1 in the returned list.
        return users;
    }

    // FOLLOWERS

    public static ArrayList<Follower> parsefollower(String response){

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Follower obj;
        // Builds one Follower per info element through Gson, in the order the server sent them.
        ArrayList<Follower> followerlist=new ArrayList<>();
        if(response!=null&&response.length()>0)
        {

            try
            {
                JSONObject objects=new JSONObject(response);
                JSONArray infoarray=objects.getJSONArray("info");

                for(int i=0;i<infoarray.length();i++)
                {
                    JSONObject follower=infoarray.getJSONObject(i);
                    obj=new Follower();
                    Gson gson=new Gson();
                    // Gson sets only the fields it finds in the element; fields with no matching
                    // key keep the defaults Follower gives them.
                    obj=gson.fromJson(follower.toString(),Follower.class);
                    followerlist.add(obj);
                }

            } catch (JSONException e) {
            }

        }
        // An empty list means an empty response, a missing "info" array, or a failure on the first
        // element.
        return followerlist;
    }


    public static ArrayList<Comments> parsecomments(String response){

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Comments obj;
        // Builds one Comments object per info element through Gson. The comments keep the array
        // order.
        ArrayList<Comments> comments=new ArrayList<>();
        if(response!=null&&response.length()>0)
        {

            try
            {
                JSONObject objects=new JSONObject(response);
                JSONArray infoarray=objects.getJSONArray("info");

                for(int i=0;i<infoarray.length();i++)
                {
                    obj=new Comments();
                    JSONObject currentobj=infoarray.getJSONObject(i);


                    Gson gson=new Gson();

                    // The Comments instance created above is discarded. The list receives the
                    // object Gson builds from this element's text.
                    obj=gson.fromJson(currentobj.toString(),Comments.class);

                    comments.add(obj);
                }

            } catch (JSONException e) {
            }

        }
        // Comments read before a failing element remain in the returned list.
        return comments;
    }


    /// REPLIES

    public static ArrayList<Replies> parsereplies(String response){

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Replies obj;
        // Builds one Replies object per info element through Gson, using the same pattern as
        // parsecomments.
        ArrayList<Replies> replies=new ArrayList<>();
        if(response!=null&&response.length()>0)
        {

            try
            {
                JSONObject objects=new JSONObject(response);
                JSONArray infoarray=objects.getJSONArray("info");

                for(int i=0;i<infoarray.length();i++)
                {
                    obj=new Replies();
                    JSONObject currentobj=infoarray.getJSONObject(i);

                    Gson gson=new Gson();

                    // Gson maps the element's keys onto Replies fields by name. A type mismatch
                    // raises a Gson runtime exception, which the JSONException catch does not
                    // handle.
                    obj=gson.fromJson(currentobj.toString(),Replies.class);

                    replies.add(obj);
                }

            } catch (JSONException e) {
            }

        }
        // The returned list is never null; for a null or empty response it is simply empty.
        return replies;
    }

    public static ArrayList<Newssource> parsesources(String response){

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Newssource obj;
        // Builds one Newssource per info element through Gson, in server order.
        ArrayList<Newssource> sources=new ArrayList<>();
        if(response!=null&&response.length()>0)
        {

            try
            {
                JSONObject objects=new JSONObject(response);
                JSONArray infoarray=objects.getJSONArray("info");

                for(int i=0;i<infoarray.length();i++)
                {
                    obj=new Newssource();
                    JSONObject currentobj=infoarray.getJSONObject(i);


                    Gson gson=new Gson();

                    // The element is serialised to text and mapped by Gson, which replaces the
                    // Newssource created on the line above.
                    obj=gson.fromJson(currentobj.toString(),Newssource.class);

                    sources.add(obj);
                }

            } catch (JSONException e) {

            }

        }
        // Sources read before a failing element are kept, so a partly malformed response still
        // returns its leading sources.
        return sources;
    }
}
