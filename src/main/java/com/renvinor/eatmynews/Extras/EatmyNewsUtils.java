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

/**
 * Static helpers that each send params through Requestor and pass the response text to one Parser
 * method. A helper returns only after Requestor hands back the response string. Any result or
 * exception from the parser reaches the caller unchanged.
 */
public class EatmyNewsUtils {

    public static ArrayList<Notificationsobj> GetAlerts(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        ArrayList<Notificationsobj> listHotels = Parser.parseAlerts(response);
        return listHotels;
    }

    public static ArrayList<NewsCategory> GetCategory(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        ArrayList<NewsCategory> listHotels = Parser.parseCategories(response);
        return listHotels;
    }

    public static ArrayList<AdPricing> GetAdPricing(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        ArrayList<AdPricing> listHotels = Parser.parsergetadpricing(response);
        return listHotels;
    }

    public static ArrayList<MentionSuggestion> GetMention(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        ArrayList<MentionSuggestion> listHotels = Parser.parsergetMention(response);
        return listHotels;
    }

    public static ArrayList<Reason> GetReason(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        ArrayList<Reason> listHotels = Parser.parseReasons(response);
        return listHotels;
    }

    public static ArrayList<SuggestedUser> GetSuggestedUser(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        ArrayList<SuggestedUser> listHotels = Parser.parseSuggestedUser(response);
        return listHotels;
    }

    public static ArrayList<NewsLocation> GetLocation(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        ArrayList<NewsLocation> listHotels = Parser.parseLocation(response);
        return listHotels;
    }

    public static ArrayList<Speakers> GetSpeakers(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        ArrayList<Speakers> listHotels = Parser.parseSpeakers(response);
        // The list is logged at error level. listHotels must be non-null here, or toString throws.
        Log.e("speaker_internal", listHotels.toString());
        return listHotels;
    }


    public static ArrayList<Newssource> GetSources(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        ArrayList<Newssource> listHotels = Parser.parsesources(response);
        return listHotels;
    }

    public static ArrayList<User> GetLeaderboard(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        ArrayList<User> listHotels = Parser.parseleaderboard(response);
        return listHotels;
    }

    public static ArrayList<Newsobj> GetNews(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        ArrayList<Newsobj> listHotels = Parser.parseNews(response);
        return listHotels;
    }
    /**
     * Same request path as GetNews. Only the parser differs, so the params must select boosted
     * items.
     */
    public static ArrayList<Newsobj> GetBoostedNews(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        ArrayList<Newsobj> listHotels = Parser.parseboostedNews(response);
        return listHotels;
    }

    public static ArrayList<Newsobj> GetUserFeed(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        ArrayList<Newsobj> listHotels = Parser.parseUserFeed(response);
        return listHotels;
    }

    public static ArrayList<Follower> GetFollower(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        ArrayList<Follower> listHotels = Parser.parsefollower(response);
        return listHotels;
    }
    public static ArrayList<Comments> GetComments(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        ArrayList<Comments> listHotels = Parser.parsecomments(response);
        return listHotels;
    }

    public static ArrayList<Replies> GetReplies(RequestQueue queue, HashMap<String,String> params){
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        ArrayList<Replies> listHotels = Parser.parsereplies(response);
        return listHotels;
    }

    public static User GetUser(RequestQueue queue, HashMap<String,String> params){
        // Returns one User instead of a list.
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        User listHotels = Parser.parseuserdetail(response);
        return listHotels;
    }

    public static String Updatehearted(RequestQueue queue, HashMap<String,String> params){
        // Returns the raw response, with no parsing. The log line prefixes it with
        // Endpoints.urlactionname.
        String response = Requestor.post(queue, Endpoints.getActionUrl(),params);
        Log.e("response string",Endpoints.urlactionname+response);
        return response;
    }

    public static String Updatestats(RequestQueue queue, HashMap<String,String> params){
        // This is the only helper that targets the stats action's URL.
        String response = Requestor.post(queue, Endpoints.getStatsActionUrl(),params);
        Log.e("response string",Endpoints.statsactionname+response);
        return response;
    }
}
