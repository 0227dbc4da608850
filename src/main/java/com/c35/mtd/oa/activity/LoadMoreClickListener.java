/*
 * Requests the next page of people when the footer is tapped. It shows the footer's progress bar
 * and loading text, empties pickedAgents, and when canLoad is set points the list at the search
 * adapter before calling loadPage with the activity's startPage.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.TextView;

import com.c35.mtd.oa.R;

final class LoadMoreClickListener implements View.OnClickListener {

    final AffairEntrustPeopleActivity activity;

    LoadMoreClickListener(AffairEntrustPeopleActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.footerProgressBar.setVisibility(View.VISIBLE);

        TextView textView = (TextView) this.activity.footerView.findViewById(R.id.affair_footerText);
        textView.setText(R.string.loading_agentor);
        // Clearing pickedAgents before loading keeps the list from mixing the previous selection
        // with new results.
        activity.pickedAgents.clear();

        if (this.activity.canLoad) {
            this.activity.prepareSearchAdapter();
            this.activity.agentListView.setAdapter(this.activity.searchAdapter);
        }
        // Loads whatever page startPage holds; PagingHandler advances it once the page arrives.
        this.activity.loadPage(this.activity.startPage);
    }
}
