/*
 * Static helpers that each post a parameter map through Requestor to a URL from Endpoints, then
 * turn the returned string into model objects with a matching Parser method. Every helper except
 * Updatestats uses the same action URL, so whatever selects the server operation has to travel in
 * params. The list return types match the lists the Callbacks listeners take. The two Update
 * helpers return the raw response string unparsed, which is the form UpdateheartListener and
 * UpdatestatsListener take.
 */
package com.renvinor.eatmynews.Extras;

import android.util.Log;

import com.android.volley.RequestQueue;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Json.Requestor;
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

import java.util.ArrayList;
import java.util.HashMap;

public class EatmyNewsUtils {

    /**
     * This is the pattern every list helper follows: post, then parse. The result is whatever
     * Parser.parseAlerts gives for the response, and the string is not checked here.
     */
    public static ArrayList<Notificationsobj> GetAlerts(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        return Parser.parseAlerts(response);
    }

    public static ArrayList<NewsCategory> GetCategory(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        return Parser.parseCategories(response);
    }

    /**
     * Parser method names differ in style, as with parsergetadpricing and parsesources, so each
     * helper must call the parser that matches its model type.
     */
    public static ArrayList<AdPricing> GetAdPricing(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        return Parser.parsergetadpricing(response);
    }

    public static ArrayList<MentionSuggestion> GetMention(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        return Parser.parsergetMention(response);
    }

    public static ArrayList<Reason> GetReason(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        return Parser.parseReasons(response);
    }

    /**
     * Returns SuggestedUser items, the type GetallUserListener takes, not the User type returned
     * by GetLeaderboard.
     */
    public static ArrayList<SuggestedUser> GetSuggestedUser(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        return Parser.parseSuggestedUser(response);
    }

    public static ArrayList<NewsLocation> GetLocation(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        return Parser.parseLocation(response);
    }

    /**
     * This is the one list helper with an effect beyond the request: it writes the parsed list to
     * the log under the tag speaker_internal.
     */
    public static ArrayList<Speakers> GetSpeakers(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        ArrayList<Speakers> speakers = Parser.parseSpeakers(response);
        // The list is logged at error level. speakers must be non-null here, or toString throws.
        Log.e("speaker_internal", speakers.toString());
        return speakers;
    }


    public static ArrayList<Newssource> GetSources(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        return Parser.parsesources(response);
    }

    public static ArrayList<User> GetLeaderboard(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        return Parser.parseleaderboard(response);
    }

    /**
     * GetNews, GetBoostedNews and GetUserFeed all return Newsobj lists from the same URL and
     * differ only in the Parser method applied. The params sent must therefore produce the
     * response shape that the chosen parser expects.
     */
    public static ArrayList<Newsobj> GetNews(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        return Parser.parseNews(response);
    }
    public static ArrayList<Newsobj> GetBoostedNews(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        return Parser.parseboostedNews(response);
    }

    public static ArrayList<Newsobj> GetUserFeed(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        return Parser.parseUserFeed(response);
    }

    public static ArrayList<Follower> GetFollower(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        return Parser.parsefollower(response);
    }
    public static ArrayList<Comments> GetComments(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        return Parser.parsecomments(response);
    }

    /**
     * Comments and replies use separate parsers, parsecomments and parsereplies, and each has its
     * own model type.
     */
    public static ArrayList<Replies> GetReplies(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        return Parser.parsereplies(response);
    }

    public static User GetUser(RequestQueue queue, HashMap<String,String> params){
        // Returns one User instead of a list.
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        return Parser.parseuserdetail(response);
    }

    /**
     * Returns the response exactly as received, after logging it at error level prefixed by
     * Endpoints.urlactionname. Deciding whether the action succeeded is left to the caller.
     */
    public static String Updatehearted(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        Log.e("response string",Endpoints.urlactionname+response);
        return response;
    }

    /**
     * Logs with statsactionname as the prefix instead, so the two Update helpers' log lines can be
     * told apart by that prefix.
     */
    public static String Updatestats(RequestQueue queue, HashMap<String,String> params){
        // This is the only helper that targets the stats action's URL.
        String response = Requestor.post(queue, Endpoints.getStatsActionUrl(),params);
        Log.e("response string",Endpoints.statsactionname+response);
        return response;
    }
}
