/*
 * Looks up directory members for the filter held by its LookupSource and hands the rows to
 * BasePanel. Only getResult does real work: the other hooks are empty, and accepts keeps every
 * row. Each load builds a new DirectoryClient from two configuration settings, so changed settings
 * take effect on the next search.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import app.Bootstrap;
import shop.BasePanel;
import shop.func.DirectoryClient;
import tobject.TObject;
import tobject.TResult;

class LookupPage
  extends BasePanel {
  final LookupSource source;

  LookupPage(LookupSource source, Composite parent, String[] columns, EnumSet options) {
    // Assigned before the superclass constructor runs, so source is already set if that
    // constructor calls an override such as getResult.
    this.source = source;
    super(parent, columns, options);
  }


  @Override
  protected void init() {
  }


  @Override
  protected void prepare() {
  }


  @Override
  protected boolean accepts(TObject row) {
    return true;
  }


  @Override
  protected TResult getResult() {

    DirectoryClient client = directory();
    // When the client is not connected, the method returns null rather than an empty result.
    if (client.isConnected()) {
      return client.searchMembers(source.filter);
    }
    return null;
  }


  /** A client signed in with the directory account of the settings. */
  static DirectoryClient directory() {
    // The first setting falls back to an empty string when it is absent; the second is passed on
    // as getValue returns it.
    return new DirectoryClient(Bootstrap.config.getString(STRINGS[0], ""), Bootstrap.config.getValue(STRINGS[1]));
  }


  @Override
  public void refresh() {
  }


  @Override
  public void apply(TObject row) {
  }


  @Override
  public void bind(TObject row) {
  }


  @Override
  protected void build(Composite parent, TObject row) {
  }

  private static final String[] STRINGS;

  static {
    String[] strings = new String[2];
    decode("", '\t', 126, strings, 0);
    STRINGS = strings;
  }

  // Decodes length-prefixed, XOR-masked chunks of data into out, starting at index; returns the next free index.
  private static int decode(String data, int chunkLength, int key, String[] out, int index) {
    int pos = 0;
    while (true) {
      // Each char in a chunk is XORed with key ^ mask, where mask cycles through seven constants
      // by position. The char after a chunk gives the next chunk's length.
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 4;
            break;
          case 1:
            mask = 18;
            break;
          case 2:
            mask = 15;
            break;
          case 3:
            mask = 115;
            break;
          case 4:
            mask = 60;
            break;
          case 5:
            mask = 41;
            break;
          default:
            mask = 111;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      out[index++] = new String(chars).intern();
      pos += chunkLength;
      if (pos >= data.length()) {
        return index;
      }
      chunkLength = data.charAt(pos);
      pos++;
    }
  }
}
