/*
 * Lets a question row report a tap on its summary by passing the whole row model to the listener.
 */
package com.elviza.xwkt.ViewHolderListener;

import com.midera.HAListView.HAListItemViewHolder;
import com.elviza.xwkt.Model.QuestionModelItem;

public interface QuestionViewHolderListener extends HAListItemViewHolder.HAListItemViewClickListener {
    void onClickSummary(QuestionModelItem model);
}
