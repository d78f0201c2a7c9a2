/*
 * Builds a results tab on a BasePanel: it wires dialog buttons, adds a per-row button to the
 * table, formats and colors cells, and fills a two-tab detail view for a selected row. Every label
 * and column key comes from the strings array, which the static initializer fills once. The clear,
 * edit and row actions each check owner.controller.canModify, ask for confirmation and then call
 * runAndRefresh to sync and reload the table. The owner's selectedTab is read and written by each
 * detail view, so the tab chosen in one view carries over to the next.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import app.SyncService;
import app.results.AppSession;
import app.results.ManageDialog;
import shop.BasePanel;
import shop.ConfirmDialog;
import shop.FormField;
import shop.Palette;
import shop.TextField;
import shop.ShapeSet;
import shop.ValueBinder;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

class ResultTabPage extends BasePanel {
   /**
    * Its controller gates the modifying actions and supplies results, and its selectedTab field
    * holds the last detail tab chosen.
    */
   final ResultsView owner;
   /**
    * Each index is used below as a fixed column key or label, so the order of the entries must
    * match those uses.
    */
   private static final String[] strings;

   // Decodes the string table of this class: a first block with key 99, then a second block with key 17.
   static {
      // There are 74 slots, and count is the next free slot across both blocks, so the second
      // block continues where the first stopped.
      String[] decoded = new String[74];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      // Only the first chunk has a fixed length; each later length is read from the character that
      // follows the previous chunk.
      char chunkLength = 6;
      int position = -1;
      int key = 99;
      boolean secondPart = false;
      while (true) {
         ++position;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int j = 0;
         do {
            int mask;
            // The mask repeats every seven characters within a chunk, because j restarts at zero
            // for each chunk, and it is combined with the block key.
            switch (j % 7) {
               case 0:
                  mask = 105;
                  break;
               case 1:
                  mask = 41;
                  break;
               case 2:
                  mask = 20;
                  break;
               case 3:
                  mask = 89;
                  break;
               case 4:
                  mask = 26;
                  break;
               case 5:
                  mask = 88;
                  break;
               default:
                  mask = 56;
                  break;
            }
            chars[j] = (char) (chars[j] ^ (key ^ mask));
            j++;
         } while (j < chars.length);
         decoded[count++] = new String(chars).intern();
         // After this, position points at the length character, and the ++position at the top of
         // the loop steps past it to the next chunk.
         position += chunkLength;
         if (position < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }
         // When the first block runs out, the loop switches to the second block with its own key
         // and starting chunk length; the end of the second block stops the loop.
         if (secondPart) {
            break;
         }
         data = "";
         dataLength = data.length();
         chunkLength = 5;
         position = -1;
         key = 17;
         secondPart = true;
      }
      strings = decoded;
   }

   /**
    * The owner is stored before the superclass constructor runs.
    */
   ResultTabPage(ResultsView owner, Composite parent, ShapeSet shapes) {
      this.owner = owner;
      super(parent, shapes);
   }

   @Override
   protected void initControls() {
      // Both conditions must hold, can modify and not locked; editable then decides the initial
      // run and whether the manage listener is attached.
      boolean editable;
      try {
         this.refreshStatus();
         editable = this.owner.controller.canModify() && !this.owner.controller.isLocked();
      } catch (IllegalArgumentException e) {
         throw relay(e);
      }

      try {
         if (editable) {
            this.runAndRefreshAll();
         }
      } catch (IllegalArgumentException e) {
         throw relay(e);
      }

      try {
         // The action dialog listener is always attached, while the manage dialog listener below
         // depends on editable.
         this.getControl(strings[70]).addListener(SWT.Selection, (Listener & Serializable)(event) -> (new ActionDialog()).open());
         if (editable) {
            this.getControl(strings[73]).addListener(SWT.Selection, (Listener & Serializable)(event) -> (new ManageDialog()).open());
         }
      } catch (IllegalArgumentException e) {
         throw relay(e);
      }

      this.getControl(strings[38]).addListener(SWT.Selection, (Listener & Serializable)(event) -> (new InfoDialog()).open());
      this.getTable().setData(strings[6], 1);
      this.passThrough(strings[9], 8000);
   }

   @Override
   public TResult getResults() {
      return this.owner.controller.loadResults();
   }

   /**
    * Starts a new ResultsLoader for the owner and this page and returns without waiting for it.
    */
   @Override
   protected void refresh() {
      (new ResultsLoader(this.owner, this)).start();
   }

   @Override
   protected void updateButtons() {
      // Read once before the loop, so every row in this pass sees the same value.
      boolean singlePass = Environment.singlePass();

      TableItem[] items = this.getTable().getItems();
      int count = items.length;

      for (int i = 0; i < count; ++i) {
         TableItem item = items[i];
         TObject data = (TObject) item.getData();
         // Each row gets its own button, labelled with the upper-cased value of the same field
         // used as the placement key below.
         Button b = FormField.createButton(this.getTable(), data.get(strings[47]).toUpperCase());
         boolean canshow;
         try {
            // The button is enabled only when both flags on the row are true.
            canshow = data.getBool(strings[0]) && data.getBool(strings[71]);
         } catch (IllegalArgumentException e) {
            throw relay(e);
         }

         // A final copy is needed for the lambda; the handler checks it again, so it does nothing
         // for a row that failed the check.
         final boolean canshow1 = canshow;
         b.addListener(SWT.Selection, (Listener & Serializable)(event) -> {
            try {
               if (canshow1) {
                  ValueBinder.bindValue(data, strings[72]);
               }
            } catch (IllegalArgumentException e) {
               throw relay(e);
            }
         });
         b.setEnabled(canshow1);
         this.placeButton(135, b, item, strings[47]);
         // stops after the first row when the single pass flag is set
         if (singlePass) {
            break;
         }
      }

   }

   @Override
   protected boolean matchesFilter(TObject data) {
      // A row passes the filter when any of these three fields matches.
      return this.matchesAny(data, new String[] {strings[4], strings[11], strings[14]});
   }

   /**
    * Syncs first, then updates, shows the status text and finally refreshes the table, so the
    * table is reloaded after the other steps.
    */
   private void runAndRefresh(String action) {
      SyncService.sync();
      MyShop.update(Integer.valueOf(8));
      FormField.showStatus(action);
      this.refreshTable(true);
   }

   @Override
   public void onClear() {
      try {
         // Returns without showing any dialog when the page cannot modify, and does nothing either
         // when the user declines the confirmation.
         if (!this.owner.controller.canModify()) {
            return;
         }

         if (!(new ConfirmClearDialog()).confirm()) {
            return;
         }
      } catch (IllegalArgumentException e) {
         throw relay(e);
      }

      try {
         this.runAndRefresh(strings[5]);
      } catch (IllegalArgumentException e) {
         throw relay(e);
      }
   }

   @Override
   public void onEdit(TObject selectedRow) {
      try {
         if (!this.owner.controller.canModify()) {
            return;
         }

         if (!(new ConfirmEditDialog(selectedRow)).confirm()) {
            return;
         }
      } catch (IllegalArgumentException e) {
         throw relay(e);
      }

      try {
         this.runAndRefresh(strings[25]);
      } catch (IllegalArgumentException e) {
         throw relay(e);
      }
   }

   private void showIndexDialog(int resultIndex) {
      IndexDialog dialog = new IndexDialog(this, resultIndex);
      dialog.show();
   }

   @Override
   public void onRowAction(TObject selectedRow) {
      try {
         if (!this.owner.controller.canModify()) {
            return;
         }

         // The row's label is appended to the confirmation prompt so the user sees which result is
         // affected.
         String resultName = selectedRow.getLabel(strings[47]);
         ConfirmDialog confirm = new ConfirmDialog(strings[28] + resultName);
         if (!confirm.confirm()) {
            return;
         }
      } catch (IllegalArgumentException e) {
         throw relay(e);
      }

      try {
         // The index dialog for the row's integer field is shown before the refresh runs.
         this.showIndexDialog(selectedRow.getInt(strings[22]));
         this.runAndRefresh(strings[34]);
      } catch (IllegalArgumentException e) {
         throw relay(e);
      }
   }

   @Override
   public String formatValue(TObject data, String colName) {
      // The labeled blocks act as an if-else chain: breaking out of a label jumps to the test
      // after it. The tests run in order: two numeric columns, a boolean column, a column that is
      // shortened when long, a second boolean column, and a column mapped to one of two strings.
      // Any other column returns its raw value.
      numberColumn: {
         textColumn: {
            otherColumn: {
               try {
                  if (!colName.equalsIgnoreCase(strings[66]) && !colName.equalsIgnoreCase(strings[46])) {
                     break otherColumn;
                  }
               } catch (IllegalArgumentException e) {
                  throw relay(e);
               }

               try {
                  // A null numeric value shows as an empty string instead of reaching
                  // formatNumber.
                  if (data.isNull(colName)) {
                     return "";
                  }
               } catch (IllegalArgumentException e) {
                  throw relay(e);
               }

               return this.formatNumber(data.getNumber(colName), Double.valueOf(94.0));
            }

            try {
               if (colName.equalsIgnoreCase(strings[50])) {
                  return formatBool(data.getBool(colName));
               }
            } catch (IllegalArgumentException e) {
               throw relay(e);
            }

            try {
               // Only values longer than six characters are shortened; a 10-character value, for
               // example, is passed to subString with 10 - 3 = 7.
               if (!colName.equalsIgnoreCase(strings[60]) || data.get(colName).length() <= 6) {
                  break textColumn;
               }

               return MyShop.subString(data.get(colName), data.get(colName).length() - 3);
            } catch (IllegalArgumentException e) {
               throw relay(e);
            }
         }

         try {
            if (!colName.equalsIgnoreCase(strings[62])) {
               break numberColumn;
            }

            return formatBool(data.getBool(colName));
         } catch (IllegalArgumentException e) {
            throw relay(e);
         }
      }

      try {
         if (colName.equalsIgnoreCase(strings[30])) {
            // Each boolean value is shown as one of two fixed strings.
            return data.getBool(colName) ? strings[39] : strings[1];
         }
      } catch (IllegalArgumentException e) {
         throw relay(e);
      }

      return data.get(colName);
   }

   private boolean isFlagged(String status) {
      // Both pairs must match; within a pair, an exact match or a substring match is enough.
      boolean matchesFirst = status.equals(strings[2]) || status.contains(strings[13]);
      boolean matchesSecond = status.equals(strings[51]) || status.contains(strings[65]);
      return matchesFirst && matchesSecond;
   }

   @Override
   protected Color colorFor(TObject data, String colName) {
      try {
         // This is a regular expression match and is tested first, so a column matching the
         // pattern gets statusColor even when a later test would also match.
         if (colName.matches(strings[61])) {
            return statusColor(data.getBool(colName));
         }
      } catch (IllegalArgumentException e) {
         throw relay(e);
      }

      try {
         if (colName.equalsIgnoreCase(strings[0])) {
            return data.getBool(colName) ? Palette.DARKGREEN.color() : Palette.REALRED.color();
         }
      } catch (IllegalArgumentException e) {
         throw relay(e);
      }

      // All other columns return null.
      return colName.equalsIgnoreCase(strings[31]) ? statusColor(data.getBool(colName)) : null;
   }

   private Composite createDetailPanel(Composite panel, TObject selectedRow) {
      // The controller reloads before the panel is built from the row.
      this.owner.controller.reload();
      panel = this.createFieldPanel(panel);
      boolean shortcut = Environment.shortcut();
      (new TextField(panel, strings[48], selectedRow.get(strings[47]))).applyLayout();
      // The text is lowercased before display and before the substring test, and an empty value
      // adds no error field.
      String errorNormalized = selectedRow.get(strings[54]).toLowerCase();
      statusBlock: {
         if (!errorNormalized.isEmpty()) {
            TextField field = new TextField(panel, strings[10], errorNormalized);
            try {
               if (errorNormalized.contains(strings[63])) {
                  field.getTextControl().setForeground(Palette.REALRED.color());
               }
            } catch (IllegalArgumentException e) {
               throw relay(e);
            }

            // With the shortcut flag set, a non-empty error skips the status field below; an empty
            // error always leads to the status field.
            if (shortcut) {
               break statusBlock;
            }
         }

         String statusSuffix;
         try {
            String primaryValue = selectedRow.get(strings[15]);
            // The suffix is added only when the primary value is not blank; otherwise the field
            // shows the base label alone.
            if (!primaryValue.isBlank()) {
               String statusRaw = selectedRow.get(strings[43]);
               statusSuffix = strings[36] + statusRaw;
            } else {
               statusSuffix = "";
            }
         } catch (IllegalArgumentException e) {
            throw relay(e);
         }

         new TextField(panel, strings[27], strings[41] + statusSuffix);
      }

      // The two values are joined with no separator.
      new TextField(panel, strings[37], selectedRow.get(strings[59]) + "" + selectedRow.get(strings[64]));
      TextField stateField = new TextField(panel, strings[35], selectedRow.get(strings[69]).toLowerCase());
      Control stateControl;
      Color stateColor;
      try {
         stateControl = stateField.getTextControl();
         String curStatus = selectedRow.get(strings[45]).toLowerCase();
         // curStatus is lowercased here, so isFlagged always compares lowercase text.
         stateColor = isFlagged(curStatus) ? Palette.DARKGREEN.color() : Palette.REALRED.color();
      } catch (IllegalArgumentException e) {
         throw relay(e);
      }

      stateControl.setForeground(stateColor);
      new TextField(panel, strings[17], selectedRow.get(strings[16]));
      new TextField(panel, strings[55], selectedRow.get(strings[56]));
      new TextField(panel, strings[42], Boolean.valueOf(selectedRow.getBool(strings[19])));
      new TextField(panel, strings[8], selectedRow.get(strings[3]));
      return panel;
   }

   private Composite createTextField(Composite panel, TObject selectedRow) {
      Composite container = FormField.createContainer(panel, 1);
      // The area is read-only, multi-line and wrapping, with both scroll bars, and fills its
      // container.
      Text textArea = new Text(container, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL);
      textArea.setLayoutData(new GridData(GridData.FILL_BOTH));
      textArea.setText(selectedRow.get(strings[49]));
      FormField.setMode(textArea, 1);
      FormField.setPadding(textArea, 0);
      return container;
   }

   @Override
   protected void viewDetail(Composite panel, TObject selectedRow) {
      TabFolder tabFolder = FormField.createTabFolder(panel);
      TabItem detailTab = new TabItem(tabFolder, SWT.NONE);
      detailTab.setText(AppSession.translate(strings[7]));
      detailTab.setControl(this.createDetailPanel(tabFolder, selectedRow));
      TabItem errorTab = new TabItem(tabFolder, SWT.NONE);

      boolean hasError;
      try {
         errorTab.setText(strings[33]);
         errorTab.setControl(this.createTextField(tabFolder, selectedRow));
         // The error tab is marked from one field, while its text area shows a different field.
         hasError = !selectedRow.get(strings[52]).isBlank();
      } catch (IllegalArgumentException e) {
         throw relay(e);
      }

      FormField.markTab(errorTab, hasError);
      // The tab last chosen in any detail view is restored, and the listener writes the new choice
      // back to the owner.
      tabFolder.setSelection(this.owner.selectedTab);
      tabFolder.addListener(SWT.Selection, (Listener & Serializable)(event) -> this.owner.selectedTab = tabFolder.getSelectionIndex());
   }

   /**
    * Returns the same instance it receives, so each catch block rethrows the original exception
    * unchanged.
    */
   private static IllegalArgumentException relay(IllegalArgumentException e) {
      return e;
   }
}
