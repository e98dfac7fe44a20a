/*
 * Holds the field-name strings used to read news, ad, user, category, location and speaker data,
 * grouped in the nested EndpointNews interface. Interface fields are implicitly public, static and
 * final, so they are read as Keys.EndpointNews constants. A constant's name and its string do not
 * always agree, and the string is what is matched in the data.
 */
package com.renvinor.eatmynews.Extras;

public interface Keys {

    interface EndpointNews{
        String KEY_AD_ANDROID_URL = "android_url";
        String KEY_AD_WEB_URL = "web_url";
        String KEY_AD_CALL_FOR_ACTION = "call_for_action";
        String KEY_POST_USER_UNIQUE_ID = "post_user_unique_id";
        String KEY_CATEGORYNAME = "category_name";
        String KEY_DOUBLE = "is_double";
        /**
         * The location keys read city fields: KEY_LOCATIONID is city_id, and KEY_LOCATIONNAME
         * below is city_name.
         */
        String KEY_LOCATIONID = "city_id";
        String KEY_SPEAKERNAME = "speaker_name";
        String KEY_SPEAKER_ID = "event_speaker_id";
        String KEY_CATEGORYID = "category_id";
        String KEY_USERID  = "user_id";
        String KEY_EMN_MAS_POST_TYPE_ID  = "emn_mas_post_type_id";
        String KEY_AREA  = "area";
        String KEY_LOCATIONNAME  = "city_name";
        String KEY_CATEGORYIMAGE  = "category_img";
        String KEY_CITY  = "city";
        String KEY_USER_UNIQUE_ID  = "user_unique_id";
        String KEY_PRICEFROM  = "price_from";
        String KEY_VIEW_COUNT  = "views_count";
        String KEY_PRICEFROMORG  = "price_from_org";
        String KEY_MOBILE  = "mobile";
        String KEY_PRICETOORG  = "price_to_org";
        String KEY_MIME_TYPE  = "post_mime_type";
        String KEY_USER_REACTION  = "users_reaction";
        String KEY_MIME_URL  = "post_mime_url";
        String KEY_ISHEARTED  = "hearted";
        String KEY_USERNAME = "username";
        String KEY_POST_TITLE  = "post_title";
        String KEY_POST_EXCERPT = "post_excerpt";
        String KEY_POST_CONTENT  = "post_content";
        String KEY_INFO = "info";
        String KEY_POST_COMMENT_STATUS = "comment_status";
        String KEY_POST_PARENT  = "post_parent";
        String KEY_CREATEDAT = "createdat";
        String KEY_MODIFIDAT = "modifiedat";
        String KEY_POST_AUTHORNAME = "post_author_name";
        String KEY_POST_AUTHORIMAGE = "post_author_image";
        String KEY_RATING = "rating_info";
        String KEY_POST_CATEGORY_NAME = "post_category_name";
        String KEY_CATEGORY_EVENT_ID = "category_is_event";
        String KEY_INCLUDES = "includes";

        /**
         * KEY_POT_CATEGORYID and KEY_POST_CATEGORY_ID hold the same string, so both read the same
         * field. Editing one leaves the other unchanged.
         */
        String KEY_POT_CATEGORYID = "post_category_id";
        String KEY_POST_CATEGORY_ID = "post_category_id";
        String KEY_POST_CATEGORY_COLOR_CODE = "post_category_color_code";
        String KEY_FOLLOWING = "following";

        String KEY_POST_DATE = "post_date";
        String KEY_POST_DATE_GMT = "post_date_gmt";
        String KEY_POST_UNIQUEID = "posts_unique_id";
        String KEY_POST_SOURCE_LINK_NAME = "post_source_link_name";
        String KEY_POST_LINK_FEED_URL = "post_source_link_feed_url";
        String KEY_POST_LINK_UNIQUE_ID = "post_source_link_unique_id";
        String KEY_POST_LINK_URL = "post_link_url";
        String KEY_POST_CREATEDON = "post_created_at";
        /**
         * KEY_MODIFIEDAT repeats the value of KEY_MODIFIDAT above, modifiedat, so the same rule
         * applies.
         */
        String KEY_MODIFIEDAT = "modifiedat";
        String KEY_ISOWNER = "is_owner";

    }
}
