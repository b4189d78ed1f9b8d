/*
 * Covers preview mode and the SDK's own screens, each opened through a deep link and driven with
 * Robolectric. The experiments screen is opened from the entry view the SDK adds to the decor
 * view, and a variation is picked on the variations screen. That pick is handed back as an
 * activity result and then applied or reset. Further tests check rows for experiments that share a
 * description, the log screen listing errors above the older event, and the edit-info screen
 * switching to preview and then back to normal mode.
 */
package com.optimizely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.optimizely.JSON.OptimizelyExperiment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import no.apollo.itinerary.release.R;

/** Preview mode and the SDK's screens. */
public class PreviewModeTest extends SdkModeTestBase {
    @Test
    public void previewLinkOpensTheExperimentsWhereChoicesAreForcedAndReset() throws Exception {
        // The link path forces experiment 1002 to variation 2013.
        ActivityController<Activity> screen = open("optly4711://preview/1002=2013");
        assertEquals(RunMode.PREVIEW, Optimizely.getMode());
        assertEquals("2013", variationOf("1002"));

        screen.pause().resume();
        // The SDK's entry view is found by the ModeController class used as its tag, and clicking
        // it starts the experiments screen.
        View entry = screen.get().getWindow().getDecorView().findViewWithTag(ModeController.class);
        entry.performClick();
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        PreviewExpsActivity exps = Robolectric.buildActivity(PreviewExpsActivity.class, next).setup().get();
        ListView list = exps.findViewById(R.id.expList);
        shadowOf(list).populateItems();
        // Row 0 shows the experiment's description in text1 and the text of its current variation
        // in text2.
        assertEquals("Excursion button text", text(list.getChildAt(0), android.R.id.text1));
        assertEquals("Reserve a seat", text(list.getChildAt(0), android.R.id.text2));

        shadowOf(list).performItemClick(0);
        Intent pick = shadowOf(exps).getNextStartedActivity();
        PreviewVarsActivity vars = Robolectric.buildActivity(PreviewVarsActivity.class, pick).setup().get();
        ListView variations = vars.findViewById(R.id.list);
        // Position 2 is checked because the link forced variation 2013.
        assertEquals(2, variations.getCheckedItemPosition());
        shadowOf(variations).populateItems();
        // Position 1 picks variation 2012, and the result intent is delivered back to the
        // experiments screen by hand.
        shadowOf(variations).performItemClick(1);
        shadowOf(exps).receiveResult(pick, Activity.RESULT_OK, shadowOf(vars).getResultIntent());
        shadowOf(list).populateItems();
        assertEquals("Book now", text(list.getChildAt(0), android.R.id.text2));

        exps.findViewById(R.id.done).performClick();
        await(() -> !optimizely.projectManager.loading && "2012".equals(variationOf("1002")));
        // Done stores the choice as a JSON map from experiment id to variation id, and the project
        // reload then makes 2012 active.
        assertEquals("{\"1002\":\"2012\"}", preview());

        exps.findViewById(R.id.reset).performClick();
        // Reset clears the stored choices but keeps the SDK in preview mode.
        assertEquals(null, preview());
        assertEquals(RunMode.PREVIEW, Optimizely.getMode());
    }

    @Test
    public void experimentsWithTheSameDescriptionEachHaveARow() throws Exception {
        open("optly4711://preview/1002=2013");
        // Experiment 1004 is given a description that is already in use, so the list must show a
        // separate row for each experiment, three in total.
        optimizely.projectManager.runningExperiments.put("1004", new Gson().fromJson(
                "{\"experimentId\": \"1004\", \"description\": \"Trip header photo\"}", OptimizelyExperiment.class));
        ListView list = Robolectric.buildActivity(PreviewExpsActivity.class).setup().get().findViewById(R.id.expList);
        shadowOf(list).populateItems();
        assertEquals(3, list.getChildCount());
        assertEquals("Trip header photo", text(list.getChildAt(2), android.R.id.text1));
        // Item ids are the experiment ids as numbers, which is how rows that share a description
        // stay distinct.
        assertEquals(1001, list.getItemIdAtPosition(1));
        assertEquals(1004, list.getItemIdAtPosition(2));
    }

    @Test
    public void logScreenListsEventsAndErrorsNewestFirst() throws Exception {
        open("optly4711://preview/1002=2013");
        optimizely.eventSender.trackTouchEvent("trip_header");
        // The short sleep separates the event's time from the errors that follow, which the
        // newest-first order depends on.
        Thread.sleep(5);
        // With the server stopped, the reload logs at least one error about loading the data file.
        server.stop();
        Optimizely.reloadProjectData();
        await(() -> !optimizely.projectManager.loading);

        PreviewLogActivity log = Robolectric.buildActivity(PreviewLogActivity.class).setup().get();
        ListView list = log.findViewById(R.id.list);
        shadowOf(list).populateItems();
        // The newest entries come first, so the errors fill the top rows and the older touch event
        // is the last row.
        View event = list.getChildAt(list.getChildCount() - 1);
        StringBuilder errors = new StringBuilder();
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            assertEquals("Error", text(list.getChildAt(i), R.id.type));
            errors.append(text(list.getChildAt(i), R.id.desc));
        }
        assertTrue(errors.toString().contains("Unable to load the data file"));
        assertEquals("Event", text(event, R.id.type));
        assertTrue(text(event, R.id.desc).contains("Touch event conversion with description: Header tapped"));
        // An event only milliseconds old is labelled "Just now".
        assertEquals("Just now", text(event, R.id.timeStamp));
    }

    @Test
    public void editInfoPreviewsAndExits() throws Exception {
        open("optly4711://edit");
        assertEquals(RunMode.EDIT, Optimizely.getMode());
        // The number of data-file fetches so far is recorded, so the wait below can require at
        // least two new fetches.
        int fetched = server.hits("/json/android/4711.json").size();

        EditInfoActivity info = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        assertEquals("Edit mode", info.getActionBar().getTitle());
        ViewGroup content = (ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 of the info screen's content switches to preview mode, and child 2 returns to
        // normal mode with the editor disconnected.
        content.getChildAt(1).performClick();
        await(() -> !optimizely.projectManager.loading && Optimizely.getState() == SdkState.STARTED
                && server.hits("/json/android/4711.json").size() > fetched + 1);
        assertEquals(RunMode.PREVIEW, Optimizely.getMode());

        content.getChildAt(2).performClick();
        assertEquals(RunMode.NORMAL, Optimizely.getMode());
        assertFalse(optimizely.isEditorConnected());
    }

}
