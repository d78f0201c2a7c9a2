package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

import app.Answer;
import shop.BaseTagPanel;
import shop.CheckBoxField;
import shop.ComboField;
import shop.NumberField;
import shop.SpinnerField;
import shop.TextField;
import shop.TextField2;
import tobject.TObject;
import tobject.TResult;

/**
 * The form of a new device class: the name, the device type, and the parameters of that type,
 * which the form's page lays out for each type.
 */
public abstract class BaseFormPanel extends BaseTagPanel {
   /** The device types. */
   final ArrayList<String> requiredKeys = list("LTO", "3592", "ECARTRIDGE", "FILE", "SERVER", "REMOVABLEFILE",
         "GENERICTAPE", "NAS", "CENTERA", "DLT", "8MM", "4MM", "QIC", "VOLSAFE", "WORM");
   /** The libraries, the first choice none. */
   final ArrayList<String> optionalKeys = list("");
   /** The recording formats of the device types. */
   final ArrayList<String> baseKeys = list("DRIVE", "DLT1", "DLT1C", "DLT2", "DLT2C", "DLT4", "DLT4C", "SDLT", "SDLTC");
   /**
    * Each recording format list starts with DRIVE, like baseKeys.
    */
   final ArrayList<String> includeKeysB = list("DRIVE", "ULTRIUM5", "ULTRIUM5C", "ULTRIUM6", "ULTRIUM6C", "ULTRIUM7",
         "ULTRIUM7C", "ULTRIUM8", "ULTRIUM8C");
   final ArrayList<String> choiceKeysB = list("DRIVE", "8200", "8200C", "8500", "8500C", "AIT", "AITC");
   final ArrayList<String> choiceKeysC = list("DRIVE", "DDS2", "DDS2C", "DDS3", "DDS3C", "DDS4", "DDS4C");
   final ArrayList<String> sortKeys = list("DRIVE", "QIC120", "QIC150", "QIC525", "QIC1000");
   final ArrayList<String> sourceKeys = list("DRIVE", "3592-3", "3592-3C", "3592-4", "3592-4C", "3592-5", "3592-5C");
   final ArrayList<String> filterKeys = list("DRIVE", "T10000B", "T10000BC", "T10000C", "T10000CC", "T10000D",
         "T10000DC");
   final ArrayList<String> markerKeys = list("DRIVE", "9840", "9840-C", "T10000A", "T10000AC");
   final ArrayList<String> fallbackKeys = list("DRIVE", "NETAPPDUMP", "CELERRADUMP", "NDMPDUMP");
   /** Logical block protection. */
   final ArrayList<String> listKeysA = list("NO", "READWRITE", "WRITEONLY");
   /** Drive encryption. */
   final ArrayList<String> listKeysB = list("ALLOW", "ON", "OFF", "EXTERNAL");
   /** Scale capacity. */
   final ArrayList<String> choiceKeysA = list("100", "90", "20");
   /** The servers defined on the session's server. */
   final ArrayList<String> extraValueA = list();

   TextField2 nameField;
   ComboField secondaryText;
   TextField2 primaryText;
   ComboField tertiaryText;
   ComboField includeKeysA;
   ComboField comboOptions;
   ComboField flagValue;
   ComboField extraValueB;
   ComboField extraKeys;
   ComboField rangeFromValue;
   ComboField rangeToValue;
   TextField2 statusValue;
   TextField2 secondaryCode;
   TextField2 countValue;
   TextField2 rangeValue;
   TextField2 moneyValue;
   TextField2 codeValue;
   NumberField numberValue;
   SpinnerField startValue;
   SpinnerField endValue;
   SpinnerField dateValue;
   SpinnerField durationValue;
   SpinnerField timeValue;
   CheckBoxField yesNoChoice;
   CheckBoxField yesNoFlag;
   CheckBoxField toggleBox;

   /** Reads what the form offers and runs the definition. */
   final Parser parser;
   private String caption = "";

   protected BaseFormPanel(Session2 session) throws DataException {
      super(session);
      parser = new Parser(session);
      // The library names follow the empty first entry. A DataException from either query ends the
      // constructor before initialize(true) runs.
      optionalKeys.addAll(session.getSecondaryItems().columnValues("LIBRARY_NAME"));
      extraValueA.addAll(session.loadAll().columnValues("SERVER_NAME"));
      initialize(true);
   }

   private static ArrayList<String> list(String... values) {
      return new ArrayList<>(Arrays.asList(values));
   }

   /** Lays out the fields of the form below the name. */
   public abstract void buildForm(Composite parent);

   @Override
   protected void populateArea(Composite area) {
      nameField = new TextField2(area, "Device class", "", 30).mandatory();
      buildForm(area);
   }

   @Override
   protected void configureShell(Shell shell) {
      super.configureShell(shell);
      // An empty caption keeps the text the superclass gave the shell.
      if (!caption.isEmpty()) shell.setText(caption);
   }

   protected void setCaption(String text) {
      caption = text;
   }

   protected void setHelpText(String text) {
      setDescription(text);
   }

   /** The minimum and the estimated capacity of the volumes. */
   void createRangeFields(Composite parent) {
      // An existing field is reused only if it is undisposed and lies anywhere below this parent.
      // Otherwise a new field replaces the reference, so calling this twice for one parent adds
      // one field.
      if (rangeValue != null && !rangeValue.getControl().isDisposed() && isCreatedIn(rangeValue, parent)) {
         return;
      }
      rangeValue = new TextField2(parent, "Minimum capacity", "", 15);
   }

   private static boolean isCreatedIn(TextField2 field, Composite parent) {
      // This walks every ancestor up to the shell, so a field in a nested composite still counts
      // as created in the parent.
      for (Composite at = field.getControl().getParent(); at != null; at = at.getParent()) {
         if (at == parent) return true;
      }
      return false;
   }

   /** Takes the fields into a copy of the object, {@link #task}; false when a required one is empty. */
   protected boolean checkSource(TObject object) {
      return processCopy(object);
   }

   /** Keeps the result of the definition, which the dialog shows once it closes. */
   protected void load(TResult result) {
      setResult(result);
   }

   @Override
   protected boolean process(TObject entry) {
      // The name and device type are checked before anything is written, so a false return leaves
      // the entry untouched.
      if (!checkRequired(nameField) || !validateField(secondaryText)) {
         return false;
      }
      // The class name is upper-cased, e.g. "tape1" becomes "TAPE1".
      entry.put("DEVCLASS", nameField.getValue().toUpperCase());
      entry.put("DEVTYPE", secondaryText.getValue());
      // LIBRARY, FORMAT and MOUNTLIMIT each have two fields. When both are in use and filled, the
      // later put in this method is written last.
      put(entry, "LIBRARY", tertiaryText);
      put(entry, "LIBRARY", rangeFromValue);
      put(entry, "FORMAT", includeKeysA);
      put(entry, "FORMAT", rangeToValue);
      put(entry, "LBPROTECT", comboOptions);
      put(entry, "DRIVEENCRYPTION", flagValue);
      put(entry, "SCALECAPACITY", extraValueB);
      put(entry, "SERVERNAME", extraKeys);
      put(entry, "MOUNTLIMIT", statusValue);
      put(entry, "PREFIX", secondaryCode);
      put(entry, "HLADDRESS", countValue);
      put(entry, "MINCAPACITY", rangeValue);
      put(entry, "MAXCAPACITY", moneyValue);
      put(entry, "DIRECTORY", codeValue);
      put(entry, "WORM", yesNoChoice);
      put(entry, "SHARED", yesNoFlag);
      // The estimate gets a "G" suffix, e.g. 500 becomes "500G", so it bypasses put.
      if (isActive(numberValue) && !numberValue.getValue().isEmpty()) {
         entry.put("ESTCAPACITY", numberValue.getValue() + "G");
      }
      put(entry, "MOUNTRETENTION", startValue);
      put(entry, "MOUNTWAIT", endValue);
      put(entry, "MOUNTLIMIT", dateValue);
      put(entry, "RETRYPERIOD", durationValue);
      put(entry, "RETRYINTERVAL", timeValue);
      return true;
   }

   /**
    * Fields not in use, and empty values, are left out, so the command gets only the parameters
    * that were set.
    */
   private void put(TObject entry, String key, Object field) {
      if (!isActive(field)) return;
      String value = valueOf(field);
      if (!value.isEmpty()) entry.put(key, value);
   }

   /** The value of a form field as the commands take it: a check box as YES or NO. */
   static String valueOf(Object field) {
      // A check box becomes YES or NO in upper case, and a spinner becomes its number as text.
      // Anything else must be a TextField, or the cast throws ClassCastException.
      if (field instanceof CheckBoxField check) return check.describe(Answer.YES_NO).toUpperCase();
      if (field instanceof ComboField combo) return combo.getValue();
      if (field instanceof SpinnerField spinner) return String.valueOf(spinner.getValue());
      return ((TextField) field).getValue();
   }

   /**
    * What the form reads from the server, and the command that defines the device class.
    */
   static final class Parser {
      /**
       * Parameters are appended in this order, after DEVCLASS and DEVTYPE, which the command
       * always carries.
       */
      private static final String[] PARAMETERS = { "LIBRARY", "FORMAT", "LBPROTECT", "DRIVEENCRYPTION",
            "SCALECAPACITY", "SERVERNAME", "MOUNTLIMIT", "PREFIX", "HLADDRESS", "MINCAPACITY", "MAXCAPACITY",
            "DIRECTORY", "WORM", "SHARED", "ESTCAPACITY", "MOUNTRETENTION", "MOUNTWAIT", "RETRYPERIOD",
            "RETRYINTERVAL" };
      private final Session2 session;

      Parser(Session2 session) {
         this.session = session;
      }

      /** The libraries of the server. */
      TResult getCurrent() throws DataException {
         return session.getSecondaryItems();
      }

      boolean hasOption(String option) {
         return session.hasFeature(option);
      }

      /** Defines the device class the task describes. */
      TResult parseTask(TObject task) throws DataException {
         // For example "define devclass TAPE1 devtype=LTO", followed by each parameter through
         // Records.append.
         StringBuilder command = new StringBuilder("define devclass ").append(task.get("DEVCLASS"))
               .append(" devtype=").append(task.get("DEVTYPE"));
         for (String key : PARAMETERS) {
            EditorPage.Records.append(command, key, task.get(key));
         }
         TResult result = session.process(command.toString());
         // The refresh runs whatever the result holds, but not when process throws.
         session.refresh("devclasses");
         return result;
      }
   }
}
