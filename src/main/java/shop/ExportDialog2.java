/*
 * Lets the user pick columns of a result set and export the rows as CSV, as HTML built from a
 * template, or as a PDF converted from that HTML. The dialog shows a format selector and a tab
 * folder: the first tab lists the table panel's non-empty, non-skipped fields, and the second,
 * added only when the panel has attributes, lists attribute keys. On accept, validate takes the
 * values of the visible tab's result panel as columns, writes the file under the cache directory
 * with a timestamped name, and passes the resulting tag to ServiceHandler. activeResults and
 * selectedKeys both follow the tab selection, so the visible tab decides every export's labels and
 * keys.
 */
package shop;

import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.jdom2.Document;
import org.jdom2.Element;

import app.Bootstrap;

import shop.func.MyShop;
import shop.func.PdfConverter;

import tobject.Fonts;
import tobject.TObject;
import tobject.TResult;

public class ExportDialog2 extends ResultDialog {
  private static final String[] STRINGS;

  private final TablePanel tablePanel;
  private final TResult results;
  /**
   * Filled by the two tab builders; they serve as the column sets that activeResults switches
   * between.
   */
  final TResult firstResults = new TResult();
  final TResult secondResults = new TResult();
  TabFolder tabFolder;

  private final String reportName;
  private final String heading;
  private final String footer;
  private ChoiceList selector;
  /**
   * Offered as choices by the selector; validate compares the chosen entry against the export type
   * names.
   */
  private final ArrayList<String> headerKeys =
      new ArrayList<>(Arrays.asList(STRINGS[14], STRINGS[12], STRINGS[45]));

  private ResultPanel firstTable;
  private ResultPanel secondTable;

  /**
   * Reset in validate from the heading, then extended by buildFilePath with a timestamp and
   * extension, and finally handed to ServiceHandler.
   */
  private String fileTag = "";

  // Decodes the string table; it is packed into two blocks, each with its own key.
  static {
    String[] decoded = new String[55];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = 5;
    int key = 77;
    boolean lastBlock = false;
    int index = -1;
    while (true) {
      index++;
      char[] chars = packed.substring(index, index + chunkLength).toCharArray();
      int position = 0;
      do {
        chars[position] = (char) (chars[position] ^ (key ^ mask(position)));
        position++;
      } while (position < chars.length);
      decoded[count++] = new String(chars).intern();
      index += chunkLength;
      if (index < packedLength) {
        chunkLength = packed.charAt(index);
      } else if (lastBlock) {
        break;
      } else {
        lastBlock = true;
        packed = "";
        packedLength = packed.length();
        chunkLength = 21;
        key = 8;
        index = -1;
      }
    }
    STRINGS = decoded;
  }

  private static int mask(int position) {
    switch (position % 7) {
      case 0:
        return 57;
      case 1:
        return 63;
      case 2:
        return 123;
      case 3:
        return 63;
      case 4:
        return 9;
      case 5:
        return 117;
      default:
        return 111;
    }
  }

  public ExportDialog2(
      TablePanel tablePanel, TResult results, String reportName, String heading, String footer) {
    super(STRINGS[26]);

    this.tablePanel = tablePanel;
    this.results = results;
    this.reportName = reportName;
    this.heading = heading;
    this.footer = footer;
  }

  @Override
  protected Control createContents(Composite parent) {
    Control control = super.createContents(parent);
    String titleSuffix = "";
    // The heading is added to the title only when it is non-empty.
    if (!this.heading.isEmpty()) {
      titleSuffix = "" + heading + "";
    }
    setTitle(STRINGS[11] + titleSuffix);
    return control;
  }

  private Composite buildFirstTab(Composite parent) {
    Composite comp = Layouts.tabGrid(parent, 1);
    // Trims each field's text, drops empty values and skipped keys, and turns newlines into spaces
    // so each value stays on one table line.
    tablePanel.fields.keySet().forEach(key -> {
      String value = tablePanel.fields.get(key).text
          .trim();
      if (!value.isEmpty() && !isSkippedKey(key)) {
        firstResults.addPair(key, value.replace("\n", " "));
      }
    });
    this.firstTable = new ResultPanel(comp, firstResults, STRINGS[41], 10);
    firstTable.reload();
    return comp;
  }

  private Composite buildSecondTab(Composite parent) {
    Composite comp = Layouts.tabGrid(parent, 1);
    int breakFlag = TablePanel.breakFlag();
    // Each attribute key is paired with its Fonts label.
    for (Map.Entry<String, ?> entry : tablePanel.attributes()) {
      secondResults.addPair(entry.getKey(), Fonts.label(entry.getKey()));
      if (breakFlag != 0) {
        break;
      }
    }
    secondTable = new ResultPanel(comp, secondResults, STRINGS[49], 10);
    secondTable.reload();
    return comp;
  }

  @Override
  public void populateArea(Composite parent) {
    Composite comp = Layouts.grid(parent, 1);

    selector = new ChoiceList(comp, headerKeys);

    tabFolder = new TabFolder(comp, SWT.NONE);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    tabFolder.setLayoutData(gd);
    TabItem fieldItem = new TabItem(tabFolder, SWT.NONE);
    fieldItem.setText(STRINGS[15]);
    fieldItem.setControl(buildFirstTab(tabFolder));

    // Without attributes the second tab is never built, so secondTable stays null and only the
    // field tab can be selected.
    if (!tablePanel.attributes().isEmpty()) {
      TabItem attributeItem = new TabItem(tabFolder, SWT.NONE);
      attributeItem.setText(STRINGS[16]);
      attributeItem.setControl(buildSecondTab(tabFolder));
    }
  }

  private boolean isSkippedKey(String key) {
    return (key.equalsIgnoreCase(STRINGS[47]) || key.equalsIgnoreCase(
        STRINGS[48]) || key.equalsIgnoreCase(STRINGS[36]));
  }

  @Override
  protected boolean validate() {

    // With no chosen columns, validate returns false, so the dialog stays open and nothing is
    // written.
    if (selectedKeys().isEmpty()) {
      return false;
    }
    String archiveTag = "";

    // Resetting fileTag here keeps repeated accepts from piling up earlier timestamps and
    // extensions.
    fileTag = heading.replaceAll(STRINGS[23], archiveTag);
    String type = selector.selection;

    // The type checks are case-insensitive and independent; a selection matching none of them
    // writes no file, but still reaches ServiceHandler and returns true.
    if (type.equalsIgnoreCase(STRINGS[27])) {
      exportCsv(selectedKeys());
    }

    if (type.equalsIgnoreCase(STRINGS[2])) {
      exportDocument(selectedKeys());
    }
    if (type.equalsIgnoreCase(STRINGS[42])) {
      exportHtml(selectedKeys());
    }
    ServiceHandler.handle(ServiceHandler.build(this.fileTag));
    return true;
  }

  private String buildFilePath(String extension) {
    // Appends to fileTag rather than replacing it; each export method calls this once, after
    // validate has reset the tag.
    fileTag += "" + LocalDateTime.now().format(DateTimeFormatter.ofPattern(STRINGS[38]))
        + ""
        + extension;
    return Bootstrap.cacheDir + fileTag;
  }

  private TResult activeResults() {
    // Index 0 is the field tab; any other index means the attribute tab.
    return tabFolder.getSelectionIndex() == 0 ? firstResults : secondResults;
  }

  private ArrayList<String> selectedKeys() {
    return tabFolder.getSelectionIndex() == 0 ? firstTable.getValues() : secondTable.getValues();
  }

  private String displayValue(TObject row, String key) {
    String content = row.get(key);
    // Content containing either marker is rendered through getGroupedLong; date-times pass through
    // unchanged; anything else uses the panel's formatted value, or the raw value when formatting
    // yields an empty string.
    if (content.contains(STRINGS[19]) || content.contains(STRINGS[54])) {
      return row.getGroupedLong(key);
    }
    if (isDateTime(content)) {
      return content;
    }

    return tablePanel.formatValue(row, key).isEmpty() ? content : tablePanel.formatValue(row, key);
  }

  /**
   * Like displayValue, but tests for a date-time before the markers and then further adjusts the
   * formatted text for CSV output.
   */
  private String csvValue(TObject row, String key) {
    String content = row.get(key);
    if (isDateTime(content)) {
      return content;
    }
    if (content.contains(STRINGS[17]) || content.contains(STRINGS[31])) {
      return row.getGroupedLong(key);
    }
    content = tablePanel.formatValue(row, key).isEmpty() ? row.get(key) : tablePanel.formatValue(row, key);
    // Empty content is written as a fixed string instead of a blank cell.
    if (content.equals("")) {
      return STRINGS[7];
    }
    if (content.equals("")) {
      return STRINGS[9];
    }
    // If the lowercased text contains either word, the raw value is kept; otherwise a pattern is
    // replaced by newlines.
    if (content.toLowerCase().contains(STRINGS[50])
        || content.toLowerCase().contains(STRINGS[34])) {
      return row.get(key);
    }
    return content.replaceAll(STRINGS[18], "\n");
  }

  private ArrayList<String> getCSVHeader(ArrayList<String> headerKeys) {
    ArrayList<String> csvHeader = new ArrayList<>();
    headerKeys.forEach(key -> {
      TResult tResult = activeResults();
      // Each header label is looked up for its key in the active result set, with a fixed
      // fallback.
      csvHeader.add(tResult.getValue(STRINGS[4], key, STRINGS[22]));
    });
    return csvHeader;
  }

  /**
   * Writes semicolon-delimited records with \n separators, header first, and returns false if the
   * file cannot be opened or any write fails; closing the printer in try-with-resources also
   * closes the FileWriter.
   */
  private boolean writeCsv(String filename, ArrayList<String> header, ArrayList<TObject> tableRows) {
    int breakFlag = TablePanel.breakFlag();
    FileWriter out;
    try {
      out = new FileWriter(filename);
    } catch (IOException e) {
      return false;
    }
    try (CSVPrinter printer = new CSVPrinter(out,
        CSVFormat.Builder.create()
            .setRecordSeparator("\n")
            .setDelimiter(';')
            .build())) {
      printer.printRecord(header);
      for (TObject tr : tableRows) {
        ArrayList<String> values = new ArrayList<>();
        for (Map.Entry<String, Fonts> entry : tr) {
          values.add(entry.getValue().value);
          if (breakFlag != 0) {
            break;
          }
        }
        printer.printRecord(values);

        if (breakFlag != 0) {
          break;
        }
      }
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  void exportCsv(ArrayList<String> headerKeys) {
    ArrayList<String> csvHeader = getCSVHeader(headerKeys);
    int rowFlag = TablePanel.rowFlag();
    ArrayList<TObject> tableRows;

    tableRows = new ArrayList<>();
    // For each result row, builds a row holding only the keys found in both the active column set
    // and headerKeys, with values from csvValue.
    for (TObject tr : this.results) {
      TObject tableRow = new TObject();
      for (TObject tObject : activeResults()) {

        String key = tObject.get(STRINGS[3]);

        if (headerKeys.contains(key)) {

          tableRow.put(key, csvValue(tr, key));

        }
        if (rowFlag == 0) {
          break;
        }
      }
      tableRows.add(tableRow);
      if (rowFlag == 0) {
        break;
      }
    }
    writeCsv(buildFilePath(STRINGS[20]), csvHeader, tableRows);
  }

  private boolean isDateTime(String tableValue) {
    try {
      // Any parse failure, including the exception thrown for null, counts as not a date-time.
      LocalDateTime.parse(tableValue, DateTimeFormatter.ofPattern(STRINGS[46]));
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  private void exportHtml(ArrayList<String> headerKeys) {

    String htmlStr = getHTML(headerKeys, true);
    PdfConverter pdf = new PdfConverter();
    // The PDF is rendered from the HTML built with the pdf template.
    pdf.convertHtmlToPdf(htmlStr, buildFilePath(STRINGS[28]));
  }

  /**
   * The root element carries the generation time, report name, heading and footer for the template
   * to place.
   */
  private Document buildHeaderDocument() {
    Document doc = new Document();
    doc.setRootElement(new Element(STRINGS[37]));
    Element root = doc.getRootElement();
    root.addContent(new Element(STRINGS[5]).addContent(LocalDateTime.now().format(Bootstrap.timeFormatter)));
    root.addContent(new Element(STRINGS[21]).addContent(reportName));
    root.addContent(new Element(STRINGS[30]).addContent(heading));
    root.addContent(new Element(STRINGS[25]).addContent(footer));
    return doc;
  }

  private String getHTML(ArrayList<String> headerKeys, boolean pdf) {
    Document doc = buildHeaderDocument();
    final Element htmlHeader = new Element(STRINGS[35]);
    headerKeys.forEach(key ->
        {
          // Adds one header cell per chosen key, labelled from the active result set.
          htmlHeader.addContent(
              new Element(STRINGS[44]).addContent(activeResults().getValue(STRINGS[4], key, STRINGS[29])));
        }
    );
    doc.getRootElement().addContent(htmlHeader);

    final Element content = new Element(STRINGS[51]);
    int breakFlag = TablePanel.breakFlag();
    // Row numbers start at 1 and are stored as an attribute on each row element.
    int row = 1;
    for (TObject tableRow : this.results) {
      final Element rowElement = new Element(STRINGS[52]);
      rowElement.setAttribute(STRINGS[0], Integer.toString(row++));
      for (TObject field : activeResults()) {
        String keyValue = field.get(STRINGS[4]);
        if (headerKeys.contains(keyValue)) {
          String pdfValue = displayValue(tableRow, keyValue);
          Element valueElement = new Element(STRINGS[43]);
          valueElement.addContent(pdfValue);
          // Values shorter than 25 characters get an extra attribute; one specific key gets two
          // more.
          if (pdfValue.length() < 25) {
            valueElement.setAttribute(STRINGS[40], STRINGS[13]);
          }
          if (keyValue.equalsIgnoreCase(STRINGS[10])) {
            valueElement.setAttribute(STRINGS[32], STRINGS[39]);
            valueElement.setAttribute(STRINGS[6], STRINGS[33]);
          }
          rowElement.addContent(valueElement);
        }
        if (breakFlag != 0) {
          break;
        }
      }
      content.addContent(rowElement);
      if (breakFlag != 0) {
        break;
      }
    }
    doc.getRootElement().addContent(content);
    Class<TablePanel> aClass = TablePanel.class;
    // The pdf flag picks between two templates, loaded as classpath resources relative to
    // TablePanel and applied by MyShop.transform.
    String template = pdf ? STRINGS[24] : STRINGS[1];
    String htmlTemplate = MyShop.transform(doc, aClass.getResourceAsStream(STRINGS[53] + template));
    return htmlTemplate;
  }

  void exportDocument(ArrayList<String> headerKeys) {

    // Saves the HTML built with the non-pdf template straight to a file.
    String htmlStr = getHTML(headerKeys, false);
    MyShop.saveFile(buildFilePath(STRINGS[8]), htmlStr);
  }
}
