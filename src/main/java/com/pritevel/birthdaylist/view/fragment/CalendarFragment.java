/*
 * Shows the calendar events stored under one key (the "title" argument) as a checkable list sorted
 * by name, and saves the checked ones through the host activity as custom-type entries. The list
 * object is shared with CalanderEventActivity.eventsByType, so check marks set in the rows, by the
 * options menu or by resetData all land in that shared list. onCreateView must run first, because
 * it sets the activity field that the Done handler uses, and onViewCreated must assign data before
 * the adapter is asked for rows. After a successful save the check marks are cleared and
 * MainActivity.ACTIVITY_REFRESH_NEEDED is set to true.
 */
package com.pritevel.birthdaylist.view.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevel.birthdaylist.R;
import com.pritevel.birthdaylist.CalanderEventActivity;
import com.pritevel.birthdaylist.CalendarEvent;
import com.pritevel.birthdaylist.MainActivity;
import com.pritevel.birthdaylist.util.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CalendarFragment extends Fragment {

    private CalanderEventActivity activity;
    private EventAdapter adapter;
    private String key;
    private ArrayList<CalendarEvent> data;
    private ListView listView;
    private Button done;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the system calls onCreateOptionsMenu and the select item from cal_menu
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        // Kept for the Done handler, which calls saveEvent and shows toasts on it; the cast fails
        // if the fragment is hosted by any other activity.
        this.activity = (CalanderEventActivity) this.getActivity();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cal_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.select) {
            // The item's title is the toggle state itself: "Select All" checks every row and
            // relabels the item "Cancel All", and any other title clears every row and relabels it
            // back.
            if (item.getTitle().equals("Select All")) {
                markAllSelected();
                item.setTitle("Cancel All");
            } else {
                resetData();
                item.setTitle("Select All");
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void markAllSelected() {
        for (CalendarEvent model : data) {
            model.setChecked(true);
        }
        adapter.notifyDataSetChanged();
    }

    private void resetData() {
        // The guard covers calls made before onViewCreated has assigned data, or when the list is
        // empty, since the adapter and list would not be ready then.
        if (data != null && data.size() > 0) {
            for (CalendarEvent model : data) {
                model.setChecked(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        key = getArguments().getString("title");
        adapter = new EventAdapter();
        // This is the list stored in CalanderEventActivity.eventsByType under the "title" argument, so the
        // sorting and check changes below apply to that stored list.
        data = CalanderEventActivity.eventsByType.get(key);
        resetData();
        // Sorts the shared list in place using String.compareTo, which is case-sensitive, so "Zed"
        // comes before "bob" because uppercase letters sort before lowercase.
        Collections.sort(data, new Comparator<CalendarEvent>() {
            @Override
            public int compare(CalendarEvent o1, CalendarEvent o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        Log.e("KEY", data.size() + "");
        this.listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(adapter);
        done = (Button) view.findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first pass only finds out whether any row is checked, so the "nothing
                // selected" toast can be shown without saving anything.
                boolean oneChecked = false;
                for (CalendarEvent model : data) {
                    if (model.isChecked()) {
                        oneChecked = true;
                    }
                }
                if (oneChecked) {
                    for (CalendarEvent model : data) {
                        if (model.isChecked()) {
                            // Each checked event is saved with its name and start date and always
                            // with Contact.TYPE_CUSTOM, whatever its original type.
                            activity.saveEvent(model.getName(), model.getStartDate(), Contact.TYPE_CUSTOM);
                        }
                    }
                    // Unchecking after a save means a second tap on Done finds nothing and does
                    // not save the same events twice.
                    resetData();
                    Toast.makeText(activity,"Added",Toast.LENGTH_SHORT).show();
                    MainActivity.ACTIVITY_REFRESH_NEEDED = true;
                } else {
                    Toast.makeText(activity,"nothing selected",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the page becomes visible, all check marks in its list are cleared, so
            // selections do not carry over when the user returns to the page.
            resetData();
        }
    }

    /**
     * Adapter that reads the fragment's data list directly, so every change to that list must be
     * followed by notifyDataSetChanged.
     */
    private class EventAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_calendar_item_view, null);
            }
            ((TextView) convertView.findViewById(R.id.eventName)).setText(data.get(position).getName());
            ((TextView) convertView.findViewById(R.id.eventDate)).setText(data.get(position).getStartDate());
            CheckBox cb = (CheckBox) convertView.findViewById(R.id.eventCheckBox);
            // detach the listener of a recycled view so it does not update the previous item
            cb.setOnCheckedChangeListener(null);
            if (data.get(position).isChecked()) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }

            // Added only after the box state is applied, so that state change does not write back
            // into the list; each later toggle updates the event at this row's position, which the
            // Done handler then reads.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    data.get(position).setChecked(isChecked);
                }
            });
            return convertView;
        }
    }
}
