/*
 * Shows the manager's buffered log entries in a list. On creation it merges the snapshot's info
 * entries and other entries into one list, sorts them with a preview log comparator, and binds
 * them through an adapter to the layout's list view.
 */
package com.optimizely;

import android.os.Bundle;
import android.widget.ListView;

import com.optimizely.LogEntry;
import com.optimizely.LogSnapshot;
import no.apollo.itinerary.release.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreviewLogActivity extends BaseActivity {

    ListView logList;
    PreviewLogAdapter adapter;
    Optimizely manager;

    public PreviewLogActivity() {
        super();
        manager = Optimizely.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview_logs);
        logList = (ListView)findViewById(R.id.list);

        List<LogEntry> entries = new ArrayList<LogEntry>();
        // With no snapshot the entries stay empty, but an adapter is still built.
        LogSnapshot snapshot = manager.logBuffer;
        if (snapshot!=null) {
            List<LogEntry> infoEntries = snapshot.getInfoEntries();
            List<LogEntry> otherEntries = snapshot.getOtherEntries();
            entries.addAll(infoEntries);
            entries.addAll(otherEntries);
            // Sorting after the merge lets info and other entries interleave in comparator order
            // rather than staying grouped.
            Collections.sort(entries, new PreviewLogComparator(this));
        }

        adapter = new PreviewLogAdapter(this, entries);
        if (logList!=null) {
            logList.setAdapter(adapter);
        }
    }


}
