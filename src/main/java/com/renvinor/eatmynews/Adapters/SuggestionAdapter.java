/*
 * Supplies an auto-complete drop-down of users to mention. The constructor stores all candidates
 * in the static mSuggestions and starts the shown list empty. The filter matches typed text
 * against that static pool and puts the matches into the adapter, and getView draws each one with
 * picture, name and username. Because mSuggestions is static, building another adapter replaces
 * the pool that every existing adapter filters from.
 */
package com.renvinor.eatmynews.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.renvinor.eatmynews.Model.MentionSuggestion;
import com.renvinor.eatmynews.R;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;

/**
 * Drop-down of users to mention. mSuggestions holds every suggestion of the last adapter made; the
 * typed token (with its '@') is matched against the start of each "@username", and a picked row
 * inserts that "@username".
 */
public class SuggestionAdapter extends ArrayAdapter<MentionSuggestion> {

    public static ArrayList<MentionSuggestion> mSuggestions = new ArrayList<>();

    public SuggestionAdapter(Context context, int resource, ArrayList<MentionSuggestion> suggestions) {
        // The shown list starts empty, so nothing appears until the filter first runs.
        super(context, resource, new ArrayList<MentionSuggestion>());
        // A null list becomes an empty pool, so filtering then finds nothing instead of throwing.
        mSuggestions = suggestions != null ? suggestions : new ArrayList<MentionSuggestion>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.mention_suggestion_item, parent, false);
        }
        // getItem reads the filtered list, not mSuggestions, so the position matches what the
        // drop-down shows.
        MentionSuggestion suggestion = getItem(position);
        ((NetworkImageView) convertView.findViewById(R.id.user_image))
                .setImageUrl(suggestion.getUser_image(), VolleySingleton.getInstance().getImageLoader());
        ((TextView) convertView.findViewById(R.id.user_name)).setText(suggestion.getUser_name());
        ((TextView) convertView.findViewById(R.id.user_username)).setText(suggestion.getUser_username());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // A picked row is written into the field as its getUser_username value, not as its
                // display name.
                return ((MentionSuggestion) resultValue).getUser_username();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<MentionSuggestion> found = new ArrayList<>();
                // A null constraint yields no matches rather than the full list.
                if (constraint != null) {
                    // Matching ignores case on both sides: typing "An" keeps "anna" and "Andre"
                    // but not "joan". Lowercasing uses the default locale.
                    String typed = constraint.toString().toLowerCase();
                    for (MentionSuggestion suggestion : mSuggestions) {
                        // Suggestions without a username are skipped.
                        if (suggestion.getUser_username() != null
                                && suggestion.getUser_username().toLowerCase().startsWith(typed)) {
                            found.add(suggestion);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; clearing first means an empty result leaves the drop-down
                // empty.
                clear();
                if (results.values != null) {
                    addAll((ArrayList<MentionSuggestion>) results.values);
                }
                notifyDataSetChanged();
            }
        };
    }
}
