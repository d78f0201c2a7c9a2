package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import app.Answer;
import shop.BasePanel;
import shop.BaseTagPanel;
import shop.CheckBoxField;
import shop.ComboField2;
import shop.NumberField;
import shop.TextField;

import tobject.TObject;
import tobject.TResult;

abstract class ItemFormBase extends BaseTagPanel
{
  TextField titleField;
  TextField subtitleField;
  NumberField amountField;
  TextField dateField, noteField;
  CheckBoxField activeFlag, visibleFlag;
  final ArrayList<String> primaryKeys;
  ComboField2 limitField;
  final ArrayList<String> sortKeys;
  ComboField2 rangeField, offsetField;
  final ArrayList<String> groupKeys;
  CheckBoxField flagField, confirmFlag, lockFlag;
  TResult rows;
  BasePanel rowsGrid;
  TResult extraRows;
  BasePanel extraGrid;
  TResult detailRows;
  BasePanel detailGrid;
  BasePanel summaryGrid;
  CheckBoxField mainFlag, subFlag;
  TextField commentField;
  CheckBoxField pendingFlag;
  /** The settings section the page takes its captions from. */
  TObject config;
  /** The entry as it is stored. */
  TObject settings;
  /** The session that applies the changes. */
  final Session2 recordParser = shell;
  private static final String[] strings7;
  
  ItemFormBase(Session2 session)
    throws DataException
  {
    super(session);
    this.primaryKeys = new ArrayList<>(Arrays.asList(new String[] { strings7[31], strings7[25], strings7[10] }));
    this.sortKeys = new ArrayList<>(Arrays.asList(new String[] { strings7[27], strings7[6] }));
    this.groupKeys = new ArrayList<>(Arrays.asList(new String[] { strings7[32], strings7[24] }));
    
    this.rows = session.loadRows(true);
    this.extraRows = session.loadExtraRows(true);
    this.detailRows = session.loadDetailRows();
    
    initialize(true);
  }
  
  /** Takes the fields into a copy of the entry, {@link #task}. */
  protected boolean isValid(TObject entry)
  {
    return processCopy(entry);
  }
  
  /** Leaves a row of the form empty. */
  void addSpacer(Composite parent)
  {
    Label spacer = new Label(parent, SWT.NONE);
    spacer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
  }
  
  /** Draws a line across the form. */
  void addSeparator(Composite parent)
  {
    Label line = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
    line.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
  }
  
  void copyValue(BasePanel src, BasePanel trg)
  {
    trg.setValue(strings7[7], src.getResults().columnValues(strings7[3]));
  }
  
  @Override
  protected boolean process(TObject entry)
  {
    if (!isValid(this.titleField)) {
      return false;
    }
    entry.put(strings7[11], this.titleField.getText().toUpperCase());
    if (isPresent(this.subtitleField))
    {
      if (!isValid(this.subtitleField)) {
        return false;
      }
      entry.put(strings7[8], this.subtitleField.getText());
    }
    entry.put(strings7[29], this.amountField.getValue());
    entry.put(strings7[14], this.dateField.getText());
    if (isPresent(this.noteField)) {
      entry.put(strings7[5], this.noteField.getText());
    }
    if (isPresent(this.flagField)) {
      entry.put(strings7[9], this.flagField.describe(Answer.YES_NO));
    }
    if (isPresent(this.rangeField)) {
      entry.put(strings7[21], this.rangeField.getText());
    }
    if (isPresent(this.limitField)) {
      entry.put(strings7[12], this.limitField.getText());
    }
    if (isPresent(this.offsetField)) {
      entry.put(strings7[4], this.offsetField.getText());
    }
    entry.put(strings7[20], this.activeFlag.describe(Answer.YES_NO));
    entry.put(strings7[0], this.visibleFlag.describe(Answer.YES_NO));
    
    entry.put(strings7[18], this.confirmFlag.describe(Answer.YES_NO));
    entry.put(strings7[30], this.lockFlag.describe(Answer.YES_NO));
    
    entry.put(strings7[26], String.join("", this.rowsGrid.getResults().columnValues(strings7[2])));
    entry.put(strings7[16], String.join("", this.extraGrid.getResults().columnValues(strings7[22])));
    entry.put(strings7[1], String.join("", this.detailGrid.getResults().columnValues(strings7[3])));
    entry.put(strings7[15], String.join("", this.summaryGrid.getResults().columnValues(strings7[3])));
    if (isPresent(this.mainFlag)) {
      entry.put(strings7[13], this.mainFlag.describe(Answer.YES_NO));
    }
    if (isPresent(this.subFlag))
    {
      entry.put(strings7[19], this.subFlag.describe(Answer.YES_NO));
      if ((isPresent(this.pendingFlag)) && (this.pendingFlag.isChecked())) {
        entry.put(strings7[23], strings7[28]);
      }
      if (isPresent(this.commentField)) {
        entry.put(strings7[17], this.commentField.getText());
      }
    }
    return true;
  }
  
  static {
    String[] decoded = new String[33];
    int count = unpack("", '\u0006', 53, decoded, 0);
    unpack("", '\u0003', 5, decoded, count);
    strings7 = decoded;
  }
  
  // Splits a packed block into chunks: the first has firstLength chars, each later one is prefixed by its length char
  private static int unpack(String packed, char firstLength, int key, String[] target, int index)
  {
    int length = packed.length();
    char chunkLength = firstLength;
    int pos = 0;
    while (true) {
      target[index++] = decode(packed.substring(pos, pos + chunkLength), key);
      pos += chunkLength;
      if (pos >= length) {
        return index;
      }
      chunkLength = packed.charAt(pos);
      pos++;
    }
  }
  
  // XORs every char with the block key and a mask repeating every 7 chars
  private static String decode(String chunk, int key)
  {
    char[] chars = chunk.toCharArray();
    int i = 0;
    do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 5;
          break;
        case 1:
          mask = 99;
          break;
        case 2:
          mask = 109;
          break;
        case 3:
          mask = 109;
          break;
        case 4:
          mask = 58;
          break;
        case 5:
          mask = 1;
          break;
        default:
          mask = 114;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
}
