package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.Messages;
import tobject.TObject;
import tobject.TResult;

class SearchPanel2 extends BasePanel {
   SearchPanel2(ViewContext context, Composite parent, String[] values) {
      this.owner = context;
      super(parent, values);
   }

   @Override
   protected void init() {
      this.buildSearchLayout();
      this.getButton(strings[10]).addListener(SWT.Selection, (Listener & Serializable) this::onValidate);
      this.getButton(strings[9]).addListener(SWT.Selection, (Listener & Serializable) this::onFilterChanged);
   }

   @Override
   protected void prepare() {
      this.owner.session.checkAccess(ActionCodes.PROXYNODE);
   }

   @Override
   protected TResult load() {
      this.owner.deviceModel = this.owner.session.openDevices();
      return this.owner.deviceModel.list(strings[4]);
   }

   @Override
   protected void start() {
      (new ButtonBar(this, this.owner.session)).show();
   }

   @Override
   protected boolean accepts(TObject data) {
      return this.hasValues(data, new String[]{strings[4]});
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
   protected void fillFields(Composite customForm, TObject data) {
      if (!this.getSelection().isEmpty()) {
         this.owner.selectedKey = this.getSelection().get(strings[12]);
      }

      if (this.owner.searchAction != null) {
         this.owner.searchAction.setEnabled(true);
      }

   }

   private void onFilterChanged(Event event) {
      try {
         boolean isValid = new FieldValidator(this.owner.session, this.getSelection().get(strings[4])).validate();
         this.owner.filterToggle.setEnabled(isValid);
         this.owner.optionToggle.setEnabled(isValid);
         this.owner.listToggle.setEnabled(isValid);
         this.owner.searchAction.setEnabled(isValid);
      } catch (DataException e) {
         Messages.showError(e.getMessage());
      }

   }

   private void onValidate(Event event) {
      try {
         if (new FieldValidator(this.owner.session, "").validate()) {
            this.setReady(true);
            this.owner.filterToggle.setEnabled(true);
         }
      } catch (DataException e) {
         Messages.showError(e.getMessage());
      }

   }

   final ViewContext owner;
   private static final String[] strings;

   // Decodes the packed string table: each chunk is preceded by its length and XOR-masked.
   static {
      String[] decoded = new String[15];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      int chunkLength = 34;
      int key = 39;
      int pos = -1;
      boolean secondPart = false;

      while (true) {
         pos++;
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         for (int index = 0; index < chars.length; index++) {
            int mask = switch (index % 7) {
               case 0 -> 109;
               case 1 -> 1;
               case 2 -> 55;
               case 3 -> 115;
               case 4 -> 109;
               case 5 -> 55;
               default -> 110;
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
         chunkLength = 30;
         pos = -1;
         key = 42;
      }

      strings = decoded;
   }
}
