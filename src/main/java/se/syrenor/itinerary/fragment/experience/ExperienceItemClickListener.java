/*
 * Opens the tapped local tip. The row id comes from the list's cursor adapter, so it is the row's
 * _id column; it goes into ExperiencesActivity's intent, which is started from the list fragment.
 */
package se.syrenor.itinerary.fragment.experience;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import se.syrenor.itinerary.ExperiencesActivity;

final class ExperienceItemClickListener implements AdapterView.OnItemClickListener {
    final LocalTipsFragment fragment;

    ExperienceItemClickListener(LocalTipsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        Context context = fragment.getContext();
        Intent i = ExperiencesActivity.experienceIntent(context, rowId);
        fragment.startActivity(i);
    }
}
