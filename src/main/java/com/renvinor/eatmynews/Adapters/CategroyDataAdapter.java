/*
 * Binds a list of Category items to rows with a check box. The check box writes straight back into
 * each item's selected flag, so the caller reads the choices from the same list it passed in. The
 * list is held, not copied, so later changes to it show after a notify.
 */
package com.renvinor.eatmynews.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvinor.eatmynews.Model.Category;
import com.renvinor.eatmynews.R;

import java.util.List;

/**
 * Rows of name and e-mail with a check box that shows and sets the item's selected flag.
 */
public class CategroyDataAdapter extends RecyclerView.Adapter<CategroyDataAdapter.ViewHolder> {
    private List<Category> categoryList;

    public CategroyDataAdapter(List<Category> categories) {
        this.categoryList = categories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The final local lets the click listener write to this item; the listener is replaced on
        // each bind, so a recycled row never updates the item it showed before.
        final Category category = categoryList.get(position);
        viewHolder.name.setText(category.getName());
        viewHolder.email.setText(category.getEmailId());
        // The checked state is set before the listener is attached, and setChecked does not fire
        // an OnClickListener, so binding never changes the item.
        viewHolder.check.setChecked(category.isSelected());
        viewHolder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the box after the tap has toggled it, so the flag matches what the user
                // sees.
                category.setSelected(((CheckBox) v).isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, email;
        CheckBox check;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            name = (TextView) itemLayoutView.findViewById(R.id.name);
            email = (TextView) itemLayoutView.findViewById(R.id.email);
            check = (CheckBox) itemLayoutView.findViewById(R.id.check);
        }
    }
}
