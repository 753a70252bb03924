// Stand-in for the Persian-calendar library's DateConverter (no registry serves that library):
// only the members that the device screens call. The arithmetic is ICU4J's Persian calendar.
package calendar;

import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.PersianCalendar;

public class DateConverter {
    public static CivilDate persianToCivil(PersianDate persian) {
        PersianCalendar date = new PersianCalendar(persian.year, persian.month - 1, persian.day);
        GregorianCalendar civil = new GregorianCalendar();
        civil.setTime(date.getTime());
        return new CivilDate(civil.get(GregorianCalendar.YEAR), civil.get(GregorianCalendar.MONTH) + 1,
                civil.get(GregorianCalendar.DAY_OF_MONTH));
    }

    public static PersianDate civilToPersian(CivilDate civil) {
        PersianCalendar persian = new PersianCalendar(
                new GregorianCalendar(civil.year, civil.month - 1, civil.day).getTime());
        return new PersianDate(persian.get(PersianCalendar.YEAR), persian.get(PersianCalendar.MONTH) + 1,
                persian.get(PersianCalendar.DAY_OF_MONTH));
    }
}
