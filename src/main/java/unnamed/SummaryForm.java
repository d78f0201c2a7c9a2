package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.CheckBoxField;
import shop.ComboField;
import shop.ResultDialog;
import shop.SwtUtil;
import shop.TextField2;

import tobject.TObject;

public class SummaryForm extends EditorPage {
   private static ResultDialog[] resultDialogs;
   private static final String[] labels;

   static {
      String[] decoded = new String[32];
      setResultDialogs(new ResultDialog[1]);
      int index = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '\u000e';
      int position = -1;

      outer:
      while (true) {
         int key = 94;
         position++;
         String chunk = encoded.substring(position, position + chunkLength);
         int state = -1;

         while (true) {
            int mode = state;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int k = 0;
            int limit = charCount;
            int chunkKey = key;
            int flag;
            if (charCount <= 1) {
               flag = 0;
            } else {
               flag = 1;
            }

            while (true) {
               if (flag != 0) {
                  if (limit <= k) {
                     String str = new String(chars).intern();
                     switch (mode) {
                        case 0:
                           decoded[index++] = str;
                           if ((position += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(position);
                              break;
                           }

                           labels = decoded;
                           break outer;
                        default:
                           decoded[index++] = str;
                           if ((position += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(position);
                              continue outer;
                           }

                           encoded = "";
                           encodedLength = "".length();
                           chunkLength = '\n';
                           position = -1;
                           break;
                     }

                     key = 82;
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
                  switch (k % 7) {
                     case 0:
                        salt = 113;
                        break;
                     case 1:
                        salt = 40;
                        break;
                     case 2:
                        salt = 121;
                        break;
                     case 3:
                        salt = 111;
                        break;
                     case 4:
                        salt = 115;
                        break;
                     case 5:
                        salt = 80;
                        break;
                     default:
                        salt = 68;
                  }

                  target[at] = (char)(current ^ (keyPart ^ salt));
                  k++;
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

   public SummaryForm(Context context, TObject object) {
      super(context);
      this.object = object;
      String[] decoded = labels;
      this.setHeading(decoded[13]);
      this.setHint(decoded[1]);
   }

   @Override
   public void buildForm(Composite parent) {
      ResultDialog[] dialogs = getResultDialogs();
      TObject object = this.object;
      String[] decoded = labels;
      if (object.hasKey(decoded[29]) && this.object.getBool(decoded[8])) {
         this.createBasicFields(parent);
         if (dialogs != null) {
            return;
         }
      }

      TObject object1 = this.object;
      String[] decoded1 = labels;
      if (object1.get(decoded1[0]).equalsIgnoreCase(decoded1[3])) {
         this.createExtendedFields(parent);
         if (dialogs != null) {
            return;
         }
      }

      this.createStandardFields(parent);
   }

   private void createStandardFields(Composite parent) {
      Composite composite = SwtUtil.createGrid(parent, 2);
      this.titleField = new TextField2(
              composite,
              this.object.getLabel(labels[23]),
              this.object.get(labels[12])
      );
      this.codeField = new TextField2(
              composite,
              this.object.getLabel(labels[14]),
              this.object.get(labels[7]),
              32
      )
              .mandatory();
      this.shortField = new TextField2(
              composite, labels[17], this.object.get(labels[9]), 5
      )
              .mandatory();
      this.noteField = new TextField2(
              composite,
              this.object.getLabel(labels[25]),
              this.object.get(labels[22]),
              255
      );
      this.categoryCombo = new ComboField(
              composite,
              this.object.getLabel(labels[19]),
              categoryItems,
              this.object.get(labels[20])
      );
      this.checkBoxC = new CheckBoxField(
              composite,
              this.object.getLabel(labels[24]),
              this.object.getBool(labels[31])
      );
      this.valueField = new TextField2(
              composite,
              this.object.getLabel(labels[28]),
              this.object.get(labels[26]),
              255
      );
      this.flagCheckBox = new CheckBoxField(
              composite, labels[15], this.object.getBool(labels[21])
      );
      this.activeCheckBox = new CheckBoxField(
              composite, labels[16], true
      );
      if (this.object.hasKey(labels[18])) {
         this.listCombo = new ComboField(
                 composite,
                 this.object.getLabel(labels[10]),
                 listItems,
                 this.object.get(labels[10])
         );
      }
   }

   private void createExtendedFields(Composite parent) {
      Composite composite = SwtUtil.createGrid(parent, 2);
      this.titleField = new TextField2(
              composite,
              this.object.getLabel(labels[12]),
              this.object.get(labels[12])
      );
      this.codeField = new TextField2(
              composite,
              this.object.getLabel(labels[7]),
              this.object.get(labels[7]),
              16
      )
              .mandatory();
      this.shortField = new TextField2(
              composite, labels[6], this.object.get(labels[30]), 5
      )
              .mandatory();
      this.longField = new TextField2(
              composite,
              this.object.getLabel(labels[4]),
              this.object.get(labels[5]),
              50
      );
      this.noteField = new TextField2(
              composite,
              this.object.getLabel(labels[22]),
              this.object.get(labels[22]),
              255
      );
      this.multiField = new TextField2(
              composite,
              this.object.getLabel(labels[2]),
              this.object.get(labels[27]),
              4
      )
              .withHint(labels[11]);
      this.multiField.digitsOnly();
      this.valueField = new TextField2(
              composite,
              this.object.getLabel(labels[26]),
              this.object.get(labels[26]),
              255
      );
   }

   private void createBasicFields(Composite parent) {
      Composite composite = SwtUtil.createGrid(parent, 2);
      this.titleField = new TextField2(
              composite,
              this.object.getLabel(labels[12]),
              this.object.get(labels[12])
      );
      this.codeField = new TextField2(
              composite,
              this.object.getLabel(labels[7]),
              this.object.get(labels[7]),
              16
      )
              .mandatory();
      this.shortField = new TextField2(
              composite, labels[6], this.object.get(labels[30]), 5
      )
              .mandatory();
      this.noteField = new TextField2(
              composite,
              this.object.getLabel(labels[22]),
              this.object.get(labels[22]),
              255
      );
      this.valueField = new TextField2(
              composite,
              this.object.getLabel(labels[26]),
              this.object.get(labels[26]),
              255
      );
   }

   @Override
   protected boolean saveRecord() {
      try {
         try {
            if (false) {
               throw (DataException) null;
            }
            if (!this.applyChanges(this.object)) {
               return false;
            }
         } catch (DataException caught) {
            DataException e = caught;
            throw e;
         }

         try {
            this.storeResult(
               this.recordParser.updateRecord(this.object, this.group)
            );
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

   public static void setResultDialogs(ResultDialog[] dialogs) {
      SummaryForm.resultDialogs = dialogs;
   }

   public static ResultDialog[] getResultDialogs() {
      return resultDialogs;
   }

   // throws a checked exception without declaring it
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
