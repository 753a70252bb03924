// Stand-in for the Persian-calendar library's PersianDate (no registry serves that library):
// only the members that the device screens call. The arithmetic is ICU4J's Persian calendar.
package calendar;

import com.ibm.icu.util.PersianCalendar;

public class PersianDate {
    final int year, month, day;

    /** Today in the Persian (Jalali) calendar. */
    public PersianDate() {
        PersianCalendar today = new PersianCalendar();
        year = today.get(PersianCalendar.YEAR);
        month = today.get(PersianCalendar.MONTH) + 1;
        day = today.get(PersianCalendar.DAY_OF_MONTH);
    }

    PersianDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** yyyy/MM/dd in the Persian calendar. */
    @Override
    public String toString() {
        return String.format(java.util.Locale.ENGLISH, "%04d/%02d/%02d", year, month, day);
    }
}
