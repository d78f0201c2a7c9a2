/*
 * Shows objects from the context's backend as a table panel with toolbar items, or, when built
 * from a session, as a form of fields shown in a dialog. In table mode, loadResult fills the panel
 * from the backend and reports a DataException to the user. Add, edit and delete go through
 * ConfigReader2, ObjectSaver and the backend, then select a row or reload the table. In form mode,
 * open() wraps a ResultDialog whose area and OK check call back into populateArea and validate.
 * Before validate runs, collectChanges compares each shown field with the entry in values that has
 * the field's caption as its description, and puts the differing entries into target. The static
 * block fills the strings table that the table overrides index.
 */
package unnamed;

import java.util.Map;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import app.Answer;

import shop.BasePanel;
import shop.CheckBoxField;
import shop.ComboField;
import shop.FormField;
import shop.NumberField;
import shop.ResultDialog;
import shop.SpinnerField;
import shop.TextField2;
import shop.Ui;
import tobject.Fonts;
import tobject.TObject;
import tobject.TResult;

class EditPanel extends BasePanel {
   final EditContext context;
   /**
    * Filled once by the static block at the end of the class, which has room for five entries; the
    * overrides use indexes 0 to 4.
    */
   private static final String[] strings;

   EditPanel(EditContext context, Composite composite, String[] columns) {
      // The field is set before the base constructor, which already calls init()
      this.context = context;
      // The context stays non-null in this mode, which loadResult, createObject, openDialog and
      // the add, edit and delete actions need, since each goes through context.backend.
      super(composite, columns);
   }

   // ---- the panel as a dialog of fields (FieldPanel): the values of an object, edited in a form

   /** The values of the object, and the entries the user changed (stored over the values). */
   TObject values = new TObject();
   /**
    * Replaced by every collectChanges call, so it holds only the entries that differed at the
    * latest OK press; its keys are always keys of values.
    */
   TObject target = new TObject();
   /**
    * Title and message are only stored here and read when open() builds the dialog area, so they
    * must be set before open() to take effect; both start as empty strings.
    */
   private String formTitle = "";
   private String formMessage = "";

   /** The fields of the form and the choices of its combos, as the form builds them. */
   TextField2 keyField, descriptionField, secondDescriptionField, shortField, longTextField, mediumTextField, tooltipField;
   /**
    * Each field stays null unless a form builds it in populateArea; collectChanges skips null
    * fields and checkValues passes when keyField is null.
    */
   SpinnerField firstSpinner, secondSpinner, countSpinner, firstRangeSpinner, secondRangeSpinner;
   NumberField numberField;
   ComboField baseCombo, mainCombo, extraCombo, trailingCombo, linkedCombo, rangeCombo, choiceCombo, attachmentCombo;
   CheckBoxField checkBox;
   /**
    * The combo choices start as empty arrays, not null.
    */
   String[] baseOptions = {}, standardOptions = {}, extendedOptions = {}, simpleOptions = {}, variantOptions = {},
         altOptions = {}, compactOptions = {}, linkedOptions = {}, specialOptions = {}, extraOptions = {},
         trailingOptions = {}, linkedExtraOptions = {}, rangeOptions = {}, attachmentOptions = {};

   /** The panel as a form of fields for an object of the session, shown by {@link #open()}; it has no table. */
   EditPanel(Session2 session) {
      // In form mode context is null, so the table overrides that go through context.backend must
      // not run on a panel built here.
      this.context = null;
      // The base panel sits on a new shell of the current display; open() disposes that shell when
      // the dialog ends.
      super(new Shell(Display.getCurrent()));
   }

   protected void setTitle(String title) {
      // Stored for open(), which passes it to the dialog when the area is built.
      this.formTitle = title;
   }

   protected void setMessage(String message) {
      this.formMessage = message;
   }

   /** Builds the fields of the form. */
   public void populateArea(Composite panel) {
   }

   /** Checks and stores the entries when OK is pressed; false keeps the dialog open. */
   protected boolean validate() {
      // Accepts every entry set, so a form without checks of its own closes on the first OK.
      return true;
   }

   /** True when the object to edit was read and its key field, where shown, is not empty. */
   protected boolean checkValues(TObject checked) {
      // A null or empty object means nothing was read; no field is checked then.
      if (checked == null || checked.isEmpty()) {
         return false;
      }
      // A form that did not build a key field passes, and one that did fails while that field is
      // empty.
      return keyField == null || !keyField.isEmpty();
   }

   /** What storing the values gave; the form keeps none of it. */
   protected void setResult(TResult result) {
   }

   /** Shows the form in a dialog; true when it was closed with OK (after {@link #validate()}). */
   public boolean open() {
      // Both overrides hand the work back to this panel, so a form changes its layout and its OK
      // check by overriding populateArea and validate here.
      ResultDialog dialog = new ResultDialog() {
         @Override
         protected void populateArea(Composite area) {
            setTitle(formTitle);
            setMessage(formMessage);
            EditPanel.this.populateArea(area);
         }

         @Override
         protected boolean validate() {
            // Changes are collected before validation, so validate() sees the target of this press
            // and none of the earlier ones.
            collectChanges();
            return EditPanel.this.validate();
         }
      };
      try {
         // Any close other than Window.OK, such as a cancel, gives false.
         return dialog.open() == Window.OK;
      } finally {
         // The finally disposes the shell on every exit, including when open() throws.
         getComposite().getShell().dispose();
      }
   }

   /**
    * Takes into {@link #target} the entries whose fields the user changed, each under the key of
    * the values whose caption its field shows; a combo without choices changes nothing.
    */
   void collectChanges() {
      // Starting from an empty object means a field set back to its stored value drops out of
      // target.
      target = new TObject();
      // A null element fails every instanceof test below, gets no caption and is skipped at the
      // caption check.
      for (Object field : new Object[] { keyField, descriptionField, secondDescriptionField, shortField, longTextField,
            mediumTextField, tooltipField, firstSpinner, secondSpinner, countSpinner, firstRangeSpinner,
            secondRangeSpinner, numberField, baseCombo, mainCombo, extraCombo, trailingCombo, linkedCombo, rangeCombo,
            choiceCombo, attachmentCombo, checkBox }) {
         Control caption = null;
         // FormField is tested first; a SpinnerField that is not a FormField gives its label
         // through its own branch.
         if (field instanceof FormField form) {
            caption = form.getLabel();
         } else if (field instanceof SpinnerField spinner) {
            caption = spinner.getLabel();
         }
         // Without a live caption, the field has no text to match against the descriptions in
         // values, so it cannot be keyed.
         if (caption == null || caption.isDisposed()) continue;
         String value;
         // The checkbox is tested before the general FormField case, and its value is its state
         // described through Answer.YES_NO.
         if (field instanceof CheckBoxField box) {
            value = box.describe(Answer.YES_NO);
         } else if (field instanceof FormField form) {
            value = form.getValue();
         } else {
            // Only a SpinnerField can reach this branch, since any other field was skipped for
            // having no caption, so the cast holds.
            value = String.valueOf(((SpinnerField) field).getValue());
         }
         String text = "";
         // A Label or a Button gives its text; any other control leaves the caption text empty.
         if (caption instanceof Label label) {
            text = label.getText();
         } else if (caption instanceof Button button) {
            text = button.getText();
         }
         String key = keyOf(text);
         // && binds before ||, so this skips an empty combo, a caption with no key and any value
         // equal to the stored one ignoring case; with "Box" stored, a typed "box" is skipped, and
         // a missing stored entry never counts as equal.
         if (field instanceof ComboField && value.isEmpty() || key.isEmpty() || value.equalsIgnoreCase(values.get(key)))
            continue;
         target.put(key, value);
      }
   }

   /** The key of the values whose caption is the text; empty when none is. */
   private String keyOf(String caption) {
      // Linear scan over the entries of values with an exact, case-sensitive match on each
      // description; the first match in iteration order wins.
      for (Map.Entry<String, Fonts> entry : values) {
         if (values.getDescription(entry.getKey()).equals(caption)) return entry.getKey();
      }
      return "";
   }

   @Override
   protected void init() {
      // Default items are added before edit items, which fixes their order on the toolbar.
      this.addDefaultToolItems();
      this.addEditToolItems();
   }

   @Override
   protected TResult loadResult() {
      TResult result;
      try {
         // A DataException is shown to the user and turned into a null result instead of being
         // passed on.
         result = this.context.backend.loadAll();
      } catch (DataException e) {
         Ui.showError(e.getMessage());
         result = null;
      }

      return result;
   }

   @Override
   protected void createControls(Composite composite, TObject object) {
      // The details go into a one-column group captioned by strings[3], and the context fills them
      // from the object.
      Composite group = Ui.createGroup(composite, strings[3], 1);
      this.context.createDetails(group, object);
   }

   @Override
   protected TObject createObject() {
      // New objects come from the backend, created with strings[0] as the argument.
      return this.context.backend.create(strings[0]);
   }

   @Override
   protected boolean isValid(TObject object) {
      // Every object is accepted.
      return true;
   }

   /**
    * Shows an EditorDialog built on this panel and the context's backend.
    */
   @Override
   protected void openDialog() {
      (new EditorDialog(this, this.context.backend)).show();
   }

   @Override
   public String getValue(TObject object, String key) {
      // Hands the lookup to the base panel unchanged.
      return super.getValue(object, key);
   }

   @Override
   public void addObject() {
      // Only when the reader reports success is its result used; the row whose strings[2] value
      // matches the result's is selected.
      ConfigReader2 reader = new ConfigReader2(this.context.backend);
      if (reader.open()) {
         TObject result = reader.getResult();
         this.selectRow(strings[2], result.get(strings[2]));
      }

   }

   @Override
   public void editObject(TObject object) {
      ObjectSaver saver = new ObjectSaver(object, this.context.backend);
      // The saver's open() result goes straight to reload, so the saver's outcome decides the
      // reload.
      this.reload(saver.open());
   }

   @Override
   public void deleteObject(TObject object) {
      // The name is read only to build the confirmation text after strings[4].
      String name = object.getText(strings[1]);
      if (Ui.confirm(strings[4] + name)) {
         try {
            // Deletion uses the object's strings[2] entry; the reload runs only after a delete
            // that succeeded, and a failure is shown without a reload.
            this.context.backend.delete(object.get(strings[2]));
            this.reload(true);
         } catch (DataException e) {
            Ui.showError(e.getMessage());
         }
      }

   }

   // Decodes the obfuscated string table
   static {
      // Builds strings from a packed text: the character in front of each chunk gives the chunk's
      // length, and every character is XORed with the round's key and a salt picked by its index
      // modulo 7. After the first round a second text and key are read, and the finished array is
      // published to strings.
      String[] decoded = new String[5];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0010';
      int offset = -1;
      outer: while (true) {
         int key = 52;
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
                           packedLength = ""
                                 .length();
                           chunkLength = '\u0013';
                           offset = -1;
                           break;
                     }
                     key = 97;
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
                        salt = 20;
                        break;
                     case 1:
                        salt = 43;
                        break;
                     case 2:
                        salt = 49;
                        break;
                     case 3:
                        salt = 82;
                        break;
                     case 4:
                        salt = 90;
                        break;
                     case 5:
                        salt = 20;
                        break;
                     default:
                        salt = 127;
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
