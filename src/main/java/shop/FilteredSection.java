/*
 * A table panel over a ResultPanel's result that shows every row and leaves the paint, refresh,
 * accept and reject hooks empty. Setup records whether any of the given names contains the second
 * lookup key and, for a nonzero mode, applies that mode. Selecting opens a DefaultMenu only when
 * the table has a column named by the first lookup key. Reloading delegates to the model's
 * onCreate.
 */
package shop;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;
import tobject.TResult;

class FilteredSection extends BasePanel {
  final int mode;
  final String[] names;
  final ResultPanel model;
  private static final String[] lookupKeys;

  // Decodes the lookup keys
  static {
    String[] decoded = new String[2];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    // The first chunk is 8 characters long; each later chunk's length is the character stored just
    // before it, read at the end of the previous chunk, and the decoded array holds two strings.
    char chunkLength = '\b';
    int offset = -1;
    outer:
    while (true) {
      offset++;
      char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
      int charCount = chars.length;
      int position = 0;
      int key = 104;
      boolean checkDone = charCount > 1;
      while (true) {
        if (!checkDone) {
          int currentKey = key;
          int target = position;
          while (true) {
            int mask;
            switch (position % 7) {
              case 0:
                mask = 55;
                break;
              case 1:
                mask = 77;
                break;
              case 2:
                mask = 38;
                break;
              case 3:
                mask = 44;
                break;
              case 4:
                mask = 60;
                break;
              case 5:
                mask = 57;
                break;
              default:
                mask = 74;
                break;
            }
            // Each character is XOR-ed with the key 104 combined with one of seven masks chosen by
            // its position modulo 7.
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
          decoded[count++] = new String(chars).intern();
          if ((offset += chunkLength) < encodedLength) {
            chunkLength = encoded.charAt(offset);
            break;
          }
          lookupKeys = decoded;
          break outer;
        }
        checkDone = false;
      }
    }
  }

  FilteredSection(ResultPanel model, Composite parent, String[] columns, EnumSet options, int mode, String[] names) {
    this.model = model;
    this.mode = mode;
    this.names = names;
    super(parent, columns, options);
  }

  @Override
  protected void initContent() {
    this.matched = this.hasMatch();
    if (this.mode != 0) {
      this.applyMode(this.mode);
    }

  }

  private boolean hasMatch() {
    // When flowState() returns 0 the loop stops after the first entry, so only names[0] is
    // checked; an empty names array gives false.
    int state = BasePanel.flowState();
    String[] entries = this.names;
    int length = entries.length;
    int index = 0;

    while (index < length) {
      String entry = entries[index];
      if (entry.contains(lookupKeys[1])) {
        return true;
      }

      ++index;
      if (state == 0) {
        break;
      }
    }

    return false;
  }

  @Override
  protected void reloadModel() {
    this.model.onCreate();
  }

  @Override
  protected TResult getResult() {
    return this.model.result;
  }

  @Override
  protected boolean isVisible(TObject object) {
    return true;
  }

  @Override
  public void onRefresh() {
  }

  @Override
  protected void paintItem(Composite parent, TObject object) {
  }

  @Override
  public void onAccept(TObject object) {
  }

  @Override
  public void onReject(TObject object) {
  }

  @Override
  protected void onSelect() {
    // columnIndex returns -1 when no column carries that key, and then selecting does nothing.
    if (this.columnIndex(lookupKeys[0]) != -1) {
      (new DefaultMenu(this)).open();
    }

  }
}
