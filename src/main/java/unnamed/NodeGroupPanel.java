package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

import shop.Alerts;
import shop.BasePanel;
import shop.DateFormats;
import shop.TextField;
import tobject.TObject;
import tobject.TResult;

class NodeGroupPanel extends BasePanel {

    final Composite group;

    final BookmarkDialog model;

    NodeGroupPanel(BookmarkDialog model, Composite parent, String[] labels, Composite group) {
        this.model = model;
        this.group = group;
        super(parent, labels);
    }

    @Override
    protected void refreshNode() {
        model.session.refresh(ActionCodes.NODEGROUP);
    }

    @Override
    protected TObject createObject() {
        return model.session.create(strings[16]);
    }

    @Override
    protected void openSearch() {
        new SearchDialog(model, this, model.session).open();
    }

    @Override
    protected TResult loadResult() {
        if (model.groupName.isEmpty()) {
            return null;
        }
        ((Group) group).setText(strings[1] + model.groupName);
        return model.session.findGroup(model.groupName);
    }

    @Override
    protected boolean isValid(TObject object) {
        return true;
    }

    @Override
    protected void hookListeners() {
        setupLayout();
        addButton(strings[8]).addListener(SWT.Selection, (Listener & Serializable) it -> {
            try {
                onSave(new ItemEditor3(model.session, model.groupName).build());
            } catch (DataException ex) {
                Alerts.error(ex.getMessage());
            }
        });
    }

    @Override
    public void onSave(TObject object) {

    }

    @Override
    public void onDelete(TObject object) {

    }

    @Override
    public void onReset() {

    }

    @Override
    protected void fillDetails(Composite parent, TObject object) {
        var detailsArea = createDetailsArea();

        try {
            var found = model.session.findObject(object.get(strings[14]));
            if (found != null) {
                DateFormats.bindField(model.session, detailsArea, found.get(strings[0]));
                DateFormats.bindValue(model.session, detailsArea, object.get(strings[11]));
                new TextField(detailsArea, strings[9], found.get(strings[2]));
                new TextField(detailsArea, strings[10], found.get(strings[4]));
            }
        } catch (DataException e) {
            // lookup failures leave the details area empty
        }
    }

    private static final String[] strings;

    // decodes the string table from two length-prefixed blobs
    static {
        var decoded = new String[17];
        var pos = 0;
        var blob = "";
        var blobLength = "".length();
        char partLength = '\u000b';
        var index = -1;
        var key = 102;
        var lastBlob = false;
        while (true) {
            index++;
            var decrypted = blob.substring(index, index + partLength).toCharArray();
            var i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 41;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    case 4:
                        mask = 104;
                        break;
                    case 5:
                        mask = 97;
                        break;
                    default:
                        mask = 25;
                        break;
                }
                decrypted[i] = (char) (decrypted[i] ^ (key ^ mask));
                i++;
            } while (i < decrypted.length);
            decoded[pos++] = new String(decrypted).intern();
            if ((index += partLength) < blobLength) {
                partLength = blob.charAt(index);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            partLength = '\u001e';
            index = -1;
            key = 120;
            lastBlob = true;
        }
        strings = decoded;
    }
}
