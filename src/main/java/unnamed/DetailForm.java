/*
 * Builds an editor page for creating a new record. A static initializer fills a string table once,
 * and every heading, label and key lookup below indexes into that table. buildForm places a combo
 * box in a centred row above a two-column grid. Each selection in the combo clears the grid and
 * creates one of four field sets, assigning shared inherited fields such as titleField and
 * codeField. saveRecord passes the record object to applyFields, then hands the record built by
 * recordParser.createRecord to storeResult, and shows a DataException from that last step as an
 * error.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.CheckBoxField;
import shop.ComboBox;
import shop.ComboField;
import shop.SwtUtil;
import shop.TextField2;

public class DetailForm extends EditorPage {
   /**
    * Filled once by the static initializer in chunk order, so every fixed index used below, such
    * as 26 or 33, depends on that order staying unchanged.
    */
   private static final String[] strings;

   static {
      // index goes up by one for each decoded chunk, so the two segments together must not yield
      // more than 39 chunks.
      String[] decoded = new String[39];
      int index = 0;
      String encoded = "";
      int encodedLength = "".length();
      // Chunks are length-prefixed: this holds the first chunk's length, and after each chunk the
      // char at the new position gives the next length.
      char chunkLength = '\u001e';
      int position = -1;

      outer:
      while (true) {
         // Key for the first segment; the second segment uses 121, set further down.
         int key = 84;
         position++;
         String chunk = encoded.substring(position, position + chunkLength);
         // state -1 marks the first segment and sends finished chunks to the default branch; 0
         // marks the second segment and sends them to case 0.
         int state = -1;

         while (true) {
            int mode = state;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int k = 0;
            int limit = charCount;
            int chunkKey = key;
            int flag;
            // Either start transforms each char exactly once. With one char, control goes straight
            // to the transform and then to the end check. With more chars, the end check runs
            // first, and the two steps then alternate.
            if (charCount <= 1) {
               flag = 0;
            } else {
               flag = 1;
            }

            while (true) {
               if (flag != 0) {
                  if (limit <= k) {
                     // Interning lets equal decoded strings share one instance.
                     String str = new String(chars).intern();
                     switch (mode) {
                        case 0:
                           decoded[index++] = str;
                           // Skips past the chunk; if data remains, the char there is the next
                           // length and the break falls through to read the next chunk.
                           if ((position += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(position);
                              break;
                           }

                           // Second segment exhausted: the array is published and the initializer
                           // ends.
                           strings = decoded;
                           break outer;
                        default:
                           decoded[index++] = str;
                           if ((position += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(position);
                              // Back to the outer loop, which resets the key to 84 and steps over
                              // the length char.
                              continue outer;
                           }

                           // First segment finished: the second segment is loaded with an initial
                           // chunk length of 8, and position is set to -1 so the increment below
                           // lands on 0.
                           encoded = "";
                           encodedLength = "".length();
                           chunkLength = '\b';
                           position = -1;
                           break;
                     }

                     key = 121;
                     position++;
                     chunk = encoded.substring(position, position + chunkLength);
                     state = 0;
                     break;
                  }

                  flag = 0;
                  continue;
               }

               int keyPart = chunkKey;
               char[] target = chars;
               int at = k;

               while (true) {
                  char current = target[at];
                  int salt;
                  // The salt cycles with period 7 on the char index, and each char is XORed with
                  // key ^ salt. For example, k = 9 gives 9 % 7 = 2, salt 121, and with key 84 the
                  // mask is 84 ^ 121 = 45.
                  switch (k % 7) {
                     case 0:
                        salt = 102;
                        break;
                     case 1:
                        salt = 64;
                        break;
                     case 2:
                        salt = 121;
                        break;
                     case 3:
                        salt = 58;
                        break;
                     case 4:
                        salt = 7;
                        break;
                     case 5:
                        salt = 60;
                        break;
                     default:
                        salt = 21;
                  }

                  target[at] = (char)(current ^ (keyPart ^ salt));
                  k++;
                  // chunkKey is 84 or 121 here, so this always breaks after one char and hands
                  // control back to the end check.
                  if (chunkKey != 0) {
                     flag = 1;
                     break;
                  }

                  keyPart = chunkKey;
                  target = chars;
                  at = chunkKey;
               }
            }
         }
      }
   }

   /**
    * The working record must be set before any field builder runs, since they all call
    * object.getLabel. The table entry at index 8 is the key passed to createObject.
    */
   public DetailForm(Context context) {
      super(context);
      String[] decoded = strings;
      this.object = context.createObject(decoded[8]);
      this.setHeading(decoded[35]);
      this.setHint(decoded[17]);
   }

   @Override
   public void buildForm(Composite parent) {
      // This centred two-column row holds only the combo; fieldArea below is the grid that the
      // listener rebuilds.
      Composite composite = SwtUtil.createRow(parent, 2);
      composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
      String[] decoded = strings;
      this.actionCombo = new ComboField(
         composite, decoded[9], options, decoded[11]
      );
      Composite fieldArea = SwtUtil.createGrid(parent, 2);
      // rebuild the input fields whenever another entry is selected
      this.actionCombo.addListener(SWT.Selection, (Listener & Serializable) event -> {
         try {
            // Indexes 0 to 3 select the standard, basic, extended and required sets; any other
            // index leaves the grid empty after clearing.
            int selection = this.actionCombo.getSelectionIndex();
            // Clearing first keeps widgets from the previous selection out of the grid before the
            // new set is created.
            SwtUtil.clearChildren(fieldArea);
            if (selection == 0) {
               this.createStandardFields(fieldArea);
            }
            if (selection == 1) {
               this.createBasicFields(fieldArea);
            }
            if (selection == 2) {
               this.createExtendedFields(fieldArea);
            }
            if (selection == 3) {
               this.createRequiredFields(fieldArea);
            }
            // Re-layout followed by initializeBounds makes the page size follow the new number of
            // widgets.
            fieldArea.layout(true);
            this.initializeBounds();
         } catch (Throwable thrown) {
            // Listener cannot throw checked exceptions, while two of the builders declare
            // Exception, so failures leave through rethrowUnchecked.
            throw rethrowUnchecked(thrown);
         }
      });
      // Firing once at build time fills the grid for the initial selection before the user touches
      // the combo.
      this.actionCombo.fireSelection();
   }

   /**
    * Mandatory title (64 chars), code (32) and short (5) fields, plus optional value and note
    * fields (255 each) and a flag box. The list combo appears only when recordParser reports the
    * key as enabled.
    */
   private void createBasicFields(Composite parent) throws Exception {
      try {
         this.titleField = new TextField2(
                 parent, this.object.getLabel(strings[26]), "", 64
         )
                 .mandatory();
         this.codeField = new TextField2(
                 parent, this.object.getLabel(strings[33]), "", 32
         )
                 .mandatory();
         this.shortField = new TextField2(
                 parent, strings[27], "", 5
         )
                 .mandatory();
         this.valueField = new TextField2(
                 parent, this.object.getLabel(strings[21]), "", 255
         );
         this.noteField = new TextField2(
                 parent, this.object.getLabel(strings[36]), "", 255
         );
         this.flagCheckBox = new CheckBoxField(parent, strings[34], false);
         // When the key is not enabled, listCombo is not assigned here.
         if (this.recordParser.isEnabled(strings[28])) {
            this.listCombo = new ComboField(
                    parent, this.object.getLabel(strings[30]), listItems, strings[14]
            );
         }
      } catch (IllegalArgumentException caught) {
         IllegalArgumentException ex = caught;
         throw ex;
      }
   }

   /**
    * Same core as the basic set, plus a mandatory status combo, a category combo and an extra
    * check box, and a different key for the optional list combo.
    */
   private void createStandardFields(Composite parent) throws Exception {
      try {
         this.titleField = new TextField2(
                 parent, this.object.getLabel(strings[26]), "", 64
         )
                 .mandatory();
         this.codeField = new TextField2(
                 parent, this.object.getLabel(strings[33]), "", 32
         )
                 .mandatory();
         this.shortField = new TextField2(
                 parent, strings[27], "", 5
         )
                 .mandatory();
         this.statusCombo = new ComboBox(
                 parent, strings[31], "", 64
         )
                 .mandatory();
         this.valueField = new TextField2(
                 parent, this.object.getLabel(strings[21]), "", 255
         );
         this.noteField = new TextField2(
                 parent, this.object.getLabel(strings[36]), "", 255
         );
         this.categoryCombo = new ComboField(
                 parent, this.object.getLabel(strings[38]), categoryItems, strings[6]
         );
         this.checkBox = new CheckBoxField(parent, strings[2], false);
         this.flagCheckBox = new CheckBoxField(parent, strings[18], false);
         if (this.recordParser.isEnabled(strings[22])) {
            this.listCombo = new ComboField(
                    parent, this.object.getLabel(strings[7]), listItems, strings[29]
            );
         }
      } catch (IllegalArgumentException caught) {
         IllegalArgumentException ex = caught;
         throw ex;
      }
   }

   /**
    * Uses table indices that differ from the other sets, and adds a long field (50 chars) and a
    * four-char multi field.
    */
   private void createExtendedFields(Composite parent) {
      this.titleField = new TextField2(
              parent, this.object.getLabel(strings[4]), "", 64
      )
              .mandatory();
      this.codeField = new TextField2(
              parent, this.object.getLabel(strings[15]), "", 32
      )
              .mandatory();
      this.shortField = new TextField2(parent, strings[13], "", 5).mandatory();
      this.statusCombo = new ComboBox(
              parent, strings[37], "", 64
      )
              .mandatory();
      this.longField = new TextField2(
              parent, this.object.getLabel(strings[24]), "", 50
      );
      this.valueField = new TextField2(
              parent, this.object.getLabel(strings[1]), "", 255
      );
      this.noteField = new TextField2(
              parent, this.object.getLabel(strings[10]), "", 255
      );
      this.multiField = new TextField2(
              parent, this.object.getLabel(strings[19]), "", 4
      );
      // Restricts the four-char field to numeric input.
      this.multiField.digitsOnly();
      this.checkBox = new CheckBoxField(parent, strings[16], false);
   }

   private void createRequiredFields(Composite parent) {
      this.titleField = new TextField2(
              parent, this.object.getLabel(strings[26]), "", 64
      )
              .mandatory();
      this.codeField = new TextField2(
              parent, this.object.getLabel(strings[33]), "", 32
      )
              .mandatory();
      this.shortField = new TextField2(
              parent, strings[27], "", 5
      )
              .mandatory();
      // This is the only set whose check box starts checked.
      this.requiredCheckBox = new CheckBoxField(parent, strings[12], true);
      this.valueField = new TextField2(
              parent, this.object.getLabel(strings[21]), "", 255
      );
      this.noteField = new TextField2(
              parent, this.object.getLabel(strings[36]), "", 255
      );
   }

   @Override
   protected boolean saveRecord() {
      try {
         try {
            if (false) {
               throw (DataException) null;
            }
            // A false result stops the save before any record is created.
            if (!this.applyFields(this.object)) {
               return false;
            }
         } catch (DataException caught) {
            DataException e = caught;
            // A DataException during apply is not shown to the user here; it propagates to the
            // caller through rethrowUnchecked.
            throw e;
         }

         try {
            // Only failures of create and store are reported in a dialog; after that, false tells
            // the caller that nothing was saved.
            this.storeResult(this.recordParser.createRecord(this.object));
            return true;
         } catch (DataException caught) {
            DataException e = caught;
            SwtUtil.showError(e.getMessage());
            return false;
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   // throws a checked exception without declaring it
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original throwable is thrown as is. The
      // RuntimeException return type only lets callers write throw, which satisfies the compiler's
      // flow analysis.
      throw (T) thrown;
   }
}
