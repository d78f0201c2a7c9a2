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
  
  public ItemSelectionPage(TObject user) {
    super(strings6[2]);
    String name = user.getText(strings6[10]);
    setTitle(strings6[0] + name);
    source = user;
  }
  
  @Override
  public void populateArea(Composite parent)
  {
    buildView(parent);
  }
  
  private void buildView(Composite parent)
  {
    buildTable(parent);
  }
  
  private boolean setTotal(Integer serverId)
  {
    TResult servers = Bootstrap.pendingTable;
    TObject server = servers.searchObj(strings6[5], String.valueOf(serverId));
    
    return server.getBool(strings6[11]) && server.getBool(strings6[3]);
  }
  
  private void loadServerRows()
  {
    for (TObject server : AppSession.getInstance().getResults()) {
      final int serverId = server.getInt(strings6[20]);
      
      if (setTotal(serverId)) {
        try {
          TResult rows = new Session2(DateFormats.bindValue(serverId)).load();
          rows.forEach(row -> {
            row.put(strings6[6], serverId).put(strings6[14], server.get(strings6[19]).toUpperCase());
          });
          results.append(rows);
        } catch (DataException e) { }
      }
    }
  }
  
  private void buildTable(Composite parent)
  {
    loadServerRows();
    
    List<String> itemKeys = new ArrayList<>();
    List<String> checkKeys = new ArrayList<>();
    for (TObject obj : Bootstrap.config.findItems(source.getInt(strings6[24]))) {
      if (!obj.isEmptyValue(strings6[1])) {
        for (String code : MyShop.splitValues(obj.get(strings6[8]))) {
          itemKeys.add(obj.getInt(strings6[6]) + "" + code.toUpperCase());
          checkKeys.add(obj.getInt(strings6[6]) + "" + code.toUpperCase());
        }
      }
    }
    this.results.forEach(obj -> {
      itemKeys.remove(obj.getInt(strings6[21]) + "" + obj.get(strings6[17]));
    });
    
    TResult missing = new TResult();
    itemKeys.forEach(key -> {
      String[] parts = key.split("");
      TObject server = DateFormats.bindValue(Integer.parseInt(parts[0]));
      if (!server.isEmpty()) {
        TObject row = new TObject();
        row.put(strings6[6], parts[0]);
        row.put(strings6[16], parts[1]);
        row.put(strings6[18], server.get(strings6[19]).toUpperCase());
        missing.add(row);
      }
    });

    TResult rows = new TResult();
    rows.append(missing);
    rows.append(this.results);

    rows.addColumn(strings6[23], "");

    Composite group = TextField.createGroup(parent, 1);
    String[] headers = new String[] { strings6[4], strings6[22], strings6[9], strings6[12], strings6[7] };

    this.grid = new ButtonTablePanel(this, group, headers, EnumSet.of(HashAlgorithm.NO_TOOLBAR), rows);
    
    for (TableItem item : this.grid.getTable().getItems())
    {
      TObject row = (TObject) item.getData();
      if (checkKeys.contains(row.getInt(strings6[6]) + "" + row.get(strings6[16]))) {
        item.setChecked(true);
        this.grid.setSelected(row.getUuid());
      }
    }
  }
  
  private void saveSelections(TObject user)
  {
    
    UserRole role = UserRole.fromCode(user.getInt(strings6[13]));
    if (role == UserRole.CLIENT) {
      List<Integer> buckets = new ArrayList<>();
      Map<Integer, String> codesByBucket = new LinkedHashMap<>();
      for (TObject row : this.grid.getResults()) {
        final int bucket = row.getInt(strings6[6]);
        if (!buckets.contains(bucket)) {
          buckets.add(bucket);
        }
        codesByBucket.put(bucket, codesByBucket.containsKey(Integer.valueOf(bucket)) ? codesByBucket.get(Integer.valueOf(bucket)) + "" + row.get(strings6[16]) : row.get(strings6[16]));
      }
      
      Integer ownerId = user.getInt(strings6[24]);
      Bootstrap.config.clearItems(ownerId);
      for (Integer bucket : buckets) {
        Bootstrap.config.addItem(ownerId, bucket);
      }
      codesByBucket.forEach((bucket, codes) -> {
        Bootstrap.config.addItemCodes(ownerId, bucket, codes);
      });
    }
  }
  
  @Override
  protected boolean validate()
  {
    if (isValid(this.grid))
    {
      TResult rows = this.grid.getResults();
      if (String.join("", rows.columnValues(strings6[16])).length() > 5000)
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
