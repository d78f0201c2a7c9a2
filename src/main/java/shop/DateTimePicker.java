/*
 * Wraps an SWT DateTime widget, built either as a drop-down date picker or as a short time picker,
 * with an optional formatted label before it. It converts the widget's fields to java.time values.
 * SWT months are zero-based, so every read adds one to getMonth() and initDate subtracts one when
 * setting. Most reads start from the current clock value and overwrite its fields with the
 * widget's, so any field they do not overwrite keeps its value from now.
 */
package shop;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;

public class DateTimePicker implements FormField {

	public DateTimePicker(Composite composite, String text, LocalDate date) {
		initLabeledDate(composite, text, date);		
	}	
	
	private static final String datePattern = "yyyy-MM-dd";

	public DateTimePicker(Composite composite, String text, LocalTime time) {
		initLabeledTime(composite, text, time);		
	}
	
	public DateTimePicker(Composite composite, LocalDate date) {
		initDate(composite, date);		
	}	
	
	public LocalDate getDate() {
		LocalDate now = LocalDate.now();
		// Fields are replaced year, then month, then day. For example, if today is 2023-03-31 and
		// the picker shows 2023-02-15, withYear gives 2023-03-31, withMonth clamps to 2023-02-28,
		// and withDayOfMonth gives 2023-02-15.
		return now.withYear(picker.getYear()).withMonth(picker.getMonth() + 1).withDayOfMonth(picker.getDay());
	}
	
	public LocalTime getTime() {
		LocalTime now = LocalTime.now();
		// Seconds are read from the widget even in SWT.SHORT mode. Zeroing the nanos makes equal
		// widget values give equal times.
		return now.withHour(picker.getHours()).withMinute(picker.getMinutes()).withSecond(picker.getSeconds()).withNano(0);
	}	
	
	
	@Override
	public String getValue() {
		// Only initTime sets the SWT.TIME bit. A date picker gives an ISO date such as 2024-05-09,
		// and a time picker gives HH:mm, or HH:mm:ss when the seconds are not zero.
		return (picker.getStyle() & SWT.TIME) != 0 ? getTime().toString() : getDate().toString();
	}

	@Override
	public String getDisplayText() {		
		return null;
	}

	@Override
	public void setValue(Object o) {
	}

	/** Enables the picker or disables it. */
	public void setValue(boolean enabled) {
		setEnabled(enabled);
	}

	@Override
	public DateTime getControl() {
		return picker;
	}

	@Override
	public Label getLabel() {
		return label;
	}	
	
	public void initDate(Composite composite, LocalDate date) {
		picker = new DateTime(composite, SWT.DROP_DOWN | SWT.DATE | SWT.BORDER | SWT.LEFT);
		if(date != null) {
			// Converts to SWT's zero-based month, so March (3) is set as 2. A null date leaves the
			// widget's own initial value.
			picker.setDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());			
		}
	}

	private void initTime(Composite composite, LocalTime time) {		
		picker = new DateTime(composite, SWT.TIME | SWT.BORDER | SWT.LEFT | SWT.SHORT);
		if(time != null) {		
			// A null time leaves the widget's own initial time.
			picker.setTime(time.getHour(), time.getMinute(), time.getSecond());
		}
	}	

	void initLabeledDate(Composite composite, String text, LocalDate date) {
		label = FormField.createLabel(composite, FormField.formatLabel(text));
		initDate(composite, date);
	}

	void initLabeledTime(Composite composite, String text, LocalTime time) {
		label = FormField.createLabel(composite, FormField.formatLabel(text));
		initTime(composite, time);
	}	
	
	public LocalDate getEndDate() {		
		LocalDateTime now = LocalDateTime.now();
		// LocalDate.from keeps only the date part, so the 23:59 set here is dropped and the result
		// is the picker's date.
		return LocalDate.from(now.withYear(picker.getYear()).withMonth(picker.getMonth() + 1).withDayOfMonth(picker.getDay()).withHour(23).withMinute(59).withSecond(0).withNano(0));
	}
	
	public LocalDateTime getStartDateTime() {
		LocalDateTime now = LocalDateTime.now();
		// Starts the day at 00:00:00.000 on the picker's date.
		return now.withYear(picker.getYear()).withMonth(picker.getMonth() + 1).withDayOfMonth(picker.getDay()).withHour(0).withMinute(0).withSecond(0).withNano(0);
	}
	
	public LocalDateTime getEndDateTime() {
		LocalDateTime now = LocalDateTime.now();
		// Ends the day at 23:59:00 with seconds and nanos zeroed, so 2024-05-10 gives
		// 2024-05-10T23:59.
		return now.withYear(picker.getYear()).withMonth(picker.getMonth() + 1).withDayOfMonth(picker.getDay()).withHour(23).withMinute(59).withSecond(0).withNano(0);
	}	
	
	public static LocalDateTime combineDateTime(DateTimePicker datePicker, DateTimePicker timePicker) {
		LocalDate date = datePicker.getDate();
		LocalDateTime now = LocalDateTime.now();
		// getMonthValue is already one-based, so the month is not adjusted here as it is in the
		// direct widget reads.
		LocalDateTime datetime = now.withYear(date.getYear()).withMonth(date.getMonthValue()).withDayOfMonth(date.getDayOfMonth());
		LocalTime time = timePicker.getTime();
		// Takes the time from the second picker, so the two pickers can be a date-mode and a
		// time-mode pair.
		datetime = datetime.withHour(time.getHour()).withMinute(time.getMinute()).withSecond(time.getSecond()).withNano(0);
		return datetime;
	}

	public LocalDateTime startOfDay() {
		return getStartDateTime();
	}

	public LocalDateTime endOfDay() {
		return getEndDateTime();
	}

	public static LocalDateTime startOfDay(LocalDateTime datetime) {
		// Unlike the instance startOfDay, this keeps the given date and clears only the time of
		// day.
		return datetime.withHour(0).withMinute(0).withSecond(0).withNano(0);
	}

	public static LocalDateTime endOfDay(LocalDateTime datetime) {
		// Uses the same 23:59:00 end as getEndDateTime.
		return datetime.withHour(23).withMinute(59).withSecond(0).withNano(0);
	}
	
	public static String formatDate(DateTimePicker dateTimePicker) {
		// datePattern zero-pads month and day, e.g. 2024-05-09.
		return dateTimePicker.getDate().format(DateTimeFormatter.ofPattern(datePattern));
	}	
	
	public static LocalTime toLocalTime(DateTime time) {
		LocalTime now = LocalTime.now();
		// Reads any DateTime the same way getTime reads the wrapped picker.
		return now.withHour(time.getHours()).withMinute(time.getMinutes()).withSecond(time.getSeconds()).withNano(0);
	}	
	
	public static LocalDateTime dateTimeOf(DateTimePicker date) {
		LocalDateTime now = LocalDateTime.now();
		// Unlike the other readers, this keeps the current time of day, nanos included, and
		// replaces only the date.
		return now.withYear(date.getControl().getYear()).withMonth(date.getControl().getMonth() + 1).withDayOfMonth(date.getControl().getDay());		
	}
	
	DateTime picker;	
	Label label;
}
