package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.Gui;
import shop.HashAlgorithm;
import shop.ResultDialog;
import shop.TextField2;
import tobject.TObject;
import tobject.TResult;

public class ItemPickerPage2 extends ResultDialog {
    TextField2 input;
    TResult result5;
    String filterText = "";
    final TResult fileList;
    public String selectedName = "";
    final BackupContext owner;
    private static final String[] strings40;

    static {
        // Decodes the string table from two encoded blocks.
        String[] decoded = new String[6];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u000e';
        int position = -1;
        int key = 16;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int salt;
                switch (index % 7) {
                    case 0:
                        salt = 6;
                        break;
                    case 1:
                        salt = 99;
                        break;
                    case 2:
                        salt = 62;
                        break;
                    case 3:
                        salt = 23;
                        break;
                    case 4:
                        salt = 119;
                        break;
                    case 5:
                        salt = 50;
                        break;
                    default:
                        salt = 39;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ salt));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                strings40 = decoded;
                break;
            }
            lastBlock = true;
            data = "";
            dataLength = data.length();
            chunkLength = '\u0014';
            position = -1;
            key = 2;
        }
    }

    public ItemPickerPage2(BackupContext owner) {
        super(strings40[5]);
        this.owner = owner;
        this.setSaveOnOk(false);
        this.setWidth(640);
        this.fileList = owner.restClient.getFSLocal().getResult(strings40[3]);
        this.fileList.removeIf((object) -> {
            String name = object.get(strings40[0]).toUpperCase();
            return name.contains(strings40[1]);
        });
    }

    private void openItem(TObject object) {
        ItemOpener opener = new ItemOpener(this, object);
        opener.openDialog();
    }

    protected void createList(Composite parent) {
        Composite panel = Gui.createFillPanel(parent, 1);
        String[] columns = new String[]{strings40[2]};
        EnumSet<HashAlgorithm> options = EnumSet.of(HashAlgorithm.T_NOREFRESHICON, HashAlgorithm.T_NOMENU, HashAlgorithm.T_MARKUP_ENABLED);
        new ItemTable(this, panel, columns, options);
    }

    @Override
    public void populateArea(Composite parent) {
        Composite area = Gui.createPanel(parent, 1);
        this.createList(area);
        Composite inputArea = Gui.createPanel(area, 2);
        this.input = new TextField2(inputArea, strings40[4], "", 1024);
    }

    @Override
    protected boolean validate() {
        this.selectedName = this.input.getText();
        return true;
    }
}
