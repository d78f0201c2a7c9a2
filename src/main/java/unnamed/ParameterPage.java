package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.ComboField;
import shop.NumberField;
import shop.ResultDialog;
import shop.Widgets;

/**
 * The Class ParameterPage.
 */
public class ParameterPage extends AbstractPage {
  private final String sourceName;
  private final String targetName;
  private final String keyName;
  private static final String[] STRINGS;

  // Decodes the string table.
  static {
    String[] decoded = new String[37];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0004';
    int offset = -1;
    outer:
    while (true) {
      int key = 44;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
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
        int ready;
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = currentKey;
            limit = limitCopy;
            if (limitCopy <= index) {
              String value = new String(buffer).intern();
              int limitValue = limit;
              switch (currentMode) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  STRINGS = decoded;
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\n';
                  offset = -1;
                  break;
              }
              key = 18;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int keyValue = currentKey;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] out = target;
            int outIndex = position;
            int xorKey = keyValue;
            char original = target[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 44;
                break;
              case 1:
                salt = 124;
                break;
              case 2:
                salt = 12;
                break;
              case 3:
                salt = 92;
                break;
              case 4:
                salt = 35;
                break;
              case 5:
                salt = 53;
                break;
              default:
                salt = 11;
                break;
            }
            out[outIndex] = (char) (original ^ (xorKey ^ salt));
            index++;
            if (currentKey != 0) {
              ready = 1;
              break;
            }
            keyValue = currentKey;
            target = buffer;
            position = currentKey;
          }
        }
      }
    }
  }

  /**
   * Instantiates a new parameter page.
   *
   * @param owner      the owner
   * @param root       the root
   * @param firstName  the first name
   * @param secondName the second name
   * @throws DataException the data exception
   */
  public ParameterPage(
      final Session2 owner,
      final String root,
      final String firstName,
      final String secondName)
      throws DataException {
    super(owner);
    defaultObject = owner.getObject(
        STRINGS[21]);

    sourceName = root;
    targetName = firstName;
    keyName = secondName;
    loadLayouts(
        root);
    loadFields(
        root,
        firstName);
    setTitle(
        STRINGS[20]);
    setDescription(
        STRINGS[11]);
  }

  @Override
  public void createContents(
      final Composite body) {

    final ResultDialog[]
        choices = StateRegistry
            .getDialogs();
    final var group = Widgets.createGrid(
        body, 2);

    sourceCombo = new ComboField(
        group,
        defaultObject
            .q(
                STRINGS[27]),
        sources,
        sourceName);
    sourceCombo.addListener(SWT.Selection,
        (Listener & Serializable) event -> {
          try {
            loadLayouts(
                sourceCombo
                    .getValue());
            layoutCombo.setItems(
                layouts);
          } catch (
              final DataException ex) {
          }
        });
    layoutCombo = new ComboField(
        group,
        defaultObject.q(
            STRINGS[26]),
        layouts, targetName);
    layoutCombo.addListener(SWT.Selection,
        (Listener & Serializable) event -> {
          try {
            loadFields(
                sourceCombo
                    .getValue(),
                layoutCombo
                    .getValue());
            fieldCombo.setItems(
                fields);
          } catch (
              final DataException ex) {

          }
        });
    fieldCombo = new ComboField(
        group,
        defaultObject.q(
            STRINGS[35]),
        fields, keyName);
    typeCombo = new ComboField(
        group,
        defaultObject.q(
            STRINGS[32]),
        types, "");
    countField = new NumberField(
        group,
        defaultObject
            .q(
                STRINGS[14]),
        "",
        STRINGS[29],
        "", 1, 9999);
    widthField = new NumberField(
        group,
        defaultObject
            .q(
                STRINGS[12]),
        "",
        STRINGS[28],
        STRINGS[22],
        1, 9999);
    indentField = new NumberField(
        group,
        defaultObject
            .q(
                STRINGS[6]),
        "",
        STRINGS[33],
        STRINGS[10],
        0, 9999);
    offsetField = new NumberField(
        group,
        defaultObject.q(
            STRINGS[15]),
        STRINGS[4],
        STRINGS[33],
        STRINGS[10],
        0, 9999,
        STRINGS[16]);
    paddingField = new NumberField(
        group,
        defaultObject
            .q(
                STRINGS[7]),
        STRINGS[24],
        STRINGS[33],
        STRINGS[10],
        0, 9999,
        STRINGS[17]);
    alignmentCombo = new ComboField(
        group,
        defaultObject.q(
            STRINGS[0]),
        alignments,
        STRINGS[30]);
    styleCombo = new ComboField(
        group,
        defaultObject.q(
            STRINGS[8]),
        styles,
        STRINGS[1]);
    formatCombo = new ComboField(
        group,
        defaultObject
            .q(
                STRINGS[19]),
        formats, "");

    if (choices != null) {
      int mode = ResultDialog
          .getMode();
      ResultDialog
          .setMode(
              ++mode);
    }

  }

  @Override
  protected boolean validate() {
    if (!process(
        defaultObject)) {
      return false;
    }

    try {
      setResult(
          ConfigParser
              .create(
                  defaultObject));
    } catch (
        final DataException ex) {
      return Widgets.showError(
          ex.getMessage());
    }

    return true;
  }
}
