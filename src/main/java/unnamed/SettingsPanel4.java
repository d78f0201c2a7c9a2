package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.Messages;
import shop.TextField;
import shop.func.Formatter;
import tobject.TObject;
import tobject.TResult;

class SettingsPanel4 extends BasePanel {
   SettingsPanel4(SearchModel model, Composite parent, String[] values) {
      this.owner = model;
      super(parent, values);
   }

   @Override
   protected void init() {
      this.buildDefaultLayout();
   }

   @Override
   protected TResult load() {
      try {
         int pageNumber;
         try {
            pageNumber = this.owner.pageInput.getText().equalsIgnoreCase(strings[1]) ? 0 : Integer.parseInt(this.owner.pageInput.getText());
         } catch (NumberFormatException e) {
            pageNumber = this.owner.fallbackPage;
         }

         return this.owner.searchService.search(this.owner.searchScope, this.owner.orderField.getTextOr(""), pageNumber, this.owner.limitInput.getValue(), this.owner.countInput.getText(), this.owner.keywordInput != null ? this.owner.keywordInput.getText() : "", this.owner.statusInput.getText(), this.owner.sortInput.getText());
      } catch (DataException e) {
         Messages.showError(e.getMessage());
         return null;
      }
   }

   @Override
   protected void start() {
      (new ToolPanel(this, this.owner.searchService)).show();
   }

   @Override
   protected boolean accepts(TObject data) {
      return true;
   }

   @Override
   public void reset() {
   }

   @Override
   public void onSave(TObject data) {
   }

   @Override
   public void onCancel(TObject data) {
   }

   @Override
   public String resolveValue(TObject data, String column) {
      if (column.equalsIgnoreCase(strings[4])) {
         String value = data.get(column);
         Formatter unit = Formatter.B;
         if (value.contains("")) {
            value = value.replace("", "").replace("", "");
            unit = Formatter.MB;
         }

         return Formatter.format(value, unit);
      } else {
         return data.get(column);
      }
   }

   @Override
   protected void fillFields(Composite customForm, TObject data) {
      Composite toolsCard = this.createSection();
      new TextField(toolsCard, strings[5], data.get(strings[3]));
      new TextField(toolsCard, strings[0], data.get(strings[2]));
   }

   final SearchModel owner;
   private static final String[] strings;

   // Decodes the packed string table: each chunk is preceded by its length and XOR-masked.
   static {
      String[] decoded = new String[6];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      int chunkLength = 9;
      int key = 124;
      int pos = -1;
      boolean secondPart = false;

      while (true) {
         pos++;
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         for (int index = 0; index < chars.length; index++) {
            int mask = switch (index % 7) {
               case 0 -> 59;
               case 1 -> 104;
               case 2 -> 109;
               case 3 -> 93;
               case 4 -> 61;
               case 5 -> 15;
               default -> 38;
            };
            chars[index] = (char) (chars[index] ^ (key ^ mask));
         }

         decoded[count++] = new String(chars).intern();
         if ((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
            continue;
         }

         if (secondPart) {
            break;
         }

         secondPart = true;
         packed = "";
         packedLength = "".length();
         chunkLength = 9;
         pos = -1;
         key = 67;
      }

      strings = decoded;
   }
}
