/*
 * A dialog action that calls the list fragment's activity back handling, as if the user pressed
 * Back. It calls getActivity directly, so the fragment must still be attached when the action
 * runs.
 */
package se.syrenor.itinerary.fragment.destination;

import se.syrenor.itinerary.utils.dialog.ActionCallback;

final class NavigateBackCallback implements ActionCallback {

    final DestinationListFragment fragment;

    NavigateBackCallback(DestinationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
        fragment.getActivity().onBackPressed();
    }
}
