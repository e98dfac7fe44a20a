/*
 * Holds one post record and lets Android copy it across a Parcel. It stores 44 Strings, a nullable
 * Boolean page flag and an int, all as given. Values come in through setters, or by direct field
 * access for android_url, web_url and visit_count, which are public. writeToParcel flattens all 46
 * fields in one fixed order. CREATOR rebuilds an object through the protected Newsobj(Parcel)
 * constructor, which reads them back in that same order. Nothing is checked or converted, so
 * fields named as counts, dates or flags stay exactly the text that was set.
 */
package com.renvinor.eatmynews.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are declared in no set order among the accessors. Only the sequence inside writeToParcel
 * and the Parcel constructor fixes the parcel layout, so moving a declaration changes nothing
 * there.
 */
public class Newsobj implements Parcelable {
    /**
     * createdat, modifiedat, post_date, post_date_gmt and post_created_at are all raw strings.
     * This class never parses or compares them, so their format is whatever the setter received.
     */
    private String createdat;
    private String comment_status;
    private String is_reposted;
    private String post_source_link_name;
    private String post_link_url;
    /**
     * Held as a String like views_count and visit_count. A caller wanting a number must parse it
     * and handle null or non-numeric text itself.
     */
    private String comment_count;
    private String post_content;
    private String post_date;
    private String post_title;
    private String post_category_name;
    private String views_count;
    private String post_isread;
    private String post_user_unique_id;
    private String post_mime_type;
    private String post_parent;
    private String post_source_link_feed_url;
    private String emn_mas_post_status_id;
    private String post_mime_thumb_url;
    private String post_category_id;
    private String post_date_gmt;
    private String modifiedat;
    private String post_source_link_unique_id;
    private String post_excerpt;
    private String posts_unique_id;
    private String emn_mas_post_type_id;
    /**
     * Boxed so it has three states: true, false and unset (null). It is the only field written
     * with writeValue rather than writeString or writeInt.
     */
    private Boolean isLastPage;
    private String post_mime_url;
    private String post_author_unique_id;
    private String post_author_name;
    private String call_for_action;
    /**
     * Public, so it can be assigned directly as well as through setAndroid_url. Both routes write
     * the same field, and either way the value goes into the parcel.
     */
    public  String android_url;

    /**
     * The field is declared just below. Where it is declared has no effect on the parcel, where
     * blockrepost is the twentieth value, between post_link_url and post_source_link_feed_url.
     */
    public String getBlockrepost() {
        return blockrepost;
    }

    public void setBlockrepost(String blockrepost) {
        this.blockrepost = blockrepost;
    }

    private String blockrepost;
    public  String web_url;

    public String getEmn_mas_post_status_id() {
        return emn_mas_post_status_id;
    }

    public void setEmn_mas_post_status_id(String emn_mas_post_status_id) {
        this.emn_mas_post_status_id = emn_mas_post_status_id;
    }

    public String getPost_author_is_blocked() {
        return post_author_is_blocked;
    }

    public void setPost_author_is_blocked(String post_author_is_blocked) {
        this.post_author_is_blocked = post_author_is_blocked;
    }

    /**
     * Like is_reposted, is_pushed and post_isread, this is a String. Any flag test by a caller
     * compares text, since nothing here turns it into a boolean.
     */
    private String post_author_is_blocked;

    public String getIs_reposted() {
        return is_reposted;
    }

    public void setIs_reposted(String is_reposted) {
        this.is_reposted = is_reposted;
    }

    /**
     * These four are written near the end of the parcel, after post_author_is_blocked and before
     * spenttime. A change to their order must be made on both the write and the read side.
     */
    private String repost_emn_userunique_id;
    private String reposted_username;
    private String post_author_username;
    private String is_pushed;

    public String getRepost_emn_userunique_id() {
        return repost_emn_userunique_id;
    }

    public void setRepost_emn_userunique_id(String repost_emn_userunique_id) {
        this.repost_emn_userunique_id = repost_emn_userunique_id;
    }

    public String getReposted_username() {
        return reposted_username;
    }

    public void setReposted_username(String reposted_username) {
        this.reposted_username = reposted_username;
    }

    public String getPost_author_username() {
        return post_author_username;
    }

    public void setPost_author_username(String post_author_username) {
        this.post_author_username = post_author_username;
    }

    public String getIs_pushed() {
        return is_pushed;
    }

    public void setIs_pushed(String is_pushed) {
        this.is_pushed = is_pushed;
    }

    public String getPost_mime_thumb_url() {
        return post_mime_thumb_url;
    }

    public void setPost_mime_thumb_url(String post_mime_thumb_url) {
        this.post_mime_thumb_url = post_mime_thumb_url;
    }

    /**
     * This may return null: it stays null until setLastPage is called, and a parcel carries the
     * null along.
     */
    public Boolean getLastPage() {
        return isLastPage;
    }

    /**
     * Passing null puts the flag back in its unset state. Because writeValue records that null,
     * the flag comes back as null after a parcel round trip rather than as false.
     */
    public void setLastPage(Boolean lastPage) {
        isLastPage = lastPage;
    }

    public String getPost_author_unique_id() {
        return post_author_unique_id;
    }

    public void setPost_author_unique_id(String post_author_unique_id) {
        this.post_author_unique_id = post_author_unique_id;
    }

    public String getCall_for_action() {
        return call_for_action;
    }

    public void setCall_for_action(String call_for_action) {
        this.call_for_action = call_for_action;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    /**
     * spenttime is a primitive, so it reads 0 until set.
     */
    public int getSpenttime() {
        return spenttime;
    }

    public void setSpenttime(int spenttime) {
        this.spenttime = spenttime;
    }

    /**
     * spenttime is written with writeInt as the 45th value, just before users_reaction. As a
     * primitive it can never come back null.
     */
    private int spenttime;
    /**
     * Public like android_url. In the parcel it is the tenth value, right after post_content, not
     * beside the other counters.
     */
    public String visit_count;

    public String getUsers_reaction() {
        return users_reaction;
    }

    public void setUsers_reaction(String users_reaction) {
        this.users_reaction = users_reaction;
    }

    private String users_reaction;

    public String getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(String visit_count) {
        this.visit_count = visit_count;
    }

    public String getPost_isread() {
        return post_isread;
    }

    public void setPost_isread(String post_isread) {
        this.post_isread = post_isread;
    }

    public String getPost_following() {
        return post_following;
    }

    public void setPost_following(String post_following) {
        this.post_following = post_following;
    }

    public String getPost_category_color_code() {
        return post_category_color_code;
    }

    public void setPost_category_color_code(String post_category_color_code) {
        this.post_category_color_code = post_category_color_code;
    }

    private String post_following;
    private String post_category_color_code;


    public String getPost_ishearted() {
        return post_ishearted;
    }

    public void setPost_ishearted(String post_ishearted) {
        this.post_ishearted = post_ishearted;
    }

    private String post_ishearted;

    public String getPost_author_name() {
        return post_author_name;
    }

    public void setPost_author_name(String post_author_name) {
        this.post_author_name = post_author_name;
    }

    public String getPost_author_image() {
        return post_author_image;
    }

    public void setPost_author_image(String post_author_image) {
        this.post_author_image = post_author_image;
    }

    private String post_author_image;

    public String getPost_created_at() {
        return post_created_at;
    }

    public void setPost_created_at(String post_created_at) {
        this.post_created_at = post_created_at;
    }

    private String post_created_at;


    /**
     * Returns the same static CREATOR instance every time. It gives callers a method to call
     * instead of reading the field.
     */
    public static Creator<Newsobj> getCREATOR() {
        return CREATOR;
    }



    public String getComment_count ()
    {
        return comment_count;
    }

    public void setComment_count (String comment_count)
    {
        this.comment_count = comment_count;
    }

    public String getPost_source_link_name ()
    {
        return post_source_link_name;
    }

    public void setPost_source_link_name (String post_source_link_name)
    {
        this.post_source_link_name = post_source_link_name;
    }

    public String getViews_count ()
    {
        return views_count;
    }

    public void setViews_count (String views_count)
    {
        this.views_count = views_count;
    }

    public String getPosts_unique_id ()
    {
        return posts_unique_id;
    }

    public void setPosts_unique_id (String posts_unique_id)
    {
        this.posts_unique_id = posts_unique_id;
    }

    public String getComment_status ()
    {
        return comment_status;
    }

    public void setComment_status (String comment_status)
    {
        this.comment_status = comment_status;
    }



    public String getPost_parent ()
    {
        return post_parent;
    }

    public void setPost_parent (String post_parent)
    {
        this.post_parent = post_parent;
    }

    public String getCreatedat ()
    {
        return createdat;
    }

    public void setCreatedat (String createdat)
    {
        this.createdat = createdat;
    }

    public String getEmn_mas_post_type_id ()
    {
        return emn_mas_post_type_id;
    }

    public void setEmn_mas_post_type_id (String emn_mas_post_type_id)
    {
        this.emn_mas_post_type_id = emn_mas_post_type_id;
    }

    public String getPost_content ()
    {
        return post_content;
    }

    public void setPost_content (String post_content)
    {
        this.post_content = post_content;
    }

    public String getPost_user_unique_id ()
    {
        return post_user_unique_id;
    }

    public void setPost_user_unique_id (String post_user_unique_id)
    {
        this.post_user_unique_id = post_user_unique_id;
    }

    public String getPost_mime_type ()
    {
        return post_mime_type;
    }

    public void setPost_mime_type (String post_mime_type)
    {
        this.post_mime_type = post_mime_type;
    }

    public String getPost_category_id ()
    {
        return post_category_id;
    }

    public void setPost_category_id (String post_category_id)
    {
        this.post_category_id = post_category_id;
    }

    public String getPost_date_gmt ()
    {
        return post_date_gmt;
    }

    public void setPost_date_gmt (String post_date_gmt)
    {
        this.post_date_gmt = post_date_gmt;
    }

    public String getModifiedat ()
    {
        return modifiedat;
    }

    public void setModifiedat (String modifiedat)
    {
        this.modifiedat = modifiedat;
    }

    public String getPost_excerpt ()
    {
        return post_excerpt;
    }

    public void setPost_excerpt (String post_excerpt)
    {
        this.post_excerpt = post_excerpt;
    }

    public String getPost_source_link_unique_id ()
    {
        return post_source_link_unique_id;
    }

    public void setPost_source_link_unique_id (String post_source_link_unique_id)
    {
        this.post_source_link_unique_id = post_source_link_unique_id;
    }

    public String getPost_category_name ()
    {
        return post_category_name;
    }

    public void setPost_category_name (String post_category_name)
    {
        this.post_category_name = post_category_name;
    }

    public String getPost_link_url () {
        return post_link_url;
    }

    public void setPost_link_url (String post_link_url) {
        this.post_link_url = post_link_url;
    }

    public String getPost_source_link_feed_url ()
    {
        return post_source_link_feed_url;
    }

    public void setPost_source_link_feed_url (String post_source_link_feed_url) {
        this.post_source_link_feed_url = post_source_link_feed_url;
    }

    public String getPost_title ()
    {
        return post_title;
    }

    public void setPost_title (String post_title)
    {
        this.post_title = post_title;
    }

    public String getPost_mime_url ()
    {
        return post_mime_url;
    }

    public void setPost_mime_url (String post_mime_url)
    {
        this.post_mime_url = post_mime_url;
    }

    public String getPost_date ()
    {
        return post_date;
    }

    public void setPost_date (String post_date)
    {
        this.post_date = post_date;
    }

    @Override
    public String toString()
    {
        // Only 22 post fields appear here. The author, repost, reaction, read-state and blocking
        // fields are left out, as are android_url, web_url, visit_count, isLastPage and spenttime,
        // so a logged object does not show them. Null fields print as the text null.
        return "ClassPojo [comment_count = "+comment_count +", post_source_link_name = "+post_source_link_name+", views_count = "+views_count+", posts_unique_id = "+
                posts_unique_id  +", comment_status = "+comment_status+", post_parent = "+post_parent+", createdat = "+createdat+", emn_mas_post_type_id = "+emn_mas_post_type_id+", post_content = "+post_content+", post_user_unique_id = "+post_user_unique_id+", post_mime_type = "+post_mime_type+", post_category_id = "+post_category_id+", post_date_gmt = "+post_date_gmt+", modifiedat = "+modifiedat+", post_excerpt = "+post_excerpt+", post_source_link_unique_id = "+post_source_link_unique_id+", post_category_name = "+post_category_name+", post_link_url = "+post_link_url+", post_source_link_feed_url = "+post_source_link_feed_url+", post_title = "+post_title+", post_mime_url = "+post_mime_url+", post_date = "+post_date+"]";
    }
    /**
     * Leaves every String and the Boolean null and spenttime at 0. Callers fill the fields
     * afterwards through the setters or the public fields.
     */
    public Newsobj()
    {
    }

    /**
     * Android finds this by the exact name CREATOR as a public static field when it unparcels a
     * Newsobj, for example from a Bundle or Intent. createFromParcel hands all reading to the
     * Parcel constructor.
     */
    public static final Creator<Newsobj> CREATOR = new Creator<Newsobj>() {
        @Override
        public Newsobj createFromParcel(Parcel source) {
            return new Newsobj(source);
        }

        @Override
        public Newsobj[] newArray(int size) {
            // The returned array has size slots, all null. Parcel's typed-array readers fill them
            // one element at a time.
            return new Newsobj[size];
        }
    };


    /**
     * 0 means the parcel holds no file descriptors, which is true because only strings, an int
     * and a Boolean are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Values are written by position, with no names or tags, so the reader knows each value only
     * by its place. Adding, removing or moving a line here needs the same change in
     * Newsobj(Parcel), or every later value lands in the wrong field. writeString accepts null,
     * and readString returns it as null. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.comment_count);
        dest.writeString(this.post_source_link_name);
        dest.writeString(this.views_count);
        dest.writeString(this.posts_unique_id);
        dest.writeString(this.comment_status);
        dest.writeString(this.post_parent);
        dest.writeString(this.createdat);
        dest.writeString(this.emn_mas_post_type_id);
        dest.writeString(this.post_content);
        // visit_count is the tenth value, between post_content and post_user_unique_id. The
        // constructor reads it at the same position.
        dest.writeString(this.visit_count);
        dest.writeString(this.post_user_unique_id);
        dest.writeString(this.post_mime_type);
        dest.writeString(this.post_category_id);
        dest.writeString(this.post_date_gmt);
        dest.writeString(this.modifiedat);
        dest.writeString(this.post_excerpt);
        dest.writeString(this.post_source_link_unique_id);
        dest.writeString(this.post_category_name);
        dest.writeString(this.post_link_url);
        dest.writeString(this.blockrepost);
        dest.writeString(this.post_source_link_feed_url);
        dest.writeString(this.post_title);
        dest.writeString(this.post_mime_url);
        dest.writeString(this.post_author_name);
        dest.writeString(this.call_for_action);
        dest.writeString(this.android_url);
        dest.writeString(this.web_url);
        dest.writeString(this.post_ishearted);
        dest.writeString(this.post_isread);
        dest.writeString(this.post_following);
        dest.writeString(this.post_category_color_code);
        dest.writeString(this.post_author_image);
        dest.writeString(this.post_created_at);
        dest.writeString(this.post_date);
        dest.writeString(this.is_reposted);
        dest.writeString(this.emn_mas_post_status_id);
        dest.writeString(this.post_mime_thumb_url);
        // writeValue puts a type tag in front of the value. A null Boolean is therefore recorded
        // as a null tag that readValue can turn back into null, which writeInt could not express.
        dest.writeValue(this.isLastPage);
        dest.writeString(this.post_author_unique_id);
        dest.writeString(this.post_author_is_blocked);
        dest.writeString(this.repost_emn_userunique_id);
        dest.writeString(this.reposted_username);
        dest.writeString(this.post_author_username);
        dest.writeString(this.is_pushed);
        // This writeInt pairs with readInt in the constructor. Changing either one to a string
        // call would misread this value and the users_reaction after it.
        dest.writeInt(this.spenttime);
        // This is the last of 46 writes. A new field goes after it here and after the last read in
        // the constructor.
        dest.writeString(this.users_reaction);
    }

    // Read order must match the write order in writeToParcel
    protected Newsobj(Parcel in) {
        // There are exactly 46 reads, one for each write.
        this.comment_count = in.readString();
        // Each readString takes the next value in sequence. The constructor is protected, so
        // outside CREATOR only subclasses and code in this package can build an instance from a
        // Parcel.
        this.post_source_link_name = in.readString();
        this.views_count = in.readString();
        this.posts_unique_id = in.readString();
        this.comment_status = in.readString();
        this.post_parent = in.readString();
        this.createdat = in.readString();
        this.emn_mas_post_type_id = in.readString();
        this.post_content = in.readString();
        this.visit_count = in.readString();
        this.post_user_unique_id = in.readString();
        this.post_mime_type = in.readString();
        this.post_category_id = in.readString();
        this.post_date_gmt = in.readString();
        this.modifiedat = in.readString();
        this.post_excerpt = in.readString();
        this.post_source_link_unique_id = in.readString();
        this.post_category_name = in.readString();
        this.post_link_url = in.readString();
        this.blockrepost = in.readString();
        this.post_source_link_feed_url = in.readString();
        this.post_title = in.readString();
        this.post_mime_url = in.readString();
        this.post_author_name = in.readString();
        this.call_for_action = in.readString();
        this.android_url = in.readString();
        this.web_url = in.readString();
        this.post_ishearted = in.readString();
        this.post_isread = in.readString();
        this.post_following = in.readString();
        this.post_category_color_code = in.readString();
        this.post_author_image = in.readString();
        this.post_created_at = in.readString();
        this.post_date = in.readString();
        this.is_reposted = in.readString();
        this.emn_mas_post_status_id = in.readString();
        this.post_mime_thumb_url = in.readString();
        // readValue returns Object, hence the cast. When the parcel holds the null tag, it returns
        // null and isLastPage stays unset. The method takes a class loader argument, and Boolean's
        // is passed.
        this.isLastPage = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.post_author_unique_id = in.readString();
        this.post_author_is_blocked = in.readString();
        this.repost_emn_userunique_id = in.readString();
        this.reposted_username = in.readString();
        this.post_author_username = in.readString();
        this.is_pushed = in.readString();
        // This is the 45th read and pairs with writeInt. users_reaction after it lands in its own
        // field only if all 45 earlier reads lined up with the writes.
        this.spenttime = in.readInt();
        this.users_reaction = in.readString();
    }
}
