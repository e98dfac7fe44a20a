/*
 * Stand-in for the recyclerview-animators ScaleInAnimationAdapter (only an androidx build is
 * served): delegates everything to the wrapped adapter and scales each bound row in.
 */
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class ScaleInAnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private boolean firstOnly = true;
    private int lastPosition = -1;

    @SuppressWarnings("unchecked")
    public ScaleInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        setHasStableIds(adapter.hasStableIds());
    }

    /** When true, a row animates only the first time its position is bound. */
    public void setFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
        // When this branch is skipped the row keeps whatever scale it last had, unlike the
        // library, which resets the view there; the animation here also uses the animator's
        // default interpolator rather than the library's linear one.
        if (!firstOnly || position > lastPosition) {
            holder.itemView.setScaleX(0.5f);
            holder.itemView.setScaleY(0.5f);
            holder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
            lastPosition = position;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        adapter.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }
}
