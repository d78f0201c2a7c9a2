package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class SectionHeader extends Composite {
  public Label titleLabel;
  public final Composite itemsArea;
  final Composite contentArea;
  private final String title;
  private final Color headerColor;
  private static final String[] labels;

  public SectionHeader(Composite parent, String title, int columns) {
    this(parent, title, columns, true);
  }

  public SectionHeader(Composite parent, String title, int columns, boolean grow) {
    super(parent, 0);
    String state = AppState.value();
    this.headerColor = Colors.DASHHEADER.color();
    this.setData(labels[3], labels[2]);
    layoutData: {
      if (grow) {
        this.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_BEGINNING));
        if (state != null) {
          break layoutData;
        }
      }
      this.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
    }

    this.setLayout(this.createLayout(1, 2, 2, true));
    this.contentArea = new Composite(this, SWT.NONE);
    this.contentArea.setBackground(this.headerColor);
    this.contentArea.setLayout(this.createLayout(1, 5, 2, false));
    GridData data = new GridData();
    data.horizontalAlignment = 4;
    this.contentArea.setLayoutData(data);
    this.title = title;
    if (!this.title.isEmpty()) {
      this.titleLabel = new Label(this.contentArea, SWT.NONE);
      this.titleLabel.setData(labels[1], labels[4]);
      this.titleLabel.setText(this.title);
      this.titleLabel.setBackground(this.headerColor);
    }

    this.itemsArea = new Composite(this, SWT.NONE);
    this.itemsArea.setLayout(this.createLayout(columns, 2, 2, false));
    this.itemsArea.setLayoutData(new GridData(GridData.FILL_BOTH));
    if (RuntimeCheck.status() != 0) {
      AppState.update("");
    }
  }

  public Label createLinkLabel() {
    SwtUtil.clear(this.contentArea);
    Label label = new Label(this.contentArea, SWT.NONE);
    label.setCursor(new Cursor(Display.getCurrent(), SWT.CURSOR_HAND));
    label.setData(labels[1], labels[0]);
    label.setText(this.title);
    label.setBackground(this.headerColor);
    this.contentArea.layout(true);
    return label;
  }

  private GridLayout createLayout(int numColumns, int marginWidth, int marginHeight, boolean makeColumnsEqualWidth) {
    GridLayout layout = new GridLayout();
    layout.numColumns = numColumns;
    layout.marginHeight = marginHeight;
    layout.marginTop = 1;
    layout.marginWidth = marginWidth;
    layout.makeColumnsEqualWidth = makeColumnsEqualWidth;
    layout.verticalSpacing = 0;
    layout.horizontalSpacing = 0;
    return layout;
  }

  public static DefaultTextField createHeaderData(Composite parent, String first, String second) {
    return new DefaultTextField(parent, first, second);
  }

  // Decodes the data keys and values in two passes
  static {
    String[] decoded = new String[5];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u000e';
    int offset = -1;
    outer:
    while (true) {
      int key = 123;
      offset++;
      String chunk = encoded.substring(offset, offset + chunkLength);
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int chunkKey = key;
        boolean checkDone = charCount > 1;
        while (true) {
          if (checkDone) {
            if (charCount <= position) {
              String value = new String(chars).intern();
              switch (currentPhase) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    break;
                  }
                  labels = decoded;
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    continue outer;
                  }
                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '!';
                  offset = -1;
                  break;
              }
              key = 73;
              offset++;
              chunk = encoded.substring(offset, offset + chunkLength);
              phase = 0;
              break;
            }
            checkDone = false;
            continue;
          }
          int currentKey = chunkKey;
          int target = position;
          while (true) {
            int mask;
            switch (position % 7) {
              case 0:
                mask = 71;
                break;
              case 1:
                mask = 95;
                break;
              case 2:
                mask = 18;
                break;
              case 3:
                mask = 63;
                break;
              case 4:
                mask = 84;
                break;
              case 5:
                mask = 48;
                break;
              default:
                mask = 85;
                break;
            }
            chars[target] = (char) (chars[target] ^ (currentKey ^ mask));
            position++;
            if (chunkKey != 0) {
              checkDone = true;
              break;
            }
            currentKey = chunkKey;
            target = chunkKey;
          }
        }
      }
    }
  }
}
