// Stand-in for the Persian-calendar library's CivilDate (no registry serves that library):
// a Gregorian date whose toString() is yyyy/MM/dd; only the members that the device screens call.
package calendar;

import java.util.Calendar;

public class CivilDate {
    final int year, month, day;

    CivilDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** The date that the calendar holds. */
    public CivilDate(Calendar calendar) {
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ENGLISH, "%04d/%02d/%02d", year, month, day);
    }
}
