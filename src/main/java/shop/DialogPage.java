/*
 * Shows a confirmation dialog whose accept button stays disabled until a checkbox is ticked. The
 * static block fills the string table once, before the constructor uses it for the title and the
 * checkbox label. Ticking or clearing the box toggles the button, and validate repeats the check,
 * so the dialog accepts only while the box is checked.
 */
package shop;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

public class DialogPage extends ResultDialog {
  private static final String[] STRINGS;

  private CheckBoxField confirmBox;

  // Decodes the string table; it is packed into two blocks, each with its own key.
  static {
    String[] decoded = new String[9];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = 34;
    int key = 75;
    boolean lastBlock = false;
    int index = -1;
    while (true) {
      index++;
      // Each pass XORs every char of one chunk with the block key combined with a mask that cycles
      // every seven positions, then interns the result; the char right after a chunk holds the
      // next chunk's length and is skipped by the index++ above.
      char[] chars = packed.substring(index, index + chunkLength).toCharArray();
      int position = 0;
      do {
        chars[position] = (char) (chars[position] ^ (key ^ mask(position)));
        position++;
      } while (position < chars.length);
      decoded[count++] = new String(chars).intern();
      index += chunkLength;
      if (index < packedLength) {
        chunkLength = packed.charAt(index);
      } else if (lastBlock) {
        break;
      } else {
        lastBlock = true;
        packed = "";
        packedLength = packed.length();
        chunkLength = 30;
        key = 8;
        index = -1;
      }
    }
    STRINGS = decoded;
  }

  private static int mask(int position) {
    switch (position % 7) {
      case 0:
        return 121;
      case 1:
        return 20;
      case 2:
        return 22;
      case 3:
        return 34;
      case 4:
        return 20;
      case 5:
        return 39;
      default:
        return 75;
    }
  }

  public DialogPage(String message) {
    super(STRINGS[4]);
    setDescription(message);
    markDestructive();
    setWidth(480);
  }

  @Override
  protected void populateArea(Composite parent) {
    Composite comp = Layouts.grid(parent, 2);
    this.confirmBox = new CheckBoxField(comp, STRINGS[3], false);

    // The intersection cast with Serializable makes the lambda itself serializable.
    confirmBox.addListener(SWT.Selection,
        (Listener & Serializable) event -> setButtonEnabled(confirmBox.isChecked()));

    // Starts disabled to match the checkbox, which is created unchecked.
    setButtonEnabled(false);
  }

  /** Opens the dialog; true when the user confirmed. */
  public boolean confirm() {
    return openDialog();
  }

  @Override
  protected boolean validate() {
    return confirmBox.isChecked();
  }
}
