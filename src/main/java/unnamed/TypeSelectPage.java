package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.Answer;

import shop.BasePanel;
import shop.BaseTagPanel;
import shop.CheckBoxField;
import shop.ComboField;
import shop.DialogPage;
import shop.ItemListGroup;
import shop.ResultPanel;
import shop.TextField2;
import shop.Widgets;

import tobject.TObject;

/**
 * The Class TypeSelectPage.
 */
public class TypeSelectPage extends BaseTagPanel {

  private TextField2 nameField;
  private TextField2 valueField;
  private final ArrayList<String> choices =
      new ArrayList<>(
          Arrays.asList(
              STRINGS[27],
              STRINGS[34],
              STRINGS[21]));
  private final ArrayList<String> altChoices =
      new ArrayList<>(
          Arrays.asList(
              STRINGS[27],
              STRINGS[13]));
  private ComboField typeCombo;
  private CheckBoxField flagCheck;
  private CheckBoxField enabledCheck;
  private ResultPanel detailEditor;
  private final TObject target;
  private final BasePanel context;
  private static final String[] STRINGS;

  // Decodes the string table.
  static {
    String[] decoded = new String[39];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0005';
    int offset = -1;
    outer:
    while (true) {
      int key = 52;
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
                  dataLength = ""
                      .length();
                  chunkLength = '\f';
                  offset = -1;
                  break;
              }
              key = 7;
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
                salt = 112;
                break;
              case 1:
                salt = 78;
                break;
              case 2:
                salt = 108;
                break;
              case 3:
                salt = 1;
                break;
              case 4:
                salt = 124;
                break;
              case 5:
                salt = 111;
                break;
              default:
                salt = 47;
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
   * Instantiates a new type select page.
   *
   * @param session the session
   * @param value the value
   * @param context the context
   */
  public TypeSelectPage(
      final Session2 session,
      final TObject value,
      final BasePanel context) {

    super(session);
    target = value;
    this.context = context;
    setTitle(
        STRINGS[25]);
    setDescription(
        STRINGS[5]);
  }

  @Override
  public void populateArea(final Composite body) {
    final var type = target.get(
        STRINGS[17]);

    if (type.equalsIgnoreCase(
        STRINGS[11])) {
      buildBasicLayout(body);
    }

    if (type.equalsIgnoreCase(
        STRINGS[0])) {
      buildAdvancedLayout(body);
    }

    buildDefaultLayout(body);
  }

  /**
   * Builds the default layout.
   *
   * @param body the body
   */
  private void buildDefaultLayout(final Composite body) {
    final var group = Widgets.createGrid(
        body,
        2);

    nameField = new TextField2(
        group, STRINGS[9],
        target.get(
            STRINGS[7]));
    detailEditor = new ResultPanel(
        group, context.getModel(), STRINGS[32],
        15, STRINGS[29],
        STRINGS[28],
        STRINGS[12]);
    detailEditor.reload();
    detailEditor.setHorizontalSpan(
        2);
    valueField = new TextField2(
        group, STRINGS[15],
        "", 64);
    valueField.addListener(SWT.Modify, (Listener & Serializable) event -> {
          final var text = valueField.getValue();
          detailEditor.setEnabled(
              text.isEmpty());
        });
    typeCombo = new ComboField(
        group, STRINGS[33],
        choices, STRINGS[27]);
    enabledCheck = new CheckBoxField(
        group, STRINGS[36],
        true);
    flagCheck = new CheckBoxField(
        group, STRINGS[2],
        false);
  }

  /**
   * Builds the basic layout.
   *
   * @param body the body
   */
  private void buildBasicLayout(
      final Composite body) {
    final var group = Widgets.createGrid(
        body,
        2);

    nameField = new TextField2(
        group, STRINGS[6],
        target.get(
            STRINGS[37]));
    new ItemListGroup(
        group, STRINGS[16],
        context.getModel()
            .getNonEmpty(
                STRINGS[20]),
        10);
    typeCombo = new ComboField(
        group, STRINGS[1],
        choices, STRINGS[30]);
  }

  /**
   * Builds the advanced layout.
   *
   * @param body the body
   */
  private void buildAdvancedLayout(
      final Composite body) {
    final var group = Widgets.createPanel(
        body,
        2);

    nameField = new TextField2(
        group, STRINGS[9],
        target.get(
            STRINGS[7]));
    new ItemListGroup(
        group, STRINGS[32],
        context.getModel()
            .getNonEmpty(
                STRINGS[28]),
        10);
    typeCombo = new ComboField(
        group, STRINGS[33],
        altChoices, STRINGS[13]);
    enabledCheck = new CheckBoxField(
        group, STRINGS[10],
        true);
  }

  @Override
  protected boolean process(
      final TObject value) {
    value.put(
        STRINGS[7],
        nameField.getValue());

    if (isCreated(enabledCheck)) {
      value.put(
          STRINGS[35],
          enabledCheck.describe(
              Answer.YES_NO));
    }

    if (isCreated(flagCheck)) {
      value.put(
          STRINGS[22],
          flagCheck.describe(
              Answer.YES_NO));
    }

    if (detailEditor.getTable()
        .isEnabled()) {
      final var temp = String.join("",
          detailEditor.getResult()
              .getNonEmpty(
                  STRINGS[28]));
      value.put(
          STRINGS[26],
          temp);
    }

    if (isCreated(valueField)) {
      value.put(
          STRINGS[18],
          valueField.getValue());
    }

    if (isCreated(typeCombo)) {
      value.put(
          STRINGS[4],
          typeCombo.getValue());
    }

    return true;
  }

  @Override
  protected boolean validate() {
    if (!process(
        defaultObject)) {
      return false;
    }

    final var dialog = new DialogPage(
        STRINGS[3]);

    if (!dialog
        .confirm()) {
      return false;
    }

    try {
      ConfigParser
          .save(
              defaultObject);
    } catch (final DataException ex) {
      Widgets.showError(ex.getMessage());
      return false;
    }

    return true;
  }
}
