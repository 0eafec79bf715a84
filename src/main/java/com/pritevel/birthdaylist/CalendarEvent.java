package com.pritevel.birthdaylist;

/**
 * One event of the phone's calendar as the calendar import lists it (CalanderEventActivity fills
 * it, CalendarFragment shows it with a check box). Two events with the same name and start date
 * are equal, so a tab lists each once.
 */
public class CalendarEvent {
	private String name;
	private String description;
	private String startDate;
	private String endDate;
	private int type;
	private boolean checked;

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public String getDescription() { return description; }

	public void setDescription(String description) { this.description = description; }

	public String getStartDate() { return startDate; }

	public void setStartDate(String startDate) { this.startDate = startDate; }

	public void setEndDate(String endDate) { this.endDate = endDate; }

	public void setType(int type) { this.type = type; }

	public boolean isChecked() { return checked; }

	public void setChecked(boolean checked) { this.checked = checked; }

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CalendarEvent)) return false;
		final CalendarEvent other = (CalendarEvent) o;
		return String.valueOf(name).equals(String.valueOf(other.name)) && String.valueOf(startDate).equals(String.valueOf(other.startDate));
	}

	@Override
	public int hashCode() {
		return String.valueOf(name).hashCode() * 31 + String.valueOf(startDate).hashCode();
	}
}
