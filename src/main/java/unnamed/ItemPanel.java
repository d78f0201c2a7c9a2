/*
 * Shows the items that the backend loads for one data object in a table panel with its own toolbar
 * item. The tool item opens an ObjectLoader for the same object, reloads the panel by its result
 * and shows any DataException it raises. Loading failures, by contrast, give a null result without
 * a message. The panel offers no add, edit or delete, accepts every object and shows each raw
 * entry of a row object. Labels and keys come from the strings table filled by the static block.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

import shop.BasePanel;
import shop.LabelledMenu;
import shop.Ui;
import tobject.TObject;
import tobject.TResult;

class ItemPanel extends BasePanel {
   /**
    * The object the panel belongs to; loadResult reads its strings[4] entry and the tool item
    * reads its strings[9] entry.
    */
   final TObject data;
   final PanelContext context;
   /**
    * Filled once by the static block at the end of the class, which has room for eleven entries.
    */
   private static final String[] strings;

   ItemPanel(PanelContext context, Composite composite, String[] columns, EnumSet styles, TObject data) {
      // Fields are set before the base constructor, which already calls init()
      this.context = context;
      this.data = data;
      // Columns and styles go to the base panel, and the data and context set above are already
      // available to its init() call.
      super(composite, columns, styles);
   }

   @Override
   protected TResult loadResult() {
      try {
         // The items are loaded by the data object's strings[4] entry; a DataException is dropped
         // and gives null with no message to the user.
         return this.context.backend.loadItems(this.data.get(strings[4]));
      } catch (DataException e) {
         return null;
      }
   }

   @Override
   protected void init() {
      // The tool item's caption is strings[3].
      ToolItem item = this.addToolItem(strings[3]);
      TObject object = this.data;
      // The intersection cast makes the lambda Serializable as well as a Listener; it captures
      // this panel and the data object.
      item.addListener(SWT.Selection, (Listener & Serializable) event -> {
         try {
            // The try covers building the loader and opening it, and the value that open() returns
            // is passed to reload.
            this.reload((new ObjectLoader(object.get(strings[9]), this.context.backend)).open());
         } catch (DataException e) {
            Ui.showError(e.getMessage());
         }

      });
      // The column count of eight is set after the tool item has been added.
      this.setColumnCount(8);
   }

   @Override
   protected void createControls(Composite composite, TObject object) {
   }

   @Override
   protected boolean isValid(TObject object) {
      // Every object is accepted.
      return true;
   }

   /**
    * Shows a LabelledMenu over this panel captioned by strings[5].
    */
   @Override
   protected void openDialog() {
      (new LabelledMenu(this, strings[5])).show();
   }

   /**
    * Add, edit and delete are overridden to do nothing, so these actions have no effect on this
    * panel.
    */
   @Override
   public void addObject() {
   }

   @Override
   public void editObject(TObject object) {
   }

   @Override
   public void deleteObject(TObject object) {
   }

   @Override
   protected String getValue(TObject object, String key) {
      // Returns the object's own entry for the key, not the base panel's value for it.
      return object.get(key);
   }

   // Decodes the obfuscated string table
   static {
      // Builds strings from a packed text: the character in front of each chunk gives the chunk's
      // length, and every character is XORed with the round's key and a salt picked by its index
      // modulo 7. After the first round a second text and key are read, and the finished array is
      // published to strings.
      String[] decoded = new String[11];
      int count = 0;
      String packed = "";
      int packedLength = ""
            .length();
      char chunkLength = '3';
      int offset = -1;
      outer: while (true) {
         int key = 123;
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         int mode = -1;
         while (true) {
            int currentMode = mode;
            int savedMode = mode;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int currentKey = key;
            int decoding;
            if (charCount <= 1) {
               decoding = 0;
            } else {
               decoding = 1;
            }
            while (true) {
               if (decoding != 0) {
                  int limitCopy = limit;
                  char[] bufferSnapshot = buffer;
                  int keySnapshot = currentKey;
                  limit = limitCopy;
                  if (limitCopy <= index) {
                     String value = new String(buffer).intern();
                     int limitAtEnd = limit;
                     // Mode -1 marks the first round, which at its end switches to the second text
                     // and key; mode 0 ends the block by assigning decoded to strings.
                     switch (currentMode) {
                        case 0:
                           decoded[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              break;
                           }
                           strings = decoded;
                           break outer;
                        default:
                           decoded[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              continue outer;
                           }
                           packed = "";
                           packedLength = "".length();
                           chunkLength = '\f';
                           offset = -1;
                           break;
                     }
                     key = 76;
                     offset++;
                     chunk = packed.substring(offset, offset + chunkLength);
                     mode = 0;
                     break;
                  }
                  decoding = 0;
                  continue;
               }
               int mixKey = currentKey;
               char[] target = buffer;
               int position = index;
               while (true) {
                  char[] targetCopy = target;
                  int positionCopy = position;
                  int mixKeyCopy = mixKey;
                  char original = target[position];
                  int salt;
                  // The salt repeats every seven characters of a chunk.
                  switch (index % 7) {
                     case 0:
                        salt = 113;
                        break;
                     case 1:
                        salt = 92;
                        break;
                     case 2:
                        salt = 73;
                        break;
                     case 3:
                        salt = 95;
                        break;
                     case 4:
                        salt = 53;
                        break;
                     case 5:
                        salt = 76;
                        break;
                     default:
                        salt = 49;
                        break;
                  }
                  // The XOR writes into the chunk's own char array, so that array becomes the
                  // output string.
                  targetCopy[positionCopy] = (char) (original ^ (mixKeyCopy ^ salt));
                  index++;
                  if (currentKey != 0) {
                     decoding = 1;
                     break;
                  }
                  mixKey = currentKey;
                  target = buffer;
                  position = currentKey;
               }
            }
         }
      }
   }
}
