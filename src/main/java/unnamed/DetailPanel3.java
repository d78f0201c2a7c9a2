package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.DateFormats;
import shop.TextField;
import tobject.TObject;
import tobject.TResult;

class DetailPanel3 extends BasePanel {
   DetailPanel3(ViewContext context, Composite parent, String[] columns, EnumSet options) {
      this.owner = context;
      super(parent, columns, options);
   }

   @Override
   protected void init() {
      this.buildDefaultLayout();
   }

   @Override
   protected void start() {
   }

   @Override
   protected TResult load() {
      return this.owner.deviceModel.find(strings[7], this.owner.selectedKey);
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
   protected void fillFields(Composite detailForm, TObject data) {
      Composite detailCard = this.createColumns(4);

      try {
         TObject proxyInfo = this.owner.session.lookup(data.get(strings[3]));
         if (proxyInfo == null) {
            return;
         }

         DateFormats.bindField(this.owner.session, detailCard, proxyInfo.get(strings[5]));
         DateFormats.bindValue(this.owner.session, detailCard, proxyInfo.get(strings[1]));
         new TextField(detailCard, strings[0], proxyInfo.get(strings[2]));
         new TextField(detailCard, strings[4], proxyInfo.get(strings[6]));
      } catch (DataException e) {
      }
   }

   final ViewContext owner;
   private static final String[] strings;

   // Decodes the packed string table: each chunk is preceded by its length and XOR-masked.
   static {
      String[] decoded = new String[8];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      int chunkLength = 10;
      int key = 106;
      int pos = -1;
      boolean secondPart = false;

      while (true) {
         pos++;
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         for (int index = 0; index < chars.length; index++) {
            int mask = switch (index % 7) {
               case 0 -> 27;
               case 1 -> 85;
               case 2 -> 17;
               case 3 -> 112;
               case 4 -> 80;
               case 5 -> 41;
               default -> 119;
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
         chunkLength = 8;
         pos = -1;
         key = 44;
      }

      strings = decoded;
   }
}
