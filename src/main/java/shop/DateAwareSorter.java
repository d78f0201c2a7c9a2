/*
 * Orders table rows for a JFace viewer by one column, reading each row's value through
 * TObject.get. Once a value parses with the date pattern built in the static block, later
 * comparisons treat the column as dates. Otherwise values are compared as numbers, with commas
 * read as decimal points, and failing that as the panel's cell text. Each comparison puts the
 * second argument first, so the default order is descending, and a sortDirection of 1024 flips the
 * sign.
 */
package shop;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

import tobject.TObject;

class DateAwareSorter extends ViewerSorter {
  private final String columnKey;
  private final int sortDirection;
  /**
   * Set by detectDateFormat once a value parses, and null until then; compareDates is only reached
   * after that has happened.
   */
  private DateTimeFormatter parser = null;
  private final DateTimeFormatter displayFormat;
  /**
   * Zero until a value parses as a date, then 3, which switches compare to date ordering for the
   * rest of this sorter's life.
   */
  private int dateState;
  final BasePanel section;
  private static final String dateFormatPattern;

  DateAwareSorter(BasePanel section, String columnKey, int sortDirection) {
    this.displayFormat = DateTimeFormatter.ofPattern(dateFormatPattern);
    this.dateState = 0;
    this.section = section;
    this.columnKey = columnKey;
    this.sortDirection = sortDirection;
  }

  private void detectDateFormat(String value) {
    // Probing stops after the first success, while a failed parse leaves the state at zero so the
    // next comparison tries again; only the first argument of each comparison is probed.
    if (this.dateState <= 0) {
      try {
        LocalDateTime.parse(value, this.displayFormat);
        this.parser = this.displayFormat;
        this.dateState = 3;
      } catch (DateTimeParseException e) {
        ;
      }
    }
  }

  private int compareDates(String first, String second) {
    try {
      // Compares second to first, giving newest first; if either side fails to parse, the raw
      // strings are compared in the same reversed order.
      return LocalDateTime.parse(second, this.parser).compareTo(LocalDateTime.parse(first, this.parser));
    } catch (DateTimeParseException e) {
      return second.compareTo(first);
    }
  }

  public int compare(Viewer viewer, Object first, Object second) {
    int state = BasePanel.flowState();
    String firstValue = ((TObject)first).get(this.columnKey);
    String secondValue = ((TObject)second).get(this.columnKey);
    this.detectDateFormat(firstValue);

    int result;
    compared: {
      if (this.dateState == 3) {
        result = this.compareDates(firstValue, secondValue);
        // When flowState() returns zero the date result is not kept, and the numeric and text
        // comparisons below run and replace it.
        if (state != 0) {
          break compared;
        }
      }

      try {
        // For example "3,5" and "10" become 3.5 and 10; comparing 10 to 3.5 is positive, so the
        // 3.5 row sorts after the 10 row.
        Double secondNumber = Double.parseDouble(secondValue.replace(',', '.'));
        result = secondNumber.compareTo(Double.parseDouble(firstValue.replace(',', '.')));
      } catch (NumberFormatException e) {
        String firstText = this.section.getCellText((TObject)first, this.columnKey);
        result = this.section.getCellText((TObject)second, this.columnKey).compareTo(firstText);
      }
    }

    return this.sortDirection == 1024 ? result * -1 : result;
  }

  // Decodes the date pattern
  static {
    char[] chars = "".toCharArray();
    int charCount = chars.length;
    int position = 0;
    int key = 56;
    boolean checkDone = charCount > 1;
    while (true) {
      if (!checkDone) {
        int currentKey = key;
        int target = position;
        while (true) {
          int mask;
          switch (position % 7) {
            case 0:
              mask = 70;
              break;
            case 1:
              mask = 35;
              break;
            case 2:
              mask = 49;
              break;
            case 3:
              mask = 119;
              break;
            case 4:
              mask = 1;
              break;
            case 5:
              mask = 6;
              break;
            default:
              mask = 106;
              break;
          }
          chars[target] = (char) (chars[target] ^ (currentKey ^ mask));
          position++;
          if (key != 0) {
            break;
          }
          currentKey = key;
          target = key;
        }
        checkDone = true;
        continue;
      }
      if (charCount <= position) {
        dateFormatPattern = new String(chars).intern();
        break;
      }
      checkDone = false;
    }
  }
}
