package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

import app.Bootstrap;
import app.UserRole;
import app.results.AppSession;
import shop.BasePanel;
import shop.BaseTagPanel;
import shop.CheckBoxField;
import shop.DateFormats;
import shop.HashAlgorithm;
import shop.TextField;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class ItemSelectionPage extends BaseTagPanel
{
  BasePanel grid;
  final TResult results = new TResult();
  CheckBoxField store;
  private static final String[] strings6;
  
  public ItemSelectionPage(TObject loc) {
    super(strings6[2]);
    String locn = loc.getText(strings6[10]);
    setTitle(strings6[0] + locn);
    source = loc;
  }
  
  @Override
  public void populateArea(Composite grp)
  {
    buildView(grp);
  }
  
  private void buildView(Composite grp)
  {
    buildTable(grp);
  }
  
  private boolean setTotal(Integer total)
  {
    TResult records = Bootstrap.pendingTable;
    TObject rec = records.searchObj(strings6[5], String.valueOf(total));
    
    return rec.getBool(strings6[11]) && rec.getBool(strings6[3]);
  }
  
  private void markFinished()
  {
    for (TObject pin : AppSession.getInstance().getResults()) {
      final int total = pin.getInt(strings6[20]);
      
      if (setTotal(total)) {
        try {
          TResult ct = new Session2(DateFormats.bindValue(total)).load();
          ct.forEach(z -> {
            z.put(strings6[6], total).put(strings6[14], pin.get(strings6[19]).toUpperCase());
          });
          results.append(ct);
        } catch (DataException dx) { }
      }
    }
  }
  
  private void buildTable(Composite grp)
  {
    markFinished();
    
    List<String> itemKeys = new ArrayList<>();
    List<String> checkKeys = new ArrayList<>();
    for (TObject obj : Bootstrap.config.findItems(source.getInt(strings6[24]))) {
      if (!obj.isEmptyValue(strings6[1])) {
        for (String t : MyShop.splitValues(obj.get(strings6[8]))) {
          itemKeys.add(obj.getInt(strings6[6]) + "" + t.toUpperCase());
          checkKeys.add(obj.getInt(strings6[6]) + "" + t.toUpperCase());
        }
      }
    }
    this.results.forEach(obj -> {
      itemKeys.remove(obj.getInt(strings6[21]) + "" + obj.get(strings6[17]));
    });
    
    TResult countries = new TResult();
    itemKeys.forEach(v -> {
      String[] parts = v.split("");
      TObject bound = DateFormats.bindValue(Integer.parseInt(parts[0]));
      if (!bound.isEmpty()) {
        TObject cob = new TObject();
        cob.put(strings6[6], parts[0]);
        cob.put(strings6[16], parts[1]);
        cob.put(strings6[18], bound.get(strings6[19]).toUpperCase());
        countries.add(cob);
      }
    });

    TResult country = new TResult();
    country.append(countries);
    country.append(this.results);

    country.addColumn(strings6[23], "");

    Composite grp1 = TextField.createGroup(grp, 1);
    String[] headers = new String[] { strings6[4], strings6[22], strings6[9], strings6[12], strings6[7] };

    this.grid = new ButtonTablePanel(this, grp1, headers, EnumSet.of(HashAlgorithm.NO_TOOLBAR), country);
    
    for (TableItem item : this.grid.getTable().getItems())
    {
      TObject c = (TObject) item.getData();
      if (checkKeys.contains(c.getInt(strings6[6]) + "" + c.get(strings6[16]))) {
        item.setChecked(true);
        this.grid.setSelected(c.getUuid());
      }
    }
  }
  
  private void saveSelections(TObject loc)
  {
    
    UserRole role = UserRole.fromCode(loc.getInt(strings6[13]));
    if (role == UserRole.CLIENT) {
      List<Integer> remember = new ArrayList<>();
      Map<Integer, String> accounts = new LinkedHashMap<>();
      for (TObject select : this.grid.getResults()) {
        final int bucket = select.getInt(strings6[6]);
        if (!remember.contains(bucket)) {
          remember.add(bucket);
        }
        accounts.put(bucket, accounts.containsKey(Integer.valueOf(bucket)) ? accounts.get(Integer.valueOf(bucket)) + "" + select.get(strings6[16]) : select.get(strings6[16]));
      }
      
      Integer pt = loc.getInt(strings6[24]);
      Bootstrap.config.clearItems(pt);
      for (Integer bucket : remember) {
        Bootstrap.config.addItem(pt, bucket);
      }
      accounts.forEach((cty, cc) -> {
        Bootstrap.config.addItemCodes(pt, cty, cc);
      });
    }
  }
  
  @Override
  protected boolean validate()
  {
    if (isValid(this.grid))
    {
      TResult t = this.grid.getResults();
      if (String.join("", t.columnValues(strings6[16])).length() > 5000)
      {
        return TextField.showWarning(strings6[15]);
      }
    }
    saveSelections(source);
    
    return true;
  }
  
  @Override
  protected boolean process(TObject obj)
  {
    return true;
  }
  
  static {
    String[] decoded = new String[25];
    int count = unpack("", '\u001b', 18, decoded, 0);
    unpack("", '\u0006', 92, decoded, count);
    strings6 = decoded;
  }
  
  // Splits a packed block into chunks: the first has firstLength chars, each later one is prefixed by its length char
  private static int unpack(String packed, char firstLength, int key, String[] target, int index)
  {
    int length = packed.length();
    char chunkLength = firstLength;
    int pos = 0;
    while (true) {
      target[index++] = decode(packed.substring(pos, pos + chunkLength), key);
      pos += chunkLength;
      if (pos >= length) {
        return index;
      }
      chunkLength = packed.charAt(pos);
      pos++;
    }
  }
  
  // XORs every char with the block key and a mask repeating every 7 chars
  private static String decode(String chunk, int key)
  {
    char[] chars = chunk.toCharArray();
    int i = 0;
    do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 19;
          break;
        case 1:
          mask = 52;
          break;
        case 2:
          mask = 83;
          break;
        case 3:
          mask = 3;
          break;
        case 4:
          mask = 101;
          break;
        case 5:
          mask = 110;
          break;
        default:
          mask = 92;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
}
