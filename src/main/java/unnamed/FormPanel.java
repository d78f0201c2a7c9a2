/*
 * An SWT form panel that shows a combo of types in a header and, whenever a type is selected,
 * rebuilds a body area with the input fields for that type. The constructor reads the source item
 * and sets the caption and help text. buildForm creates the header combo and the body, and adds a
 * listener that empties the body and calls the matching show method. The show methods store their
 * widgets in inherited fields, and most reuse small helpers for field groups they share. validate
 * checks the source, then parses the task and loads the result. All labels and keys come from a
 * string table decoded once when the class loads.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.CheckBoxField;
import shop.ComboField;
import shop.NumberField;
import shop.SpinnerField;
import shop.TextField2;
import shop.WidgetUtils;

import tobject.TResult;

public class FormPanel
extends BaseFormPanel {
   /**
    * Every caption, lookup key and default used by the panel is read from here by index. The
    * highest index used is 79, which fits the 80 slots allocated below.
    */
   private static final String[] LABELS;
   
   // Decodes the packed string table: two encoded blocks, each made of chunks
   // prefixed by their length, XOR-ed with a per-block value and a 7-step mask.
   static {
      String[] strings = new String[80];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      // Only the first chunk's length is fixed here. Each later length is read from the character
      // that follows the previous chunk.
      int chunkLength = '\u0010';
      int position = -1;
      int xorValue = 104;
      boolean secondBlock = false;

      while (true) {
         // Because position starts at -1, the increment makes the first chunk start at index 0. On
         // later passes the same increment steps over the length character that was just read.
         ++position;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
            case 0:
               mask = 69;
               break;
            case 1:
               mask = 46;
               break;
            case 2:
               mask = 20;
               break;
            case 3:
               mask = 80;
               break;
            case 4:
               mask = 5;
               break;
            case 5:
               mask = 113;
               break;
            default:
               mask = 115;
               break;
            }
            // The key combines the block value with a mask picked by index % 7. The mask cycles
            // every seven characters and starts again at each chunk, since index is reset for
            // every chunk.
            chars[index] = (char)(chars[index] ^ (xorValue ^ mask));
            ++index;
         } while (index < chars.length);

         // Each chunk yields exactly one entry, in order, so an entry's index is its chunk's
         // position across both blocks. Interning makes equal labels share one instance.
         strings[count++] = new String(chars).intern();
         // After this addition, position points at the length character of the next chunk.
         // Decoding continues in the same block while that character lies inside the data.
         if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }
         // Once the second block is used up, the table is complete. Otherwise the block value, the
         // first length and the start position are reset for the second block.
         if (secondBlock) {
            break;
         }

         data = "";
         dataLength = data.length();
         chunkLength = '+';
         position = -1;
         xorValue = 49;
         secondBlock = true;
      }

      LABELS = strings;
   }
   
   
   public FormPanel(Session2 session)
   throws DataException
   {
      super(session);
      // source must be set before any show method runs, because every form reads its field
      // descriptions from it. A DataException from the lookup leaves the constructor and the panel
      // is not created.
      this.source = session.getItem(LABELS[37]);
      this.setCaption(LABELS[12]);
      this.setHelpText(LABELS[4]);
   }
   
   @Override
   public void buildForm(Composite parent)
   {
      // The two-column header is centred horizontally and holds only the type combo. The body
      // below it is the area that gets rebuilt.
      Composite header = WidgetUtils.createComposite(parent, 2);
      header.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
      this.secondaryText = new ComboField(header, LABELS[72], this.requiredKeys, LABELS[42]);
      // The body is created once, and the listener captures it, so every selection rebuilds the
      // same composite.
      Composite body = WidgetUtils.createGridComposite(parent, 2);
      // Rebuilds the body fields whenever another type is selected
      this.secondaryText.addListener(SWT.Selection, (Listener & Serializable)(event) -> {
    	      // Uppercasing has no effect on matching, because every test below uses
    	      // equalsIgnoreCase.
    	      String selected = this.secondaryText.getValue().toUpperCase();
    	      // Clearing first makes each selection start from an empty body.
    	      WidgetUtils.clear(body);
    	      // The tests are separate ifs, not else-ifs. A value that matches no label leaves the
    	      // body empty. Widget fields that the new form does not assign keep the widgets an
    	      // earlier selection created.
    	      if (selected.equalsIgnoreCase(LABELS[14])) {
    	         this.showBaseKeysForm(body);
    	      }

    	      if (selected.equalsIgnoreCase(LABELS[61])) {
    	         this.showListForm(body);
    	      }

    	      if (selected.equalsIgnoreCase(LABELS[29])) {
    	         this.showChoiceBForm(body);
    	      }

    	      if (selected.equalsIgnoreCase(LABELS[36])) {
    	         this.showChoiceCForm(body);
    	      }

    	      if (selected.equalsIgnoreCase(LABELS[55])) {
    	         this.showRangeForm(body);
    	      }

    	      if (selected.equalsIgnoreCase(LABELS[19])) {
    	         this.showSortForm(body);
    	      }

    	      if (selected.equalsIgnoreCase(LABELS[33])) {
    	         this.showRangeComboForm(body);
    	      }

    	      if (selected.equalsIgnoreCase(LABELS[63])) {
    	         this.showFilterForm(body);
    	      }

    	      if (selected.equalsIgnoreCase(LABELS[17])) {
    	         this.showDateForm(body);
    	      }

    	      if (selected.equalsIgnoreCase(LABELS[32])) {
    	         this.showStatusForm(body);
    	      }

    	      if (selected.equalsIgnoreCase(LABELS[30])) {
    	         this.showSourceForm(body);
    	      }

    	      if (selected.equalsIgnoreCase(LABELS[69])) {
    	         this.showCodeForm(body);
    	      }

    	      if (selected.equalsIgnoreCase(LABELS[60])) {
    	         this.showToggleForm(body);
    	      }

    	      if (selected.equalsIgnoreCase(LABELS[15])) {
    	         this.showDurationForm(body);
    	      }

    	      if (selected.equalsIgnoreCase(LABELS[52])) {
    	         this.showMarkerForm(body);
    	      }

    	      // The children have changed, so the body is laid out again before initializeBounds
    	      // is called.
    	      body.layout(true);
    	      this.initializeBounds();
    	   });
      this.secondaryText.populate();
   }
   
   /**
    * A width-15 text field with a fixed label and default text. Callers pass the initial value;
    * statusValue gets an empty one, while moneyValue gets different values in different forms.
    */
   private TextField2 createTextField(Composite parent, String value)
   {
      return (new TextField2(parent, LABELS[34], value, 15)).setDefaultText(LABELS[65]);
   }
   
   private void createNoteField(Composite parent)
   {
      // A note value with one decimal place, limited to 0 through 4096.
      this.numberValue = new NumberField(parent, this.source.getDescription(LABELS[71]), LABELS[28], LABELS[38], LABELS[38], 0, 4096);
      this.numberValue.setDecimals(1);
   }
   
   private void createNumberFields(Composite parent)
   {
      // Start and end spinners, both 60 wide and limited to 0 through 9999. The duration form sets
      // startValue itself and does not set endValue.
      this.startValue = new SpinnerField(parent, this.source.getDescription(LABELS[25]), 60, 0, 9999, LABELS[57]);
      this.endValue = new SpinnerField(parent, this.source.getDescription(LABELS[45]), 60, 0, 9999, LABELS[40]);
   }
   
   private void createBaseFields(Composite parent)
   {
      // The read-only, empty primary text and the optional-keys combo with an empty default. Most
      // forms start with this pair; the range, range-combo, date and duration forms build their
      // own primary text instead.
      this.primaryText = (new TextField2(parent, this.source.getDescription(LABELS[18]), "", 30)).setReadOnly();
      this.tertiaryText = new ComboField(parent, this.source.getDescription(LABELS[59]), this.optionalKeys, "");
   }

   private void showBaseKeysForm(Composite parent)
   {
      this.createBaseFields(parent);
      this.includeKeysA = new ComboField(parent, this.source.getDescription(LABELS[41]), this.baseKeys, LABELS[27]);
      this.statusValue = this.createTextField(parent, "");
      this.secondaryCode = new TextField2(parent, this.source.getDescription(LABELS[24]), LABELS[43], 8);
      this.createNumberFields(parent);
      this.createNoteField(parent);
   }
   
   private void showListForm(Composite parent)
   {
      this.createBaseFields(parent);
      this.yesNoChoice = new CheckBoxField(parent, this.source.getDescription(LABELS[21]), false);
      // Only the list form creates comboOptions. It also fills includeKeysA from includeKeysB
      // rather than from a type-specific key list.
      this.comboOptions = new ComboField(parent, this.source.getDescription(LABELS[8]), this.listKeysA, LABELS[76]);
      this.includeKeysA = new ComboField(parent, this.source.getDescription(LABELS[70]), this.includeKeysB, LABELS[77]);
      this.statusValue = this.createTextField(parent, "");
      this.secondaryCode = new TextField2(parent, this.source.getDescription(LABELS[6]), LABELS[22], 8);
      this.createNumberFields(parent);
      this.createNoteField(parent);
      this.flagValue = new ComboField(parent, this.source.getDescription(LABELS[35]), this.listKeysB, LABELS[51]);
   }
   
   private void showChoiceBForm(Composite parent)
   {
      this.createBaseFields(parent);
      this.includeKeysA = new ComboField(parent, this.source.getDescription(LABELS[41]), this.choiceKeysB, LABELS[27]);
      this.statusValue = this.createTextField(parent, "");
      this.secondaryCode = new TextField2(parent, this.source.getDescription(LABELS[24]), LABELS[43], 8);
      this.createNumberFields(parent);
      this.createNoteField(parent);
   }
   
   private void showChoiceCForm(Composite parent)
   {
      this.createBaseFields(parent);
      this.yesNoChoice = new CheckBoxField(parent, this.source.getDescription(LABELS[5]), false);
      this.includeKeysA = new ComboField(parent, this.source.getDescription(LABELS[41]), this.choiceKeysC, LABELS[27]);
      this.statusValue = this.createTextField(parent, "");
      this.secondaryCode = new TextField2(parent, this.source.getDescription(LABELS[24]), LABELS[43], 8);
      this.createNumberFields(parent);
      this.createNoteField(parent);
   }

   private void showRangeForm(Composite parent)
   {
      // Unlike most forms, this one has no optional-keys combo and no start or end spinners.
      this.primaryText = (new TextField2(parent, this.source.getDescription(LABELS[18]), "", 30)).setReadOnly();
      this.countValue = new TextField2(parent, this.source.getDescription(LABELS[3]), "", 255);
      this.rangeValue = new TextField2(parent, LABELS[53], "", 15);
      this.createNoteField(parent);
   
   }

   private void showRangeComboForm(Composite parent)
   {
      this.primaryText = (new TextField2(parent, this.source.getDescription(LABELS[18]), "", 30)).setReadOnly();
      
    	  try {
    		  // If getCurrent or columnValues throws a DataException, rangeFromValue is not
    		  // created in this rebuild and keeps any earlier value.
    		  TResult current = this.parser.getCurrent();
    		  this.rangeFromValue = new ComboField(parent, this.source.getDescription(LABELS[2]), current.columnValues(LABELS[16]), "");
      } catch (DataException e) {
    	  // the field is left out when no current result is available
      }     
    	  // This check runs whether or not the try block succeeded, so the second combo can appear
    	  // without the first.
    	  if (this.parser.hasOption(LABELS[46])) {
    	         this.rangeToValue = new ComboField(parent, this.source.getDescription(LABELS[73]), this.fallbackKeys, LABELS[79]);
    	      }
      
      
   }

   private void showSortForm(Composite parent)
   {
      this.createBaseFields(parent);
      this.yesNoChoice = new CheckBoxField(parent, this.source.getDescription(LABELS[5]), false);
      this.includeKeysA = new ComboField(parent, this.source.getDescription(LABELS[41]), this.sortKeys, LABELS[27]);
      this.statusValue = this.createTextField(parent, "");
      this.secondaryCode = new TextField2(parent, this.source.getDescription(LABELS[24]), LABELS[43], 8);
      this.createNumberFields(parent);
      this.createNoteField(parent);
   }

   private void showDateForm(Composite parent)
   {
      this.primaryText = (new TextField2(parent, this.source.getDescription(LABELS[18]), "", 30)).setReadOnly();
      // This uses the same description key as the note field, but as a spinner 20 wide limited to
      // 1 through 4096, not as a decimal number field.
      this.dateValue = new SpinnerField(parent, this.source.getDescription(LABELS[71]), 20, 1, 4096);
      this.moneyValue = this.createTextField(parent, LABELS[1]);
      this.codeValue = new TextField2(parent, this.source.getDescription(LABELS[10]), "", 200);
      this.yesNoFlag = new CheckBoxField(parent, this.source.getDescription(LABELS[49]), false);
   }
   
   private void showStatusForm(Composite parent)
   {
      this.createBaseFields(parent);
      this.statusValue = this.createTextField(parent, "");
      this.createNumberFields(parent);
      this.createNoteField(parent);
   }

   private void showSourceForm(Composite parent)
   {
      this.createBaseFields(parent);
      this.yesNoChoice = new CheckBoxField(parent, this.source.getDescription(LABELS[5]), false);
      this.includeKeysA = new ComboField(parent, this.source.getDescription(LABELS[41]), this.sourceKeys, LABELS[27]);
      this.extraValueB = new ComboField(parent, this.source.getDescription(LABELS[13]), this.choiceKeysA, LABELS[11]);
      this.statusValue = this.createTextField(parent, "");
      this.secondaryCode = new TextField2(parent, this.source.getDescription(LABELS[24]), LABELS[43], 8);
      this.createNumberFields(parent);
      this.createNoteField(parent);
      this.flagValue = new ComboField(parent, this.source.getDescription(LABELS[0]), this.listKeysB, LABELS[7]);
   }
   
   private void showFilterForm(Composite parent) {
      this.createBaseFields(parent);
      this.yesNoChoice = new CheckBoxField(parent, this.source.getDescription(LABELS[5]), false);
      this.includeKeysA = new ComboField(parent, this.source.getDescription(LABELS[41]), this.filterKeys, LABELS[27]);
      this.statusValue = this.createTextField(parent, "");
      this.secondaryCode = new TextField2(parent, this.source.getDescription(LABELS[24]), LABELS[43], 8);
      this.createNumberFields(parent);
      this.createNoteField(parent);
   }
   
   private void showCodeForm(Composite parent) {
      this.createBaseFields(parent);
      this.statusValue = this.createTextField(parent, "");
      this.secondaryCode = new TextField2(parent, this.source.getDescription(LABELS[24]), LABELS[43], 8);
      this.createNumberFields(parent);
      this.createNoteField(parent);
   }
   
   private void showToggleForm(Composite parent)
   {
      this.createBaseFields(parent);
      this.createRangeFields(parent);
      this.toggleBox = new CheckBoxField(parent, LABELS[64], true);
      // the text field is editable only while the box is unchecked
      this.toggleBox.addListener(SWT.Selection, (Listener & Serializable)(event) -> {
    	  boolean enabled = !this.toggleBox.isChecked();
    	  this.moneyValue.setEnabled(enabled);
     	 });
      this.moneyValue = this.createTextField(parent, "");
      // The box starts checked, so the text starts disabled. This is the same state the listener
      // sets for a checked box.
      this.moneyValue.setEnabled(false);
      this.createRangeFields(parent);
      this.createNumberFields(parent);
      this.createNoteField(parent);
   }

   private void showDurationForm(Composite parent)
   {
      // This is the only form whose primary text uses its own description key. startValue and
      // dateValue are built here with this form's own labels and ranges.
      this.primaryText = (new TextField2(parent, this.source.getDescription(LABELS[54]), "", 30)).setReadOnly();
      this.extraKeys = new ComboField(parent, this.source.getDescription(LABELS[31]), this.extraValueA, "");
      this.moneyValue = this.createTextField(parent, LABELS[56]);
      this.durationValue = new SpinnerField(parent, this.source.getDescription(LABELS[47]), 10, 1, 1000, LABELS[40]);
      this.timeValue = new SpinnerField(parent, this.source.getDescription(LABELS[9]), 30, 1, 1000, LABELS[48]);
      this.secondaryCode = new TextField2(parent, this.source.getDescription(LABELS[24]), LABELS[43], 8);
      this.startValue = new SpinnerField(parent, this.source.getDescription(LABELS[66]), 60, 0, 9999, LABELS[40]);
      this.dateValue = new SpinnerField(parent, this.source.getDescription(LABELS[74]), 1, 1, 4096, LABELS[40]);
   }
   
   private void showMarkerForm(Composite parent)
   {
      this.createBaseFields(parent);
      // Unlike the other forms, this checkbox starts checked. secondaryCode is added before
      // statusValue, so these two fields appear in the opposite order to the other forms.
      this.yesNoChoice = new CheckBoxField(parent, this.source.getDescription(LABELS[5]), true);
      this.includeKeysA = new ComboField(parent, this.source.getDescription(LABELS[41]), this.markerKeys, LABELS[27]);
      this.secondaryCode = new TextField2(parent, this.source.getDescription(LABELS[24]), LABELS[43], 8);
      this.statusValue = this.createTextField(parent, "");
      this.createNumberFields(parent);
      this.createNoteField(parent);
   }

   @Override
   protected boolean validate() {
      try {
         if (!this.checkSource(this.source)) {
            return false;
         } else {
            this.load(this.parser.parseTask(this.task));
            return true;
         }
      } catch (DataException e) {
         return WidgetUtils.showError(e.getMessage());
      }
   }
}
