/*
 * Reads events for one calendar account from the Android calendar provider and shows them in a
 * tabbed ViewPager. onCreate takes the account from the "account_name" extra. setupViews then
 * fills the tab titles and calls loadEvents, which queries events whose title mentions birthday or
 * anniversary, sorts them into lists by their description and stores those lists in the static
 * eventsByType map under the tab names. loadEvents ends by binding the pager, which takes its page
 * count from that map and gives each CalendarFragment page only its tab title.
 */
package com.pritevel.birthdaylist;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.Toast;

import com.pritevel.birthdaylist.adapter.TabFragmentAdapter;
import com.pritevel.birthdaylist.view.fragment.CalendarFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CalanderEventActivity extends AppCompatActivity {
	
	private TabLayout tabs;
	private ViewPager pager;
	private CalanderEventActivity.EventPagerAdapter pagerAdapter;
	private ArrayList<String> tabTitles;
	private String accountName;
	private MyApp app;
	
	/**
	 * Static, so it is shared by every instance of this activity and keeps its entries after the
	 * activity is gone; the pager adapter sizes itself from it.
	 */
	public static HashMap<String, ArrayList<CalendarEvent>> eventsByType = new HashMap<String, ArrayList<CalendarEvent>>();	
	public static String allTab = "All";
	public static String birthdayTab = "Birthday";
	public static String anniversaryTab = "Anniversary";
	
	
	/**
	 * tabTitles must exist before setupViews adds to it; its positions are the pager positions,
	 * Birthday at 0 and Anniversary at 1.
	 */
	public CalanderEventActivity(){
		tabTitles = new ArrayList<String>(); 
	}
	
	/**
	 * Filled by loadEvents; the contains() checks keep each event once, as judged by
	 * CalendarEvent's equals.
	 */
	ArrayList<CalendarEvent> birthdayEvents = new ArrayList<CalendarEvent>();
    ArrayList<CalendarEvent> anniversaryEvents = new ArrayList<CalendarEvent>();
    ArrayList<CalendarEvent> allEvents = new ArrayList<CalendarEvent>();
	

	/**
	 * Formats epoch milliseconds as yyyy-MM-dd in the device's default time zone, dropping the
	 * time of day.
	 */
	public static String formatDate(long timeStamp){
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    Calendar calender = Calendar.getInstance();
	    calender.setTimeInMillis(timeStamp);
	    return sdf.format(calender.getTime());
	}               
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calander_event_view);
		
		app = MyApp.getInstance();

		pagerAdapter = new EventPagerAdapter(getSupportFragmentManager());
		
		// Without extras nothing is queried and the pager is never bound; the toast is the only
		// feedback.
		if (getIntent() != null && getIntent().getExtras() != null) {
	        this.accountName = getIntent().getExtras().getString("account_name");
	        
	        setupViews();
	        
	    }else{
	    	Toast.makeText(this, "account name not found", Toast.LENGTH_SHORT).show();
	    }
	}
	
	private void setupViews() {
		
		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (TabLayout) findViewById(R.id.tabs);		
		tabTitles.add(birthdayTab);
		tabTitles.add(anniversaryTab);			
				
		loadEvents(this.accountName);
    }
	
	public HashMap<String, ArrayList<CalendarEvent>> loadEvents(String accountName){
		
		  ContentResolver cr = getContentResolver(); 
          // The arguments fill the placeholders in order: the account name, then two LIKE patterns
          // whose % wildcards match birthday or anniversary anywhere in the title.
          String[] selectionArguments = {accountName,"%birthday%","%anniversary%"};
          Cursor cursor = cr.query(Uri.parse("content://com.android.calendar/events"),
          new String[]{ "calendar_id", "title", "description","dtstart", "dtend", "eventLocation", "account_name"}, 
          "account_name=? and (title LIKE ? or title LIKE ?)", selectionArguments, null);
          
          // The column indexes below follow the projection order: 1 title, 2 description, 3
          // dtstart, 4 dtend.
          if (cursor != null) cursor.moveToFirst();          
          if(cursor != null && cursor.getCount() > 0 ){            
        	    for(int i=0;i<cursor.getCount();i++) {                 
        	       CalendarEvent event = new CalendarEvent();
        	       event.setName(cursor.getString(1));
        	       event.setChecked(false);
        	       event.setEndDate(formatDate(cursor.getLong(4)));
        	       event.setStartDate(formatDate(cursor.getLong(3)));
        	       event.setDescription(cursor.getString(2));
        	       // The split uses the description, not the title, so a row matched by a birthday
        	       // title but with a null or unrelated description lands in the anniversary list.
        	       if(event.getDescription() != null && event.getDescription().toLowerCase().contains("birthday")){
            		   if(!birthdayEvents.contains(event)){
            			   event.setType(3);
            			   birthdayEvents.add(event); 
            		   }            
        	       }else{
            		   if(!anniversaryEvents.contains(event)){
            			   event.setType(3);
            			   anniversaryEvents.add(event); 
            		   }
        	       } 
        	       if(!allEvents.contains(event)) { allEvents.add(event); }                  
        	       cursor.moveToNext();
        	    }
        	    // The map gets its entries only when the query returned rows; otherwise any
        	    // earlier entries stay as they were.
        	    eventsByType.put(birthdayTab, birthdayEvents);
  				eventsByType.put(anniversaryTab, anniversaryEvents);
          }else{
        	  Toast.makeText(this, "no events found in calander ", Toast.LENGTH_SHORT).show(); 
          }            
         
        // The pager is bound in both branches, so the tab strip reflects whatever eventsByType
        // holds at this point.
        this.bindPager();	
      	if (cursor != null) cursor.close();
      	       
        return eventsByType;	
	}
		
	/**
	 * Forwards to MyApp.addContact with a server id of 0, status "A" and phone contact id
	 * "TEXTFILE_NO_ID"; title and note are trimmed.
	 */
	public void saveEvent(String title, String note, int eventType){
		int serverId = 0;
		app.addContact("",
			  title.trim(),
			  note.trim(),
			  eventType,
			  title == null? "" : title,
			  serverId,
			  "A",
			  "",
			  0,
			  "TEXTFILE_NO_ID",
			  null,
			  0);

	}
	
	private void bindPager() {
		pager.setAdapter(pagerAdapter);
		tabs.setupWithViewPager(pager);
	}	
	
	/**
	 * The page count is the number of keys in eventsByType, two after a load that found rows, and
	 * each title comes from tabTitles by position.
	 */
	class EventPagerAdapter extends TabFragmentAdapter { 
		public EventPagerAdapter(FragmentManager fm){ super(fm); }  
		@Override
        public CharSequence getPageTitle(int pos) { return tabTitles.get(pos); } 
        @Override	
		public int getCount() { return eventsByType.size(); }
        @Override
        public Fragment getItem(int position){
            Bundle args = new Bundle();
            
            args.putString("title", tabTitles.get(position));
            final CalendarFragment fragment = new CalendarFragment();
            fragment.setArguments(args);
            return fragment;        
        }
	}
	

}
