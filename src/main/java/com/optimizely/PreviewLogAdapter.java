/*
 * Shows log entries as rows of a shared layout, telling error and event entries apart as two view
 * types. getItemViewType turns an entry's log type into a row type through PreviewLogTypeMap.
 * getView uses that type to set the title and icon, then writes the message and an age computed
 * from the entry's timestamp against the current clock.
 */
package com.optimizely;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import no.apollo.itinerary.release.R;

import java.util.List;

final class PreviewLogAdapter extends BaseAdapter
{
    private PreviewLogActivity activity;

    public final Object getItem(int position)
    {
        return getEntry(position);
    }

    private List<LogEntry> entries;

    PreviewLogAdapter(PreviewLogActivity activity, List<LogEntry> entries)
    {
        this.activity = activity;
        this.entries = entries;
    }

    private LogEntry getEntry(int position)
    {
        return this.entries.get(position);
    }

    public final int getCount()
    {
        return this.entries.size();
    }

    public final long getItemId(int position)
    {
        // Ids come from the entry's hashCode, so entries with equal hash values get equal ids.
        return getEntry(position).hashCode();
    }

    public final int getItemViewType(int position)
    {
        int viewType;
        // PreviewLogTypeMap yields 1 for ERROR and 2 for EVENT. Other log types read 0 and fall to
        // BaseAdapter's default type, which is 0, the error type.
        switch (PreviewLogTypeMap.logTypeOrdinals[getEntry(position).type.ordinal()])
        {
        case 1:
            viewType = 0;
            break;
        case 2:
            viewType = 1;
            break;
        default:
            viewType = super.getItemViewType(position);
            break;
        }
        return viewType;
    }

    public final int getViewTypeCount()
    {
        // Android requires every value from getItemViewType to lie below this count, so
        // LogViewType needs at least two constants, for types 0 and 1.
        return LogViewType.values().length;
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        if (view == null)
            view = LayoutInflater.from(this.activity).inflate(R.layout.row_log, parent, false);
        TextView typeView = (TextView)view.findViewById(R.id.type);
        TextView descView = (TextView)view.findViewById(R.id.desc);
        TextView timeView = (TextView)view.findViewById(R.id.timeStamp);
        ImageView iconView = (ImageView)view.findViewById(R.id.icon);
        switch (getItemViewType(position))
        {
        case 0:
            typeView.setText(R.string.row_title_error);
            // Both row types set the icon's visibility, so recycled rows never keep the other
            // type's icon state.
            iconView.setVisibility(View.INVISIBLE);
            break;
        case 1:
            typeView.setText(R.string.row_title_event);
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.ic_info_black_18dp);
            break;
        default:
            break;
        }
        LogEntry entry = getEntry(position);
        descView.setText(entry.message);
        // Negative ages, from timestamps ahead of the clock, also read as just now.
        long age = System.currentTimeMillis() - entry.timestamp;
        if (age < 60000L)
        {
            timeView.setText(R.string.timestamp_just_now_label);
        }
        else
        {
            // Minutes are whole and truncated. An age of 150000 ms gives 2 and prints "2 minutes
            // ago", while 90000 ms gives 1 and takes the singular form below.
            long minutes = age / 60L / 1000L;
            if (age < 120000L)
            {
                timeView.setText(String.format("%d minute ago", new Object[] { Long.valueOf(minutes) }));
            }
            else
            {
                timeView.setText(String.format("%d minutes ago", new Object[] { Long.valueOf(minutes) }));
            }
        }
        return view;
    }
}
