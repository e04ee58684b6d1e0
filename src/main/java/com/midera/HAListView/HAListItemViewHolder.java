package com.midera.HAListView;

import android.view.View;

import com.midera.HAModel.HAModel;

/**
 * One row of an HAListViewAdapter: it inflates getResId(), binds its views in init, and shows
 * model in onModelToUI each time the row is bound.
 */
public abstract class HAListItemViewHolder<M extends HAModel, L extends HAListItemViewHolder.HAListItemViewClickListener> {

    public interface HAListItemViewClickListener {
        /**
         * A tap on the row as a whole.
         */
        void onClickListItem(HAModel model);
    }

    public M model;
    public L listener;

    public abstract int getResId();

    public abstract void init(View convertView);

    protected abstract void onModelToUI();

    public void setListener(L listener) {
        this.listener = listener;
    }

    /**
     * Lets go of the model and the listener once the list is gone.
     */
    public void destroy() {
        model = null;
        listener = null;
    }
}
