package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.widgets.Composite;

import shop.BaseTagPanel;
import shop.CheckBoxField;
import shop.ComboBox;
import shop.ComboField;
import shop.TextField2;
import tobject.TObject;
import tobject.TResult;

/**
 * The form of a server definition: the fields its pages create, what the fields hold as the
 * parameters of the definition, and the commands that define and update it.
 */
public abstract class EditorPage extends BaseTagPanel {
   /** The kinds of definition the new-definition form offers. */
   final ArrayList<String> options = new ArrayList<>(Arrays.asList(
         "Server to server", "Virtual volumes", "Library sharing", "Enterprise configuration"));
   /** The session security choices. */
   final ArrayList<String> categoryItems = new ArrayList<>(Arrays.asList("TRANSITIONAL", "STRICT"));
   /** The transfer methods. */
   final ArrayList<String> listItems = new ArrayList<>(Arrays.asList("TCPIP", "FASTPATH"));

   /**
    * A field a page does not create stays null, and put writes its key only when isActive holds
    * for it.
    */
   ComboField actionCombo;
   TextField2 titleField;
   TextField2 codeField;
   TextField2 shortField;
   ComboBox statusCombo;
   TextField2 longField;
   TextField2 valueField;
   TextField2 noteField;
   TextField2 multiField;
   ComboField categoryCombo;
   ComboField listCombo;
   CheckBoxField checkBox;
   CheckBoxField checkBoxC;
   CheckBoxField requiredCheckBox;
   CheckBoxField flagCheckBox;
   CheckBoxField activeCheckBox;

   /** The definition as it was before the form changed it. */
   TObject group = new TObject();
   /** Runs the definition's commands on the server. */
   final Records recordParser;

   protected EditorPage(Context context) {
      super(context);
      this.recordParser = new Records(context);
      // Called after recordParser is set, so anything initialize runs can already use it.
      initialize(true);
   }

   /** Creates the form's fields in the area. */
   public abstract void buildForm(Composite parent);

   /** Takes the fields over and runs the definition's command; false keeps the form open. */
   protected abstract boolean saveRecord();

   @Override
   protected void populateArea(Composite area) {
      // Copied before the fields are built, so group keeps the values from before any edit.
      if (object != null) group = object.clone();
      buildForm(area);
   }

   @Override
   protected boolean validate() {
      // Saving happens during validation; false from saveRecord keeps the form open.
      return saveRecord();
   }

   @Override
   protected boolean process(TObject entry) {
      return applyFields(entry);
   }

   /** Puts the values of the fields shown into the object; false when a required one is empty. */
   protected boolean applyFields(TObject entry) {
      // The name is always required. The address, port and password fields are required only when
      // active.
      if (!checkRequired(titleField) || (isActive(codeField) && !checkRequired(codeField))
            || (isActive(shortField) && !checkRequired(shortField))
            || (isActive(statusCombo) && !checkRequired(statusCombo))) {
         return false;
      }
      put(entry, "SERVERNAME", titleField);
      put(entry, "HLADDRESS", codeField);
      put(entry, "LLADDRESS", shortField);
      put(entry, "SERVERPASSWORD", statusCombo);
      put(entry, "URL", longField);
      put(entry, "DESCRIPTION", valueField);
      put(entry, "NODENAME", noteField);
      put(entry, "DELGRACEPERIOD", multiField);
      put(entry, "SESSIONSECURITY", categoryCombo);
      put(entry, "TRANSFERMETHOD", listCombo);
      // Three boxes write CROSSDEFINE. When more than one is active the later put wins:
      // requiredCheckBox over checkBoxC over checkBox.
      put(entry, "CROSSDEFINE", checkBox);
      put(entry, "CROSSDEFINE", checkBoxC);
      put(entry, "CROSSDEFINE", requiredCheckBox);
      put(entry, "SSL", flagCheckBox);
      put(entry, "ALLOWREPLACE", activeCheckBox);
      return true;
   }

   /** Puts the values of the fields shown into the object being edited. */
   protected boolean applyChanges(TObject entry) {
      return applyFields(entry);
   }

   /** Keeps the result of the command, which the dialog shows once it closes. */
   protected void storeResult(TResult result) {
      setResult(result);
   }

   private void put(TObject entry, String key, Object field) {
      if (isActive(field)) entry.put(key, BaseFormPanel.valueOf(field));
   }

   /**
    * The commands of a server definition, made of the parameters the form put into the object.
    */
   static final class Records {
      /**
       * The order here is the order of the parameters in the command. SERVERNAME is missing
       * because it follows the command word.
       */
      private static final String[] PARAMETERS = { "HLADDRESS", "LLADDRESS", "SERVERPASSWORD", "URL",
            "DESCRIPTION", "NODENAME", "DELGRACEPERIOD", "SESSIONSECURITY", "TRANSFERMETHOD", "CROSSDEFINE",
            "SSL", "ALLOWREPLACE" };
      private final Context context;

      Records(Context context) {
         this.context = context;
      }

      boolean isEnabled(String feature) {
         return context.isEnabled(feature);
      }

      /** Defines the server of the object. */
      TResult createRecord(TObject entry) throws DataException {
         // For example, SERVERNAME SRV1, HLADDRESS host1 and DESCRIPTION "main site" give: define
         // server SRV1 hladdress=host1 description="main site". Empty values are left out.
         StringBuilder command = new StringBuilder("define server ").append(entry.get("SERVERNAME"));
         for (String key : PARAMETERS) {
            append(command, key, entry.get(key));
         }
         TResult result = context.process(command.toString());
         // The server list is refreshed only after the command succeeds; an exception skips it.
         context.refresh("servers");
         return result;
      }

      /** Updates the server of the object with the parameters that differ from the stored definition. */
      TResult updateRecord(TObject entry, TObject stored) throws DataException {
         // Uses the name the form set, and otherwise the stored definition's SERVER_NAME.
         String name = entry.hasKey("SERVERNAME") ? entry.get("SERVERNAME") : stored.get("SERVER_NAME");
         StringBuilder command = new StringBuilder("update server ").append(name);
         int length = command.length();
         for (String key : PARAMETERS) {
            // Case is ignored, so a value that differs only in case is not sent. A value cleared
            // in the form is compared too, but append leaves empty values out.
            if (!entry.get(key).equalsIgnoreCase(stored.get(key))) {
               append(command, key, entry.get(key));
            }
         }
         // When no parameter was added, an error-state result is returned and no command runs.
         if (command.length() == length) {
            TResult unchanged = new TResult();
            unchanged.setErrorState(name + ": nothing was changed");
            return unchanged;
         }
         TResult result = context.process(command.toString());
         context.refresh("servers");
         return result;
      }

      static void append(StringBuilder command, String key, String value) {
         // Empty values add nothing to the command.
         if (value.isEmpty()) return;
         command.append(' ').append(key.toLowerCase()).append('=');
         // The key is written in lower case, and a value with a space is quoted: DESCRIPTION "main
         // site" becomes description="main site".
         command.append(value.contains(" ") ? "\"" + value + "\"" : value);
      }
   }
}
